/*
 * A grid-bag Swing panel that offers a tips check box, a subscribe check box, and a collapsible
 * HTML notice opened by an arrow label and a link. The constructor asks the event source and
 * application info whether the given subscription kind can be offered; only when it can does it
 * set enabled and add any components. collectMessages later reads the check boxes and returns one
 * string per selected option, or null when the panel is disabled. Bundle keys, the style tag name
 * and the result strings all come from decode, which reads the table built by the static
 * initializer and caches each result. Listeners registered through addListener run each time the
 * notice is toggled.
 */
package com.intellij.ide.errors;

import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.SubscriptionKind;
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
 * Components are created for every instance, but they are added only when the availability checks
 * in the constructor pass, so a disabled panel stays empty.
 */
class SubscriptionPanel extends JPanel {

  private final JCheckBox tipsCheckBox;
  private final JCheckBox subscribeCheckBox;

  /**
   * Set when the tips check box is actually added, so isFeatureSelected reports false for a hidden
   * box even if it were selected.
   */
  private boolean tipsCheckBoxShown;
  /**
   * Set when the subscribe check box is added, so isSubscribed is false for a disabled panel.
   */
  private boolean subscribeCheckBoxShown;
  /**
   * Stays false unless the constructor passes both availability checks; collectMessages returns
   * null while it is false.
   */
  private boolean enabled;
  /**
   * Run in the order they were added, each time the expand label toggles the notice; nothing
   * removes them.
   */
  private final List<Runnable> listeners;

  /**
   * Eleven entries filled once by the static initializer; decode picks one by slot number.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache with one slot per entry of encodedStrings; a slot stays null until decode
   * first asks for it.
   */
  private static final String[] decodedStrings;

  // Builds the encoded string table: two sections of length-prefixed chunks, each XOR-masked
  static {
    // The array size must match the number of chunks in both sections and the size of
    // decodedStrings, or the loop or decode will index out of range.
    String[] strings = new String[11];
    int count = 0;
    String data = "";
    int length = data.length();
    // Only the first chunk's length is given here; each later length is the character stored right
    // after the previous chunk.
    char chunkLength = '\u0015';
    int pos = -1;
    int sectionKey = 5;
    boolean secondSection = false;
    while (true) {
      // Pre-incrementing skips the length character, so the substring starts on the chunk's first
      // data character.
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      for (int j = 0; j < chars.length; j++) {
        int mask;
        // The mask repeats every seven positions and is combined with the section key; at j = 8, 8
        // % 7 = 1 gives mask 56, and in the first section 5 ^ 56 = 61 is the value XORed into that
        // character.
        switch (j % 7) {
          case 0:
            mask = 45;
            break;
          case 1:
            mask = 56;
            break;
          case 2:
            mask = 16;
            break;
          case 3:
            mask = 17;
            break;
          case 4:
            mask = 80;
            break;
          case 5:
            mask = 125;
            break;
          default:
            mask = 123;
            break;
        }
        chars[j] = (char) (chars[j] ^ (sectionKey ^ mask));
      }
      // Interning lets equal entries share one String instance.
      strings[count++] = new String(chars).intern();
      // Moves past the chunk; if data remains, the character at the new position is the next
      // chunk's length and the loop goes on.
      if ((pos += chunkLength) < length) {
        chunkLength = data.charAt(pos);
        continue;
      }
      // The loop ends only after the second section has also run out of data.
      if (secondSection) {
        break;
      }
      // The second section restarts at position -1 with its own first length 22 and key 69, so at
      // j = 0 the value is 69 ^ 45 = 104.
      secondSection = true;
      data = "";
      length = data.length();
      chunkLength = '\u0016';
      pos = -1;
      sectionKey = 69;
    }
    encodedStrings = strings;
    decodedStrings = new String[11];
  }

  @NotNull
  private static JBColor colorFor(long key) {
    return JBColor.namedColor(decode(-1413852090 - 17958, -1413852090 - -6884, (int) key),
                              new JBColor(new Color(2388147), DarculaColors.BLUE));
  }

  /**
   * Each per-purpose key is flags XORed with a fixed constant, and these keys are handed on to
   * bundle lookups, the event source and helper methods instead of raw flags.
   */
  SubscriptionPanel(EventSourcePublic eventSource, SubscriptionKind kind, long flags) {
    super(new GridBagLayout());
    long bundleKey = flags ^ 0x553e8b1ee4b3L;
    long currentKindKey = flags ^ 0x979bd5554b6L;
    long appInfoKey = flags ^ 0x6d21ec3b44eeL;
    long availabilityKey = flags ^ 0x2e6b0568e45cL;
    long htmlPaneKey = flags ^ 0x23d163a4cc3L;
    long labelKey = flags ^ 0x43171d6eaf70L;
    // labelKey is split into its top 16 bits, its middle 32 bits and its low 16 bits; for
    // 0x0001000000020003 that gives 1, 2 and 3.
    int labelKeyHigh = (int) (labelKey >>> 48);
    int labelKeyMiddle = (int) (labelKey << 16 >>> 32);
    int labelKeyLow = (int) (labelKey << 48 >>> 48);
    // These fields are set before any early return, so a disabled panel still answers
    // isSubscribed, isFeatureSelected and addListener without failing.
    tipsCheckBoxShown = false;
    subscribeCheckBoxShown = false;
    enabled = false;
    listeners = new ArrayList<>();
    String subscribeTextKey = decode(34733550 - (char) -2242, -34733550 - -(char) -17780, (int) flags);
    String baseText = eventSource.getSubscriptionBaseText(kind);
    // Both check boxes are built before the checks because they are final fields; on an early
    // return they are simply never added.
    subscribeCheckBox = new JCheckBox(ErrorsBundle.message(subscribeTextKey, bundleKey, baseText));

    String tipsTextKey = decode(34733550 - (char) -2245, -34733550 - -(char) -15547, (int) flags);
    tipsCheckBox = new JCheckBox(ErrorsBundle.message(tipsTextKey, bundleKey));

    // Tips are shown by default for a kind other than the current one; for the current kind the
    // application info decides.
    boolean showTips = true;
    // For the current kind, a missing subscription form id leaves the panel disabled and empty.
    if (kind.equals(eventSource.getCurrentKind(currentKindKey))) {
      ApplicationInfoEx appInfo = getAppInfo(appInfoKey);
      if (appInfo.getSubscriptionFormId() == null) {
        return;
      }
      showTips = appInfo.areSubscriptionTipsAvailable();
    }
    else if (!eventSource.isSubscriptionAvailable(kind, availabilityKey)) {
      return;
    }
    enabled = true;

    // Anchor 18 and fill 2 are GridBagConstraints.NORTHWEST and HORIZONTAL, so each row hugs the
    // top left and stretches across the width.
    GridBag gridBag = new GridBag().setDefaultAnchor(18).setDefaultWeightX(1.0).setDefaultFill(2);
    if (showTips) {
      // The bottom inset separates the tips box from the subscribe box below it.
      add(tipsCheckBox, gridBag.nextLine().insetBottom(15));
      tipsCheckBoxShown = true;
    }
    add(subscribeCheckBox, gridBag.nextLine());
    subscribeCheckBoxShown = true;

    String noticeTextKey = decode(34733550 - (char) -2244, -34733550 - -(char) -16429, (int) flags);
    String noticeText = ErrorsBundle.message(noticeTextKey, bundleKey);
    // The notice starts hidden; only the expand label's runnable shows it.
    JEditorPane notice = createHtmlPane(htmlPaneKey, noticeText);
    notice.addHyperlinkListener(new BrowserHyperlinkListener());
    notice.setVisible(false);

    // The AtomicBoolean is a mutable holder shared by the lambda below and the link listener, so
    // both see the same expanded state.
    AtomicBoolean noticeExpanded = new AtomicBoolean(false);
    String linkTextKey = decode(34733550 - (char) -2247, -34733550 - -(char) -30966, (int) flags);
    String linkText = ErrorsBundle.message(linkTextKey, bundleKey);
    JEditorPane link = createHtmlPane(htmlPaneKey, linkText);
    // The listener receives this panel, the shared flag and the notice pane, so clicking the link
    // can work with the same state as the arrow.
    link.addHyperlinkListener(new NoticeLinkListener(this, noticeExpanded, notice));
    link.setFont(JBUI.Fonts.smallFont());

    // The three parts of labelKey are passed separately along with the down-arrow icon.
    ExpandableLabel expand = ExpandableLabel.create((char) labelKeyHigh, null, labelKeyMiddle, AllIcons.General.ArrowDown,
                                                    labelKeyLow, (Runnable) () -> {
        // The flag is flipped first and the notice visibility is then set from its new value, so
        // the two stay in step; the listeners run afterwards.
        noticeExpanded.set(!noticeExpanded.get());
        notice.setVisible(noticeExpanded.get());
        listeners.forEach(Runnable::run);
      });

    // The horizontal box puts the arrow label and the link text on a single row above the notice.
    Box box = JBBox.createHorizontalBox();
    box.add(expand);
    box.add(link);
    add(box, gridBag.nextLine().insetTop(15));
    add(notice, gridBag.nextLine().insetTop(10));
  }

  /**
   * The flags argument is not read; the result is false unless the box was added and is selected.
   */
  boolean isSubscribed(long flags) {
    return subscribeCheckBoxShown && subscribeCheckBox.isSelected();
  }

  /**
   * The three arguments are not read; the result is false when tips were hidden or the panel is
   * disabled.
   */
  boolean isFeatureSelected(char keyHigh, int keyMiddle, int keyLow) {
    return tipsCheckBoxShown && tipsCheckBox.isSelected();
  }

  /**
   * The flags argument is not read; the listener will run on every toggle of the notice.
   */
  void addListener(Runnable listener, long flags) {
    listeners.add(listener);
  }

  /**
   * null means the panel was never enabled, while an empty list means it was enabled but neither
   * option is selected.
   */
  @Nullable
  List collectMessages(long flags) {
    long subscribedKey = flags ^ 0x674849a632d0L;
    long tipsKey = flags ^ 0x28c0612f8a19L;
    int tipsKeyHigh = (int) (tipsKey >>> 48);
    int tipsKeyMiddle = (int) (tipsKey << 16 >>> 32);
    int tipsKeyLow = (int) (tipsKey << 48 >>> 48);
    if (!enabled) {
      return null;
    }

    ArrayList messages = new ArrayList<>();
    // The subscription string is added before the tips string, so the list order is fixed when
    // both are selected.
    if (isSubscribed(subscribedKey)) {
      messages.add(decode(224785050 + (char) -6536, 224785050 + (char) -23814, (int) flags));
    }
    if (isFeatureSelected((char) tipsKeyHigh, tipsKeyMiddle, tipsKeyLow)) {
      messages.add(decode(224785050 + (char) -6537, -224785050 + -(char) -397, (int) flags));
    }
    return messages;
  }

  /**
   * The content is inserted with HtmlChunk.raw, so it must already be HTML markup; the small font,
   * disabled-label color and link color go into a style element placed before the body.
   */
  private static JEditorPane createHtmlPane(@NlsContexts.DetailedDescription long flags,
                                            @NlsContexts.DetailedDescription String htmlContent) {
    long colorKey = flags ^ 0x5a26bf914452L;
    JEditorPane result = new SwingHelper.HtmlViewerBuilder().create();
    HtmlBuilder builder = new HtmlBuilder();
    // The tag name for the style element comes from decode.
    HtmlChunk.Element style = HtmlChunk.tag(decode(338422740 - (char) -24225, 338422740 - (char) -29607, (int) flags));
    JBFont font = JBUI.Fonts.smallFont();
    Color foreground = UIUtil.getLabelDisabledForeground();
    JBColor linkColor = colorFor(colorKey);
    builder.append(style.addRaw(UIUtil.getCssFontDeclaration(font, foreground, linkColor, null)));
    builder.append(HtmlChunk.raw(htmlContent).wrapWith(HtmlChunk.body()));
    // The style element and body are wrapped in an html element before being set as the pane's
    // text.
    result.setText(builder.wrapWith(HtmlChunk.html()).toString());
    return result;
  }

  /**
   * The live ApplicationInfo is used when an application exists; otherwise, or if that lookup
   * gives null, the shadow instance is used, and the result is cast to ApplicationInfoEx.
   */
  private static ApplicationInfoEx getAppInfo(long flags) {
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
   * The value argument is not read; the method always throws, with a message formatted from three
   * decoded strings.
   */
  private static void failWithMessage(int value) {
    long key = 137011450812000L;
    String message = String.format(decode(1994098980 - 5277, 1994098980 - (char) -31992, (int) key),
                                   decode(1994098980 - 5278, 1994098980 - 32342, (int) key),
                                   decode(1994098980 - 5279, -1994098980 - -7008, (int) key));
    throw new IllegalStateException(message);
  }

  /**
   * The slot is index XOR key XOR 0x62ef, truncated to 16 bits; if index ^ key equals 0x62ea, the
   * slot is 5. The slot must lie in 0 to 10, or the array access throws.
   */
  private static String decode(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x62ef) & 0xffff;
    // Each slot is decoded once and then served from the cache.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int base;
      // The low byte of the entry's first character picks a base value from a 256-entry table,
      // with 255 falling to the default branch.
      switch (chars[0] & 0xff) {
        case 0:
          base = 139;
          break;
        case 1:
          base = 88;
          break;
        case 2:
          base = 181;
          break;
        case 3:
          base = 55;
          break;
        case 4:
          base = 85;
          break;
        case 5:
          base = 134;
          break;
        case 6:
          base = 8;
          break;
        case 7:
          base = 60;
          break;
        case 8:
          base = 82;
          break;
        case 9:
          base = 117;
          break;
        case 10:
          base = 255;
          break;
        case 11:
          base = 0;
          break;
        case 12:
          base = 212;
          break;
        case 13:
          base = 105;
          break;
        case 14:
          base = 222;
          break;
        case 15:
          base = 16;
          break;
        case 16:
          base = 58;
          break;
        case 17:
          base = 200;
          break;
        case 18:
          base = 155;
          break;
        case 19:
          base = 124;
          break;
        case 20:
          base = 185;
          break;
        case 21:
          base = 243;
          break;
        case 22:
          base = 108;
          break;
        case 23:
          base = 79;
          break;
        case 24:
          base = 52;
          break;
        case 25:
          base = 250;
          break;
        case 26:
          base = 35;
          break;
        case 27:
          base = 199;
          break;
        case 28:
          base = 69;
          break;
        case 29:
          base = 61;
          break;
        case 30:
          base = 158;
          break;
        case 31:
          base = 40;
          break;
        case 32:
          base = 84;
          break;
        case 33:
          base = 112;
          break;
        case 34:
          base = 252;
          break;
        case 35:
          base = 119;
          break;
        case 36:
          base = 47;
          break;
        case 37:
          base = 26;
          break;
        case 38:
          base = 128;
          break;
        case 39:
          base = 140;
          break;
        case 40:
          base = 41;
          break;
        case 41:
          base = 219;
          break;
        case 42:
          base = 230;
          break;
        case 43:
          base = 7;
          break;
        case 44:
          base = 90;
          break;
        case 45:
          base = 122;
          break;
        case 46:
          base = 191;
          break;
        case 47:
          base = 33;
          break;
        case 48:
          base = 187;
          break;
        case 49:
          base = 172;
          break;
        case 50:
          base = 116;
          break;
        case 51:
          base = 173;
          break;
        case 52:
          base = 76;
          break;
        case 53:
          base = 238;
          break;
        case 54:
          base = 227;
          break;
        case 55:
          base = 130;
          break;
        case 56:
          base = 37;
          break;
        case 57:
          base = 244;
          break;
        case 58:
          base = 54;
          break;
        case 59:
          base = 202;
          break;
        case 60:
          base = 209;
          break;
        case 61:
          base = 102;
          break;
        case 62:
          base = 81;
          break;
        case 63:
          base = 190;
          break;
        case 64:
          base = 221;
          break;
        case 65:
          base = 198;
          break;
        case 66:
          base = 62;
          break;
        case 67:
          base = 194;
          break;
        case 68:
          base = 45;
          break;
        case 69:
          base = 57;
          break;
        case 70:
          base = 120;
          break;
        case 71:
          base = 6;
          break;
        case 72:
          base = 184;
          break;
        case 73:
          base = 197;
          break;
        case 74:
          base = 98;
          break;
        case 75:
          base = 168;
          break;
        case 76:
          base = 38;
          break;
        case 77:
          base = 113;
          break;
        case 78:
          base = 204;
          break;
        case 79:
          base = 150;
          break;
        case 80:
          base = 246;
          break;
        case 81:
          base = 21;
          break;
        case 82:
          base = 165;
          break;
        case 83:
          base = 73;
          break;
        case 84:
          base = 50;
          break;
        case 85:
          base = 208;
          break;
        case 86:
          base = 192;
          break;
        case 87:
          base = 32;
          break;
        case 88:
          base = 195;
          break;
        case 89:
          base = 189;
          break;
        case 90:
          base = 2;
          break;
        case 91:
          base = 205;
          break;
        case 92:
          base = 129;
          break;
        case 93:
          base = 14;
          break;
        case 94:
          base = 9;
          break;
        case 95:
          base = 217;
          break;
        case 96:
          base = 210;
          break;
        case 97:
          base = 164;
          break;
        case 98:
          base = 17;
          break;
        case 99:
          base = 166;
          break;
        case 100:
          base = 75;
          break;
        case 101:
          base = 152;
          break;
        case 102:
          base = 253;
          break;
        case 103:
          base = 30;
          break;
        case 104:
          base = 23;
          break;
        case 105:
          base = 174;
          break;
        case 106:
          base = 171;
          break;
        case 107:
          base = 19;
          break;
        case 108:
          base = 162;
          break;
        case 109:
          base = 242;
          break;
        case 110:
          base = 29;
          break;
        case 111:
          base = 11;
          break;
        case 112:
          base = 160;
          break;
        case 113:
          base = 232;
          break;
        case 114:
          base = 154;
          break;
        case 115:
          base = 127;
          break;
        case 116:
          base = 240;
          break;
        case 117:
          base = 233;
          break;
        case 118:
          base = 239;
          break;
        case 119:
          base = 100;
          break;
        case 120:
          base = 249;
          break;
        case 121:
          base = 72;
          break;
        case 122:
          base = 156;
          break;
        case 123:
          base = 34;
          break;
        case 124:
          base = 56;
          break;
        case 125:
          base = 149;
          break;
        case 126:
          base = 245;
          break;
        case 127:
          base = 207;
          break;
        case 128:
          base = 99;
          break;
        case 129:
          base = 24;
          break;
        case 130:
          base = 177;
          break;
        case 131:
          base = 248;
          break;
        case 132:
          base = 78;
          break;
        case 133:
          base = 188;
          break;
        case 134:
          base = 213;
          break;
        case 135:
          base = 115;
          break;
        case 136:
          base = 39;
          break;
        case 137:
          base = 214;
          break;
        case 138:
          base = 135;
          break;
        case 139:
          base = 182;
          break;
        case 140:
          base = 93;
          break;
        case 141:
          base = 104;
          break;
        case 142:
          base = 131;
          break;
        case 143:
          base = 103;
          break;
        case 144:
          base = 87;
          break;
        case 145:
          base = 218;
          break;
        case 146:
          base = 229;
          break;
        case 147:
          base = 223;
          break;
        case 148:
          base = 142;
          break;
        case 149:
          base = 106;
          break;
        case 150:
          base = 133;
          break;
        case 151:
          base = 145;
          break;
        case 152:
          base = 74;
          break;
        case 153:
          base = 83;
          break;
        case 154:
          base = 138;
          break;
        case 155:
          base = 107;
          break;
        case 156:
          base = 237;
          break;
        case 157:
          base = 59;
          break;
        case 158:
          base = 1;
          break;
        case 159:
          base = 13;
          break;
        case 160:
          base = 48;
          break;
        case 161:
          base = 46;
          break;
        case 162:
          base = 228;
          break;
        case 163:
          base = 196;
          break;
        case 164:
          base = 151;
          break;
        case 165:
          base = 231;
          break;
        case 166:
          base = 12;
          break;
        case 167:
          base = 178;
          break;
        case 168:
          base = 141;
          break;
        case 169:
          base = 121;
          break;
        case 170:
          base = 146;
          break;
        case 171:
          base = 236;
          break;
        case 172:
          base = 101;
          break;
        case 173:
          base = 20;
          break;
        case 174:
          base = 241;
          break;
        case 175:
          base = 147;
          break;
        case 176:
          base = 111;
          break;
        case 177:
          base = 193;
          break;
        case 178:
          base = 161;
          break;
        case 179:
          base = 67;
          break;
        case 180:
          base = 18;
          break;
        case 181:
          base = 51;
          break;
        case 182:
          base = 71;
          break;
        case 183:
          base = 109;
          break;
        case 184:
          base = 68;
          break;
        case 185:
          base = 28;
          break;
        case 186:
          base = 36;
          break;
        case 187:
          base = 137;
          break;
        case 188:
          base = 180;
          break;
        case 189:
          base = 167;
          break;
        case 190:
          base = 169;
          break;
        case 191:
          base = 123;
          break;
        case 192:
          base = 31;
          break;
        case 193:
          base = 44;
          break;
        case 194:
          base = 179;
          break;
        case 195:
          base = 66;
          break;
        case 196:
          base = 49;
          break;
        case 197:
          base = 15;
          break;
        case 198:
          base = 144;
          break;
        case 199:
          base = 226;
          break;
        case 200:
          base = 86;
          break;
        case 201:
          base = 77;
          break;
        case 202:
          base = 80;
          break;
        case 203:
          base = 114;
          break;
        case 204:
          base = 94;
          break;
        case 205:
          base = 251;
          break;
        case 206:
          base = 3;
          break;
        case 207:
          base = 42;
          break;
        case 208:
          base = 97;
          break;
        case 209:
          base = 53;
          break;
        case 210:
          base = 234;
          break;
        case 211:
          base = 176;
          break;
        case 212:
          base = 220;
          break;
        case 213:
          base = 95;
          break;
        case 214:
          base = 64;
          break;
        case 215:
          base = 4;
          break;
        case 216:
          base = 143;
          break;
        case 217:
          base = 132;
          break;
        case 218:
          base = 215;
          break;
        case 219:
          base = 186;
          break;
        case 220:
          base = 110;
          break;
        case 221:
          base = 175;
          break;
        case 222:
          base = 22;
          break;
        case 223:
          base = 163;
          break;
        case 224:
          base = 65;
          break;
        case 225:
          base = 25;
          break;
        case 226:
          base = 10;
          break;
        case 227:
          base = 183;
          break;
        case 228:
          base = 125;
          break;
        case 229:
          base = 43;
          break;
        case 230:
          base = 203;
          break;
        case 231:
          base = 157;
          break;
        case 232:
          base = 224;
          break;
        case 233:
          base = 235;
          break;
        case 234:
          base = 136;
          break;
        case 235:
          base = 170;
          break;
        case 236:
          base = 216;
          break;
        case 237:
          base = 254;
          break;
        case 238:
          base = 91;
          break;
        case 239:
          base = 247;
          break;
        case 240:
          base = 27;
          break;
        case 241:
          base = 225;
          break;
        case 242:
          base = 63;
          break;
        case 243:
          base = 89;
          break;
        case 244:
          base = 5;
          break;
        case 245:
          base = 126;
          break;
        case 246:
          base = 148;
          break;
        case 247:
          base = 201;
          break;
        case 248:
          base = 118;
          break;
        case 249:
          base = 206;
          break;
        case 250:
          base = 70;
          break;
        case 251:
          base = 92;
          break;
        case 252:
          base = 211;
          break;
        case 253:
          base = 153;
          break;
        case 254:
          base = 96;
          break;
        default:
          base = 159;
          break;
      }
      // The even-position key comes from the low byte of seed ^ key minus the base, and the
      // odd-position key from the second byte minus the base, each wrapped into 0 to 255; a low
      // byte of 16 with base 139 gives 16 - 139 = -123, plus 256 = 133.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys fed back from the decoded characters
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = (char) (chars[j] ^ evenKey);
          // The key is rotated right by three within eight bits and then XORed with the character
          // just decoded, so each character depends on all earlier characters at the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
        }
        else {
          chars[j] = (char) (chars[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
        }
      }
      // Once cached, the slot ignores later seed values, so every caller of the same slot gets the
      // first decoded string.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }
}
