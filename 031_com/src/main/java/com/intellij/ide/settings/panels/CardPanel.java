package com.intellij.ide.settings.panels;

import com.intellij.ide.core.FeatureFlag;
import com.intellij.ide.consent2.CardId;
import com.intellij.ide.consent.Context2;
import com.intellij.ide.actionRunner.ApplicationSettings;
import com.intellij.ide.actionRunner.Item;
import com.intellij.ide.core.util.ReflectionHelper;
import com.intellij.ui.components.JBPanel;

import java.awt.CardLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class CardPanel<T extends JBPanel<?>> extends BaseFormPanel<ApplicationSettings> {

    private final @NotNull T cardPanel;

    private final @NotNull JComponent placeholder;

    private final @Nullable JComponent fallback;

    private final @Nullable Consumer<Item<CardId>> listener;

    private final boolean visible;

    private static final String[] ENCODED_STRINGS;

    private static final String[] DECODED_STRINGS;

    // Builds the encoded string table from its two packed blocks.
    static {
        String[] decoded = new String[17];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '\n';
        int position = -1;
        int seed = 44;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + partLength).toCharArray();
            int offset = 0;
            do {
                int salt;
                switch (offset % 7) {
                    case 0:
                        salt = 16;
                        break;
                    case 1:
                        salt = 107;
                        break;
                    case 2:
                        salt = 29;
                        break;
                    case 3:
                        salt = 64;
                        break;
                    case 4:
                        salt = 71;
                        break;
                    case 5:
                        salt = 27;
                        break;
                    default:
                        salt = 119;
                        break;
                }
                chars[offset] = (char) (chars[offset] ^ (seed ^ salt));
                offset++;
            } while (offset < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += partLength) < dataLength) {
                partLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            partLength = '\u0006';
            position = -1;
            seed = 126;
            lastBlock = true;
        }
        ENCODED_STRINGS = decoded;
        DECODED_STRINGS = new String[17];
    }

    CardPanel(@NotNull Context2 context,
              @NotNull ApplicationSettings model,
              @NotNull T cardPanel,
              long key,
              @NotNull JComponent placeholder,
              @Nullable JComponent fallback,
              @Nullable Consumer<Item<CardId>> listener,
              boolean visible) {
        super((int) ((key ^ 0x1ad26fe6836aL) >>> 32),
              (int) ((key ^ 0x1ad26fe6836aL) << 32 >>> 40),
              (byte) (int) ((key ^ 0x1ad26fe6836aL) << 56 >>> 56),
              model);
        this.cardPanel = cardPanel;
        this.placeholder = placeholder;
        this.fallback = fallback;
        this.listener = listener;
        this.visible = visible;
    }

    @NotNull
    JBPanel getCardPanel(long key) {
        try {
            JBPanel panel = (JBPanel) ReflectionHelper.field(1953734473946566797L, key).get(this);
            return panel;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    void setup(long key) {
        try {
            long derivedKey = key ^ 0x2053b9a043bcL;
            FeatureFlag[] flags = BaseFormPanel.getFeatureFlags();
            CardLayout layout = new CardLayout();
            setLayout(layout);
            add(((CardId) ReflectionHelper.field(7773988338129758828L, key).get(null)).name(),
                    (JBPanel) ReflectionHelper.field(7877640859171120835L, key).get(this));
            if (flags != null && ReflectionHelper.field(7877746980209375970L, key).getBoolean(this)) {
                JComponent component = (JComponent) ReflectionHelper.field(7877817960181838000L, key).get(this);
                if (key >= 0L) {
                    if (component != (JBPanel) ReflectionHelper.field(7877640859171120835L, key).get(this)) {
                        add(((CardId) ReflectionHelper.field(7774058867312079719L, key).get(null)).name(),
                                (JComponent) ReflectionHelper.field(7877817960181838000L, key).get(this));
                    }
                    component = (JComponent) ReflectionHelper.field(7877864826588856911L, key).get(this);
                }
                if (key >= 0L && component != null) {
                    add(decode(1933282500 + (char) -16061, -1933282500 + -(char) -5002, (int) key),
                            (JComponent) ReflectionHelper.field(7877864826588856911L, key).get(this));
                }
            }
            ApplicationSettings model =
                    (ApplicationSettings) ReflectionHelper.field(7761989909704507863L, key).get(this);
            Object[] args = ReflectionHelper.args(derivedKey,
                    ReflectionHelper.field(7757020588437763593L, key).get(null), (Consumer<Item>) item -> {
                try {
                    long lambdaKey = 82291602992250L;
                    long checkKey = lambdaKey ^ 0xae024db9f9eL;
                    int checkKeyHigh = (int) (checkKey >>> 32);
                    int checkKeyMiddle = (int) (checkKey << 32 >>> 40);
                    int checkKeyLow = (int) (checkKey << 56 >>> 56);
                    long showKey = lambdaKey ^ 0xbdd08bc2cc8L;
                    long stateKey = lambdaKey ^ 0x1f868afe23f6L;
                    FeatureFlag[] lambdaFlags = BaseFormPanel.getFeatureFlags();
                    update:
                    {
                        Object state = item;
                        if (lambdaFlags != null) {
                            Object[] checkArgs = ReflectionHelper.args(checkKeyHigh, checkKeyMiddle, (byte) checkKeyLow);
                            Method check = ReflectionHelper.method(-5851221064058011708L, lambdaKey);
                            boolean matches;
                            try {
                                matches = (Boolean) check.invoke(item, checkArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (matches) {
                                if ((JComponent) ReflectionHelper.field(-6319202883461953711L, lambdaKey).get(this)
                                        != null) {
                                    Object[] showArgs = ReflectionHelper.args(this, layout,
                                            decode(29621820 - 29476, 29621820 - 7207, (int) lambdaKey),
                                            ReflectionHelper.field(-6319202883461953711L, lambdaKey).get(this),
                                            ReflectionHelper.field(-6319391384214765572L, lambdaKey).getBoolean(this),
                                            showKey);
                                    Method show = ReflectionHelper.method(-6322374282212573927L, lambdaKey);
                                    try {
                                        show.invoke(null, showArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } else {
                                    Object[] showArgs = ReflectionHelper.args(this, layout,
                                            ((CardId) ReflectionHelper.field(-5837611710873129102L, lambdaKey)
                                                    .get(null)).name(),
                                            ReflectionHelper.field(-6319286156429057059L, lambdaKey).get(this),
                                            ReflectionHelper.field(-6319391384214765572L, lambdaKey).getBoolean(this),
                                            showKey);
                                    Method show = ReflectionHelper.method(-6322374282212573927L, lambdaKey);
                                    try {
                                        show.invoke(null, showArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                break update;
                            }
                            Object[] stateArgs = ReflectionHelper.args(stateKey);
                            Method stateMethod = ReflectionHelper.method(-5850705752804436685L, lambdaKey);
                            try {
                                state = stateMethod.invoke(item, stateArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        CardId cardId = (CardId) state;
                        if (cardId == null) {
                            break update;
                        }
                        switch (((int[]) ReflectionHelper.field(-6322455074066381971L, lambdaKey).get(null))[cardId.ordinal()]) {
                            case 1: {
                                Object[] showArgs = ReflectionHelper.args(this, layout,
                                        ((CardId) ReflectionHelper.field(-5837611710873129102L, lambdaKey)
                                                .get(null)).name(),
                                        ReflectionHelper.field(-6319286156429057059L, lambdaKey).get(this),
                                        ReflectionHelper.field(-6319391384214765572L, lambdaKey).getBoolean(this),
                                        showKey);
                                Method show = ReflectionHelper.method(-6322374282212573927L, lambdaKey);
                                try {
                                    show.invoke(null, showArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                break;
                            }
                            case 2: {
                                if ((JComponent) ReflectionHelper.field(-6319179656554908242L, lambdaKey).get(this)
                                        == (JBPanel) ReflectionHelper.field(-6319286156429057059L, lambdaKey).get(this)) {
                                    Object[] showArgs = ReflectionHelper.args(this, layout,
                                            ((CardId) ReflectionHelper.field(-5837611710873129102L, lambdaKey)
                                                    .get(null)).name(),
                                            ReflectionHelper.field(-6319286156429057059L, lambdaKey).get(this),
                                            ReflectionHelper.field(-6319391384214765572L, lambdaKey).getBoolean(this),
                                            showKey);
                                    Method show = ReflectionHelper.method(-6322374282212573927L, lambdaKey);
                                    try {
                                        show.invoke(null, showArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } else {
                                    Object[] showArgs = ReflectionHelper.args(this, layout,
                                            ((CardId) ReflectionHelper.field(-5837400146704107911L, lambdaKey)
                                                    .get(null)).name(),
                                            ReflectionHelper.field(-6319179656554908242L, lambdaKey).get(this),
                                            ReflectionHelper.field(-6319391384214765572L, lambdaKey).getBoolean(this),
                                            showKey);
                                    Method show = ReflectionHelper.method(-6322374282212573927L, lambdaKey);
                                    try {
                                        show.invoke(null, showArgs);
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
                    Consumer consumer = (Consumer) ReflectionHelper.field(-6322248463606912836L, lambdaKey).get(this);
                    if (lambdaFlags != null) {
                        if (consumer == null) {
                            return;
                        }
                        consumer = (Consumer) ReflectionHelper.field(-6322248463606912836L, lambdaKey).get(this);
                    }
                    Object[] acceptArgs = ReflectionHelper.args(item);
                    Method accept = ReflectionHelper.method(-5943738081197364570L, lambdaKey);
                    try {
                        accept.invoke(consumer, acceptArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            });
            Method method = ReflectionHelper.method(7768572033900042080L, key);
            try {
                method.invoke(model, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static void showCard(@NotNull JComponent root,
                                 @NotNull CardLayout layout,
                                 @NotNull String card,
                                 @NotNull JComponent panel,
                                 boolean visible,
                                 long key) {
        FeatureFlag[] flags = BaseFormPanel.getFeatureFlags();
        if (key < 0L) {
            return;
        }
        if (visible) {
            layout.show(root, card);
            if (flags != null) {
                return;
            }
        }
        root.removeAll();
        root.add(card, panel);
        root.revalidate();
        root.repaint();
    }

    // Decodes an entry of the string table and caches the result.
    private static String decode(int id, int mask, int key) {
        int slot = (id ^ key ^ 0x2763) & 0xffff;
        if (DECODED_STRINGS[slot] == null) {
            char[] chars = ENCODED_STRINGS[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 110; break;
                case 1: shift = 63; break;
                case 2: shift = 25; break;
                case 3: shift = 188; break;
                case 4: shift = 160; break;
                case 5: shift = 103; break;
                case 6: shift = 17; break;
                case 7: shift = 240; break;
                case 8: shift = 168; break;
                case 9: shift = 102; break;
                case 10: shift = 186; break;
                case 11: shift = 222; break;
                case 12: shift = 93; break;
                case 13: shift = 180; break;
                case 14: shift = 148; break;
                case 15: shift = 141; break;
                case 16: shift = 115; break;
                case 17: shift = 34; break;
                case 18: shift = 254; break;
                case 19: shift = 130; break;
                case 20: shift = 228; break;
                case 21: shift = 74; break;
                case 22: shift = 234; break;
                case 23: shift = 18; break;
                case 24: shift = 122; break;
                case 25: shift = 127; break;
                case 26: shift = 144; break;
                case 27: shift = 40; break;
                case 28: shift = 62; break;
                case 29: shift = 94; break;
                case 30: shift = 21; break;
                case 31: shift = 64; break;
                case 32: shift = 207; break;
                case 33: shift = 81; break;
                case 34: shift = 48; break;
                case 35: shift = 216; break;
                case 36: shift = 238; break;
                case 37: shift = 118; break;
                case 38: shift = 56; break;
                case 39: shift = 84; break;
                case 40: shift = 54; break;
                case 41: shift = 8; break;
                case 42: shift = 251; break;
                case 43: shift = 100; break;
                case 44: shift = 72; break;
                case 45: shift = 182; break;
                case 46: shift = 124; break;
                case 47: shift = 20; break;
                case 48: shift = 167; break;
                case 49: shift = 37; break;
                case 50: shift = 246; break;
                case 51: shift = 149; break;
                case 52: shift = 252; break;
                case 53: shift = 145; break;
                case 54: shift = 140; break;
                case 55: shift = 86; break;
                case 56: shift = 27; break;
                case 57: shift = 52; break;
                case 58: shift = 162; break;
                case 59: shift = 59; break;
                case 60: shift = 67; break;
                case 61: shift = 146; break;
                case 62: shift = 201; break;
                case 63: shift = 161; break;
                case 64: shift = 173; break;
                case 65: shift = 98; break;
                case 66: shift = 50; break;
                case 67: shift = 253; break;
                case 68: shift = 233; break;
                case 69: shift = 203; break;
                case 70: shift = 193; break;
                case 71: shift = 248; break;
                case 72: shift = 95; break;
                case 73: shift = 227; break;
                case 74: shift = 78; break;
                case 75: shift = 169; break;
                case 76: shift = 114; break;
                case 77: shift = 210; break;
                case 78: shift = 159; break;
                case 79: shift = 231; break;
                case 80: shift = 151; break;
                case 81: shift = 195; break;
                case 82: shift = 35; break;
                case 83: shift = 41; break;
                case 84: shift = 154; break;
                case 85: shift = 96; break;
                case 86: shift = 22; break;
                case 87: shift = 45; break;
                case 88: shift = 2; break;
                case 89: shift = 181; break;
                case 90: shift = 164; break;
                case 91: shift = 179; break;
                case 92: shift = 247; break;
                case 93: shift = 196; break;
                case 94: shift = 212; break;
                case 95: shift = 137; break;
                case 96: shift = 192; break;
                case 97: shift = 13; break;
                case 98: shift = 82; break;
                case 99: shift = 135; break;
                case 100: shift = 123; break;
                case 101: shift = 236; break;
                case 102: shift = 166; break;
                case 103: shift = 30; break;
                case 104: shift = 223; break;
                case 105: shift = 150; break;
                case 106: shift = 121; break;
                case 107: shift = 157; break;
                case 108: shift = 11; break;
                case 109: shift = 153; break;
                case 110: shift = 71; break;
                case 111: shift = 226; break;
                case 112: shift = 202; break;
                case 113: shift = 14; break;
                case 114: shift = 80; break;
                case 115: shift = 16; break;
                case 116: shift = 132; break;
                case 117: shift = 79; break;
                case 118: shift = 197; break;
                case 119: shift = 5; break;
                case 120: shift = 53; break;
                case 121: shift = 244; break;
                case 122: shift = 119; break;
                case 123: shift = 60; break;
                case 124: shift = 187; break;
                case 125: shift = 77; break;
                case 126: shift = 69; break;
                case 127: shift = 73; break;
                case 128: shift = 184; break;
                case 129: shift = 213; break;
                case 130: shift = 171; break;
                case 131: shift = 12; break;
                case 132: shift = 116; break;
                case 133: shift = 129; break;
                case 134: shift = 42; break;
                case 135: shift = 126; break;
                case 136: shift = 170; break;
                case 137: shift = 158; break;
                case 138: shift = 15; break;
                case 139: shift = 205; break;
                case 140: shift = 10; break;
                case 141: shift = 191; break;
                case 142: shift = 58; break;
                case 143: shift = 88; break;
                case 144: shift = 183; break;
                case 145: shift = 190; break;
                case 146: shift = 33; break;
                case 147: shift = 49; break;
                case 148: shift = 208; break;
                case 149: shift = 218; break;
                case 150: shift = 66; break;
                case 151: shift = 136; break;
                case 152: shift = 26; break;
                case 153: shift = 43; break;
                case 154: shift = 57; break;
                case 155: shift = 189; break;
                case 156: shift = 194; break;
                case 157: shift = 249; break;
                case 158: shift = 70; break;
                case 159: shift = 125; break;
                case 160: shift = 24; break;
                case 161: shift = 65; break;
                case 162: shift = 175; break;
                case 163: shift = 75; break;
                case 164: shift = 156; break;
                case 165: shift = 91; break;
                case 166: shift = 178; break;
                case 167: shift = 232; break;
                case 168: shift = 239; break;
                case 169: shift = 142; break;
                case 170: shift = 7; break;
                case 171: shift = 198; break;
                case 172: shift = 39; break;
                case 173: shift = 32; break;
                case 174: shift = 29; break;
                case 175: shift = 131; break;
                case 176: shift = 109; break;
                case 177: shift = 3; break;
                case 178: shift = 250; break;
                case 179: shift = 1; break;
                case 180: shift = 174; break;
                case 181: shift = 215; break;
                case 182: shift = 107; break;
                case 183: shift = 83; break;
                case 184: shift = 101; break;
                case 185: shift = 204; break;
                case 186: shift = 68; break;
                case 187: shift = 143; break;
                case 188: shift = 47; break;
                case 189: shift = 176; break;
                case 190: shift = 138; break;
                case 191: shift = 23; break;
                case 192: shift = 200; break;
                case 193: shift = 235; break;
                case 194: shift = 85; break;
                case 195: shift = 134; break;
                case 196: shift = 165; break;
                case 197: shift = 31; break;
                case 198: shift = 185; break;
                case 199: shift = 111; break;
                case 200: shift = 113; break;
                case 201: shift = 225; break;
                case 202: shift = 4; break;
                case 203: shift = 92; break;
                case 204: shift = 243; break;
                case 205: shift = 108; break;
                case 206: shift = 87; break;
                case 207: shift = 219; break;
                case 208: shift = 133; break;
                case 209: shift = 221; break;
                case 210: shift = 229; break;
                case 211: shift = 211; break;
                case 212: shift = 209; break;
                case 213: shift = 55; break;
                case 214: shift = 97; break;
                case 215: shift = 106; break;
                case 216: shift = 61; break;
                case 217: shift = 217; break;
                case 218: shift = 112; break;
                case 219: shift = 242; break;
                case 220: shift = 36; break;
                case 221: shift = 214; break;
                case 222: shift = 19; break;
                case 223: shift = 128; break;
                case 224: shift = 76; break;
                case 225: shift = 105; break;
                case 226: shift = 90; break;
                case 227: shift = 206; break;
                case 228: shift = 38; break;
                case 229: shift = 172; break;
                case 230: shift = 163; break;
                case 231: shift = 89; break;
                case 232: shift = 152; break;
                case 233: shift = 224; break;
                case 234: shift = 245; break;
                case 235: shift = 155; break;
                case 236: shift = 6; break;
                case 237: shift = 99; break;
                case 238: shift = 46; break;
                case 239: shift = 0; break;
                case 240: shift = 147; break;
                case 241: shift = 51; break;
                case 242: shift = 199; break;
                case 243: shift = 104; break;
                case 244: shift = 28; break;
                case 245: shift = 139; break;
                case 246: shift = 120; break;
                case 247: shift = 9; break;
                case 248: shift = 255; break;
                case 249: shift = 237; break;
                case 250: shift = 177; break;
                case 251: shift = 44; break;
                case 252: shift = 230; break;
                case 253: shift = 241; break;
                case 254: shift = 117; break;
                default: shift = 220; break;
            }
            int seeds = mask ^ key;
            int evenSeed = (seeds & 0xff) - shift;
            if (evenSeed < 0) {
                evenSeed += 256;
            }
            int oddSeed = ((seeds & 0xffff) >>> 8) - shift;
            if (oddSeed < 0) {
                oddSeed += 256;
            }
            for (int index = 0; index < chars.length; index++) {
                if (index % 2 == 0) {
                    chars[index] = (char) (chars[index] ^ evenSeed);
                    evenSeed = ((evenSeed >>> 3 | evenSeed << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (chars[index] ^ oddSeed);
                    oddSeed = ((oddSeed >>> 3 | oddSeed << 5) ^ chars[index]) & 0xff;
                }
            }
            DECODED_STRINGS[slot] = new String(chars).intern();
        }
        return DECODED_STRINGS[slot];
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
