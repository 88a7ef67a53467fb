/*
 * Builds a Swing panel that, for a given action context, offers a subscription checkbox, an
 * optional tips checkbox and a collapsible block of HTML details, and reports the user's choices
 * as a list of decoded strings. The constructor asks the resolver and the application info whether
 * the context qualifies; only then does it add components and set the applicable, tipsEnabled and
 * subscribed flags that the query methods later check. Each collaborator call receives its own
 * key, derived by XOR from the single long passed in. The static initializer must fill the string
 * table before decode is called; decode then turns table entries into interned strings on first
 * use. Callers register listeners that run each time the details section is toggled.
 */
package com.intellij.ide.async;

import com.intellij.icons.AllIcons;
import com.intellij.ide.license.ActionContext;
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
 * Lays out its rows with a GridBagLayout, one component per line; a panel that turns out not
 * applicable stays empty but still answers every query.
 */
class SubscriptionPanel extends JPanel {
  /**
   * Holds the 11 raw entries filled by the static initializer; decode reads an entry by slot and
   * never writes to it.
   */
  private static final String[] stringTable;
  /**
   * Parallel to stringTable: once a slot is non-null it is returned as is, so the first key used
   * for a slot fixes its decoded text for the life of the class.
   */
  private static final String[] stringCache;
  private final JCheckBox mainCheckBox;
  private final JCheckBox tipsCheckBox;
  /**
   * Run in registration order on every click of the details toggle.
   */
  private final List<Runnable> listeners;
  /**
   * True only when the tips checkbox was actually added to the panel.
   */
  private boolean tipsEnabled;
  private boolean subscribed;
  /**
   * Set once the context passes the eligibility checks; false means the panel holds no components.
   */
  private boolean applicable;

  // Unpacks the encrypted string table; entries are decrypted lazily by decode().
  static {
    String[] decrypted = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // Length of the first chunk; each later chunk length is read from the char that follows the
    // previous chunk.
    char chunkLength = '\u0015';
    // Starts at -1 because the loop pre-increments, so the first chunk begins at index 0 and each
    // later chunk begins right after its length char.
    int position = -1;
    int chunkKey = 41;
    boolean secondPass = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven constants by char position and is combined with chunkKey;
        // because it is applied with XOR, running the same step again restores the input.
        switch (index % 7) {
          case 0:
            mask = 93;
            break;
          case 1:
            mask = 113;
            break;
          case 2:
            mask = 74;
            break;
          case 3:
            mask = 36;
            break;
          case 4:
            mask = 122;
            break;
          case 5:
            mask = 91;
            break;
          default:
            mask = 12;
            break;
        }
        chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
        index++;
      } while (index < chars.length);
      // Each chunk fills the next table entry, so the two passes together must yield no more than
      // the 11 entries the array holds.
      decrypted[count++] = new String(chars).intern();
      // Skips past the chunk; if data remain, the char at the new position is the next chunk's
      // length, and the pre-increment then moves past it.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // The loop ends only after the second source is exhausted.
      if (secondPass) {
        break;
      }
      // Switches to the second packed source with its own starting chunk length and chunk key, and
      // resets the position the same way as before the first pass.
      secondPass = true;
      packed = "";
      packedLength = ""
        .length();
      chunkLength = '\u0017';
      position = -1;
      chunkKey = 66;
    }
    stringTable = decrypted;
    // Created empty and the same size as stringTable so that cache slots line up with table slots.
    stringCache = new String[11];
  }

  SubscriptionPanel(ActionNameResolver resolver, long key, ActionContext context) {
    super(new GridBagLayout());
    // Callers supply one key; each collaborator call below gets a separate value derived from it
    // by XOR with a fixed constant.
    long messageKey = key ^ 0x27e9c098672L;
    long defaultContextKey = key ^ 0x4fefc2dabcbL;
    long applicationInfoKey = key ^ 0x6c1f013928fcL;
    long supportKey = key ^ 0x35f105313e22L;
    long htmlKey = key ^ 0x3e89eea124c0L;
    long toggleKey = key ^ 0x2718bcca6f69L;

    // Flags start false, so an early return below leaves the panel empty, both query methods false
    // and collectTips returning null.
    tipsEnabled = false;
    subscribed = false;
    applicable = false;
    listeners = new ArrayList<>();

    // Both checkboxes are built before the eligibility checks so the final fields are set on every
    // path; the main label takes the resolver's name for the context as its single message
    // argument, and the tips label takes none.
    String mainText = decode(-1953205140 - -(char) -12531, -1953205140 - -(char) -26889, (int) key);
    mainCheckBox = new JCheckBox(LicenseBundle.message(mainText, messageKey, new Object[]{resolver.getName(context)}));
    tipsCheckBox = new JCheckBox(LicenseBundle.message(decode(-1953205140 - -(char) -12530, -1953205140 - -(char) -276, (int) key), messageKey, new Object[0]));

    boolean tipsAvailable = true;
    // For the default context, eligibility depends on the application info having a subscription
    // form id, and tips availability comes from that info too; for any other context, resolver
    // support decides and tips stay available.
    if (context.equals(resolver.getDefaultContext(defaultContextKey))) {
      ApplicationInfoEx applicationInfo = getApplicationInfo(applicationInfoKey);
      if (applicationInfo.getSubscriptionFormId() == null) {
        return;
      }
      tipsAvailable = applicationInfo.areSubscriptionTipsAvailable();
    } else if (!resolver.isSupported(supportKey, context)) {
      return;
    }
    applicable = true;

    // Every row is anchored top-left and fills the full width with a horizontal weight of 1.0.
    GridBag constraints = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0).setDefaultFill(GridBagConstraints.HORIZONTAL);
    if (tipsAvailable) {
      // A bottom inset of 15 separates the tips row from the main checkbox; tipsEnabled is set
      // only here, so a tips checkbox that was never shown cannot be reported as selected.
      this.add(tipsCheckBox, constraints.nextLine().insetBottom(15));
      tipsEnabled = true;
    }
    this.add(mainCheckBox, constraints.nextLine());
    // Reached on every applicable path, so subscribed ends up equal to applicable.
    subscribed = true;

    // The details pane starts hidden, and its links are handed to BrowserHyperlinkListener.
    String details = LicenseBundle.message(decode(-1953205140 - -(char) -12529, 1953205140 - (char) -9206, (int) key), messageKey, new Object[0]);
    JEditorPane detailsText = createHtmlPane(htmlKey, details);
    detailsText.addHyperlinkListener(new BrowserHyperlinkListener());
    detailsText.setVisible(false);

    // A mutable holder that the toggle lambda can capture; the same instance goes to the
    // HyperlinkHandler, so both share one expanded state.
    AtomicBoolean showAll = new AtomicBoolean(false);
    String collapseText = LicenseBundle.message(decode(-1953205140 - -(char) -12528, 1953205140 - (char) -10308, (int) key), messageKey, new Object[0]);
    // The collapse link reuses the same HTML styling as the details pane and is then set to the
    // small font.
    JEditorPane collapseLink = createHtmlPane(htmlKey, collapseText);
    collapseLink.addHyperlinkListener(new HyperlinkHandler(this, showAll, detailsText));
    collapseLink.setFont(JBUI.Fonts.smallFont());

    // Each click flips showAll, makes the details pane's visibility match it and only then
    // notifies listeners; for example, the first click sets showAll to true, shows the details and
    // runs every registered listener.
    ToggleIconLabel detailsToggle = ToggleIconLabel.create(null, AllIcons.General.ArrowDown, toggleKey, (Runnable) () -> {
      showAll.set(!showAll.get());
      detailsText.setVisible(showAll.get());
      listeners.forEach(Runnable::run);
    });

    Box detailsContainer = JBBox.createHorizontalBox();
    detailsContainer.add(detailsToggle);
    detailsContainer.add(collapseLink);

    // The toggle row and the details pane go below the checkboxes, with top insets of 15 and 10.
    this.add(detailsContainer, constraints.nextLine().insetTop(15));
    this.add(detailsText, constraints.nextLine().insetTop(10));
  }

  /**
   * Returns false whenever the tips row was not added, even if the hidden checkbox is selected.
   */
  boolean isTipsSelected(int keyHigh, int keyMiddle, int keyLow) {
    return tipsEnabled && tipsCheckBox.isSelected();
  }

  /**
   * Because subscribed tracks applicable, this is true only for an applicable panel whose main
   * checkbox is selected.
   */
  boolean isSubscriptionChecked(long key) {
    return subscribed && mainCheckBox.isSelected();
  }

  /**
   * The toggle lambda reads the list at click time, so listeners added after construction still
   * run on later toggles.
   */
  void addListener(long key, Runnable listener) {
    this.listeners.add(listener);
  }

  @Nullable
  List collectTips(long key) {
    // Splits the derived key into three ints: bits 32 and up, bits 16 to 31, and bits 0 to 15; for
    // example 0x123456789ABC gives 0x1234, 0x5678 and 0x9ABC.
    long selectionKey = key ^ 0x37c8d0fd71a2L;
    int keyHigh = (int) (selectionKey >>> 32);
    int keyMiddle = (int) (selectionKey << 32 >>> 48);
    int keyLow = (int) (selectionKey << 48 >>> 48);
    long subscriptionKey = key ^ 0x78405fc4489bL;
    // Null marks a panel that is not applicable, which callers can tell apart from an empty list
    // meaning nothing was selected.
    if (!applicable) {
      return null;
    }

    // The list holds zero, one or two entries, with the tips entry always before the subscription
    // entry when both are present.
    List<String> tips = new ArrayList<>();
    if (isTipsSelected(keyHigh, keyMiddle, keyLow)) {
      tips.add(decode(611048340 - 7979, 611048340 + 5777, (int) key));
    }
    if (isSubscriptionChecked(subscriptionKey)) {
      tips.add(decode(611048340 - 7978, 611048340 - 4322, (int) key));
    }
    return tips;
  }

  /**
   * Both HTML panes in the constructor come from here, so their font and colors stay alike.
   */
  private static JEditorPane createHtmlPane(@NlsContexts.DetailedDescription long key, @NlsContexts.DetailedDescription String text) {
    // Uses the same three-way split as collectTips; linkColor puts the parts back together.
    long colorKey = key ^ 0x2cdf83fbdd49L;
    int keyHigh = (int) (colorKey >>> 32);
    int keyMiddle = (int) (colorKey << 32 >>> 48);
    int keyLow = (int) (colorKey << 48 >>> 48);
    JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
    HtmlBuilder builder = new HtmlBuilder();
    // The head element's tag name comes from decode, and it receives raw CSS built from the small
    // font, the disabled label foreground and the link color.
    HtmlChunk.Element style = HtmlChunk.tag(decode(1697880780 + (char) -13069, 1697880780 + (char) -29538, (int) key));
    JBFont font = JBUI.Fonts.smallFont();
    Color labelDisabledForeground = UIUtil.getLabelDisabledForeground();
    JBColor color = linkColor(keyHigh, keyMiddle, keyLow);
    builder.append(style.addRaw(UIUtil.getCssFontDeclaration(font, labelDisabledForeground, color, null)));
    // The text is inserted as raw markup inside the body, so callers must pass well-formed HTML
    // rather than plain text.
    builder.append(HtmlChunk.raw(text).wrapWith(HtmlChunk.body()));
    pane.setText(builder.wrapWith(HtmlChunk.html()).toString());
    return pane;
  }

  @NotNull
  private static JBColor linkColor(int keyHigh, int keyMiddle, int keyLow) {
    // Rebuilds the long from its parts; each shift pair keeps 16 bits of a part in place, so
    // 0x1234, 0x5678 and 0x9ABC give back 0x123456789ABC.
    long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    // Looks up a named theme color and falls back to a JBColor that is RGB 0x2470B3 in light
    // themes and DarculaColors.BLUE in dark ones.
    return JBColor.namedColor(decode(-422569680 - 24127, -422569680 - 9118, (int) key),
      new JBColor(new Color(2388147), DarculaColors.BLUE));
  }

  private static ApplicationInfoEx getApplicationInfo(long key) {
    ApplicationInfo info = null;
    // ApplicationInfo.getInstance needs a running application; the shadow instance is used before
    // one exists, or when the lookup gives null.
    if (ApplicationManager.getApplication() != null) {
      info = ApplicationInfo.getInstance();
    }
    if (info == null) {
      info = ApplicationInfoImpl.getShadowInstance();
    }
    return (ApplicationInfoEx) info;
  }

  // Decrypts an entry of the string table once and caches the result.
  private static String decode(int id, int salt, int key) {
    // The slot comes from the id and the low 16 bits of the key, so the same id with a different
    // key selects a different slot; the result must fall within 0 to 10 for the array accesses to
    // succeed.
    int slot = (id ^ key ^ 0x1a21) & 0xffff;
    // Decoding happens only on a cache miss; later calls for the same slot ignore salt and key.
    if (stringCache[slot] == null) {
      char[] chars = stringTable[slot].toCharArray();
      int shift;
      // The low byte of the entry's first char selects a fixed shift from this table, with the
      // default branch covering 255.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 130;
          break;
        case 1:
          shift = 138;
          break;
        case 2:
          shift = 137;
          break;
        case 3:
          shift = 128;
          break;
        case 4:
          shift = 14;
          break;
        case 5:
          shift = 191;
          break;
        case 6:
          shift = 47;
          break;
        case 7:
          shift = 51;
          break;
        case 8:
          shift = 56;
          break;
        case 9:
          shift = 108;
          break;
        case 10:
          shift = 109;
          break;
        case 11:
          shift = 170;
          break;
        case 12:
          shift = 6;
          break;
        case 13:
          shift = 62;
          break;
        case 14:
          shift = 240;
          break;
        case 15:
          shift = 110;
          break;
        case 16:
          shift = 135;
          break;
        case 17:
          shift = 82;
          break;
        case 18:
          shift = 59;
          break;
        case 19:
          shift = 103;
          break;
        case 20:
          shift = 80;
          break;
        case 21:
          shift = 64;
          break;
        case 22:
          shift = 226;
          break;
        case 23:
          shift = 196;
          break;
        case 24:
          shift = 99;
          break;
        case 25:
          shift = 194;
          break;
        case 26:
          shift = 131;
          break;
        case 27:
          shift = 75;
          break;
        case 28:
          shift = 134;
          break;
        case 29:
          shift = 18;
          break;
        case 30:
          shift = 217;
          break;
        case 31:
          shift = 48;
          break;
        case 32:
          shift = 213;
          break;
        case 33:
          shift = 197;
          break;
        case 34:
          shift = 164;
          break;
        case 35:
          shift = 192;
          break;
        case 36:
          shift = 204;
          break;
        case 37:
          shift = 78;
          break;
        case 38:
          shift = 235;
          break;
        case 39:
          shift = 176;
          break;
        case 40:
          shift = 101;
          break;
        case 41:
          shift = 37;
          break;
        case 42:
          shift = 20;
          break;
        case 43:
          shift = 105;
          break;
        case 44:
          shift = 234;
          break;
        case 45:
          shift = 40;
          break;
        case 46:
          shift = 175;
          break;
        case 47:
          shift = 11;
          break;
        case 48:
          shift = 77;
          break;
        case 49:
          shift = 23;
          break;
        case 50:
          shift = 220;
          break;
        case 51:
          shift = 50;
          break;
        case 52:
          shift = 96;
          break;
        case 53:
          shift = 118;
          break;
        case 54:
          shift = 90;
          break;
        case 55:
          shift = 222;
          break;
        case 56:
          shift = 121;
          break;
        case 57:
          shift = 8;
          break;
        case 58:
          shift = 246;
          break;
        case 59:
          shift = 44;
          break;
        case 60:
          shift = 7;
          break;
        case 61:
          shift = 168;
          break;
        case 62:
          shift = 2;
          break;
        case 63:
          shift = 55;
          break;
        case 64:
          shift = 79;
          break;
        case 65:
          shift = 94;
          break;
        case 66:
          shift = 201;
          break;
        case 67:
          shift = 91;
          break;
        case 68:
          shift = 85;
          break;
        case 69:
          shift = 10;
          break;
        case 70:
          shift = 160;
          break;
        case 71:
          shift = 100;
          break;
        case 72:
          shift = 244;
          break;
        case 73:
          shift = 76;
          break;
        case 74:
          shift = 250;
          break;
        case 75:
          shift = 127;
          break;
        case 76:
          shift = 38;
          break;
        case 77:
          shift = 161;
          break;
        case 78:
          shift = 61;
          break;
        case 79:
          shift = 178;
          break;
        case 80:
          shift = 203;
          break;
        case 81:
          shift = 93;
          break;
        case 82:
          shift = 232;
          break;
        case 83:
          shift = 198;
          break;
        case 84:
          shift = 254;
          break;
        case 85:
          shift = 4;
          break;
        case 86:
          shift = 163;
          break;
        case 87:
          shift = 116;
          break;
        case 88:
          shift = 35;
          break;
        case 89:
          shift = 205;
          break;
        case 90:
          shift = 25;
          break;
        case 91:
          shift = 52;
          break;
        case 92:
          shift = 117;
          break;
        case 93:
          shift = 66;
          break;
        case 94:
          shift = 206;
          break;
        case 95:
          shift = 73;
          break;
        case 96:
          shift = 154;
          break;
        case 97:
          shift = 159;
          break;
        case 98:
          shift = 27;
          break;
        case 99:
          shift = 157;
          break;
        case 100:
          shift = 68;
          break;
        case 101:
          shift = 202;
          break;
        case 102:
          shift = 162;
          break;
        case 103:
          shift = 151;
          break;
        case 104:
          shift = 216;
          break;
        case 105:
          shift = 173;
          break;
        case 106:
          shift = 242;
          break;
        case 107:
          shift = 120;
          break;
        case 108:
          shift = 53;
          break;
        case 109:
          shift = 46;
          break;
        case 110:
          shift = 150;
          break;
        case 111:
          shift = 188;
          break;
        case 112:
          shift = 104;
          break;
        case 113:
          shift = 215;
          break;
        case 114:
          shift = 252;
          break;
        case 115:
          shift = 13;
          break;
        case 116:
          shift = 124;
          break;
        case 117:
          shift = 0;
          break;
        case 118:
          shift = 225;
          break;
        case 119:
          shift = 251;
          break;
        case 120:
          shift = 189;
          break;
        case 121:
          shift = 88;
          break;
        case 122:
          shift = 33;
          break;
        case 123:
          shift = 249;
          break;
        case 124:
          shift = 58;
          break;
        case 125:
          shift = 142;
          break;
        case 126:
          shift = 106;
          break;
        case 127:
          shift = 65;
          break;
        case 128:
          shift = 146;
          break;
        case 129:
          shift = 26;
          break;
        case 130:
          shift = 238;
          break;
        case 131:
          shift = 241;
          break;
        case 132:
          shift = 144;
          break;
        case 133:
          shift = 70;
          break;
        case 134:
          shift = 208;
          break;
        case 135:
          shift = 29;
          break;
        case 136:
          shift = 141;
          break;
        case 137:
          shift = 179;
          break;
        case 138:
          shift = 83;
          break;
        case 139:
          shift = 174;
          break;
        case 140:
          shift = 255;
          break;
        case 141:
          shift = 158;
          break;
        case 142:
          shift = 221;
          break;
        case 143:
          shift = 126;
          break;
        case 144:
          shift = 34;
          break;
        case 145:
          shift = 183;
          break;
        case 146:
          shift = 187;
          break;
        case 147:
          shift = 185;
          break;
        case 148:
          shift = 190;
          break;
        case 149:
          shift = 67;
          break;
        case 150:
          shift = 182;
          break;
        case 151:
          shift = 145;
          break;
        case 152:
          shift = 111;
          break;
        case 153:
          shift = 229;
          break;
        case 154:
          shift = 16;
          break;
        case 155:
          shift = 119;
          break;
        case 156:
          shift = 107;
          break;
        case 157:
          shift = 30;
          break;
        case 158:
          shift = 200;
          break;
        case 159:
          shift = 207;
          break;
        case 160:
          shift = 230;
          break;
        case 161:
          shift = 43;
          break;
        case 162:
          shift = 71;
          break;
        case 163:
          shift = 153;
          break;
        case 164:
          shift = 69;
          break;
        case 165:
          shift = 211;
          break;
        case 166:
          shift = 253;
          break;
        case 167:
          shift = 57;
          break;
        case 168:
          shift = 3;
          break;
        case 169:
          shift = 84;
          break;
        case 170:
          shift = 42;
          break;
        case 171:
          shift = 97;
          break;
        case 172:
          shift = 181;
          break;
        case 173:
          shift = 243;
          break;
        case 174:
          shift = 224;
          break;
        case 175:
          shift = 113;
          break;
        case 176:
          shift = 49;
          break;
        case 177:
          shift = 227;
          break;
        case 178:
          shift = 15;
          break;
        case 179:
          shift = 239;
          break;
        case 180:
          shift = 214;
          break;
        case 181:
          shift = 166;
          break;
        case 182:
          shift = 72;
          break;
        case 183:
          shift = 32;
          break;
        case 184:
          shift = 19;
          break;
        case 185:
          shift = 139;
          break;
        case 186:
          shift = 125;
          break;
        case 187:
          shift = 165;
          break;
        case 188:
          shift = 92;
          break;
        case 189:
          shift = 209;
          break;
        case 190:
          shift = 172;
          break;
        case 191:
          shift = 41;
          break;
        case 192:
          shift = 143;
          break;
        case 193:
          shift = 186;
          break;
        case 194:
          shift = 86;
          break;
        case 195:
          shift = 129;
          break;
        case 196:
          shift = 123;
          break;
        case 197:
          shift = 102;
          break;
        case 198:
          shift = 22;
          break;
        case 199:
          shift = 63;
          break;
        case 200:
          shift = 39;
          break;
        case 201:
          shift = 36;
          break;
        case 202:
          shift = 114;
          break;
        case 203:
          shift = 180;
          break;
        case 204:
          shift = 21;
          break;
        case 205:
          shift = 87;
          break;
        case 206:
          shift = 193;
          break;
        case 207:
          shift = 1;
          break;
        case 208:
          shift = 112;
          break;
        case 209:
          shift = 54;
          break;
        case 210:
          shift = 218;
          break;
        case 211:
          shift = 210;
          break;
        case 212:
          shift = 28;
          break;
        case 213:
          shift = 95;
          break;
        case 214:
          shift = 236;
          break;
        case 215:
          shift = 237;
          break;
        case 216:
          shift = 12;
          break;
        case 217:
          shift = 74;
          break;
        case 218:
          shift = 167;
          break;
        case 219:
          shift = 184;
          break;
        case 220:
          shift = 231;
          break;
        case 221:
          shift = 133;
          break;
        case 222:
          shift = 98;
          break;
        case 223:
          shift = 148;
          break;
        case 224:
          shift = 45;
          break;
        case 225:
          shift = 247;
          break;
        case 226:
          shift = 17;
          break;
        case 227:
          shift = 81;
          break;
        case 228:
          shift = 228;
          break;
        case 229:
          shift = 140;
          break;
        case 230:
          shift = 169;
          break;
        case 231:
          shift = 147;
          break;
        case 232:
          shift = 245;
          break;
        case 233:
          shift = 89;
          break;
        case 234:
          shift = 115;
          break;
        case 235:
          shift = 155;
          break;
        case 236:
          shift = 152;
          break;
        case 237:
          shift = 136;
          break;
        case 238:
          shift = 9;
          break;
        case 239:
          shift = 171;
          break;
        case 240:
          shift = 60;
          break;
        case 241:
          shift = 233;
          break;
        case 242:
          shift = 199;
          break;
        case 243:
          shift = 156;
          break;
        case 244:
          shift = 195;
          break;
        case 245:
          shift = 219;
          break;
        case 246:
          shift = 24;
          break;
        case 247:
          shift = 212;
          break;
        case 248:
          shift = 31;
          break;
        case 249:
          shift = 248;
          break;
        case 250:
          shift = 223;
          break;
        case 251:
          shift = 5;
          break;
        case 252:
          shift = 122;
          break;
        case 253:
          shift = 132;
          break;
        case 254:
          shift = 149;
          break;
        default:
          shift = 177;
          break;
      }
      // Both starting keys come from salt XOR key, less the shift, wrapped into 0 to 255; for
      // example a low byte of 10 with a shift of 130 gives 10 - 130 = -120, which becomes 136.
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key uses bits 8 to 15 of the mixed value, with the same subtract-and-wrap
      // rule.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys, so each key depends only on the chars at
      // its own parity.
      for (int index = 0; index < chars.length; index++) {
        char c = chars[index];
        if (index % 2 == 0) {
          chars[index] = (char) (c ^ evenKey);
          // After each char the key is rotated right by 3 within 8 bits and XORed with the decoded
          // char; for example a key of 136, 0x88, rotates to 0x11, then the XOR with the char is
          // masked back to 8 bits.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // The decoded string is interned and stored so that every later call for this slot returns
      // the same instance.
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }
}
