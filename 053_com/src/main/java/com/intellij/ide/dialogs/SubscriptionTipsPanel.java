/*
 * Builds a Swing panel with up to two checkboxes, a row holding a disclosure button beside a short
 * HTML text, and a longer HTML description that starts hidden and is shown or hidden by the
 * button. The constructor decides once, from license checks, application info and whether
 * InProductNotifier.getKey() returns a value, which checkboxes exist, and records this in three
 * flags. isSubscribed, areTipsEnabled and collectItems later read those flags and the checkbox
 * states. Every numeric key is XORed with constants to derive further keys. All visible text comes
 * from decodeString, which reads a string table that the static initializer unpacks at class load.
 */
package com.intellij.ide.dialogs;

import com.intellij.icons.AllIcons;
import com.intellij.ide.license.LicenseType;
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
  /**
   * Labelled with the upgrade text for the license type; it is added to the panel only when key >=
   * 0, a notifier key exists and tipsSupported holds, and isSubscribed reads its selection only in
   * that same setup.
   */
  private final JCheckBox subscriptionCheckBox;
  private final JCheckBox tipsCheckBox;

  /**
   * True only once subscriptionCheckBox has been added; isSubscribed returns this flag unchanged
   * whenever its own key or notifier condition fails.
   */
  private boolean subscriptionPending;
  /**
   * True only once tipsCheckBox has been added; areTipsEnabled starts from this flag the same way
   * isSubscribed starts from subscriptionPending.
   */
  private boolean tipsAvailable;
  /**
   * Set by the constructor only when the license or request check passes; while false,
   * collectItems returns null instead of a list.
   */
  private boolean tipsEnabled;

  /**
   * Run, in the order they were registered, each time the disclosure button's action fires; filled
   * only through invokeLater.
   */
  private final List<Runnable> callbacks;

  /**
   * An early return leaves the panel with no components and all three flags false, so collectItems
   * will return null for it.
   */
  SubscriptionTipsPanel(AppSettings appSettings, long key, LicenseType licenseType) {
    super(new GridBagLayout());

    // Two derived keys are split into bits 32 and up, bits 16 to 31, and bits 0 to 15 to fit the
    // (int, short, int) parameters of getLicensedTo and getApplicationInfo; for 0x1234_5678_9ABC
    // the parts are 0x1234, 0x5678 and 0x9ABC.
    long messageKey = key ^ 0x2007176bf30L;
    long licensedToKey = key ^ 0x38b7aee3047L;
    int licensedToKeyHigh = (int) (licensedToKey >>> 32);
    int licensedToKeyMid = (int) (licensedToKey << 32 >>> 48);
    int licensedToKeyLow = (int) (licensedToKey << 48 >>> 48);
    long appInfoKey = key ^ 0x44cd6147b894L;
    int appInfoKeyHigh = (int) (appInfoKey >>> 32);
    int appInfoKeyMid = (int) (appInfoKey << 32 >>> 48);
    int appInfoKeyLow = (int) (appInfoKey << 48 >>> 48);
    long tipsRequestKey = key ^ 0x5a0602efac17L;
    long htmlPaneKey = key ^ 0x1317a3ad7b4cL;
    long expandButtonKey = key ^ 0x7f0fa07374L;

    // These assignments come before any early return, so each return below leaves the flags false
    // and callbacks empty but non-null.
    subscriptionPending = false;
    String notifierKey = InProductNotifier.getKey();
    tipsAvailable = false;
    tipsEnabled = false;
    callbacks = new ArrayList<>();

    // Both checkbox labels go through Usages.implode with the same messageKey; only the
    // subscription label gets an argument, the upgrade text for this license type.
    String subscribeText = Usages
      .implode(decodeString(-300543510 - 1203, -300543510 - -2426, (int) key), messageKey,
               new Object[]{appSettings.getUpgradeText(licenseType)});
    subscriptionCheckBox = new JCheckBox(subscribeText);

    String tipsText = Usages.implode(decodeString(-300543510 - 1206, 300543510 - 1220, (int) key), messageKey, new Object[0]);
    tipsCheckBox = new JCheckBox(tipsText);

    // Stays true unless the application-info branch below replaces it, so on the other paths the
    // subscription checkbox is still added.
    boolean tipsSupported = true;
    // True when appSettings reports the same license type as the one this panel was built for.
    boolean subscribedLicense =
      licenseType.equals(appSettings.getLicensedTo(licensedToKeyHigh, (short) licensedToKeyMid, licensedToKeyLow));
    if (notifierKey != null && subscribedLicense) {
      var appInfo = getApplicationInfo(appInfoKeyHigh, (short) appInfoKeyMid, appInfoKeyLow);
      // With key <= 0 neither the form check nor the tipsEnabled assignment runs, so the layout is
      // still built but collectItems will return null.
      if (key > 0) {
        // Without a subscription form the panel stays empty
        if (appInfo.getSubscriptionFormId() == null) {
          return;
        }
        // A false value here makes the layout show only the tips checkbox and leaves
        // subscriptionPending false.
        tipsSupported = appInfo.areSubscriptionTipsAvailable();
        tipsEnabled = true;
      }
    }
    else {
      // With no notifier key the license comparison above still decides; otherwise a pending tips
      // request for this license type decides.
      if (notifierKey != null) {
        subscribedLicense = appSettings.isTipsSubscriptionRequested(licenseType, tipsRequestKey);
      }
      if (!subscribedLicense) {
        return;
      }
      tipsEnabled = true;
    }

    // Every row spans the full width and is anchored top-left; each add call below starts a new
    // row through nextLine.
    GridBag bag = new GridBag()
      .setDefaultAnchor(GridBagConstraints.NORTHWEST)
      .setDefaultWeightX(1.0)
      .setDefaultFill(GridBagConstraints.HORIZONTAL);

    // Starts as the notifier key itself; when key < 0 this value, possibly null, reaches
    // createHtmlPane unchanged.
    String descriptionText = notifierKey;
    if (key >= 0) {
      // Checkboxes are added only when a notifier key exists, so a panel without one shows just
      // the disclosure row and the description.
      if (descriptionText != null) {
        if (tipsSupported) {
          add(subscriptionCheckBox, bag.nextLine().insetBottom(15));
          subscriptionPending = true;
        }
        add(tipsCheckBox, bag.nextLine());
        tipsAvailable = true;
      }
      // For key >= 0 the hidden description always shows the decoded text, whether or not the
      // checkboxes were added.
      descriptionText = Usages.implode(decodeString(-300543510 - 1205, -300543510 - -26283, (int) key), messageKey, new Object[0]);
    }

    // The longer description is hidden until the disclosure action makes it visible; links in it
    // go to BrowserHyperlinkListener.
    var tipsDescription = createHtmlPane(descriptionText, htmlPaneKey);
    tipsDescription.addHyperlinkListener(new BrowserHyperlinkListener());
    tipsDescription.setVisible(false);

    // A mutable holder is needed because the lambda below can only capture effectively final
    // locals; the same flag is also handed to TipsLinkListener, so both share one disclosure
    // state.
    var tipsDisclosure = new AtomicBoolean(false);
    var tipsDescriptionExpanded =
      Usages.implode(decodeString(-300543510 - 1208, 300543510 - 455, (int) key), messageKey, new Object[0]);
    // Both panes go through createHtmlPane with the same key, so they share the font and
    // link-color CSS; this one is then set to the small font.
    var tipsDescriptionExpandedPane =
      createHtmlPane(tipsDescriptionExpanded, htmlPaneKey);
    // TipsLinkListener receives this panel, the shared disclosure flag and the hidden pane.
    tipsDescriptionExpandedPane.addHyperlinkListener(new TipsLinkListener(this, tipsDisclosure, tipsDescription));
    tipsDescriptionExpandedPane.setFont(JBUI.Fonts.smallFont());

    var disclosure = ExpandButton.create(
      null,
      AllIcons.General.ArrowDown,
      expandButtonKey,
      () -> {
        // The notifier key is read again on every press, not taken from the constructor.
        var notifierKeyNow = InProductNotifier.getKey();
        var tipsDisclosedNow = tipsDisclosure.get();
        // The state flips only when a notifier key exists; otherwise it stays as is, but
        // visibility is still reapplied and the callbacks still run.
        if (notifierKeyNow != null) {
          tipsDisclosedNow = !tipsDisclosedNow;
        }
        tipsDisclosure.set(tipsDisclosedNow);
        // Reads the flag back so that the visibility set just below matches whatever the shared
        // holder now stores.
        tipsDisclosedNow = tipsDisclosure.get();
        tipsDescription.setVisible(tipsDisclosedNow);

        for (var callback : callbacks) {
          callback.run();
        }
      }
    );

    // Lays out the disclosure button and the short HTML text side by side; the row sits 15 pixels
    // below the checkboxes and the description 10 pixels below that row.
    Box vbox = JBBox.createHorizontalBox();
    vbox.add(disclosure);
    vbox.add(tipsDescriptionExpandedPane);
    add(vbox, bag.nextLine().insetTop(15));
    add(tipsDescription, bag.nextLine().insetTop(10));
  }

  @NotNull
  private static JBColor getLinkColor(long key) {
    // Looks up a themed color by a decoded name; if none is registered, it falls back to a JBColor
    // pairing a fixed RGB value for light themes with DarculaColors.BLUE for dark ones.
    return JBColor.namedColor(decodeString(-169604580 - 30639, 169604580 + 20981, (int) key),
                              new JBColor(new Color(2388147), DarculaColors.BLUE));
  }

  /**
   * Returns the checkbox selection only when key >= 0, a notifier key exists and the checkbox was
   * added; otherwise it returns subscriptionPending, so a panel without the checkbox always yields
   * false.
   */
  boolean isSubscribed(long key) {
    String notifierKey = InProductNotifier.getKey();
    boolean result = subscriptionPending;
    if (key >= 0 && notifierKey != null && result) {
      result = subscriptionCheckBox.isSelected();
    }
    return result;
  }

  /**
   * Same scheme as isSubscribed, but the key must be strictly positive, so a key of 0 returns
   * tipsAvailable rather than the selection.
   */
  boolean areTipsEnabled(long key) {
    String notifierKey = InProductNotifier.getKey();
    boolean result = tipsAvailable;
    if (key > 0 && notifierKey != null && result) {
      result = tipsCheckBox.isSelected();
    }

    return result;
  }

  /**
   * Only appends to callbacks; the runnable runs later, once per press of the disclosure button,
   * after any registered before it.
   */
  void invokeLater(Runnable runnable, long key) {
    callbacks.add(runnable);
  }

  @Nullable
  List collectItems(int keyHigh, short keyMid, int keyLow) {
    // Reassembles a 64-bit key from the same split the constructor makes: 0x1234, (short) 0x5678
    // and 0x9ABC give 0x1234_5678_9ABC. The mid part is shifted left by 48 and then logically
    // right by 32, which drops the sign extension of a negative short.
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;

    long subscriptionKey = key ^ 0x324a4af496c3L;
    long tipsKey = key ^ 0x31c97aeda7b8L;

    String notifierKey = InProductNotifier.getKey();
    // Null means the constructor never enabled tips; an empty list means it did but nothing was
    // chosen.
    if (!tipsEnabled) {
      return null;
    }

    var result = new ArrayList<>();

    // If the branch below is skipped, this subscription result alone decides whether the second
    // item is added.
    boolean selected = isSubscribed(subscriptionKey);
    // Inside this branch the first item is added for a subscription, and selected is then replaced
    // by the tips result; with both true the list ends up with two entries.
    if (keyLow >= 0 && notifierKey != null) {
      if (selected) {
        result.add(decodeString(1013302170 - 25498, 1013302170 - 32323, (int) key));
      }
      selected = areTipsEnabled(tipsKey);
    }

    // Without a notifier key the list returns before the second item, which can leave it empty.
    if (notifierKey == null || !selected) {
      return result;
    }
    result.add(decodeString(1013302170 - 25495, -1013302170 - -28420, (int) key));

    return result;
  }

  private static JEditorPane createHtmlPane(
    @NlsContexts.DetailedDescription String htmlBody,
    long key
  ) {
    // The color key is derived from the pane key, so every pane built with the same key gets the
    // same link color.
    long colorKey = key ^ 0x6a00b858e417L;

    var pane = new SwingHelper.HtmlViewerBuilder().create();
    // Wraps a tag holding raw CSS (small font, disabled label foreground, themed link color) and
    // the body inserted as raw, unescaped HTML into one html element, then sets the resulting
    // string as the pane text.
    var htmlCode = new HtmlBuilder()
      .append(HtmlChunk.tag(decodeString(1304146500 - 15303, -1304146500 - -(char) -31184, (int) key))
                .addRaw(UIUtil.getCssFontDeclaration(JBUI.Fonts.smallFont(), UIUtil.getLabelDisabledForeground(),
                                                     getLinkColor(colorKey), null)))
      .append(HtmlChunk.raw(
        htmlBody).wrapWith(HtmlChunk.body()))
      .wrapWith(HtmlChunk.html())
      .toString();

    pane.setText(htmlCode);

    return pane;
  }

  /**
   * Prefers the running application's info; without an application it falls back to the shadow
   * instance only when a notifier key exists, and otherwise returns null.
   */
  private static ApplicationInfoEx getApplicationInfo(int keyHigh, short keyMid, int keyLow) {
    String notifierKey = InProductNotifier.getKey();
    ApplicationInfo appInfo = null;
    if (ApplicationManager.getApplication() != null) {
      appInfo = ApplicationInfo.getInstance();
    }
    if (notifierKey != null && appInfo == null) {
      appInfo = ApplicationInfoImpl.getShadowInstance();
    }
    return (ApplicationInfoEx) appInfo;
  }

  // Decodes an entry of the string table once and caches the result
  private static String decodeString(int v0, int v1, int k) {
    // Only the low 16 bits select the entry, and the result must fall between 0 and 10, the size
    // of both tables, or the array access throws.
    int mask = ((v0 ^ k ^ 0xffff98ed) & 0xffff);
    if (decodedStrings[mask] == null) {
      char[] chars = encodedStrings[mask].toCharArray();
      // The low byte of the entry's first char selects key0 through the fixed 256-case table
      // below; that char is itself decoded and kept as position 0 of the result.
      int key = chars[0];
      int key0 = 0;
      switch (key & 0xff) {
        case 0:
          key0 = 172;
          break;
        case 1:
          key0 = 10;
          break;
        case 2:
          key0 = 171;
          break;
        case 3:
          key0 = 128;
          break;
        case 4:
          key0 = 112;
          break;
        case 5:
          key0 = 14;
          break;
        case 6:
          key0 = 192;
          break;
        case 7:
          key0 = 207;
          break;
        case 8:
          key0 = 240;
          break;
        case 9:
          key0 = 6;
          break;
        case 10:
          key0 = 86;
          break;
        case 11:
          key0 = 122;
          break;
        case 12:
          key0 = 2;
          break;
        case 13:
          key0 = 184;
          break;
        case 14:
          key0 = 28;
          break;
        case 15:
          key0 = 211;
          break;
        case 16:
          key0 = 38;
          break;
        case 17:
          key0 = 68;
          break;
        case 18:
          key0 = 142;
          break;
        case 19:
          key0 = 21;
          break;
        case 20:
          key0 = 197;
          break;
        case 21:
          key0 = 84;
          break;
        case 22:
          key0 = 166;
          break;
        case 23:
          key0 = 44;
          break;
        case 24:
          key0 = 246;
          break;
        case 25:
          key0 = 16;
          break;
        case 26:
          key0 = 235;
          break;
        case 27:
          key0 = 51;
          break;
        case 28:
          key0 = 157;
          break;
        case 29:
          key0 = 75;
          break;
        case 30:
          key0 = 26;
          break;
        case 31:
          key0 = 120;
          break;
        case 32:
          key0 = 141;
          break;
        case 33:
          key0 = 253;
          break;
        case 34:
          key0 = 164;
          break;
        case 35:
          key0 = 241;
          break;
        case 36:
          key0 = 149;
          break;
        case 37:
          key0 = 25;
          break;
        case 38:
          key0 = 214;
          break;
        case 39:
          key0 = 9;
          break;
        case 40:
          key0 = 198;
          break;
        case 41:
          key0 = 116;
          break;
        case 42:
          key0 = 165;
          break;
        case 43:
          key0 = 109;
          break;
        case 44:
          key0 = 103;
          break;
        case 45:
          key0 = 94;
          break;
        case 46:
          key0 = 202;
          break;
        case 47:
          key0 = 239;
          break;
        case 48:
          key0 = 234;
          break;
        case 49:
          key0 = 15;
          break;
        case 50:
          key0 = 74;
          break;
        case 51:
          key0 = 127;
          break;
        case 52:
          key0 = 48;
          break;
        case 53:
          key0 = 191;
          break;
        case 54:
          key0 = 80;
          break;
        case 55:
          key0 = 177;
          break;
        case 56:
          key0 = 174;
          break;
        case 57:
          key0 = 69;
          break;
        case 58:
          key0 = 176;
          break;
        case 59:
          key0 = 215;
          break;
        case 60:
          key0 = 229;
          break;
        case 61:
          key0 = 1;
          break;
        case 62:
          key0 = 118;
          break;
        case 63:
          key0 = 230;
          break;
        case 64:
          key0 = 41;
          break;
        case 65:
          key0 = 43;
          break;
        case 66:
          key0 = 4;
          break;
        case 67:
          key0 = 57;
          break;
        case 68:
          key0 = 144;
          break;
        case 69:
          key0 = 219;
          break;
        case 70:
          key0 = 24;
          break;
        case 71:
          key0 = 226;
          break;
        case 72:
          key0 = 111;
          break;
        case 73:
          key0 = 179;
          break;
        case 74:
          key0 = 56;
          break;
        case 75:
          key0 = 181;
          break;
        case 76:
          key0 = 175;
          break;
        case 77:
          key0 = 245;
          break;
        case 78:
          key0 = 254;
          break;
        case 79:
          key0 = 92;
          break;
        case 80:
          key0 = 36;
          break;
        case 81:
          key0 = 224;
          break;
        case 82:
          key0 = 187;
          break;
        case 83:
          key0 = 193;
          break;
        case 84:
          key0 = 93;
          break;
        case 85:
          key0 = 87;
          break;
        case 86:
          key0 = 242;
          break;
        case 87:
          key0 = 104;
          break;
        case 88:
          key0 = 45;
          break;
        case 89:
          key0 = 159;
          break;
        case 90:
          key0 = 161;
          break;
        case 91:
          key0 = 46;
          break;
        case 92:
          key0 = 3;
          break;
        case 93:
          key0 = 208;
          break;
        case 94:
          key0 = 146;
          break;
        case 95:
          key0 = 115;
          break;
        case 96:
          key0 = 107;
          break;
        case 97:
          key0 = 96;
          break;
        case 98:
          key0 = 60;
          break;
        case 99:
          key0 = 180;
          break;
        case 100:
          key0 = 137;
          break;
        case 101:
          key0 = 88;
          break;
        case 102:
          key0 = 27;
          break;
        case 103:
          key0 = 251;
          break;
        case 104:
          key0 = 50;
          break;
        case 105:
          key0 = 19;
          break;
        case 106:
          key0 = 167;
          break;
        case 107:
          key0 = 189;
          break;
        case 108:
          key0 = 227;
          break;
        case 109:
          key0 = 162;
          break;
        case 110:
          key0 = 238;
          break;
        case 111:
          key0 = 31;
          break;
        case 112:
          key0 = 218;
          break;
        case 113:
          key0 = 42;
          break;
        case 114:
          key0 = 59;
          break;
        case 115:
          key0 = 150;
          break;
        case 116:
          key0 = 170;
          break;
        case 117:
          key0 = 62;
          break;
        case 118:
          key0 = 186;
          break;
        case 119:
          key0 = 129;
          break;
        case 120:
          key0 = 143;
          break;
        case 121:
          key0 = 123;
          break;
        case 122:
          key0 = 140;
          break;
        case 123:
          key0 = 156;
          break;
        case 124:
          key0 = 231;
          break;
        case 125:
          key0 = 72;
          break;
        case 126:
          key0 = 158;
          break;
        case 127:
          key0 = 105;
          break;
        case 128:
          key0 = 17;
          break;
        case 129:
          key0 = 95;
          break;
        case 130:
          key0 = 196;
          break;
        case 131:
          key0 = 153;
          break;
        case 132:
          key0 = 182;
          break;
        case 133:
          key0 = 201;
          break;
        case 134:
          key0 = 249;
          break;
        case 135:
          key0 = 126;
          break;
        case 136:
          key0 = 212;
          break;
        case 137:
          key0 = 12;
          break;
        case 138:
          key0 = 53;
          break;
        case 139:
          key0 = 168;
          break;
        case 140:
          key0 = 236;
          break;
        case 141:
          key0 = 89;
          break;
        case 142:
          key0 = 222;
          break;
        case 143:
          key0 = 185;
          break;
        case 144:
          key0 = 223;
          break;
        case 145:
          key0 = 225;
          break;
        case 146:
          key0 = 200;
          break;
        case 147:
          key0 = 188;
          break;
        case 148:
          key0 = 98;
          break;
        case 149:
          key0 = 228;
          break;
        case 150:
          key0 = 206;
          break;
        case 151:
          key0 = 106;
          break;
        case 152:
          key0 = 145;
          break;
        case 153:
          key0 = 102;
          break;
        case 154:
          key0 = 217;
          break;
        case 155:
          key0 = 199;
          break;
        case 156:
          key0 = 108;
          break;
        case 157:
          key0 = 34;
          break;
        case 158:
          key0 = 210;
          break;
        case 159:
          key0 = 247;
          break;
        case 160:
          key0 = 209;
          break;
        case 161:
          key0 = 154;
          break;
        case 162:
          key0 = 23;
          break;
        case 163:
          key0 = 33;
          break;
        case 164:
          key0 = 135;
          break;
        case 165:
          key0 = 204;
          break;
        case 166:
          key0 = 83;
          break;
        case 167:
          key0 = 67;
          break;
        case 168:
          key0 = 22;
          break;
        case 169:
          key0 = 194;
          break;
        case 170:
          key0 = 66;
          break;
        case 171:
          key0 = 61;
          break;
        case 172:
          key0 = 136;
          break;
        case 173:
          key0 = 49;
          break;
        case 174:
          key0 = 30;
          break;
        case 175:
          key0 = 91;
          break;
        case 176:
          key0 = 11;
          break;
        case 177:
          key0 = 125;
          break;
        case 178:
          key0 = 151;
          break;
        case 179:
          key0 = 152;
          break;
        case 180:
          key0 = 35;
          break;
        case 181:
          key0 = 195;
          break;
        case 182:
          key0 = 133;
          break;
        case 183:
          key0 = 71;
          break;
        case 184:
          key0 = 52;
          break;
        case 185:
          key0 = 131;
          break;
        case 186:
          key0 = 73;
          break;
        case 187:
          key0 = 13;
          break;
        case 188:
          key0 = 78;
          break;
        case 189:
          key0 = 117;
          break;
        case 190:
          key0 = 32;
          break;
        case 191:
          key0 = 203;
          break;
        case 192:
          key0 = 248;
          break;
        case 193:
          key0 = 243;
          break;
        case 194:
          key0 = 100;
          break;
        case 195:
          key0 = 114;
          break;
        case 196:
          key0 = 37;
          break;
        case 197:
          key0 = 221;
          break;
        case 198:
          key0 = 79;
          break;
        case 199:
          key0 = 64;
          break;
        case 200:
          key0 = 147;
          break;
        case 201:
          key0 = 119;
          break;
        case 202:
          key0 = 220;
          break;
        case 203:
          key0 = 255;
          break;
        case 204:
          key0 = 81;
          break;
        case 205:
          key0 = 169;
          break;
        case 206:
          key0 = 58;
          break;
        case 207:
          key0 = 113;
          break;
        case 208:
          key0 = 20;
          break;
        case 209:
          key0 = 65;
          break;
        case 210:
          key0 = 134;
          break;
        case 211:
          key0 = 5;
          break;
        case 212:
          key0 = 8;
          break;
        case 213:
          key0 = 160;
          break;
        case 214:
          key0 = 99;
          break;
        case 215:
          key0 = 139;
          break;
        case 216:
          key0 = 76;
          break;
        case 217:
          key0 = 213;
          break;
        case 218:
          key0 = 178;
          break;
        case 219:
          key0 = 252;
          break;
        case 220:
          key0 = 97;
          break;
        case 221:
          key0 = 148;
          break;
        case 222:
          key0 = 183;
          break;
        case 223:
          key0 = 77;
          break;
        case 224:
          key0 = 55;
          break;
        case 225:
          key0 = 82;
          break;
        case 226:
          key0 = 130;
          break;
        case 227:
          key0 = 63;
          break;
        case 228:
          key0 = 7;
          break;
        case 229:
          key0 = 190;
          break;
        case 230:
          key0 = 216;
          break;
        case 231:
          key0 = 121;
          break;
        case 232:
          key0 = 0;
          break;
        case 233:
          key0 = 173;
          break;
        case 234:
          key0 = 110;
          break;
        case 235:
          key0 = 47;
          break;
        case 236:
          key0 = 132;
          break;
        case 237:
          key0 = 39;
          break;
        case 238:
          key0 = 155;
          break;
        case 239:
          key0 = 163;
          break;
        case 240:
          key0 = 124;
          break;
        case 241:
          key0 = 244;
          break;
        case 242:
          key0 = 237;
          break;
        case 243:
          key0 = 29;
          break;
        case 244:
          key0 = 54;
          break;
        case 245:
          key0 = 205;
          break;
        case 246:
          key0 = 18;
          break;
        case 247:
          key0 = 233;
          break;
        case 248:
          key0 = 90;
          break;
        case 249:
          key0 = 70;
          break;
        case 250:
          key0 = 138;
          break;
        case 251:
          key0 = 250;
          break;
        case 252:
          key0 = 101;
          break;
        case 253:
          key0 = 232;
          break;
        case 254:
          key0 = 85;
          break;
        case 255:
          key0 = 40;
          break;
      }
      // The low and high bytes of v1 ^ k, each reduced by key0 and wrapped into 0 to 255: a byte
      // of 5 minus 10 gives -5, which becomes 251.
      int loKey = ((v1 ^ k) & 0xff) - key0;
      if (loKey < 0) {
        loKey += 256;
      }
      int hiKey = (((v1 ^ k) & 0xffff) >>> 8) - key0;
      if (hiKey < 0) {
        hiKey += 256;
      }
      // Even positions use loKey and odd positions use hiKey; since both stay in 0 to 255, only
      // the low byte of each char changes.
      for (int i1 = 0; i1 < chars.length; i1++) {
        chars[i1] = (char) (chars[i1] ^ ((i1 % 2 == 0) ? loKey : hiKey));
        if (i1 % 2 == 0) {
          // Rotates the 8-bit key right by 3 and mixes in the char just decoded, so each
          // position's key depends on all earlier chars of the same parity.
          loKey = ((loKey >>> 3) | (loKey << 5)) ^ chars[i1];
          loKey = loKey & 0xff;
        } else {
          hiKey = ((hiKey >>> 3) | (hiKey << 5)) ^ chars[i1];
          hiKey = hiKey & 0xff;
        }
      }
      // Cached per index, so later calls with the same index return the same interned instance
      // without decoding again.
      decodedStrings[mask] = new String(chars).intern();
    }
    return decodedStrings[mask];
  }

  /**
   * Filled only by the static initializer; each entry's first char selects its key0 in
   * decodeString.
   */
  private static final String[] encodedStrings;
  /**
   * Null entries mark indexes that decodeString has not decoded yet.
   */
  private static final String[] decodedStrings = new String[11];

  // Unpacks the string table from two packed parts; every chunk is prefixed by its length
  static {
    // Holds 11 chunks in total across both parts; int0 counts the chunks stored so far.
    String[] strings1 = new String[11];
    int int0 = 0;
    String string0 = "";
    int length = "".length();
    int int2 = 21;
    int int1 = -1;
    // Each part has its own salt and starting chunk length; the second part starts with 22 and
    // salt 123.
    int salt = 33;
    boolean secondPart = false;
    for (;;) {
      int1++;
      // Reads the chunk of int2 chars that follows the current position; int1 first moves past the
      // length char.
      String string1 = string0.substring(int1, int1 + int2);
      char[] chars = string1.toCharArray();
      int int5 = 0;
      do {
        int mask;
        // The mask cycles every 7 chars and is combined with the part's salt, so the same char
        // value at different positions decodes differently.
        switch (int5 % 7) {
          case 0:
            mask = 75;
            break;
          case 1:
            mask = 32;
            break;
          case 2:
            mask = 35;
            break;
          case 3:
            mask = 25;
            break;
          case 4:
            mask = 85;
            break;
          case 5:
            mask = 13;
            break;
          default:
            mask = 47;
            break;
        }
        chars[int5] = (char) (chars[int5] ^ (salt ^ mask));
        int5++;
      } while (int5 < chars.length);
      strings1[int0++] = new String(chars).intern();
      // After skipping the chunk, the char at the new position, if any remains, gives the next
      // chunk's length.
      int1 += int2;
      if (int1 < length) {
        int2 = string0.charAt(int1);
        continue;
      }
      // Ends after the second part; after the first part, the state is reset for the second.
      if (secondPart) {
        break;
      }
      string0 = "";
      length = "".length();
      int2 = 22;
      int1 = -1;
      salt = 123;
      secondPart = true;
    }
    encodedStrings = strings1;
  }
}
