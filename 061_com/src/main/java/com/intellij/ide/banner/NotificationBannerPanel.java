package com.intellij.ide.banner;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.actionrunner.ActionEntry;
import com.intellij.ide.actionrunner.ActionGroup;
import com.intellij.ide.actionrunner.DebugFlags;
import com.intellij.ide.actionrunner.LicenseOption;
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

abstract class NotificationBannerPanel<T extends LicenseOption> extends DialogPagePanel<T> {
  private final @NlsContexts.DialogTitle @Nullable String title;
  private JLabel titleLabel;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the masked string table; entries are decoded lazily by decode().
  static {
    String[] decoded = new String[17];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u0005';
    int position = -1;
    while (true) {
      position++;
      decoded[count++] = unmask(packed.substring(position, position + chunkLength), 77);
      if ((position += chunkLength) >= packedLength) {
        break;
      }
      chunkLength = packed.charAt(position);
    }

    packed = "";
    packedLength = packed.length();
    chunkLength = '\u0006';
    position = -1;
    while (true) {
      position++;
      decoded[count++] = unmask(packed.substring(position, position + chunkLength), 117);
      if ((position += chunkLength) >= packedLength) {
        break;
      }
      chunkLength = packed.charAt(position);
    }

    encodedStrings = decoded;
    decodedStrings = new String[17];
  }

  NotificationBannerPanel(final long key, final @NotNull LicenseOption selectedLicenseOption) {
    this((char) ((key ^ 0x1c128eac6683L) >>> 48), selectedLicenseOption, (int) ((key ^ 0x1c128eac6683L) << 16 >>> 32),
         (short) ((key ^ 0x1c128eac6683L) << 48 >>> 48), null);
  }

  NotificationBannerPanel(final char keyHigh,
                          final @NotNull LicenseOption selectedLicenseOption,
                          final int keyMiddle,
                          final short keyLow,
                          final @NlsContexts.DialogTitle @Nullable String title) {
    super(((long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0x72a850f5677fL,
          selectedLicenseOption);
    this.title = title;
    setLayout(new BorderLayout());
  }

  static @NotNull JBFont createTitleFont(final long key) {
    return JBFont.regular().biggerOn(7f).asBold();
  }

  void updateLabelVisibility(final char keyHigh, final boolean hasTitle, final int keyMiddle, final short keyLow) {
    titleLabel.setVisible(hasTitle && null != titleLabel.getText());
  }

  @Override
  final void buildLayout(final long key) {
    long headerKey = key ^ 0x7916d3d3916eL;
    long contentKey = key ^ 0x1431c8492ce7L;
    long bodyKey = key ^ 0x7cb02d45a48fL;
    titleLabel = createHeaderLabel((char) (headerKey >>> 48), (int) (headerKey << 16 >>> 32), (short) (headerKey << 48 >>> 48));
    add(titleLabel, decode(1817023410 + (char) -11438, 1817023410 + (char) -22213, (int) key));
    JPanel contentPanel = createContentPanel(contentKey);
    add(contentPanel, decode(1817023410 + (char) -11437, -1817023410 + -(char) -20325, (int) key));
    JPanel bodyPanel = createBodyPanel(contentPanel, bodyKey);
    if (null != bodyPanel) {
      add(bodyPanel, decode(1817023410 + (char) -11436, 1817023410 + (char) -6497, (int) key));
    }
  }

  @NotNull JLabel createHeaderLabel(final char keyHigh, final int keyMiddle, final short keyLow) {
    long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    long fontKey = key ^ 0xa7b80524decL;
    long insetKey = key ^ 0x6ca40333dfL;
    JLabel titleLabel = new JLabel(title);
    titleLabel.setFont(createTitleFont(fontKey));
    int textStartX = getContentInset((char) (insetKey >>> 48), (int) (insetKey << 16 >>> 32), (short) (insetKey << 48 >>> 48));
    titleLabel.setBorder(JBUI.Borders.empty(24, textStartX, 20, 0));
    // Hidden until updateLabelVisibility() reveals it.
    titleLabel.setVisible(false);
    return titleLabel;
  }

  abstract @NotNull JPanel createContentPanel(final long key);

  protected boolean isDismissible() {
    return false;
  }

  @Nullable JPanel createBodyPanel(final @Nullable JPanel contentPanel, final long key) {
    long containerKey = key ^ 0x74a6defc66f7L;
    long listenerKey = key ^ 0x31424c56b77fL;
    JBPanel bodyPanel = createBannerContainer(containerKey);
    currentMarketplace.addMarketplaceStatusListener(listenerKey, DebugFlags.ERROR, DebugFlags.INFO, marketplaceStatusInfo -> {
      long notificationKey = 86119314663235L ^ 0x44b5f2b8faf3L;
      ActionGroup secondaryStatus = marketplaceStatusInfo.second;
      ActionGroup primaryStatus = marketplaceStatusInfo.first;
      if (primaryStatus != null) {
        showNotification(primaryStatus, bodyPanel, contentPanel, DebugFlags.ERROR, notificationKey,
                         EditorNotificationPanel.Status.Error);
      } else if (secondaryStatus != null) {
        showNotification(secondaryStatus, bodyPanel, contentPanel, DebugFlags.INFO, notificationKey,
                         EditorNotificationPanel.Status.Info);
      } else {
        showNotification(null, bodyPanel, contentPanel, null, notificationKey, null);
      }
    });
    bodyPanel.setBorder(JBUI.Borders.empty(1));
    return bodyPanel;
  }

  private void showNotification( final @NlsSafe @Nullable ActionGroup message,
                                 final @NotNull JPanel bodyPanel,
                                 final @Nullable JComponent contentPanel,
                                 final @Nullable DebugFlags messageFormatter,
                                 final long key,
                                 final @Nullable EditorNotificationPanel.Status entryStatus) {
    long insetKey = key ^ 0x115de0ef8e8L;
    long styleKey = key ^ 0x6ead6093890L;
    bodyPanel.removeAll();

    GroupLayout layout = new GroupLayout(bodyPanel);
    bodyPanel.setLayout(layout);
    GroupLayout.SequentialGroup contentGroup = layout.createSequentialGroup();
    GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
    layout.setHorizontalGroup(contentGroup);
    layout.setVerticalGroup(verticalGroup);
    int horizontalInset = isFullWidth()
                          ? 0
                          : getContentInset((char) (insetKey >>> 48), (int) (insetKey << 16 >>> 32), (short) (insetKey << 48 >>> 48));
    if (null != contentPanel) {
      contentPanel.setBorder(JBUI.Borders.empty(0, horizontalInset));
    }

    if (null != message && null != messageFormatter && entryStatus != null) {
      int preferredWidth;
      switch (this.currentLayout) {
        case DIALOG_FIXED_WIDTH:
          preferredWidth = 450;
          break;
        case PARENT_WINDOW:
          preferredWidth = 320;
          break;
        default:
          throw new MatchException(null, null);
      }

      int scaledFont = preferredWidth;
      int scaledWidth;
      switch (this.currentLayout) {
        case DIALOG_FIXED_WIDTH:
          scaledWidth = 660;
          break;
        case PARENT_WINDOW:
          scaledWidth = 480;
          break;
        default:
          throw new MatchException(null, null);
      }

      int maxMessageWidth = JBUI.scale(scaledWidth);
      String messageText = message.getText();
      String bannerNotification = HtmlChunk.raw(messageText).wrapWith(HtmlChunk.div(decode(-980403600 - -750, 980403600 - 5910, (int) key)
          + scaledFont + decode(-980403600 - -745, 980403600 - 17522, (int) key))).wrapWith(HtmlChunk.html()).toString();
      InlineBanner infoBanner = new PageInlineBanner(this, bannerNotification, entryStatus);
      for (ActionEntry action : message.getActionsArray()) {
        infoBanner.addAction(action.getActionText(), () -> {
          long actionKey = 105119446677673L ^ 0x69f6439e7794L;
          action.getHandler().perform(currentExtension.onAction(BANNER_ACTION_PLACE, actionKey));
        });
      }

      styleBanner((char) (styleKey >>> 48), (int) (styleKey << 16 >>> 32), (short) (styleKey << 48 >>> 48), infoBanner);
      boolean closable = message.isNotificationBannerClosable();
      if (closable) {
        infoBanner.setCloseAction(() -> {
          long closeKey = 42403990841992L ^ 0x65e61f610000L;
          currentMarketplace.discardLastMessage(messageFormatter, null, closeKey);
        });
      }

      infoBanner.showCloseButton(closable);
      contentGroup.addComponent(infoBanner, maxMessageWidth, maxMessageWidth, maxMessageWidth);
      verticalGroup.addComponent(infoBanner);
      if (null != contentPanel && isBannerAboveContent()) {
        // Keep the content below the banner, whose height is only known at layout time.
        contentPanel.setBorder(JBUI.Borders.empty(JBInsets.create(() -> new Insets(bodyPanel.getHeight(), horizontalInset , 0, horizontalInset), new Insets(0, 0, 0, 0))));
      }

      if (AccessibleAnnouncerUtil.isAnnouncingAvailable()) {
        AccessibleAnnouncerUtil.announce(infoBanner, IdeBundle.message(decode(-980403600 - -744, -980403600 - 7192, (int) key))
            + decode(-980403600 - -747, 980403600 + 9090, (int) key)
            + messageText, false);
      }
    }

    this.revalidate();
    this.repaint();
  }

  private static String unmask(String chunk, int key) {
    char[] chars = chunk.toCharArray();
    int position = 0;
    do {
      int salt;
      switch (position % 7) {
        case 0:
          salt = 69;
          break;
        case 1:
          salt = 26;
          break;
        case 2:
          salt = 19;
          break;
        case 3:
          salt = 85;
          break;
        case 4:
          salt = 31;
          break;
        case 5:
          salt = 69;
          break;
        default:
          salt = 16;
          break;
      }
      chars[position] = (char) (chars[position] ^ (key ^ salt));
      position++;
    } while (position < chars.length);
    return new String(chars).intern();
  }

  // Decodes and caches the string table entry selected by the index and key.
  private static String decode(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x60ed) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 175; break;
        case 1: offset = 4; break;
        case 2: offset = 113; break;
        case 3: offset = 83; break;
        case 4: offset = 138; break;
        case 5: offset = 168; break;
        case 6: offset = 25; break;
        case 7: offset = 34; break;
        case 8: offset = 39; break;
        case 9: offset = 107; break;
        case 10: offset = 96; break;
        case 11: offset = 63; break;
        case 12: offset = 69; break;
        case 13: offset = 125; break;
        case 14: offset = 132; break;
        case 15: offset = 173; break;
        case 16: offset = 75; break;
        case 17: offset = 111; break;
        case 18: offset = 124; break;
        case 19: offset = 244; break;
        case 20: offset = 84; break;
        case 21: offset = 47; break;
        case 22: offset = 131; break;
        case 23: offset = 188; break;
        case 24: offset = 79; break;
        case 25: offset = 250; break;
        case 26: offset = 155; break;
        case 27: offset = 100; break;
        case 28: offset = 208; break;
        case 29: offset = 89; break;
        case 30: offset = 11; break;
        case 31: offset = 16; break;
        case 32: offset = 247; break;
        case 33: offset = 128; break;
        case 34: offset = 225; break;
        case 35: offset = 38; break;
        case 36: offset = 7; break;
        case 37: offset = 72; break;
        case 38: offset = 117; break;
        case 39: offset = 160; break;
        case 40: offset = 192; break;
        case 41: offset = 62; break;
        case 42: offset = 36; break;
        case 43: offset = 145; break;
        case 44: offset = 143; break;
        case 45: offset = 149; break;
        case 46: offset = 77; break;
        case 47: offset = 195; break;
        case 48: offset = 213; break;
        case 49: offset = 82; break;
        case 50: offset = 156; break;
        case 51: offset = 119; break;
        case 52: offset = 33; break;
        case 53: offset = 129; break;
        case 54: offset = 15; break;
        case 55: offset = 218; break;
        case 56: offset = 48; break;
        case 57: offset = 181; break;
        case 58: offset = 64; break;
        case 59: offset = 2; break;
        case 60: offset = 18; break;
        case 61: offset = 74; break;
        case 62: offset = 87; break;
        case 63: offset = 193; break;
        case 64: offset = 81; break;
        case 65: offset = 44; break;
        case 66: offset = 189; break;
        case 67: offset = 109; break;
        case 68: offset = 94; break;
        case 69: offset = 41; break;
        case 70: offset = 50; break;
        case 71: offset = 56; break;
        case 72: offset = 207; break;
        case 73: offset = 85; break;
        case 74: offset = 121; break;
        case 75: offset = 86; break;
        case 76: offset = 226; break;
        case 77: offset = 216; break;
        case 78: offset = 151; break;
        case 79: offset = 146; break;
        case 80: offset = 133; break;
        case 81: offset = 238; break;
        case 82: offset = 220; break;
        case 83: offset = 171; break;
        case 84: offset = 174; break;
        case 85: offset = 104; break;
        case 86: offset = 199; break;
        case 87: offset = 178; break;
        case 88: offset = 61; break;
        case 89: offset = 235; break;
        case 90: offset = 234; break;
        case 91: offset = 59; break;
        case 92: offset = 1; break;
        case 93: offset = 26; break;
        case 94: offset = 167; break;
        case 95: offset = 35; break;
        case 96: offset = 222; break;
        case 97: offset = 158; break;
        case 98: offset = 179; break;
        case 99: offset = 198; break;
        case 100: offset = 6; break;
        case 101: offset = 141; break;
        case 102: offset = 170; break;
        case 103: offset = 102; break;
        case 104: offset = 93; break;
        case 105: offset = 5; break;
        case 106: offset = 120; break;
        case 107: offset = 108; break;
        case 108: offset = 45; break;
        case 109: offset = 139; break;
        case 110: offset = 230; break;
        case 111: offset = 65; break;
        case 112: offset = 103; break;
        case 113: offset = 197; break;
        case 114: offset = 172; break;
        case 115: offset = 237; break;
        case 116: offset = 135; break;
        case 117: offset = 212; break;
        case 118: offset = 249; break;
        case 119: offset = 254; break;
        case 120: offset = 186; break;
        case 121: offset = 210; break;
        case 122: offset = 3; break;
        case 123: offset = 176; break;
        case 124: offset = 144; break;
        case 125: offset = 110; break;
        case 126: offset = 19; break;
        case 127: offset = 37; break;
        case 128: offset = 194; break;
        case 129: offset = 227; break;
        case 130: offset = 29; break;
        case 131: offset = 236; break;
        case 132: offset = 246; break;
        case 133: offset = 95; break;
        case 134: offset = 180; break;
        case 135: offset = 201; break;
        case 136: offset = 66; break;
        case 137: offset = 203; break;
        case 138: offset = 161; break;
        case 139: offset = 99; break;
        case 140: offset = 8; break;
        case 141: offset = 228; break;
        case 142: offset = 165; break;
        case 143: offset = 88; break;
        case 144: offset = 22; break;
        case 145: offset = 251; break;
        case 146: offset = 154; break;
        case 147: offset = 241; break;
        case 148: offset = 242; break;
        case 149: offset = 243; break;
        case 150: offset = 46; break;
        case 151: offset = 239; break;
        case 152: offset = 49; break;
        case 153: offset = 142; break;
        case 154: offset = 177; break;
        case 155: offset = 122; break;
        case 156: offset = 214; break;
        case 157: offset = 58; break;
        case 158: offset = 97; break;
        case 159: offset = 229; break;
        case 160: offset = 92; break;
        case 161: offset = 118; break;
        case 162: offset = 73; break;
        case 163: offset = 78; break;
        case 164: offset = 200; break;
        case 165: offset = 211; break;
        case 166: offset = 13; break;
        case 167: offset = 148; break;
        case 168: offset = 150; break;
        case 169: offset = 159; break;
        case 170: offset = 10; break;
        case 171: offset = 21; break;
        case 172: offset = 28; break;
        case 173: offset = 245; break;
        case 174: offset = 106; break;
        case 175: offset = 54; break;
        case 176: offset = 130; break;
        case 177: offset = 127; break;
        case 178: offset = 91; break;
        case 179: offset = 31; break;
        case 180: offset = 223; break;
        case 181: offset = 76; break;
        case 182: offset = 206; break;
        case 183: offset = 255; break;
        case 184: offset = 68; break;
        case 185: offset = 231; break;
        case 186: offset = 55; break;
        case 187: offset = 32; break;
        case 188: offset = 23; break;
        case 189: offset = 183; break;
        case 190: offset = 140; break;
        case 191: offset = 17; break;
        case 192: offset = 98; break;
        case 193: offset = 232; break;
        case 194: offset = 51; break;
        case 195: offset = 184; break;
        case 196: offset = 252; break;
        case 197: offset = 71; break;
        case 198: offset = 114; break;
        case 199: offset = 67; break;
        case 200: offset = 57; break;
        case 201: offset = 152; break;
        case 202: offset = 221; break;
        case 203: offset = 163; break;
        case 204: offset = 27; break;
        case 205: offset = 205; break;
        case 206: offset = 162; break;
        case 207: offset = 40; break;
        case 208: offset = 53; break;
        case 209: offset = 42; break;
        case 210: offset = 153; break;
        case 211: offset = 248; break;
        case 212: offset = 182; break;
        case 213: offset = 137; break;
        case 214: offset = 209; break;
        case 215: offset = 30; break;
        case 216: offset = 136; break;
        case 217: offset = 80; break;
        case 218: offset = 52; break;
        case 219: offset = 253; break;
        case 220: offset = 123; break;
        case 221: offset = 60; break;
        case 222: offset = 116; break;
        case 223: offset = 147; break;
        case 224: offset = 191; break;
        case 225: offset = 134; break;
        case 226: offset = 105; break;
        case 227: offset = 43; break;
        case 228: offset = 202; break;
        case 229: offset = 187; break;
        case 230: offset = 185; break;
        case 231: offset = 115; break;
        case 232: offset = 240; break;
        case 233: offset = 217; break;
        case 234: offset = 20; break;
        case 235: offset = 112; break;
        case 236: offset = 219; break;
        case 237: offset = 14; break;
        case 238: offset = 190; break;
        case 239: offset = 169; break;
        case 240: offset = 166; break;
        case 241: offset = 101; break;
        case 242: offset = 24; break;
        case 243: offset = 224; break;
        case 244: offset = 0; break;
        case 245: offset = 70; break;
        case 246: offset = 9; break;
        case 247: offset = 12; break;
        case 248: offset = 204; break;
        case 249: offset = 215; break;
        case 250: offset = 126; break;
        case 251: offset = 90; break;
        case 252: offset = 233; break;
        case 253: offset = 164; break;
        case 254: offset = 196; break;
        default: offset = 157; break;
      }
      int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - offset;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - offset;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }
}
