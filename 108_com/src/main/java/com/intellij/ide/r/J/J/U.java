package com.intellij.ide.r.J.J;

import com.intellij.ide.r.J.r.rc;
import com.intellij.ide.reflect.h3;
import com.intellij.ui.components.JBPanel;

import java.awt.CardLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class U<T extends JBPanel<?>> extends m<com.intellij.ide.r.J.r.K> {
    private final @NotNull T panel;
    private final @NotNull JComponent header;
    private final @Nullable JComponent placeholder;
    private final @Nullable Consumer<rc<com.intellij.ide.r.L.W>> selectionListener;
    private final boolean animated;

    U(
            final @NotNull com.intellij.ide.r.J.R r,
            final @NotNull com.intellij.ide.r.J.r.K ui,
            final @NotNull JBPanel panel,
            final @NotNull JComponent header,
            final @Nullable JComponent placeholder,
            final char keyHigh,
            final @Nullable Consumer selectionListener,
            final boolean animated,
            final int keyMid,
            final short keyLow) {
        // the key for the base class is passed split into three parts
        final long key = ((long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0x26b3395390b9L;
        if (r == null) {
            fail(0);
        }

        if (ui == null) {
            fail(1);
        }

        if (panel == null) {
            fail(2);
        }

        if (header == null) {
            fail(3);
        }

        super(key, ui);
        this.panel = (T)panel;
        this.header = header;
        this.placeholder = placeholder;
        this.selectionListener = selectionListener;
        this.animated = animated;
    }

    @NotNull
    JBPanel r(final long key) {
        if (this.panel == null) {
            fail(4);
        }

        return this.panel;
    }

    @Override
    void g(final char keyHigh, final int keyMid, final short keyLow) {
        try {
            final long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            final long listenerKey = key ^ 0x25961c0e8bedL;
            final CardLayout layout = new CardLayout();
            setLayout(layout);
            add(((com.intellij.ide.r.L.W) h3.c(5722466661566187558L, key).get(null)).name(), this.panel);
            if (this.animated) {
                if (this.header != this.panel) {
                    add(((com.intellij.ide.r.L.W) h3.c(5722441901571617939L, key).get(null)).name(), this.header);
                }

                if (this.placeholder != null) {
                    add(decode(-1003209780 + -(char) -31991, -1003209780 + -(char) -29934, (int) key), this.placeholder);
                }
            }

            final com.intellij.ide.r.J.r.K ui = (com.intellij.ide.r.J.r.K) h3.c(5706409767907351621L, key).get(this);
            final Object[] args = h3.a(h3.c(5706030860067842290L, key).get(null), listenerKey, (Consumer<rc>) event -> {
                try {
                    final long eventKey = 55230553135453L;
                    final long flagKey = eventKey ^ 0x10b2aee186e2L;
                    final long cardKey = eventKey ^ 0xc35a4a4e444L;
                    final Object[] flagArgs = h3.a(flagKey);
                    final Method flagMethod = h3.d(2011830884710278197L, eventKey);
                    final boolean flag;
                    try {
                        flag = (Boolean) flagMethod.invoke(event, flagArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    if (flag) {
                        if (this.placeholder != null) {
                            showCard(this, layout, decode(-1568645760 - 28942, -1568645760 - 25496, (int) eventKey), this.placeholder, this.animated);
                        } else {
                            showCard(this, layout, ((com.intellij.ide.r.L.W) h3.c(2006972871639260310L, eventKey).get(null)).name(), this.panel, this.animated);
                        }
                    } else {
                        final Object[] cardArgs = h3.a(cardKey);
                        final Method cardMethod = h3.d(2011324957406461291L, eventKey);
                        final com.intellij.ide.r.L.W card;
                        try {
                            card = (com.intellij.ide.r.L.W) cardMethod.invoke(event, cardArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        if (card != null) {
                            // switch map generated for the card enum
                            switch (((int[]) h3.c(2118241475554361603L, eventKey).get(null))[card.ordinal()]) {
                                case 1:
                                    showCard(this, layout, ((com.intellij.ide.r.L.W) h3.c(2006972871639260310L, eventKey).get(null)).name(), this.panel, this.animated);
                                    break;
                                case 2:
                                    if (this.header == this.panel) {
                                        showCard(this, layout, ((com.intellij.ide.r.L.W) h3.c(2006972871639260310L, eventKey).get(null)).name(), this.panel, this.animated);
                                    } else {
                                        showCard(this, layout, ((com.intellij.ide.r.L.W) h3.c(2006996549001863203L, eventKey).get(null)).name(), this.header, this.animated);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    if (this.selectionListener == null) {
                        return;
                    }

                    this.selectionListener.accept(event);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            final Method method = h3.d(5712427699396498585L, key);
            try {
                method.invoke(ui, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void showCard(final @NotNull JComponent container, final @NotNull CardLayout layout, final @NotNull String name, final @NotNull JComponent card, final boolean animated) {
        if (container == null) {
            fail(5);
        }

        if (layout == null) {
            fail(6);
        }

        if (name == null) {
            fail(7);
        }

        if (card == null) {
            fail(8);
        }

        if (animated) {
            layout.show(container, name);
            return;
        }

        container.removeAll();
        container.add(name, card);
        container.revalidate();
        container.repaint();
    }

    // Reports a null @NotNull parameter (0-3, 5-8) or a null @NotNull return value (4).
    private static void fail(final int n) {
        final long key = 45178561682882L;
        final String message;
        if (n == 4) {
            message = decode(199357470 - (char) -13521, 199357470 - (char) -5488, (int) key);
        } else {
            message = decode(199357470 - (char) -13520, 199357470 - 31341, (int) key);
        }

        final Object[] args = new Object[n == 4 ? 2 : 3];
        switch (n) {
            case 1: {
                args[0] = decode(199357470 - (char) -13515, -199357470 - -(char) -22979, (int) key);
                break;
            }
            case 2: {
                args[0] = decode(199357470 - (char) -13516, -199357470 - -31301, (int) key);
                break;
            }
            case 3: {
                args[0] = decode(199357470 - (char) -13517, -199357470 - -(char) -20325, (int) key);
                break;
            }
            case 4: {
                args[0] = decode(199357470 - (char) -13510, -199357470 - -(char) -13867, (int) key);
                break;
            }
            case 5: {
                args[0] = decode(199357470 - (char) -13511, -199357470 - -(char) -24650, (int) key);
                break;
            }
            case 6: {
                args[0] = decode(199357470 - (char) -13512, -199357470 - -(char) -27738, (int) key);
                break;
            }
            case 7: {
                args[0] = decode(199357470 - (char) -13513, -199357470 - -(char) -10602, (int) key);
                break;
            }
            case 8: {
                args[0] = decode(199357470 - (char) -13506, -199357470 - -(char) -26540, (int) key);
                break;
            }
            default: {
                args[0] = decode(199357470 - (char) -13514, 199357470 - (char) -24472, (int) key);
                break;
            }
        }
        switch (n) {
            case 4: {
                args[1] = decode(199357470 - (char) -13508, 199357470 - 30696, (int) key);
                break;
            }
            default: {
                args[1] = decode(199357470 - (char) -13507, 199357470 - (char) -24244, (int) key);
                break;
            }
        }
        switch (n) {
            case 4: {
                break;
            }
            case 5:
            case 6:
            case 7:
            case 8: {
                args[2] = decode(199357470 - (char) -13534, -199357470 - -30567, (int) key);
                break;
            }
            default: {
                args[2] = decode(199357470 - (char) -13509, 199357470 - (char) -8949, (int) key);
                break;
            }
        }
        final String text = String.format(message, args);
        final RuntimeException ex;
        switch (n) {
            case 4: {
                ex = new IllegalStateException(text);
                break;
            }
            default: {
                ex = new IllegalArgumentException(text);
                break;
            }
        }
        throw ex;
    }

    // Decodes an entry of the string table once and caches it.
    private static String decode(final int slotKey, final int cipherKey, final int seed) {
        final int index = (slotKey ^ seed ^ 0xfffff52e) & 0xffff;
        if (U.decodedStrings[index] == null) {
            final char[] chars = U.strings[index].toCharArray();
            int x1;
            switch (chars[0] & 0xff) {
                default: {
                    x1 = 56;
                    break;
                }
                case 0: {
                    x1 = 246;
                    break;
                }
                case 1: {
                    x1 = 89;
                    break;
                }
                case 2: {
                    x1 = 192;
                    break;
                }
                case 3: {
                    x1 = 235;
                    break;
                }
                case 4: {
                    x1 = 75;
                    break;
                }
                case 5: {
                    x1 = 217;
                    break;
                }
                case 6: {
                    x1 = 127;
                    break;
                }
                case 7: {
                    x1 = 12;
                    break;
                }
                case 8: {
                    x1 = 133;
                    break;
                }
                case 9: {
                    x1 = 76;
                    break;
                }
                case 10: {
                    x1 = 61;
                    break;
                }
                case 11: {
                    x1 = 154;
                    break;
                }
                case 12: {
                    x1 = 141;
                    break;
                }
                case 13: {
                    x1 = 138;
                    break;
                }
                case 14: {
                    x1 = 146;
                    break;
                }
                case 15: {
                    x1 = 170;
                    break;
                }
                case 16: {
                    x1 = 50;
                    break;
                }
                case 17: {
                    x1 = 205;
                    break;
                }
                case 18: {
                    x1 = 245;
                    break;
                }
                case 19: {
                    x1 = 51;
                    break;
                }
                case 20: {
                    x1 = 242;
                    break;
                }
                case 21: {
                    x1 = 40;
                    break;
                }
                case 22: {
                    x1 = 152;
                    break;
                }
                case 23: {
                    x1 = 218;
                    break;
                }
                case 24: {
                    x1 = 85;
                    break;
                }
                case 25: {
                    x1 = 26;
                    break;
                }
                case 26: {
                    x1 = 186;
                    break;
                }
                case 27: {
                    x1 = 104;
                    break;
                }
                case 28: {
                    x1 = 131;
                    break;
                }
                case 29: {
                    x1 = 198;
                    break;
                }
                case 30: {
                    x1 = 250;
                    break;
                }
                case 31: {
                    x1 = 226;
                    break;
                }
                case 32: {
                    x1 = 47;
                    break;
                }
                case 33: {
                    x1 = 126;
                    break;
                }
                case 34: {
                    x1 = 52;
                    break;
                }
                case 35: {
                    x1 = 135;
                    break;
                }
                case 36: {
                    x1 = 255;
                    break;
                }
                case 37: {
                    x1 = 241;
                    break;
                }
                case 38: {
                    x1 = 46;
                    break;
                }
                case 39: {
                    x1 = 58;
                    break;
                }
                case 40: {
                    x1 = 190;
                    break;
                }
                case 41: {
                    x1 = 101;
                    break;
                }
                case 42: {
                    x1 = 216;
                    break;
                }
                case 43: {
                    x1 = 120;
                    break;
                }
                case 44: {
                    x1 = 107;
                    break;
                }
                case 45: {
                    x1 = 60;
                    break;
                }
                case 46: {
                    x1 = 178;
                    break;
                }
                case 47: {
                    x1 = 54;
                    break;
                }
                case 48: {
                    x1 = 153;
                    break;
                }
                case 49: {
                    x1 = 204;
                    break;
                }
                case 50: {
                    x1 = 247;
                    break;
                }
                case 51: {
                    x1 = 212;
                    break;
                }
                case 52: {
                    x1 = 28;
                    break;
                }
                case 53: {
                    x1 = 15;
                    break;
                }
                case 54: {
                    x1 = 169;
                    break;
                }
                case 55: {
                    x1 = 53;
                    break;
                }
                case 56: {
                    x1 = 32;
                    break;
                }
                case 57: {
                    x1 = 5;
                    break;
                }
                case 58: {
                    x1 = 248;
                    break;
                }
                case 59: {
                    x1 = 21;
                    break;
                }
                case 60: {
                    x1 = 72;
                    break;
                }
                case 61: {
                    x1 = 95;
                    break;
                }
                case 62: {
                    x1 = 43;
                    break;
                }
                case 63: {
                    x1 = 177;
                    break;
                }
                case 64: {
                    x1 = 111;
                    break;
                }
                case 65: {
                    x1 = 129;
                    break;
                }
                case 66: {
                    x1 = 8;
                    break;
                }
                case 67: {
                    x1 = 112;
                    break;
                }
                case 68: {
                    x1 = 148;
                    break;
                }
                case 69: {
                    x1 = 193;
                    break;
                }
                case 70: {
                    x1 = 209;
                    break;
                }
                case 71: {
                    x1 = 83;
                    break;
                }
                case 72: {
                    x1 = 136;
                    break;
                }
                case 73: {
                    x1 = 200;
                    break;
                }
                case 74: {
                    x1 = 179;
                    break;
                }
                case 75: {
                    x1 = 31;
                    break;
                }
                case 76: {
                    x1 = 121;
                    break;
                }
                case 77: {
                    x1 = 150;
                    break;
                }
                case 78: {
                    x1 = 96;
                    break;
                }
                case 79: {
                    x1 = 114;
                    break;
                }
                case 80: {
                    x1 = 68;
                    break;
                }
                case 81: {
                    x1 = 238;
                    break;
                }
                case 82: {
                    x1 = 84;
                    break;
                }
                case 83: {
                    x1 = 189;
                    break;
                }
                case 84: {
                    x1 = 97;
                    break;
                }
                case 85: {
                    x1 = 215;
                    break;
                }
                case 86: {
                    x1 = 173;
                    break;
                }
                case 87: {
                    x1 = 81;
                    break;
                }
                case 88: {
                    x1 = 23;
                    break;
                }
                case 89: {
                    x1 = 229;
                    break;
                }
                case 90: {
                    x1 = 113;
                    break;
                }
                case 91: {
                    x1 = 59;
                    break;
                }
                case 92: {
                    x1 = 73;
                    break;
                }
                case 93: {
                    x1 = 6;
                    break;
                }
                case 94: {
                    x1 = 165;
                    break;
                }
                case 95: {
                    x1 = 30;
                    break;
                }
                case 96: {
                    x1 = 240;
                    break;
                }
                case 97: {
                    x1 = 4;
                    break;
                }
                case 98: {
                    x1 = 86;
                    break;
                }
                case 99: {
                    x1 = 180;
                    break;
                }
                case 100: {
                    x1 = 11;
                    break;
                }
                case 101: {
                    x1 = 249;
                    break;
                }
                case 102: {
                    x1 = 63;
                    break;
                }
                case 103: {
                    x1 = 185;
                    break;
                }
                case 104: {
                    x1 = 174;
                    break;
                }
                case 105: {
                    x1 = 20;
                    break;
                }
                case 106: {
                    x1 = 168;
                    break;
                }
                case 107: {
                    x1 = 222;
                    break;
                }
                case 108: {
                    x1 = 167;
                    break;
                }
                case 109: {
                    x1 = 90;
                    break;
                }
                case 110: {
                    x1 = 42;
                    break;
                }
                case 111: {
                    x1 = 45;
                    break;
                }
                case 112: {
                    x1 = 88;
                    break;
                }
                case 113: {
                    x1 = 35;
                    break;
                }
                case 114: {
                    x1 = 191;
                    break;
                }
                case 115: {
                    x1 = 80;
                    break;
                }
                case 116: {
                    x1 = 224;
                    break;
                }
                case 117: {
                    x1 = 17;
                    break;
                }
                case 118: {
                    x1 = 251;
                    break;
                }
                case 119: {
                    x1 = 122;
                    break;
                }
                case 120: {
                    x1 = 66;
                    break;
                }
                case 121: {
                    x1 = 140;
                    break;
                }
                case 122: {
                    x1 = 137;
                    break;
                }
                case 123: {
                    x1 = 100;
                    break;
                }
                case 124: {
                    x1 = 44;
                    break;
                }
                case 125: {
                    x1 = 34;
                    break;
                }
                case 126: {
                    x1 = 1;
                    break;
                }
                case 127: {
                    x1 = 181;
                    break;
                }
                case 128: {
                    x1 = 62;
                    break;
                }
                case 129: {
                    x1 = 147;
                    break;
                }
                case 130: {
                    x1 = 134;
                    break;
                }
                case 131: {
                    x1 = 230;
                    break;
                }
                case 132: {
                    x1 = 244;
                    break;
                }
                case 133: {
                    x1 = 99;
                    break;
                }
                case 134: {
                    x1 = 70;
                    break;
                }
                case 135: {
                    x1 = 119;
                    break;
                }
                case 136: {
                    x1 = 7;
                    break;
                }
                case 137: {
                    x1 = 91;
                    break;
                }
                case 138: {
                    x1 = 254;
                    break;
                }
                case 139: {
                    x1 = 234;
                    break;
                }
                case 140: {
                    x1 = 159;
                    break;
                }
                case 141: {
                    x1 = 223;
                    break;
                }
                case 142: {
                    x1 = 125;
                    break;
                }
                case 143: {
                    x1 = 195;
                    break;
                }
                case 144: {
                    x1 = 237;
                    break;
                }
                case 145: {
                    x1 = 115;
                    break;
                }
                case 146: {
                    x1 = 197;
                    break;
                }
                case 147: {
                    x1 = 67;
                    break;
                }
                case 148: {
                    x1 = 117;
                    break;
                }
                case 149: {
                    x1 = 9;
                    break;
                }
                case 150: {
                    x1 = 41;
                    break;
                }
                case 151: {
                    x1 = 219;
                    break;
                }
                case 152: {
                    x1 = 155;
                    break;
                }
                case 153: {
                    x1 = 171;
                    break;
                }
                case 154: {
                    x1 = 36;
                    break;
                }
                case 155: {
                    x1 = 106;
                    break;
                }
                case 156: {
                    x1 = 151;
                    break;
                }
                case 157: {
                    x1 = 123;
                    break;
                }
                case 158: {
                    x1 = 24;
                    break;
                }
                case 159: {
                    x1 = 98;
                    break;
                }
                case 160: {
                    x1 = 161;
                    break;
                }
                case 161: {
                    x1 = 233;
                    break;
                }
                case 162: {
                    x1 = 3;
                    break;
                }
                case 163: {
                    x1 = 29;
                    break;
                }
                case 164: {
                    x1 = 208;
                    break;
                }
                case 165: {
                    x1 = 94;
                    break;
                }
                case 166: {
                    x1 = 149;
                    break;
                }
                case 167: {
                    x1 = 166;
                    break;
                }
                case 168: {
                    x1 = 144;
                    break;
                }
                case 169: {
                    x1 = 57;
                    break;
                }
                case 170: {
                    x1 = 64;
                    break;
                }
                case 171: {
                    x1 = 164;
                    break;
                }
                case 172: {
                    x1 = 220;
                    break;
                }
                case 173: {
                    x1 = 38;
                    break;
                }
                case 174: {
                    x1 = 69;
                    break;
                }
                case 175: {
                    x1 = 239;
                    break;
                }
                case 176: {
                    x1 = 203;
                    break;
                }
                case 177: {
                    x1 = 207;
                    break;
                }
                case 178: {
                    x1 = 110;
                    break;
                }
                case 179: {
                    x1 = 183;
                    break;
                }
                case 180: {
                    x1 = 48;
                    break;
                }
                case 181: {
                    x1 = 176;
                    break;
                }
                case 182: {
                    x1 = 71;
                    break;
                }
                case 183: {
                    x1 = 232;
                    break;
                }
                case 184: {
                    x1 = 118;
                    break;
                }
                case 185: {
                    x1 = 139;
                    break;
                }
                case 186: {
                    x1 = 55;
                    break;
                }
                case 187: {
                    x1 = 93;
                    break;
                }
                case 188: {
                    x1 = 158;
                    break;
                }
                case 189: {
                    x1 = 199;
                    break;
                }
                case 190: {
                    x1 = 13;
                    break;
                }
                case 191: {
                    x1 = 142;
                    break;
                }
                case 192: {
                    x1 = 252;
                    break;
                }
                case 193: {
                    x1 = 194;
                    break;
                }
                case 194: {
                    x1 = 157;
                    break;
                }
                case 195: {
                    x1 = 227;
                    break;
                }
                case 196: {
                    x1 = 225;
                    break;
                }
                case 197: {
                    x1 = 116;
                    break;
                }
                case 198: {
                    x1 = 228;
                    break;
                }
                case 199: {
                    x1 = 105;
                    break;
                }
                case 200: {
                    x1 = 77;
                    break;
                }
                case 201: {
                    x1 = 74;
                    break;
                }
                case 202: {
                    x1 = 231;
                    break;
                }
                case 203: {
                    x1 = 109;
                    break;
                }
                case 204: {
                    x1 = 172;
                    break;
                }
                case 205: {
                    x1 = 130;
                    break;
                }
                case 206: {
                    x1 = 213;
                    break;
                }
                case 207: {
                    x1 = 18;
                    break;
                }
                case 208: {
                    x1 = 243;
                    break;
                }
                case 209: {
                    x1 = 201;
                    break;
                }
                case 210: {
                    x1 = 124;
                    break;
                }
                case 211: {
                    x1 = 188;
                    break;
                }
                case 212: {
                    x1 = 236;
                    break;
                }
                case 213: {
                    x1 = 175;
                    break;
                }
                case 214: {
                    x1 = 206;
                    break;
                }
                case 215: {
                    x1 = 92;
                    break;
                }
                case 216: {
                    x1 = 25;
                    break;
                }
                case 217: {
                    x1 = 0;
                    break;
                }
                case 218: {
                    x1 = 163;
                    break;
                }
                case 219: {
                    x1 = 22;
                    break;
                }
                case 220: {
                    x1 = 211;
                    break;
                }
                case 221: {
                    x1 = 14;
                    break;
                }
                case 222: {
                    x1 = 65;
                    break;
                }
                case 223: {
                    x1 = 27;
                    break;
                }
                case 224: {
                    x1 = 210;
                    break;
                }
                case 225: {
                    x1 = 143;
                    break;
                }
                case 226: {
                    x1 = 16;
                    break;
                }
                case 227: {
                    x1 = 132;
                    break;
                }
                case 228: {
                    x1 = 253;
                    break;
                }
                case 229: {
                    x1 = 103;
                    break;
                }
                case 230: {
                    x1 = 184;
                    break;
                }
                case 231: {
                    x1 = 108;
                    break;
                }
                case 232: {
                    x1 = 160;
                    break;
                }
                case 233: {
                    x1 = 102;
                    break;
                }
                case 234: {
                    x1 = 182;
                    break;
                }
                case 235: {
                    x1 = 221;
                    break;
                }
                case 236: {
                    x1 = 187;
                    break;
                }
                case 237: {
                    x1 = 87;
                    break;
                }
                case 238: {
                    x1 = 10;
                    break;
                }
                case 239: {
                    x1 = 162;
                    break;
                }
                case 240: {
                    x1 = 37;
                    break;
                }
                case 241: {
                    x1 = 196;
                    break;
                }
                case 242: {
                    x1 = 128;
                    break;
                }
                case 243: {
                    x1 = 39;
                    break;
                }
                case 244: {
                    x1 = 33;
                    break;
                }
                case 245: {
                    x1 = 156;
                    break;
                }
                case 246: {
                    x1 = 19;
                    break;
                }
                case 247: {
                    x1 = 78;
                    break;
                }
                case 248: {
                    x1 = 202;
                    break;
                }
                case 249: {
                    x1 = 79;
                    break;
                }
                case 250: {
                    x1 = 2;
                    break;
                }
                case 251: {
                    x1 = 145;
                    break;
                }
                case 252: {
                    x1 = 49;
                    break;
                }
                case 253: {
                    x1 = 82;
                    break;
                }
                case 254: {
                    x1 = 214;
                    break;
                }
            }
            final int ih = x1;
            final int mixed = cipherKey ^ seed;
            int l = (mixed & 0xff) - ih;
            if (l < 0) {
                l += 256;
            }
            int h2 = ((mixed & 0xffff) >>> 8) - ih;
            if (h2 < 0) {
                h2 += 256;
            }
            for (int j = 0; j < chars.length; ++j) {
                if (j % 2 == 0) {
                    chars[j] ^= (char)l;
                    l = (((l >>> 3 | l << 5) ^ chars[j]) & 0xff);
                }
                else {
                    chars[j] ^= (char)h2;
                    h2 = (((h2 >>> 3 | h2 << 5) ^ chars[j]) & 0xff);
                }
            }
            U.decodedStrings[index] = new String(chars).intern();
        }
        return U.decodedStrings[index];
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws E {
        throw (E) thrown;
    }

    private static final String[] strings;
    private static final String[] decodedStrings;

    static {
        final String[] values = new String[17];
        int count = 0;
        // packed table: after the first entry, each entry is preceded by its length
        String data = "";
        int dataLength = "".length();
        char entryLength = '\n';
        int offset = -1;
        int xorBase = 64;
        boolean lastPart = false;
        while (true) {
            offset++;
            final char[] chars = data.substring(offset, offset + entryLength).toCharArray();
            int j = 0;
            do {
                final int x;
                switch (j % 7) {
                    case 0: {
                        x = 106;
                        break;
                    }
                    case 1: {
                        x = 66;
                        break;
                    }
                    case 2: {
                        x = 73;
                        break;
                    }
                    case 3: {
                        x = 22;
                        break;
                    }
                    case 4: {
                        x = 34;
                        break;
                    }
                    case 5: {
                        x = 88;
                        break;
                    }
                    default: {
                        x = 29;
                        break;
                    }
                }
                chars[j] = (char) (chars[j] ^ (xorBase ^ x));
                j++;
            } while (j < chars.length);
            values[count++] = new String(chars).intern();
            if ((offset += entryLength) < dataLength) {
                entryLength = data.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            entryLength = '\u0006';
            offset = -1;
            xorBase = 73;
            lastPart = true;
        }
        strings = values;
        decodedStrings = new String[17];
    }
}
