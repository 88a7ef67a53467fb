package com.intellij.ide.settings.ui;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.settings.ui.ActionContext;
import com.intellij.ide.actionrunner.ArrayHelper;
import com.intellij.ide.settings.ui.model.BannerAction;
import com.intellij.ide.settings.ui.model.BannerMessage;
import com.intellij.ide.actionrunner.Bus;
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

abstract class BannerPanel<T extends Bus> extends PanelBase<T> {
    @NlsContexts.DialogTitle @Nullable
    private final String title;

    private JLabel label;

    private static final String[] encryptedStrings;
    private static final String[] decryptedStrings;

    static {
        String[] strings = new String[17];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char segmentLength = '\u0005';
        int position = -1;
        int blockKey = 10;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            // Each character is masked with the block key and a value cycling over seven steps
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 2;
                        break;
                    case 1:
                        mask = 59;
                        break;
                    case 2:
                        mask = 33;
                        break;
                    case 3:
                        mask = 75;
                        break;
                    case 4:
                        mask = 7;
                        break;
                    case 5:
                        mask = 33;
                        break;
                    default:
                        mask = 118;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (blockKey ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += segmentLength) < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            segmentLength = '\u0006';
            position = -1;
            blockKey = 62;
            lastBlock = true;
        }
        encryptedStrings = strings;
        decryptedStrings = new String[17];
    }

    BannerPanel(@NotNull Bus bus, long key) {
        this((char) ((key ^ 0x103d71032a0bL) >>> 48), bus, null, (int) ((key ^ 0x103d71032a0bL) << 16 >>> 32),
            (char) ((key ^ 0x103d71032a0bL) << 48 >>> 48));
    }

    BannerPanel(char keyHigh, @NotNull Bus bus, @NlsContexts.DialogTitle @Nullable String title, int keyMiddle,
                char keyLow) {
        super(bus, ((long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0x288a39fa1b88L);
        this.title = title;
        setLayout(new BorderLayout());
    }

    @NotNull
    static JBFont createBoldFont(long key) {
        return JBFont.regular()
            .biggerOn(7.0F)
            .asBold();
    }

    void updateTitleVisibility(long key, boolean visible) {
        label.setVisible(visible && label.getText() != null);
    }

    @Override
    final void buildLayout(long key) {
        long labelKey = key ^ 0x4086d57796b5L;
        long contentKey = key ^ 0x627118533437L;
        int contentHigh = (int) (contentKey >>> 48);
        int contentMiddle = (int) (contentKey << 16 >>> 32);
        int contentLow = (int) (contentKey << 48 >>> 48);
        long messageKey = key ^ 0x3e0106441e27L;

        label = this.createTitleLabel(labelKey);
        add(label, decryptString(-332262450 - -2481, 332262450 - 13170, (int) key));

        JPanel content = this.createContentPanel((char) contentHigh, contentMiddle, (char) contentLow);
        add(content, decryptString(-332262450 - -2480, -332262450 - -2711, (int) key));

        JPanel messagePanel = this.createMessagePanel(content, messageKey);
        if (messagePanel != null) {
            add(messagePanel, decryptString(-332262450 - -2479, 332262450 - 4571, (int) key));
        }
    }

    @NotNull
    JLabel createTitleLabel(long key) {
        long fontKey = key ^ 0x1308312e0dc5L;
        long paddingKey = key ^ 0xb83ef2abb01L;
        int paddingHigh = (int) (paddingKey >>> 48);
        int paddingMiddle = (int) (paddingKey << 16 >>> 32);
        int paddingLow = (int) (paddingKey << 48 >>> 48);
        JLabel label = new JLabel(title);
        label.setFont(createBoldFont(fontKey));
        label.setBorder(JBUI.Borders.empty(24,
            this.getDefaultPadding((char) paddingHigh, paddingMiddle, (char) paddingLow), 20, 0));

        // Hidden until the title visibility is updated
        label.setVisible(false);

        return label;
    }

    @NotNull
    abstract JPanel createContentPanel(char keyHigh, int keyMiddle, char keyLow);

    protected boolean isDismissible() {
        return false;
    }

    @Nullable
    JPanel createMessagePanel(@Nullable JPanel content, long key) {
        long containerKey = key ^ 0x3dde121d5d13L;
        long subscriptionKey = key ^ 0x19ef928744c1L;
        JBPanel panel = createBannerContainer(containerKey);

        // Shows the error message if there is one, otherwise the info message, otherwise clears the banner
        bus.subscribe(subscriptionKey, ArrayHelper.ERROR, ArrayHelper.INFO, pair -> {
            long lambdaKey = 26764225530221L;
            long bannerKey = lambdaKey ^ 0x7defda1898d6L;
            int bannerHigh = (int) (bannerKey >>> 48);
            int bannerMiddle = (int) (bannerKey << 16 >>> 32);
            int bannerLow = (int) (bannerKey << 48 >>> 48);
            BannerMessage error = (BannerMessage) pair.first;
            BannerMessage info = (BannerMessage) pair.second;
            if (error != null) {
                this.addBanner((char) bannerHigh, error, panel, content, bannerMiddle, ArrayHelper.ERROR,
                    EditorNotificationPanel.Status.Error, (char) bannerLow);
                return;
            }
            if (info != null) {
                this.addBanner((char) bannerHigh, info, panel, content, bannerMiddle, ArrayHelper.INFO,
                    EditorNotificationPanel.Status.Info, (char) bannerLow);
                return;
            }
            this.addBanner((char) bannerHigh, null, panel, content, bannerMiddle, null, null, (char) bannerLow);
        });

        panel.setBorder(JBUI.Borders.empty(1));
        return panel;
    }

    private void addBanner(char keyHigh, @NlsSafe @Nullable BannerMessage message, @NotNull JPanel panel,
                           @Nullable JComponent component, int keyMiddle, @Nullable ArrayHelper bannerKey,
                           @Nullable EditorNotificationPanel.Status status, char keyLow) {
        long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        long paddingKey = key ^ 0x3a4284505eeaL;
        int paddingHigh = (int) (paddingKey >>> 48);
        int paddingMiddle = (int) (paddingKey << 16 >>> 32);
        int paddingLow = (int) (paddingKey << 48 >>> 48);
        long decorationKey = key ^ 0x6650efaafeeeL;

        panel.removeAll();
        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
        GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
        layout.setHorizontalGroup(horizontalGroup);
        layout.setVerticalGroup(verticalGroup);

        int panelInsets = this.isDismissible()
            ? 0
            : this.getDefaultPadding((char) paddingHigh, paddingMiddle, (char) paddingLow);
        if (component != null) {
            component.setBorder(JBUI.Borders.empty(0, panelInsets));
        }

        if (message != null && bannerKey != null && status != null) {
            int textWidth = switch (dialogSize) {
                case WIDE -> 450;
                case NARROW -> 320;
            };

            int dialogWidth = switch (dialogSize) {
                case WIDE -> 660;
                case NARROW -> 480;
            };

            int scaledWidth = JBUI.scale(dialogWidth);
            String text = message.getText();
            String componentText = HtmlChunk.raw(text)
                .wrapWith(
                    HtmlChunk.div(decryptString(1379904960 - 16286, 1379904960 - (char) -29243, (int) key) + textWidth
                        + decryptString(1379904960 - 16283, -1379904960 - -14174, (int) key)))
                .wrapWith(HtmlChunk.html())
                .toString();

            InlineBanner banner = new NotificationBanner(this, componentText, status);
            for (BannerAction action : message.getActions()) {
                banner.addAction(action.getText(), () -> {
                    long lambdaKey = 103043823151855L;
                    long contextKey = lambdaKey ^ 0x9e0678e208L;
                    action.getHandler().perform(bus.getContext(ActionContext.DATA_KEY, contextKey));
                });
            }
            decorateBanner(banner, decorationKey);

            boolean closable = message.isClosable();
            if (closable) {
                banner.setCloseAction(() -> {
                    long lambdaKey = 140035438124439L;
                    long dismissKey = lambdaKey ^ 0x2eb8e7faef83L;
                    bus.dismiss(bannerKey, dismissKey, null);
                });
            }
            banner.showCloseButton(closable);

            horizontalGroup.addComponent(banner, scaledWidth, scaledWidth, scaledWidth);
            verticalGroup.addComponent(banner);

            if (component != null && this.shouldOffsetContent()) {
                // Keep the component's top below the banner panel
                component.setBorder(JBUI.Borders.empty(JBInsets.create(() -> new Insets(panel.getHeight(), panelInsets, 0, panelInsets),
                    new Insets(0, 0, 0, 0))));
            }

            if (AccessibleAnnouncerUtil.isAnnouncingAvailable()) {
                AccessibleAnnouncerUtil.announce(banner,
                    IdeBundle.message(decryptString(1379904960 - 16284, 1379904960 - 12859, (int) key))
                        + decryptString(1379904960 - 16281, 1379904960 - (char) -30574, (int) key) + text,
                    false);
            }
        }

        revalidate();
        repaint();
    }

    private static String decryptString(int index, int seed, int key) {
        int slot = (index ^ key ^ 0x3f9a) & 0xffff;
        if (decryptedStrings[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 7; break;
                case 1: shift = 54; break;
                case 2: shift = 184; break;
                case 3: shift = 241; break;
                case 4: shift = 20; break;
                case 5: shift = 247; break;
                case 6: shift = 44; break;
                case 7: shift = 189; break;
                case 8: shift = 161; break;
                case 9: shift = 123; break;
                case 10: shift = 112; break;
                case 11: shift = 219; break;
                case 12: shift = 206; break;
                case 13: shift = 91; break;
                case 14: shift = 8; break;
                case 15: shift = 235; break;
                case 16: shift = 151; break;
                case 17: shift = 148; break;
                case 18: shift = 197; break;
                case 19: shift = 43; break;
                case 20: shift = 21; break;
                case 21: shift = 229; break;
                case 22: shift = 81; break;
                case 23: shift = 85; break;
                case 24: shift = 70; break;
                case 25: shift = 19; break;
                case 26: shift = 244; break;
                case 27: shift = 36; break;
                case 28: shift = 46; break;
                case 29: shift = 153; break;
                case 30: shift = 166; break;
                case 31: shift = 55; break;
                case 32: shift = 22; break;
                case 33: shift = 149; break;
                case 34: shift = 146; break;
                case 35: shift = 25; break;
                case 36: shift = 105; break;
                case 37: shift = 109; break;
                case 38: shift = 32; break;
                case 39: shift = 215; break;
                case 40: shift = 255; break;
                case 41: shift = 51; break;
                case 42: shift = 231; break;
                case 43: shift = 254; break;
                case 44: shift = 252; break;
                case 45: shift = 131; break;
                case 46: shift = 82; break;
                case 47: shift = 114; break;
                case 48: shift = 84; break;
                case 49: shift = 185; break;
                case 50: shift = 147; break;
                case 51: shift = 181; break;
                case 52: shift = 226; break;
                case 53: shift = 177; break;
                case 54: shift = 56; break;
                case 55: shift = 223; break;
                case 56: shift = 60; break;
                case 57: shift = 90; break;
                case 58: shift = 63; break;
                case 59: shift = 163; break;
                case 60: shift = 28; break;
                case 61: shift = 15; break;
                case 62: shift = 228; break;
                case 63: shift = 140; break;
                case 64: shift = 227; break;
                case 65: shift = 144; break;
                case 66: shift = 17; break;
                case 67: shift = 135; break;
                case 68: shift = 27; break;
                case 69: shift = 230; break;
                case 70: shift = 160; break;
                case 71: shift = 137; break;
                case 72: shift = 80; break;
                case 73: shift = 210; break;
                case 74: shift = 242; break;
                case 75: shift = 115; break;
                case 76: shift = 37; break;
                case 77: shift = 142; break;
                case 78: shift = 39; break;
                case 79: shift = 141; break;
                case 80: shift = 208; break;
                case 81: shift = 214; break;
                case 82: shift = 61; break;
                case 83: shift = 93; break;
                case 84: shift = 38; break;
                case 85: shift = 200; break;
                case 86: shift = 116; break;
                case 87: shift = 145; break;
                case 88: shift = 222; break;
                case 89: shift = 41; break;
                case 90: shift = 199; break;
                case 91: shift = 234; break;
                case 92: shift = 218; break;
                case 93: shift = 176; break;
                case 94: shift = 97; break;
                case 95: shift = 126; break;
                case 96: shift = 158; break;
                case 97: shift = 23; break;
                case 98: shift = 14; break;
                case 99: shift = 86; break;
                case 100: shift = 179; break;
                case 101: shift = 69; break;
                case 102: shift = 182; break;
                case 103: shift = 169; break;
                case 104: shift = 194; break;
                case 105: shift = 172; break;
                case 106: shift = 174; break;
                case 107: shift = 92; break;
                case 108: shift = 6; break;
                case 109: shift = 203; break;
                case 110: shift = 107; break;
                case 111: shift = 134; break;
                case 112: shift = 120; break;
                case 113: shift = 193; break;
                case 114: shift = 88; break;
                case 115: shift = 87; break;
                case 116: shift = 95; break;
                case 117: shift = 34; break;
                case 118: shift = 73; break;
                case 119: shift = 104; break;
                case 120: shift = 191; break;
                case 121: shift = 111; break;
                case 122: shift = 30; break;
                case 123: shift = 171; break;
                case 124: shift = 113; break;
                case 125: shift = 209; break;
                case 126: shift = 94; break;
                case 127: shift = 246; break;
                case 128: shift = 50; break;
                case 129: shift = 212; break;
                case 130: shift = 2; break;
                case 131: shift = 211; break;
                case 132: shift = 236; break;
                case 133: shift = 103; break;
                case 134: shift = 0; break;
                case 135: shift = 12; break;
                case 136: shift = 45; break;
                case 137: shift = 130; break;
                case 138: shift = 52; break;
                case 139: shift = 96; break;
                case 140: shift = 129; break;
                case 141: shift = 178; break;
                case 142: shift = 220; break;
                case 143: shift = 76; break;
                case 144: shift = 205; break;
                case 145: shift = 240; break;
                case 146: shift = 1; break;
                case 147: shift = 248; break;
                case 148: shift = 5; break;
                case 149: shift = 65; break;
                case 150: shift = 18; break;
                case 151: shift = 138; break;
                case 152: shift = 195; break;
                case 153: shift = 187; break;
                case 154: shift = 110; break;
                case 155: shift = 42; break;
                case 156: shift = 33; break;
                case 157: shift = 162; break;
                case 158: shift = 58; break;
                case 159: shift = 157; break;
                case 160: shift = 59; break;
                case 161: shift = 77; break;
                case 162: shift = 173; break;
                case 163: shift = 204; break;
                case 164: shift = 232; break;
                case 165: shift = 35; break;
                case 166: shift = 121; break;
                case 167: shift = 119; break;
                case 168: shift = 4; break;
                case 169: shift = 216; break;
                case 170: shift = 9; break;
                case 171: shift = 202; break;
                case 172: shift = 224; break;
                case 173: shift = 237; break;
                case 174: shift = 251; break;
                case 175: shift = 26; break;
                case 176: shift = 196; break;
                case 177: shift = 190; break;
                case 178: shift = 239; break;
                case 179: shift = 186; break;
                case 180: shift = 175; break;
                case 181: shift = 79; break;
                case 182: shift = 106; break;
                case 183: shift = 233; break;
                case 184: shift = 136; break;
                case 185: shift = 170; break;
                case 186: shift = 127; break;
                case 187: shift = 183; break;
                case 188: shift = 124; break;
                case 189: shift = 238; break;
                case 190: shift = 128; break;
                case 191: shift = 150; break;
                case 192: shift = 253; break;
                case 193: shift = 159; break;
                case 194: shift = 11; break;
                case 195: shift = 71; break;
                case 196: shift = 225; break;
                case 197: shift = 89; break;
                case 198: shift = 156; break;
                case 199: shift = 24; break;
                case 200: shift = 180; break;
                case 201: shift = 16; break;
                case 202: shift = 117; break;
                case 203: shift = 152; break;
                case 204: shift = 64; break;
                case 205: shift = 125; break;
                case 206: shift = 221; break;
                case 207: shift = 101; break;
                case 208: shift = 62; break;
                case 209: shift = 72; break;
                case 210: shift = 83; break;
                case 211: shift = 192; break;
                case 212: shift = 78; break;
                case 213: shift = 164; break;
                case 214: shift = 188; break;
                case 215: shift = 3; break;
                case 216: shift = 68; break;
                case 217: shift = 29; break;
                case 218: shift = 100; break;
                case 219: shift = 108; break;
                case 220: shift = 31; break;
                case 221: shift = 102; break;
                case 222: shift = 132; break;
                case 223: shift = 122; break;
                case 224: shift = 99; break;
                case 225: shift = 49; break;
                case 226: shift = 133; break;
                case 227: shift = 201; break;
                case 228: shift = 198; break;
                case 229: shift = 143; break;
                case 230: shift = 13; break;
                case 231: shift = 139; break;
                case 232: shift = 207; break;
                case 233: shift = 165; break;
                case 234: shift = 118; break;
                case 235: shift = 98; break;
                case 236: shift = 245; break;
                case 237: shift = 10; break;
                case 238: shift = 167; break;
                case 239: shift = 243; break;
                case 240: shift = 67; break;
                case 241: shift = 75; break;
                case 242: shift = 168; break;
                case 243: shift = 74; break;
                case 244: shift = 250; break;
                case 245: shift = 213; break;
                case 246: shift = 57; break;
                case 247: shift = 155; break;
                case 248: shift = 154; break;
                case 249: shift = 66; break;
                case 250: shift = 40; break;
                case 251: shift = 249; break;
                case 252: shift = 217; break;
                case 253: shift = 47; break;
                case 254: shift = 53; break;
                default: shift = 48; break;
            }
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate keys, each rolled forward with the decoded character
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            decryptedStrings[slot] = new String(chars).intern();
        }
        return decryptedStrings[slot];
    }
}
