package com.intellij.ide.banner;

import com.intellij.ui.components.JBPanel;

import java.awt.CardLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.JComponent;

import com.intellij.ide.recent.RemoteHandler;
import com.intellij.ide.consent.ChannelStatus;
import com.intellij.ide.remote.LicenseContext;
import com.intellij.ide.remote.ui.ConsentState;
import com.intellij.ide.remote.ui.LicenseEntry;
import com.jetbrains.codeWithMe.model.MethodAccessor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class CardPanel<T extends JBPanel<?>> extends FlagsHolder<ConsentState> {

    @NotNull
    private final T panel;

    @NotNull
    private final JComponent headerComponent;

    @Nullable
    private final JComponent footerComponent;

    @Nullable
    private final Consumer<LicenseEntry<ChannelStatus>> listener;
    private final boolean showFirst;

    CardPanel(@NotNull long key, @NotNull LicenseContext context, @NotNull ConsentState consentState, @NotNull JBPanel panel, @NotNull @Nullable JComponent headerComponent, @Nullable JComponent footerComponent, @Nullable Consumer listener, boolean showFirst) {
        super(consentState, key ^ 0xe21d1e327cL);
        if (context == null) {
            reportNull(0);
        }
        if (consentState == null) {
            reportNull(1);
        }
        if (panel == null) {
            reportNull(2);
        }
        if (headerComponent == null) {
            reportNull(3);
        }
        this.panel = (T) panel;
        this.headerComponent = headerComponent;
        this.footerComponent = footerComponent;
        this.listener = listener;
        this.showFirst = showFirst;
    }

    @NotNull
    JBPanel getPanel(long key) {
        try {
            JBPanel result = (JBPanel) MethodAccessor.field(-7243317834846762055L, key).get(this);
            if (key >= 0L && result == null) {
                Object[] args = MethodAccessor.args(4);
                Method method = MethodAccessor.method(-7243937607993562975L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    void layoutCards(char high, int middle, int low) {
        try {
            // Fields and methods are resolved through MethodAccessor by numeric keys.
            long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
            long stateKey = key ^ 0x26fb103f5bf3L;
            int stateHigh = (int) (stateKey >>> 48);
            int stateMiddle = (int) (stateKey << 16 >>> 32);
            int stateLow = (int) (stateKey << 48 >>> 48);
            RemoteHandler[] flags = flags();
            CardLayout cardLayout = new CardLayout();
            setLayout(cardLayout);
            add(((ChannelStatus) MethodAccessor.field(6848650880116611568L, key).get(null)).name(),
                    (JBPanel) MethodAccessor.field(6436660338628872592L, key).get(this));
            if (flags == null && MethodAccessor.field(6436754958898791957L, key).getBoolean(this)) {
                JComponent component = (JComponent) MethodAccessor.field(6436263479614431249L, key).get(this);
                if (middle > 0) {
                    if (component != (JBPanel) MethodAccessor.field(6436660338628872592L, key).get(this)) {
                        add(((ChannelStatus) MethodAccessor.field(6848744125499104214L, key).get(null)).name(),
                                (JComponent) MethodAccessor.field(6436263479614431249L, key).get(this));
                    }
                    component = (JComponent) MethodAccessor.field(6436296701248136528L, key).get(this);
                }
                if (low > 0 && component != null) {
                    add(decodeString(1940098140 + 29906, 1940098140 + (char) -18319, (int) key),
                            (JComponent) MethodAccessor.field(6436296701248136528L, key).get(this));
                }
            }
            ConsentState state = (ConsentState) MethodAccessor.field(6906516190875702570L, key).get(this);
            Object[] args = MethodAccessor.args(MethodAccessor.field(6859651727137123503L, key).get(null), (char) stateHigh,
                    (Consumer<LicenseEntry>) entry -> {
                        try {
                            long entryKey = 97149371605337L;
                            long checkKey = entryKey ^ 0x2befa726be3aL;
                            long cardKey = entryKey ^ 0x561f2e2101a8L;
                            int cardHigh = (int) (cardKey >>> 48);
                            int cardMiddle = (int) (cardKey << 16 >>> 32);
                            int cardLow = (int) (cardKey << 48 >>> 48);
                            long statusKey = entryKey ^ 0x11a79c358e16L;
                            RemoteHandler[] entryFlags = flags();
                            Object status = entry;
                            boolean shown = false;
                            if (entryFlags == null) {
                                Object[] checkArgs = MethodAccessor.args(checkKey);
                                Method checkMethod = MethodAccessor.method(-2078320281527955620L, entryKey);
                                boolean checked;
                                try {
                                    checked = (Boolean) checkMethod.invoke(entry, checkArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (checked) {
                                    if ((JComponent) MethodAccessor.field(-1926399422195476154L, entryKey).get(this) != null) {
                                        Object[] cardArgs = MethodAccessor.args((char) cardHigh, cardMiddle, this, cardLow, cardLayout,
                                                decodeString(1506387510 - (char) -5891, 1506387510 - (char) -14609, (int) entryKey),
                                                MethodAccessor.field(-1926399422195476154L, entryKey).get(this),
                                                MethodAccessor.field(-1925941017710085629L, entryKey).getBoolean(this));
                                        Method cardMethod = MethodAccessor.method(-1926176180469044978L, entryKey);
                                        try {
                                            cardMethod.invoke(null, cardArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    } else {
                                        String cardName = ((ChannelStatus) MethodAccessor.field(-2081481194445675034L, entryKey).get(null)).name();
                                        JBPanel cardPanel = (JBPanel) MethodAccessor.field(-1925921984550701690L, entryKey).get(this);
                                        boolean keepCards = MethodAccessor.field(-1925941017710085629L, entryKey).getBoolean(this);
                                        Object[] cardArgs = MethodAccessor.args((char) cardHigh, cardMiddle, this, cardLow, cardLayout,
                                                cardName, cardPanel, keepCards);
                                        Method cardMethod = MethodAccessor.method(-1926176180469044978L, entryKey);
                                        try {
                                            cardMethod.invoke(null, cardArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    shown = true;
                                } else {
                                    Object[] statusArgs = MethodAccessor.args(statusKey);
                                    Method statusMethod = MethodAccessor.method(-2074470437053050393L, entryKey);
                                    try {
                                        status = statusMethod.invoke(entry, statusArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                            }
                            if (!shown) {
                                ChannelStatus channelStatus = (ChannelStatus) status;
                                if (channelStatus != null) {
                                    switch (((int[]) MethodAccessor.field(-1926255718245765517L, entryKey).get(null))[channelStatus.ordinal()]) {
                                        case 1: {
                                            Object[] cardArgs = MethodAccessor.args((char) cardHigh, cardMiddle, this, cardLow, cardLayout,
                                                    ((ChannelStatus) MethodAccessor.field(-2081481194445675034L, entryKey).get(null)).name(),
                                                    MethodAccessor.field(-1925921984550701690L, entryKey).get(this),
                                                    MethodAccessor.field(-1925941017710085629L, entryKey).getBoolean(this));
                                            Method cardMethod = MethodAccessor.method(-1926176180469044978L, entryKey);
                                            try {
                                                cardMethod.invoke(null, cardArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            if (entryFlags == null) {
                                                break;
                                            }
                                        }
                                        // falls through
                                        case 2: {
                                            if (entryFlags == null
                                                    && (JComponent) MethodAccessor.field(-1926291760572507129L, entryKey).get(this)
                                                    != (JBPanel) MethodAccessor.field(-1925921984550701690L, entryKey).get(this)) {
                                                Object[] cardArgs = MethodAccessor.args((char) cardHigh, cardMiddle, this, cardLow, cardLayout,
                                                        ((ChannelStatus) MethodAccessor.field(-2081230170231511104L, entryKey).get(null)).name(),
                                                        MethodAccessor.field(-1926291760572507129L, entryKey).get(this),
                                                        MethodAccessor.field(-1925941017710085629L, entryKey).getBoolean(this));
                                                Method cardMethod = MethodAccessor.method(-1926176180469044978L, entryKey);
                                                try {
                                                    cardMethod.invoke(null, cardArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                            } else {
                                                String cardName = ((ChannelStatus) MethodAccessor.field(-2081481194445675034L, entryKey).get(null)).name();
                                                JBPanel cardPanel = (JBPanel) MethodAccessor.field(-1925921984550701690L, entryKey).get(this);
                                                boolean keepCards = MethodAccessor.field(-1925941017710085629L, entryKey).getBoolean(this);
                                                Object[] cardArgs = MethodAccessor.args((char) cardHigh, cardMiddle, this, cardLow, cardLayout,
                                                        cardName, cardPanel, keepCards);
                                                Method cardMethod = MethodAccessor.method(-1926176180469044978L, entryKey);
                                                try {
                                                    cardMethod.invoke(null, cardArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                            }
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                }
                            }
                            Consumer consumer = (Consumer) MethodAccessor.field(-1925494810857884978L, entryKey).get(this);
                            if (entryFlags == null) {
                                if (consumer == null) {
                                    return;
                                }
                                consumer = (Consumer) MethodAccessor.field(-1925494810857884978L, entryKey).get(this);
                            }
                            Object[] listenerArgs = MethodAccessor.args(entry);
                            Method listenerMethod = MethodAccessor.method(-2293076703139698705L, entryKey);
                            try {
                                listenerMethod.invoke(consumer, listenerArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    }, stateMiddle, stateLow);
            Method method = MethodAccessor.method(6857210282535974465L, key);
            try {
                method.invoke(state, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void showCard(@NotNull char high, @NotNull int middle, @NotNull JComponent container, @NotNull int low, @NotNull CardLayout cardLayout, @NotNull String cardName, @NotNull JComponent card, boolean showOnly) {
        try {
            long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
            RemoteHandler[] flags = flags();
            if (container == null) {
                Object[] args = MethodAccessor.args(5);
                Method method = MethodAccessor.method(-1950239122080000202L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (high >= '\0' && cardLayout == null) {
                Object[] args = MethodAccessor.args(6);
                Method method = MethodAccessor.method(-1950239122080000202L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (low > 0 && cardName == null) {
                Object[] args = MethodAccessor.args(7);
                Method method = MethodAccessor.method(-1950239122080000202L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (low >= 0 && card == null) {
                Object[] args = MethodAccessor.args(8);
                Method method = MethodAccessor.method(-1950239122080000202L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (high < '\0') {
                return;
            }
            if (showOnly) {
                cardLayout.show(container, cardName);
                if (flags == null) {
                    return;
                }
            }
            container.removeAll();
            container.add(cardName, card);
            container.revalidate();
            container.repaint();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void reportNull(int argument) {
        long seed = 76380740469367L;
        RemoteHandler[] flags = flags();
        String message;
        if (argument == 4) {
            message = decodeString(-957990630 - -(char) -6917, -957990630 - -(char) -216, (int) seed);
        } else {
            message = decodeString(-957990630 - -(char) -6918, 957990630 - (char) -5686, (int) seed);
        }
        int length = flags != null ? argument : argument == 4 ? 2 : 3;
        Object[] args = new Object[length];
        if (flags == null) {
            switch (argument) {
                case 1:
                    args[0] = decodeString(-957990630 - -(char) -6919, 957990630 - (char) -6054, (int) seed);
                    break;
                case 2:
                    args[0] = decodeString(-957990630 - -(char) -6922, -957990630 - -(char) -3488, (int) seed);
                    break;
                case 3:
                    args[0] = decodeString(-957990630 - -(char) -6921, 957990630 - (char) -2868, (int) seed);
                    break;
                case 4:
                    args[0] = decodeString(-957990630 - -(char) -6908, 957859560 + (char) -12890, (int) seed);
                    break;
                case 5:
                    args[0] = decodeString(-957990630 - -(char) -6907, 957859560 + (char) -15344, (int) seed);
                    break;
                case 6:
                    args[0] = decodeString(-957990630 - -(char) -6910, -957990630 - -(char) -6712, (int) seed);
                    break;
                case 7:
                    args[0] = decodeString(-957990630 - -(char) -6909, -957990630 - -(char) -10689, (int) seed);
                    break;
                case 8:
                    args[0] = decodeString(-957990630 - -(char) -6912, 957990630 - (char) -11945, (int) seed);
                    break;
                default:
                    args[0] = decodeString(-957990630 - -(char) -6920, 957990630 - (char) -14227, (int) seed);
                    break;
            }
        }
        if (argument != 4) {
            args[1] = decodeString(-957990630 - -(char) -6911, -957859560 + -(char) -10375, (int) seed);
        }
        if (argument == 4 || flags != null) {
            args[1] = decodeString(-957990630 - -(char) -6914, -957990630 - -(char) -1961, (int) seed);
        }
        if (argument != 4 && (argument < 5 || argument > 8)) {
            args[2] = decodeString(-957990630 - -(char) -6913, -957859560 + -(char) -3066, (int) seed);
        }
        if ((argument >= 5 && argument <= 8) || flags != null) {
            args[2] = decodeString(-957990630 - -(char) -6932, 957859560 + (char) -16016, (int) seed);
        }
        String formatted = String.format(message, args);
        if (argument == 4) {
            throw new IllegalStateException(formatted);
        }
        throw new IllegalArgumentException(formatted);
    }

    private static String decodeString(int selector, int seed, int key) {
        int index = ((selector ^ key) ^ 23649) & 65535;
        if (CardPanel.decodedStrings[index] == null) {
            char[] chars = CardPanel.encodedStrings[index].toCharArray();
            int nextXor;
            switch (chars[0] & 255) {
                case 0:
                    nextXor = 41;
                    break;
                case 1:
                    nextXor = 158;
                    break;
                case 2:
                    nextXor = 223;
                    break;
                case 3:
                    nextXor = 249;
                    break;
                case 4:
                    nextXor = 42;
                    break;
                case 5:
                    nextXor = 125;
                    break;
                case 6:
                    nextXor = 210;
                    break;
                case 7:
                    nextXor = 185;
                    break;
                case 8:
                    nextXor = 172;
                    break;
                case 9:
                    nextXor = 89;
                    break;
                case 10:
                    nextXor = 63;
                    break;
                case 11:
                    nextXor = 140;
                    break;
                case 12:
                    nextXor = 20;
                    break;
                case 13:
                    nextXor = 76;
                    break;
                case 14:
                    nextXor = 93;
                    break;
                case 15:
                    nextXor = 38;
                    break;
                case 16:
                    nextXor = 30;
                    break;
                case 17:
                    nextXor = 141;
                    break;
                case 18:
                    nextXor = 184;
                    break;
                case 19:
                    nextXor = 122;
                    break;
                case 20:
                    nextXor = 79;
                    break;
                case 21:
                    nextXor = 136;
                    break;
                case 22:
                    nextXor = 147;
                    break;
                case 23:
                    nextXor = 171;
                    break;
                case 24:
                    nextXor = 233;
                    break;
                case 25:
                    nextXor = 131;
                    break;
                case 26:
                    nextXor = 129;
                    break;
                case 27:
                    nextXor = 191;
                    break;
                case 28:
                    nextXor = 236;
                    break;
                case 29:
                    nextXor = 128;
                    break;
                case 30:
                    nextXor = 222;
                    break;
                case 31:
                    nextXor = 174;
                    break;
                case 32:
                    nextXor = 68;
                    break;
                case 33:
                    nextXor = 180;
                    break;
                case 34:
                    nextXor = 151;
                    break;
                case 35:
                    nextXor = 115;
                    break;
                case 36:
                    nextXor = 183;
                    break;
                case 37:
                    nextXor = 110;
                    break;
                case 38:
                    nextXor = 62;
                    break;
                case 39:
                    nextXor = 106;
                    break;
                case 40:
                    nextXor = 188;
                    break;
                case 41:
                    nextXor = 17;
                    break;
                case 42:
                    nextXor = 207;
                    break;
                case 43:
                    nextXor = 40;
                    break;
                case 44:
                    nextXor = 146;
                    break;
                case 45:
                    nextXor = 193;
                    break;
                case 46:
                    nextXor = 218;
                    break;
                case 47:
                    nextXor = 67;
                    break;
                case 48:
                    nextXor = 37;
                    break;
                case 49:
                    nextXor = 75;
                    break;
                case 50:
                    nextXor = 56;
                    break;
                case 51:
                    nextXor = 152;
                    break;
                case 52:
                    nextXor = 246;
                    break;
                case 53:
                    nextXor = 196;
                    break;
                case 54:
                    nextXor = 162;
                    break;
                case 55:
                    nextXor = 54;
                    break;
                case 56:
                    nextXor = 237;
                    break;
                case 57:
                    nextXor = 2;
                    break;
                case 58:
                    nextXor = 123;
                    break;
                case 59:
                    nextXor = 4;
                    break;
                case 60:
                    nextXor = 13;
                    break;
                case 61:
                    nextXor = 8;
                    break;
                case 62:
                    nextXor = 124;
                    break;
                case 63:
                    nextXor = 242;
                    break;
                case 64:
                    nextXor = 0;
                    break;
                case 65:
                    nextXor = 240;
                    break;
                case 66:
                    nextXor = 190;
                    break;
                case 67:
                    nextXor = 232;
                    break;
                case 68:
                    nextXor = 161;
                    break;
                case 69:
                    nextXor = 182;
                    break;
                case 70:
                    nextXor = 101;
                    break;
                case 71:
                    nextXor = 113;
                    break;
                case 72:
                    nextXor = 153;
                    break;
                case 73:
                    nextXor = 142;
                    break;
                case 74:
                    nextXor = 194;
                    break;
                case 75:
                    nextXor = 107;
                    break;
                case 76:
                    nextXor = 203;
                    break;
                case 77:
                    nextXor = 21;
                    break;
                case 78:
                    nextXor = 33;
                    break;
                case 79:
                    nextXor = 138;
                    break;
                case 80:
                    nextXor = 164;
                    break;
                case 81:
                    nextXor = 3;
                    break;
                case 82:
                    nextXor = 121;
                    break;
                case 83:
                    nextXor = 7;
                    break;
                case 84:
                    nextXor = 143;
                    break;
                case 85:
                    nextXor = 177;
                    break;
                case 86:
                    nextXor = 53;
                    break;
                case 87:
                    nextXor = 197;
                    break;
                case 88:
                    nextXor = 208;
                    break;
                case 89:
                    nextXor = 66;
                    break;
                case 90:
                    nextXor = 109;
                    break;
                case 91:
                    nextXor = 234;
                    break;
                case 92:
                    nextXor = 36;
                    break;
                case 93:
                    nextXor = 60;
                    break;
                case 94:
                    nextXor = 155;
                    break;
                case 95:
                    nextXor = 175;
                    break;
                case 96:
                    nextXor = 74;
                    break;
                case 97:
                    nextXor = 27;
                    break;
                case 98:
                    nextXor = 206;
                    break;
                case 99:
                    nextXor = 230;
                    break;
                case 100:
                    nextXor = 186;
                    break;
                case 101:
                    nextXor = 127;
                    break;
                case 102:
                    nextXor = 11;
                    break;
                case 103:
                    nextXor = 243;
                    break;
                case 104:
                    nextXor = 44;
                    break;
                case 105:
                    nextXor = 245;
                    break;
                case 106:
                    nextXor = 163;
                    break;
                case 107:
                    nextXor = 166;
                    break;
                case 108:
                    nextXor = 251;
                    break;
                case 109:
                    nextXor = 97;
                    break;
                case 110:
                    nextXor = 87;
                    break;
                case 111:
                    nextXor = 88;
                    break;
                case 112:
                    nextXor = 192;
                    break;
                case 113:
                    nextXor = 58;
                    break;
                case 114:
                    nextXor = 189;
                    break;
                case 115:
                    nextXor = 103;
                    break;
                case 116:
                    nextXor = 137;
                    break;
                case 117:
                    nextXor = 102;
                    break;
                case 118:
                    nextXor = 114;
                    break;
                case 119:
                    nextXor = 178;
                    break;
                case 120:
                    nextXor = 99;
                    break;
                case 121:
                    nextXor = 235;
                    break;
                case 122:
                    nextXor = 165;
                    break;
                case 123:
                    nextXor = 157;
                    break;
                case 124:
                    nextXor = 133;
                    break;
                case 125:
                    nextXor = 39;
                    break;
                case 126:
                    nextXor = 26;
                    break;
                case 127:
                    nextXor = 112;
                    break;
                case 128:
                    nextXor = 215;
                    break;
                case 129:
                    nextXor = 73;
                    break;
                case 130:
                    nextXor = 168;
                    break;
                case 131:
                    nextXor = 135;
                    break;
                case 132:
                    nextXor = 9;
                    break;
                case 133:
                    nextXor = 32;
                    break;
                case 134:
                    nextXor = 252;
                    break;
                case 135:
                    nextXor = 84;
                    break;
                case 136:
                    nextXor = 167;
                    break;
                case 137:
                    nextXor = 104;
                    break;
                case 138:
                    nextXor = 225;
                    break;
                case 139:
                    nextXor = 64;
                    break;
                case 140:
                    nextXor = 238;
                    break;
                case 141:
                    nextXor = 149;
                    break;
                case 142:
                    nextXor = 24;
                    break;
                case 143:
                    nextXor = 170;
                    break;
                case 144:
                    nextXor = 35;
                    break;
                case 145:
                    nextXor = 213;
                    break;
                case 146:
                    nextXor = 195;
                    break;
                case 147:
                    nextXor = 47;
                    break;
                case 148:
                    nextXor = 148;
                    break;
                case 149:
                    nextXor = 48;
                    break;
                case 150:
                    nextXor = 250;
                    break;
                case 151:
                    nextXor = 119;
                    break;
                case 152:
                    nextXor = 65;
                    break;
                case 153:
                    nextXor = 254;
                    break;
                case 154:
                    nextXor = 150;
                    break;
                case 155:
                    nextXor = 5;
                    break;
                case 156:
                    nextXor = 29;
                    break;
                case 157:
                    nextXor = 100;
                    break;
                case 158:
                    nextXor = 49;
                    break;
                case 159:
                    nextXor = 23;
                    break;
                case 160:
                    nextXor = 6;
                    break;
                case 161:
                    nextXor = 159;
                    break;
                case 162:
                    nextXor = 90;
                    break;
                case 163:
                    nextXor = 95;
                    break;
                case 164:
                    nextXor = 224;
                    break;
                case 165:
                    nextXor = 82;
                    break;
                case 166:
                    nextXor = 212;
                    break;
                case 167:
                    nextXor = 52;
                    break;
                case 168:
                    nextXor = 18;
                    break;
                case 169:
                    nextXor = 253;
                    break;
                case 170:
                    nextXor = 80;
                    break;
                case 171:
                    nextXor = 70;
                    break;
                case 172:
                    nextXor = 69;
                    break;
                case 173:
                    nextXor = 173;
                    break;
                case 174:
                    nextXor = 94;
                    break;
                case 175:
                    nextXor = 61;
                    break;
                case 176:
                    nextXor = 169;
                    break;
                case 177:
                    nextXor = 145;
                    break;
                case 178:
                    nextXor = 51;
                    break;
                case 179:
                    nextXor = 31;
                    break;
                case 180:
                    nextXor = 25;
                    break;
                case 181:
                    nextXor = 16;
                    break;
                case 182:
                    nextXor = 226;
                    break;
                case 183:
                    nextXor = 86;
                    break;
                case 184:
                    nextXor = 10;
                    break;
                case 185:
                    nextXor = 105;
                    break;
                case 186:
                    nextXor = 59;
                    break;
                case 187:
                    nextXor = 154;
                    break;
                case 188:
                    nextXor = 199;
                    break;
                case 189:
                    nextXor = 77;
                    break;
                case 190:
                    nextXor = 217;
                    break;
                case 191:
                    nextXor = 120;
                    break;
                case 192:
                    nextXor = 179;
                    break;
                case 193:
                    nextXor = 78;
                    break;
                case 194:
                    nextXor = 126;
                    break;
                case 195:
                    nextXor = 211;
                    break;
                case 196:
                    nextXor = 160;
                    break;
                case 197:
                    nextXor = 83;
                    break;
                case 198:
                    nextXor = 46;
                    break;
                case 199:
                    nextXor = 91;
                    break;
                case 200:
                    nextXor = 156;
                    break;
                case 201:
                    nextXor = 176;
                    break;
                case 202:
                    nextXor = 241;
                    break;
                case 203:
                    nextXor = 81;
                    break;
                case 204:
                    nextXor = 202;
                    break;
                case 205:
                    nextXor = 111;
                    break;
                case 206:
                    nextXor = 50;
                    break;
                case 207:
                    nextXor = 45;
                    break;
                case 208:
                    nextXor = 98;
                    break;
                case 209:
                    nextXor = 200;
                    break;
                case 210:
                    nextXor = 132;
                    break;
                case 211:
                    nextXor = 216;
                    break;
                case 212:
                    nextXor = 19;
                    break;
                case 213:
                    nextXor = 255;
                    break;
                case 214:
                    nextXor = 228;
                    break;
                case 215:
                    nextXor = 57;
                    break;
                case 216:
                    nextXor = 43;
                    break;
                case 217:
                    nextXor = 229;
                    break;
                case 218:
                    nextXor = 72;
                    break;
                case 219:
                    nextXor = 134;
                    break;
                case 220:
                    nextXor = 244;
                    break;
                case 221:
                    nextXor = 220;
                    break;
                case 222:
                    nextXor = 85;
                    break;
                case 223:
                    nextXor = 34;
                    break;
                case 224:
                    nextXor = 227;
                    break;
                case 225:
                    nextXor = 12;
                    break;
                case 226:
                    nextXor = 108;
                    break;
                case 227:
                    nextXor = 130;
                    break;
                case 228:
                    nextXor = 144;
                    break;
                case 229:
                    nextXor = 117;
                    break;
                case 230:
                    nextXor = 55;
                    break;
                case 231:
                    nextXor = 118;
                    break;
                case 232:
                    nextXor = 209;
                    break;
                case 233:
                    nextXor = 96;
                    break;
                case 234:
                    nextXor = 139;
                    break;
                case 235:
                    nextXor = 239;
                    break;
                case 236:
                    nextXor = 28;
                    break;
                case 237:
                    nextXor = 14;
                    break;
                case 238:
                    nextXor = 204;
                    break;
                case 239:
                    nextXor = 92;
                    break;
                case 240:
                    nextXor = 214;
                    break;
                case 241:
                    nextXor = 231;
                    break;
                case 242:
                    nextXor = 205;
                    break;
                case 243:
                    nextXor = 71;
                    break;
                case 244:
                    nextXor = 15;
                    break;
                case 245:
                    nextXor = 219;
                    break;
                case 246:
                    nextXor = 198;
                    break;
                case 247:
                    nextXor = 22;
                    break;
                case 248:
                    nextXor = 1;
                    break;
                case 249:
                    nextXor = 247;
                    break;
                case 250:
                    nextXor = 116;
                    break;
                case 251:
                    nextXor = 201;
                    break;
                case 252:
                    nextXor = 248;
                    break;
                case 253:
                    nextXor = 187;
                    break;
                case 254:
                    nextXor = 221;
                    break;
                default:
                    nextXor = 181;
                    break;
            }
            int xor1 = nextXor;
            int xor2 = seed ^ key;
            int xor3 = xor2 & 255;
            int x1 = xor3 - xor1;
            if (x1 < 0) {
                x1 += 256;
            }
            int xor4 = (xor2 & 65535) >>> 8;
            int x2 = xor4 - xor1;
            if (x2 < 0) {
                x2 += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ x1);
                    x1 = (((x1 >>> 3) | (x1 << 5)) ^ chars[position]) & 255;
                } else {
                    chars[position] = (char) (chars[position] ^ x2);
                    x2 = (((x2 >>> 3) | (x2 << 5)) ^ chars[position]) & 255;
                }
            }
            CardPanel.decodedStrings[index] = new String(chars).intern();
        }
        return CardPanel.decodedStrings[index];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        String[] strings = new String[17];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\n';
        int offset = -1;
        boolean secondBlock = false;
        int key = 74;
        while (true) {
            // Each chunk is prefixed by its length and masked with the block key.
            char[] chunk = data.substring(++offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 37;
                        break;
                    case 1:
                        mask = 8;
                        break;
                    case 2:
                        mask = 3;
                        break;
                    case 3:
                        mask = 66;
                        break;
                    case 4:
                        mask = 49;
                        break;
                    case 5:
                        mask = 59;
                        break;
                    default:
                        mask = 109;
                        break;
                }
                chunk[index] = (char) (chunk[index] ^ (key ^ mask));
                index++;
            } while (index < chunk.length);
            strings[count++] = new String(chunk).intern();
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0006';
            offset = -1;
            secondBlock = true;
            key = 12;
        }
        encodedStrings = strings;
        decodedStrings = new String[17];
    }

}
