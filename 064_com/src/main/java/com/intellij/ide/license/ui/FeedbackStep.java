package com.intellij.ide.license.ui;

import com.intellij.ide.consent.Config;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.actionlauncher.ActionFeature;
import com.intellij.ide.actionlauncher.OptionsModel;
import com.intellij.ide.actionlauncher.PanelStyle;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.SwingHelper;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class FeedbackStep extends NotificationBannerPanel<OptionsModel> {
    private JButton button;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Decodes the encrypted string table used by decryptString.
    static {
        String[] strings = new String[16];
        int count = 0;
        String source = "";
        int sourceLength = ""
                .length();
        char chunkLength = '\u000f';
        int position = -1;
        outer:
        while (true) {
            int seed = 53;
            position++;
            String chunk = source.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int limit = chars.length;
                int index = 0;
                int xorSeed = seed;
                boolean decoding = chars.length > 1;
                while (true) {
                    if (decoding) {
                        if (limit <= index) {
                            String decoded = new String(chars).intern();
                            switch (stage) {
                                case 0:
                                    strings[count++] = decoded;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        break;
                                    }
                                    encodedStrings = strings;
                                    decodedStrings = new String[16];
                                    break outer;
                                default:
                                    strings[count++] = decoded;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        continue outer;
                                    }
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    chunkLength = '\u0006';
                                    position = -1;
                                    break;
                            }
                            seed = 104;
                            position++;
                            chunk = source.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        decoding = false;
                        continue;
                    }
                    while (true) {
                        char current = chars[index];
                        int mask = switch (index % 7) {
                            case 0 -> 106;
                            case 1 -> 3;
                            case 2 -> 73;
                            case 3 -> 29;
                            case 4 -> 100;
                            case 5 -> 81;
                            default -> 1;
                        };
                        chars[index] = (char) (current ^ (xorSeed ^ mask));
                        index++;
                        if (xorSeed != 0) {
                            decoding = true;
                            break;
                        }
                    }
                }
            }
        }
    }

    FeedbackStep(long key, int keyPart, @NotNull OptionsModel model) {
        super(model, unpackKey(key, keyPart) >>> 32, (int) (unpackKey(key, keyPart) << 32 >>> 32));
    }

    // Joins the two key halves and applies the constructor's key mask.
    private static long unpackKey(long key, int keyPart) {
        return (key << 32 | (long) keyPart << 32 >>> 32) ^ 0x564a3959c811L;
    }

    @Override
    @NotNull
    JPanel createContentPanel(long key) {
        try {
            long panelKey = key ^ 0x194ee5e2becbL;
            long panelKeyHigh = panelKey >>> 32;
            int panelKeyLow = (int) (panelKey << 32 >>> 32);
            long detailsKey = key ^ 0x5a9db0ed3453L;
            long messageKey = key ^ 0x27fdcdbf1f2aL;
            long messageKeyHigh = messageKey >>> 32;
            int messageKeyLow = (int) (messageKey << 32 >>> 32);
            long buttonKey = key ^ 0xba7c57fac3dL;
            long configPanelKey = key ^ 0x62e1cc59b9ddL;
            long bindKey = key ^ 0x52c78b437bbfL;
            long listenerKey = key ^ 0x4079b98ad600L;
            long secondButtonKey = key ^ 0x7207cb86397dL;
            long secondButtonKeyHigh = secondButtonKey >>> 32;
            int secondButtonKeyLow = (int) (secondButtonKey << 32 >>> 32);
            long buttonRowKey = key ^ 0x7935b0203480L;
            long checkKey = key ^ 0x3d91f17f11e3L;
            long checkKeyHigh = checkKey >>> 32;
            int checkKeyLow = (int) (checkKey << 32 >>> 32);
            long bannerKey = key ^ 0x484000be44dL;
            long dataKey = key ^ 0x364041445e60L;
            long defaultBannerKey = key ^ 0x12c3ec72d49dL;
            int flag = FeatureFlags.state();
            Object[] panelArgs = ReflectionHelper.args(panelKeyHigh, panelKeyLow, new GridBagLayout());
            Method createPanel = ReflectionHelper.method(-1505573246909558959L, key);
            JBPanel contentPanel;
            try {
                contentPanel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            GridBag bag = new GridBag().setDefaultFill(1).setDefaultAnchor(18).setDefaultWeightX(1.0);
            Object[] detailsArgs = ReflectionHelper.args(detailsKey);
            Method createDetails = ReflectionHelper.method(-1546188999874428031L, key);
            JPanel detailsPanel;
            try {
                detailsPanel = (JPanel) createDetails.invoke(this, detailsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buttonTextArgs = ReflectionHelper.args(messageKeyHigh,
                    decryptString(2027783970 - (char) -20992, 2027783970 - (char) -28833, (int) key), messageKeyLow,
                    new Object[0]);
            Method buttonTextMessage = ReflectionHelper.method(-1710519189272112681L, key);
            Object buttonText;
            try {
                buttonText = buttonTextMessage.invoke(null, buttonTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buttonDetailsArgs = ReflectionHelper.args(messageKeyHigh,
                    decryptString(2027783970 - (char) -20993, 2027783970 - (char) -2389, (int) key), messageKeyLow,
                    new Object[0]);
            Method buttonDetailsMessage = ReflectionHelper.method(-1710519189272112681L, key);
            Object buttonDetails;
            try {
                buttonDetails = buttonDetailsMessage.invoke(null, buttonDetailsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            OptionsModel model = (OptionsModel) ReflectionHelper.field(-1505744382271170498L, key).get(this);
            Object[] prepareArgs = ReflectionHelper.args(model);
            Method prepare = ReflectionHelper.method(-1447690132906632345L, key);
            try {
                prepare.invoke(null, prepareArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buttonArgs = ReflectionHelper.args(buttonKey, buttonText, buttonDetails,
                    (Supplier<CompletionStage>) () -> model.performAction());
            Method createButton = ReflectionHelper.method(-1312216943313592482L, key);
            Object createdButton;
            try {
                createdButton = createButton.invoke(this, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ReflectionHelper.field(-1546123856209109070L, key).set(this, createdButton);
            ConfigPanel configPanel = new ConfigPanel(this, configPanelKey,
                    (OptionsModel) ReflectionHelper.field(-1505744382271170498L, key).get(this));
            Object[] bindArgs = ReflectionHelper.args(bindKey,
                    (OptionsModel) ReflectionHelper.field(-1505744382271170498L, key).get(this),
                    ReflectionHelper.field(-1546123856209109070L, key).get(this));
            Method bind = ReflectionHelper.method(-1304194908246499102L, key);
            try {
                bind.invoke(null, bindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] choiceArgs = ReflectionHelper.args(panelKeyHigh, panelKeyLow, new BorderLayout());
            Method createChoicePanel = ReflectionHelper.method(-1505573246909558959L, key);
            JBPanel choicePanel;
            try {
                choicePanel = (JBPanel) createChoicePanel.invoke(null, choiceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            contentPanel.add(choicePanel, bag.nextLine());
            OptionsModel listenerModel = (OptionsModel) ReflectionHelper.field(-1505744382271170498L, key).get(this);
            Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(-1511814254787484711L, key).get(null),
                    ReflectionHelper.field(-1521029136222984021L, key).get(null), listenerKey, (Consumer<Pair>) pair -> {
                try {
                    long lambdaKey = 127616214739115L;
                    long configKey = lambdaKey ^ 0x58c71a4e52c0L;
                    choicePanel.removeAll();
                    ActionFeature feature = (ActionFeature) pair.first;
                    int lambdaFlag = FeatureFlags.state();
                    Boolean selected = (Boolean) pair.second;
                    Object[] configArgs = ReflectionHelper.args(configKey);
                    Method getConfig = ReflectionHelper.method(-6188075835468071647L, lambdaKey);
                    Config config;
                    try {
                        config = (Config) getConfig.invoke(feature, configArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (lambdaFlag != 0) {
                        return;
                    }
                    if (config != null) {
                        JPanel shownPanel;
                        if (config == (Config) ReflectionHelper.field(-6184303802686340532L, lambdaKey).get(null)) {
                            shownPanel = configPanel;
                        } else {
                            shownPanel = selected.booleanValue() ? detailsPanel : null;
                        }
                        if (shownPanel != null) {
                            choicePanel.add(shownPanel,
                                    decryptString(-148502310 - 28816, -148502310 - 32190, (int) lambdaKey));
                        }
                    }
                    revalidate();
                    repaint();
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            Method addListener = ReflectionHelper.method(-1505815120123331931L, key);
            try {
                addListener.invoke(listenerModel, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JComponent[] buttons = new JComponent[2];
            buttons[0] = (JButton) ReflectionHelper.field(-1546123856209109070L, key).get(this);
            Object[] secondButtonArgs = ReflectionHelper.args(secondButtonKeyHigh, secondButtonKeyLow);
            Method createSecondButton = ReflectionHelper.method(-1548601788315855142L, key);
            JButton secondButton;
            try {
                secondButton = (JButton) createSecondButton.invoke(this, secondButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            buttons[1] = secondButton;
            Object[] buttonRowArgs = ReflectionHelper.args(buttonRowKey, buttons);
            Method createButtonRow = ReflectionHelper.method(-1500404992012670292L, key);
            JComponent buttonRow;
            try {
                buttonRow = (JComponent) createButtonRow.invoke(null, buttonRowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            contentPanel.add(buttonRow, bag.nextLine().insetTop(22));
            contentPanel.add(Box.createVerticalGlue(), bag.nextLine().weighty(1.0).fillCell());
            Object owner;
            if (key < 0L) {
                owner = this;
            } else {
                if (flag == 0) {
                    OptionsModel checkModel = (OptionsModel) ReflectionHelper.field(-1505744382271170498L, key).get(this);
                    Object[] checkArgs = ReflectionHelper.args(checkKeyHigh, checkKeyLow);
                    Method check = ReflectionHelper.method(-1304248784613159613L, key);
                    boolean accepted;
                    try {
                        accepted = (Boolean) check.invoke(checkModel, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (accepted) {
                        PanelStyle style = (PanelStyle) ReflectionHelper.field(-1505744382271170498L, key).get(this);
                        Object[] titleArgs = ReflectionHelper.args(messageKeyHigh,
                                decryptString(2027783970 - (char) -20990, 2027783970 - (char) -9242, (int) key),
                                messageKeyLow, new Object[0]);
                        Method titleMessage = ReflectionHelper.method(-1710519189272112681L, key);
                        Object title;
                        try {
                            title = titleMessage.invoke(null, titleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] textArgs = ReflectionHelper.args(messageKeyHigh,
                                decryptString(2027783970 - (char) -20991, 2027783970 - (char) -8778, (int) key),
                                messageKeyLow, new Object[0]);
                        Method textMessage = ReflectionHelper.method(-1710519189272112681L, key);
                        Object text;
                        try {
                            text = textMessage.invoke(null, textArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] bannerArgs = ReflectionHelper.args(style, contentPanel, title, false, bannerKey, text,
                                false, null, true);
                        Method createBanner = ReflectionHelper.method(-1506352345004668235L, key);
                        try {
                            return (ConfirmBanner) createBanner.invoke(this, bannerArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                owner = ReflectionHelper.field(-1505415231057108515L, key).get(this);
            }
            PanelStyle style = (PanelStyle) ReflectionHelper.field(-1505744382271170498L, key).get(this);
            Object[] dataArgs = ReflectionHelper.args(
                    (OptionsModel) ReflectionHelper.field(-1505744382271170498L, key).get(this), dataKey);
            Method getData = ReflectionHelper.method(-1304034864581234653L, key);
            Object data;
            try {
                data = getData.invoke(null, dataArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] defaultBannerArgs = ReflectionHelper.args(owner, style, contentPanel, contentPanel, data,
                    defaultBannerKey, null, false);
            Method createDefaultBanner = ReflectionHelper.method(-1308406075781019631L, key);
            ConfirmBanner banner;
            try {
                banner = (ConfirmBanner) createDefaultBanner.invoke(null, defaultBannerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return banner;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private static JComponent createLayoutPanel(@NotNull OptionsModel model, long key) {
        try {
            long panelKey = key ^ 0x72462cb5793bL;
            long warningKey = key ^ 0x6c32b5a03fadL;
            Object[] panelArgs = ReflectionHelper.args(panelKey);
            Method createPanel = ReflectionHelper.method(-5369710305344333399L, key);
            JBPanel bannerPanel;
            try {
                bannerPanel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            GroupLayout layout = new GroupLayout(bannerPanel);
            bannerPanel.setLayout(layout);
            GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            Object[] warningArgs = ReflectionHelper.args(warningKey, model);
            Method createWarning = ReflectionHelper.method(-5510272137316155600L, key);
            JComponent warningBanner;
            try {
                warningBanner = (JComponent) createWarning.invoke(null, warningArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            horizontalGroup.addComponent(warningBanner, -1, -1, -2).addGap(0, 0, 32767);
            verticalGroup.addComponent(warningBanner, -1, -1, -2).addGap(0, 0, 32767);
            return bannerPanel;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private JPanel createHtmlPanel(long key) {
        try {
            long panelKey = key ^ 0x43d3550f8a98L;
            long panelKeyHigh = panelKey >>> 32;
            int panelKeyLow = (int) (panelKey << 32 >>> 32);
            long listenerKey = key ^ 0x741e1c751accL;
            Object[] panelArgs = ReflectionHelper.args(panelKeyHigh, panelKeyLow, new BorderLayout());
            Method createPanel = ReflectionHelper.method(-2357498587686700286L, key);
            JPanel contentPanel;
            try {
                contentPanel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JEditorPane editorPane = new SwingHelper.HtmlViewerBuilder().create();
            OptionsModel model = (OptionsModel) ReflectionHelper.field(-2357106725300802451L, key).get(this);
            Object[] listenerArgs = ReflectionHelper.args(listenerKey,
                    ReflectionHelper.field(-2357229143705011295L, key).get(null), (Consumer<String>) text -> {
                try {
                    long lambdaKey = 75640389432320L;
                    long instanceKey = lambdaKey ^ 0x5c9e9d49260L;
                    long instanceKeyHigh = instanceKey >>> 32;
                    int instanceKeyLow = (int) (instanceKey << 32 >>> 32);
                    long converterKey = lambdaKey ^ 0x785100afa5efL;
                    long converterKeyHigh = converterKey >>> 32;
                    int converterKeyLow = (int) (converterKey << 32 >>> 32);
                    long convertKey = lambdaKey ^ 0x224ca12b453eL;
                    long convertKeyHigh = convertKey >>> 32;
                    int convertKeyLow = (int) (convertKey << 32 >>> 32);
                    Object[] instanceArgs = ReflectionHelper.args(instanceKeyHigh, instanceKeyLow);
                    Method getInstance = ReflectionHelper.method(-721984592179316044L, lambdaKey);
                    Object instance;
                    try {
                        instance = getInstance.invoke(null, instanceArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] converterArgs = ReflectionHelper.args(converterKeyHigh, converterKeyLow);
                    Method getConverter = ReflectionHelper.method(-748733405891152446L, lambdaKey);
                    Object converter;
                    try {
                        converter = getConverter.invoke(instance, converterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] convertArgs = ReflectionHelper.args(text, convertKeyHigh, convertKeyLow);
                    Method convert = ReflectionHelper.method(-1143612962724821021L, lambdaKey);
                    String content;
                    try {
                        content = (String) convert.invoke(converter, convertArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    editorPane.setText(content);
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            Method addListener = ReflectionHelper.method(-2361729057952802357L, key);
            try {
                addListener.invoke(model, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            contentPanel.add(editorPane, decryptString(-936233010 - 19033, 936233010 + (char) -25575, (int) key));
            return contentPanel;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static String decryptString(int id, int seed, int key) {
        int slot = (id ^ key ^ 0x30e4) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int offset = (switch (chars[0] & 0xff) {
                case 0 -> 6;
                case 1 -> 24;
                case 2 -> 86;
                case 3 -> 172;
                case 4 -> 10;
                case 5 -> 18;
                case 6 -> 209;
                case 7 -> 69;
                case 8 -> 79;
                case 9 -> 13;
                case 10 -> 108;
                case 11 -> 222;
                case 12 -> 235;
                case 13 -> 52;
                case 14 -> 195;
                case 15 -> 225;
                case 16 -> 3;
                case 17 -> 90;
                case 18 -> 156;
                case 19 -> 191;
                case 20 -> 238;
                case 21 -> 170;
                case 22 -> 47;
                case 23 -> 28;
                case 24 -> 115;
                case 25 -> 0;
                case 26 -> 213;
                case 27 -> 2;
                case 28 -> 184;
                case 29 -> 56;
                case 30 -> 201;
                case 31 -> 162;
                case 32 -> 175;
                case 33 -> 144;
                case 34 -> 110;
                case 35 -> 252;
                case 36 -> 197;
                case 37 -> 171;
                case 38 -> 116;
                case 39 -> 146;
                case 40 -> 7;
                case 41 -> 228;
                case 42 -> 128;
                case 43 -> 14;
                case 44 -> 176;
                case 45 -> 167;
                case 46 -> 217;
                case 47 -> 160;
                case 48 -> 143;
                case 49 -> 43;
                case 50 -> 148;
                case 51 -> 32;
                case 52 -> 248;
                case 53 -> 126;
                case 54 -> 124;
                case 55 -> 183;
                case 56 -> 40;
                case 57 -> 106;
                case 58 -> 214;
                case 59 -> 134;
                case 60 -> 113;
                case 61 -> 59;
                case 62 -> 33;
                case 63 -> 245;
                case 64 -> 46;
                case 65 -> 85;
                case 66 -> 232;
                case 67 -> 131;
                case 68 -> 153;
                case 69 -> 123;
                case 70 -> 208;
                case 71 -> 30;
                case 72 -> 84;
                case 73 -> 223;
                case 74 -> 204;
                case 75 -> 132;
                case 76 -> 117;
                case 77 -> 233;
                case 78 -> 211;
                case 79 -> 188;
                case 80 -> 121;
                case 81 -> 72;
                case 82 -> 76;
                case 83 -> 51;
                case 84 -> 210;
                case 85 -> 53;
                case 86 -> 140;
                case 87 -> 236;
                case 88 -> 202;
                case 89 -> 152;
                case 90 -> 31;
                case 91 -> 120;
                case 92 -> 99;
                case 93 -> 74;
                case 94 -> 25;
                case 95 -> 82;
                case 96 -> 151;
                case 97 -> 105;
                case 98 -> 164;
                case 99 -> 251;
                case 100 -> 68;
                case 101 -> 61;
                case 102 -> 89;
                case 103 -> 216;
                case 104 -> 57;
                case 105 -> 205;
                case 106 -> 92;
                case 107 -> 48;
                case 108 -> 226;
                case 109 -> 246;
                case 110 -> 73;
                case 111 -> 54;
                case 112 -> 83;
                case 113 -> 215;
                case 114 -> 104;
                case 115 -> 194;
                case 116 -> 93;
                case 117 -> 181;
                case 118 -> 239;
                case 119 -> 77;
                case 120 -> 240;
                case 121 -> 161;
                case 122 -> 118;
                case 123 -> 91;
                case 124 -> 141;
                case 125 -> 100;
                case 126 -> 16;
                case 127 -> 129;
                case 128 -> 218;
                case 129 -> 78;
                case 130 -> 11;
                case 131 -> 135;
                case 132 -> 26;
                case 133 -> 207;
                case 134 -> 45;
                case 135 -> 139;
                case 136 -> 206;
                case 137 -> 193;
                case 138 -> 88;
                case 139 -> 155;
                case 140 -> 157;
                case 141 -> 173;
                case 142 -> 253;
                case 143 -> 199;
                case 144 -> 133;
                case 145 -> 130;
                case 146 -> 95;
                case 147 -> 169;
                case 148 -> 166;
                case 149 -> 34;
                case 150 -> 154;
                case 151 -> 49;
                case 152 -> 119;
                case 153 -> 174;
                case 154 -> 8;
                case 155 -> 62;
                case 156 -> 94;
                case 157 -> 137;
                case 158 -> 200;
                case 159 -> 70;
                case 160 -> 4;
                case 161 -> 71;
                case 162 -> 80;
                case 163 -> 75;
                case 164 -> 37;
                case 165 -> 39;
                case 166 -> 138;
                case 167 -> 127;
                case 168 -> 36;
                case 169 -> 35;
                case 170 -> 109;
                case 171 -> 5;
                case 172 -> 125;
                case 173 -> 19;
                case 174 -> 145;
                case 175 -> 17;
                case 176 -> 41;
                case 177 -> 64;
                case 178 -> 112;
                case 179 -> 165;
                case 180 -> 66;
                case 181 -> 255;
                case 182 -> 29;
                case 183 -> 122;
                case 184 -> 189;
                case 185 -> 168;
                case 186 -> 103;
                case 187 -> 230;
                case 188 -> 198;
                case 189 -> 114;
                case 190 -> 102;
                case 191 -> 98;
                case 192 -> 163;
                case 193 -> 142;
                case 194 -> 9;
                case 195 -> 196;
                case 196 -> 149;
                case 197 -> 63;
                case 198 -> 20;
                case 199 -> 179;
                case 200 -> 221;
                case 201 -> 177;
                case 202 -> 190;
                case 203 -> 243;
                case 204 -> 250;
                case 205 -> 212;
                case 206 -> 97;
                case 207 -> 178;
                case 208 -> 241;
                case 209 -> 150;
                case 210 -> 227;
                case 211 -> 203;
                case 212 -> 22;
                case 213 -> 1;
                case 214 -> 107;
                case 215 -> 60;
                case 216 -> 101;
                case 217 -> 23;
                case 218 -> 42;
                case 219 -> 96;
                case 220 -> 15;
                case 221 -> 234;
                case 222 -> 231;
                case 223 -> 27;
                case 224 -> 187;
                case 225 -> 237;
                case 226 -> 12;
                case 227 -> 220;
                case 228 -> 158;
                case 229 -> 180;
                case 230 -> 247;
                case 231 -> 242;
                case 232 -> 81;
                case 233 -> 38;
                case 234 -> 185;
                case 235 -> 224;
                case 236 -> 192;
                case 237 -> 186;
                case 238 -> 50;
                case 239 -> 21;
                case 240 -> 249;
                case 241 -> 58;
                case 242 -> 159;
                case 243 -> 254;
                case 244 -> 111;
                case 245 -> 136;
                case 246 -> 55;
                case 247 -> 244;
                case 248 -> 65;
                case 249 -> 67;
                case 250 -> 182;
                case 251 -> 87;
                case 252 -> 147;
                case 253 -> 229;
                case 254 -> 44;
                default -> 219;
            });
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }

            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }

            for (int index = 0; index < chars.length; ++index) {
                if (index % 2 == 0) {
                    chars[index] = (char) (chars[index] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (chars[index] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }

            decodedStrings[slot] = new String(chars).intern();
        }

        return decodedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
