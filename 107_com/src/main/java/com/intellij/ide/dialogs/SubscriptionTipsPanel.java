/*
 * Builds a Swing panel that offers a tips checkbox and a subscription checkbox, with a "learn
 * more" link that shows or hides a description pane, and reports which boxes the user ticked. The
 * constructor gets every label text through reflective calls, using a key derived from its long
 * argument, and then checks either the application info or the service to decide whether to show
 * anything. The constructor, the selection queries and the link's toggle callback share the
 * availability flags and the listener list. All string constants come from an encoded table that
 * the static initializer unpacks and that decrypt decodes lazily, one slot at a time.
 */
package com.intellij.ide.dialogs;

import com.intellij.icons.AllIcons;
import com.intellij.ide.subscription.ActionEventSource;
import com.intellij.ide.cache.ReflectionHelper;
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
  private final JCheckBox tipsCheckBox;
  private final JCheckBox subscriptionCheckBox;
  /**
   * Each availability flag becomes true only when its checkbox is actually added to the panel, so
   * a box that is never shown never counts as selected.
   */
  private boolean tipsAvailable;
  private boolean subscriptionAvailable;
  /**
   * Stays false on both early-return paths, which makes collectMessages return null instead of a
   * list.
   */
  private boolean optionsShown;

  /**
   * Read on every toggle of the learn-more link, so listeners added after construction are still
   * notified.
   */
  private final List<Runnable> listeners = new ArrayList<>();

  SubscriptionTipsPanel(long key, ServiceProxy service, ActionEventSource source) {
    super(new GridBagLayout());
    // keys handed on to the message bundle and the link factory
    long messageKey = key ^ 0x207eb509bf02L;
    // Splits the 64-bit key into 16 high bits, the 32 bits below them, and 16 low bits; for
    // 0x0001_2345_6789_ABCD this gives 0x0001, 0x23456789 and 0xABCD.
    int messageKeyHigh = (int) (messageKey >>> 48);
    int messageKeyMiddle = (int) (messageKey << 16 >>> 32);
    int messageKeyLow = (int) (messageKey << 48 >>> 48);
    long currentSourceKey = key ^ 0x1e1919c1ad83L;
    long sourceCheckKey = key ^ 0x5779583a0f7cL;
    long paneKey = key ^ 0x3266dbe29b5dL;
    long linkKey = key ^ 0x4811405e8eb5L;
    // Any Throwable from the reflective targets, checked or not, reaches rethrow and leaves the
    // constructor unchanged.
    try {
      tipsAvailable = false;
      subscriptionAvailable = false;
      optionsShown = false;

      // The first argument picks the table slot and the second seeds the decoding, so each call
      // site yields its own constant.
      String subscribeTextKey = decrypt(-1681103820 + -(char) -23618, 1681103820 + (char) -32286, (int) key);
      Object[] sourceTextArgs = ReflectionHelper.args(source);
      Method sourceTextMethod = ReflectionHelper.method(-2353968728504771688L, key);
      String sourceText;
      try {
        sourceText = (String) sourceTextMethod.invoke(service, sourceTextArgs);
      }
      catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper, so the caller sees the exception the target itself
        // threw.
        throw e.getTargetException();
      }
      // Passes the key parts, the text key and sourceText as the only format argument; the call at
      // 81 is static because its receiver is null.
      Object[] subscribeTextArgs = ReflectionHelper.args((short) messageKeyHigh, subscribeTextKey, messageKeyMiddle,
                                                         (short) messageKeyLow, new Object[]{sourceText});
      Method subscribeTextMethod = ReflectionHelper.method(-2546760295602355453L, key);
      String subscribeText;
      try {
        subscribeText = (String) subscribeTextMethod.invoke(null, subscribeTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      subscriptionCheckBox = new JCheckBox(subscribeText);

      // Same lookup as the subscription label, but with an empty argument array, so the text takes
      // no parameters.
      Object[] tipsTextArgs = ReflectionHelper.args((short) messageKeyHigh,
                                                    decrypt(-1681103820 + -(char) -23617, -1681103820 + -(char) -17745, (int) key),
                                                    messageKeyMiddle, (short) messageKeyLow, new Object[0]);
      Method tipsTextMethod = ReflectionHelper.method(-2546760295602355453L, key);
      String tipsText;
      try {
        tipsText = (String) tipsTextMethod.invoke(null, tipsTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      tipsCheckBox = new JCheckBox(tipsText);

      // Only the branch where the sources match can turn this off; a source accepted by the
      // service always gets the tips box.
      boolean tipsSupported = true;
      Object[] currentSourceArgs = ReflectionHelper.args(currentSourceKey);
      Method currentSourceMethod = ReflectionHelper.method(-2357311342726687084L, key);
      ActionEventSource currentSource;
      try {
        currentSource = (ActionEventSource) currentSourceMethod.invoke(service, currentSourceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A matching source defers to the application info: with no subscription form id the
      // constructor returns before any component is added. Any other source must pass the service
      // check at 123 instead.
      if (source.equals(currentSource)) {
        ApplicationInfoEx appInfo = getAppInfo();
        if (appInfo.getSubscriptionFormId() == null) {
          return;
        }
        tipsSupported = appInfo.areSubscriptionTipsAvailable();
      }
      else {
        Object[] sourceCheckArgs = ReflectionHelper.args(sourceCheckKey, source);
        Method sourceCheckMethod = ReflectionHelper.method(-2445490391272496549L, key);
        boolean accepted;
        try {
          accepted = (Boolean) sourceCheckMethod.invoke(service, sourceCheckArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!accepted) {
          return;
        }
      }
      // Set only after both early-return checks pass, so it marks exactly the case where the
      // checkboxes will be laid out.
      optionsShown = true;

      // Each row is anchored north-west and stretches horizontally to the full panel width.
      GridBag gridBag = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1.0)
        .setDefaultFill(GridBagConstraints.HORIZONTAL);

      if (tipsSupported) {
        add(tipsCheckBox, gridBag.nextLine().insetBottom(15));
        tipsAvailable = true;
      }

      // Once the checks pass, the subscription box is always added; only the tips row is optional.
      add(subscriptionCheckBox, gridBag.nextLine());
      subscriptionAvailable = true;

      Object[] descriptionArgs = ReflectionHelper.args((short) messageKeyHigh,
                                                       decrypt(-1681103820 + -(char) -23616, -1681103820 - 27284, (int) key),
                                                       messageKeyMiddle, (short) messageKeyLow, new Object[0]);
      Method descriptionMethod = ReflectionHelper.method(-2546760295602355453L, key);
      String description;
      try {
        description = (String) descriptionMethod.invoke(null, descriptionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JEditorPane descriptionTextPane = createHtmlPane(description, paneKey);
      descriptionTextPane.addHyperlinkListener(new BrowserHyperlinkListener());
      // Starts hidden; only the toggle at 177 changes its visibility.
      descriptionTextPane.setVisible(false);

      // A mutable holder is needed because the lambda can only capture effectively final locals,
      // and the flag is shared with TipsLinkListener.
      AtomicBoolean detailsVisible = new AtomicBoolean(false);
      Object[] learnMoreArgs = ReflectionHelper.args((short) messageKeyHigh,
                                                     decrypt(-1681103820 + -(char) -23615, 1681103820 + (char) -24335, (int) key),
                                                     messageKeyMiddle, (short) messageKeyLow, new Object[0]);
      Method learnMoreMethod = ReflectionHelper.method(-2546760295602355453L, key);
      String learnMoreText;
      try {
        learnMoreText = (String) learnMoreMethod.invoke(null, learnMoreArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JEditorPane learnMorePane = createHtmlPane(learnMoreText, paneKey);
      learnMorePane.addHyperlinkListener(new TipsLinkListener(this, detailsVisible, descriptionTextPane));
      learnMorePane.setFont(JBUI.Fonts.smallFont());

      // Each run flips the flag, applies it to the description's visibility, and then runs every
      // listener in the order it was added.
      Object[] linkArgs = ReflectionHelper.args(null, linkKey, AllIcons.General.ArrowDown, (Runnable) () -> {
        detailsVisible.set(!detailsVisible.get());
        descriptionTextPane.setVisible(detailsVisible.get());

        for (Runnable listener: listeners) {
          listener.run();
        }
      });
      Method linkMethod = ReflectionHelper.method(-2422630187781631410L, key);
      ActionLink2 learnMoreLink;
      try {
        learnMoreLink = (ActionLink2) linkMethod.invoke(null, linkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Places the link and the small-font pane side by side in one row, 15 pixels below the
      // checkboxes; the description row goes under it with a 10-pixel gap.
      Box learnMoreWrapper = JBBox.createHorizontalBox();
      learnMoreWrapper.add(learnMoreLink);
      learnMoreWrapper.add(learnMorePane);
      add(learnMoreWrapper, gridBag.nextLine().insetTop(15));
      add(descriptionTextPane, gridBag.nextLine().insetTop(10));
    }
    catch (Throwable t) {
      // rethrow never returns; the throw only tells Java this path ends abruptly, so the final
      // fields need no assignment here.
      throw rethrow(t);
    }
  }

  boolean isSubscriptionSelected(long key) {
    return subscriptionAvailable && subscriptionCheckBox.isSelected();
  }

  boolean isTipsSelected(long key) {
    return tipsAvailable && tipsCheckBox.isSelected();
  }

  /**
   * No duplicate check: adding the same Runnable twice makes it run twice per toggle.
   */
  void addListener(long key, Runnable listener) {
    listeners.add(listener);
  }

  /**
   * Returns null when the options were never shown, and an empty list when they were shown but
   * nothing was ticked. Otherwise the subscription entry always comes before the tips entry.
   */
  @Nullable
  List collectMessages(long key) {
    long subscriptionKey = key ^ 0x4b017b9ceb22L;
    long tipsKey = key ^ 0x5d4eaedc451eL;
    if (!optionsShown) {
      return null;
    }

    List messageBundle = new ArrayList();
    if (isSubscriptionSelected(subscriptionKey)) {
      messageBundle.add(decrypt(-1441770 - -(char) -30141, 1441770 - (char) -28208, (int) key));
    }
    if (isTipsSelected(tipsKey)) {
      messageBundle.add(decrypt(-1441770 - -(char) -30140, -1441770 - -(char) -10016, (int) key));
    }

    return messageBundle;
  }

  /**
   * Wraps the text unescaped in an html/body document. It is preceded by a tag whose name comes
   * from decrypt and whose content is a CSS font declaration built from the small font, the
   * disabled-label color and the named link color.
   */
  private static JEditorPane createHtmlPane(@NlsContexts.DetailedDescription String text, long key) {
    long colorKey = key ^ 0x3b59effa825bL;
    JEditorPane editorPane = new SwingHelper.HtmlViewerBuilder().create();
    HtmlBuilder htmlBuilder = new HtmlBuilder();
    HtmlChunk.Element style = HtmlChunk.tag(decrypt(1076477910 - 25769, -1076477910 - -29759, (int) key));
    JBFont labelFont = JBUI.Fonts.smallFont();
    Color color = UIUtil.getLabelDisabledForeground();
    htmlBuilder.append(style.addRaw(UIUtil.getCssFontDeclaration(labelFont, color, getNamedColor(colorKey), null)));
    htmlBuilder.append(HtmlChunk.raw(text).wrapWith(HtmlChunk.body()));
    HtmlChunk html = htmlBuilder.wrapWith(HtmlChunk.html());
    String description = html.toString();
    editorPane.setText(description);
    return editorPane;
  }

  /**
   * Uses the live ApplicationInfo when an application exists, and falls back to the shadow
   * instance when there is none or getInstance returns null. The cast assumes the result is an
   * ApplicationInfoEx.
   */
  private static ApplicationInfoEx getAppInfo() {
    ApplicationInfo info = null;
    if (ApplicationManager.getApplication() != null)
      info = ApplicationInfo.getInstance();

    if (info == null) {
      info = ApplicationInfoImpl.getShadowInstance();
    }
    return (ApplicationInfoEx)info;
  }

  /**
   * If the theme has no entry under the decoded name, the color falls back to a fixed RGB value in
   * light themes and to the Darcula blue in dark themes.
   */
  @NotNull
  private static JBColor getNamedColor(long key) {
    return JBColor.namedColor(decrypt(-1345040340 - 30395, 1345040340 + (char) -24299, (int) key),
                              new JBColor(new Color(2388147), DarculaColors.BLUE));
  }

  private static String decrypt(int id, int seed, int key) {
    // The slot is a 16-bit value, so every call site must pass an id and key that map into the
    // 11-entry table.
    int slot = (id ^ key ^ 0x1d5a) & 0xffff;
    // The first call for a slot decodes and caches the string; later calls return the cached value
    // and ignore their seed.
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift = SUBSTITUTION[chars[0] & 0xff];
      int mixedKey = seed ^ key;
      // Subtracts the substitution value and wraps back into 0..255; for a key byte of 5 and a
      // shift of 9, the result is -4 + 256 = 252.
      int evenKey = (mixedKey & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixedKey & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each character, its key is rotated
      // right by 3 within 8 bits and XORed with the decoded character. For example, 0x10 with
      // decoded 0x41 becomes (0x202 ^ 0x41) & 0xff = 0x43.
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
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  /**
   * T is inferred as RuntimeException at the call site, and the unchecked cast has no runtime
   * effect, so the original Throwable object is thrown without being wrapped.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Holds 256 entries so that any low byte of the first encoded character is a valid index.
   */
  private static final int[] SUBSTITUTION = {
    241, 160, 125, 185, 181, 196, 40, 29, 30, 190,
    10, 128, 130, 174, 35, 142, 116, 64, 93, 63,
    118, 248, 50, 126, 240, 57, 182, 119, 45, 194,
    184, 23, 250, 46, 15, 245, 62, 5, 86, 89,
    96, 210, 219, 253, 203, 212, 141, 60, 208, 39,
    102, 37, 1, 222, 41, 238, 199, 205, 186, 36,
    94, 4, 213, 138, 187, 43, 164, 3, 165, 157,
    218, 22, 247, 153, 76, 254, 151, 172, 8, 175,
    61, 58, 115, 114, 147, 249, 78, 20, 127, 85,
    25, 101, 92, 244, 243, 131, 242, 83, 111, 154,
    99, 124, 107, 169, 197, 123, 161, 202, 73, 132,
    32, 53, 106, 158, 171, 140, 74, 144, 51, 188,
    17, 239, 79, 191, 52, 80, 143, 178, 100, 88,
    71, 121, 176, 136, 49, 42, 108, 120, 104, 70,
    233, 145, 139, 31, 34, 163, 26, 237, 109, 13,
    201, 217, 7, 77, 209, 156, 129, 110, 236, 54,
    18, 21, 206, 44, 200, 84, 159, 166, 87, 9,
    14, 148, 170, 65, 56, 146, 216, 90, 234, 150,
    103, 223, 33, 226, 255, 2, 137, 246, 180, 75,
    177, 198, 228, 16, 59, 162, 38, 24, 48, 214,
    122, 81, 251, 0, 69, 112, 135, 230, 232, 211,
    97, 98, 155, 117, 193, 12, 152, 235, 195, 231,
    173, 6, 168, 95, 134, 91, 221, 229, 220, 19,
    28, 192, 11, 66, 149, 179, 167, 252, 227, 215,
    72, 133, 183, 68, 207, 113, 189, 82, 105, 224,
    204, 27, 225, 47, 67, 55
  };

  private static final String[] encryptedStrings;
  /**
   * Runs parallel to encryptedStrings, and each slot is filled on its first decrypt call.
   */
  private static final String[] decryptedStrings;

  // Unpacks the string table: two blocks of segments, each segment followed by the length of the next one.
  static {
    String[] strings = new String[11];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // Gives the first segment's length. position starts at -1 because each pass increments it,
    // skipping the length character that comes before every later segment.
    char segmentLength = '\u0015';
    int position = -1;
    int key = 44;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every 7 characters and is combined with the block key; at index 3 with
        // key 44, the character is XORed with 44 ^ 41 = 5.
        switch (index % 7) {
          case 0:
            mask = 30;
            break;
          case 1:
            mask = 14;
            break;
          case 2:
            mask = 20;
            break;
          case 3:
            mask = 41;
            break;
          case 4:
            mask = 93;
            break;
          case 5:
            mask = 80;
            break;
          default:
            mask = 60;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += segmentLength;
      // Any data left means the character at position gives the next segment's length.
      if (position < dataLength) {
        segmentLength = data.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      // The second block restarts at position -1 with its own key and first length; lastBlock
      // makes the loop stop after that block ends.
      data = "";
      dataLength = data.length();
      segmentLength = '\u0017';
      position = -1;
      key = 34;
      lastBlock = true;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[11];
  }
}
