package com.intellij.ide.license.ui;

import com.intellij.ide.license.cache.ReflectionHelper;
import com.intellij.ide.consent.Mode;
import com.intellij.ide.dialog.ActionHost;
import com.intellij.ide.actionlaunch.ChangeSource;
import com.intellij.ide.actionlaunch.ComponentKey;
import com.intellij.ui.components.JBPanel;

import java.awt.CardLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class CardPanel<T extends JBPanel<?>> extends BasePanel<ComponentKey> {
    @NotNull
    private final T contentPanel;
    @NotNull
    private final JComponent header;

    @Nullable
    private final JComponent footer;

    @Nullable private final Consumer<ChangeSource<Mode>> listener;
    private final boolean animated;

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the obfuscated string table; entries are decrypted lazily by decode().
    static {
        String[] strings = new String[17];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\n';
        int position = -1;
        int xorKey = 68;
        boolean secondBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 122;
                        break;
                    case 1:
                        mask = 69;
                        break;
                    case 2:
                        mask = 56;
                        break;
                    case 3:
                        mask = 29;
                        break;
                    case 4:
                        mask = 103;
                        break;
                    case 5:
                        mask = 62;
                        break;
                    default:
                        mask = 80;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '\u0006';
            position = -1;
            xorKey = 111;
            secondBlock = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[17];
    }

    CardPanel(
            @NotNull final ActionHost host,
            final int keyHigh,
            @NotNull final ComponentKey componentKey,
            @NotNull final T contentPanel,
            @NotNull final JComponent header,
            final char keyMid,
            @Nullable final JComponent footer,
            @Nullable final Consumer<ChangeSource<Mode>> listener,
            final boolean animated,
            final int keyLow
    ) {
        super(((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0xb0b3dd1e3bfL,
                componentKey);
        this.contentPanel = contentPanel;
        this.header = header;
        this.footer = footer;
        this.listener = listener;
        this.animated = animated;
    }

    @NotNull JBPanel getContentPanel(long key) {
        return contentPanel;
    }

    @Override
    void rebuild(int keyHigh, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long listenerKey = key ^ 0x28ed7ed2357cL;
            CardLayout layout = new CardLayout();
            setLayout(layout);
            add(((Mode) ReflectionHelper.getField(7137479395593678038L, key).get(null)).name(), contentPanel);
            if (animated) {
                if (header != contentPanel) {
                    add(((Mode) ReflectionHelper.getField(7137536576546152067L, key).get(null)).name(), header);
                }
                if (footer != null) {
                    add(decode(-952485690 + -(char) -13311, 952485690 + (char) -12677, (int) key), footer);
                }
            }
            ComponentKey componentKey = (ComponentKey) ReflectionHelper.getField(7158085043026789858L, key).get(this);

            Object[] registerArgs = ReflectionHelper.args(ReflectionHelper.getField(7154204559186438216L, key).get(null),
                    (Consumer<ChangeSource<Mode>>) changeSource -> {
                        try {
                            long lambdaKey = 27504714663168L;
                            long checkKey = lambdaKey ^ 0x619531d49fb7L;
                            long cardKey = lambdaKey ^ 0x1c3d5e2f9e11L;
                            int cardKeyHigh = (int) (cardKey >>> 32);
                            int cardKeyMid = (int) (cardKey << 32 >>> 48);
                            int cardKeyLow = (int) (cardKey << 48 >>> 48);
                            long modeKey = lambdaKey ^ 0x36999c585f5cL;

                            Object[] checkArgs = ReflectionHelper.args(checkKey);
                            Method check = ReflectionHelper.getMethod(5167487881856994962L, lambdaKey);
                            boolean matches;
                            try {
                                matches = (Boolean) check.invoke(changeSource, checkArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (matches) {
                                if (footer != null) {
                                    showCard(this, layout,
                                            decode(-255848640 + -(char) -14606, -255848640 + -(char) -24999,
                                                    (int) lambdaKey),
                                            footer, animated, cardKeyHigh, (char) cardKeyMid, cardKeyLow
                                    );
                                } else {
                                    showCard(this, layout,
                                            ((Mode) ReflectionHelper.getField(5154180264695547996L, lambdaKey)
                                                    .get(null)).name(),
                                            contentPanel, animated, cardKeyHigh, (char) cardKeyMid, cardKeyLow
                                    );
                                }
                            } else {
                                Object[] modeArgs = ReflectionHelper.args(modeKey);
                                Method getMode = ReflectionHelper.getMethod(5166971715474728788L, lambdaKey);
                                Mode mode;
                                try {
                                    mode = (Mode) getMode.invoke(changeSource, modeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (mode != null) {
                                    switch (((int[]) ReflectionHelper.getField(4699725005615491617L, lambdaKey)
                                            .get(null))[mode.ordinal()]) {
                                        case 1:
                                            showCard(this, layout,
                                                    ((Mode) ReflectionHelper.getField(5154180264695547996L, lambdaKey)
                                                            .get(null)).name(),
                                                    contentPanel, animated, cardKeyHigh, (char) cardKeyMid, cardKeyLow
                                            );
                                            break;
                                        case 2:
                                            if (header != contentPanel) {
                                                showCard(this, layout,
                                                        ((Mode) ReflectionHelper.getField(5154272630221715977L,
                                                                lambdaKey).get(null)).name(),
                                                        header, animated, cardKeyHigh, (char) cardKeyMid, cardKeyLow
                                                );
                                            } else {
                                                showCard(this, layout,
                                                        ((Mode) ReflectionHelper.getField(5154180264695547996L,
                                                                lambdaKey).get(null)).name(),
                                                        contentPanel, animated, cardKeyHigh, (char) cardKeyMid,
                                                        cardKeyLow
                                                );
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                            if (listener == null) {
                                return;
                            }
                            listener.accept(changeSource);
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    }, listenerKey);
            Method register = ReflectionHelper.getMethod(7144446758259976011L, key);
            try {
                register.invoke(componentKey, registerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void showCard(
            @NotNull final JComponent parentComponent,
            @NotNull final CardLayout layout,
            @NotNull final String mode,
            @NotNull final JComponent cardComponent,
            final boolean animated,
            final int redCount,
            final char greenAlpha,
            final int delta
    ) {
        if (redCount < 0) {
            return;
        }
        if (animated) {
            layout.show(parentComponent, mode);
            return;
        }
        parentComponent.removeAll();
        parentComponent.add(mode, cardComponent);
        parentComponent.revalidate();
        parentComponent.repaint();
    }

    // Decrypts one entry of the string table and caches the result.
    private static String decode(final int start, final int pos, final int iCount) {
        final int index = (start ^ iCount ^ 0xD4F) & 0xFFFF;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int base = 0;
            switch (chars[0] & 0xFF) {
                case 0: base = 146; break;
                case 1: base = 48; break;
                case 2: base = 185; break;
                case 3: base = 212; break;
                case 4: base = 53; break;
                case 5: base = 123; break;
                case 6: base = 206; break;
                case 7: base = 169; break;
                case 8: base = 238; break;
                case 9: base = 9; break;
                case 10: base = 140; break;
                case 11: base = 45; break;
                case 12: base = 118; break;
                case 13: base = 196; break;
                case 14: base = 165; break;
                case 15: base = 163; break;
                case 16: base = 3; break;
                case 17: base = 233; break;
                case 18: base = 193; break;
                case 19: base = 85; break;
                case 20: base = 20; break;
                case 21: base = 126; break;
                case 22: base = 0; break;
                case 23: base = 171; break;
                case 24: base = 143; break;
                case 25: base = 191; break;
                case 26: base = 153; break;
                case 27: base = 216; break;
                case 28: base = 227; break;
                case 29: base = 104; break;
                case 30: base = 27; break;
                case 31: base = 76; break;
                case 32: base = 245; break;
                case 33: base = 86; break;
                case 34: base = 16; break;
                case 35: base = 179; break;
                case 36: base = 190; break;
                case 37: base = 139; break;
                case 38: base = 64; break;
                case 39: base = 99; break;
                case 40: base = 248; break;
                case 41: base = 156; break;
                case 42: base = 203; break;
                case 43: base = 251; break;
                case 44: base = 78; break;
                case 45: base = 198; break;
                case 46: base = 144; break;
                case 47: base = 166; break;
                case 48: base = 77; break;
                case 49: base = 250; break;
                case 50: base = 241; break;
                case 51: base = 217; break;
                case 52: base = 81; break;
                case 53: base = 205; break;
                case 54: base = 1; break;
                case 55: base = 28; break;
                case 56: base = 226; break;
                case 57: base = 207; break;
                case 58: base = 15; break;
                case 59: base = 223; break;
                case 60: base = 44; break;
                case 61: base = 94; break;
                case 62: base = 237; break;
                case 63: base = 119; break;
                case 64: base = 214; break;
                case 65: base = 111; break;
                case 66: base = 235; break;
                case 67: base = 124; break;
                case 68: base = 107; break;
                case 69: base = 105; break;
                case 70: base = 147; break;
                case 71: base = 154; break;
                case 72: base = 112; break;
                case 73: base = 164; break;
                case 74: base = 30; break;
                case 75: base = 243; break;
                case 76: base = 114; break;
                case 77: base = 66; break;
                case 78: base = 113; break;
                case 79: base = 199; break;
                case 80: base = 103; break;
                case 81: base = 252; break;
                case 82: base = 195; break;
                case 83: base = 43; break;
                case 84: base = 7; break;
                case 85: base = 101; break;
                case 86: base = 59; break;
                case 87: base = 132; break;
                case 88: base = 211; break;
                case 89: base = 130; break;
                case 90: base = 55; break;
                case 91: base = 133; break;
                case 92: base = 136; break;
                case 93: base = 25; break;
                case 94: base = 204; break;
                case 95: base = 49; break;
                case 96: base = 87; break;
                case 97: base = 209; break;
                case 98: base = 122; break;
                case 99: base = 106; break;
                case 100: base = 19; break;
                case 101: base = 129; break;
                case 102: base = 246; break;
                case 103: base = 180; break;
                case 104: base = 74; break;
                case 105: base = 17; break;
                case 106: base = 150; break;
                case 107: base = 56; break;
                case 108: base = 13; break;
                case 109: base = 68; break;
                case 110: base = 254; break;
                case 111: base = 158; break;
                case 112: base = 83; break;
                case 113: base = 231; break;
                case 114: base = 181; break;
                case 115: base = 201; break;
                case 116: base = 120; break;
                case 117: base = 116; break;
                case 118: base = 170; break;
                case 119: base = 80; break;
                case 120: base = 82; break;
                case 121: base = 187; break;
                case 122: base = 184; break;
                case 123: base = 228; break;
                case 124: base = 177; break;
                case 125: base = 63; break;
                case 126: base = 210; break;
                case 127: base = 57; break;
                case 128: base = 192; break;
                case 129: base = 239; break;
                case 130: base = 10; break;
                case 131: base = 40; break;
                case 132: base = 127; break;
                case 133: base = 174; break;
                case 134: base = 234; break;
                case 135: base = 242; break;
                case 136: base = 160; break;
                case 137: base = 224; break;
                case 138: base = 60; break;
                case 139: base = 47; break;
                case 140: base = 38; break;
                case 141: base = 202; break;
                case 142: base = 73; break;
                case 143: base = 52; break;
                case 144: base = 61; break;
                case 145: base = 2; break;
                case 146: base = 167; break;
                case 147: base = 149; break;
                case 148: base = 172; break;
                case 149: base = 70; break;
                case 150: base = 152; break;
                case 151: base = 4; break;
                case 152: base = 138; break;
                case 153: base = 255; break;
                case 154: base = 102; break;
                case 155: base = 26; break;
                case 156: base = 125; break;
                case 157: base = 97; break;
                case 158: base = 236; break;
                case 159: base = 75; break;
                case 160: base = 230; break;
                case 161: base = 135; break;
                case 162: base = 137; break;
                case 163: base = 249; break;
                case 164: base = 12; break;
                case 165: base = 72; break;
                case 166: base = 90; break;
                case 167: base = 148; break;
                case 168: base = 253; break;
                case 169: base = 8; break;
                case 170: base = 50; break;
                case 171: base = 88; break;
                case 172: base = 117; break;
                case 173: base = 221; break;
                case 174: base = 42; break;
                case 175: base = 176; break;
                case 176: base = 108; break;
                case 177: base = 225; break;
                case 178: base = 115; break;
                case 179: base = 65; break;
                case 180: base = 151; break;
                case 181: base = 21; break;
                case 182: base = 36; break;
                case 183: base = 162; break;
                case 184: base = 18; break;
                case 185: base = 178; break;
                case 186: base = 62; break;
                case 187: base = 98; break;
                case 188: base = 24; break;
                case 189: base = 244; break;
                case 190: base = 37; break;
                case 191: base = 23; break;
                case 192: base = 215; break;
                case 193: base = 182; break;
                case 194: base = 168; break;
                case 195: base = 96; break;
                case 196: base = 29; break;
                case 197: base = 79; break;
                case 198: base = 173; break;
                case 199: base = 134; break;
                case 200: base = 208; break;
                case 201: base = 142; break;
                case 202: base = 41; break;
                case 203: base = 218; break;
                case 204: base = 247; break;
                case 205: base = 89; break;
                case 206: base = 84; break;
                case 207: base = 91; break;
                case 208: base = 58; break;
                case 209: base = 240; break;
                case 210: base = 159; break;
                case 211: base = 213; break;
                case 212: base = 219; break;
                case 213: base = 110; break;
                case 214: base = 183; break;
                case 215: base = 39; break;
                case 216: base = 33; break;
                case 217: base = 157; break;
                case 218: base = 161; break;
                case 219: base = 229; break;
                case 220: base = 100; break;
                case 221: base = 5; break;
                case 222: base = 31; break;
                case 223: base = 200; break;
                case 224: base = 22; break;
                case 225: base = 109; break;
                case 226: base = 46; break;
                case 227: base = 141; break;
                case 228: base = 95; break;
                case 229: base = 155; break;
                case 230: base = 67; break;
                case 231: base = 92; break;
                case 232: base = 194; break;
                case 233: base = 186; break;
                case 234: base = 188; break;
                case 235: base = 145; break;
                case 236: base = 71; break;
                case 237: base = 35; break;
                case 238: base = 14; break;
                case 239: base = 189; break;
                case 240: base = 11; break;
                case 241: base = 32; break;
                case 242: base = 34; break;
                case 243: base = 93; break;
                case 244: base = 222; break;
                case 245: base = 197; break;
                case 246: base = 232; break;
                case 247: base = 220; break;
                case 248: base = 51; break;
                case 249: base = 128; break;
                case 250: base = 121; break;
                case 251: base = 69; break;
                case 252: base = 131; break;
                case 253: base = 54; break;
                case 254: base = 175; break;
            default:
                base = 6;
                break;
            }
            int composite = pos ^ iCount;
            int low = (composite & 0xFF) - base;
            if (low < 0) {
                low += 256;
            }
            int high = ((composite & 0xFFFF) >>> 8) - base;
            if (high < 0) {
                high += 256;
            }
            // Even and odd positions use separate rolling keys.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ low);
                    low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xFF;
                } else {
                    chars[i] = (char) (chars[i] ^ high);
                    high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xFF;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }

        return decodedStrings[index];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
