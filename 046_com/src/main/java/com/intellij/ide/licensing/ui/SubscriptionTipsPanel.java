/*
 * Builds a consent panel offering up to two checkboxes, one for tips and one for subscribing, plus
 * an expandable details section, and reports which of the two the user chose. The constructor gets
 * its label texts and consent decisions from reflective calls through ReflectionHelper, using a
 * long key assembled from three int parts. When the consent check fails, the constructor returns
 * early and leaves the panel empty and not applicable. Strings come from a static table that
 * decode reads once per slot and caches. After construction, callers read the choices through
 * isSubscribed, isTipsSelected or getSubscriptionTips, and addListener registers callbacks that
 * run on every expand or collapse.
 */
package com.intellij.ide.licensing.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.licensing.EventSink;
import com.intellij.ide.licensing.reflect.ReflectionHelper;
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
 * A GridBagLayout panel whose rows are added in constructor order, each on its own line, so the
 * order of the add calls is the visual order.
 */
class SubscriptionTipsPanel extends JPanel {

  /**
   * Created on every construction, even when the panel turns out not applicable, so the accessor
   * methods never see null.
   */
  private final JCheckBox tipsCheckBox;
  private final JCheckBox subscribeCheckBox;
  /**
   * Set only when the tips checkbox is actually added, so a checkbox that was never shown can't
   * count as selected.
   */
  private       boolean   tipsShown;
  private       boolean   subscribeShown;
  /**
   * Becomes true only after the consent checks pass; while false, getSubscriptionTips returns null
   * instead of a list.
   */
  private       boolean   applicable;
  /**
   * Run in registration order each time the toggle fires; duplicates are kept, and there is no way
   * to remove one.
   */
  private final List<Runnable> listeners;
  /**
   * The decoded table of 11 entries, indexed by the slot that decode computes.
   */
  private static final String[] strings;
  /**
   * Parallel to strings and filled lazily by decode, so each slot is transformed at most once.
   */
  private static final String[] stringCache;

  // Decodes the encoded string table.
  static {
    // Holds up to 11 entries; count is the next free slot.
    String[] decoded = new String[11];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    // Length of the first chunk; each later chunk length is read from the data char that follows
    // the previous chunk.
    char chunkLength = '\u0015';
    int offset = -1;
    outer:
    while (true) {
      // The first data block is transformed with seed 5 and the second with seed 109, which is set
      // at the end of the first pass.
      int seed = 5;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      // Pass -1 selects the default branch below, which handles the first block; pass 0 marks the
      // second block, whose end publishes the arrays.
      int pass = -1;
      while (true) {
        int mode = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int seedCopy = seed;
        int checkEnd;
        // checkEnd alternates between testing for the end of the chunk and transforming one char;
        // for a chunk of length 1 it starts with the transform, so that single char is still
        // processed once before the end test.
        if (charCount <= 1) {
          checkEnd = 0;
        }
        else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            if (charCount <= index) {
              String value = new String(chars).intern();
              // Case 0 ends the second block by publishing strings and stringCache and leaving the
              // outer loop. The default branch either moves on to the next chunk or, once the
              // first block is used up, switches to the second block with chunk length 22.
              switch (mode) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  strings = decoded;
                  stringCache = new String[11];
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue outer;
                  }
                  data = "";
                  dataLength = ""
                    .length();
                  chunkLength = '\u0016';
                  offset = -1;
                  break;
              }
              seed = 109;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int position = index;
          while (true) {
            char current = chars[position];
            int mask;
            // The mask cycles through seven values by char position, so index 8 uses the case-1
            // mask, 80, because 8 % 7 is 1.
            switch (index % 7) {
              case 0:
                mask = 111;
                break;
              case 1:
                mask = 80;
                break;
              case 2:
                mask = 90;
                break;
              case 3:
                mask = 51;
                break;
              case 4:
                mask = 127;
                break;
              case 5:
                mask = 4;
                break;
              default:
                mask = 113;
                break;
            }
            // XOR with seed^mask is its own inverse; with seed 5 at index 0, the char is XORed
            // with 5 ^ 111 = 106.
            chars[position] = (char)(current ^ (seedCopy ^ mask));
            index++;
            // A nonzero seed ends this inner loop after one char, handing control back to the end
            // test.
            if (seedCopy != 0) {
              checkEnd = 1;
              break;
            }
            position = seedCopy;
          }
        }
      }
    }
  }

  /**
   * Looks up a theme-defined named color under a key from decode; only the low 32 bits of key
   * serve as the decode seed. The fallback pair is 0x2470B3 in the light theme and
   * DarculaColors.BLUE in the dark one.
   */
  @NotNull
  private static JBColor getNamedColor(long key) {
    return JBColor.namedColor(decode(-869387310 - 697, 869387310 + 6771, (int)key),
                              new JBColor(new Color(0x2470B3), DarculaColors.BLUE));
  }

  SubscriptionTipsPanel(int keyHigh, ConsentContext consentContext, EventSink eventSink, int keyMid, int keyLow) {
    super(new GridBagLayout());
    // The three key parts form one long from which the lookup and decoding keys are derived.
    long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
    // Every derived key is the packed key XORed with a constant. The splits below reverse the
    // packing: with keyHigh 1, keyMid 2 and keyLow 3, key is 0x0000000100020003, and >>>32,
    // <<32>>>48 and <<48>>>48 give back 1, 2 and 3. Only the low 16 bits of the mid and low parts
    // survive.
    long messageKey = key ^ 0x4c5add5bedcL;
    long currentSinkKey = key ^ 0x72e129343a25L;
    int currentSinkKeyHigh = (int)(currentSinkKey >>> 32);
    int currentSinkKeyMid = (int)(currentSinkKey << 32 >>> 48);
    int currentSinkKeyLow = (int)(currentSinkKey << 48 >>> 48);
    long appInfoKey = key ^ 0x65de4563f359L;
    long acceptsKey = key ^ 0x7c9c975628e4L;
    long paneKey = key ^ 0x7eb58dc64285L;
    int paneKeyHigh = (int)(paneKey >>> 32);
    int paneKeyMid = (int)(paneKey << 32 >>> 48);
    int paneKeyLow = (int)(paneKey << 48 >>> 48);
    long toggleKey = key ^ 0x2b1932a67bc7L;
    // One outer catch rethrows anything, checked or not, through sneakyThrow; each inner catch
    // unwraps InvocationTargetException so callers see the invoked method's own exception instead
    // of the reflection wrapper.
    try {
      // Every final field, the two checkboxes included, is assigned before the early returns at
      // the consent checks, so an empty panel is still fully initialized.
      tipsShown = false;
      subscribeShown = false;
      applicable = false;
      listeners = new ArrayList<>();

      String subscribeTextKey = decode(1181858190 - 19233, -1181858190 - -17162, (int)key);
      String reason;
      try {
        // A reflective call on consentContext, with eventSink as its argument, yields the string
        // that becomes the only argument of the subscribe label text.
        reason = (String)ReflectionHelper.method(-2816728409297388059L, key)
          .invoke(consentContext, ReflectionHelper.args(eventSink));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String subscribeText;
      try {
        // A static reflective call (null receiver) turns a text key, messageKey and an argument
        // array into label text; the same call is reused below for the tips, details and more
        // texts.
        subscribeText = (String)ReflectionHelper.method(-2658704003643732846L, key)
          .invoke(null, ReflectionHelper.args(subscribeTextKey, messageKey, new Object[]{reason}));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      subscribeCheckBox = new JCheckBox(subscribeText);

      String tipsText;
      try {
        tipsText = (String)ReflectionHelper.method(-2658704003643732846L, key)
          .invoke(null, ReflectionHelper.args(decode(1181858190 - 19232, 1181858190 - 14928, (int)key), messageKey,
                                              new Object[0]));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      tipsCheckBox = new JCheckBox(tipsText);

      // Defaults to true, so the branch where the sink isn't the current one always shows the tips
      // checkbox once consent is given.
      boolean tipsAvailable = true;
      EventSink currentSink;
      try {
        // Asks consentContext for its current EventSink, passing the three split parts of
        // currentSinkKey.
        currentSink = (EventSink)ReflectionHelper.method(-2811111421323455175L, key)
          .invoke(consentContext, ReflectionHelper.args(currentSinkKeyHigh, currentSinkKeyMid, currentSinkKeyLow));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Called on eventSink, so eventSink must not be null here.
      boolean accepted = eventSink.equals(currentSink);
      if (accepted) {
        // For the current sink, a missing subscription form id ends construction with an empty,
        // non-applicable panel; otherwise the application info decides whether tips are offered.
        ApplicationInfoEx info = getApplicationInfo(appInfoKey);
        if (info.getSubscriptionFormId() == null) {
          return;
        }
        tipsAvailable = info.areSubscriptionTipsAvailable();
      }
      else {
        try {
          // For any other sink, a reflective check on consentContext decides; false leaves the
          // panel empty and not applicable.
          accepted = (Boolean)ReflectionHelper.method(-2756555046377789528L, key)
            .invoke(consentContext, ReflectionHelper.args(eventSink, acceptsKey));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!accepted) {
          return;
        }
      }
      applicable = true;

      // Defaults make each row anchor at the top left and stretch horizontally with weight 1.0
      // across the panel width.
      GridBag bag = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1.0)
        .setDefaultFill(GridBagConstraints.HORIZONTAL);

      if (tipsAvailable) {
        // The bottom inset of 15 separates the tips row from the subscribe row and exists only
        // when tips are offered.
        add(tipsCheckBox, bag.nextLine().insetBottom(15));
        tipsShown = true;
      }
      add(subscribeCheckBox, bag.nextLine());
      subscribeShown = true;

      String detailsText;
      try {
        detailsText = (String)ReflectionHelper.method(-2658704003643732846L, key)
          .invoke(null, ReflectionHelper.args(decode(1181858190 - 19231, -1181858190 - -20997, (int)key), messageKey,
                                              new Object[0]));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The details pane starts hidden and is placed last; BrowserHyperlinkListener sends its link
      // clicks to the browser.
      JEditorPane detailsPane = createHtmlPane(paneKeyHigh, detailsText, paneKeyMid, paneKeyLow);
      detailsPane.addHyperlinkListener(new BrowserHyperlinkListener());
      detailsPane.setVisible(false);

      // An AtomicBoolean because a lambda can capture only effectively final locals and needs a
      // mutable flag; the same instance goes to ExpandListener so both share one expanded state.
      AtomicBoolean expanded = new AtomicBoolean(false);
      String moreText;
      try {
        moreText = (String)ReflectionHelper.method(-2658704003643732846L, key)
          .invoke(null, ReflectionHelper.args(decode(1181858190 - 19238, 1181858190 - (char)-22022, (int)key), messageKey,
                                              new Object[0]));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JEditorPane moreLinkPane = createHtmlPane(paneKeyHigh, moreText, paneKeyMid, paneKeyLow);
      moreLinkPane.addHyperlinkListener(new ExpandListener(this, expanded, detailsPane));
      // The font is set on the pane itself after the HTML is built, in addition to the CSS font
      // declaration inside its markup.
      moreLinkPane.setFont(JBUI.Fonts.smallFont());

      ToggleLabel toggle;
      try {
        // The toggle is built reflectively with the down-arrow icon and a Runnable. Each run flips
        // expanded, makes the details pane match it, and only then runs the listeners, so they
        // observe the new visibility.
        toggle = (ToggleLabel)ReflectionHelper.method(-2750353905967431685L, key)
          .invoke(null, ReflectionHelper.args(toggleKey, null, AllIcons.General.ArrowDown, (Runnable)() -> {
            expanded.set(!expanded.get());
            detailsPane.setVisible(expanded.get());
            listeners.forEach(Runnable::run);
          }));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The toggle and the more link share one horizontal row with 15 above it; the details pane
      // goes on the following row with 10 above.
      Box box = JBBox.createHorizontalBox();
      box.add(toggle);
      box.add(moreLinkPane);
      add(box, bag.nextLine().insetTop(15));
      add(detailsPane, bag.nextLine().insetTop(10));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  boolean isSubscribed(long key) {
    // False whenever the subscribe checkbox was never added, whatever its selection state.
    return subscribeShown && subscribeCheckBox.isSelected();
  }

  boolean isTipsSelected(long key) {
    // Same rule for the tips checkbox: it must have been shown and be checked.
    return tipsShown && tipsCheckBox.isSelected();
  }

  void addListener(Runnable runnable, long key) {
    // Listeners may be added at any time after construction, including on a non-applicable panel,
    // where the toggle never exists and they never run.
    listeners.add(runnable);
  }

  @Nullable
  List getSubscriptionTips(int keyHigh, int keyMid, int keyLow) {
    long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
    // Derived keys are passed to the two checks, and the packed key's low 32 bits seed the
    // decoding of the entries.
    long subscribeKey = key ^ 0x1cbfa26b260eL;
    long tipsKey = key ^ 0x50c2351519fcL;
    if (!applicable) {
      return null;
    }
    ArrayList tips = new ArrayList<>();
    if (isSubscribed(subscribeKey)) {
      tips.add(decode(-969393720 - -(char)-25429, 969393720 - (char)-29664, (int)key));
    }
    if (isTipsSelected(tipsKey)) {
      tips.add(decode(-969393720 - -(char)-25432, -969393720 - -29787, (int)key));
    }
    return tips;
  }

  /**
   * Makes an HTML viewer from SwingHelper.HtmlViewerBuilder whose markup holds a decoded tag
   * carrying a CSS font declaration, followed by the given html inside a body. The html is
   * inserted raw, so the caller must pass well-formed markup.
   */
  private static JEditorPane createHtmlPane(int keyHigh,
                                            @NlsContexts.DetailedDescription String html,
                                            int keyMid,
                                            int keyLow) {
    long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
    long colorKey = key ^ 0x16a707991df0L;

    JEditorPane comp = new SwingHelper.HtmlViewerBuilder().create();
    HtmlBuilder htmlBuilder = new HtmlBuilder();

    HtmlChunk.Element tag = HtmlChunk.tag(decode(-877251510 - -(char)-1884, -877251510 - -(char)-5686, (int)key));
    JBFont font = JBUI.Fonts.smallFont();
    // The CSS declaration combines the small font, the disabled label foreground as the text
    // color, and the named color from getNamedColor.
    Color disabledForeground = UIUtil.getLabelDisabledForeground();
    JBColor color = getNamedColor(colorKey);
    htmlBuilder.append(tag.addRaw(UIUtil.getCssFontDeclaration(font, disabledForeground, color, null)));
    htmlBuilder.append(HtmlChunk.raw(html).wrapWith(HtmlChunk.body()));
    // Wrapping everything in an html element makes the editor pane parse the text as HTML rather
    // than plain text.
    comp.setText(htmlBuilder.wrapWith(HtmlChunk.html()).toString());

    return comp;
  }

  /**
   * Prefers the live ApplicationInfo when an Application exists and falls back to the shadow
   * instance otherwise; the result is cast to ApplicationInfoEx, which the callers require.
   */
  private static ApplicationInfoEx getApplicationInfo(long key) {
    ApplicationInfo info = null;
    if (ApplicationManager.getApplication() != null) {
      info = ApplicationInfo.getInstance();
    }
    if (info == null) {
      info = ApplicationInfoImpl.getShadowInstance();
    }
    return ((ApplicationInfoEx)info);
  }

  /**
   * The slot is the low 16 bits of index ^ seed ^ constant. The low byte of the slot's first
   * stored char selects a base from a 256-entry table, and two rolling byte keys then undo even
   * and odd positions separately. Because results are cached per slot, the first call for a slot
   * fixes its value, and later key or seed values are ignored.
   */
  private static String decode(int index, int key, int seed) {
    int slot = (index ^ seed ^ 0xffffb4f3) & 0xffff;
    if (stringCache[slot] == null) {
      char[] chars = strings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 191;
          break;
        case 1:
          shift = 143;
          break;
        case 2:
          shift = 198;
          break;
        case 3:
          shift = 184;
          break;
        case 4:
          shift = 201;
          break;
        case 5:
          shift = 59;
          break;
        case 6:
          shift = 135;
          break;
        case 7:
          shift = 17;
          break;
        case 8:
          shift = 170;
          break;
        case 9:
          shift = 127;
          break;
        case 10:
          shift = 126;
          break;
        case 11:
          shift = 123;
          break;
        case 12:
          shift = 242;
          break;
        case 13:
          shift = 243;
          break;
        case 14:
          shift = 15;
          break;
        case 15:
          shift = 241;
          break;
        case 16:
          shift = 24;
          break;
        case 17:
          shift = 38;
          break;
        case 18:
          shift = 31;
          break;
        case 19:
          shift = 253;
          break;
        case 20:
          shift = 70;
          break;
        case 21:
          shift = 164;
          break;
        case 22:
          shift = 68;
          break;
        case 23:
          shift = 173;
          break;
        case 24:
          shift = 237;
          break;
        case 25:
          shift = 91;
          break;
        case 26:
          shift = 20;
          break;
        case 27:
          shift = 147;
          break;
        case 28:
          shift = 169;
          break;
        case 29:
          shift = 94;
          break;
        case 30:
          shift = 160;
          break;
        case 31:
          shift = 65;
          break;
        case 32:
          shift = 163;
          break;
        case 33:
          shift = 224;
          break;
        case 34:
          shift = 13;
          break;
        case 35:
          shift = 76;
          break;
        case 36:
          shift = 93;
          break;
        case 37:
          shift = 196;
          break;
        case 38:
          shift = 45;
          break;
        case 39:
          shift = 112;
          break;
        case 40:
          shift = 142;
          break;
        case 41:
          shift = 144;
          break;
        case 42:
          shift = 27;
          break;
        case 43:
          shift = 228;
          break;
        case 44:
          shift = 229;
          break;
        case 45:
          shift = 110;
          break;
        case 46:
          shift = 101;
          break;
        case 47:
          shift = 21;
          break;
        case 48:
          shift = 3;
          break;
        case 49:
          shift = 222;
          break;
        case 50:
          shift = 1;
          break;
        case 51:
          shift = 231;
          break;
        case 52:
          shift = 103;
          break;
        case 53:
          shift = 215;
          break;
        case 54:
          shift = 197;
          break;
        case 55:
          shift = 67;
          break;
        case 56:
          shift = 189;
          break;
        case 57:
          shift = 40;
          break;
        case 58:
          shift = 206;
          break;
        case 59:
          shift = 205;
          break;
        case 60:
          shift = 55;
          break;
        case 61:
          shift = 109;
          break;
        case 62:
          shift = 255;
          break;
        case 63:
          shift = 105;
          break;
        case 64:
          shift = 194;
          break;
        case 65:
          shift = 161;
          break;
        case 66:
          shift = 232;
          break;
        case 67:
          shift = 11;
          break;
        case 68:
          shift = 4;
          break;
        case 69:
          shift = 121;
          break;
        case 70:
          shift = 0;
          break;
        case 71:
          shift = 10;
          break;
        case 72:
          shift = 248;
          break;
        case 73:
          shift = 56;
          break;
        case 74:
          shift = 104;
          break;
        case 75:
          shift = 116;
          break;
        case 76:
          shift = 212;
          break;
        case 77:
          shift = 167;
          break;
        case 78:
          shift = 18;
          break;
        case 79:
          shift = 210;
          break;
        case 80:
          shift = 151;
          break;
        case 81:
          shift = 182;
          break;
        case 82:
          shift = 102;
          break;
        case 83:
          shift = 139;
          break;
        case 84:
          shift = 152;
          break;
        case 85:
          shift = 33;
          break;
        case 86:
          shift = 187;
          break;
        case 87:
          shift = 128;
          break;
        case 88:
          shift = 219;
          break;
        case 89:
          shift = 130;
          break;
        case 90:
          shift = 119;
          break;
        case 91:
          shift = 145;
          break;
        case 92:
          shift = 132;
          break;
        case 93:
          shift = 85;
          break;
        case 94:
          shift = 217;
          break;
        case 95:
          shift = 64;
          break;
        case 96:
          shift = 58;
          break;
        case 97:
          shift = 131;
          break;
        case 98:
          shift = 60;
          break;
        case 99:
          shift = 227;
          break;
        case 100:
          shift = 107;
          break;
        case 101:
          shift = 49;
          break;
        case 102:
          shift = 90;
          break;
        case 103:
          shift = 225;
          break;
        case 104:
          shift = 63;
          break;
        case 105:
          shift = 200;
          break;
        case 106:
          shift = 23;
          break;
        case 107:
          shift = 114;
          break;
        case 108:
          shift = 239;
          break;
        case 109:
          shift = 251;
          break;
        case 110:
          shift = 157;
          break;
        case 111:
          shift = 61;
          break;
        case 112:
          shift = 247;
          break;
        case 113:
          shift = 208;
          break;
        case 114:
          shift = 162;
          break;
        case 115:
          shift = 211;
          break;
        case 116:
          shift = 254;
          break;
        case 117:
          shift = 115;
          break;
        case 118:
          shift = 57;
          break;
        case 119:
          shift = 122;
          break;
        case 120:
          shift = 209;
          break;
        case 121:
          shift = 158;
          break;
        case 122:
          shift = 78;
          break;
        case 123:
          shift = 12;
          break;
        case 124:
          shift = 250;
          break;
        case 125:
          shift = 50;
          break;
        case 126:
          shift = 230;
          break;
        case 127:
          shift = 214;
          break;
        case 128:
          shift = 84;
          break;
        case 129:
          shift = 240;
          break;
        case 130:
          shift = 244;
          break;
        case 131:
          shift = 125;
          break;
        case 132:
          shift = 220;
          break;
        case 133:
          shift = 165;
          break;
        case 134:
          shift = 81;
          break;
        case 135:
          shift = 74;
          break;
        case 136:
          shift = 100;
          break;
        case 137:
          shift = 218;
          break;
        case 138:
          shift = 140;
          break;
        case 139:
          shift = 75;
          break;
        case 140:
          shift = 98;
          break;
        case 141:
          shift = 155;
          break;
        case 142:
          shift = 113;
          break;
        case 143:
          shift = 249;
          break;
        case 144:
          shift = 233;
          break;
        case 145:
          shift = 95;
          break;
        case 146:
          shift = 29;
          break;
        case 147:
          shift = 176;
          break;
        case 148:
          shift = 188;
          break;
        case 149:
          shift = 46;
          break;
        case 150:
          shift = 174;
          break;
        case 151:
          shift = 185;
          break;
        case 152:
          shift = 62;
          break;
        case 153:
          shift = 19;
          break;
        case 154:
          shift = 117;
          break;
        case 155:
          shift = 159;
          break;
        case 156:
          shift = 83;
          break;
        case 157:
          shift = 171;
          break;
        case 158:
          shift = 226;
          break;
        case 159:
          shift = 80;
          break;
        case 160:
          shift = 246;
          break;
        case 161:
          shift = 213;
          break;
        case 162:
          shift = 235;
          break;
        case 163:
          shift = 156;
          break;
        case 164:
          shift = 87;
          break;
        case 165:
          shift = 71;
          break;
        case 166:
          shift = 51;
          break;
        case 167:
          shift = 129;
          break;
        case 168:
          shift = 154;
          break;
        case 169:
          shift = 141;
          break;
        case 170:
          shift = 108;
          break;
        case 171:
          shift = 8;
          break;
        case 172:
          shift = 245;
          break;
        case 173:
          shift = 223;
          break;
        case 174:
          shift = 153;
          break;
        case 175:
          shift = 97;
          break;
        case 176:
          shift = 172;
          break;
        case 177:
          shift = 52;
          break;
        case 178:
          shift = 82;
          break;
        case 179:
          shift = 175;
          break;
        case 180:
          shift = 207;
          break;
        case 181:
          shift = 96;
          break;
        case 182:
          shift = 47;
          break;
        case 183:
          shift = 168;
          break;
        case 184:
          shift = 166;
          break;
        case 185:
          shift = 234;
          break;
        case 186:
          shift = 22;
          break;
        case 187:
          shift = 99;
          break;
        case 188:
          shift = 138;
          break;
        case 189:
          shift = 48;
          break;
        case 190:
          shift = 183;
          break;
        case 191:
          shift = 195;
          break;
        case 192:
          shift = 190;
          break;
        case 193:
          shift = 54;
          break;
        case 194:
          shift = 199;
          break;
        case 195:
          shift = 137;
          break;
        case 196:
          shift = 14;
          break;
        case 197:
          shift = 146;
          break;
        case 198:
          shift = 186;
          break;
        case 199:
          shift = 41;
          break;
        case 200:
          shift = 26;
          break;
        case 201:
          shift = 44;
          break;
        case 202:
          shift = 42;
          break;
        case 203:
          shift = 37;
          break;
        case 204:
          shift = 92;
          break;
        case 205:
          shift = 111;
          break;
        case 206:
          shift = 181;
          break;
        case 207:
          shift = 149;
          break;
        case 208:
          shift = 9;
          break;
        case 209:
          shift = 178;
          break;
        case 210:
          shift = 136;
          break;
        case 211:
          shift = 180;
          break;
        case 212:
          shift = 204;
          break;
        case 213:
          shift = 66;
          break;
        case 214:
          shift = 88;
          break;
        case 215:
          shift = 192;
          break;
        case 216:
          shift = 79;
          break;
        case 217:
          shift = 177;
          break;
        case 218:
          shift = 148;
          break;
        case 219:
          shift = 86;
          break;
        case 220:
          shift = 43;
          break;
        case 221:
          shift = 89;
          break;
        case 222:
          shift = 120;
          break;
        case 223:
          shift = 179;
          break;
        case 224:
          shift = 73;
          break;
        case 225:
          shift = 30;
          break;
        case 226:
          shift = 53;
          break;
        case 227:
          shift = 5;
          break;
        case 228:
          shift = 7;
          break;
        case 229:
          shift = 36;
          break;
        case 230:
          shift = 238;
          break;
        case 231:
          shift = 28;
          break;
        case 232:
          shift = 35;
          break;
        case 233:
          shift = 34;
          break;
        case 234:
          shift = 134;
          break;
        case 235:
          shift = 124;
          break;
        case 236:
          shift = 236;
          break;
        case 237:
          shift = 216;
          break;
        case 238:
          shift = 77;
          break;
        case 239:
          shift = 193;
          break;
        case 240:
          shift = 203;
          break;
        case 241:
          shift = 16;
          break;
        case 242:
          shift = 32;
          break;
        case 243:
          shift = 133;
          break;
        case 244:
          shift = 6;
          break;
        case 245:
          shift = 118;
          break;
        case 246:
          shift = 202;
          break;
        case 247:
          shift = 2;
          break;
        case 248:
          shift = 39;
          break;
        case 249:
          shift = 252;
          break;
        case 250:
          shift = 69;
          break;
        case 251:
          shift = 221;
          break;
        case 252:
          shift = 72;
          break;
        case 253:
          shift = 25;
          break;
        case 254:
          shift = 106;
          break;
        default:
          shift = 150;
          break;
      }
      // The base comes from the stored, not yet transformed, first char; that char is then
      // transformed like the rest in the loop below.
      int base = shift;
      int mixed = key ^ seed;
      // Subtraction wraps into 0..255: a low byte of 16 with base 191 gives -175, and adding 256
      // gives 81.
      int evenKey = (mixed & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key comes from bits 8 to 15 of key ^ seed, reduced with the same base and
      // wraparound.
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        char letter = chars[i];
        if (parity == 0) {
          chars[i] = (char)(letter ^ evenKey);
          // Rotates the 8-bit key right by 3, then mixes in the just-transformed char: 81
          // (01010001) becomes 10 | 32 = 42 before the XOR, so each output char depends on all
          // earlier ones at the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(letter ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interning means repeated lookups of one slot return the identical String instance.
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  /**
   * The unchecked cast to T lets any Throwable, checked or not, escape without a throws clause,
   * because T is inferred as a RuntimeException at the call site. It never returns normally; the
   * RuntimeException return type lets callers write throw sneakyThrow(t) so the compiler treats
   * that path as ending.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T)throwable;
  }
}
