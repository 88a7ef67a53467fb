package com.intellij.ide.settings.ui;

import com.intellij.common.model.Node2;
import com.intellij.ide.plugin.BrowserLauncher;
import com.intellij.ide.plugin.Context;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.ide.plugin.settings.PanelSettings;
import com.intellij.ide.aiterms.ProjectSettings;
import com.intellij.ide.aiterms.SettingsItem;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ConfirmPanel extends BannerPanelBase<ProjectSettings> {
    @NotNull
    private final PanelSettings settings;
    @NotNull
    private final BrowserLauncher presenter;
    private static final String[] encodedStrings2;
    private static final String[] decodedStrings3;

    ConfirmPanel(@NotNull ProjectSettings proxy, @NotNull long l, @NotNull PanelSettings settings) {
        super(proxy, l ^ 0x5AEB80380BE2L);
        long k2 = l ^ 0x6D99150DFB98L;
        long k3 = l ^ 0x2C4729F23CE6L;
        byte byte1 = (byte) (k3 >>> 56);
        long k21 = k3 << 8 >>> 8;
        try {
            this.settings = settings;
            Object factory;
            try {
                factory = ReflectionHelper.method(-3473842186126495883L, l).invoke(null, ReflectionHelper.args(k2));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BrowserLauncher launcher;
            try {
                launcher = (BrowserLauncher) ReflectionHelper.method(-3482541322860477719L, l)
                        .invoke(factory, ReflectionHelper.args(byte1, k21));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.presenter = launcher;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    @NotNull
    JPanel createContentPanel(long l) {
        try {
            long k1 = l ^ 0x376D1A4764DFL;
            long k2 = l ^ 0x16F4DC4338FAL;
            JBPanel panel;
            try {
                panel = (JBPanel) ReflectionHelper.method(-1308449874966010680L, l).invoke(null, ReflectionHelper.args(k1));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Each listener hands the created panel back to a method of this class
            ProjectSettings settingsModel1 = (ProjectSettings) ReflectionHelper.field(-1308539987180823833L, l).get(this);
            Object[] listenerArgs1 = ReflectionHelper.args(ReflectionHelper.field(-1315296044736763479L, l).get(null), k2,
                    (Consumer<SettingsItem>) item -> {
                        try {
                            long key = 63727457791532L;
                            try {
                                ReflectionHelper.method(-1568905897861621056L, key)
                                        .invoke(this, ReflectionHelper.args(panel, key ^ 0x66D4A42D6AFEL));
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable throwable) {
                            throw sneakyThrow(throwable);
                        }
                    });
            try {
                ReflectionHelper.method(-1323904880932496784L, l).invoke(settingsModel1, listenerArgs1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            ProjectSettings settingsModel2 = (ProjectSettings) ReflectionHelper.field(-1308539987180823833L, l).get(this);
            Object[] listenerArgs2 = ReflectionHelper.args(ReflectionHelper.field(-1318067270060603266L, l).get(null), k2,
                    (Consumer<Context>) context -> {
                        try {
                            long key = 30806812890920L;
                            try {
                                ReflectionHelper.method(-7836820166105553980L, key)
                                        .invoke(this, ReflectionHelper.args(panel, key ^ 0x4325D57513FAL));
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable throwable) {
                            throw sneakyThrow(throwable);
                        }
                    });
            try {
                ReflectionHelper.method(-1323904880932496784L, l).invoke(settingsModel2, listenerArgs2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            ProjectSettings settingsModel3 = (ProjectSettings) ReflectionHelper.field(-1308539987180823833L, l).get(this);
            Object[] listenerArgs3 = ReflectionHelper.args(ReflectionHelper.field(-1371738952434537998L, l).get(null), k2,
                    (Consumer<Boolean>) flag -> {
                        try {
                            long key = 31838573759041L;
                            try {
                                ReflectionHelper.method(1033300569737641645L, key)
                                        .invoke(this, ReflectionHelper.args(panel, key ^ 0x43D5EEB78E93L));
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable throwable) {
                            throw sneakyThrow(throwable);
                        }
                    });
            try {
                ReflectionHelper.method(-1323904880932496784L, l).invoke(settingsModel3, listenerArgs3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            return panel;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private void buildLayout(@NotNull JPanel panel, long l) {
        try {
            long k1 = l ^ 0x4C6E120E43D4L;
            long k2 = l ^ 0x73E783928AA9L;
            long k3 = l ^ 0x3E839C6DA3E2L;
            long k4 = l ^ 0x4DA3A1AEEBCL;
            long k5 = l ^ 0x24FF9E56A978L;
            byte byte1 = (byte) (k5 >>> 56);
            long k51 = k5 << 8 >>> 8;
            long k6 = l ^ 0x12838647B9DFL;
            byte byte2 = (byte) (k6 >>> 56);
            long k61 = k6 << 8 >>> 8;
            long k7 = l ^ 0x67ED8E9270E2L;
            long k8 = l ^ 0x363E825FE485L;
            long k9 = l ^ 0x7CF38FF7EE9L;
            long k10 = l ^ 0x73A07B1AD208L;
            byte byte3 = (byte) (k10 >>> 56);
            long k101 = k10 << 8 >>> 8;
            long k11 = l ^ 0x248247931216L;
            int[] flags = ControlFlags.get();

            Object value = panel;
            if (flags == null) {
                ProjectSettings itemModel = (ProjectSettings) ReflectionHelper.field(-8786978617148690114L, l).get(this);
                Object[] itemArgs = ReflectionHelper.args(ReflectionHelper.field(-8762208929780710800L, l).get(null), k1);
                try {
                    value = ReflectionHelper.method(-8756310501265879279L, l).invoke(itemModel, itemArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            SettingsItem settingsItem = (SettingsItem) value;

            ProjectSettings contextModel = (ProjectSettings) ReflectionHelper.field(-8786978617148690114L, l).get(this);
            Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(-8760617703067130969L, l).get(null), k1);
            Context context;
            try {
                context = (Context) ReflectionHelper.method(-8756310501265879279L, l).invoke(contextModel, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            ProjectSettings enabledModel = (ProjectSettings) ReflectionHelper.field(-8786978617148690114L, l).get(this);
            Object[] enabledArgs = ReflectionHelper.args(ReflectionHelper.field(-8705498896832019925L, l).get(null), k1);
            Boolean boolean1;
            try {
                boolean1 = (Boolean) ReflectionHelper.method(-8756310501265879279L, l).invoke(enabledModel, enabledArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Node2 node;
            try {
                node = (Node2) ReflectionHelper.method(-8762255006335205712L, l)
                        .invoke(settingsItem, ReflectionHelper.args(k2));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            if (flags == null) {
                // Nothing to show for this item
                if (node == null) {
                    return;
                }
                panel.removeAll();
            }

            GroupLayout groupLayout = new GroupLayout(panel);
            panel.setLayout(groupLayout);
            GroupLayout.ParallelGroup horizontalGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();
            groupLayout.setHorizontalGroup(horizontalGroup);
            groupLayout.setVerticalGroup(verticalGroup);

            ButtonRow buttonRow = new ButtonRow(k3, (PanelSettings) ReflectionHelper.field(-9167374863094626411L, l).get(this));
            Object withContext;
            try {
                withContext = ReflectionHelper.method(-8676060953458643273L, l)
                        .invoke(buttonRow, ReflectionHelper.args(context, k4));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object withFont;
            try {
                withFont = ReflectionHelper.method(-9167498416459751262L, l)
                        .invoke(withContext, ReflectionHelper.args(byte1, JBFont.regular().biggerOn(7.0F), k51));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object styled;
            try {
                styled = ReflectionHelper.method(-9167236900376166476L, l)
                        .invoke(withFont, ReflectionHelper.args(byte2, k61));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object prepared;
            try {
                prepared = ReflectionHelper.method(-9167354389569510743L, l)
                        .invoke(styled, ReflectionHelper.args(k7));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JComponent component;
            try {
                component = (JComponent) ReflectionHelper.method(-8675189924824778507L, l)
                        .invoke(prepared, ReflectionHelper.args(k8, node, true));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            horizontalGroup.addComponent(component);
            verticalGroup.addComponent(component).addGap(JBUI.scale(18));
            if (flags != null) {
                return;
            }

            if (boolean1) {
                Object primaryLauncher = ReflectionHelper.field(-9168981540266262813L, l).get(this);
                Object primaryText;
                try {
                    primaryText = ReflectionHelper.method(-8753802382051702478L, l)
                            .invoke(primaryLauncher, ReflectionHelper.args(k9, context));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                JButton primaryButton;
                try {
                    primaryButton = (JButton) ReflectionHelper.method(-8652053514842182337L, l)
                            .invoke(this, ReflectionHelper.args(byte3, primaryText, k101));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                primaryButton.addActionListener(event -> {
                    try {
                        long key = 134757649291600L;
                        long mixed = key ^ 0x25449D6D39D1L;
                        byte keyByte = (byte) (mixed >>> 56);
                        long keyRest = mixed << 8 >>> 8;
                        ProjectSettings model = (ProjectSettings) ReflectionHelper.field(1985036501974625468L, key).get(this);
                        Object[] actionArgs = ReflectionHelper.args(keyByte, keyRest);
                        try {
                            ReflectionHelper.method(2109339011772505409L, key).invoke(model, actionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable throwable) {
                        throw sneakyThrow(throwable);
                    }
                });

                Object secondaryLauncher = ReflectionHelper.field(-9168981540266262813L, l).get(this);
                Object secondaryText;
                try {
                    secondaryText = ReflectionHelper.method(-8753679346810855509L, l)
                            .invoke(secondaryLauncher, ReflectionHelper.args(k11, context));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                JButton secondaryButton;
                try {
                    secondaryButton = (JButton) ReflectionHelper.method(-8652053514842182337L, l)
                            .invoke(this, ReflectionHelper.args(byte3, secondaryText, k101));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                secondaryButton.addActionListener(event -> {
                    try {
                        long key = 57750888483354L;
                        long mixed = key ^ 0x533506B1C73EL;
                        Object[] actionArgs = ReflectionHelper.args((byte) (mixed >>> 56), context, mixed << 8 >>> 8);
                        try {
                            ReflectionHelper.method(-8210062471426432712L, key).invoke(this, actionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable throwable) {
                        throw sneakyThrow(throwable);
                    }
                });

                horizontalGroup.addGroup(groupLayout.createSequentialGroup().addComponent(primaryButton)
                        .addGap(JBUI.scale(16)).addComponent(secondaryButton));
                verticalGroup.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(primaryButton).addComponent(secondaryButton));
            }
            panel.revalidate();
            panel.repaint();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private void showConfirmDialog(@Nullable byte byte1, @Nullable Context context, long l) {
        try {
            long k1 = (long) byte1 << 56 | l << 8 >>> 8;
            long k2 = k1 ^ 0x74FC29D88A22L;
            long k3 = k1 ^ 0x71811465AC5CL;
            long k4 = k1 ^ 0x4B5E3FA86515L;
            long k5 = k1 ^ 0x7F6C435244FBL;
            byte byte2 = (byte) (k5 >>> 56);
            long k51 = k5 << 8 >>> 8;
            long k6 = k1 ^ 0xF9B63813836L;
            byte byte3 = (byte) (k6 >>> 56);
            long k61 = k6 << 8 >>> 8;
            long k7 = k1 ^ 0x1C107C45DBE0L;
            long k8 = k1 ^ 0x58BCDE0D1521L;
            long k9 = k1 ^ 0x1ACDA676FCFAL;
            byte byte4 = (byte) (k9 >>> 56);
            long k91 = k9 << 8 >>> 8;

            ProjectSettings settingsModel = (ProjectSettings) ReflectionHelper.field(5762453661094574280L, k1).get(this);
            Object[] valueArgs = ReflectionHelper.args(ReflectionHelper.field(5764574146485591447L, k1).get(null), k2);
            String string;
            try {
                string = (String) ReflectionHelper.method(5732358227691079399L, k1).invoke(settingsModel, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object yesSource = ReflectionHelper.field(5275689115311306517L, k1).get(this);
            String string2;
            try {
                string2 = (String) ReflectionHelper.method(5275900534703322191L, k1)
                        .invoke(yesSource, ReflectionHelper.args(context, k3));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int[] arrn = ControlFlags.get();
            Object noSource = ReflectionHelper.field(5275689115311306517L, k1).get(this);
            String string3;
            try {
                string3 = (String) ReflectionHelper.method(5275886777708652626L, k1)
                        .invoke(noSource, ReflectionHelper.args(context, k4));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object titleSource = ReflectionHelper.field(5275689115311306517L, k1).get(this);
            String title;
            try {
                title = (String) ReflectionHelper.method(5725046616584591293L, k1)
                        .invoke(titleSource, ReflectionHelper.args(context, byte2, k51));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object messageSource = ReflectionHelper.field(5275689115311306517L, k1).get(this);
            String message;
            try {
                message = (String) ReflectionHelper.method(5724941358988565285L, k1)
                        .invoke(messageSource, ReflectionHelper.args(context, string, byte3, k61));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            MessageDialogBuilder.YesNo yesNo = MessageDialogBuilder.yesNo(title, message);

            // Fall back to default button texts when none are provided
            String yesText = string2;
            if (arrn == null && yesText == null) {
                Object fallbackSource = ReflectionHelper.field(5275689115311306517L, k1).get(this);
                try {
                    yesText = (String) ReflectionHelper.method(5724804727187478109L, k1)
                            .invoke(fallbackSource, ReflectionHelper.args(k7, context));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            MessageDialogBuilder.YesNo yesNo2 = yesNo.yesText(yesText);

            String noText = string3;
            if (arrn == null && noText == null) {
                Object[] fallbackArgs = ReflectionHelper.args(decodeString(729797760 + (char) -23618, 729797760 + 23262, (int) k1), k8,
                        new Object[0]);
                try {
                    noText = (String) ReflectionHelper.method(5521775335260123449L, k1).invoke(null, fallbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            MessageDialogBuilder.YesNo yesNo3 = yesNo2.noText(noText);

            if (l > 0L && yesNo3.ask(this)) {
                ProjectSettings confirmedModel = (ProjectSettings) ReflectionHelper.field(5762453661094574280L, k1).get(this);
                try {
                    ReflectionHelper.method(5273792820107154967L, k1)
                            .invoke(confirmedModel, ReflectionHelper.args(byte4, k91));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static String decodeString(int n, int n2, int n3) {
        int n4 = n ^ n3 ^ 0x351A;
        n4 &= 0xFFFF;
        if (decodedStrings3[n4] == null) {
            char[] arrc = encodedStrings2[n4].toCharArray();
            int n5;
            switch (arrc[0] & 0xFF) {
            default: {
                n5 = 165;
                break;
            }
            case '\u0000': {
                n5 = 41;
                break;
            }
            case '\u0001': {
                n5 = 253;
                break;
            }
            case '\u0002': {
                n5 = 193;
                break;
            }
            case '\u0003': {
                n5 = 178;
                break;
            }
            case '\u0004': {
                n5 = 161;
                break;
            }
            case '\u0005': {
                n5 = 110;
                break;
            }
            case '\u0006': {
                n5 = 131;
                break;
            }
            case '\u0007': {
                n5 = 168;
                break;
            }
            case '\b': {
                n5 = 188;
                break;
            }
            case '\t': {
                n5 = 243;
                break;
            }
            case '\n': {
                n5 = 101;
                break;
            }
            case '\u000b': {
                n5 = 123;
                break;
            }
            case '\f': {
                n5 = 50;
                break;
            }
            case '\r': {
                n5 = 24;
                break;
            }
            case '\u000e': {
                n5 = 33;
                break;
            }
            case '\u000f': {
                n5 = 124;
                break;
            }
            case '\u0010': {
                n5 = 70;
                break;
            }
            case '\u0011': {
                n5 = 30;
                break;
            }
            case '\u0012': {
                n5 = 180;
                break;
            }
            case '\u0013': {
                n5 = 237;
                break;
            }
            case '\u0014': {
                n5 = 172;
                break;
            }
            case '\u0015': {
                n5 = 115;
                break;
            }
            case '\u0016': {
                n5 = 77;
                break;
            }
            case '\u0017': {
                n5 = 118;
                break;
            }
            case '\u0018': {
                n5 = 148;
                break;
            }
            case '\u0019': {
                n5 = 61;
                break;
            }
            case '\u001a': {
                n5 = 239;
                break;
            }
            case '\u001b': {
                n5 = 71;
                break;
            }
            case '\u001c': {
                n5 = 104;
                break;
            }
            case '\u001d': {
                n5 = 91;
                break;
            }
            case '\u001e': {
                n5 = 25;
                break;
            }
            case '\u001f': {
                n5 = 99;
                break;
            }
            case ' ': {
                n5 = 244;
                break;
            }
            case '!': {
                n5 = 78;
                break;
            }
            case '\"': {
                n5 = 53;
                break;
            }
            case '#': {
                n5 = 229;
                break;
            }
            case '$': {
                n5 = 225;
                break;
            }
            case '%': {
                n5 = 74;
                break;
            }
            case '&': {
                n5 = 248;
                break;
            }
            case '\'': {
                n5 = 35;
                break;
            }
            case '(': {
                n5 = 85;
                break;
            }
            case ')': {
                n5 = 105;
                break;
            }
            case '*': {
                n5 = 182;
                break;
            }
            case '+': {
                n5 = 209;
                break;
            }
            case ',': {
                n5 = 82;
                break;
            }
            case '-': {
                n5 = 164;
                break;
            }
            case '.': {
                n5 = 179;
                break;
            }
            case '/': {
                n5 = 9;
                break;
            }
            case '0': {
                n5 = 17;
                break;
            }
            case '1': {
                n5 = 136;
                break;
            }
            case '2': {
                n5 = 234;
                break;
            }
            case '3': {
                n5 = 62;
                break;
            }
            case '4': {
                n5 = 190;
                break;
            }
            case '5': {
                n5 = 211;
                break;
            }
            case '6': {
                n5 = 171;
                break;
            }
            case '7': {
                n5 = 19;
                break;
            }
            case '8': {
                n5 = 44;
                break;
            }
            case '9': {
                n5 = 48;
                break;
            }
            case ':': {
                n5 = 143;
                break;
            }
            case ';': {
                n5 = 216;
                break;
            }
            case '<': {
                n5 = 204;
                break;
            }
            case '=': {
                n5 = 6;
                break;
            }
            case '>': {
                n5 = 121;
                break;
            }
            case '?': {
                n5 = 227;
                break;
            }
            case '@': {
                n5 = 49;
                break;
            }
            case 'A': {
                n5 = 38;
                break;
            }
            case 'B': {
                n5 = 26;
                break;
            }
            case 'C': {
                n5 = 108;
                break;
            }
            case 'D': {
                n5 = 185;
                break;
            }
            case 'E': {
                n5 = 130;
                break;
            }
            case 'F': {
                n5 = 12;
                break;
            }
            case 'G': {
                n5 = 88;
                break;
            }
            case 'H': {
                n5 = 127;
                break;
            }
            case 'I': {
                n5 = 93;
                break;
            }
            case 'J': {
                n5 = 34;
                break;
            }
            case 'K': {
                n5 = 107;
                break;
            }
            case 'L': {
                n5 = 208;
                break;
            }
            case 'M': {
                n5 = 186;
                break;
            }
            case 'N': {
                n5 = 29;
                break;
            }
            case 'O': {
                n5 = 134;
                break;
            }
            case 'P': {
                n5 = 111;
                break;
            }
            case 'Q': {
                n5 = 116;
                break;
            }
            case 'R': {
                n5 = 177;
                break;
            }
            case 'S': {
                n5 = 215;
                break;
            }
            case 'T': {
                n5 = 201;
                break;
            }
            case 'U': {
                n5 = 181;
                break;
            }
            case 'V': {
                n5 = 174;
                break;
            }
            case 'W': {
                n5 = 11;
                break;
            }
            case 'X': {
                n5 = 117;
                break;
            }
            case 'Y': {
                n5 = 13;
                break;
            }
            case 'Z': {
                n5 = 140;
                break;
            }
            case '[': {
                n5 = 102;
                break;
            }
            case '\\': {
                n5 = 95;
                break;
            }
            case ']': {
                n5 = 246;
                break;
            }
            case '^': {
                n5 = 152;
                break;
            }
            case '_': {
                n5 = 87;
                break;
            }
            case '`': {
                n5 = 147;
                break;
            }
            case 'a': {
                n5 = 137;
                break;
            }
            case 'b': {
                n5 = 109;
                break;
            }
            case 'c': {
                n5 = 155;
                break;
            }
            case 'd': {
                n5 = 236;
                break;
            }
            case 'e': {
                n5 = 21;
                break;
            }
            case 'f': {
                n5 = 20;
                break;
            }
            case 'g': {
                n5 = 106;
                break;
            }
            case 'h': {
                n5 = 230;
                break;
            }
            case 'i': {
                n5 = 189;
                break;
            }
            case 'j': {
                n5 = 219;
                break;
            }
            case 'k': {
                n5 = 4;
                break;
            }
            case 'l': {
                n5 = 205;
                break;
            }
            case 'm': {
                n5 = 138;
                break;
            }
            case 'n': {
                n5 = 3;
                break;
            }
            case 'o': {
                n5 = 203;
                break;
            }
            case 'p': {
                n5 = 254;
                break;
            }
            case 'q': {
                n5 = 36;
                break;
            }
            case 'r': {
                n5 = 214;
                break;
            }
            case 's': {
                n5 = 192;
                break;
            }
            case 't': {
                n5 = 52;
                break;
            }
            case 'u': {
                n5 = 90;
                break;
            }
            case 'v': {
                n5 = 235;
                break;
            }
            case 'w': {
                n5 = 8;
                break;
            }
            case 'x': {
                n5 = 23;
                break;
            }
            case 'y': {
                n5 = 60;
                break;
            }
            case 'z': {
                n5 = 169;
                break;
            }
            case '{': {
                n5 = 72;
                break;
            }
            case '|': {
                n5 = 198;
                break;
            }
            case '}': {
                n5 = 59;
                break;
            }
            case '~': {
                n5 = 240;
                break;
            }
            case '\u007f': {
                n5 = 18;
                break;
            }
            case '\u0080': {
                n5 = 167;
                break;
            }
            case '\u0081': {
                n5 = 249;
                break;
            }
            case '\u0082': {
                n5 = 153;
                break;
            }
            case '\u0083': {
                n5 = 42;
                break;
            }
            case '\u0084': {
                n5 = 145;
                break;
            }
            case '\u0085': {
                n5 = 252;
                break;
            }
            case '\u0086': {
                n5 = 100;
                break;
            }
            case '\u0087': {
                n5 = 146;
                break;
            }
            case '\u0088': {
                n5 = 114;
                break;
            }
            case '\u0089': {
                n5 = 210;
                break;
            }
            case '\u008a': {
                n5 = 1;
                break;
            }
            case '\u008b': {
                n5 = 103;
                break;
            }
            case '\u008c': {
                n5 = 224;
                break;
            }
            case '\u008d': {
                n5 = 184;
                break;
            }
            case '\u008e': {
                n5 = 151;
                break;
            }
            case '\u008f': {
                n5 = 135;
                break;
            }
            case '\u0090': {
                n5 = 238;
                break;
            }
            case '\u0091': {
                n5 = 73;
                break;
            }
            case '\u0092': {
                n5 = 31;
                break;
            }
            case '\u0093': {
                n5 = 222;
                break;
            }
            case '\u0094': {
                n5 = 94;
                break;
            }
            case '\u0095': {
                n5 = 175;
                break;
            }
            case '\u0096': {
                n5 = 92;
                break;
            }
            case '\u0097': {
                n5 = 245;
                break;
            }
            case '\u0098': {
                n5 = 57;
                break;
            }
            case '\u0099': {
                n5 = 2;
                break;
            }
            case '\u009a': {
                n5 = 226;
                break;
            }
            case '\u009b': {
                n5 = 141;
                break;
            }
            case '\u009c': {
                n5 = 47;
                break;
            }
            case '\u009d': {
                n5 = 195;
                break;
            }
            case '\u009e': {
                n5 = 217;
                break;
            }
            case '\u009f': {
                n5 = 150;
                break;
            }
            case '\u00a0': {
                n5 = 218;
                break;
            }
            case '\u00a1': {
                n5 = 200;
                break;
            }
            case '\u00a2': {
                n5 = 68;
                break;
            }
            case '\u00a3': {
                n5 = 22;
                break;
            }
            case '\u00a4': {
                n5 = 170;
                break;
            }
            case '\u00a5': {
                n5 = 173;
                break;
            }
            case '\u00a6': {
                n5 = 162;
                break;
            }
            case '\u00a7': {
                n5 = 84;
                break;
            }
            case '\u00a8': {
                n5 = 212;
                break;
            }
            case '\u00a9': {
                n5 = 202;
                break;
            }
            case '\u00aa': {
                n5 = 132;
                break;
            }
            case '\u00ab': {
                n5 = 97;
                break;
            }
            case '\u00ac': {
                n5 = 32;
                break;
            }
            case '\u00ad': {
                n5 = 241;
                break;
            }
            case '\u00ae': {
                n5 = 120;
                break;
            }
            case '\u00af': {
                n5 = 125;
                break;
            }
            case '\u00b0': {
                n5 = 56;
                break;
            }
            case '\u00b1': {
                n5 = 0;
                break;
            }
            case '\u00b2': {
                n5 = 39;
                break;
            }
            case '\u00b3': {
                n5 = 133;
                break;
            }
            case '\u00b4': {
                n5 = 242;
                break;
            }
            case '\u00b5': {
                n5 = 54;
                break;
            }
            case '\u00b6': {
                n5 = 79;
                break;
            }
            case '\u00b7': {
                n5 = 65;
                break;
            }
            case '\u00b8': {
                n5 = 63;
                break;
            }
            case '\u00b9': {
                n5 = 7;
                break;
            }
            case '\u00ba': {
                n5 = 160;
                break;
            }
            case '\u00bb': {
                n5 = 233;
                break;
            }
            case '\u00bc': {
                n5 = 156;
                break;
            }
            case '\u00bd': {
                n5 = 55;
                break;
            }
            case '\u00be': {
                n5 = 157;
                break;
            }
            case '\u00bf': {
                n5 = 66;
                break;
            }
            case '\u00c0': {
                n5 = 83;
                break;
            }
            case '\u00c1': {
                n5 = 163;
                break;
            }
            case '\u00c2': {
                n5 = 40;
                break;
            }
            case '\u00c3': {
                n5 = 255;
                break;
            }
            case '\u00c4': {
                n5 = 64;
                break;
            }
            case '\u00c5': {
                n5 = 10;
                break;
            }
            case '\u00c6': {
                n5 = 58;
                break;
            }
            case '\u00c7': {
                n5 = 228;
                break;
            }
            case '\u00c8': {
                n5 = 51;
                break;
            }
            case '\u00c9': {
                n5 = 16;
                break;
            }
            case '\u00ca': {
                n5 = 98;
                break;
            }
            case '\u00cb': {
                n5 = 207;
                break;
            }
            case '\u00cc': {
                n5 = 206;
                break;
            }
            case '\u00cd': {
                n5 = 166;
                break;
            }
            case '\u00ce': {
                n5 = 158;
                break;
            }
            case '\u00cf': {
                n5 = 14;
                break;
            }
            case '\u00d0': {
                n5 = 43;
                break;
            }
            case '\u00d1': {
                n5 = 213;
                break;
            }
            case '\u00d2': {
                n5 = 15;
                break;
            }
            case '\u00d3': {
                n5 = 27;
                break;
            }
            case '\u00d4': {
                n5 = 154;
                break;
            }
            case '\u00d5': {
                n5 = 191;
                break;
            }
            case '\u00d6': {
                n5 = 223;
                break;
            }
            case '\u00d7': {
                n5 = 142;
                break;
            }
            case '\u00d8': {
                n5 = 96;
                break;
            }
            case '\u00d9': {
                n5 = 128;
                break;
            }
            case '\u00da': {
                n5 = 194;
                break;
            }
            case '\u00db': {
                n5 = 220;
                break;
            }
            case '\u00dc': {
                n5 = 81;
                break;
            }
            case '\u00dd': {
                n5 = 129;
                break;
            }
            case '\u00de': {
                n5 = 251;
                break;
            }
            case '\u00df': {
                n5 = 199;
                break;
            }
            case '\u00e0': {
                n5 = 80;
                break;
            }
            case '\u00e1': {
                n5 = 247;
                break;
            }
            case '\u00e2': {
                n5 = 75;
                break;
            }
            case '\u00e3': {
                n5 = 176;
                break;
            }
            case '\u00e4': {
                n5 = 197;
                break;
            }
            case '\u00e5': {
                n5 = 69;
                break;
            }
            case '\u00e6': {
                n5 = 126;
                break;
            }
            case '\u00e7': {
                n5 = 76;
                break;
            }
            case '\u00e8': {
                n5 = 67;
                break;
            }
            case '\u00e9': {
                n5 = 232;
                break;
            }
            case '\u00ea': {
                n5 = 28;
                break;
            }
            case '\u00eb': {
                n5 = 89;
                break;
            }
            case '\u00ec': {
                n5 = 250;
                break;
            }
            case '\u00ed': {
                n5 = 139;
                break;
            }
            case '\u00ee': {
                n5 = 86;
                break;
            }
            case '\u00ef': {
                n5 = 149;
                break;
            }
            case '\u00f0': {
                n5 = 5;
                break;
            }
            case '\u00f1': {
                n5 = 45;
                break;
            }
            case '\u00f2': {
                n5 = 187;
                break;
            }
            case '\u00f3': {
                n5 = 122;
                break;
            }
            case '\u00f4': {
                n5 = 196;
                break;
            }
            case '\u00f5': {
                n5 = 46;
                break;
            }
            case '\u00f6': {
                n5 = 159;
                break;
            }
            case '\u00f7': {
                n5 = 112;
                break;
            }
            case '\u00f8': {
                n5 = 183;
                break;
            }
            case '\u00f9': {
                n5 = 37;
                break;
            }
            case '\u00fa': {
                n5 = 119;
                break;
            }
            case '\u00fb': {
                n5 = 113;
                break;
            }
            case '\u00fc': {
                n5 = 221;
                break;
            }
            case '\u00fd': {
                n5 = 144;
                break;
            }
            case '\u00fe': {
                n5 = 231;
                break;
            }
            case '\u00ff': {
                n5 = 165;
            }
            }
            int n6 = n5;
            int n7 = n2 ^ n3;
            n7 &= 0xFF;
            n7 -= n6;
            if (n7 < 0) {
                n7 += 256;
            }
            int n8 = n2 ^ n3;
            n8 &= 0xFFFF;
            n8 >>>= 8;
            n8 -= n6;
            if (n8 < 0) {
                n8 += 256;
            }
            int n9 = 0;
            int n10 = arrc.length;
            // Even and odd positions use separate rolling keys
            while (n9 < n10) {
                if (n9 % 2 == 0) {
                    arrc[n9] = (char)(arrc[n9] ^ n7);
                    n7 = n7 >>> 3 | n7 << 5;
                    n7 ^= arrc[n9];
                    n7 &= 255;
                } else {
                    arrc[n9] = (char)(arrc[n9] ^ n8);
                    n8 = n8 >>> 3 | n8 << 5;
                    n8 ^= arrc[n9];
                    n8 &= 255;
                }
                ++n9;
            }
            decodedStrings3[n4] = new String(arrc).intern();
        }
        return decodedStrings3[n4];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    static {
        String[] arrstring = new String[11];
        int count = 0;
        String data = "";
        int length = data.length();
        char chunk = '\r';
        int pos = -1;
        // Each chunk is prefixed by its length; a second pool follows the first
        block1:
        while (true) {
            int key = 50;
            pos++;
            String part = data.substring(pos, pos + chunk);
            int stage = -1;
            while (true) {
                char[] arrc = part.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 7;
                            break;
                        case 1:
                            mask = 74;
                            break;
                        case 2:
                            mask = 46;
                            break;
                        case 3:
                            mask = 91;
                            break;
                        case 4:
                            mask = 13;
                            break;
                        case 5:
                            mask = 48;
                            break;
                        default:
                            mask = 71;
                            break;
                    }
                    arrc[index] = (char) (arrc[index] ^ (key ^ mask));
                    index++;
                } while (index < arrc.length);
                String string4 = new String(arrc).intern();
                switch (stage) {
                    case 0:
                        arrstring[count++] = string4;
                        if ((pos += chunk) < length) {
                            chunk = data.charAt(pos);
                            break;
                        }
                        break block1;
                    default:
                        arrstring[count++] = string4;
                        if ((pos += chunk) < length) {
                            chunk = data.charAt(pos);
                            continue block1;
                        }
                        data = "";
                        length = data.length();
                        chunk = '\u0006';
                        pos = -1;
                        break;
                }
                key = 59;
                pos++;
                part = data.substring(pos, pos + chunk);
                stage = 0;
            }
        }
        encodedStrings2 = arrstring;
        decodedStrings3 = new String[11];
    }
}
