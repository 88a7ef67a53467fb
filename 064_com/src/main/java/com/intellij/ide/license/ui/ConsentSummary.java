package com.intellij.ide.license.ui;

import com.intellij.ide.consent.Config;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.startup.ActionContext;
import com.intellij.ide.actionlauncher.ActionFeature;
import com.intellij.ide.actionlauncher.PanelStyle;
import com.intellij.ui.components.JBPanel;

import java.awt.CardLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ConsentSummary<T extends JBPanel<?>> extends FeatureFlags<PanelStyle> {

    @NotNull
    private final T panel;

    @NotNull
    private final JComponent container;

    @Nullable
    private final JComponent secondaryComponent;

    @Nullable
    private final Consumer<ActionFeature<Config>> callback;

    private final boolean animate;

    private static final String[] ENCODED_STRINGS;

    private static final String[] DECODED_STRINGS;

    // Unpacks the two length-prefixed, masked string tables
    static {
        String[] entries = new String[17];
        int count = 0;
        String packed = "";
        int length = packed.length();
        int entryLength = '\n';
        int key = 41;
        int pos = -1;
        while (true) {
            pos++;
            entries[count++] = unmask(packed.substring(pos, pos + entryLength), key);
            pos += entryLength;
            if (pos < length) {
                entryLength = packed.charAt(pos);
            } else if (key == 41) {
                packed = "";
                length = packed.length();
                entryLength = '\u0006';
                pos = -1;
                key = 65;
            } else {
                break;
            }
        }
        ENCODED_STRINGS = entries;
        DECODED_STRINGS = new String[17];
    }

    ConsentSummary(@NotNull ActionContext context, @NotNull PanelStyle style, @NotNull T panel, @NotNull JComponent container, @Nullable JComponent secondaryComponent, long key, @Nullable Consumer<ActionFeature<Config>> callback, boolean animate) {
        // The key is split into its high and low halves for the superclass
        super(style, (key ^ 0x691b1dcbebe6L) >>> 32, (int) ((key ^ 0x691b1dcbebe6L) << 32 >>> 32));
        if (context == null) {
            throwFormatted(0);
        }
        if (style == null) {
            throwFormatted(1);
        }
        if (panel == null) {
            throwFormatted(2);
        }
        if (container == null) {
            throwFormatted(3);
        }
        this.panel = panel;
        this.container = container;
        this.secondaryComponent = secondaryComponent;
        this.callback = callback;
        this.animate = animate;
    }

    @NotNull
    @SuppressWarnings("unchecked")
    T getPanel(long key) {
        try {
            T result = (T) ReflectionHelper.field(4713289592162821529L, key).get(this);
            if (key > 0L && result == null) {
                invoke(4712460262605848168L, key, null, ReflectionHelper.args(4));
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    void buildLayout(long key) {
        try {
            long callKey = key ^ 0x5fde212e3e70L;
            final CardLayout cardLayout = new CardLayout();
            setLayout(cardLayout);
            add(((Config) ReflectionHelper.field(-311290776727309957L, key).get(null)).name(),
                    (JBPanel<?>) ReflectionHelper.field(-207452877231580689L, key).get(this));
            if (ReflectionHelper.field(-207557897236404893L, key).getBoolean(this)) {
                JComponent component = (JComponent) ReflectionHelper.field(-211285254278989788L, key).get(this);
                if (key >= 0L) {
                    if (component != (JBPanel<?>) ReflectionHelper.field(-207452877231580689L, key).get(this)) {
                        add(((Config) ReflectionHelper.field(-311045903525358642L, key).get(null)).name(),
                                (JComponent) ReflectionHelper.field(-211285254278989788L, key).get(this));
                    }
                    if (key <= 0L) {
                        return;
                    }
                    component = (JComponent) ReflectionHelper.field(-211377611541411090L, key).get(this);
                }
                if (key >= 0L && component != null) {
                    add(decodeString(-177549474, -177553187, (int) key),
                            (JComponent) ReflectionHelper.field(-211377611541411090L, key).get(this));
                }
            }
            PanelStyle style = (PanelStyle) ReflectionHelper.field(-291058132126676783L, key).get(this);
            Object[] callArgs = ReflectionHelper.args(callKey, ReflectionHelper.field(-293994374923865290L, key).get(null),
                    (Consumer<ActionFeature<?>>) feature -> {
                        try {
                            long featureKey = 66502387050195L;
                            long requiredKey = featureKey ^ 0x47cfed9c8712L;
                            long showKey = featureKey ^ 0x22dd1089a7dfL;
                            long choiceKey = featureKey ^ 0x10ac2643dcb8L;
                            boolean required = (Boolean) invoke(2622650276143632896L, featureKey, feature,
                                    ReflectionHelper.args(requiredKey));
                            if (required) {
                                if ((JComponent) ReflectionHelper.field(2516175557492233492L, featureKey).get(this) != null) {
                                    invoke(2516304117931247818L, featureKey, null, ReflectionHelper.args(this, cardLayout,
                                            decodeString(-886566747, -886558464, (int) featureKey),
                                            ReflectionHelper.field(2516175557492233492L, featureKey).get(this),
                                            ReflectionHelper.field(2514365703199881881L, featureKey).getBoolean(this), showKey));
                                } else {
                                    invoke(2516304117931247818L, featureKey, null, ReflectionHelper.args(this, cardLayout,
                                            ((Config) ReflectionHelper.field(2617818198649794177L, featureKey).get(null)).name(),
                                            ReflectionHelper.field(2514332185813075477L, featureKey).get(this),
                                            ReflectionHelper.field(2514365703199881881L, featureKey).getBoolean(this), showKey));
                                }
                            } else {
                                Config choice = (Config) invoke(2623278316931691353L, featureKey, feature,
                                        ReflectionHelper.args(choiceKey));
                                if (choice != null) {
                                    switch (((int[]) ReflectionHelper.field(2516367907908865400L, featureKey).get(null))[choice.ordinal()]) {
                                        case 1:
                                            invoke(2516304117931247818L, featureKey, null, ReflectionHelper.args(this, cardLayout,
                                                    ((Config) ReflectionHelper.field(2617818198649794177L, featureKey).get(null)).name(),
                                                    ReflectionHelper.field(2514332185813075477L, featureKey).get(this),
                                                    ReflectionHelper.field(2514365703199881881L, featureKey).getBoolean(this), showKey));
                                            break;
                                        case 2:
                                            if ((JComponent) ReflectionHelper.field(2516127178533300190L, featureKey).get(this)
                                                    != (JBPanel<?>) ReflectionHelper.field(2514332185813075477L, featureKey).get(this)) {
                                                invoke(2516304117931247818L, featureKey, null, ReflectionHelper.args(this, cardLayout,
                                                        ((Config) ReflectionHelper.field(2617919723165518900L, featureKey).get(null)).name(),
                                                        ReflectionHelper.field(2516127178533300190L, featureKey).get(this),
                                                        ReflectionHelper.field(2514365703199881881L, featureKey).getBoolean(this), showKey));
                                            } else {
                                                invoke(2516304117931247818L, featureKey, null, ReflectionHelper.args(this, cardLayout,
                                                        ((Config) ReflectionHelper.field(2617818198649794177L, featureKey).get(null)).name(),
                                                        ReflectionHelper.field(2514332185813075477L, featureKey).get(this),
                                                        ReflectionHelper.field(2514365703199881881L, featureKey).getBoolean(this), showKey));
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                            Consumer<?> consumer = (Consumer<?>) ReflectionHelper.field(2515849763030352261L, featureKey).get(this);
                            if (consumer == null) {
                                return;
                            }
                            consumer = (Consumer<?>) ReflectionHelper.field(2515849763030352261L, featureKey).get(this);
                            invoke(2821841114283910317L, featureKey, consumer, ReflectionHelper.args(feature));
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    });
            invoke(-322754837515436681L, key, style, callArgs);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void showPanel(@NotNull JComponent owner, @NotNull CardLayout layout, @NotNull String name, @NotNull JComponent panel, boolean animate, long key) {
        try {
            if (key >= 0L && owner == null) {
                invoke(-8848056640128468421L, key, null, ReflectionHelper.args(5));
            }
            if (key > 0L && layout == null) {
                invoke(-8848056640128468421L, key, null, ReflectionHelper.args(6));
            }
            if (key >= 0L && name == null) {
                invoke(-8848056640128468421L, key, null, ReflectionHelper.args(7));
            }
            if (key > 0L && panel == null) {
                invoke(-8848056640128468421L, key, null, ReflectionHelper.args(8));
            }
            if (key < 0L) {
                return;
            }
            if (animate) {
                layout.show(owner, name);
            }
            else {
                owner.removeAll();
                owner.add(name, panel);
                owner.revalidate();
                owner.repaint();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void throwFormatted(final int n) {
        long key = 8515883283445L;
        String fmt;
        switch (n) {
            case 4: {
                fmt = decodeString(-1036876415, 1036872750, (int) key);
                break;
            }
            default: {
                fmt = decodeString(-1036876416, -1036867020, (int) key);
                break;
            }
        }
        final Object[] args = new Object[(n == 4) ? 2 : 3];
        switch (n) {
            case 1: {
                args[0] = decodeString(-1036876409, -1036854482, (int) key);
                break;
            }
            case 2: {
                args[0] = decodeString(-1036876412, -1036851970, (int) key);
                break;
            }
            case 3: {
                args[0] = decodeString(-1036876411, 1036850232, (int) key);
                break;
            }
            case 4: {
                args[0] = decodeString(-1036876406, -1036867432, (int) key);
                break;
            }
            case 5: {
                args[0] = decodeString(-1036876405, 1036849916, (int) key);
                break;
            }
            case 6: {
                args[0] = decodeString(-1036876408, -1036874867, (int) key);
                break;
            }
            case 7: {
                args[0] = decodeString(-1036876407, 1036851916, (int) key);
                break;
            }
            case 8: {
                args[0] = decodeString(-1036876402, -1036864368, (int) key);
                break;
            }
            default: {
                args[0] = decodeString(-1036876410, 1036859277, (int) key);
                break;
            }
        }
        switch (n) {
            case 4: {
                args[1] = decodeString(-1036876404, 1036854598, (int) key);
                break;
            }
            default: {
                args[1] = decodeString(-1036876401, 1036856815, (int) key);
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
                args[2] = decodeString(-1036876398, 1036865401, (int) key);
                break;
            }
            default: {
                args[2] = decodeString(-1036876403, 1036853193, (int) key);
                break;
            }
        }
        final String msg = String.format(fmt, args);
        throw (n == 4) ? new IllegalStateException(msg) : new IllegalArgumentException(msg);
    }

    // Removes the fixed mask from one packed string table entry
    private static String unmask(String entry, int key) {
        char[] chars = entry.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 40;
                    break;
                case 1:
                    mask = 36;
                    break;
                case 2:
                    mask = 93;
                    break;
                case 3:
                    mask = 39;
                    break;
                case 4:
                    mask = 35;
                    break;
                case 5:
                    mask = 80;
                    break;
                default:
                    mask = 72;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    // Decodes a string table entry once and caches the result
    private static String decodeString(final int id, final int seed, final int key) {
        final int index = (id ^ key ^ 0x3677) & 0xFFFF;
        if (DECODED_STRINGS[index] == null) {
            final char[] charArray = ENCODED_STRINGS[index].toCharArray();
            char c;
            switch (charArray[0] & '\u00ff') {
                case 0: {
                    c = '\u0019';
                    break;
                }
                case 1: {
                    c = '«';
                    break;
                }
                case 2: {
                    c = '\u0081';
                    break;
                }
                case 3: {
                    c = '\u0095';
                    break;
                }
                case 4: {
                    c = '\u001b';
                    break;
                }
                case 5: {
                    c = '~';
                    break;
                }
                case 6: {
                    c = '°';
                    break;
                }
                case 7: {
                    c = 'q';
                    break;
                }
                case 8: {
                    c = 'Ü';
                    break;
                }
                case 9: {
                    c = 'O';
                    break;
                }
                case 10: {
                    c = '\u00a0';
                    break;
                }
                case 11: {
                    c = '\t';
                    break;
                }
                case 12: {
                    c = ')';
                    break;
                }
                case 13: {
                    c = 'c';
                    break;
                }
                case 14: {
                    c = 'ü';
                    break;
                }
                case 15: {
                    c = '\u008f';
                    break;
                }
                case 16: {
                    c = 'K';
                    break;
                }
                case 17: {
                    c = '$';
                    break;
                }
                case 18: {
                    c = 'Á';
                    break;
                }
                case 19: {
                    c = 'Ö';
                    break;
                }
                case 20: {
                    c = '\u000e';
                    break;
                }
                case 21: {
                    c = '¢';
                    break;
                }
                case 22: {
                    c = 'Å';
                    break;
                }
                case 23: {
                    c = '\u0092';
                    break;
                }
                case 24: {
                    c = 'û';
                    break;
                }
                case 25: {
                    c = '×';
                    break;
                }
                case 26: {
                    c = '\u0017';
                    break;
                }
                case 27: {
                    c = '|';
                    break;
                }
                case 28: {
                    c = 'p';
                    break;
                }
                case 29: {
                    c = 'N';
                    break;
                }
                case 30: {
                    c = 'ò';
                    break;
                }
                case 31: {
                    c = 'J';
                    break;
                }
                case 32: {
                    c = 'M';
                    break;
                }
                case 33: {
                    c = '\f';
                    break;
                }
                case 34: {
                    c = '¯';
                    break;
                }
                case 35: {
                    c = 'È';
                    break;
                }
                case 36: {
                    c = '%';
                    break;
                }
                case 37: {
                    c = 'ñ';
                    break;
                }
                case 38: {
                    c = '-';
                    break;
                }
                case 39: {
                    c = 'º';
                    break;
                }
                case 40: {
                    c = 'Û';
                    break;
                }
                case 41: {
                    c = '¼';
                    break;
                }
                case 42: {
                    c = '\u0018';
                    break;
                }
                case 43: {
                    c = '\'';
                    break;
                }
                case 44: {
                    c = '\u000f';
                    break;
                }
                case 45: {
                    c = 'ú';
                    break;
                }
                case 46: {
                    c = '\\';
                    break;
                }
                case 47: {
                    c = '^';
                    break;
                }
                case 48: {
                    c = 'y';
                    break;
                }
                case 49: {
                    c = '\u009a';
                    break;
                }
                case 50: {
                    c = '\u0085';
                    break;
                }
                case 51: {
                    c = 'Ñ';
                    break;
                }
                case 52: {
                    c = 'â';
                    break;
                }
                case 53: {
                    c = '¸';
                    break;
                }
                case 54: {
                    c = '\u0080';
                    break;
                }
                case 55: {
                    c = '\u008a';
                    break;
                }
                case 56: {
                    c = 'Ë';
                    break;
                }
                case 57: {
                    c = 'Ä';
                    break;
                }
                case 58: {
                    c = '³';
                    break;
                }
                case 59: {
                    c = '\u008d';
                    break;
                }
                case 60: {
                    c = '`';
                    break;
                }
                case 61: {
                    c = 'b';
                    break;
                }
                case 62: {
                    c = 'E';
                    break;
                }
                case 63: {
                    c = 'a';
                    break;
                }
                case 64: {
                    c = '\u008c';
                    break;
                }
                case 65: {
                    c = '\"';
                    break;
                }
                case 66: {
                    c = '_';
                    break;
                }
                case 67: {
                    c = 'Ê';
                    break;
                }
                case 68: {
                    c = 'S';
                    break;
                }
                case 69: {
                    c = '\u0004';
                    break;
                }
                case 70: {
                    c = 'ä';
                    break;
                }
                case 71: {
                    c = 'ô';
                    break;
                }
                case 72: {
                    c = '7';
                    break;
                }
                case 73: {
                    c = '\u0005';
                    break;
                }
                case 74: {
                    c = '\u0003';
                    break;
                }
                case 75: {
                    c = '\u0006';
                    break;
                }
                case 76: {
                    c = '\u0090';
                    break;
                }
                case 77: {
                    c = '\u0084';
                    break;
                }
                case 78: {
                    c = '\u009d';
                    break;
                }
                case 79: {
                    c = '\u001e';
                    break;
                }
                case 80: {
                    c = 'Ð';
                    break;
                }
                case 81: {
                    c = ';';
                    break;
                }
                case 82: {
                    c = '÷';
                    break;
                }
                case 83: {
                    c = 'ë';
                    break;
                }
                case 84: {
                    c = '\u0015';
                    break;
                }
                case 85: {
                    c = 'Ý';
                    break;
                }
                case 86: {
                    c = 'Ú';
                    break;
                }
                case 87: {
                    c = 'æ';
                    break;
                }
                case 88: {
                    c = '\u00b5';
                    break;
                }
                case 89: {
                    c = 'Ì';
                    break;
                }
                case 90: {
                    c = 'í';
                    break;
                }
                case 91: {
                    c = '\u009c';
                    break;
                }
                case 92: {
                    c = '½';
                    break;
                }
                case 93: {
                    c = '\u0097';
                    break;
                }
                case 94: {
                    c = '\u0082';
                    break;
                }
                case 95: {
                    c = '\u0087';
                    break;
                }
                case 96: {
                    c = '#';
                    break;
                }
                case 97: {
                    c = '\u0099';
                    break;
                }
                case 98: {
                    c = '\u008b';
                    break;
                }
                case 99: {
                    c = '@';
                    break;
                }
                case 100: {
                    c = '1';
                    break;
                }
                case 101: {
                    c = 'u';
                    break;
                }
                case 102: {
                    c = 'à';
                    break;
                }
                case 103: {
                    c = '<';
                    break;
                }
                case 104: {
                    c = 'Ù';
                    break;
                }
                case 105: {
                    c = '/';
                    break;
                }
                case 106: {
                    c = 'è';
                    break;
                }
                case 107: {
                    c = '\u0013';
                    break;
                }
                case 108: {
                    c = 'ê';
                    break;
                }
                case 109: {
                    c = 'é';
                    break;
                }
                case 110: {
                    c = 'V';
                    break;
                }
                case 111: {
                    c = 'H';
                    break;
                }
                case 112: {
                    c = '3';
                    break;
                }
                case 113: {
                    c = '\u001f';
                    break;
                }
                case 114: {
                    c = 'T';
                    break;
                }
                case 115: {
                    c = '\u009f';
                    break;
                }
                case 116: {
                    c = 'k';
                    break;
                }
                case 117: {
                    c = '\u001c';
                    break;
                }
                case 118: {
                    c = '8';
                    break;
                }
                case 119: {
                    c = '\b';
                    break;
                }
                case 120: {
                    c = '\u0096';
                    break;
                }
                case 121: {
                    c = '\n';
                    break;
                }
                case 122: {
                    c = '\u007f';
                    break;
                }
                case 123: {
                    c = 'R';
                    break;
                }
                case 124: {
                    c = 'W';
                    break;
                }
                case 125: {
                    c = '\u0091';
                    break;
                }
                case 126: {
                    c = 'd';
                    break;
                }
                case 127: {
                    c = 'õ';
                    break;
                }
                case 128: {
                    c = 'Õ';
                    break;
                }
                case 129: {
                    c = '±';
                    break;
                }
                case 130: {
                    c = '0';
                    break;
                }
                case 131: {
                    c = 'À';
                    break;
                }
                case 132: {
                    c = 'x';
                    break;
                }
                case 133: {
                    c = 'î';
                    break;
                }
                case 134: {
                    c = 'É';
                    break;
                }
                case 135: {
                    c = 'L';
                    break;
                }
                case 136: {
                    c = '²';
                    break;
                }
                case 137: {
                    c = 'P';
                    break;
                }
                case 138: {
                    c = '\u008e';
                    break;
                }
                case 139: {
                    c = 'ù';
                    break;
                }
                case 140: {
                    c = '*';
                    break;
                }
                case 141: {
                    c = 'ö';
                    break;
                }
                case 142: {
                    c = '¾';
                    break;
                }
                case 143: {
                    c = '£';
                    break;
                }
                case 144: {
                    c = 'ç';
                    break;
                }
                case 145: {
                    c = 'ã';
                    break;
                }
                case 146: {
                    c = 'Ø';
                    break;
                }
                case 147: {
                    c = '¦';
                    break;
                }
                case 148: {
                    c = '>';
                    break;
                }
                case 149: {
                    c = 'Î';
                    break;
                }
                case 150: {
                    c = '{';
                    break;
                }
                case 151: {
                    c = 'þ';
                    break;
                }
                case 152: {
                    c = 'o';
                    break;
                }
                case 153: {
                    c = ',';
                    break;
                }
                case 154: {
                    c = 'á';
                    break;
                }
                case 155: {
                    c = '\u001d';
                    break;
                }
                case 156: {
                    c = 'X';
                    break;
                }
                case 157: {
                    c = 'i';
                    break;
                }
                case 158: {
                    c = 'j';
                    break;
                }
                case 159: {
                    c = '\u00ad';
                    break;
                }
                case 160: {
                    c = '=';
                    break;
                }
                case 161: {
                    c = '(';
                    break;
                }
                case 162: {
                    c = 'Z';
                    break;
                }
                case 163: {
                    c = 's';
                    break;
                }
                case 164: {
                    c = '9';
                    break;
                }
                case 165: {
                    c = '¤';
                    break;
                }
                case 166: {
                    c = '?';
                    break;
                }
                case 167: {
                    c = 'n';
                    break;
                }
                case 168: {
                    c = 'Í';
                    break;
                }
                case 169: {
                    c = '\u0010';
                    break;
                }
                case 170: {
                    c = '\u0089';
                    break;
                }
                case 171: {
                    c = 'ÿ';
                    break;
                }
                case 172: {
                    c = '2';
                    break;
                }
                case 173: {
                    c = '5';
                    break;
                }
                case 174: {
                    c = 'Ò';
                    break;
                }
                case 175: {
                    c = '¬';
                    break;
                }
                case 176: {
                    c = '»';
                    break;
                }
                case 177: {
                    c = 'D';
                    break;
                }
                case 178: {
                    c = 'ø';
                    break;
                }
                case 179: {
                    c = 'l';
                    break;
                }
                case 180: {
                    c = '\u0012';
                    break;
                }
                case 181: {
                    c = 'ª';
                    break;
                }
                case 182: {
                    c = 'Ó';
                    break;
                }
                case 183: {
                    c = 'Æ';
                    break;
                }
                case 184: {
                    c = '\u00de';
                    break;
                }
                case 185: {
                    c = '6';
                    break;
                }
                case 186: {
                    c = 'Q';
                    break;
                }
                case 187: {
                    c = 'ý';
                    break;
                }
                case 188: {
                    c = '©';
                    break;
                }
                case 189: {
                    c = 'h';
                    break;
                }
                case 190: {
                    c = '\u0002';
                    break;
                }
                case 191: {
                    c = '!';
                    break;
                }
                case 192: {
                    c = 'ó';
                    break;
                }
                case 193: {
                    c = '¿';
                    break;
                }
                case 194: {
                    c = ']';
                    break;
                }
                case 195: {
                    c = 'ï';
                    break;
                }
                case 196: {
                    c = '¹';
                    break;
                }
                case 197: {
                    c = 'A';
                    break;
                }
                case 198: {
                    c = 'G';
                    break;
                }
                case 199: {
                    c = '.';
                    break;
                }
                case 200: {
                    c = '\u0083';
                    break;
                }
                case 201: {
                    c = 'Ç';
                    break;
                }
                case 202: {
                    c = 'm';
                    break;
                }
                case 203: {
                    c = '&';
                    break;
                }
                case 204: {
                    c = 'Ã';
                    break;
                }
                case 205: {
                    c = 'Ï';
                    break;
                }
                case 206: {
                    c = '4';
                    break;
                }
                case 207: {
                    c = '}';
                    break;
                }
                case 208: {
                    c = '\0';
                    break;
                }
                case 209: {
                    c = '\u0094';
                    break;
                }
                case 210: {
                    c = 'I';
                    break;
                }
                case 211: {
                    c = 'g';
                    break;
                }
                case 212: {
                    c = '¶';
                    break;
                }
                case 213: {
                    c = '·';
                    break;
                }
                case 214: {
                    c = '\u0016';
                    break;
                }
                case 215: {
                    c = 'v';
                    break;
                }
                case 216: {
                    c = '\u001a';
                    break;
                }
                case 217: {
                    c = '¡';
                    break;
                }
                case 218: {
                    c = '\u0011';
                    break;
                }
                case 219: {
                    c = 'z';
                    break;
                }
                case 220: {
                    c = '\r';
                    break;
                }
                case 221: {
                    c = 'C';
                    break;
                }
                case 222: {
                    c = '\u0098';
                    break;
                }
                case 223: {
                    c = 'ð';
                    break;
                }
                case 224: {
                    c = '+';
                    break;
                }
                case 225: {
                    c = 'ß';
                    break;
                }
                case 226: {
                    c = ':';
                    break;
                }
                case 227: {
                    c = 'e';
                    break;
                }
                case 228: {
                    c = 'w';
                    break;
                }
                case 229: {
                    c = 'r';
                    break;
                }
                case 230: {
                    c = '\u0088';
                    break;
                }
                case 231: {
                    c = ' ';
                    break;
                }
                case 232: {
                    c = '®';
                    break;
                }
                case 233: {
                    c = 't';
                    break;
                }
                case 234: {
                    c = '[';
                    break;
                }
                case 235: {
                    c = '\u009b';
                    break;
                }
                case 236: {
                    c = '\u0007';
                    break;
                }
                case 237: {
                    c = '§';
                    break;
                }
                case 238: {
                    c = '\u0014';
                    break;
                }
                case 239: {
                    c = 'Ô';
                    break;
                }
                case 240: {
                    c = '\u000b';
                    break;
                }
                case 241: {
                    c = '\u0001';
                    break;
                }
                case 242: {
                    c = '¨';
                    break;
                }
                case 243: {
                    c = '¥';
                    break;
                }
                case 244: {
                    c = 'f';
                    break;
                }
                case 245: {
                    c = '´';
                    break;
                }
                case 246: {
                    c = 'U';
                    break;
                }
                case 247: {
                    c = '\u0086';
                    break;
                }
                case 248: {
                    c = '\u009e';
                    break;
                }
                case 249: {
                    c = 'Y';
                    break;
                }
                case 250: {
                    c = 'B';
                    break;
                }
                case 251: {
                    c = 'F';
                    break;
                }
                case 252: {
                    c = 'Â';
                    break;
                }
                case 253: {
                    c = 'ì';
                    break;
                }
                case 254: {
                    c = '\u0093';
                    break;
                }
                default: {
                    c = 'å';
                    break;
                }
            }
            final int offset = c;
            final int mixed = seed ^ key;
            int evenMask = ((mixed & 0xFF) - offset & 0xFF);
            int oddMask = ((mixed & 0xFFFF) >>> 8) - offset & 0xFF;
            for (int i = 0; i < charArray.length; ++i) {
                if (i % 2 == 0) {
                    charArray[i] ^= (char)evenMask;
                    evenMask = (((evenMask >>> 3 | evenMask << 5) & 0xFF ^ charArray[i]) & 0xFF);
                }
                else {
                    charArray[i] ^= (char)oddMask;
                    oddMask = (((oddMask >>> 3 | oddMask << 5) & 0xFF ^ charArray[i]) & 0xFF);
                }
            }
            DECODED_STRINGS[index] = new String(charArray).intern();
        }
        return DECODED_STRINGS[index];
    }

    // Resolves a method from its id and key, then calls it and unwraps the target exception
    private static Object invoke(long methodId, long key, Object target, Object[] args) throws Throwable {
        Method method = ReflectionHelper.method(methodId, key);
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
