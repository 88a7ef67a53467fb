/*
 * Builds a license-section panel in a BorderLayout from a hidden bold title label, a content panel
 * supplied by the subclass and a banner strip that shows the current error or info notification
 * from the licensing frontend. initLayout rebuilds a long key from three split parts and derives
 * per-call keys by XOR, passing them to the factory methods; the constructors split keys the same
 * way for the base class. Each callback from the banner listener rebuilds the strip through
 * addNotification, and error wins over info. Layout constraints and HTML fragments come from a
 * static string table that decodeString decodes lazily and caches.
 */
package com.intellij.ide.license.ui;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.about.ActionCallback2;
import com.intellij.ide.about.ActionDescriptor;
import com.intellij.ide.about.LicenseSection;
import com.intellij.ide.about.NotificationListener;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.InlineBanner;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.accessibility.AccessibleAnnouncerUtil;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class BannerPanel<T extends LicenseSection> extends BaseLicensePanel<T> {
  private final @Nullable @NlsContexts.DialogTitle String title;
  private JLabel statusLabel;
  /**
   * Masked table filled by the static initializer; its 17 slots hold the output of both unpacking
   * loops, one after the other.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazy cache parallel to encryptedStrings; a null slot means that entry has not been decoded
   * yet.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table: each chunk is prefixed by its length and masked per character.
  static {
    // Both loops append to this one array through count, so together they must produce no more
    // than 17 chunks.
    String[] strings = new String[17];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // The first chunk has a fixed length; every later length is read from the character just
    // before that chunk.
    int chunkLength = 5;
    int offset = -1;
    while (true) {
      // The pre-increment steps past the length character, so for example with offset 5 and a
      // length character of 3 the chunk is data[6..9).
      char[] chars = data.substring(++offset, offset + chunkLength).toCharArray();
      int j = 0;
      do {
        // The salt cycles with period 7 over the character position inside the chunk, so positions
        // 0 and 7 get the same mask.
        int salt = switch (j % 7) {
          case 0 -> 40;
          case 1 -> 34;
          case 2 -> 71;
          case 3 -> 59;
          case 4 -> 41;
          case 5 -> 76;
          default -> 26;
        };
        chars[j] = (char) (chars[j] ^ (108 ^ salt));
        j++;
      }
      while (j < chars.length);
      // Interning makes equal decoded entries share one String instance.
      strings[count++] = new String(chars).intern();
      // offset now points at the next length character; reaching the end of data ends this loop.
      if ((offset += chunkLength) >= dataLength) {
        break;
      }
      chunkLength = data.charAt(offset);
    }

    data = "";
    dataLength = data.length();
    // The second loop repeats the same scheme with a first length of 6 and a different mask
    // constant (1 instead of 108), and keeps appending after the first loop's entries.
    chunkLength = 6;
    offset = -1;
    while (true) {
      char[] chars = data.substring(++offset, offset + chunkLength).toCharArray();
      int j = 0;
      do {
        int salt = switch (j % 7) {
          case 0 -> 40;
          case 1 -> 34;
          case 2 -> 71;
          case 3 -> 59;
          case 4 -> 41;
          case 5 -> 76;
          default -> 26;
        };
        chars[j] = (char) (chars[j] ^ (1 ^ salt));
        j++;
      }
      while (j < chars.length);
      strings[count++] = new String(chars).intern();
      if ((offset += chunkLength) >= dataLength) {
        break;
      }
      chunkLength = data.charAt(offset);
    }

    encryptedStrings = strings;
    // Sized like encryptedStrings so any index that decodeString computes for the table is also
    // valid here.
    decodedStrings = new String[17];
  }

  /**
   * Calls the full constructor with no title, after first XOR-ing the key with a constant.
   */
  BannerPanel(@NotNull LicenseSection section, long hash) {
    this(hash ^ 0x78e352b9f0f3L, section, null);
  }

  BannerPanel(long hash, @NotNull LicenseSection section, @Nullable @NlsContexts.DialogTitle String title) {
    // Splits the XOR-ed key into bits 32 and up, bits 24 to 31 as a byte, and the low 24 bits,
    // which initLayout puts back together.
    super((int) ((hash ^ 0x6d4a7963f22fL) >>> 32),
          (byte) ((hash ^ 0x6d4a7963f22fL) << 32 >>> 56),
          (int) ((hash ^ 0x6d4a7963f22fL) << 40 >>> 40),
          section);
    this.title = title;
    setLayout(new BorderLayout());
  }

  /**
   * The key parameter is not read; the font is the regular font made 7 points bigger and then
   * bold.
   */
  static @NotNull JBFont createTitleFont(long hash) {
    return JBFont.regular().biggerOn(7.0F).asBold();
  }

  /**
   * The key is not read; the title only shows when the caller asks for it and the label has
   * non-null text.
   */
  void updateLabelVisibility(boolean useTitle, long hash) {
    statusLabel.setVisible(useTitle && statusLabel.getText() != null);
  }

  /**
   * Bits go back to their places, for example high 0x1, middle 0x23 and low 0x456789 give
   * 0x1_2345_6789, and each factory call then receives its own key XOR-ed with a constant.
   * Children are built in order: title, then content, then banner. The banner comes last because
   * it takes the content panel and changes that panel's border.
   */
  @Override
  final void initLayout(int hashHigh, byte hashMid, int hashLow) {
    // the hash arrives split into three parts and is reassembled here
    long hash = (long) hashHigh << 32 | (long) hashMid << 56 >>> 32 | (long) hashLow << 40 >>> 40;
    long pos2 = hash ^ 0x9dc90c5468bL;
    long pos3 = hash ^ 0x66813e959aaL;
    long pos4 = hash ^ 0x1624fb129b86L;
    statusLabel = createTitleLabel(pos2);
    add(statusLabel, decodeString(-1749653430 - 16141, 1749653430 + 13755, (int) hash));
    JPanel contentPanel = createContentPanel(pos3);
    add(contentPanel, decodeString(-1749653430 - 16142, 1749653430 + 16064, (int) hash));
    JPanel bannerPanel = createBannerPanel(pos4, contentPanel);
    // The factory is nullable and not final, so an override can return null to leave out the
    // banner region.
    if (bannerPanel != null) {
      add(bannerPanel, decodeString(-1749653430 - 16139, -1749653430 - 26096, (int) hash));
    }
  }

  @NotNull
  JLabel createTitleLabel(long hash) {
    long pos5 = hash ^ 0x3162097c772L;
    long pos6 = hash ^ 0xcdbefbc1e36L;
    // The label starts hidden and is shown only through updateLabelVisibility; a null title gives
    // null text and keeps it hidden.
    var l = new JLabel(title);
    l.setFont(createTitleFont(pos5));
    // Adds 24 pixels of space above, 20 below and the subclass padding on the left, with none on
    // the right.
    l.setBorder(JBUI.Borders.empty(24, getPaddingSize(pos6), 20, 0));
    l.setVisible(false);
    return l;
  }

  @NotNull
  abstract JPanel createContentPanel(long hash);

  /**
   * When this returns true, addNotification removes the horizontal padding from the content panel.
   */
  protected boolean isCollapsible() {
    return false;
  }

  /**
   * Derives two keys and splits each into three parts, the same way the constructor does, one for
   * the container and one for the listener registration. The listener may fire more than once, and
   * every call replaces the whole contents of the same container.
   */
  @Nullable
  JPanel createBannerPanel(@Nullable long hash, @Nullable JPanel contentPanel) {
    long pos7 = hash ^ 0x93dfbf62c91L;
    int filedIndex0 = (int)(pos7 >>> 32);
    int filedIndex1 = (int)(pos7 << 32 >>> 56);
    int filedIndex2 = (int)(pos7 << 40 >>> 40);
    long pos8 = hash ^ 0x4e607861fef6L;
    int filedIndex3 = (int)(pos8 >>> 32);
    int filedIndex4 = (int)(pos8 << 32 >>> 56);
    int filedIndex5 = (int)(pos8 << 40 >>> 40);

    JBPanel<?> bannerPanel = createBannerContainer(filedIndex0, (byte) filedIndex1, filedIndex2);
    myLicensingFrontend.addBannerListener(filedIndex3, NotificationListener.ERROR, (byte) filedIndex4,
                                          NotificationListener.INFO, filedIndex5, pair -> {
      long pos9 = 104871236457402L;
      long pos10 = pos9 ^ 0x4e75f0a21b35L;
      ActionDescriptor errorDescriptor = pair.first;
      ActionDescriptor infoDescriptor = pair.second;
      // An error descriptor takes priority; the info descriptor is only used when no error is
      // pending.
      if (errorDescriptor != null) {
        addNotification(errorDescriptor, pos10, bannerPanel, contentPanel, NotificationListener.ERROR,
                        EditorNotificationPanel.Status.Error);
      }
      else if (infoDescriptor != null) {
        addNotification(infoDescriptor, pos10, bannerPanel, contentPanel, NotificationListener.INFO,
                        EditorNotificationPanel.Status.Info);
      }
      else {
        // When neither descriptor is present, the call goes ahead with nulls, so the strip is
        // emptied and the content padding is reset.
        addNotification(null, pos10, bannerPanel, contentPanel, null, null);
      }
    });
    // The one-pixel empty border is set once here, outside the listener, so rebuilding the strip
    // does not change it.
    bannerPanel.setBorder(JBUI.Borders.empty(1));

    return bannerPanel;
  }

  /**
   * Rebuilds the strip from scratch: it clears the old children, installs a new GroupLayout and
   * resets the content panel's side padding. It adds a banner only when the descriptor, the
   * listener and the status are all non-null.
   */
  private void addNotification(@NlsSafe @Nullable ActionDescriptor descriptor,
                               @NotNull long hash,
                               @NotNull @Nullable JPanel bannerPanel,
                               @Nullable JComponent contentPanel,
                               @Nullable NotificationListener notificationListener,
                               @Nullable EditorNotificationPanel.Status status) {
    long pos15 = hash ^ 0x4b14db594090L;
    long pos16 = hash ^ 0x112d02004b45L;
    bannerPanel.removeAll();
    GroupLayout layout = new GroupLayout(bannerPanel);
    bannerPanel.setLayout(layout);
    GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
    GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
    layout.setHorizontalGroup(horizontalGroup);
    layout.setVerticalGroup(verticalGroup);
    // The padding is computed once and reused below by the overlay inset supplier, so both insets
    // use the same side padding.
    final int pad = isCollapsible() ? 0 : getPaddingSize(pos15);
    if (contentPanel != null) {
      contentPanel.setBorder(JBUI.Borders.empty(0, pad));
    }
    if (descriptor != null && notificationListener != null && status != null) {
      // Both switches cover only the Student and Company contexts; for example Student gives 450
      // for the HTML fragment and a banner width of 660.
      int scopedPad = switch (myLicenseContext) {
        case Student -> 450;
        case Company -> 320;
      };
      int bannerWidth = switch (myLicenseContext) {
        case Student -> 660;
        case Company -> 480;
      };
      // The width is scaled for HiDPI and then used as the minimum, preferred and maximum size, so
      // the banner never grows or shrinks horizontally.
      int width = JBUI.scale(bannerWidth);

      String message = descriptor.getText();
      // The raw message is wrapped in a div whose attribute string is two table entries with
      // scopedPad between them, then in an html element.
      String text = HtmlChunk.raw(message)
        .wrapWith(HtmlChunk.div(decodeString(865455210 + 25769, -865455210 + -(char) -31795, (int) hash) + scopedPad
                                + decodeString(865455210 + 25770, 865455210 + (char) -20706, (int) hash)))
        .wrapWith(HtmlChunk.html())
        .toString();
      InlineBanner banner = new StatusBanner(this, text, status);
      // Each action runs its handler with a fresh context tied to the banner action place, built
      // at click time and not when the banner is made.
      for (ActionCallback2 action : descriptor.getActions()) {
        banner.addAction(action.getText(), () -> {
          long pos19 = 7553740163978L;
          long pos20 = pos19 ^ 0x5bc772668c59L;
          action.getHandler().handle(myLicensingFrontend.createActionContext(BANNER_ACTION_PLACE, pos20));
        });
      }
      customizeBanner(banner, pos16);
      boolean showCloseButton = descriptor.getShowClose();
      if (showCloseButton) {
        // Closing the banner sends a null result back to the listener that matches the banner's
        // severity.
        banner.setCloseAction(() -> {
          long pos17 = 86576691354515L;
          long pos18 = pos17 ^ 0x9e46a34edd2L;
          myLicensingFrontend.notify(pos18, notificationListener, null);
        });
      }
      banner.showCloseButton(showCloseButton);
      horizontalGroup.addComponent(banner, width, width, width);
      verticalGroup.addComponent(banner);

      if (contentPanel != null) {
        // In overlay mode the content's top inset follows the strip's current height through a
        // supplier, so it changes when the banner resizes.
        boolean hasTopGap = isBannerOverlay();
        if (hasTopGap) {
          contentPanel.setBorder(JBUI.Borders.empty(JBInsets.create(() -> new Insets(bannerPanel.getHeight(), pad, 0, pad), new Insets(0, 0, 0, 0))));
        }
      }

      // Screen readers get a localized prefix, a separator entry and the message; the false flag
      // passes a non-interrupting announcement.
      if (AccessibleAnnouncerUtil.isAnnouncingAvailable()) {
        AccessibleAnnouncerUtil.announce(banner,
                                         IdeBundle.message(decodeString(865455210 + 25771, -865455210 + -(char) -21245, (int) hash))
                                         + decodeString(865455210 + 25772, 865455210 + (char) -20430, (int) hash)
                                         + message, false);
      }
    }
    // Runs on every path, including the cleared one, so the container lays out again after
    // removeAll.
    revalidate();
    repaint();
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decodeString(int id, int seed, int key) {
    // The table index comes from the id mixed with the caller's key and a constant, keeping only
    // the low 16 bits; it must fall within the 17 table slots.
    int index = (id ^ key ^ 0xfffff99f) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      // The first masked character picks a shift value from this 256-entry permutation; any value
      // above 254 falls to the default.
      int shift = switch (chars[0] & 0xff) {
        case 0 -> 26; case 1 -> 133; case 2 -> 6; case 3 -> 47; case 4 -> 255; case 5 -> 111; case 6 -> 81; case 7 -> 23;
        case 8 -> 110; case 9 -> 136; case 10 -> 15; case 11 -> 147; case 12 -> 68; case 13 -> 232; case 14 -> 84; case 15 -> 36;
        case 16 -> 242; case 17 -> 66; case 18 -> 159; case 19 -> 70; case 20 -> 40; case 21 -> 182; case 22 -> 126; case 23 -> 198;
        case 24 -> 18; case 25 -> 112; case 26 -> 98; case 27 -> 235; case 28 -> 141; case 29 -> 248; case 30 -> 179; case 31 -> 43;
        case 32 -> 113; case 33 -> 74; case 34 -> 120; case 35 -> 151; case 36 -> 122; case 37 -> 105; case 38 -> 7; case 39 -> 93;
        case 40 -> 62; case 41 -> 140; case 42 -> 148; case 43 -> 109; case 44 -> 89; case 45 -> 153; case 46 -> 1; case 47 -> 119;
        case 48 -> 222; case 49 -> 173; case 50 -> 245; case 51 -> 156; case 52 -> 203; case 53 -> 116; case 54 -> 65; case 55 -> 21;
        case 56 -> 92; case 57 -> 46; case 58 -> 219; case 59 -> 45; case 60 -> 78; case 61 -> 243; case 62 -> 223; case 63 -> 221;
        case 64 -> 73; case 65 -> 174; case 66 -> 37; case 67 -> 231; case 68 -> 216; case 69 -> 226; case 70 -> 50; case 71 -> 35;
        case 72 -> 160; case 73 -> 11; case 74 -> 96; case 75 -> 27; case 76 -> 49; case 77 -> 80; case 78 -> 131; case 79 -> 12;
        case 80 -> 202; case 81 -> 195; case 82 -> 61; case 83 -> 251; case 84 -> 212; case 85 -> 199; case 86 -> 58; case 87 -> 247;
        case 88 -> 196; case 89 -> 60; case 90 -> 253; case 91 -> 229; case 92 -> 77; case 93 -> 34; case 94 -> 171; case 95 -> 107;
        case 96 -> 38; case 97 -> 162; case 98 -> 86; case 99 -> 163; case 100 -> 127; case 101 -> 13; case 102 -> 190; case 103 -> 75;
        case 104 -> 42; case 105 -> 124; case 106 -> 184; case 107 -> 76; case 108 -> 146; case 109 -> 114; case 110 -> 4; case 111 -> 192;
        case 112 -> 28; case 113 -> 158; case 114 -> 233; case 115 -> 132; case 116 -> 71; case 117 -> 209; case 118 -> 161; case 119 -> 102;
        case 120 -> 240; case 121 -> 3; case 122 -> 104; case 123 -> 201; case 124 -> 88; case 125 -> 164; case 126 -> 165; case 127 -> 142;
        case 128 -> 9; case 129 -> 157; case 130 -> 168; case 131 -> 177; case 132 -> 149; case 133 -> 143; case 134 -> 85; case 135 -> 16;
        case 136 -> 210; case 137 -> 69; case 138 -> 10; case 139 -> 167; case 140 -> 145; case 141 -> 169; case 142 -> 97; case 143 -> 187;
        case 144 -> 197; case 145 -> 94; case 146 -> 87; case 147 -> 64; case 148 -> 239; case 149 -> 252; case 150 -> 186; case 151 -> 170;
        case 152 -> 206; case 153 -> 228; case 154 -> 172; case 155 -> 213; case 156 -> 254; case 157 -> 63; case 158 -> 125; case 159 -> 82;
        case 160 -> 185; case 161 -> 17; case 162 -> 200; case 163 -> 44; case 164 -> 208; case 165 -> 134; case 166 -> 244; case 167 -> 30;
        case 168 -> 100; case 169 -> 31; case 170 -> 19; case 171 -> 51; case 172 -> 22; case 173 -> 41; case 174 -> 55; case 175 -> 246;
        case 176 -> 59; case 177 -> 236; case 178 -> 234; case 179 -> 194; case 180 -> 138; case 181 -> 207; case 182 -> 8; case 183 -> 39;
        case 184 -> 121; case 185 -> 227; case 186 -> 176; case 187 -> 48; case 188 -> 175; case 189 -> 56; case 190 -> 79; case 191 -> 83;
        case 192 -> 224; case 193 -> 204; case 194 -> 191; case 195 -> 0; case 196 -> 218; case 197 -> 95; case 198 -> 137; case 199 -> 135;
        case 200 -> 103; case 201 -> 178; case 202 -> 217; case 203 -> 20; case 204 -> 106; case 205 -> 183; case 206 -> 67; case 207 -> 230;
        case 208 -> 250; case 209 -> 139; case 210 -> 214; case 211 -> 29; case 212 -> 52; case 213 -> 91; case 214 -> 220; case 215 -> 150;
        case 216 -> 57; case 217 -> 241; case 218 -> 189; case 219 -> 237; case 220 -> 225; case 221 -> 238; case 222 -> 188; case 223 -> 205;
        case 224 -> 101; case 225 -> 54; case 226 -> 144; case 227 -> 128; case 228 -> 211; case 229 -> 166; case 230 -> 129; case 231 -> 193;
        case 232 -> 154; case 233 -> 72; case 234 -> 99; case 235 -> 32; case 236 -> 118; case 237 -> 24; case 238 -> 115; case 239 -> 14;
        case 240 -> 130; case 241 -> 5; case 242 -> 181; case 243 -> 90; case 244 -> 25; case 245 -> 108; case 246 -> 155; case 247 -> 2;
        case 248 -> 53; case 249 -> 180; case 250 -> 117; case 251 -> 33; case 252 -> 123; case 253 -> 152; case 254 -> 249;
        default -> 215;
      };
      // The caller's seed and key together give the two starting bytes: the low byte is used for
      // even positions and the next byte for odd ones.
      int mixed = seed ^ key;
      // The shift is subtracted and the result wrapped into 0..255; for example a low byte of 5
      // with a shift of 10 gives -5, which becomes 251.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Each key changes after use: it is rotated right by 3 within 8 bits and XOR-ed with the
      // character just decoded, so every character depends on all earlier characters at the same
      // parity.
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = (char) (chars[j] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
        }
        else {
          chars[j] = (char) (chars[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
        }
      }
      // The decoded value is cached, so the first call's key decides what every later call for
      // this index returns.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }
}
