package com.intellij.ide.z.D.D;

import com.intellij.ide.IdeBundle;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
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
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class m<T extends com.intellij.ide.z.D.z.A> extends K<T> {
  @Nullable
  @NlsContexts.DialogTitle
  private final String title;
  private JLabel myHeaderLabel;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings2;

  // Builds the table of encoded strings that decodeString reads from.
  static {
    String[] strings = new String[17];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0005';
    int position = -1;
    int salt = 122;
    boolean lastPart = false;
    while (true) {
      position++;
      String chunk = data.substring(position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 106;
            break;
          case 1:
            mask = 33;
            break;
          case 2:
            mask = 50;
            break;
          case 3:
            mask = 15;
            break;
          case 4:
            mask = 78;
            break;
          case 5:
            mask = 32;
            break;
          default:
            mask = 53;
            break;
        }
        chars[index] = (char) (chars[index] ^ (salt ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      salt = 44;
      lastPart = true;
    }
    encodedStrings = strings;
    decodedStrings2 = new String[17];
  }

  m(@NotNull com.intellij.ide.z.D.z.A delegate, long key) {
    this(delegate, key ^ 0x2c0e33d6199cL, null);
  }

  m(@NotNull com.intellij.ide.z.D.z.A delegate, long key, @Nullable @NlsContexts.DialogTitle String title) {
    super(delegate, key ^ 0x6ae5a316bbd5L);
    this.title = title;

    setLayout(new BorderLayout());
  }

  @NotNull
  static JBFont createTitleFont(long key) {
    return JBFont.regular().biggerOn(7.0f).asBold();
  }

  void updateLabelVisibility(long i, boolean showLabel) {
    myHeaderLabel.setVisible(showLabel && myHeaderLabel.getText() != null);
  }

  @Override
  final void initComponents(long j) {
    long headerKey = j ^ 0x1215283c7f8L;
    long contentKey = j ^ 0xab6bf9a9fbeL;
    long bannerKey = j ^ 0x5cd0cd2c632aL;
    myHeaderLabel = createHeaderLabel(headerKey);
    add(myHeaderLabel, decodeString(1358933760 - 31435, 1358933760 - 31294, (int) j));
    JPanel contentPanel = createContentPanel(contentKey);
    add(contentPanel, decodeString(1358933760 - 31436, 1358933760 - 23553, (int) j));
    JPanel bannerPanel = createBannerPanel(bannerKey, contentPanel);

    if (j > 0 && bannerPanel != null) {
      add(bannerPanel, decodeString(1358933760 - 31433, -1358933760 - -27565, (int) j));
    }
  }

  @NotNull
  JLabel createHeaderLabel(long j) {
    long fontKey = j ^ 0x7195e366538cL;
    long indentKey = j ^ 0x674ccaa9b897L;
    int indentKeyHigh = (int) (indentKey >>> 32);
    int indentKeyMiddle = (int) (indentKey << 32 >>> 48);
    int indentKeyLow = (int) (indentKey << 48 >>> 48);
    JLabel label = new JLabel(title);
    label.setFont(createTitleFont(fontKey));
    label.setBorder(JBUI.Borders.empty(24, getContentIndent(indentKeyHigh, indentKeyMiddle, (short) indentKeyLow), 20, 0));
    label.setVisible(false);
    return label;
  }

  @NotNull
  abstract JPanel createContentPanel(long key);

  protected boolean isBannerEnabled() {
    return false;
  }

  @Nullable
  JPanel createBannerPanel(long j, @Nullable JPanel contentPanel) {
    long panelKey = j ^ 0x71dd55345762L;
    long bannerKey = j ^ 0x3e110df41f04L;
    int bannerKeyHigh = (int) (bannerKey >>> 32);
    int bannerKeyMiddle = (int) (bannerKey << 32 >>> 48);
    int bannerKeyLow = (int) (bannerKey << 48 >>> 48);
    JBPanel panel = createBannerContainer(panelKey);
    // The pair holds the error message first and the info message second; at most one banner is shown.
    myDelegate.subscribe(com.intellij.ide.z.D.z.d.ERROR, com.intellij.ide.z.D.z.d.INFO, bannerKeyHigh, (Consumer<Pair>) pair -> {
      long baseKey = 61716759411912L;
      long populateKey = baseKey ^ 0x6da5dce49770L;
      int populateKeyHigh = (int) (populateKey >>> 32);
      int populateKeyMiddle = (int) (populateKey << 32 >>> 48);
      int populateKeyLow = (int) (populateKey << 48 >>> 48);
      com.intellij.ide.z.D.z.M first = (com.intellij.ide.z.D.z.M) pair.first;
      com.intellij.ide.z.D.z.M second = (com.intellij.ide.z.D.z.M) pair.second;
      if (first != null) {
        populateBannerPanel(first, populateKeyHigh, panel, contentPanel, com.intellij.ide.z.D.z.d.ERROR,
                            EditorNotificationPanel.Status.Error, populateKeyMiddle, (short) populateKeyLow);
      }
      else if (second != null) {
        populateBannerPanel(second, populateKeyHigh, panel, contentPanel, com.intellij.ide.z.D.z.d.INFO,
                            EditorNotificationPanel.Status.Info, populateKeyMiddle, (short) populateKeyLow);
      }
      else {
        populateBannerPanel(null, populateKeyHigh, panel, contentPanel, null, null, populateKeyMiddle, (short) populateKeyLow);
      }
    }, bannerKeyMiddle, (short) bannerKeyLow);
    panel.setBorder(JBUI.Borders.empty(1));
    return panel;
  }

  private void populateBannerPanel(@Nullable com.intellij.ide.z.D.z.M consumer, int keyHigh, @NotNull JPanel panel,
                                   @Nullable JComponent component, @Nullable com.intellij.ide.z.D.z.d slot,
                                   @Nullable EditorNotificationPanel.Status status, int keyMiddle, short keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long indentKey = key ^ 0x787a99b49756L;
    int indentKeyHigh = (int) (indentKey >>> 32);
    int indentKeyMiddle = (int) (indentKey << 32 >>> 48);
    int indentKeyLow = (int) (indentKey << 48 >>> 48);
    long styleKey = key ^ 0x594f435ecebdL;
    panel.removeAll();
    GroupLayout layout = new GroupLayout(panel);
    panel.setLayout(layout);
    GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
    GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
    layout.setHorizontalGroup(horizontalGroup);
    layout.setVerticalGroup(verticalGroup);

    int indent = isFullWidth() ? 0 : getContentIndent(indentKeyHigh, indentKeyMiddle, (short) indentKeyLow);

    if (component != null)
    {
      component.setBorder(JBUI.Borders.empty(0, indent));
    }

    if (consumer != null && (slot != null && status != null))
    {
      int textWidth = switch (myWidthMode) {
        case WIDE -> 450;
        case NARROW -> 320;
      };
      int bannerWidth = switch (myWidthMode) {
        case WIDE -> 660;
        case NARROW -> 480;
      };
      int scale = JBUI.scale(bannerWidth);
      String text = consumer.say();
      String html = HtmlChunk.raw(text)
        .wrapWith(HtmlChunk.div(decodeString(1365356190 + 11633, 1365356190 - 6331, (int) key) + textWidth
                                + decodeString(1365356190 + 11626, 1365356190 + 16924, (int) key)))
        .wrapWith(HtmlChunk.html()).toString();

      InlineBanner banner = new zj(this, html, status);

      for (com.intellij.ide.z.D.z.g context : consumer.getSurveyContexts()) {
        banner.addAction(context.getMessage(), () -> {
          long baseKey = 25749951013235L;
          long actionKey = baseKey ^ 0xe70a70c9061L;
          context.getAction().perform(myDelegate.createActionContext(actionKey, ACTION_PLACE));
        });
      }
      customizeBanner(banner, styleKey);

      boolean closable = consumer.hasCloseButton();
      if (closable)
      {
        banner.setCloseAction(() -> {
          long baseKey = 7795633935105L;
          long closeKey = baseKey ^ 0x3f94bfcc3160L;
          myDelegate.dismissBanner(closeKey, slot, null);
        });
      }
      banner.showCloseButton(closable);

      horizontalGroup.addComponent(banner, scale, scale, scale);

      verticalGroup.addComponent(banner);

      // Leave room above the content for the banner panel
      if (component != null && isBannerEnabled())
      {
        component.setBorder(JBUI.Borders.empty(JBInsets.create(() -> new Insets(panel.getHeight(), indent, 0, indent),
                                                               new Insets(0, 0, 0, 0))));
      }

      if (AccessibleAnnouncerUtil.isAnnouncingAvailable())
      {
        String bannerTitle = IdeBundle.message(decodeString(1365356190 + 11627, 1365356190 - 11262, (int) key))
                             + decodeString(1365356190 + 11628, 1365356190 + 2296, (int) key) + text;
        AccessibleAnnouncerUtil.announce(banner, bannerTitle, false);
      }
    }

    revalidate();
    repaint();
  }

  // Decodes the string at the index derived from the arguments and caches the result.
  private static String decodeString(int indexBits, int keyBits, int seed) {
    int index = (indexBits ^ seed ^ 0x37b4) & 0xffff;
    if (decodedStrings2[index] == null)
    {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 49; break;
        case 1: shift = 174; break;
        case 2: shift = 151; break;
        case 3: shift = 197; break;
        case 4: shift = 108; break;
        case 5: shift = 7; break;
        case 6: shift = 14; break;
        case 7: shift = 78; break;
        case 8: shift = 82; break;
        case 9: shift = 216; break;
        case 10: shift = 200; break;
        case 11: shift = 116; break;
        case 12: shift = 81; break;
        case 13: shift = 158; break;
        case 14: shift = 76; break;
        case 15: shift = 143; break;
        case 16: shift = 244; break;
        case 17: shift = 36; break;
        case 18: shift = 32; break;
        case 19: shift = 128; break;
        case 20: shift = 145; break;
        case 21: shift = 115; break;
        case 22: shift = 65; break;
        case 23: shift = 25; break;
        case 24: shift = 124; break;
        case 25: shift = 241; break;
        case 26: shift = 237; break;
        case 27: shift = 175; break;
        case 28: shift = 243; break;
        case 29: shift = 90; break;
        case 30: shift = 251; break;
        case 31: shift = 67; break;
        case 32: shift = 92; break;
        case 33: shift = 127; break;
        case 34: shift = 121; break;
        case 35: shift = 214; break;
        case 36: shift = 102; break;
        case 37: shift = 91; break;
        case 38: shift = 93; break;
        case 39: shift = 33; break;
        case 40: shift = 161; break;
        case 41: shift = 190; break;
        case 42: shift = 149; break;
        case 43: shift = 164; break;
        case 44: shift = 187; break;
        case 45: shift = 238; break;
        case 46: shift = 139; break;
        case 47: shift = 11; break;
        case 48: shift = 194; break;
        case 49: shift = 34; break;
        case 50: shift = 18; break;
        case 51: shift = 89; break;
        case 52: shift = 136; break;
        case 53: shift = 30; break;
        case 54: shift = 113; break;
        case 55: shift = 173; break;
        case 56: shift = 31; break;
        case 57: shift = 160; break;
        case 58: shift = 99; break;
        case 59: shift = 24; break;
        case 60: shift = 215; break;
        case 61: shift = 109; break;
        case 62: shift = 56; break;
        case 63: shift = 184; break;
        case 64: shift = 176; break;
        case 65: shift = 248; break;
        case 66: shift = 250; break;
        case 67: shift = 72; break;
        case 68: shift = 188; break;
        case 69: shift = 186; break;
        case 70: shift = 206; break;
        case 71: shift = 156; break;
        case 72: shift = 193; break;
        case 73: shift = 12; break;
        case 74: shift = 80; break;
        case 75: shift = 107; break;
        case 76: shift = 52; break;
        case 77: shift = 153; break;
        case 78: shift = 150; break;
        case 79: shift = 122; break;
        case 80: shift = 144; break;
        case 81: shift = 239; break;
        case 82: shift = 212; break;
        case 83: shift = 51; break;
        case 84: shift = 0; break;
        case 85: shift = 224; break;
        case 86: shift = 219; break;
        case 87: shift = 168; break;
        case 88: shift = 77; break;
        case 89: shift = 178; break;
        case 90: shift = 203; break;
        case 91: shift = 141; break;
        case 92: shift = 110; break;
        case 93: shift = 118; break;
        case 94: shift = 169; break;
        case 95: shift = 23; break;
        case 96: shift = 209; break;
        case 97: shift = 235; break;
        case 98: shift = 254; break;
        case 99: shift = 196; break;
        case 100: shift = 46; break;
        case 101: shift = 112; break;
        case 102: shift = 83; break;
        case 103: shift = 229; break;
        case 104: shift = 43; break;
        case 105: shift = 15; break;
        case 106: shift = 101; break;
        case 107: shift = 68; break;
        case 108: shift = 35; break;
        case 109: shift = 227; break;
        case 110: shift = 166; break;
        case 111: shift = 221; break;
        case 112: shift = 152; break;
        case 113: shift = 249; break;
        case 114: shift = 26; break;
        case 115: shift = 74; break;
        case 116: shift = 195; break;
        case 117: shift = 142; break;
        case 118: shift = 170; break;
        case 119: shift = 37; break;
        case 120: shift = 71; break;
        case 121: shift = 191; break;
        case 122: shift = 234; break;
        case 123: shift = 233; break;
        case 124: shift = 210; break;
        case 125: shift = 134; break;
        case 126: shift = 198; break;
        case 127: shift = 38; break;
        case 128: shift = 117; break;
        case 129: shift = 55; break;
        case 130: shift = 119; break;
        case 131: shift = 79; break;
        case 132: shift = 228; break;
        case 133: shift = 4; break;
        case 134: shift = 180; break;
        case 135: shift = 138; break;
        case 136: shift = 201; break;
        case 137: shift = 181; break;
        case 138: shift = 41; break;
        case 139: shift = 213; break;
        case 140: shift = 3; break;
        case 141: shift = 17; break;
        case 142: shift = 114; break;
        case 143: shift = 104; break;
        case 144: shift = 63; break;
        case 145: shift = 75; break;
        case 146: shift = 70; break;
        case 147: shift = 6; break;
        case 148: shift = 242; break;
        case 149: shift = 40; break;
        case 150: shift = 53; break;
        case 151: shift = 61; break;
        case 152: shift = 183; break;
        case 153: shift = 199; break;
        case 154: shift = 253; break;
        case 155: shift = 66; break;
        case 156: shift = 207; break;
        case 157: shift = 226; break;
        case 158: shift = 125; break;
        case 159: shift = 120; break;
        case 160: shift = 86; break;
        case 161: shift = 137; break;
        case 162: shift = 236; break;
        case 163: shift = 44; break;
        case 164: shift = 73; break;
        case 165: shift = 85; break;
        case 166: shift = 48; break;
        case 167: shift = 50; break;
        case 168: shift = 252; break;
        case 169: shift = 105; break;
        case 170: shift = 135; break;
        case 171: shift = 47; break;
        case 172: shift = 22; break;
        case 173: shift = 5; break;
        case 174: shift = 19; break;
        case 175: shift = 97; break;
        case 176: shift = 157; break;
        case 177: shift = 133; break;
        case 178: shift = 27; break;
        case 179: shift = 16; break;
        case 180: shift = 69; break;
        case 181: shift = 205; break;
        case 182: shift = 57; break;
        case 183: shift = 42; break;
        case 184: shift = 58; break;
        case 185: shift = 167; break;
        case 186: shift = 230; break;
        case 187: shift = 111; break;
        case 188: shift = 147; break;
        case 189: shift = 54; break;
        case 190: shift = 123; break;
        case 191: shift = 126; break;
        case 192: shift = 218; break;
        case 193: shift = 165; break;
        case 194: shift = 95; break;
        case 195: shift = 131; break;
        case 196: shift = 192; break;
        case 197: shift = 13; break;
        case 198: shift = 202; break;
        case 199: shift = 182; break;
        case 200: shift = 87; break;
        case 201: shift = 247; break;
        case 202: shift = 222; break;
        case 203: shift = 2; break;
        case 204: shift = 179; break;
        case 205: shift = 29; break;
        case 206: shift = 10; break;
        case 207: shift = 8; break;
        case 208: shift = 148; break;
        case 209: shift = 225; break;
        case 210: shift = 162; break;
        case 211: shift = 159; break;
        case 212: shift = 172; break;
        case 213: shift = 94; break;
        case 214: shift = 59; break;
        case 215: shift = 96; break;
        case 216: shift = 211; break;
        case 217: shift = 155; break;
        case 218: shift = 171; break;
        case 219: shift = 146; break;
        case 220: shift = 245; break;
        case 221: shift = 240; break;
        case 222: shift = 9; break;
        case 223: shift = 88; break;
        case 224: shift = 132; break;
        case 225: shift = 129; break;
        case 226: shift = 220; break;
        case 227: shift = 60; break;
        case 228: shift = 21; break;
        case 229: shift = 103; break;
        case 230: shift = 231; break;
        case 231: shift = 106; break;
        case 232: shift = 45; break;
        case 233: shift = 223; break;
        case 234: shift = 1; break;
        case 235: shift = 189; break;
        case 236: shift = 163; break;
        case 237: shift = 208; break;
        case 238: shift = 64; break;
        case 239: shift = 217; break;
        case 240: shift = 98; break;
        case 241: shift = 20; break;
        case 242: shift = 62; break;
        case 243: shift = 177; break;
        case 244: shift = 39; break;
        case 245: shift = 130; break;
        case 246: shift = 100; break;
        case 247: shift = 204; break;
        case 248: shift = 28; break;
        case 249: shift = 185; break;
        case 250: shift = 84; break;
        case 251: shift = 255; break;
        case 252: shift = 154; break;
        case 253: shift = 246; break;
        case 254: shift = 140; break;
        default: shift = 232; break;
      }
      int mixed = keyBits ^ seed;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0)
      {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0)
      {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++)
      {
        if (i % 2 == 0)
        {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else
        {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }

      decodedStrings2[index] = new String(chars).intern();
    }
    return decodedStrings2[index];
  }
}
