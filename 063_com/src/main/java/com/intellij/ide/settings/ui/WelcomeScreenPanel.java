package com.intellij.ide.settings.ui;

import com.intellij.ide.core.reflect.ReflectionHelper;
import com.intellij.ide.actionrunner.ActionCommand;
import com.intellij.ide.core.welcome.model.ActionItem;
import com.intellij.ide.actionrunner.ClickableItem;
import com.intellij.ide.actionrunner.ComponentMarker;
import com.intellij.ide.actionrunner.CountedItem;
import com.intellij.ide.actionrunner.ItemWithIcon;
import com.intellij.ide.actionrunner.LinkedItem;
import com.intellij.ide.actionrunner.ListItem;
import com.intellij.ide.actionrunner.TitledItem;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class WelcomeScreenPanel extends BannerPanel<ComponentMarker> {
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Builds the encrypted string table from two length-prefixed blobs
    static {
        String[] strings = new String[17];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        char segmentLength = '\u001f';
        int position = -1;
        while (true) {
            position++;
            strings[count++] = decodeSegment(blob.substring(position, position + segmentLength), 10);
            if ((position += segmentLength) >= blobLength) {
                break;
            }
            segmentLength = blob.charAt(position);
        }
        blob = "";
        blobLength = blob.length();
        segmentLength = '\u0006';
        position = -1;
        while (true) {
            position++;
            strings[count++] = decodeSegment(blob.substring(position, position + segmentLength), 120);
            if ((position += segmentLength) >= blobLength) {
                break;
            }
            segmentLength = blob.charAt(position);
        }
        encodedStrings = strings;
        decodedStrings = new String[17];
    }

    WelcomeScreenPanel(@NotNull ComponentMarker owner, long key) {
        long parentKey = key ^ 0x1af799e4d3a6L;
        if (owner == null) {
            throwError(0);
        }
        super(owner, parentKey);
    }

    @Override
    protected boolean isDismissible() {
        return true;
    }

    @Override
    @NotNull
    JPanel createContentPanel(char keyHigh, int keyMid, char keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long panelKey = key ^ 0x61ae0c0a7703L;
            long headerKey = key ^ 0x3fba2adc959dL;
            long listKey = key ^ 0x47f20022ad45L;
            JBPanel mainPanel = (JBPanel) call(ReflectionHelper.args(panelKey), ReflectionHelper.findMethod(1445242532506284891L, key), null);
            GroupLayout layout = new GroupLayout(mainPanel);
            mainPanel.setLayout(layout);
            GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            JComponent headerPanel = (JComponent) call(ReflectionHelper.args(headerKey), ReflectionHelper.findMethod(1554753750479041905L, key), this);
            JComponent listPanel = (JComponent) call(ReflectionHelper.args(listKey), ReflectionHelper.findMethod(1553856569533903877L, key), this);
            horizontalGroup.addGap(0, 0, 32767).addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(headerPanel).addComponent(listPanel)).addGap(0, 0, 32767);
            verticalGroup.addGap(0, 0, 32767).addComponent(headerPanel).addGap(JBUI.scale(40)).addComponent(listPanel).addGap(JBUI.scale(14)).addGap(0, 0, 32767);
            if (keyHigh >= '\0' && mainPanel == null) {
                call(ReflectionHelper.args(1), ReflectionHelper.findMethod(1554554338938282889L, key), null);
            }
            return mainPanel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    int getContentOffset(char keyHigh, int keyMid, char keyLow) {
        return 0;
    }

    @NotNull
    private JComponent createHeaderPanel(long key) {
        try {
            long panelKey = key ^ 0x5e1426d6e29eL;
            long listenerKey = key ^ 0x7a25a64cfb4cL;
            JBPanel panel = (JBPanel) call(ReflectionHelper.args(panelKey), ReflectionHelper.findMethod(-9109735486145026362L, key), null);
            ComponentMarker owner = (ComponentMarker) ReflectionHelper.findField(-9109726396355363559L, key).get(this);
            call(ReflectionHelper.args(listenerKey, ReflectionHelper.findField(-9109822013008376903L, key).get(null),
                    ReflectionHelper.findField(-9219205349704826420L, key).get(null), (Consumer<Pair>) pair -> {
                try {
                    long lambdaKey = 27678152623128L;
                    long titleKey = lambdaKey ^ 0x25f6f52f6b5fL;
                    int titleKeyHigh = (int) (titleKey >>> 48);
                    int titleKeyMid = (int) (titleKey << 16 >>> 32);
                    int titleKeyLow = (int) (titleKey << 48 >>> 48);
                    long messageKey = lambdaKey ^ 0x29713db7d2d4L;
                    panel.removeAll();
                    GroupLayout layout = new GroupLayout(panel);
                    panel.setLayout(layout);
                    GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
                    GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
                    layout.setHorizontalGroup(horizontalGroup);
                    layout.setVerticalGroup(verticalGroup);
                    boolean disabled = FeatureFlags.isDisabled();
                    String first = (String) pair.first;
                    ListItem second = (ListItem) pair.second;
                    if (disabled) {
                        return;
                    }
                    if (first != null && second != null) {
                        JLabel iconLabel = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));
                        boolean titled = second instanceof TitledItem;
                        String text = titled
                                ? first
                                : (String) call(ReflectionHelper.args((char) titleKeyHigh, second, titleKeyMid, (char) titleKeyLow),
                                        ReflectionHelper.findMethod(-8694183315339966545L, lambdaKey), null);
                        JLabel titleLabel = new JLabel(text);
                        JLabel descriptionLabel = titled
                                ? new JLabel((String) call(ReflectionHelper.args(messageKey,
                                        decodeString(1383443850 - (char) -5930, -1383312780 + -(char) -2632, (int) lambdaKey),
                                        new Object[0]), ReflectionHelper.findMethod(-8818863689684446772L, lambdaKey), null))
                                : null;
                        JBFont labelFont = JBFont.regular();
                        titleLabel.setFont(labelFont.biggerOn(titled ? 17.0F : 11.0F).asBold());
                        horizontalGroup.addComponent(iconLabel).addComponent(titleLabel);
                        if (descriptionLabel != null) {
                            horizontalGroup.addComponent(descriptionLabel);
                        }
                        verticalGroup.addGap(JBUI.scale(8)).addComponent(iconLabel).addGap(JBUI.scale(14)).addComponent(titleLabel);
                        if (descriptionLabel != null) {
                            verticalGroup.addGap(JBUI.scale(6)).addComponent(descriptionLabel);
                        }
                    }
                    panel.revalidate();
                    panel.repaint();
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }), ReflectionHelper.findMethod(-9109882553017717153L, key), owner);
            if (key >= 0L && panel == null) {
                call(ReflectionHelper.args(2), ReflectionHelper.findMethod(-9218906552937089516L, key), null);
            }
            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NlsSafe
    private static String itemTitle(char keyHigh, ListItem item, int keyMid, char keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long messageKey = key ^ 0xc87c898b98bL;
            long countKey = key ^ 0x663b12786a46L;
            boolean disabled = FeatureFlags.isDisabled();
            boolean counted;
            if (disabled) {
                counted = item instanceof ItemWithIcon;
            } else {
                if (item instanceof ItemWithIcon) {
                    return (String) call(ReflectionHelper.args(messageKey,
                            decodeString(-1487120220 + -(char) -22347, 1487120220 + (char) -24918, (int) key), new Object[0]),
                            ReflectionHelper.findMethod(-1242360435602359661L, key), null);
                }
                counted = item instanceof CountedItem;
            }
            if (!counted) {
                return decodeString(-1487120220 + -(char) -22345, 1487120220 + (char) -21705, (int) key);
            }
            CountedItem countedItem = (CountedItem) item;
            String template = decodeString(-1487120220 + -(char) -22346, 1487120220 + (char) -21699, (int) key);
            Object[] templateArgs = new Object[1];
            int count = (Integer) call(ReflectionHelper.args(countKey), ReflectionHelper.findMethod(-1407160337859984921L, key), countedItem);
            templateArgs[0] = count;
            return (String) call(ReflectionHelper.args(messageKey, template, templateArgs),
                    ReflectionHelper.findMethod(-1242360435602359661L, key), null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private JComponent createListPanel(long key) {
        try {
            long panelKey = key ^ 0x265c0c28da46L;
            long listenerKey = key ^ 0x12e9426717bbL;
            int listenerKeyHigh = (int) (listenerKey >>> 48);
            int listenerKeyMid = (int) (listenerKey << 16 >>> 32);
            int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
            JBPanel panel = (JBPanel) call(ReflectionHelper.args(panelKey), ReflectionHelper.findMethod(-5094750271289942498L, key), null);
            ComponentMarker owner = (ComponentMarker) ReflectionHelper.findField(-5094775884489751103L, key).get(this);
            call(ReflectionHelper.args(ReflectionHelper.findField(-5090879959714247945L, key).get(null), (Consumer<List>) list -> {
                try {
                    long lambdaKey = 80071143845734L;
                    long buttonKey = lambdaKey ^ 0x12cea7b33bcbL;
                    long styleKey = lambdaKey ^ 0x63e219fafad4L;
                    long firstButtonKey = lambdaKey ^ 0x604b6de4f328L;
                    int firstButtonKeyHigh = (int) (firstButtonKey >>> 48);
                    int firstButtonKeyMid = (int) (firstButtonKey << 16 >>> 32);
                    int firstButtonKeyLow = (int) (firstButtonKey << 48 >>> 48);
                    long moreKey = lambdaKey ^ 0x36fbcd0ec7f9L;
                    boolean enabled = FeatureFlags.isEnabled();
                    panel.removeAll();
                    GroupLayout layout = new GroupLayout(panel);
                    panel.setLayout(layout);
                    GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
                    GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
                    layout.setHorizontalGroup(horizontalGroup);
                    layout.setVerticalGroup(verticalGroup);
                    List<JButton> buttons = new ArrayList<>();
                    if (!enabled) {
                        return;
                    }
                    if (list != null) {
                        for (int i = 0; i < (Integer) call(ReflectionHelper.emptyArgs(), ReflectionHelper.findMethod(-1294699106873910228L, lambdaKey), list); i++) {
                            Object element = call(ReflectionHelper.args(i), ReflectionHelper.findMethod(-1293700575994698592L, lambdaKey), list);
                            JButton button = (JButton) call(ReflectionHelper.args((ActionItem) element, buttonKey),
                                    ReflectionHelper.findMethod(-1415991209137679008L, lambdaKey), this);
                            if (i == 0) {
                                call(ReflectionHelper.args(button, styleKey), ReflectionHelper.findMethod(-1329327247946293644L, lambdaKey), this);
                                call(ReflectionHelper.args((char) firstButtonKeyHigh, firstButtonKeyMid, button, (char) firstButtonKeyLow),
                                        ReflectionHelper.findMethod(-1416237903594948565L, lambdaKey), this);
                            }
                            call(ReflectionHelper.args(button), ReflectionHelper.findMethod(-1366099332450624310L, lambdaKey), buttons);
                            int width = JBUI.scale(286);
                            int height = JBUI.scale(46);
                            horizontalGroup.addComponent(button, -1, width, width);
                            verticalGroup.addComponent(button, -1, height, height);
                            int itemCount = (Integer) call(ReflectionHelper.emptyArgs(), ReflectionHelper.findMethod(-1294699106873910228L, lambdaKey), list);
                            if (i < itemCount - 1) {
                                verticalGroup.addGap(JBUI.scale(6));
                            }
                        }
                        verticalGroup.addGap(JBUI.scale(24));
                        JButton moreButton = (JButton) call(ReflectionHelper.args(moreKey), ReflectionHelper.findMethod(-1416042709812122623L, lambdaKey), null);
                        horizontalGroup.addComponent(moreButton);
                        verticalGroup.addComponent(moreButton);
                        verticalGroup.addGap(JBUI.scale(8));
                    }
                    Object buttonArray = call(ReflectionHelper.args(new JButton[0]), ReflectionHelper.findMethod(-1415874498186565185L, lambdaKey), buttons);
                    layout.linkSize(0, (Component[]) buttonArray);
                    panel.revalidate();
                    panel.repaint();
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, (char) listenerKeyHigh, listenerKeyMid, (char) listenerKeyLow), ReflectionHelper.findMethod(-5099475833555924057L, key), owner);
            if (key >= 0L && panel == null) {
                call(ReflectionHelper.args(3), ReflectionHelper.findMethod(-5127448105350345012L, key), null);
            }
            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private JButton createButton(@NotNull ActionItem item, long key) {
        try {
            long titleKey = key ^ 0x3e575e2a9669L;
            int titleKeyHigh = (int) (titleKey >>> 48);
            int titleKeyMid = (int) (titleKey << 16 >>> 32);
            int titleKeyLow = (int) (titleKey << 48 >>> 48);
            long clickKey = key ^ 0x32d52e8be47cL;
            long actionIdKey = key ^ 0x1ddfdabe4298L;
            long linkKey = key ^ 0x28fea29ff607L;
            long commandKey = key ^ 0x4c678f5bd42bL;
            boolean enabled = FeatureFlags.isEnabled();
            if (enabled && item == null) {
                call(ReflectionHelper.args(4), ReflectionHelper.findMethod(-2887424754041314826L, key), null);
            }
            String title = (String) call(ReflectionHelper.args((char) titleKeyHigh, titleKeyMid, (char) titleKeyLow),
                    ReflectionHelper.findMethod(-2887447330071357780L, key), item);
            boolean matches = item instanceof ClickableItem;
            if (key > 0L && enabled) {
                if (matches) {
                    ClickableItem clickableItem = (ClickableItem) item;
                    JButton button = (JButton) call(ReflectionHelper.args(clickKey, title), ReflectionHelper.findMethod(-2887582924302569115L, key), this);
                    button.addActionListener(event -> {
                        try {
                            long eventKey = 56880193995185L;
                            call(ReflectionHelper.args(eventKey ^ 0x1ff5a5bb9a42L), ReflectionHelper.findMethod(212674973720286868L, eventKey), clickableItem);
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    });
                    if (key > 0L && button == null) {
                        call(ReflectionHelper.args(5), ReflectionHelper.findMethod(-2887424754041314826L, key), null);
                    }
                    return button;
                }
                matches = item instanceof LinkedItem;
            }
            if (enabled) {
                if (matches) {
                    LinkedItem linkedItem = (LinkedItem) item;
                    String actionId = (String) call(ReflectionHelper.args(actionIdKey), ReflectionHelper.findMethod(-2887821893735023982L, key), linkedItem);
                    call(ReflectionHelper.args(linkedItem), ReflectionHelper.findMethod(-2989347228461380065L, key), null);
                    JButton button = (JButton) call(ReflectionHelper.args(title, linkKey, actionId, (Supplier<CompletionStage>) () -> linkedItem.execute()),
                            ReflectionHelper.findMethod(-2887889342899058701L, key), this);
                    if (key >= 0L && button == null) {
                        call(ReflectionHelper.args(6), ReflectionHelper.findMethod(-2887424754041314826L, key), null);
                    }
                    return button;
                }
                matches = item instanceof ActionCommand;
            }
            if (!matches) {
                String itemText = String.valueOf(item);
                throw new IllegalArgumentException(decodeString(-1549378470 - -14252, 1549378470 - (char) -28770, (int) key) + itemText);
            }
            ActionCommand command = (ActionCommand) item;
            JButton button = (JButton) call(ReflectionHelper.args(title, ReflectionHelper.findField(-2994635517288098684L, key).get(this), commandKey),
                    ReflectionHelper.findMethod(-3005623292479075193L, key), null);
            button.addActionListener(event -> {
                try {
                    long eventKey = 134200962961528L;
                    call(ReflectionHelper.args(eventKey ^ 0x18649c8a7491L), ReflectionHelper.findMethod(-3226228711504165710L, eventKey), command);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            if (key >= 0L && button == null) {
                call(ReflectionHelper.args(7), ReflectionHelper.findMethod(-2887424754041314826L, key), null);
            }
            return button;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Throws for a null argument (IllegalArgumentException) or a null result (IllegalStateException)
    private static void throwError(int errorCode) {
        long seed = 21836144027800L;
        boolean enabled = FeatureFlags.isEnabled();
        String messageTemplate = (errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 5 || errorCode == 6 || errorCode == 7)
                ? decodeString(530309220 + 2002, -530309220 - 3261, (int) seed)
                : decodeString(530309220 + 2001, 530309220 - 6728, (int) seed);
        int argCount;
        if (enabled) {
            switch (errorCode) {
                case 1:
                case 2:
                case 3:
                case 5:
                case 6:
                case 7:
                    argCount = 2;
                    break;
                default:
                    argCount = 3;
                    break;
            }
        } else {
            argCount = errorCode;
        }
        Object[] arguments = new Object[argCount];
        if (enabled) {
            switch (errorCode) {
                case 1:
                case 2:
                case 3:
                case 5:
                case 6:
                case 7:
                    arguments[0] = decodeString(530309220 + 2004, 530309220 - 7357, (int) seed);
                    break;
                case 4:
                    arguments[0] = decodeString(530309220 + 2005, 530309220 - 22678, (int) seed);
                    break;
                default:
                    arguments[0] = decodeString(530309220 + 2003, 530309220 - 7440, (int) seed);
                    break;
            }
        }
        switch (errorCode) {
            default:
                arguments[1] = decodeString(530309220 + 2006, -530309220 - 2612, (int) seed);
                if (enabled) {
                    break;
                }
            case 1:
                arguments[1] = decodeString(530309220 + 2007, -530309220 - -22508, (int) seed);
                if (enabled) {
                    break;
                }
            case 2:
                arguments[1] = decodeString(530309220 + 2008, 530309220 - 9580, (int) seed);
                if (enabled) {
                    break;
                }
            case 3:
                arguments[1] = decodeString(530309220 + 2009, 530309220 - 17299, (int) seed);
                if (enabled) {
                    break;
                }
            case 5:
            case 6:
            case 7:
                arguments[1] = decodeString(530309220 + 2010, 530309220 - 15730, (int) seed);
        }
        switch (errorCode) {
            default:
                arguments[2] = decodeString(530309220 + 2011, 530309220 - 1395, (int) seed);
                if (enabled) {
                    break;
                }
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
                if (enabled) {
                    break;
                }
            case 4:
                arguments[2] = decodeString(530309220 + 1980, -530309220 - -3250, (int) seed);
        }
        String message = String.format(messageTemplate, arguments);
        switch (errorCode) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
                throw new IllegalStateException(message);
        }
        throw new IllegalArgumentException(message);
    }

    // Invokes a reflected method and rethrows whatever the method itself threw
    private static Object call(Object[] args, Method method, Object target) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    private static String decodeSegment(String segment, int key) {
        char[] chars = segment.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 97;
                    break;
                case 1:
                    mask = 97;
                    break;
                case 2:
                    mask = 98;
                    break;
                case 3:
                    mask = 22;
                    break;
                case 4:
                    mask = 61;
                    break;
                case 5:
                    mask = 16;
                    break;
                default:
                    mask = 89;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private static String decodeString(int segmentIndex, int position, int seed) {
        int cacheKey = (segmentIndex ^ seed ^ 0x40a8) & 0xffff;
        if (decodedStrings[cacheKey] == null) {
            char[] buffer = encodedStrings[cacheKey].toCharArray();
            int decodingKey;
            switch (buffer[0] & 255) {
                case 0:
                    decodingKey = 215;
                    break;
                case 1:
                    decodingKey = 111;
                    break;
                case 2:
                    decodingKey = 230;
                    break;
                case 3:
                    decodingKey = 188;
                    break;
                case 4:
                    decodingKey = 232;
                    break;
                case 5:
                    decodingKey = 221;
                    break;
                case 6:
                    decodingKey = 145;
                    break;
                case 7:
                    decodingKey = 118;
                    break;
                case 8:
                    decodingKey = 203;
                    break;
                case 9:
                    decodingKey = 224;
                    break;
                case 10:
                    decodingKey = 67;
                    break;
                case 11:
                    decodingKey = 235;
                    break;
                case 12:
                    decodingKey = 202;
                    break;
                case 13:
                    decodingKey = 60;
                    break;
                case 14:
                    decodingKey = 58;
                    break;
                case 15:
                    decodingKey = 57;
                    break;
                case 16:
                    decodingKey = 187;
                    break;
                case 17:
                    decodingKey = 158;
                    break;
                case 18:
                    decodingKey = 38;
                    break;
                case 19:
                    decodingKey = 148;
                    break;
                case 20:
                    decodingKey = 241;
                    break;
                case 21:
                    decodingKey = 225;
                    break;
                case 22:
                    decodingKey = 159;
                    break;
                case 23:
                    decodingKey = 25;
                    break;
                case 24:
                    decodingKey = 175;
                    break;
                case 25:
                    decodingKey = 164;
                    break;
                case 26:
                    decodingKey = 173;
                    break;
                case 27:
                    decodingKey = 23;
                    break;
                case 28:
                    decodingKey = 194;
                    break;
                case 29:
                    decodingKey = 19;
                    break;
                case 30:
                    decodingKey = 101;
                    break;
                case 31:
                    decodingKey = 17;
                    break;
                case 32:
                    decodingKey = 149;
                    break;
                case 33:
                    decodingKey = 6;
                    break;
                case 34:
                    decodingKey = 176;
                    break;
                case 35:
                    decodingKey = 142;
                    break;
                case 36:
                    decodingKey = 40;
                    break;
                case 37:
                    decodingKey = 133;
                    break;
                case 38:
                    decodingKey = 248;
                    break;
                case 39:
                    decodingKey = 214;
                    break;
                case 40:
                    decodingKey = 227;
                    break;
                case 41:
                    decodingKey = 94;
                    break;
                case 42:
                    decodingKey = 151;
                    break;
                case 43:
                    decodingKey = 246;
                    break;
                case 44:
                    decodingKey = 192;
                    break;
                case 45:
                    decodingKey = 127;
                    break;
                case 46:
                    decodingKey = 63;
                    break;
                case 47:
                    decodingKey = 180;
                    break;
                case 48:
                    decodingKey = 34;
                    break;
                case 49:
                    decodingKey = 216;
                    break;
                case 50:
                    decodingKey = 77;
                    break;
                case 51:
                    decodingKey = 96;
                    break;
                case 52:
                    decodingKey = 157;
                    break;
                case 53:
                    decodingKey = 119;
                    break;
                case 54:
                    decodingKey = 115;
                    break;
                case 55:
                    decodingKey = 64;
                    break;
                case 56:
                    decodingKey = 171;
                    break;
                case 57:
                    decodingKey = 56;
                    break;
                case 58:
                    decodingKey = 36;
                    break;
                case 59:
                    decodingKey = 69;
                    break;
                case 60:
                    decodingKey = 50;
                    break;
                case 61:
                    decodingKey = 196;
                    break;
                case 62:
                    decodingKey = 53;
                    break;
                case 63:
                    decodingKey = 74;
                    break;
                case 64:
                    decodingKey = 183;
                    break;
                case 65:
                    decodingKey = 212;
                    break;
                case 66:
                    decodingKey = 45;
                    break;
                case 67:
                    decodingKey = 166;
                    break;
                case 68:
                    decodingKey = 236;
                    break;
                case 69:
                    decodingKey = 29;
                    break;
                case 70:
                    decodingKey = 147;
                    break;
                case 71:
                    decodingKey = 68;
                    break;
                case 72:
                    decodingKey = 144;
                    break;
                case 73:
                    decodingKey = 7;
                    break;
                case 74:
                    decodingKey = 48;
                    break;
                case 75:
                    decodingKey = 32;
                    break;
                case 76:
                    decodingKey = 254;
                    break;
                case 77:
                    decodingKey = 16;
                    break;
                case 78:
                    decodingKey = 114;
                    break;
                case 79:
                    decodingKey = 205;
                    break;
                case 80:
                    decodingKey = 234;
                    break;
                case 81:
                    decodingKey = 120;
                    break;
                case 82:
                    decodingKey = 121;
                    break;
                case 83:
                    decodingKey = 2;
                    break;
                case 84:
                    decodingKey = 220;
                    break;
                case 85:
                    decodingKey = 186;
                    break;
                case 86:
                    decodingKey = 123;
                    break;
                case 87:
                    decodingKey = 113;
                    break;
                case 88:
                    decodingKey = 219;
                    break;
                case 89:
                    decodingKey = 95;
                    break;
                case 90:
                    decodingKey = 107;
                    break;
                case 91:
                    decodingKey = 44;
                    break;
                case 92:
                    decodingKey = 161;
                    break;
                case 93:
                    decodingKey = 13;
                    break;
                case 94:
                    decodingKey = 31;
                    break;
                case 95:
                    decodingKey = 24;
                    break;
                case 96:
                    decodingKey = 209;
                    break;
                case 97:
                    decodingKey = 210;
                    break;
                case 98:
                    decodingKey = 108;
                    break;
                case 99:
                    decodingKey = 79;
                    break;
                case 100:
                    decodingKey = 14;
                    break;
                case 101:
                    decodingKey = 184;
                    break;
                case 102:
                    decodingKey = 207;
                    break;
                case 103:
                    decodingKey = 122;
                    break;
                case 104:
                    decodingKey = 249;
                    break;
                case 105:
                    decodingKey = 226;
                    break;
                case 106:
                    decodingKey = 81;
                    break;
                case 107:
                    decodingKey = 189;
                    break;
                case 108:
                    decodingKey = 26;
                    break;
                case 109:
                    decodingKey = 136;
                    break;
                case 110:
                    decodingKey = 93;
                    break;
                case 111:
                    decodingKey = 200;
                    break;
                case 112:
                    decodingKey = 39;
                    break;
                case 113:
                    decodingKey = 156;
                    break;
                case 114:
                    decodingKey = 217;
                    break;
                case 115:
                    decodingKey = 170;
                    break;
                case 116:
                    decodingKey = 98;
                    break;
                case 117:
                    decodingKey = 84;
                    break;
                case 118:
                    decodingKey = 75;
                    break;
                case 119:
                    decodingKey = 150;
                    break;
                case 120:
                    decodingKey = 37;
                    break;
                case 121:
                    decodingKey = 55;
                    break;
                case 122:
                    decodingKey = 83;
                    break;
                case 123:
                    decodingKey = 181;
                    break;
                case 124:
                    decodingKey = 160;
                    break;
                case 125:
                    decodingKey = 247;
                    break;
                case 126:
                    decodingKey = 105;
                    break;
                case 127:
                    decodingKey = 167;
                    break;
                case 128:
                    decodingKey = 140;
                    break;
                case 129:
                    decodingKey = 153;
                    break;
                case 130:
                    decodingKey = 42;
                    break;
                case 131:
                    decodingKey = 228;
                    break;
                case 132:
                    decodingKey = 135;
                    break;
                case 133:
                    decodingKey = 197;
                    break;
                case 134:
                    decodingKey = 89;
                    break;
                case 135:
                    decodingKey = 82;
                    break;
                case 136:
                    decodingKey = 165;
                    break;
                case 137:
                    decodingKey = 179;
                    break;
                case 138:
                    decodingKey = 99;
                    break;
                case 139:
                    decodingKey = 251;
                    break;
                case 140:
                    decodingKey = 242;
                    break;
                case 141:
                    decodingKey = 30;
                    break;
                case 142:
                    decodingKey = 100;
                    break;
                case 143:
                    decodingKey = 80;
                    break;
                case 144:
                    decodingKey = 28;
                    break;
                case 145:
                    decodingKey = 152;
                    break;
                case 146:
                    decodingKey = 141;
                    break;
                case 147:
                    decodingKey = 97;
                    break;
                case 148:
                    decodingKey = 72;
                    break;
                case 149:
                    decodingKey = 244;
                    break;
                case 150:
                    decodingKey = 208;
                    break;
                case 151:
                    decodingKey = 27;
                    break;
                case 152:
                    decodingKey = 65;
                    break;
                case 153:
                    decodingKey = 193;
                    break;
                case 154:
                    decodingKey = 125;
                    break;
                case 155:
                    decodingKey = 206;
                    break;
                case 156:
                    decodingKey = 201;
                    break;
                case 157:
                    decodingKey = 245;
                    break;
                case 158:
                    decodingKey = 178;
                    break;
                case 159:
                    decodingKey = 154;
                    break;
                case 160:
                    decodingKey = 239;
                    break;
                case 161:
                    decodingKey = 134;
                    break;
                case 162:
                    decodingKey = 5;
                    break;
                case 163:
                    decodingKey = 131;
                    break;
                case 164:
                    decodingKey = 87;
                    break;
                case 165:
                    decodingKey = 237;
                    break;
                case 166:
                    decodingKey = 243;
                    break;
                case 167:
                    decodingKey = 12;
                    break;
                case 168:
                    decodingKey = 240;
                    break;
                case 169:
                    decodingKey = 229;
                    break;
                case 170:
                    decodingKey = 190;
                    break;
                case 171:
                    decodingKey = 9;
                    break;
                case 172:
                    decodingKey = 104;
                    break;
                case 173:
                    decodingKey = 138;
                    break;
                case 174:
                    decodingKey = 129;
                    break;
                case 175:
                    decodingKey = 76;
                    break;
                case 176:
                    decodingKey = 112;
                    break;
                case 177:
                    decodingKey = 172;
                    break;
                case 178:
                    decodingKey = 59;
                    break;
                case 179:
                    decodingKey = 47;
                    break;
                case 180:
                    decodingKey = 51;
                    break;
                case 181:
                    decodingKey = 137;
                    break;
                case 182:
                    decodingKey = 1;
                    break;
                case 183:
                    decodingKey = 117;
                    break;
                case 184:
                    decodingKey = 90;
                    break;
                case 185:
                    decodingKey = 43;
                    break;
                case 186:
                    decodingKey = 182;
                    break;
                case 187:
                    decodingKey = 4;
                    break;
                case 188:
                    decodingKey = 233;
                    break;
                case 189:
                    decodingKey = 126;
                    break;
                case 190:
                    decodingKey = 199;
                    break;
                case 191:
                    decodingKey = 78;
                    break;
                case 192:
                    decodingKey = 18;
                    break;
                case 193:
                    decodingKey = 195;
                    break;
                case 194:
                    decodingKey = 143;
                    break;
                case 195:
                    decodingKey = 255;
                    break;
                case 196:
                    decodingKey = 11;
                    break;
                case 197:
                    decodingKey = 222;
                    break;
                case 198:
                    decodingKey = 253;
                    break;
                case 199:
                    decodingKey = 218;
                    break;
                case 200:
                    decodingKey = 102;
                    break;
                case 201:
                    decodingKey = 46;
                    break;
                case 202:
                    decodingKey = 22;
                    break;
                case 203:
                    decodingKey = 146;
                    break;
                case 204:
                    decodingKey = 33;
                    break;
                case 205:
                    decodingKey = 198;
                    break;
                case 206:
                    decodingKey = 185;
                    break;
                case 207:
                    decodingKey = 71;
                    break;
                case 208:
                    decodingKey = 231;
                    break;
                case 209:
                    decodingKey = 41;
                    break;
                case 210:
                    decodingKey = 174;
                    break;
                case 211:
                    decodingKey = 103;
                    break;
                case 212:
                    decodingKey = 211;
                    break;
                case 213:
                    decodingKey = 223;
                    break;
                case 214:
                    decodingKey = 73;
                    break;
                case 215:
                    decodingKey = 52;
                    break;
                case 216:
                    decodingKey = 155;
                    break;
                case 217:
                    decodingKey = 191;
                    break;
                case 218:
                    decodingKey = 21;
                    break;
                case 219:
                    decodingKey = 238;
                    break;
                case 220:
                    decodingKey = 20;
                    break;
                case 221:
                    decodingKey = 168;
                    break;
                case 222:
                    decodingKey = 163;
                    break;
                case 223:
                    decodingKey = 62;
                    break;
                case 224:
                    decodingKey = 106;
                    break;
                case 225:
                    decodingKey = 8;
                    break;
                case 226:
                    decodingKey = 162;
                    break;
                case 227:
                    decodingKey = 66;
                    break;
                case 228:
                    decodingKey = 35;
                    break;
                case 229:
                    decodingKey = 86;
                    break;
                case 230:
                    decodingKey = 116;
                    break;
                case 231:
                    decodingKey = 130;
                    break;
                case 232:
                    decodingKey = 92;
                    break;
                case 233:
                    decodingKey = 10;
                    break;
                case 234:
                    decodingKey = 91;
                    break;
                case 235:
                    decodingKey = 15;
                    break;
                case 236:
                    decodingKey = 204;
                    break;
                case 237:
                    decodingKey = 3;
                    break;
                case 238:
                    decodingKey = 110;
                    break;
                case 239:
                    decodingKey = 124;
                    break;
                case 240:
                    decodingKey = 61;
                    break;
                case 241:
                    decodingKey = 128;
                    break;
                case 242:
                    decodingKey = 88;
                    break;
                case 243:
                    decodingKey = 169;
                    break;
                case 244:
                    decodingKey = 0;
                    break;
                case 245:
                    decodingKey = 139;
                    break;
                case 246:
                    decodingKey = 54;
                    break;
                case 247:
                    decodingKey = 213;
                    break;
                case 248:
                    decodingKey = 252;
                    break;
                case 249:
                    decodingKey = 132;
                    break;
                case 250:
                    decodingKey = 70;
                    break;
                case 251:
                    decodingKey = 85;
                    break;
                case 252:
                    decodingKey = 177;
                    break;
                case 253:
                    decodingKey = 109;
                    break;
                case 254:
                    decodingKey = 49;
                    break;
                default:
                    decodingKey = 250;
                    break;
            }
            int mask = decodingKey;
            int segment1 = (((position ^ seed) & 255) - mask) & 255;
            int segment2 = ((((position ^ seed) & 65535) >>> 8) - mask) & 255;
            for (int i = 0; i < buffer.length; i++) {
                if (i % 2 == 0) {
                    buffer[i] = (char) (buffer[i] ^ segment1);
                    segment1 = ((segment1 >>> 3 | segment1 << 5) ^ buffer[i]) & 255;
                } else {
                    buffer[i] = (char) (buffer[i] ^ segment2);
                    segment2 = ((segment2 >>> 3 | segment2 << 5) ^ buffer[i]) & 255;
                }
            }
            decodedStrings[cacheKey] = new String(buffer).intern();
        }
        return decodedStrings[cacheKey];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
