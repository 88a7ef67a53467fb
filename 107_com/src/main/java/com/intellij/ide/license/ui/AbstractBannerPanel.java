package com.intellij.ide.license.ui;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.cache.ReflectionHelper;
import com.intellij.ide.dialogs.ButtonBar;
import com.intellij.ide.dialogs.LicenseContext;
import com.intellij.ide.actions.dialog.ActionGroupEntry;
import com.intellij.ide.actions.dialog.Binder;
import com.intellij.ide.actions.dialog.LayoutUtil;
import com.intellij.ide.actions.dialog.RuntimeGuard;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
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
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class AbstractBannerPanel<T extends Binder> extends AbstractDialogPanel<T> {
    @NlsContexts.DialogTitle
    @Nullable
    private final String title;
    private JLabel label;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        String[] decoded = new String[17];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0005';
        int position = -1;
        int key = 34;
        boolean secondPart = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 72;
                        break;
                    }
                    case 1: {
                        mask = 38;
                        break;
                    }
                    case 2: {
                        mask = 85;
                        break;
                    }
                    case 3: {
                        mask = 2;
                        break;
                    }
                    case 4: {
                        mask = 3;
                        break;
                    }
                    case 5: {
                        mask = 13;
                        break;
                    }
                    default: {
                        mask = 54;
                    }
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            // the second block of packed strings uses a different chunk length and key
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '\u0006';
            position = -1;
            key = 119;
            secondPart = true;
        }
        encodedStrings = decoded;
        decodedStrings = new String[17];
    }

    AbstractBannerPanel(@NotNull Binder dialogState, long key) {
        this(dialogState, null, key ^ 0x24602250e935L);
    }

    AbstractBannerPanel(@NotNull Binder dialogState, @NlsContexts.DialogTitle @Nullable String title, long key) {
        super(dialogState, key ^ 0x523735477f28L);
        this.title = title;
        setLayout(new BorderLayout());
    }

    @NotNull
    static JBFont createBoldFont(short keyHigh, int keyMiddle, short keyLow) {
        return JBFont.regular().biggerOn(7.0F).asBold();
    }

    void setLabelVisible(short keyHigh, int keyMiddle, boolean visible, short keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            JLabel messageLabel = (JLabel) ReflectionHelper.field(6631417077931892280L, key).get(this);
            boolean shown = visible
                    && ((JLabel) ReflectionHelper.field(6631417077931892280L, key).get(this)).getText() != null;
            messageLabel.setVisible(shown);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    final void buildLayout(short keyHigh, int keyMiddle, short keyLow) {
        try {
            // members are resolved reflectively from keys derived from the caller's key
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long labelKey = key ^ 0x6087dec3db41L;
            long contentKey = key ^ 0x460b23e71608L;
            long wrapperKey = key ^ 0x2326c665a7f7L;
            Object[] labelArgs = ReflectionHelper.args((short) (labelKey >>> 48), (int) (labelKey << 16 >>> 32),
                    (short) (labelKey << 48 >>> 48));
            Method createLabel = ReflectionHelper.method(-1445368617706950291L, key);
            Object createdLabel;
            try {
                createdLabel = createLabel.invoke(this, labelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ReflectionHelper.field(-1445399789294360113L, key).set(this, createdLabel);
            add((JLabel) ReflectionHelper.field(-1445399789294360113L, key).get(this),
                    decode(1556587320 - 1581, 1556587320 - 1030, (int) key));
            Object[] contentArgs = ReflectionHelper.args(contentKey);
            Method createContent = ReflectionHelper.method(-1445263082751555894L, key);
            JPanel contentPanel;
            try {
                contentPanel = (JPanel) createContent.invoke(this, contentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            add(contentPanel, decode(1556587320 - 1582, -1556587320 - 18768, (int) key));
            Object[] wrapperArgs = ReflectionHelper.args(contentPanel, wrapperKey);
            Method createWrapper = ReflectionHelper.method(-1445226392374507621L, key);
            JPanel wrapperPanel;
            try {
                wrapperPanel = (JPanel) createWrapper.invoke(this, wrapperArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (keyMiddle >= 0 && wrapperPanel != null) {
                add(wrapperPanel, decode(1556587320 - 1583, -1556587320 - -3367, (int) key));
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    JLabel createMessageLabel(short keyHigh, int keyMiddle, short keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long fontKey = key ^ 0x20136a985823L;
            long insetKey = key ^ 0x201c00ac2e76L;
            JLabel messageLabel = new JLabel((String) ReflectionHelper.field(3508848284520913413L, key).get(this));
            Object[] fontArgs = ReflectionHelper.args((short) (fontKey >>> 48), (int) (fontKey << 16 >>> 32),
                    (short) (fontKey << 48 >>> 48));
            Method fontMethod = ReflectionHelper.method(4024812089366829756L, key);
            JBFont font;
            try {
                font = (JBFont) fontMethod.invoke(null, fontArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            messageLabel.setFont(font);
            Object[] insetArgs = ReflectionHelper.args((short) (insetKey >>> 48), (int) (insetKey << 16 >>> 32),
                    (short) (insetKey << 48 >>> 48));
            Method insetMethod = ReflectionHelper.method(3919937475132655180L, key);
            int leftInset;
            try {
                leftInset = (Integer) insetMethod.invoke(this, insetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            messageLabel.setBorder(JBUI.Borders.empty(24, leftInset, 20, 0));
            if (keyLow <= 0) {
                return messageLabel;
            }
            messageLabel.setVisible(false);
            return messageLabel;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    abstract JPanel createContentPanel(long key);

    protected boolean isCompact() {
        return false;
    }

    @Nullable
    JPanel createWrapperPanel(@Nullable JPanel panel, long key) {
        try {
            long panelKey = key ^ 0xcf7aa635106L;
            long listenerKey = key ^ 0x7fafe0cb48ceL;
            Object[] panelArgs = ReflectionHelper.args(panelKey);
            Method createPanel = ReflectionHelper.method(5398705219486786262L, key);
            JBPanel createdPanel;
            try {
                createdPanel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBPanel wrapper = createdPanel;
            Object dialogState = ReflectionHelper.field(5399219791188550809L, key).get(this);
            // the listener receives a pair of (error entry, info entry) and shows the first one present
            Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(5401480859940872416L, key).get(null),
                    ReflectionHelper.field(5369559642630726813L, key).get(null),
                    (Consumer<Pair>) pair -> {
                try {
                    long lambdaKey = 29907229217706L;
                    long bannerKey = lambdaKey ^ 0x3b8b3c29daa3L;
                    ActionGroupEntry errorEntry = (ActionGroupEntry) pair.first;
                    ActionGroupEntry infoEntry = (ActionGroupEntry) pair.second;
                    if (errorEntry != null) {
                        Object[] bannerArgs = ReflectionHelper.args(errorEntry, wrapper, bannerKey, panel,
                                ReflectionHelper.field(1256182880124320635L, lambdaKey).get(null),
                                EditorNotificationPanel.Status.Error);
                        Method update = ReflectionHelper.method(1701911344048642159L, lambdaKey);
                        try {
                            update.invoke(this, bannerArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return;
                    }
                    if (infoEntry != null) {
                        Object[] bannerArgs = ReflectionHelper.args(infoEntry, wrapper, bannerKey, panel,
                                ReflectionHelper.field(1233902315990384390L, lambdaKey).get(null),
                                EditorNotificationPanel.Status.Info);
                        Method update = ReflectionHelper.method(1701911344048642159L, lambdaKey);
                        try {
                            update.invoke(this, bannerArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return;
                    }
                    Object[] bannerArgs = ReflectionHelper.args(null, wrapper, bannerKey, panel, null, null);
                    Method update = ReflectionHelper.method(1701911344048642159L, lambdaKey);
                    try {
                        update.invoke(this, bannerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, listenerKey);
            Method subscribe = ReflectionHelper.method(5399125761393969912L, key);
            try {
                subscribe.invoke(dialogState, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            wrapper.setBorder(JBUI.Borders.empty(1));
            return wrapper;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void updateBanner(@NlsSafe @Nullable ActionGroupEntry entry, @NotNull JPanel panel, @Nullable long key,
            @Nullable JComponent component, @Nullable RuntimeGuard guard,
            @Nullable EditorNotificationPanel.Status status) {
        try {
            long gapKey = key ^ 0x69a3ef47d3f8L;
            long bannerKey = key ^ 0x2e3e3f986766L;
            panel.removeAll();
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            Object[] compactArgs = ReflectionHelper.noArgs();
            Method compactMethod = ReflectionHelper.method(-3657498641944011278L, key);
            boolean compact;
            try {
                compact = (Boolean) compactMethod.invoke(this, compactArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int computedGap;
            if (compact) {
                computedGap = 0;
            } else {
                Object[] gapArgs = ReflectionHelper.args((short) (gapKey >>> 48), (int) (gapKey << 16 >>> 32),
                        (short) (gapKey << 48 >>> 48));
                Method gapMethod = ReflectionHelper.method(-3753710833613538366L, key);
                try {
                    computedGap = (Integer) gapMethod.invoke(this, gapArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            int gap = computedGap;
            if (component != null) {
                component.setBorder(JBUI.Borders.empty(0, gap));
            }
            if (key < 0L) {
                return;
            }
            if (entry != null && guard != null && status != null) {
                int textWidth;
                switch (((int[]) ReflectionHelper.field(-3658034408915382502L, key).get(null))[((LicenseContext) ReflectionHelper
                        .field(-3759107402892738845L, key).get(this)).ordinal()]) {
                    case 1: {
                        textWidth = 450;
                        break;
                    }
                    case 2: {
                        textWidth = 320;
                        break;
                    }
                    default: {
                        throw new MatchException(null, null);
                    }
                }
                int bannerWidth;
                switch (((int[]) ReflectionHelper.field(-3658034408915382502L, key).get(null))[((LicenseContext) ReflectionHelper
                        .field(-3759107402892738845L, key).get(this)).ordinal()]) {
                    case 1: {
                        bannerWidth = 660;
                        break;
                    }
                    case 2: {
                        bannerWidth = 480;
                        break;
                    }
                    default: {
                        throw new MatchException(null, null);
                    }
                }
                int scale = JBUI.scale(bannerWidth);
                Object[] textArgs = ReflectionHelper.noArgs();
                Method textMethod = ReflectionHelper.method(-3657942352085130973L, key);
                String text;
                try {
                    text = (String) textMethod.invoke(entry, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                String html = HtmlChunk.raw(text)
                        .wrapWith(HtmlChunk.div(decode(1844417040 + 10679, -1844417040 - 16060, (int) key) + textWidth
                        + decode(1844417040 + 10672, -1844417040 - 19467, (int) key))).wrapWith(HtmlChunk.html())
                        .toString();
                InlineBanner banner = new StatusBanner(this, html, status);
                Object[] actionsArgs = ReflectionHelper.noArgs();
                Method actionsMethod = ReflectionHelper.method(-3657858198727748213L, key);
                LayoutUtil[] actions;
                try {
                    actions = (LayoutUtil[]) actionsMethod.invoke(entry, actionsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int actionCount = actions.length;
                for (int index = 0; index < actionCount; index++) {
                    LayoutUtil action = actions[index];
                    Object[] actionTextArgs = ReflectionHelper.noArgs();
                    Method actionTextMethod = ReflectionHelper.method(-3657830125523434291L, key);
                    String actionText;
                    try {
                        actionText = (String) actionTextMethod.invoke(action, actionTextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    banner.addAction(actionText, () -> {
                        try {
                            long lambdaKey = 104524426730762L;
                            long buttonBarKey = lambdaKey ^ 0x3fe12ab8e6d4L;
                            Object[] handlerArgs = ReflectionHelper.noArgs();
                            Method handlerMethod = ReflectionHelper.method(6430661683410862148L, lambdaKey);
                            Object handler;
                            try {
                                handler = handlerMethod.invoke(action, handlerArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object dialogState = ReflectionHelper.field(6905870346734039458L, lambdaKey).get(this);
                            Object[] buttonBarArgs = ReflectionHelper.args(buttonBarKey,
                                    ReflectionHelper.field(6890927871441977421L, lambdaKey).get(null));
                            Method buttonBarMethod = ReflectionHelper.method(6891539288838412029L, lambdaKey);
                            Object buttonBar;
                            try {
                                buttonBar = buttonBarMethod.invoke(dialogState, buttonBarArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] performArgs = ReflectionHelper.args((ButtonBar) buttonBar);
                            Method performMethod = ReflectionHelper.method(6696896737009038695L, lambdaKey);
                            try {
                                performMethod.invoke(handler, performArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    });
                }
                Object[] bannerArgs = ReflectionHelper.args(bannerKey, banner);
                Method bannerMethod = ReflectionHelper.method(-3758754065101146859L, key);
                try {
                    bannerMethod.invoke(null, bannerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] closableArgs = ReflectionHelper.noArgs();
                Method closableMethod = ReflectionHelper.method(-3657166192671604454L, key);
                boolean closable;
                try {
                    closable = (Boolean) closableMethod.invoke(entry, closableArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (closable) {
                    banner.setCloseAction(() -> {
                        try {
                            long lambdaKey = 130451789877391L;
                            long dismissKey = lambdaKey ^ 0x39f4e68cd8f8L;
                            Object dialogState = ReflectionHelper.field(-7902764252262843353L, lambdaKey).get(this);
                            Object[] dismissArgs = ReflectionHelper.args(guard, dismissKey, null);
                            Method dismissMethod = ReflectionHelper.method(-7916607696794869440L, lambdaKey);
                            try {
                                dismissMethod.invoke(dialogState, dismissArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    });
                }
                banner.showCloseButton(closable);
                horizontalGroup.addComponent(banner, scale, scale, scale);
                verticalGroup.addComponent(banner);
                if (component != null) {
                    Object[] alignArgs = ReflectionHelper.noArgs();
                    Method alignMethod = ReflectionHelper.method(-3657116484495405021L, key);
                    boolean alignWithPanel;
                    try {
                        alignWithPanel = (Boolean) alignMethod.invoke(this, alignArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (alignWithPanel) {
                        // keep the component below the banner panel, whose height changes with its content
                        component.setBorder(JBUI.Borders.empty(JBInsets.create(() -> new Insets(panel.getHeight(),
                                gap, 0, gap), new Insets(0, 0, 0, 0))));
                    }
                }
                boolean announcing = AccessibleAnnouncerUtil.isAnnouncingAvailable();
                if (announcing) {
                    AccessibleAnnouncerUtil.announce(banner,
                            IdeBundle.message(decode(1844417040 + 10673, 1844417040 + 22987, (int) key),
                            new Object[0]) + decode(1844417040 + 10674, 1844417040 + 14925, (int) key) + text,
                            false);
                }
            }
            revalidate();
            repaint();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static String decode(int index, int seed, int key) {
        int slot = (index ^ key ^ 0x72cd) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int offset;
            switch (chars[0] & 0xff) {
                case 0: {
                    offset = 192;
                    break;
                }
                case 1: {
                    offset = 82;
                    break;
                }
                case 2: {
                    offset = 11;
                    break;
                }
                case 3: {
                    offset = 191;
                    break;
                }
                case 4: {
                    offset = 187;
                    break;
                }
                case 5: {
                    offset = 28;
                    break;
                }
                case 6: {
                    offset = 143;
                    break;
                }
                case 7: {
                    offset = 9;
                    break;
                }
                case 8: {
                    offset = 118;
                    break;
                }
                case 9: {
                    offset = 73;
                    break;
                }
                case 10: {
                    offset = 41;
                    break;
                }
                case 11: {
                    offset = 220;
                    break;
                }
                case 12: {
                    offset = 232;
                    break;
                }
                case 13: {
                    offset = 91;
                    break;
                }
                case 14: {
                    offset = 100;
                    break;
                }
                case 15: {
                    offset = 180;
                    break;
                }
                case 16: {
                    offset = 144;
                    break;
                }
                case 17: {
                    offset = 243;
                    break;
                }
                case 18: {
                    offset = 61;
                    break;
                }
                case 19: {
                    offset = 241;
                    break;
                }
                case 20: {
                    offset = 37;
                    break;
                }
                case 21: {
                    offset = 156;
                    break;
                }
                case 22: {
                    offset = 193;
                    break;
                }
                case 23: {
                    offset = 137;
                    break;
                }
                case 24: {
                    offset = 132;
                    break;
                }
                case 25: {
                    offset = 248;
                    break;
                }
                case 26: {
                    offset = 231;
                    break;
                }
                case 27: {
                    offset = 149;
                    break;
                }
                case 28: {
                    offset = 29;
                    break;
                }
                case 29: {
                    offset = 108;
                    break;
                }
                case 30: {
                    offset = 176;
                    break;
                }
                case 31: {
                    offset = 24;
                    break;
                }
                case 32: {
                    offset = 33;
                    break;
                }
                case 33: {
                    offset = 150;
                    break;
                }
                case 34: {
                    offset = 196;
                    break;
                }
                case 35: {
                    offset = 51;
                    break;
                }
                case 36: {
                    offset = 165;
                    break;
                }
                case 37: {
                    offset = 60;
                    break;
                }
                case 38: {
                    offset = 171;
                    break;
                }
                case 39: {
                    offset = 227;
                    break;
                }
                case 40: {
                    offset = 26;
                    break;
                }
                case 41: {
                    offset = 120;
                    break;
                }
                case 42: {
                    offset = 174;
                    break;
                }
                case 43: {
                    offset = 184;
                    break;
                }
                case 44: {
                    offset = 70;
                    break;
                }
                case 45: {
                    offset = 217;
                    break;
                }
                case 46: {
                    offset = 169;
                    break;
                }
                case 47: {
                    offset = 85;
                    break;
                }
                case 48: {
                    offset = 22;
                    break;
                }
                case 49: {
                    offset = 207;
                    break;
                }
                case 50: {
                    offset = 222;
                    break;
                }
                case 51: {
                    offset = 145;
                    break;
                }
                case 52: {
                    offset = 224;
                    break;
                }
                case 53: {
                    offset = 204;
                    break;
                }
                case 54: {
                    offset = 47;
                    break;
                }
                case 55: {
                    offset = 57;
                    break;
                }
                case 56: {
                    offset = 164;
                    break;
                }
                case 57: {
                    offset = 1;
                    break;
                }
                case 58: {
                    offset = 199;
                    break;
                }
                case 59: {
                    offset = 71;
                    break;
                }
                case 60: {
                    offset = 6;
                    break;
                }
                case 61: {
                    offset = 68;
                    break;
                }
                case 62: {
                    offset = 16;
                    break;
                }
                case 63: {
                    offset = 19;
                    break;
                }
                case 64: {
                    offset = 213;
                    break;
                }
                case 65: {
                    offset = 126;
                    break;
                }
                case 66: {
                    offset = 210;
                    break;
                }
                case 67: {
                    offset = 32;
                    break;
                }
                case 68: {
                    offset = 140;
                    break;
                }
                case 69: {
                    offset = 167;
                    break;
                }
                case 70: {
                    offset = 103;
                    break;
                }
                case 71: {
                    offset = 186;
                    break;
                }
                case 72: {
                    offset = 249;
                    break;
                }
                case 73: {
                    offset = 4;
                    break;
                }
                case 74: {
                    offset = 203;
                    break;
                }
                case 75: {
                    offset = 87;
                    break;
                }
                case 76: {
                    offset = 45;
                    break;
                }
                case 77: {
                    offset = 97;
                    break;
                }
                case 78: {
                    offset = 53;
                    break;
                }
                case 79: {
                    offset = 146;
                    break;
                }
                case 80: {
                    offset = 15;
                    break;
                }
                case 81: {
                    offset = 139;
                    break;
                }
                case 82: {
                    offset = 173;
                    break;
                }
                case 83: {
                    offset = 123;
                    break;
                }
                case 84: {
                    offset = 153;
                    break;
                }
                case 85: {
                    offset = 195;
                    break;
                }
                case 86: {
                    offset = 42;
                    break;
                }
                case 87: {
                    offset = 205;
                    break;
                }
                case 88: {
                    offset = 214;
                    break;
                }
                case 89: {
                    offset = 183;
                    break;
                }
                case 90: {
                    offset = 99;
                    break;
                }
                case 91: {
                    offset = 225;
                    break;
                }
                case 92: {
                    offset = 209;
                    break;
                }
                case 93: {
                    offset = 226;
                    break;
                }
                case 94: {
                    offset = 77;
                    break;
                }
                case 95: {
                    offset = 127;
                    break;
                }
                case 96: {
                    offset = 89;
                    break;
                }
                case 97: {
                    offset = 247;
                    break;
                }
                case 98: {
                    offset = 30;
                    break;
                }
                case 99: {
                    offset = 151;
                    break;
                }
                case 100: {
                    offset = 202;
                    break;
                }
                case 101: {
                    offset = 112;
                    break;
                }
                case 102: {
                    offset = 8;
                    break;
                }
                case 103: {
                    offset = 121;
                    break;
                }
                case 104: {
                    offset = 81;
                    break;
                }
                case 105: {
                    offset = 188;
                    break;
                }
                case 106: {
                    offset = 152;
                    break;
                }
                case 107: {
                    offset = 245;
                    break;
                }
                case 108: {
                    offset = 238;
                    break;
                }
                case 109: {
                    offset = 211;
                    break;
                }
                case 110: {
                    offset = 155;
                    break;
                }
                case 111: {
                    offset = 230;
                    break;
                }
                case 112: {
                    offset = 58;
                    break;
                }
                case 113: {
                    offset = 133;
                    break;
                }
                case 114: {
                    offset = 236;
                    break;
                }
                case 115: {
                    offset = 10;
                    break;
                }
                case 116: {
                    offset = 161;
                    break;
                }
                case 117: {
                    offset = 12;
                    break;
                }
                case 118: {
                    offset = 147;
                    break;
                }
                case 119: {
                    offset = 239;
                    break;
                }
                case 120: {
                    offset = 101;
                    break;
                }
                case 121: {
                    offset = 218;
                    break;
                }
                case 122: {
                    offset = 69;
                    break;
                }
                case 123: {
                    offset = 96;
                    break;
                }
                case 124: {
                    offset = 240;
                    break;
                }
                case 125: {
                    offset = 117;
                    break;
                }
                case 126: {
                    offset = 221;
                    break;
                }
                case 127: {
                    offset = 67;
                    break;
                }
                case 128: {
                    offset = 141;
                    break;
                }
                case 129: {
                    offset = 177;
                    break;
                }
                case 130: {
                    offset = 74;
                    break;
                }
                case 131: {
                    offset = 50;
                    break;
                }
                case 132: {
                    offset = 84;
                    break;
                }
                case 133: {
                    offset = 122;
                    break;
                }
                case 134: {
                    offset = 104;
                    break;
                }
                case 135: {
                    offset = 23;
                    break;
                }
                case 136: {
                    offset = 54;
                    break;
                }
                case 137: {
                    offset = 76;
                    break;
                }
                case 138: {
                    offset = 92;
                    break;
                }
                case 139: {
                    offset = 65;
                    break;
                }
                case 140: {
                    offset = 107;
                    break;
                }
                case 141: {
                    offset = 72;
                    break;
                }
                case 142: {
                    offset = 102;
                    break;
                }
                case 143: {
                    offset = 20;
                    break;
                }
                case 144: {
                    offset = 0;
                    break;
                }
                case 145: {
                    offset = 175;
                    break;
                }
                case 146: {
                    offset = 233;
                    break;
                }
                case 147: {
                    offset = 235;
                    break;
                }
                case 148: {
                    offset = 56;
                    break;
                }
                case 149: {
                    offset = 38;
                    break;
                }
                case 150: {
                    offset = 159;
                    break;
                }
                case 151: {
                    offset = 105;
                    break;
                }
                case 152: {
                    offset = 197;
                    break;
                }
                case 153: {
                    offset = 251;
                    break;
                }
                case 154: {
                    offset = 163;
                    break;
                }
                case 155: {
                    offset = 52;
                    break;
                }
                case 156: {
                    offset = 106;
                    break;
                }
                case 157: {
                    offset = 200;
                    break;
                }
                case 158: {
                    offset = 55;
                    break;
                }
                case 159: {
                    offset = 94;
                    break;
                }
                case 160: {
                    offset = 124;
                    break;
                }
                case 161: {
                    offset = 154;
                    break;
                }
                case 162: {
                    offset = 86;
                    break;
                }
                case 163: {
                    offset = 25;
                    break;
                }
                case 164: {
                    offset = 46;
                    break;
                }
                case 165: {
                    offset = 185;
                    break;
                }
                case 166: {
                    offset = 27;
                    break;
                }
                case 167: {
                    offset = 31;
                    break;
                }
                case 168: {
                    offset = 39;
                    break;
                }
                case 169: {
                    offset = 63;
                    break;
                }
                case 170: {
                    offset = 148;
                    break;
                }
                case 171: {
                    offset = 253;
                    break;
                }
                case 172: {
                    offset = 109;
                    break;
                }
                case 173: {
                    offset = 7;
                    break;
                }
                case 174: {
                    offset = 83;
                    break;
                }
                case 175: {
                    offset = 162;
                    break;
                }
                case 176: {
                    offset = 131;
                    break;
                }
                case 177: {
                    offset = 119;
                    break;
                }
                case 178: {
                    offset = 14;
                    break;
                }
                case 179: {
                    offset = 43;
                    break;
                }
                case 180: {
                    offset = 244;
                    break;
                }
                case 181: {
                    offset = 237;
                    break;
                }
                case 182: {
                    offset = 75;
                    break;
                }
                case 183: {
                    offset = 125;
                    break;
                }
                case 184: {
                    offset = 229;
                    break;
                }
                case 185: {
                    offset = 189;
                    break;
                }
                case 186: {
                    offset = 168;
                    break;
                }
                case 187: {
                    offset = 219;
                    break;
                }
                case 188: {
                    offset = 234;
                    break;
                }
                case 189: {
                    offset = 254;
                    break;
                }
                case 190: {
                    offset = 208;
                    break;
                }
                case 191: {
                    offset = 223;
                    break;
                }
                case 192: {
                    offset = 98;
                    break;
                }
                case 193: {
                    offset = 179;
                    break;
                }
                case 194: {
                    offset = 17;
                    break;
                }
                case 195: {
                    offset = 78;
                    break;
                }
                case 196: {
                    offset = 34;
                    break;
                }
                case 197: {
                    offset = 228;
                    break;
                }
                case 198: {
                    offset = 48;
                    break;
                }
                case 199: {
                    offset = 242;
                    break;
                }
                case 200: {
                    offset = 21;
                    break;
                }
                case 201: {
                    offset = 66;
                    break;
                }
                case 202: {
                    offset = 88;
                    break;
                }
                case 203: {
                    offset = 36;
                    break;
                }
                case 204: {
                    offset = 212;
                    break;
                }
                case 205: {
                    offset = 166;
                    break;
                }
                case 206: {
                    offset = 62;
                    break;
                }
                case 207: {
                    offset = 93;
                    break;
                }
                case 208: {
                    offset = 95;
                    break;
                }
                case 209: {
                    offset = 115;
                    break;
                }
                case 210: {
                    offset = 128;
                    break;
                }
                case 211: {
                    offset = 138;
                    break;
                }
                case 212: {
                    offset = 198;
                    break;
                }
                case 213: {
                    offset = 59;
                    break;
                }
                case 214: {
                    offset = 190;
                    break;
                }
                case 215: {
                    offset = 113;
                    break;
                }
                case 216: {
                    offset = 160;
                    break;
                }
                case 217: {
                    offset = 142;
                    break;
                }
                case 218: {
                    offset = 136;
                    break;
                }
                case 219: {
                    offset = 49;
                    break;
                }
                case 220: {
                    offset = 182;
                    break;
                }
                case 221: {
                    offset = 64;
                    break;
                }
                case 222: {
                    offset = 44;
                    break;
                }
                case 223: {
                    offset = 215;
                    break;
                }
                case 224: {
                    offset = 80;
                    break;
                }
                case 225: {
                    offset = 135;
                    break;
                }
                case 226: {
                    offset = 5;
                    break;
                }
                case 227: {
                    offset = 255;
                    break;
                }
                case 228: {
                    offset = 201;
                    break;
                }
                case 229: {
                    offset = 13;
                    break;
                }
                case 230: {
                    offset = 134;
                    break;
                }
                case 231: {
                    offset = 35;
                    break;
                }
                case 232: {
                    offset = 110;
                    break;
                }
                case 233: {
                    offset = 246;
                    break;
                }
                case 234: {
                    offset = 170;
                    break;
                }
                case 235: {
                    offset = 79;
                    break;
                }
                case 236: {
                    offset = 130;
                    break;
                }
                case 237: {
                    offset = 181;
                    break;
                }
                case 238: {
                    offset = 158;
                    break;
                }
                case 239: {
                    offset = 18;
                    break;
                }
                case 240: {
                    offset = 2;
                    break;
                }
                case 241: {
                    offset = 216;
                    break;
                }
                case 242: {
                    offset = 90;
                    break;
                }
                case 243: {
                    offset = 157;
                    break;
                }
                case 244: {
                    offset = 114;
                    break;
                }
                case 245: {
                    offset = 206;
                    break;
                }
                case 246: {
                    offset = 250;
                    break;
                }
                case 247: {
                    offset = 252;
                    break;
                }
                case 248: {
                    offset = 178;
                    break;
                }
                case 249: {
                    offset = 172;
                    break;
                }
                case 250: {
                    offset = 129;
                    break;
                }
                case 251: {
                    offset = 3;
                    break;
                }
                case 252: {
                    offset = 194;
                    break;
                }
                case 253: {
                    offset = 40;
                    break;
                }
                case 254: {
                    offset = 116;
                    break;
                }
                default: {
                    offset = 111;
                }
            }
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // even and odd positions use separate rolling keys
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
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
