package com.intellij.ide.cards;

import com.intellij.account.model.Value;
import com.intellij.ide.assistant.AiTermsSettings;
import com.intellij.ide.assistant.ErrorPresenter;
import com.intellij.ide.dialogs.DialogOptions;
import com.intellij.ide.assistant.ui.runner.ActionRunner;
import com.intellij.ide.action.runner.Holder;
import com.intellij.ide.account.ReflectionHelper;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ActionPanel2 extends BasePage<ActionRunner> {

    private final @NotNull DialogOptions settings;

    private final @NotNull ErrorPresenter presenter;

    private static final String[] encodedStrings;

    private static final String[] decodedStrings;

    // Unpacks the two packed blocks into the encoded string table.
    static {
        String[] strings = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\r';
        int position = -1;
        int xorKey = 34;
        boolean secondBlock = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 75;
                        break;
                    case 1:
                        mask = 116;
                        break;
                    case 2:
                        mask = 40;
                        break;
                    case 3:
                        mask = 16;
                        break;
                    case 4:
                        mask = 83;
                        break;
                    case 5:
                        mask = 20;
                        break;
                    default:
                        mask = 119;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (xorKey ^ mask));
                j++;
            } while (j < chars.length);
            strings[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0006';
            position = -1;
            xorKey = 59;
            secondBlock = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[11];
    }

    ActionPanel2(
            final @NotNull ActionRunner runner,
            final @NotNull long signature,
            final @NotNull DialogOptions settings
    ) {
        super(signature ^ 0x27d1b3d00db9L, runner);
        try {
            this.settings = settings;
            final Object[] serviceArgs = ReflectionHelper.args(signature ^ 0x54d7b3321a84L);
            final Method serviceMethod = ReflectionHelper.method(-6340181611709703267L, signature);
            final Object service = invoke(serviceMethod, null, serviceArgs);
            final Object[] presenterArgs = ReflectionHelper.args(signature ^ 0x3fb1982f8a84L);
            final Method presenterMethod = ReflectionHelper.method(-6313224928236693475L, signature);
            this.presenter = (ErrorPresenter) invoke(presenterMethod, service, presenterArgs);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @NotNull JPanel createPanel(final @NotNull long signature) {
        try {
            final long localSig = signature ^ 0x2abfd402e25fL;
            final long layoutSig = signature ^ 0x7f6a5308db0aL;
            final Object[] panelArgs = ReflectionHelper.args(
                    (char) (localSig >>> 48), (char) (localSig << 16 >>> 48), (int) (localSig << 32 >>> 32));
            final Method panelMethod = ReflectionHelper.method(-1838753504588177356L, signature);
            final JBPanel panel = (JBPanel) invoke(panelMethod, null, panelArgs);

            // Each listener rebuilds the layout when its runner property changes.
            final ActionRunner handleRunner = (ActionRunner) ReflectionHelper.field(-1838842799778490091L, signature).get(this);
            final Object[] handleArgs = ReflectionHelper.args(
                    ReflectionHelper.field(-1868122565160936009L, signature).get(null), layoutSig,
                    (Consumer<Holder>) holder -> {
                        try {
                            long lambdaKey = 47920776398181L;
                            Object[] layoutArgs = ReflectionHelper.args(panel, lambdaKey ^ 0x48c86549d588L);
                            Method layoutMethod = ReflectionHelper.method(-4507215067063847778L, lambdaKey);
                            invoke(layoutMethod, this, layoutArgs);
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    });
            invoke(ReflectionHelper.method(-1869963375135775441L, signature), handleRunner, handleArgs);

            final ActionRunner termsRunner = (ActionRunner) ReflectionHelper.field(-1838842799778490091L, signature).get(this);
            final Object[] termsArgs = ReflectionHelper.args(
                    ReflectionHelper.field(-1866330301755183334L, signature).get(null), layoutSig,
                    (Consumer<AiTermsSettings>) terms -> {
                        try {
                            long lambdaKey = 27247400272541L;
                            Object[] layoutArgs = ReflectionHelper.args(panel, lambdaKey ^ 0x7b950e0e5270L);
                            Method layoutMethod = ReflectionHelper.method(5083179263358235494L, lambdaKey);
                            invoke(layoutMethod, this, layoutArgs);
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    });
            invoke(ReflectionHelper.method(-1869963375135775441L, signature), termsRunner, termsArgs);

            final ActionRunner featureRunner = (ActionRunner) ReflectionHelper.field(-1838842799778490091L, signature).get(this);
            final Object[] featureArgs = ReflectionHelper.args(
                    ReflectionHelper.field(-1775956670247459067L, signature).get(null), layoutSig,
                    (Consumer<Boolean>) isFeatureActive -> {
                        try {
                            long lambdaKey = 13891410624078L;
                            Object[] layoutArgs = ReflectionHelper.args(panel, lambdaKey ^ 0x6fff510b6ea3L);
                            Method layoutMethod = ReflectionHelper.method(8815797309642919861L, lambdaKey);
                            invoke(layoutMethod, this, layoutArgs);
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    });
            invoke(ReflectionHelper.method(-1869963375135775441L, signature), featureRunner, featureArgs);
            return panel;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void buildLayout(@NotNull JPanel panel, long key) {
        try {
            long sig = key ^ 0x57b4654f5ac5L;
            final long sig1 = key ^ 0x4e7823b791bcL;
            final long sig2 = key ^ 0x2527f640bf2aL;
            final long sig3 = key ^ 0x1918572df270L;
            final long sig4 = key ^ 0x31e02cf99bfaL;
            final long sig5 = key ^ 0x120d19a084c4L;
            final long sig6 = key ^ 0x302c022894e4L;
            final long sig7 = key ^ 0x5a985b70fd70L;
            long btnSig = key ^ 0x3a134c595fe3L;
            final long sig8 = key ^ 0x3f6a8c9b9da6L;
            final long sig9 = key ^ 0x6b8d1e01f938L;

            ActionRunner runner = (ActionRunner) ReflectionHelper.field(1310937674010258783L, key).get(this);
            Object[] propertyArgs = ReflectionHelper.args((char) (sig >>> 48),
                    ReflectionHelper.field(1322198490382936573L, key).get(null),
                    (char) (sig << 16 >>> 48), (int) (sig << 32 >>> 32));
            final Holder holder = (Holder) invoke(ReflectionHelper.method(1316284704039928360L, key), runner, propertyArgs);

            runner = (ActionRunner) ReflectionHelper.field(1310937674010258783L, key).get(this);
            propertyArgs = ReflectionHelper.args((char) (sig >>> 48),
                    ReflectionHelper.field(1320410744997567312L, key).get(null),
                    (char) (sig << 16 >>> 48), (int) (sig << 32 >>> 32));
            final AiTermsSettings terms = (AiTermsSettings) invoke(ReflectionHelper.method(1316284704039928360L, key), runner, propertyArgs);

            runner = (ActionRunner) ReflectionHelper.field(1310937674010258783L, key).get(this);
            propertyArgs = ReflectionHelper.args((char) (sig >>> 48),
                    ReflectionHelper.field(1373866409482769231L, key).get(null),
                    (char) (sig << 16 >>> 48), (int) (sig << 32 >>> 32));
            final Boolean featureActive = (Boolean) invoke(ReflectionHelper.method(1316284704039928360L, key), runner, propertyArgs);

            final Object[] valueArgs = ReflectionHelper.args(sig1);
            final Value value = (Value) invoke(ReflectionHelper.method(1322115551076109582L, key), holder, valueArgs);
            if (value == null) {
                return;
            }
            panel.removeAll();
            final GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            final GroupLayout.ParallelGroup parallelGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            final GroupLayout.SequentialGroup sequentialGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(parallelGroup);
            layout.setVerticalGroup(sequentialGroup);
            final TermsCardBuilder termsCardBuilder
                    = new TermsCardBuilder((DialogOptions) ReflectionHelper.field(1511474988798165469L, key).get(this), sig2);
            final Object[] cardArgs = ReflectionHelper.args(terms, sig3);
            final Object card = invoke(ReflectionHelper.method(1416205814018480659L, key), termsCardBuilder, cardArgs);
            final Object[] fontArgs = ReflectionHelper.args(sig4, JBFont.regular().biggerOn(7.0F));
            final Object styledCard = invoke(ReflectionHelper.method(1511412094806810647L, key), card, fontArgs);
            final Object[] stepArgs = ReflectionHelper.args(sig5);
            final Object cardStep = invoke(ReflectionHelper.method(1511073657558863781L, key), styledCard, stepArgs);
            final Object[] nextStepArgs = ReflectionHelper.args(sig6);
            final Object cardNextStep = invoke(ReflectionHelper.method(1510963671110454772L, key), cardStep, nextStepArgs);
            final Object[] componentArgs = ReflectionHelper.args(value, sig7, true);
            final JComponent component
                    = (JComponent) invoke(ReflectionHelper.method(1415450471010336653L, key), cardNextStep, componentArgs);
            parallelGroup.addComponent(component);
            sequentialGroup.addComponent(component).addGap(JBUI.scale(18));
            // Buttons are only shown while the feature is active.
            if (featureActive) {
                final Object acceptTextSource = ReflectionHelper.field(1512662934672604105L, key).get(this);
                final Object[] acceptTextArgs = ReflectionHelper.args(terms,
                        (char) (btnSig >>> 48), (char) (btnSig << 16 >>> 48), (int) (btnSig << 32 >>> 32));
                final Object acceptText = invoke(ReflectionHelper.method(1349737176845858341L, key), acceptTextSource, acceptTextArgs);
                final Object[] acceptButtonArgs = ReflectionHelper.args(acceptText, sig8);
                final JButton acceptButton = (JButton) invoke(ReflectionHelper.method(1428405853380819947L, key), this, acceptButtonArgs);
                acceptButton.addActionListener(event -> {
                    try {
                        long ukey = 115209593458452L;
                        long acceptSig = ukey ^ 0x773a345e6e2cL;
                        ActionRunner target = (ActionRunner) ReflectionHelper.field(-8230212547278966106L, ukey).get(this);
                        Object[] acceptArgs = ReflectionHelper.args(acceptSig);
                        invoke(ReflectionHelper.method(-8430231597876871263L, ukey), target, acceptArgs);
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });
                final Object confirmTextSource = ReflectionHelper.field(1512662934672604105L, key).get(this);
                final Object[] confirmTextArgs = ReflectionHelper.args(sig9, terms);
                final Object confirmText = invoke(ReflectionHelper.method(1349867609766353042L, key), confirmTextSource, confirmTextArgs);
                final Object[] confirmButtonArgs = ReflectionHelper.args(confirmText, sig8);
                final JButton confirmButton = (JButton) invoke(ReflectionHelper.method(1428405853380819947L, key), this, confirmButtonArgs);
                confirmButton.addActionListener(event -> {
                    try {
                        long lambdaKey = 98913217889012L;
                        Object[] confirmArgs = ReflectionHelper.args(lambdaKey ^ 0xfc41e230c7L, terms);
                        invoke(ReflectionHelper.method(5107565678798076431L, lambdaKey), this, confirmArgs);
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });
                parallelGroup.addGroup(layout.createSequentialGroup().addComponent(acceptButton)
                        .addGap(JBUI.scale(16))
                        .addComponent(confirmButton));
                sequentialGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(acceptButton)
                        .addComponent(confirmButton));
            }
            panel.revalidate();
            panel.repaint();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void confirmAndRun(long key, @Nullable AiTermsSettings terms) {
        try {
            long sig = key ^ 0x6de32a09381bL;
            final long sig1 = key ^ 0x47c79ddb558aL;
            final long sig2 = key ^ 0x166c0e4fdb6fL;
            final long sig3 = key ^ 0x6a395d0b7f58L;
            final long sig4 = key ^ 0x1b5cc8b39853L;
            final long sig5 = key ^ 0x51da51479be6L;
            final long sig6 = key ^ 0x15a6b5567cd0L;
            final long sig7 = key ^ 0x62e17a97af16L;
            final ActionRunner runner = (ActionRunner) ReflectionHelper.field(8137820397673942913L, key).get(this);
            final Object[] detailArgs = ReflectionHelper.args((char) (sig >>> 48),
                    ReflectionHelper.field(8135968292606890934L, key).get(null),
                    (char) (sig << 16 >>> 48), (int) (sig << 32 >>> 32));
            final String detail = (String) invoke(ReflectionHelper.method(8113898428138971382L, key), runner, detailArgs);

            Object textSource = ReflectionHelper.field(8511861277676083479L, key).get(this);
            final Object[] yesTextArgs = ReflectionHelper.args(terms, sig1);
            final String yesText = (String) invoke(ReflectionHelper.method(8512040708145628700L, key), textSource, yesTextArgs);

            textSource = ReflectionHelper.field(8511861277676083479L, key).get(this);
            final Object[] noTextArgs = ReflectionHelper.args(
                    (char) (sig2 >>> 48), (char) (sig2 << 16 >>> 48), terms, (int) (sig2 << 32 >>> 32));
            final String noText = (String) invoke(ReflectionHelper.method(8511974141095102215L, key), textSource, noTextArgs);

            textSource = ReflectionHelper.field(8511861277676083479L, key).get(this);
            final Object[] titleArgs = ReflectionHelper.args(terms, sig3);
            final String title = (String) invoke(ReflectionHelper.method(8098713893064766128L, key), textSource, titleArgs);

            textSource = ReflectionHelper.field(8511861277676083479L, key).get(this);
            final Object[] messageArgs = ReflectionHelper.args(terms, sig4, detail);
            final String message = (String) invoke(ReflectionHelper.method(8098601415678090104L, key), textSource, messageArgs);

            final MessageDialogBuilder.YesNo yesNo = MessageDialogBuilder.yesNo(title, message);
            String confirmText = yesText;
            if (confirmText == null) {
                final Object fallbackSource = ReflectionHelper.field(8511861277676083479L, key).get(this);
                final Object[] fallbackArgs = ReflectionHelper.args(sig5, terms);
                confirmText = (String) invoke(ReflectionHelper.method(8099032505097370188L, key), fallbackSource, fallbackArgs);
            }
            final MessageDialogBuilder.YesNo withYesText = yesNo.yesText(confirmText);
            String cancelText = noText;
            if (cancelText == null) {
                final Object[] fallbackArgs = ReflectionHelper.args(sig6,
                        decode(-1188411690 - -30181, 1188411690 - (char) -29796, (int) key), new Object[0]);
                cancelText = (String) invoke(ReflectionHelper.method(8337951177399620478L, key), null, fallbackArgs);
            }
            final MessageDialogBuilder.YesNo dialog = withYesText.noText(cancelText);
            if (dialog.ask(this)) {
                final ActionRunner target = (ActionRunner) ReflectionHelper.field(8137820397673942913L, key).get(this);
                final Object[] acceptArgs = ReflectionHelper.args(sig7);
                invoke(ReflectionHelper.method(8513876546797265897L, key), target, acceptArgs);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Invokes reflectively and rethrows the exception raised by the invoked member itself.
    private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    private static String decode(int id, int seed, int key) {
        final int index = (id ^ key ^ 0xFFFFCE88) & 0xFFFF;
        if (decodedStrings[index] == null) {
            final char[] charArray = encodedStrings[index].toCharArray();
            final int firstByte = charArray[0] & '\u00ff';
            int offset = 23;
            switch (firstByte) {
                case 0: {
                    offset = 218;
                    break;
                }
                case 1: {
                    offset = 177;
                    break;
                }
                case 2: {
                    offset = 200;
                    break;
                }
                case 3: {
                    offset = 223;
                    break;
                }
                case 4: {
                    offset = 235;
                    break;
                }
                case 5: {
                    offset = 221;
                    break;
                }
                case 6: {
                    offset = 91;
                    break;
                }
                case 7: {
                    offset = 89;
                    break;
                }
                case 8: {
                    offset = 189;
                    break;
                }
                case 9: {
                    offset = 159;
                    break;
                }
                case 10: {
                    offset = 15;
                    break;
                }
                case 11: {
                    offset = 99;
                    break;
                }
                case 12: {
                    offset = 214;
                    break;
                }
                case 13: {
                    offset = 238;
                    break;
                }
                case 14: {
                    offset = 28;
                    break;
                }
                case 15: {
                    offset = 180;
                    break;
                }
                case 16: {
                    offset = 242;
                    break;
                }
                case 17: {
                    offset = 27;
                    break;
                }
                case 18: {
                    offset = 185;
                    break;
                }
                case 19: {
                    offset = 114;
                    break;
                }
                case 20: {
                    offset = 36;
                    break;
                }
                case 21: {
                    offset = 204;
                    break;
                }
                case 22: {
                    offset = 93;
                    break;
                }
                case 23: {
                    offset = 56;
                    break;
                }
                case 24: {
                    offset = 147;
                    break;
                }
                case 25: {
                    offset = 112;
                    break;
                }
                case 26: {
                    offset = 9;
                    break;
                }
                case 27: {
                    offset = 77;
                    break;
                }
                case 28: {
                    offset = 51;
                    break;
                }
                case 29: {
                    offset = 64;
                    break;
                }
                case 30: {
                    offset = 196;
                    break;
                }
                case 31: {
                    offset = 110;
                    break;
                }
                case 32: {
                    offset = 193;
                    break;
                }
                case 33: {
                    offset = 219;
                    break;
                }
                case 34: {
                    offset = 181;
                    break;
                }
                case 35: {
                    offset = 103;
                    break;
                }
                case 36: {
                    offset = 192;
                    break;
                }
                case 37: {
                    offset = 116;
                    break;
                }
                case 38: {
                    offset = 61;
                    break;
                }
                case 39: {
                    offset = 246;
                    break;
                }
                case 40: {
                    offset = 143;
                    break;
                }
                case 41: {
                    offset = 225;
                    break;
                }
                case 42: {
                    offset = 251;
                    break;
                }
                case 43: {
                    offset = 10;
                    break;
                }
                case 44: {
                    offset = 85;
                    break;
                }
                case 45: {
                    offset = 121;
                    break;
                }
                case 46: {
                    offset = 152;
                    break;
                }
                case 47: {
                    offset = 146;
                    break;
                }
                case 48: {
                    offset = 38;
                    break;
                }
                case 49: {
                    offset = 5;
                    break;
                }
                case 50: {
                    offset = 31;
                    break;
                }
                case 51: {
                    offset = 42;
                    break;
                }
                case 52: {
                    offset = 131;
                    break;
                }
                case 53: {
                    offset = 253;
                    break;
                }
                case 54: {
                    offset = 50;
                    break;
                }
                case 55: {
                    offset = 141;
                    break;
                }
                case 56: {
                    offset = 230;
                    break;
                }
                case 57: {
                    offset = 45;
                    break;
                }
                case 58: {
                    offset = 2;
                    break;
                }
                case 59: {
                    offset = 156;
                    break;
                }
                case 60: {
                    offset = 168;
                    break;
                }
                case 61: {
                    offset = 41;
                    break;
                }
                case 62: {
                    offset = 194;
                    break;
                }
                case 63: {
                    offset = 170;
                    break;
                }
                case 64: {
                    offset = 133;
                    break;
                }
                case 65: {
                    offset = 165;
                    break;
                }
                case 66: {
                    offset = 247;
                    break;
                }
                case 67: {
                    offset = 59;
                    break;
                }
                case 68: {
                    offset = 92;
                    break;
                }
                case 69: {
                    offset = 137;
                    break;
                }
                case 70: {
                    offset = 98;
                    break;
                }
                case 71: {
                    offset = 190;
                    break;
                }
                case 72: {
                    offset = 18;
                    break;
                }
                case 73: {
                    offset = 7;
                    break;
                }
                case 74: {
                    offset = 187;
                    break;
                }
                case 75: {
                    offset = 176;
                    break;
                }
                case 76: {
                    offset = 184;
                    break;
                }
                case 77: {
                    offset = 151;
                    break;
                }
                case 78: {
                    offset = 53;
                    break;
                }
                case 79: {
                    offset = 142;
                    break;
                }
                case 80: {
                    offset = 201;
                    break;
                }
                case 81: {
                    offset = 164;
                    break;
                }
                case 82: {
                    offset = 222;
                    break;
                }
                case 83: {
                    offset = 213;
                    break;
                }
                case 84: {
                    offset = 195;
                    break;
                }
                case 85: {
                    offset = 220;
                    break;
                }
                case 86: {
                    offset = 32;
                    break;
                }
                case 87: {
                    offset = 29;
                    break;
                }
                case 88: {
                    offset = 17;
                    break;
                }
                case 89: {
                    offset = 39;
                    break;
                }
                case 90: {
                    offset = 245;
                    break;
                }
                case 91: {
                    offset = 126;
                    break;
                }
                case 92: {
                    offset = 123;
                    break;
                }
                case 93: {
                    offset = 83;
                    break;
                }
                case 94: {
                    offset = 35;
                    break;
                }
                case 95: {
                    offset = 79;
                    break;
                }
                case 96: {
                    offset = 254;
                    break;
                }
                case 97: {
                    offset = 239;
                    break;
                }
                case 98: {
                    offset = 49;
                    break;
                }
                case 99: {
                    offset = 47;
                    break;
                }
                case 100: {
                    offset = 158;
                    break;
                }
                case 101: {
                    offset = 249;
                    break;
                }
                case 102: {
                    offset = 1;
                    break;
                }
                case 103: {
                    offset = 6;
                    break;
                }
                case 104: {
                    offset = 206;
                    break;
                }
                case 105: {
                    offset = 231;
                    break;
                }
                case 106: {
                    offset = 86;
                    break;
                }
                case 107: {
                    offset = 182;
                    break;
                }
                case 108: {
                    offset = 229;
                    break;
                }
                case 109: {
                    offset = 153;
                    break;
                }
                case 110: {
                    offset = 58;
                    break;
                }
                case 111: {
                    offset = 237;
                    break;
                }
                case 112: {
                    offset = 166;
                    break;
                }
                case 113: {
                    offset = 208;
                    break;
                }
                case 114: {
                    offset = 106;
                    break;
                }
                case 115: {
                    offset = 33;
                    break;
                }
                case 116: {
                    offset = 198;
                    break;
                }
                case 117: {
                    offset = 236;
                    break;
                }
                case 118: {
                    offset = 232;
                    break;
                }
                case 119: {
                    offset = 149;
                    break;
                }
                case 120: {
                    offset = 154;
                    break;
                }
                case 121: {
                    offset = 48;
                    break;
                }
                case 122: {
                    offset = 72;
                    break;
                }
                case 123: {
                    offset = 34;
                    break;
                }
                case 124: {
                    offset = 255;
                    break;
                }
                case 125: {
                    offset = 171;
                    break;
                }
                case 126: {
                    offset = 90;
                    break;
                }
                case 127: {
                    offset = 178;
                    break;
                }
                case 128: {
                    offset = 57;
                    break;
                }
                case 129: {
                    offset = 95;
                    break;
                }
                case 130: {
                    offset = 186;
                    break;
                }
                case 131: {
                    offset = 54;
                    break;
                }
                case 132: {
                    offset = 60;
                    break;
                }
                case 133: {
                    offset = 94;
                    break;
                }
                case 134: {
                    offset = 43;
                    break;
                }
                case 135: {
                    offset = 124;
                    break;
                }
                case 136: {
                    offset = 135;
                    break;
                }
                case 137: {
                    offset = 207;
                    break;
                }
                case 138: {
                    offset = 155;
                    break;
                }
                case 139: {
                    offset = 174;
                    break;
                }
                case 140: {
                    offset = 139;
                    break;
                }
                case 141: {
                    offset = 191;
                    break;
                }
                case 142: {
                    offset = 26;
                    break;
                }
                case 143: {
                    offset = 105;
                    break;
                }
                case 144: {
                    offset = 104;
                    break;
                }
                case 145: {
                    offset = 132;
                    break;
                }
                case 146: {
                    offset = 24;
                    break;
                }
                case 147: {
                    offset = 8;
                    break;
                }
                case 148: {
                    offset = 87;
                    break;
                }
                case 149: {
                    offset = 74;
                    break;
                }
                case 150: {
                    offset = 119;
                    break;
                }
                case 151: {
                    offset = 173;
                    break;
                }
                case 152: {
                    offset = 172;
                    break;
                }
                case 153: {
                    offset = 250;
                    break;
                }
                case 154: {
                    offset = 107;
                    break;
                }
                case 155: {
                    offset = 162;
                    break;
                }
                case 156: {
                    offset = 97;
                    break;
                }
                case 157: {
                    offset = 11;
                    break;
                }
                case 158: {
                    offset = 46;
                    break;
                }
                case 159: {
                    offset = 199;
                    break;
                }
                case 160: {
                    offset = 240;
                    break;
                }
                case 161: {
                    offset = 65;
                    break;
                }
                case 162: {
                    offset = 21;
                    break;
                }
                case 163: {
                    offset = 234;
                    break;
                }
                case 164: {
                    offset = 130;
                    break;
                }
                case 165: {
                    offset = 136;
                    break;
                }
                case 166: {
                    offset = 111;
                    break;
                }
                case 167: {
                    offset = 188;
                    break;
                }
                case 168: {
                    offset = 210;
                    break;
                }
                case 169: {
                    offset = 227;
                    break;
                }
                case 170: {
                    offset = 233;
                    break;
                }
                case 171: {
                    offset = 138;
                    break;
                }
                case 172: {
                    offset = 62;
                    break;
                }
                case 173: {
                    offset = 202;
                    break;
                }
                case 174: {
                    offset = 160;
                    break;
                }
                case 175: {
                    offset = 175;
                    break;
                }
                case 176: {
                    offset = 118;
                    break;
                }
                case 177: {
                    offset = 76;
                    break;
                }
                case 178: {
                    offset = 244;
                    break;
                }
                case 179: {
                    offset = 16;
                    break;
                }
                case 180: {
                    offset = 108;
                    break;
                }
                case 181: {
                    offset = 161;
                    break;
                }
                case 182: {
                    offset = 167;
                    break;
                }
                case 183: {
                    offset = 169;
                    break;
                }
                case 184: {
                    offset = 122;
                    break;
                }
                case 185: {
                    offset = 82;
                    break;
                }
                case 186: {
                    offset = 125;
                    break;
                }
                case 187: {
                    offset = 101;
                    break;
                }
                case 188: {
                    offset = 144;
                    break;
                }
                case 189: {
                    offset = 129;
                    break;
                }
                case 190: {
                    offset = 68;
                    break;
                }
                case 191: {
                    offset = 37;
                    break;
                }
                case 192: {
                    offset = 84;
                    break;
                }
                case 193: {
                    offset = 66;
                    break;
                }
                case 194: {
                    offset = 117;
                    break;
                }
                case 195: {
                    offset = 228;
                    break;
                }
                case 196: {
                    offset = 163;
                    break;
                }
                case 197: {
                    offset = 157;
                    break;
                }
                case 198: {
                    offset = 67;
                    break;
                }
                case 199: {
                    offset = 70;
                    break;
                }
                case 200: {
                    offset = 96;
                    break;
                }
                case 201: {
                    offset = 120;
                    break;
                }
                case 202: {
                    offset = 55;
                    break;
                }
                case 203: {
                    offset = 134;
                    break;
                }
                case 204: {
                    offset = 179;
                    break;
                }
                case 205: {
                    offset = 211;
                    break;
                }
                case 206: {
                    offset = 25;
                    break;
                }
                case 207: {
                    offset = 30;
                    break;
                }
                case 208: {
                    offset = 0;
                    break;
                }
                case 209: {
                    offset = 212;
                    break;
                }
                case 210: {
                    offset = 217;
                    break;
                }
                case 211: {
                    offset = 73;
                    break;
                }
                case 212: {
                    offset = 81;
                    break;
                }
                case 213: {
                    offset = 216;
                    break;
                }
                case 214: {
                    offset = 145;
                    break;
                }
                case 215: {
                    offset = 75;
                    break;
                }
                case 216: {
                    offset = 3;
                    break;
                }
                case 217: {
                    offset = 215;
                    break;
                }
                case 218: {
                    offset = 224;
                    break;
                }
                case 219: {
                    offset = 109;
                    break;
                }
                case 220: {
                    offset = 88;
                    break;
                }
                case 221: {
                    offset = 100;
                    break;
                }
                case 222: {
                    offset = 140;
                    break;
                }
                case 223: {
                    offset = 241;
                    break;
                }
                case 224: {
                    offset = 4;
                    break;
                }
                case 225: {
                    offset = 69;
                    break;
                }
                case 226: {
                    offset = 14;
                    break;
                }
                case 227: {
                    offset = 197;
                    break;
                }
                case 228: {
                    offset = 113;
                    break;
                }
                case 229: {
                    offset = 183;
                    break;
                }
                case 230: {
                    offset = 78;
                    break;
                }
                case 231: {
                    offset = 203;
                    break;
                }
                case 232: {
                    offset = 248;
                    break;
                }
                case 233: {
                    offset = 102;
                    break;
                }
                case 234: {
                    offset = 148;
                    break;
                }
                case 235: {
                    offset = 52;
                    break;
                }
                case 236: {
                    offset = 252;
                    break;
                }
                case 237: {
                    offset = 80;
                    break;
                }
                case 238: {
                    offset = 12;
                    break;
                }
                case 239: {
                    offset = 19;
                    break;
                }
                case 240: {
                    offset = 20;
                    break;
                }
                case 241: {
                    offset = 44;
                    break;
                }
                case 242: {
                    offset = 128;
                    break;
                }
                case 243: {
                    offset = 243;
                    break;
                }
                case 244: {
                    offset = 205;
                    break;
                }
                case 245: {
                    offset = 209;
                    break;
                }
                case 246: {
                    offset = 127;
                    break;
                }
                case 247: {
                    offset = 226;
                    break;
                }
                case 248: {
                    offset = 150;
                    break;
                }
                case 249: {
                    offset = 13;
                    break;
                }
                case 250: {
                    offset = 71;
                    break;
                }
                case 251: {
                    offset = 40;
                    break;
                }
                case 252: {
                    offset = 115;
                    break;
                }
                case 253: {
                    offset = 22;
                    break;
                }
                case 254: {
                    offset = 63;
                    break;
                }
            }
            final int base = offset;
            final int mixed = seed ^ key;
            int evenKey = (mixed & 0xFF) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xFFFF) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int j = 0; j < charArray.length; j += 1) {
                final int parity = j % 2;
                final int pos = j;
                char c = charArray[pos];
                if (parity == 0) {
                    charArray[pos] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[j]) & 0xFF;
                }
                else {
                    charArray[pos] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[j]) & 0xFF;
                }
            }
            decodedStrings[index] = new String(charArray).intern();
        }
        return decodedStrings[index];
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
