package com.intellij.ide.remote.ui;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.remote.ProjectContext;
import com.intellij.ide.dialogs.ActionHandler;
import com.intellij.ide.dialogs.ActionRegistry;
import com.intellij.ide.codeWithMe.action.BannerAction;
import com.intellij.ide.codeWithMe.action.Handler;
import com.intellij.ide.codeWithMe.action.Item;
import com.intellij.ide.codeWithMe.action.MenuGroup;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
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

abstract class NotificationBanner<T extends Item> extends LicenseBasePanel<T> {
    private final @NlsContexts.DialogTitle @Nullable String title;
    private JLabel label;

    NotificationBanner(@NotNull long key, @NotNull Item item) {
        long mixedKey = key ^ 0x6eda3d8d4861L;
        int keyHigh = (int) (mixedKey >>> 48);
        int keyMid = (int) (mixedKey << 16 >>> 32);
        int keyLow = (int) (mixedKey << 48 >>> 48);
        if (item == null) {
            fail(0);
        }
        this(item, (char) keyHigh, null, keyMid, (short) keyLow);
    }

    NotificationBanner(@NotNull Item item, @NlsContexts.DialogTitle @Nullable char keyHigh,
            @NlsContexts.DialogTitle @Nullable String title, int keyMid, short keyLow) {
        long key = ((long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0x2a0383089f16L;
        if (item == null) {
            fail(1);
        }
        super(key, item);
        this.title = title;
        this.setLayout(new BorderLayout());
    }

    @NotNull
    static JBFont createBoldFont(long key) {
        try {
            try {
                JBFont font = JBFont.regular().biggerOn(7.0F).asBold();
                if (key >= 0L && font == null) {
                    Object[] args = ReflectionBridge.packArgs(2);
                    Method method = ReflectionBridge.findMethod(3423747072941938985L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return font;
            } catch (MatchException e) {
                throw wrap(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    void setLabelVisible(long key, boolean visible) {
        try {
            JLabel titleLabel = (JLabel) ReflectionBridge.findField(-6302428619550014433L, key).get(this);
            boolean shown = visible
                    && ((JLabel) ReflectionBridge.findField(-6302428619550014433L, key).get(this)).getText() != null;
            titleLabel.setVisible(shown);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    final void buildUi(long key) {
        try {
            long labelKey = key ^ 0x2abbc9e410bdL;
            long contentKey = key ^ 0x6a2f2bca656dL;
            long footerKey = key ^ 0xcee604803L;
            Object[] labelArgs = ReflectionBridge.packArgs(labelKey);
            Method labelFactory = ReflectionBridge.findMethod(3808151759984356998L, key);
            Object createdLabel;
            try {
                createdLabel = labelFactory.invoke(this, labelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ReflectionBridge.findField(3808084523566946383L, key).set(this, createdLabel);
            this.add((JLabel) ReflectionBridge.findField(3808084523566946383L, key).get(this),
                    decodeString(-545775480 + -(char) -24038, 545906550 - (char) -3184, (int) key));
            Object[] contentArgs = ReflectionBridge.packArgs(contentKey);
            Method contentFactory = ReflectionBridge.findMethod(3808248012632475338L, key);
            JPanel createdContent;
            try {
                createdContent = (JPanel) contentFactory.invoke(this, contentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JPanel contentPanel = createdContent;
            this.add(contentPanel, decodeString(-545775480 + -(char) -24039, 545775480 + (char) -7016, (int) key));
            Object[] footerArgs = ReflectionBridge.packArgs(contentPanel, footerKey);
            Method footerFactory = ReflectionBridge.findMethod(3808321532020170679L, key);
            JPanel footerPanel;
            try {
                footerPanel = (JPanel) footerFactory.invoke(this, footerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                if (key > 0L && footerPanel != null) {
                    this.add(footerPanel,
                            decodeString(-545775480 + -(char) -24036, -545775480 + -(char) -23370, (int) key));
                }
            } catch (MatchException e) {
                throw wrap(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    JLabel createTitleLabel(long key) {
        try {
            long fontKey = key ^ 0x71a717730be2L;
            long insetKey = key ^ 0x4f21e2a55863L;
            int insetKeyHigh = (int) (insetKey >>> 48);
            int insetKeyMid = (int) (insetKey << 16 >>> 32);
            int insetKeyLow = (int) (insetKey << 48 >>> 48);
            ProjectContext[] contexts = BasePanel.currentContexts();
            JLabel titleLabel = new JLabel((String) ReflectionBridge.findField(2623335270103408189L, key).get(this));
            Object[] fontArgs = ReflectionBridge.packArgs(fontKey);
            Method fontFactory = ReflectionBridge.findMethod(2534176300959831027L, key);
            JBFont font;
            try {
                font = (JBFont) fontFactory.invoke(null, fontArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            titleLabel.setFont(font);
            Object[] insetArgs = ReflectionBridge.packArgs((char) insetKeyHigh, insetKeyMid, (short) insetKeyLow);
            Method insetMethod = ReflectionBridge.findMethod(2513802022678356191L, key);
            int inset;
            try {
                inset = (Integer) insetMethod.invoke(this, insetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            titleLabel.setBorder(JBUI.Borders.empty(24, inset, 20, 0));
            if (key <= 0L) {
                return titleLabel;
            }
            int argument = 0;
            if (contexts == null) {
                titleLabel.setVisible(false);
                if (titleLabel != null) {
                    return titleLabel;
                }
                argument = 3;
            }
            Object[] checkArgs = ReflectionBridge.packArgs(argument);
            Method checkMethod = ReflectionBridge.findMethod(2621629851044401867L, key);
            try {
                checkMethod.invoke(null, checkArgs);
                return titleLabel;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    abstract JPanel createContentPanel(long key);

    protected boolean isBannerEnabled() {
        return false;
    }

    @Nullable
    JPanel createBorderedPanel(@Nullable JPanel content, long key) {
        try {
            long holderKey = key ^ 0x7674305ea77dL;
            long listenerKey = key ^ 0x7d2fc0d9c6beL;
            int listenerKeyHigh = (int) (listenerKey >>> 48);
            int listenerKeyMid = (int) (listenerKey << 16 >>> 32);
            int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
            Object[] holderArgs = ReflectionBridge.packArgs(holderKey);
            Method holderFactory = ReflectionBridge.findMethod(8817506953961999510L, key);
            JBPanel createdHolder;
            try {
                createdHolder = (JBPanel) holderFactory.invoke(null, holderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBPanel bannerHolder = createdHolder;
            Object source = ReflectionBridge.findField(8816997682142783391L, key).get(this);
            Object[] listenerArgs = ReflectionBridge.packArgs(
                    ReflectionBridge.findField(8843824689463050046L, key).get(null), (char) listenerKeyHigh,
                    ReflectionBridge.findField(8841824658676032634L, key).get(null),
                    (Consumer<Pair>) pair -> {
                        try {
                            long pairKey = 54742397865259L;
                            long bannerKey = pairKey ^ 0x49bf62f277c5L;
                            int bannerKeyHigh = (int) (bannerKey >>> 48);
                            int bannerKeyMid = (int) (bannerKey << 16 >>> 32);
                            int bannerKeyLow = (int) (bannerKey << 48 >>> 48);
                            ProjectContext[] contexts = BasePanel.currentContexts();
                            MenuGroup first = (MenuGroup) pair.first;
                            MenuGroup second = (MenuGroup) pair.second;
                            MenuGroup current = first;
                            if (contexts == null) {
                                if (current != null) {
                                    Object[] errorArgs = ReflectionBridge.packArgs(first, bannerHolder,
                                            (char) bannerKeyHigh, bannerKeyMid, (short) bannerKeyLow, content,
                                            ReflectionBridge.findField(-3506983925702685999L, pairKey).get(null),
                                            EditorNotificationPanel.Status.Error);
                                    Method errorMethod = ReflectionBridge.findMethod(-3949474459305524177L, pairKey);
                                    try {
                                        errorMethod.invoke(this, errorArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    return;
                                }
                                current = second;
                            }
                            if (current != null) {
                                Object[] infoArgs = ReflectionBridge.packArgs(second, bannerHolder,
                                        (char) bannerKeyHigh, bannerKeyMid, (short) bannerKeyLow, content,
                                        ReflectionBridge.findField(-3505107074066017899L, pairKey).get(null),
                                        EditorNotificationPanel.Status.Info);
                                Method infoMethod = ReflectionBridge.findMethod(-3949474459305524177L, pairKey);
                                try {
                                    infoMethod.invoke(this, infoArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (contexts == null) {
                                    return;
                                }
                            }
                            Object[] clearArgs = ReflectionBridge.packArgs(null, bannerHolder, (char) bannerKeyHigh,
                                    bannerKeyMid, (short) bannerKeyLow, content, null, null);
                            Method clearMethod = ReflectionBridge.findMethod(-3949474459305524177L, pairKey);
                            try {
                                clearMethod.invoke(this, clearArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    }, listenerKeyMid, (short) listenerKeyLow);
            Method subscribe = ReflectionBridge.findMethod(8817450689179653675L, key);
            try {
                subscribe.invoke(source, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            bannerHolder.setBorder(JBUI.Borders.empty(1));
            return bannerHolder;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void addBanner(@NlsSafe @Nullable MenuGroup group, @NotNull JPanel panel, @Nullable char keyHigh,
                           @Nullable int keyMid, @Nullable short keyLow, @Nullable JComponent component,
                           @Nullable Handler handler, @Nullable EditorNotificationPanel.Status status) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long insetKey = key ^ 0xf2823e9c2f7L;
            int insetKeyHigh = (int) (insetKey >>> 48);
            int insetKeyMid = (int) (insetKey << 16 >>> 32);
            int insetKeyLow = (int) (insetKey << 48 >>> 48);
            long registerKey = key ^ 0x6b98ad1bcf3dL;
            int registerKeyHigh = (int) (registerKey >>> 48);
            int registerKeyMid = (int) (registerKey << 16 >>> 32);
            int registerKeyLow = (int) (registerKey << 48 >>> 48);
            ProjectContext[] contexts = BasePanel.currentContexts();
            if (contexts == null && panel == null) {
                Object[] checkArgs = ReflectionBridge.packArgs(4);
                Method checkMethod = ReflectionBridge.findMethod(-4686656784004069281L, key);
                try {
                    checkMethod.invoke(null, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            panel.removeAll();
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);

            boolean withoutInset = false;
            if (keyLow <= 0 && contexts == null) {
                Object[] enabledArgs = ReflectionBridge.emptyArgs();
                Method enabledMethod = ReflectionBridge.findMethod(-4687577614814384513L, key);
                try {
                    withoutInset = (Boolean) enabledMethod.invoke(this, enabledArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            int inset;
            if (withoutInset) {
                inset = 0;
            } else {
                Object[] insetArgs = keyLow > 0
                        ? contexts
                        : ReflectionBridge.packArgs((char) insetKeyHigh, insetKeyMid, (short) insetKeyLow);
                Method insetMethod = ReflectionBridge.findMethod(-5154772644877665717L, key);
                try {
                    inset = (Integer) insetMethod.invoke(this, insetArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            int bannerInset = inset;

            try {
                if (contexts != null || component != null) {
                    component.setBorder(JBUI.Borders.empty(0, bannerInset));
                }
            } catch (MatchException e) {
                throw wrap(e);
            }

            if (keyMid <= 0) {
                return;
            }
            if (group != null && handler != null) {
                if (keyLow >= 0) {
                    return;
                }
                if (status != null) {
                    int maxWidth;
                    switch (((int[]) ReflectionBridge.findField(-4687676157236566371L, key).get(null))[
                            ((ActionHandler) ReflectionBridge.findField(-5155257028726627799L, key).get(this)).ordinal()]) {
                        case 1:
                            maxWidth = 450;
                            break;
                        case 2:
                            maxWidth = 320;
                            break;
                        default:
                            throw wrap(new MatchException(null, null));
                    }
                    int bannerWidth;
                    switch (((int[]) ReflectionBridge.findField(-4687676157236566371L, key).get(null))[
                            ((ActionHandler) ReflectionBridge.findField(-5155257028726627799L, key).get(this)).ordinal()]) {
                        case 1:
                            bannerWidth = 660;
                            break;
                        case 2:
                            bannerWidth = 480;
                            break;
                        default:
                            throw wrap(new MatchException(null, null));
                    }
                    int scale = JBUI.scale(bannerWidth);
                    Object[] messageArgs = ReflectionBridge.emptyArgs();
                    Method messageMethod = ReflectionBridge.findMethod(-4687460569382373939L, key);
                    String message;
                    try {
                        message = (String) messageMethod.invoke(group, messageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    String html = HtmlChunk.raw(message)
                            .wrapWith(HtmlChunk.div(decodeString(-673175520 - 13276, 673175520 + (char) -29111, (int) key)
                                    + maxWidth
                                    + decodeString(-673175520 - 13277, 673175520 + (char) -24894, (int) key)))
                            .wrapWith(HtmlChunk.html())
                            .toString();
                    InlineBanner banner = new BannerPanel(this, html, status);
                    Object[] actionsArgs = ReflectionBridge.emptyArgs();
                    Method actionsMethod = ReflectionBridge.findMethod(-4687530957324637244L, key);
                    BannerAction[] actions;
                    try {
                        actions = (BannerAction[]) actionsMethod.invoke(group, actionsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    int actionCount = actions.length;
                    int index = 0;
                    boolean registerBanner = true;
                    while (index < actionCount) {
                        BannerAction action = actions[index];
                        Object[] textArgs = ReflectionBridge.emptyArgs();
                        Method textMethod = ReflectionBridge.findMethod(-4687299326764097741L, key);
                        String actionText;
                        try {
                            actionText = (String) textMethod.invoke(action, textArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        banner.addAction(actionText, () -> {
                            try {
                                long actionKey = 12094242998688L;
                                long registryKey = actionKey ^ 0x64c121251f13L;
                                Object[] targetArgs = ReflectionBridge.emptyArgs();
                                Method targetMethod = ReflectionBridge.findMethod(-3622211353741572493L, actionKey);
                                Object target;
                                try {
                                    target = targetMethod.invoke(action, targetArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object registrySource = ReflectionBridge.findField(-3803188065773971717L, actionKey).get(this);
                                Object[] registryArgs = ReflectionBridge.packArgs(
                                        ReflectionBridge.findField(-3763377512689988346L, actionKey).get(null), registryKey);
                                Method registryMethod = ReflectionBridge.findMethod(-3763733725081539866L, actionKey);
                                Object registry;
                                try {
                                    registry = registryMethod.invoke(registrySource, registryArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] runArgs = ReflectionBridge.packArgs((ActionRegistry) registry);
                                Method runMethod = ReflectionBridge.findMethod(-3975460137262518488L, actionKey);
                                try {
                                    runMethod.invoke(target, runArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        });
                        index++;
                        if (contexts != null) {
                            registerBanner = false;
                            break;
                        }
                    }
                    if (registerBanner) {
                        Object[] registerArgs = ReflectionBridge.packArgs(banner, (char) registerKeyHigh, registerKeyMid,
                                (short) registerKeyLow);
                        Method registerMethod = ReflectionBridge.findMethod(-5155031391648153418L, key);
                        try {
                            registerMethod.invoke(null, registerArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }

                    Object[] closableArgs = ReflectionBridge.emptyArgs();
                    Method closableMethod = ReflectionBridge.findMethod(-4687384490578002098L, key);
                    boolean closable;
                    try {
                        closable = (Boolean) closableMethod.invoke(group, closableArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    if (keyMid > 0 && contexts == null) {
                        if (closable) {
                            banner.setCloseAction(() -> {
                                try {
                                    long closeKey = 92413762920395L;
                                    long handlerKey = closeKey ^ 0x6b9699783b0fL;
                                    Object closeTarget = ReflectionBridge.findField(-2498650715631288176L, closeKey).get(this);
                                    Object[] closeArgs = ReflectionBridge.packArgs(handler, null, handlerKey);
                                    Method closeMethod = ReflectionBridge.findMethod(-2475901583040639778L, closeKey);
                                    try {
                                        closeMethod.invoke(closeTarget, closeArgs);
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
                    }

                    boolean announce;
                    if (component == null) {
                        announce = AccessibleAnnouncerUtil.isAnnouncingAvailable();
                    } else {
                        Object[] borderArgs = ReflectionBridge.emptyArgs();
                        Method borderMethod = ReflectionBridge.findMethod(-4687161488330633399L, key);
                        boolean adjustBorder;
                        try {
                            adjustBorder = (Boolean) borderMethod.invoke(this, borderArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (contexts != null) {
                            announce = adjustBorder;
                        } else {
                            if (adjustBorder) {
                                // Keeps the component below the banner panel, whose height changes with its content.
                                component.setBorder(JBUI.Borders.empty(JBInsets.create(
                                        () -> new Insets(panel.getHeight(), bannerInset, 0, bannerInset),
                                        new Insets(0, 0, 0, 0))));
                            }
                            announce = AccessibleAnnouncerUtil.isAnnouncingAvailable();
                        }
                    }
                    if (announce) {
                        AccessibleAnnouncerUtil.announce(banner,
                                IdeBundle.message(decodeString(-673175520 - 13278, 673175520 + 23557, (int) key),
                                        new Object[0])
                                        + decodeString(-673175520 - 13279, -673175520 - 32104, (int) key) + message,
                                false);
                    }
                }
            }
            revalidate();
            repaint();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void fail(int kind) {
        long key = 105115003173113L;
        ProjectContext[] contexts = BasePanel.currentContexts();
        String format;
        switch (kind) {
            case 2:
            case 3:
                format = decodeString(-26476140 - -(char) -2876, -26476140 - -(char) -29319, (int) key);
                break;
            default:
                format = decodeString(-26476140 - -(char) -2877, 26476140 - (char) -5149, (int) key);
                break;
        }

        int size;
        if (contexts != null) {
            size = kind;
        } else {
            switch (kind) {
                case 2:
                case 3:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        Object[] args = new Object[size];

        if (contexts == null) {
            switch (kind) {
                case 2:
                case 3:
                    args[0] = decodeString(-26476140 - -(char) -2874, -26476140 - -(char) -17074, (int) key);
                    break;
                case 4:
                    args[0] = decodeString(-26476140 - -(char) -2873, -26476140 - -(char) -29008, (int) key);
                    break;
                default:
                    args[0] = decodeString(-26476140 - -(char) -2875, -26476140 - -(char) -29058, (int) key);
                    break;
            }
        }

        switch (kind) {
            case 2:
                args[1] = decodeString(-26476140 - -(char) -2871, 26476140 - (char) -13070, (int) key);
                if (contexts != null) {
                    args[1] = decodeString(-26476140 - -(char) -2870, -26476140 - -(char) -18035, (int) key);
                }
                break;
            case 3:
                args[1] = decodeString(-26476140 - -(char) -2870, -26476140 - -(char) -18035, (int) key);
                break;
            default:
                args[1] = decodeString(-26476140 - -(char) -2872, 26476140 - (char) -20441, (int) key);
                if (contexts != null) {
                    args[1] = decodeString(-26476140 - -(char) -2871, 26476140 - (char) -13070, (int) key);
                    args[1] = decodeString(-26476140 - -(char) -2870, -26476140 - -(char) -18035, (int) key);
                }
                break;
        }

        switch (kind) {
            case 2:
            case 3:
                if (contexts != null) {
                    args[2] = decodeString(-26476140 - -(char) -2900, 26476140 - (char) -12895, (int) key);
                }
                break;
            case 4:
                args[2] = decodeString(-26476140 - -(char) -2900, 26476140 - (char) -12895, (int) key);
                break;
            default:
                args[2] = decodeString(-26476140 - -(char) -2869, 26476140 - (char) -11581, (int) key);
                if (contexts != null) {
                    args[2] = decodeString(-26476140 - -(char) -2900, 26476140 - (char) -12895, (int) key);
                }
                break;
        }

        String message = String.format(format, args);
        switch (kind) {
            case 2:
            case 3:
                throw new IllegalStateException(message);
            default:
                throw new IllegalArgumentException(message);
        }
    }

    private static MatchException wrap(MatchException exception) {
        return exception;
    }

    private static String decodeString(int key, int seed, int mask) {
        int index = (key ^ mask ^ 0x4ea9) & 0xFFFF;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int base;
            switch (chars[0] & 0xFF) {
                case 0 -> base = 43;
                case 1 -> base = 9;
                case 2 -> base = 2;
                case 3 -> base = 234;
                case 4 -> base = 54;
                case 5 -> base = 8;
                case 6 -> base = 81;
                case 7 -> base = 145;
                case 8 -> base = 30;
                case 9 -> base = 206;
                case 10 -> base = 19;
                case 11 -> base = 149;
                case 12 -> base = 52;
                case 13 -> base = 157;
                case 14 -> base = 228;
                case 15 -> base = 78;
                case 16 -> base = 120;
                case 17 -> base = 16;
                case 18 -> base = 243;
                case 19 -> base = 169;
                case 20 -> base = 233;
                case 21 -> base = 242;
                case 22 -> base = 124;
                case 23 -> base = 144;
                case 24 -> base = 199;
                case 25 -> base = 39;
                case 26 -> base = 15;
                case 27 -> base = 182;
                case 28 -> base = 59;
                case 29 -> base = 17;
                case 30 -> base = 64;
                case 31 -> base = 209;
                case 32 -> base = 184;
                case 33 -> base = 163;
                case 34 -> base = 240;
                case 35 -> base = 91;
                case 36 -> base = 24;
                case 37 -> base = 214;
                case 38 -> base = 96;
                case 39 -> base = 195;
                case 40 -> base = 6;
                case 41 -> base = 36;
                case 42 -> base = 191;
                case 43 -> base = 76;
                case 44 -> base = 231;
                case 45 -> base = 117;
                case 46 -> base = 95;
                case 47 -> base = 238;
                case 48 -> base = 65;
                case 49 -> base = 179;
                case 50 -> base = 97;
                case 51 -> base = 129;
                case 52 -> base = 134;
                case 53 -> base = 225;
                case 54 -> base = 154;
                case 55 -> base = 60;
                case 56 -> base = 102;
                case 57 -> base = 11;
                case 58 -> base = 99;
                case 59 -> base = 161;
                case 60 -> base = 128;
                case 61 -> base = 180;
                case 62 -> base = 211;
                case 63 -> base = 127;
                case 64 -> base = 208;
                case 65 -> base = 249;
                case 66 -> base = 148;
                case 67 -> base = 155;
                case 68 -> base = 0;
                case 69 -> base = 197;
                case 70 -> base = 73;
                case 71 -> base = 72;
                case 72 -> base = 74;
                case 73 -> base = 175;
                case 74 -> base = 101;
                case 75 -> base = 61;
                case 76 -> base = 215;
                case 77 -> base = 153;
                case 78 -> base = 236;
                case 79 -> base = 107;
                case 80 -> base = 166;
                case 81 -> base = 207;
                case 82 -> base = 192;
                case 83 -> base = 56;
                case 84 -> base = 232;
                case 85 -> base = 7;
                case 86 -> base = 25;
                case 87 -> base = 111;
                case 88 -> base = 105;
                case 89 -> base = 220;
                case 90 -> base = 239;
                case 91 -> base = 63;
                case 92 -> base = 193;
                case 93 -> base = 253;
                case 94 -> base = 23;
                case 95 -> base = 45;
                case 96 -> base = 185;
                case 97 -> base = 12;
                case 98 -> base = 156;
                case 99 -> base = 57;
                case 100 -> base = 218;
                case 101 -> base = 75;
                case 102 -> base = 22;
                case 103 -> base = 42;
                case 104 -> base = 40;
                case 105 -> base = 132;
                case 106 -> base = 137;
                case 107 -> base = 227;
                case 108 -> base = 37;
                case 109 -> base = 205;
                case 110 -> base = 201;
                case 111 -> base = 229;
                case 112 -> base = 146;
                case 113 -> base = 83;
                case 114 -> base = 177;
                case 115 -> base = 133;
                case 116 -> base = 48;
                case 117 -> base = 35;
                case 118 -> base = 26;
                case 119 -> base = 110;
                case 120 -> base = 55;
                case 121 -> base = 190;
                case 122 -> base = 47;
                case 123 -> base = 131;
                case 124 -> base = 80;
                case 125 -> base = 123;
                case 126 -> base = 250;
                case 127 -> base = 4;
                case 128 -> base = 136;
                case 129 -> base = 13;
                case 130 -> base = 82;
                case 131 -> base = 170;
                case 132 -> base = 172;
                case 133 -> base = 216;
                case 134 -> base = 151;
                case 135 -> base = 113;
                case 136 -> base = 230;
                case 137 -> base = 245;
                case 138 -> base = 104;
                case 139 -> base = 224;
                case 140 -> base = 226;
                case 141 -> base = 115;
                case 142 -> base = 167;
                case 143 -> base = 160;
                case 144 -> base = 158;
                case 145 -> base = 92;
                case 146 -> base = 87;
                case 147 -> base = 46;
                case 148 -> base = 246;
                case 149 -> base = 140;
                case 150 -> base = 222;
                case 151 -> base = 103;
                case 152 -> base = 93;
                case 153 -> base = 88;
                case 154 -> base = 118;
                case 155 -> base = 112;
                case 156 -> base = 213;
                case 157 -> base = 130;
                case 158 -> base = 79;
                case 159 -> base = 85;
                case 160 -> base = 5;
                case 161 -> base = 162;
                case 162 -> base = 181;
                case 163 -> base = 186;
                case 164 -> base = 68;
                case 165 -> base = 203;
                case 166 -> base = 252;
                case 167 -> base = 38;
                case 168 -> base = 116;
                case 169 -> base = 29;
                case 170 -> base = 171;
                case 171 -> base = 183;
                case 172 -> base = 143;
                case 173 -> base = 254;
                case 174 -> base = 142;
                case 175 -> base = 109;
                case 176 -> base = 188;
                case 177 -> base = 100;
                case 178 -> base = 126;
                case 179 -> base = 62;
                case 180 -> base = 210;
                case 181 -> base = 139;
                case 182 -> base = 70;
                case 183 -> base = 108;
                case 184 -> base = 18;
                case 185 -> base = 94;
                case 186 -> base = 89;
                case 187 -> base = 53;
                case 188 -> base = 51;
                case 189 -> base = 255;
                case 190 -> base = 135;
                case 191 -> base = 66;
                case 192 -> base = 84;
                case 193 -> base = 147;
                case 194 -> base = 119;
                case 195 -> base = 204;
                case 196 -> base = 152;
                case 197 -> base = 86;
                case 198 -> base = 248;
                case 199 -> base = 237;
                case 200 -> base = 178;
                case 201 -> base = 221;
                case 202 -> base = 31;
                case 203 -> base = 176;
                case 204 -> base = 159;
                case 205 -> base = 212;
                case 206 -> base = 219;
                case 207 -> base = 122;
                case 208 -> base = 138;
                case 209 -> base = 58;
                case 210 -> base = 71;
                case 211 -> base = 20;
                case 212 -> base = 10;
                case 213 -> base = 241;
                case 214 -> base = 247;
                case 215 -> base = 49;
                case 216 -> base = 223;
                case 217 -> base = 67;
                case 218 -> base = 77;
                case 219 -> base = 168;
                case 220 -> base = 173;
                case 221 -> base = 194;
                case 222 -> base = 1;
                case 223 -> base = 90;
                case 224 -> base = 202;
                case 225 -> base = 217;
                case 226 -> base = 125;
                case 227 -> base = 235;
                case 228 -> base = 32;
                case 229 -> base = 174;
                case 230 -> base = 106;
                case 231 -> base = 28;
                case 232 -> base = 189;
                case 233 -> base = 27;
                case 234 -> base = 21;
                case 235 -> base = 251;
                case 236 -> base = 165;
                case 237 -> base = 14;
                case 238 -> base = 121;
                case 239 -> base = 200;
                case 240 -> base = 164;
                case 241 -> base = 41;
                case 242 -> base = 196;
                case 243 -> base = 198;
                case 244 -> base = 33;
                case 245 -> base = 34;
                case 246 -> base = 98;
                case 247 -> base = 187;
                case 248 -> base = 244;
                case 249 -> base = 44;
                case 250 -> base = 69;
                case 251 -> base = 141;
                case 252 -> base = 50;
                case 253 -> base = 114;
                case 254 -> base = 150;
                default -> base = 3;
            }
            int code = base;
            int seedMix = seed ^ mask;
            int lowKey = ((seedMix) & 0xFF) - code;
            if (lowKey < 0) lowKey += 256;
            int highKey = ((seedMix & 0xFFFF) >>> 8) - code;
            if (highKey < 0) highKey += 256;
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ lowKey);
                    lowKey = ((lowKey << 5 | lowKey >>> 3) ^ chars[i]) & 0xFF; // Rotate left
                } else {
                    chars[i] = (char) (chars[i] ^ highKey);
                    highKey = ((highKey << 5 | highKey >>> 3) ^ chars[i]) & 0xFF;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        String[] strings = new String[17];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '\u0005';
        int position = -1;
        boolean lastBlob = false;
        while (true) {
            position++;
            char[] chars = blob.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            // Each character is masked with 42 and a key that repeats every seven characters.
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 73;
                        break;
                    case 1:
                        mask = 26;
                        break;
                    case 2:
                        mask = 58;
                        break;
                    case 3:
                        mask = 62;
                        break;
                    case 4:
                        mask = 9;
                        break;
                    case 5:
                        mask = 24;
                        break;
                    default:
                        mask = 105;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (42 ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            if (lastBlob) {
                break;
            }
            blob = "";
            blobLength = "".length();
            chunkLength = '\u0006';
            position = -1;
            lastBlob = true;
        }
        encodedStrings = strings;

        decodedStrings = new String[17];
    }
}
