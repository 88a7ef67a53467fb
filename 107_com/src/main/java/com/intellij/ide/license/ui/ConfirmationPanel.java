package com.intellij.ide.license.ui;

import com.intellij.ide.license.ActionEventSource;
import com.intellij.ide.license.ActionModel;
import com.intellij.ide.cache.ReflectionHelper;
import com.intellij.ide.dialogs.ComponentContext;
import com.intellij.ide.actions.dialog.CardEvent;
import com.intellij.ide.actions.dialog.ConfirmationPresenter;
import com.intellij.licensing.model.ActionResult;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ConfirmationPanel extends AbstractBannerPanel<ConfirmationPresenter> {

    @NotNull
    private final ComponentContext context;

    @NotNull
    private final ActionModel model;

    private static final String[] encryptedStrings;
    private static final String[] stringCache;

    // Unpacks the length-prefixed, XOR-masked string table.
    static {
        String[] decoded = new String[11];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '\r';
        int position = -1;
        outer:
        while (true) {
            int xorKey = 42;
            position++;
            String part = data.substring(position, position + partLength);
            int stage = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 26;
                            break;
                        case 1:
                            mask = 98;
                            break;
                        case 2:
                            mask = 51;
                            break;
                        case 3:
                            mask = 18;
                            break;
                        case 4:
                            mask = 110;
                            break;
                        case 5:
                            mask = 117;
                            break;
                        default:
                            mask = 101;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                if (stage == 0) {
                    decoded[count++] = value;
                    position += partLength;
                    if (position >= dataLength) {
                        encryptedStrings = decoded;
                        stringCache = new String[11];
                        break outer;
                    }
                    partLength = data.charAt(position);
                } else {
                    decoded[count++] = value;
                    position += partLength;
                    if (position < dataLength) {
                        partLength = data.charAt(position);
                        continue outer;
                    }
                    data = "";
                    dataLength = "".length();
                    partLength = '\u0006';
                    position = -1;
                }
                xorKey = 126;
                position++;
                part = data.substring(position, position + partLength);
                stage = 0;
            }
        }
    }

    ConfirmationPanel(@NotNull ConfirmationPresenter presenter, @NotNull long key,
                      @NotNull ComponentContext context) {
        super(presenter, key ^ 0x7f3c04cb052fL);
        long factoryKey = key ^ 0x3392d2c2787eL;
        long modelKey = key ^ 0x51586e8a2842L;
        if (presenter == null) {
            failWithMessage(0);
        }
        if (context == null) {
            failWithMessage(1);
        }
        try {
            this.context = context;
            Object[] factoryArgs = ReflectionHelper.args(factoryKey);
            Object factory = invoke(ReflectionHelper.method(7714942264711043728L, key), null, factoryArgs);
            Object[] modelArgs = ReflectionHelper.args(modelKey);
            this.model = (ActionModel) invoke(ReflectionHelper.method(7742243612393892228L, key), factory, modelArgs);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    @NotNull
    JPanel createContentPanel(long key) {
        try {
            long panelKey = key ^ 0x69da4fe1e0f9L;
            long listenerKey = key ^ 0x209a332627deL;
            Object[] panelArgs = ReflectionHelper.args(panelKey);
            JBPanel<?> panel = (JBPanel<?>) invoke(ReflectionHelper.method(-354824605308021975L, key), null, panelArgs);

            ConfirmationPresenter scenePresenter =
                    (ConfirmationPresenter) ReflectionHelper.field(-355075293682084506L, key).get(this);
            Object[] sceneArgs = ReflectionHelper.args(ReflectionHelper.field(-325743470318840924L, key).get(null),
                    (Consumer<CardEvent>) scene -> {
                        try {
                            long lambdaSeed = 105883677488170L;
                            long packed = lambdaSeed ^ 0xbaac91e9f3dL;
                            Object[] layoutArgs = ReflectionHelper.args(panel, (short) (packed >>> 48),
                                    (int) (packed << 16 >>> 32), (short) (packed << 48 >>> 48));
                            invoke(ReflectionHelper.method(-1135855038240459423L, lambdaSeed), this, layoutArgs);
                        } catch (Throwable t) {
                            throw sneakyThrow(t);
                        }
                    }, listenerKey);
            invoke(ReflectionHelper.method(-332669777718374986L, key), scenePresenter, sceneArgs);

            ConfirmationPresenter sourcePresenter =
                    (ConfirmationPresenter) ReflectionHelper.field(-355075293682084506L, key).get(this);
            Object[] sourceArgs = ReflectionHelper.args(ReflectionHelper.field(-328358625861073857L, key).get(null),
                    (Consumer<ActionEventSource>) source -> {
                        try {
                            long lambdaSeed = 17275537529188L;
                            long packed = lambdaSeed ^ 0x645079a27273L;
                            Object[] layoutArgs = ReflectionHelper.args(panel, (short) (packed >>> 48),
                                    (int) (packed << 16 >>> 32), (short) (packed << 48 >>> 48));
                            invoke(ReflectionHelper.method(2121985040973436975L, lambdaSeed), this, layoutArgs);
                        } catch (Throwable t) {
                            throw sneakyThrow(t);
                        }
                    }, listenerKey);
            invoke(ReflectionHelper.method(-332669777718374986L, key), sourcePresenter, sourceArgs);

            ConfirmationPresenter visibilityPresenter =
                    (ConfirmationPresenter) ReflectionHelper.field(-355075293682084506L, key).get(this);
            Object[] visibilityArgs = ReflectionHelper.args(ReflectionHelper.field(-418781081036299525L, key).get(null),
                    (Consumer<Boolean>) isVisible -> {
                        try {
                            long lambdaSeed = 105921041546379L;
                            long packed = lambdaSeed ^ 0xbb395eb579cL;
                            Object[] layoutArgs = ReflectionHelper.args(panel, (short) (packed >>> 48),
                                    (int) (packed << 16 >>> 32), (short) (packed << 48 >>> 48));
                            invoke(ReflectionHelper.method(4079594705042750912L, lambdaSeed), this, layoutArgs);
                        } catch (Throwable t) {
                            throw sneakyThrow(t);
                        }
                    }, listenerKey);
            invoke(ReflectionHelper.method(-332669777718374986L, key), visibilityPresenter, visibilityArgs);

            if (key > 0L && panel == null) {
                Object[] failArgs = ReflectionHelper.args(2);
                invoke(ReflectionHelper.method(-154454964665951281L, key), null, failArgs);
            }
            return panel;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // The key arrives split into a (short, int, short) triple and is reassembled here.
    private void layoutButtons(@NotNull JPanel panel, short keyHigh, int keyMiddle, short keyLow) {
        try {
            long seed = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long valueKey = seed ^ 0xb17680ed0c9L;
            long sceneKey = seed ^ 0x67e05b069df8L;
            int sceneHigh = (int) (sceneKey >>> 48);
            int sceneMiddle = (int) (sceneKey << 16 >>> 32);
            int sceneLow = (int) (sceneKey << 48 >>> 48);
            long planeButton = seed ^ 0x6d0ae32609fL;
            long link = seed ^ 0x7824c7b42792L;
            long fontKey = seed ^ 0x1a0de1881a7eL;
            long firstStepKey = seed ^ 0x7b42f2c8d9fcL;
            long secondStepKey = seed ^ 0x68fb55231698L;
            long alt = seed ^ 0x6893f0d85903L;
            long closeTextKey = seed ^ 0x67101cec2855L;
            long buttonKey = seed ^ 0x7707795ebb1bL;
            int buttonHigh = (int) (buttonKey >>> 48);
            int buttonMiddle = (int) (buttonKey << 16 >>> 32);
            int buttonLow = (int) (buttonKey << 48 >>> 48);
            long defaultButton = seed ^ 0x4b8687d9ec72L;
            int[] flags = ControlFlags.current();

            Object current = panel;
            if (flags != null) {
                if (panel == null) {
                    Object[] failArgs = ReflectionHelper.args(3);
                    invoke(ReflectionHelper.method(7999061898317252886L, seed), null, failArgs);
                }
                ConfirmationPresenter presenter =
                        (ConfirmationPresenter) ReflectionHelper.field(7623363315586713535L, seed).get(this);
                Object[] flowArgs = ReflectionHelper.args(valueKey,
                        ReflectionHelper.field(7612101962074128765L, seed).get(null));
                current = invoke(ReflectionHelper.method(7619701952823861472L, seed), presenter, flowArgs);
            }
            CardEvent nextScene = (CardEvent) current;

            ConfirmationPresenter presenter =
                    (ConfirmationPresenter) ReflectionHelper.field(7623363315586713535L, seed).get(this);
            Object[] eventArgs = ReflectionHelper.args(valueKey,
                    ReflectionHelper.field(7613418718094694118L, seed).get(null));
            ActionEventSource eventSource =
                    (ActionEventSource) invoke(ReflectionHelper.method(7619701952823861472L, seed), presenter, eventArgs);

            presenter = (ConfirmationPresenter) ReflectionHelper.field(7623363315586713535L, seed).get(this);
            Object[] stateArgs = ReflectionHelper.args(valueKey,
                    ReflectionHelper.field(7559596256245903394L, seed).get(null));
            Boolean closeButtonEnabled =
                    (Boolean) invoke(ReflectionHelper.method(7619701952823861472L, seed), presenter, stateArgs);

            Object[] sceneArgs = ReflectionHelper.args((short) sceneHigh, sceneMiddle, (short) sceneLow);
            ActionResult newScene =
                    (ActionResult) invoke(ReflectionHelper.method(7611746087544823486L, seed), nextScene, sceneArgs);
            if (flags != null) {
                if (newScene == null) {
                    return;
                }
                panel.removeAll();
            }

            GroupLayout panelLayout = new GroupLayout(panel);
            panel.setLayout(panelLayout);
            GroupLayout.ParallelGroup alignOriented = panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup layoutDimensions = panelLayout.createSequentialGroup();
            panelLayout.setHorizontalGroup(alignOriented);
            panelLayout.setVerticalGroup(layoutDimensions);

            ButtonRowFactory paneButtonFactory = new ButtonRowFactory(planeButton,
                    (ComponentContext) ReflectionHelper.field(7999000526143302829L, seed).get(this));
            Object[] planeRowArgs = ReflectionHelper.args(link, eventSource);
            Object buttonRow = invoke(ReflectionHelper.method(7520311286949429607L, seed), paneButtonFactory, planeRowArgs);
            Object[] rowArgs = ReflectionHelper.args(fontKey, JBFont.regular().biggerOn(7.0F));
            Object styledRow = invoke(ReflectionHelper.method(7999207787852400724L, seed), buttonRow, rowArgs);
            Object[] linkArgs = ReflectionHelper.args(firstStepKey);
            Object linkedRow = invoke(ReflectionHelper.method(7999155781273556967L, seed), styledRow, linkArgs);
            Object[] panelArgs = ReflectionHelper.args(secondStepKey);
            Object panelRow = invoke(ReflectionHelper.method(7998813009652660083L, seed), linkedRow, panelArgs);
            Object[] rowArgs2 = ReflectionHelper.args(alt, newScene, true);
            JComponent buttonRowComponent =
                    (JComponent) invoke(ReflectionHelper.method(7520446127974662038L, seed), panelRow, rowArgs2);

            alignOriented.addComponent(buttonRowComponent);
            layoutDimensions.addComponent(buttonRowComponent).addGap(JBUI.scale(18));
            if (flags == null) {
                return;
            }
            if (closeButtonEnabled) {
                Object closeTextSource = ReflectionHelper.field(7999369380753890451L, seed).get(this);
                Object[] closeArgs = ReflectionHelper.args(eventSource, closeTextKey);
                Object closeButtonText =
                        invoke(ReflectionHelper.method(7584499039955620764L, seed), closeTextSource, closeArgs);
                Object[] closeButtonArgs =
                        ReflectionHelper.args((short) buttonHigh, buttonMiddle, closeButtonText, (short) buttonLow);
                JButton closeButton =
                        (JButton) invoke(ReflectionHelper.method(7518723908834375325L, seed), this, closeButtonArgs);
                closeButton.addActionListener((ActionEvent actionEvent) -> {
                    try {
                        long listenerSeed = 95668640364424L;
                        long clickKey = listenerSeed ^ 0x4dbf7b976520L;
                        ConfirmationPresenter clickPresenter = (ConfirmationPresenter) ReflectionHelper
                                .field(3842868383615556384L, listenerSeed).get(this);
                        Object[] clickArgs = ReflectionHelper.args(clickKey);
                        invoke(ReflectionHelper.method(3719417944026775178L, listenerSeed), clickPresenter, clickArgs);
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                });

                Object textSource = ReflectionHelper.field(7999369380753890451L, seed).get(this);
                Object[] textArgs = ReflectionHelper.args(eventSource, defaultButton);
                Object buttonText2 = invoke(ReflectionHelper.method(7584062694602691191L, seed), textSource, textArgs);
                Object[] buttonArgs =
                        ReflectionHelper.args((short) buttonHigh, buttonMiddle, buttonText2, (short) buttonLow);
                JButton buttonText =
                        (JButton) invoke(ReflectionHelper.method(7518723908834375325L, seed), this, buttonArgs);
                buttonText.addActionListener((ActionEvent actionEvent) -> {
                    try {
                        long listenerSeed = 108481395411702L;
                        Object[] confirmArgs = ReflectionHelper.args(eventSource, listenerSeed ^ 0xd7c78627a04L);
                        invoke(ReflectionHelper.method(-3539614626556281727L, listenerSeed), this, confirmArgs);
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                });

                alignOriented.addGroup(panelLayout.createSequentialGroup()
                        .addComponent(closeButton)
                        .addGap(JBUI.scale(16))
                        .addComponent(buttonText));
                layoutDimensions.addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(closeButton)
                        .addComponent(buttonText));
            }
            panel.revalidate();
            panel.repaint();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private void confirmAction(@Nullable ActionEventSource eventSource, long key) {
        try {
            long titleKey = key ^ 0xf24e4800b2cL;
            long yesKey = key ^ 0x4afc0d24f1d4L;
            long noKey = key ^ 0x125e03395cc2L;
            long id = key ^ 0x194febf3f1fcL;
            int idHigh = (int) (id >>> 48);
            int idMiddle = (int) (id << 16 >>> 32);
            int idLow = (int) (id << 48 >>> 48);
            long strategy = key ^ 0x217b60b06b3L;
            long fallbackYesKey = key ^ 0x4fb50b573797L;
            long entityRef = key ^ 0x13c89da9d2ddL;
            int refHigh = (int) (entityRef >>> 48);
            int refMiddle = (int) (entityRef << 16 >>> 32);
            int refLow = (int) (entityRef << 48 >>> 48);
            long year = key ^ 0x3e78d2895a93L;
            int[] flags = ControlFlags.current();

            ConfirmationPresenter presenter =
                    (ConfirmationPresenter) ReflectionHelper.field(-5607363375315772326L, key).get(this);
            Object[] confirmActionArgs = ReflectionHelper.args(titleKey,
                    ReflectionHelper.field(-5607484995356306614L, key).get(null));
            String subject =
                    (String) invoke(ReflectionHelper.method(-5594707972637558011L, key), presenter, confirmActionArgs);

            Object yesSource = ReflectionHelper.field(-5411501415921744010L, key).get(this);
            Object[] yesArgs = ReflectionHelper.args(eventSource, yesKey);
            String yesText = (String) invoke(ReflectionHelper.method(-5411585704287799418L, key), yesSource, yesArgs);

            Object noSource = ReflectionHelper.field(-5411501415921744010L, key).get(this);
            Object[] noArgs = ReflectionHelper.args(noKey, eventSource);
            String noText = (String) invoke(ReflectionHelper.method(-5411411440127741070L, key), noSource, noArgs);

            Object titleSource = ReflectionHelper.field(-5411501415921744010L, key).get(this);
            Object[] titleArgs = ReflectionHelper.args((short) idHigh, eventSource, idMiddle, (short) idLow);
            String title = (String) invoke(ReflectionHelper.method(-5573778904856217235L, key), titleSource, titleArgs);

            Object messageSource = ReflectionHelper.field(-5411501415921744010L, key).get(this);
            Object[] messageArgs = ReflectionHelper.args(strategy, eventSource, subject);
            String message =
                    (String) invoke(ReflectionHelper.method(-5573851606949085817L, key), messageSource, messageArgs);

            MessageDialogBuilder.YesNo dialog = MessageDialogBuilder.yesNo(title, message);
            if (flags != null && yesText == null) {
                Object acceptSource = ReflectionHelper.field(-5411501415921744010L, key).get(this);
                Object[] accept = ReflectionHelper.args(eventSource, fallbackYesKey);
                yesText = (String) invoke(ReflectionHelper.method(-5574043581156750958L, key), acceptSource, accept);
            }
            dialog = dialog.yesText(yesText);
            if (flags != null && noText == null) {
                Object[] deny = ReflectionHelper.args((short) refHigh,
                        decrypt(1284748140 + (char) -20721, 1284748140 + 24067, (int) key), refMiddle,
                        (short) refLow, new Object[0]);
                noText = (String) invoke(ReflectionHelper.method(-5659014038165786916L, key), null, deny);
            }
            dialog = dialog.noText(noText);
            if (key >= 0L && dialog.ask(this)) {
                presenter = (ConfirmationPresenter) ReflectionHelper.field(-5607363375315772326L, key).get(this);
                Object[] pushAction = ReflectionHelper.args(year);
                invoke(ReflectionHelper.method(-5411453354094685325L, key), presenter, pushAction);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Builds the message for a violated @NotNull contract and throws it.
    private static void failWithMessage(int kind) {
        long key = 131295072062753L;
        int[] flags = ControlFlags.current();
        String errorTemplate;
        switch (kind) {
            case 2:
                errorTemplate = decrypt(2078114850 + (char) -9336, 2078114850 + (char) -17441, (int) key);
                break;
            default:
                errorTemplate = decrypt(2078114850 + (char) -9337, 2078114850 + (char) -21674, (int) key);
                break;
        }
        int starBurst = kind;
        if (flags != null) {
            switch (kind) {
                case 2:
                    starBurst = 2;
                    break;
                default:
                    starBurst = 3;
                    break;
            }
        }
        Object[] pool = new Object[starBurst];
        if (flags != null) {
            switch (kind) {
                case 1:
                    pool[0] = decrypt(2078114850 + (char) -9334, 2078114850 + (char) -27799, (int) key);
                    break;
                case 2:
                    pool[0] = decrypt(2078114850 + (char) -9333, -2078114850 + -(char) -9848, (int) key);
                    break;
                case 3:
                    pool[0] = decrypt(2078114850 + (char) -9332, -2078114850 + -(char) -17941, (int) key);
                    break;
                default:
                    pool[0] = decrypt(2078114850 + (char) -9335, -2078114850 + -(char) -29540, (int) key);
                    break;
            }
        }
        if (kind != 2) {
            pool[1] = decrypt(2078114850 + (char) -9331, 2078114850 + (char) -32308, (int) key);
        }
        if (kind == 2 || flags == null) {
            pool[1] = decrypt(2078114850 + (char) -9346, -2078114850 + -(char) -18282, (int) key);
        }
        if (kind != 2 && kind != 3) {
            pool[2] = decrypt(2078114850 + (char) -9345, 2078114850 + (char) -16528, (int) key);
        }
        if (kind == 3 || flags == null) {
            pool[2] = decrypt(2078114850 + (char) -9344, -2078114850 + -(char) -10538, (int) key);
        }
        String message = String.format(errorTemplate, pool);
        RuntimeException exception;
        switch (kind) {
            case 2:
                exception = new IllegalStateException(message);
                break;
            default:
                exception = new IllegalArgumentException(message);
                break;
        }
        throw exception;
    }

    // Decrypts the table entry selected by slot and seed, caching the result.
    private static String decrypt(int slot, int salt, int seed) {
        int index = (slot ^ seed ^ 0xffffd289) & 0xffff;
        if (stringCache[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 68; break;
                case 1: shift = 2; break;
                case 2: shift = 196; break;
                case 3: shift = 126; break;
                case 4: shift = 29; break;
                case 5: shift = 54; break;
                case 6: shift = 13; break;
                case 7: shift = 142; break;
                case 8: shift = 123; break;
                case 9: shift = 180; break;
                case 10: shift = 186; break;
                case 11: shift = 63; break;
                case 12: shift = 104; break;
                case 13: shift = 44; break;
                case 14: shift = 155; break;
                case 15: shift = 38; break;
                case 16: shift = 36; break;
                case 17: shift = 231; break;
                case 18: shift = 57; break;
                case 19: shift = 255; break;
                case 20: shift = 113; break;
                case 21: shift = 118; break;
                case 22: shift = 65; break;
                case 23: shift = 130; break;
                case 24: shift = 47; break;
                case 25: shift = 89; break;
                case 26: shift = 61; break;
                case 27: shift = 0; break;
                case 28: shift = 182; break;
                case 29: shift = 201; break;
                case 30: shift = 153; break;
                case 31: shift = 85; break;
                case 32: shift = 6; break;
                case 33: shift = 99; break;
                case 34: shift = 90; break;
                case 35: shift = 216; break;
                case 36: shift = 227; break;
                case 37: shift = 27; break;
                case 38: shift = 232; break;
                case 39: shift = 175; break;
                case 40: shift = 52; break;
                case 41: shift = 103; break;
                case 42: shift = 170; break;
                case 43: shift = 144; break;
                case 44: shift = 189; break;
                case 45: shift = 106; break;
                case 46: shift = 42; break;
                case 47: shift = 84; break;
                case 48: shift = 121; break;
                case 49: shift = 248; break;
                case 50: shift = 91; break;
                case 51: shift = 184; break;
                case 52: shift = 249; break;
                case 53: shift = 21; break;
                case 54: shift = 190; break;
                case 55: shift = 87; break;
                case 56: shift = 194; break;
                case 57: shift = 174; break;
                case 58: shift = 237; break;
                case 59: shift = 78; break;
                case 60: shift = 137; break;
                case 61: shift = 77; break;
                case 62: shift = 205; break;
                case 63: shift = 223; break;
                case 64: shift = 167; break;
                case 65: shift = 214; break;
                case 66: shift = 120; break;
                case 67: shift = 161; break;
                case 68: shift = 181; break;
                case 69: shift = 132; break;
                case 70: shift = 74; break;
                case 71: shift = 147; break;
                case 72: shift = 202; break;
                case 73: shift = 80; break;
                case 74: shift = 242; break;
                case 75: shift = 191; break;
                case 76: shift = 183; break;
                case 77: shift = 50; break;
                case 78: shift = 148; break;
                case 79: shift = 228; break;
                case 80: shift = 35; break;
                case 81: shift = 198; break;
                case 82: shift = 197; break;
                case 83: shift = 107; break;
                case 84: shift = 206; break;
                case 85: shift = 41; break;
                case 86: shift = 233; break;
                case 87: shift = 219; break;
                case 88: shift = 71; break;
                case 89: shift = 75; break;
                case 90: shift = 164; break;
                case 91: shift = 209; break;
                case 92: shift = 230; break;
                case 93: shift = 208; break;
                case 94: shift = 100; break;
                case 95: shift = 165; break;
                case 96: shift = 149; break;
                case 97: shift = 210; break;
                case 98: shift = 16; break;
                case 99: shift = 34; break;
                case 100: shift = 122; break;
                case 101: shift = 163; break;
                case 102: shift = 7; break;
                case 103: shift = 192; break;
                case 104: shift = 220; break;
                case 105: shift = 11; break;
                case 106: shift = 138; break;
                case 107: shift = 67; break;
                case 108: shift = 14; break;
                case 109: shift = 246; break;
                case 110: shift = 55; break;
                case 111: shift = 127; break;
                case 112: shift = 146; break;
                case 113: shift = 81; break;
                case 114: shift = 64; break;
                case 115: shift = 58; break;
                case 116: shift = 241; break;
                case 117: shift = 66; break;
                case 118: shift = 141; break;
                case 119: shift = 159; break;
                case 120: shift = 94; break;
                case 121: shift = 169; break;
                case 122: shift = 23; break;
                case 123: shift = 62; break;
                case 124: shift = 70; break;
                case 125: shift = 250; break;
                case 126: shift = 48; break;
                case 127: shift = 83; break;
                case 128: shift = 60; break;
                case 129: shift = 152; break;
                case 130: shift = 150; break;
                case 131: shift = 226; break;
                case 132: shift = 88; break;
                case 133: shift = 252; break;
                case 134: shift = 46; break;
                case 135: shift = 43; break;
                case 136: shift = 5; break;
                case 137: shift = 160; break;
                case 138: shift = 105; break;
                case 139: shift = 245; break;
                case 140: shift = 168; break;
                case 141: shift = 185; break;
                case 142: shift = 117; break;
                case 143: shift = 114; break;
                case 144: shift = 243; break;
                case 145: shift = 28; break;
                case 146: shift = 4; break;
                case 147: shift = 239; break;
                case 148: shift = 73; break;
                case 149: shift = 72; break;
                case 150: shift = 22; break;
                case 151: shift = 204; break;
                case 152: shift = 53; break;
                case 153: shift = 145; break;
                case 154: shift = 178; break;
                case 155: shift = 215; break;
                case 156: shift = 93; break;
                case 157: shift = 235; break;
                case 158: shift = 79; break;
                case 159: shift = 187; break;
                case 160: shift = 221; break;
                case 161: shift = 193; break;
                case 162: shift = 217; break;
                case 163: shift = 10; break;
                case 164: shift = 115; break;
                case 165: shift = 213; break;
                case 166: shift = 109; break;
                case 167: shift = 222; break;
                case 168: shift = 173; break;
                case 169: shift = 225; break;
                case 170: shift = 102; break;
                case 171: shift = 96; break;
                case 172: shift = 125; break;
                case 173: shift = 37; break;
                case 174: shift = 234; break;
                case 175: shift = 59; break;
                case 176: shift = 139; break;
                case 177: shift = 86; break;
                case 178: shift = 229; break;
                case 179: shift = 18; break;
                case 180: shift = 166; break;
                case 181: shift = 236; break;
                case 182: shift = 82; break;
                case 183: shift = 92; break;
                case 184: shift = 40; break;
                case 185: shift = 76; break;
                case 186: shift = 111; break;
                case 187: shift = 143; break;
                case 188: shift = 112; break;
                case 189: shift = 33; break;
                case 190: shift = 251; break;
                case 191: shift = 97; break;
                case 192: shift = 134; break;
                case 193: shift = 157; break;
                case 194: shift = 172; break;
                case 195: shift = 8; break;
                case 196: shift = 244; break;
                case 197: shift = 119; break;
                case 198: shift = 218; break;
                case 199: shift = 211; break;
                case 200: shift = 69; break;
                case 201: shift = 116; break;
                case 202: shift = 212; break;
                case 203: shift = 56; break;
                case 204: shift = 129; break;
                case 205: shift = 136; break;
                case 206: shift = 171; break;
                case 207: shift = 26; break;
                case 208: shift = 51; break;
                case 209: shift = 9; break;
                case 210: shift = 45; break;
                case 211: shift = 108; break;
                case 212: shift = 20; break;
                case 213: shift = 30; break;
                case 214: shift = 39; break;
                case 215: shift = 25; break;
                case 216: shift = 195; break;
                case 217: shift = 135; break;
                case 218: shift = 151; break;
                case 219: shift = 200; break;
                case 220: shift = 15; break;
                case 221: shift = 3; break;
                case 222: shift = 158; break;
                case 223: shift = 128; break;
                case 224: shift = 12; break;
                case 225: shift = 19; break;
                case 226: shift = 253; break;
                case 227: shift = 176; break;
                case 228: shift = 133; break;
                case 229: shift = 254; break;
                case 230: shift = 177; break;
                case 231: shift = 162; break;
                case 232: shift = 199; break;
                case 233: shift = 240; break;
                case 234: shift = 224; break;
                case 235: shift = 32; break;
                case 236: shift = 207; break;
                case 237: shift = 238; break;
                case 238: shift = 95; break;
                case 239: shift = 140; break;
                case 240: shift = 203; break;
                case 241: shift = 131; break;
                case 242: shift = 110; break;
                case 243: shift = 98; break;
                case 244: shift = 24; break;
                case 245: shift = 49; break;
                case 246: shift = 247; break;
                case 247: shift = 154; break;
                case 248: shift = 1; break;
                case 249: shift = 156; break;
                case 250: shift = 101; break;
                case 251: shift = 31; break;
                case 252: shift = 179; break;
                case 253: shift = 17; break;
                case 254: shift = 188; break;
                default: shift = 124; break;
            }
            int mixed = salt ^ seed;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                char current = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            stringCache[index] = new String(chars).intern();
        }
        return stringCache[index];
    }

    // Calls the method and rethrows whatever the target threw.
    private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
