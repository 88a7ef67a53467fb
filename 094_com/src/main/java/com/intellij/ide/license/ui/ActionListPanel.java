package com.intellij.ide.license.ui;

import com.intellij.ide.license.cache.ReflectionHelper;
import com.intellij.ide.actionlaunch.ActionableItem;
import com.intellij.ide.actionlaunch.ClickableItem;
import com.intellij.ide.actionlaunch.ExtraItem;
import com.intellij.ide.actionlaunch.ItemEntry;
import com.intellij.ide.actionlaunch.ItemInfo;
import com.intellij.ide.actionlaunch.LinkItem;
import com.intellij.ide.actionlaunch.PageModel;
import com.intellij.ide.actionlaunch.SelectableItem;
import com.intellij.ide.actionlaunch.SimpleItem;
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

class ActionListPanel extends StatusBannerPanel<PageModel> {
    private static final String[] ENCODED_STRINGS;
    private static final String[] DECODED_STRINGS;

    static {
        String[] table = new String[17];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u001f';
        int offset = -1;
        outer: while (true) {
            int key = 116;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int xorKey = key;
                int state;
                if (charCount <= 1) {
                    state = 0;
                } else {
                    state = 1;
                }
                while (true) {
                    if (state != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = xorKey;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String decoded = new String(buffer).intern();
                            int limitAlias = limit;
                            switch (currentStage) {
                                case 0:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    ENCODED_STRINGS = table;
                                    DECODED_STRINGS = new String[17];
                                    break outer;
                                default:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0006';
                                    offset = -1;
                                    break;
                            }
                            key = 119;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        state = 0;
                        continue;
                    }
                    int keyValue = xorKey;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] targetAlias = target;
                        int positionAlias = position;
                        int keyAlias = keyValue;
                        char ch = target[position];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 62;
                                break;
                            case 1:
                                mask = 71;
                                break;
                            case 2:
                                mask = 58;
                                break;
                            case 3:
                                mask = 110;
                                break;
                            case 4:
                                mask = 81;
                                break;
                            case 5:
                                mask = 36;
                                break;
                            default:
                                mask = 103;
                                break;
                        }
                        targetAlias[positionAlias] = (char) (ch ^ (keyAlias ^ mask));
                        index++;
                        if (xorKey != 0) {
                            state = 1;
                            break;
                        }
                        keyValue = xorKey;
                        target = buffer;
                        position = xorKey;
                    }
                }
            }
        }
    }

    ActionListPanel(@NotNull PageModel model, long seed) {
        super(seed ^ 0x6d064a0ef278L, model);
    }

    @Override
    protected boolean isBannerEnabled() {
        return true;
    }

    @Override
    @NotNull
    JPanel createContentPanel(int uuid, char col, int row) {
        try {
            // the three key parts are packed into one seed
            long base = (long) uuid << 32 | (long) col << 48 >>> 32 | (long) row << 48 >>> 48;
            long contentSeed = base ^ 0x3245753f2fa0L;
            long infoSeed = base ^ 0x5f165a258bf4L;
            long buttonsSeed = base ^ 0x3bd0eb396967L;
            int buttonsUuid = (int) (buttonsSeed >>> 32);
            int buttonsCol = (int) (buttonsSeed << 32 >>> 48);
            int buttonsRow = (int) (buttonsSeed << 48 >>> 48);

            Object[] contentArgs = ReflectionHelper.args(contentSeed);
            Method createPanel = ReflectionHelper.method(-7768558024534174022L, base);
            JBPanel content;
            try {
                content = (JBPanel) createPanel.invoke(null, contentArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }

            GroupLayout layout = new GroupLayout(content);
            content.setLayout(layout);
            GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);

            Object[] infoArgs = ReflectionHelper.args(infoSeed);
            Method createInfo = ReflectionHelper.method(-7661317515859999111L, base);
            JComponent infoPanel;
            try {
                infoPanel = (JComponent) createInfo.invoke(this, infoArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }

            Object[] buttonsArgs = ReflectionHelper.args(buttonsUuid, (char) buttonsCol, buttonsRow);
            Method createButtons = ReflectionHelper.method(-7661049497983478794L, base);
            JComponent buttonPanel;
            try {
                buttonPanel = (JComponent) createButtons.invoke(this, buttonsArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }

            horizontalGroup.addGap(0, 0, Short.MAX_VALUE)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                            .addComponent(infoPanel)
                            .addComponent(buttonPanel))
                    .addGap(0, 0, Short.MAX_VALUE);

            verticalGroup.addGap(0, 0, Short.MAX_VALUE)
                    .addComponent(infoPanel)
                    .addGap(JBUI.scale(40))
                    .addComponent(buttonPanel)
                    .addGap(JBUI.scale(14))
                    .addGap(0, 0, Short.MAX_VALUE);
            return content;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    int getSelectedIndex(long seed) {
        return 0;
    }

    @NotNull
    private JComponent createInfoPanel(long seed) {
        try {
            long panelSeed = seed ^ 0x6d532f1aa454L;
            long updateSeed = seed ^ 0x61330afc0f99L;
            int updateUuid = (int) (updateSeed >>> 32);
            int updateCol = (int) (updateSeed << 32 >>> 48);
            int updateRow = (int) (updateSeed << 48 >>> 48);

            Object[] panelArgs = ReflectionHelper.args(panelSeed);
            Method createPanel = ReflectionHelper.method(2289190582289227086L, seed);
            JBPanel infoPanel;
            try {
                infoPanel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }

            PageModel model = (PageModel) ReflectionHelper.field(2289147387018901872L, seed).get(this);
            Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(2288963907162489049L, seed).get(null),
                    updateUuid,
                    ReflectionHelper.field(2186976320449640008L, seed).get(null),
                    (Consumer<Pair>) pair -> {
                        try {
                            long lambdaSeed = 34770401343224L;
                            long titleSeed = lambdaSeed ^ 0x3756a2a06e76L;
                            int titleUuid = (int) (titleSeed >>> 32);
                            int titleCol = (int) (titleSeed << 32 >>> 48);
                            int titleRow = (int) (titleSeed << 48 >>> 48);
                            long subtitleSeed = lambdaSeed ^ 0x4da3ecaa1b6dL;

                            boolean featureFlags = FeatureFlags.isActive();
                            infoPanel.removeAll();
                            GroupLayout layout = new GroupLayout(infoPanel);
                            infoPanel.setLayout(layout);
                            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
                            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
                            layout.setHorizontalGroup(horizontalGroup);
                            layout.setVerticalGroup(verticalGroup);
                            String title = (String) pair.first;
                            ItemInfo info = (ItemInfo) pair.second;
                            if (!featureFlags) {
                                return;
                            }
                            if (title != null && info != null) {
                                JLabel icon = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(infoPanel), 48));
                                boolean simpleItem = info instanceof SimpleItem;
                                String neutralTitle;
                                if (simpleItem) {
                                    neutralTitle = title;
                                } else {
                                    Object[] titleArgs = ReflectionHelper.args(titleUuid, (char) titleCol, info, titleRow);
                                    Method titleText = ReflectionHelper.method(-5352504595199557139L, lambdaSeed);
                                    try {
                                        neutralTitle = (String) titleText.invoke(null, titleArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                }
                                JLabel titleLabel = new JLabel(neutralTitle);
                                JLabel subtitleLabel;
                                if (simpleItem) {
                                    Object[] subtitleArgs = ReflectionHelper.args(subtitleSeed,
                                            decode(1653841260 + (char) -21254, -1653841260 + -(char) -10055, (int) lambdaSeed),
                                            new Object[0]);
                                    Method message = ReflectionHelper.method(-5224975698402161709L, lambdaSeed);
                                    String subtitle;
                                    try {
                                        subtitle = (String) message.invoke(null, subtitleArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    subtitleLabel = new JLabel(subtitle);
                                } else {
                                    subtitleLabel = null;
                                }
                                titleLabel.setFont(JBFont.regular().biggerOn(simpleItem ? 17.0F : 11.0F).asBold());
                                horizontalGroup.addComponent(icon).addComponent(titleLabel);
                                if (subtitleLabel != null) {
                                    horizontalGroup.addComponent(subtitleLabel);
                                }
                                verticalGroup.addGap(JBUI.scale(8))
                                        .addComponent(icon)
                                        .addGap(JBUI.scale(14))
                                        .addComponent(titleLabel);
                                if (subtitleLabel != null) {
                                    verticalGroup.addGap(JBUI.scale(6)).addComponent(subtitleLabel);
                                }
                            }
                            infoPanel.revalidate();
                            infoPanel.repaint();
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    },
                    (char) updateCol,
                    updateRow);
            Method subscribe = ReflectionHelper.method(2289062773937343015L, seed);
            try {
                subscribe.invoke(model, listenerArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            return infoPanel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NlsSafe
    private static String getTitleText(int uuid, char col, ItemInfo info, int row) {
        try {
            long base = (long) uuid << 32 | (long) col << 48 >>> 32 | (long) row << 48 >>> 48;
            long messageSeed = base ^ 0x7af54e0a751bL;
            long countSeed = base ^ 0x623dc634b9beL;

            boolean featureFlags = FeatureFlags.isActive();
            boolean matches = info instanceof ExtraItem;
            if (featureFlags) {
                if (matches) {
                    Object[] messageArgs = ReflectionHelper.args(messageSeed,
                            decode(-1070317620 - 7096, -1070317620 - 11323, (int) base), new Object[0]);
                    Method message = ReflectionHelper.method(-2807115721743489627L, base);
                    try {
                        return (String) message.invoke(null, messageArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                matches = info instanceof SelectableItem;
            }
            if (!matches) {
                return decode(-1070317620 - 7094, 1070317620 + 5204, (int) base);
            }
            SelectableItem selectableItem = (SelectableItem) info;
            String pattern = decode(-1070317620 - 7095, 1070317620 + 3478, (int) base);
            Object[] formatArgs = new Object[1];
            Object[] countArgs = ReflectionHelper.args(countSeed);
            Method countMethod = ReflectionHelper.method(-2616097487133946262L, base);
            int count;
            try {
                count = (Integer) countMethod.invoke(selectableItem, countArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            formatArgs[0] = count;
            Object[] messageArgs = ReflectionHelper.args(messageSeed, pattern, formatArgs);
            Method message = ReflectionHelper.method(-2807115721743489627L, base);
            try {
                return (String) message.invoke(null, messageArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private JComponent createButtonPanel(int uuid, char col, int row) {
        try {
            long base = (long) uuid << 32 | (long) col << 48 >>> 32 | (long) row << 48 >>> 48;
            long panelSeed = base ^ 0x9959e0646c7L;
            long listSeed = base ^ 0x432ba3aeab7dL;

            Object[] panelArgs = ReflectionHelper.args(panelSeed);
            Method createPanel = ReflectionHelper.method(-191488256282968099L, base);
            JBPanel buttonPanel;
            try {
                buttonPanel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }

            PageModel model = (PageModel) ReflectionHelper.field(-191460514296325149L, base).get(this);
            Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(-196475524257873841L, base).get(null),
                    (Consumer<List>) list -> {
                        try {
                            long lambdaSeed = 48266293930340L;
                            long buttonSeed = lambdaSeed ^ 0x285114e2a460L;
                            int buttonUuid = (int) (buttonSeed >>> 32);
                            int buttonCol = (int) (buttonSeed << 32 >>> 48);
                            int buttonRow = (int) (buttonSeed << 48 >>> 48);
                            long firstButtonSeed = lambdaSeed ^ 0x761d79313210L;
                            long styleSeed = lambdaSeed ^ 0x1d4478dcb245L;
                            int styleUuid = (int) (styleSeed >>> 32);
                            int styleCol = (int) (styleSeed << 32 >>> 48);
                            int styleRow = (int) (styleSeed << 48 >>> 48);
                            long extraSeed = lambdaSeed ^ 0x3ba139c52cdaL;
                            int extraUuid = (int) (extraSeed >>> 32);
                            int extraCol = (int) (extraSeed << 32 >>> 48);
                            int extraRow = (int) (extraSeed << 48 >>> 48);

                            buttonPanel.removeAll();
                            GroupLayout panelLayout = new GroupLayout(buttonPanel);
                            buttonPanel.setLayout(panelLayout);
                            boolean featureFlags = FeatureFlags.isActive();
                            GroupLayout.ParallelGroup horizontalGroup = panelLayout.createParallelGroup(GroupLayout.Alignment.CENTER);
                            GroupLayout.SequentialGroup verticalGroup = panelLayout.createSequentialGroup();
                            panelLayout.setHorizontalGroup(horizontalGroup);
                            panelLayout.setVerticalGroup(verticalGroup);

                            List<JButton> buttons = new ArrayList<>();
                            if (!featureFlags) {
                                return;
                            }
                            if (list != null) {
                                int index = 0;
                                while (true) {
                                    Object[] sizeArgs = ReflectionHelper.emptyArgs();
                                    Method sizeMethod = ReflectionHelper.method(-1726536060101290210L, lambdaSeed);
                                    int size;
                                    try {
                                        size = (Integer) sizeMethod.invoke(list, sizeArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    if (index >= size) {
                                        break;
                                    }
                                    Object[] getArgs = ReflectionHelper.args(index);
                                    Method getMethod = ReflectionHelper.method(-1726654172002830261L, lambdaSeed);
                                    Object entry;
                                    try {
                                        entry = getMethod.invoke(list, getArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    Object[] buttonArgs = ReflectionHelper.args(buttonUuid, (char) buttonCol, (ItemEntry) entry, buttonRow);
                                    Method createButton = ReflectionHelper.method(-1559591723928746235L, lambdaSeed);
                                    JButton button;
                                    try {
                                        button = (JButton) createButton.invoke(this, buttonArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    // the first button gets extra handling
                                    if (index == 0) {
                                        Object[] firstArgs = ReflectionHelper.args(firstButtonSeed, button);
                                        Method firstMethod = ReflectionHelper.method(-1472922610235659739L, lambdaSeed);
                                        try {
                                            firstMethod.invoke(this, firstArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        Object[] styleArgs = ReflectionHelper.args(button, styleUuid, (char) styleCol, styleRow);
                                        Method styleMethod = ReflectionHelper.method(-1559722140068812914L, lambdaSeed);
                                        try {
                                            styleMethod.invoke(this, styleArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                    }
                                    Object[] addArgs = ReflectionHelper.args(button);
                                    Method addMethod = ReflectionHelper.method(-1510734340453028799L, lambdaSeed);
                                    try {
                                        addMethod.invoke(buttons, addArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    int width = JBUI.scale(286);
                                    int height = JBUI.scale(46);
                                    horizontalGroup.addComponent(button, -1, width, width);
                                    verticalGroup.addComponent(button, -1, height, height);
                                    Object[] sizeArgs1 = ReflectionHelper.emptyArgs();
                                    Method sizeMethod1 = ReflectionHelper.method(-1726536060101290210L, lambdaSeed);
                                    int size1;
                                    try {
                                        size1 = (Integer) sizeMethod1.invoke(list, sizeArgs1);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    if (index < size1 - 1) {
                                        verticalGroup.addGap(JBUI.scale(6));
                                    }
                                    index++;
                                }
                                verticalGroup.addGap(JBUI.scale(24));

                                Object[] extraArgs = ReflectionHelper.args(extraUuid, (char) extraCol, extraRow);
                                Method createExtra = ReflectionHelper.method(-1559526851829434057L, lambdaSeed);
                                JButton extraButton;
                                try {
                                    extraButton = (JButton) createExtra.invoke(null, extraArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                horizontalGroup.addComponent(extraButton);
                                verticalGroup.addComponent(extraButton);
                                verticalGroup.addGap(JBUI.scale(8));
                            }
                            Object[] arrayArgs = ReflectionHelper.args(new JButton[0]);
                            Method toArray = ReflectionHelper.method(-1559499371393992125L, lambdaSeed);
                            Object buttonsArray;
                            try {
                                buttonsArray = toArray.invoke(buttons, arrayArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            if (((Component[]) buttonsArray).length > 0) {
                                panelLayout.linkSize(0, (Component[]) buttonsArray);
                            }
                            buttonPanel.revalidate();
                            buttonPanel.repaint();
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    },
                    listSeed);
            Method subscribe = ReflectionHelper.method(-205116369745053366L, base);
            try {
                subscribe.invoke(model, listenerArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            return buttonPanel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private JButton createItemButton(@NotNull int uuid, char col, @NotNull ItemEntry entry, int row) {
        try {
            long base = (long) uuid << 32 | (long) col << 48 >>> 32 | (long) row << 48 >>> 48;
            long textSeed = base ^ 0x6b09a10de1d6L;
            long clickSeed = base ^ 0x37c16797bfe3L;
            long uiHandlerSeed = base ^ 0x5fc8305014ecL;
            long entryTextSeed = base ^ 0x77edb7adce9fL;
            long linkSeed = base ^ 0x302b2dbe75f0L;
            int linkUuid = (int) (linkSeed >>> 32);
            int linkCol = (int) (linkSeed << 32 >>> 48);
            int linkRow = (int) (linkSeed << 48 >>> 48);

            boolean inactive = FeatureFlags.isInactive();

            Object[] textArgs = ReflectionHelper.args(textSeed);
            Method getText = ReflectionHelper.method(5639891902385955923L, base);
            String entryText;
            try {
                entryText = (String) getText.invoke(entry, textArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }

            boolean matches = entry instanceof ClickableItem;
            if (uuid >= 0 && !inactive) {
                if (matches) {
                    ClickableItem clickableItem = (ClickableItem) entry;
                    Object[] buttonArgs = ReflectionHelper.args(clickSeed, entryText);
                    Method createButton = ReflectionHelper.method(5639742951542417528L, base);
                    JButton itemButton;
                    try {
                        itemButton = (JButton) createButton.invoke(this, buttonArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    itemButton.addActionListener(event -> {
                        try {
                            long listenerSeed = 92530688102602L;
                            Object[] performArgs = ReflectionHelper.args(listenerSeed ^ 0x51ca9d1be965L);
                            Method perform = ReflectionHelper.method(-7815784050745055454L, listenerSeed);
                            try {
                                perform.invoke(clickableItem, performArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    });
                    return itemButton;
                }
                matches = entry instanceof ActionableItem;
            }
            if (!inactive) {
                if (matches) {
                    ActionableItem actionableItem = (ActionableItem) entry;
                    Object[] uiTextArgs = ReflectionHelper.args(uiHandlerSeed);
                    Method getUiText = ReflectionHelper.method(5639974908844183114L, base);
                    String uiText;
                    try {
                        uiText = (String) getUiText.invoke(actionableItem, uiTextArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] prepareArgs = ReflectionHelper.args(actionableItem);
                    Method prepare = ReflectionHelper.method(5704629098840939197L, base);
                    try {
                        prepare.invoke(null, prepareArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] buttonArgs = ReflectionHelper.args(entryText, entryTextSeed, uiText,
                            (Supplier<CompletionStage>) () -> actionableItem.start());
                    Method createButton = ReflectionHelper.method(5640039505501875122L, base);
                    JButton itemButton;
                    try {
                        itemButton = (JButton) createButton.invoke(this, buttonArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    return itemButton;
                }
                matches = entry instanceof LinkItem;
            }
            if (!matches) {
                String entryStr = String.valueOf(entry);
                throw new IllegalArgumentException(decode(877644720 + (char) -6675, -877775790 - -(char) -11298, (int) base)
                        + entryStr);
            }
            LinkItem linkItem = (LinkItem) entry;
            Object[] linkArgs = ReflectionHelper.args(linkUuid, (char) linkCol, linkRow, entryText,
                    ReflectionHelper.field(5753830900341770592L, base).get(this));
            Method createLink = ReflectionHelper.method(5755760735230118431L, base);
            JButton itemButton;
            try {
                itemButton = (JButton) createLink.invoke(null, linkArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            itemButton.addActionListener(event -> {
                try {
                    long listenerSeed = 84016723145795L;
                    Object[] visitArgs = ReflectionHelper.args(listenerSeed ^ 0x69a7fd550915L);
                    Method visit = ReflectionHelper.method(3963455700336339173L, listenerSeed);
                    try {
                        visit.invoke(linkItem, visitArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            return itemButton;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String decode(int id, int keyPart, int salt) {
        int slot = (id ^ salt ^ 0xfffffc9a) & 0xffff;
        if (DECODED_STRINGS[slot] == null) {
            char[] chars = ENCODED_STRINGS[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 102;
                    break;
                case 1:
                    shift = 84;
                    break;
                case 2:
                    shift = 5;
                    break;
                case 3:
                    shift = 32;
                    break;
                case 4:
                    shift = 26;
                    break;
                case 5:
                    shift = 223;
                    break;
                case 6:
                    shift = 97;
                    break;
                case 7:
                    shift = 100;
                    break;
                case 8:
                    shift = 63;
                    break;
                case 9:
                    shift = 222;
                    break;
                case 10:
                    shift = 115;
                    break;
                case 11:
                    shift = 87;
                    break;
                case 12:
                    shift = 152;
                    break;
                case 13:
                    shift = 160;
                    break;
                case 14:
                    shift = 145;
                    break;
                case 15:
                    shift = 38;
                    break;
                case 16:
                    shift = 209;
                    break;
                case 17:
                    shift = 54;
                    break;
                case 18:
                    shift = 90;
                    break;
                case 19:
                    shift = 235;
                    break;
                case 20:
                    shift = 7;
                    break;
                case 21:
                    shift = 56;
                    break;
                case 22:
                    shift = 118;
                    break;
                case 23:
                    shift = 155;
                    break;
                case 24:
                    shift = 86;
                    break;
                case 25:
                    shift = 50;
                    break;
                case 26:
                    shift = 129;
                    break;
                case 27:
                    shift = 27;
                    break;
                case 28:
                    shift = 166;
                    break;
                case 29:
                    shift = 134;
                    break;
                case 30:
                    shift = 141;
                    break;
                case 31:
                    shift = 34;
                    break;
                case 32:
                    shift = 168;
                    break;
                case 33:
                    shift = 165;
                    break;
                case 34:
                    shift = 238;
                    break;
                case 35:
                    shift = 177;
                    break;
                case 36:
                    shift = 167;
                    break;
                case 37:
                    shift = 110;
                    break;
                case 38:
                    shift = 200;
                    break;
                case 39:
                    shift = 217;
                    break;
                case 40:
                    shift = 61;
                    break;
                case 41:
                    shift = 173;
                    break;
                case 42:
                    shift = 43;
                    break;
                case 43:
                    shift = 250;
                    break;
                case 44:
                    shift = 88;
                    break;
                case 45:
                    shift = 164;
                    break;
                case 46:
                    shift = 9;
                    break;
                case 47:
                    shift = 48;
                    break;
                case 48:
                    shift = 221;
                    break;
                case 49:
                    shift = 51;
                    break;
                case 50:
                    shift = 255;
                    break;
                case 51:
                    shift = 182;
                    break;
                case 52:
                    shift = 225;
                    break;
                case 53:
                    shift = 249;
                    break;
                case 54:
                    shift = 231;
                    break;
                case 55:
                    shift = 77;
                    break;
                case 56:
                    shift = 37;
                    break;
                case 57:
                    shift = 127;
                    break;
                case 58:
                    shift = 159;
                    break;
                case 59:
                    shift = 218;
                    break;
                case 60:
                    shift = 198;
                    break;
                case 61:
                    shift = 228;
                    break;
                case 62:
                    shift = 8;
                    break;
                case 63:
                    shift = 16;
                    break;
                case 64:
                    shift = 31;
                    break;
                case 65:
                    shift = 69;
                    break;
                case 66:
                    shift = 148;
                    break;
                case 67:
                    shift = 128;
                    break;
                case 68:
                    shift = 3;
                    break;
                case 69:
                    shift = 130;
                    break;
                case 70:
                    shift = 140;
                    break;
                case 71:
                    shift = 137;
                    break;
                case 72:
                    shift = 22;
                    break;
                case 73:
                    shift = 243;
                    break;
                case 74:
                    shift = 103;
                    break;
                case 75:
                    shift = 65;
                    break;
                case 76:
                    shift = 46;
                    break;
                case 77:
                    shift = 229;
                    break;
                case 78:
                    shift = 76;
                    break;
                case 79:
                    shift = 253;
                    break;
                case 80:
                    shift = 244;
                    break;
                case 81:
                    shift = 163;
                    break;
                case 82:
                    shift = 212;
                    break;
                case 83:
                    shift = 142;
                    break;
                case 84:
                    shift = 206;
                    break;
                case 85:
                    shift = 147;
                    break;
                case 86:
                    shift = 108;
                    break;
                case 87:
                    shift = 14;
                    break;
                case 88:
                    shift = 30;
                    break;
                case 89:
                    shift = 74;
                    break;
                case 90:
                    shift = 240;
                    break;
                case 91:
                    shift = 113;
                    break;
                case 92:
                    shift = 187;
                    break;
                case 93:
                    shift = 143;
                    break;
                case 94:
                    shift = 247;
                    break;
                case 95:
                    shift = 29;
                    break;
                case 96:
                    shift = 10;
                    break;
                case 97:
                    shift = 157;
                    break;
                case 98:
                    shift = 232;
                    break;
                case 99:
                    shift = 236;
                    break;
                case 100:
                    shift = 2;
                    break;
                case 101:
                    shift = 119;
                    break;
                case 102:
                    shift = 194;
                    break;
                case 103:
                    shift = 125;
                    break;
                case 104:
                    shift = 52;
                    break;
                case 105:
                    shift = 58;
                    break;
                case 106:
                    shift = 83;
                    break;
                case 107:
                    shift = 202;
                    break;
                case 108:
                    shift = 81;
                    break;
                case 109:
                    shift = 121;
                    break;
                case 110:
                    shift = 21;
                    break;
                case 111:
                    shift = 68;
                    break;
                case 112:
                    shift = 245;
                    break;
                case 113:
                    shift = 40;
                    break;
                case 114:
                    shift = 136;
                    break;
                case 115:
                    shift = 213;
                    break;
                case 116:
                    shift = 15;
                    break;
                case 117:
                    shift = 99;
                    break;
                case 118:
                    shift = 123;
                    break;
                case 119:
                    shift = 211;
                    break;
                case 120:
                    shift = 246;
                    break;
                case 121:
                    shift = 19;
                    break;
                case 122:
                    shift = 139;
                    break;
                case 123:
                    shift = 186;
                    break;
                case 124:
                    shift = 33;
                    break;
                case 125:
                    shift = 248;
                    break;
                case 126:
                    shift = 25;
                    break;
                case 127:
                    shift = 215;
                    break;
                case 128:
                    shift = 135;
                    break;
                case 129:
                    shift = 59;
                    break;
                case 130:
                    shift = 183;
                    break;
                case 131:
                    shift = 144;
                    break;
                case 132:
                    shift = 239;
                    break;
                case 133:
                    shift = 216;
                    break;
                case 134:
                    shift = 208;
                    break;
                case 135:
                    shift = 204;
                    break;
                case 136:
                    shift = 24;
                    break;
                case 137:
                    shift = 201;
                    break;
                case 138:
                    shift = 96;
                    break;
                case 139:
                    shift = 133;
                    break;
                case 140:
                    shift = 175;
                    break;
                case 141:
                    shift = 12;
                    break;
                case 142:
                    shift = 93;
                    break;
                case 143:
                    shift = 224;
                    break;
                case 144:
                    shift = 57;
                    break;
                case 145:
                    shift = 233;
                    break;
                case 146:
                    shift = 67;
                    break;
                case 147:
                    shift = 17;
                    break;
                case 148:
                    shift = 151;
                    break;
                case 149:
                    shift = 149;
                    break;
                case 150:
                    shift = 114;
                    break;
                case 151:
                    shift = 49;
                    break;
                case 152:
                    shift = 0;
                    break;
                case 153:
                    shift = 42;
                    break;
                case 154:
                    shift = 47;
                    break;
                case 155:
                    shift = 60;
                    break;
                case 156:
                    shift = 230;
                    break;
                case 157:
                    shift = 237;
                    break;
                case 158:
                    shift = 70;
                    break;
                case 159:
                    shift = 158;
                    break;
                case 160:
                    shift = 205;
                    break;
                case 161:
                    shift = 150;
                    break;
                case 162:
                    shift = 78;
                    break;
                case 163:
                    shift = 251;
                    break;
                case 164:
                    shift = 132;
                    break;
                case 165:
                    shift = 199;
                    break;
                case 166:
                    shift = 82;
                    break;
                case 167:
                    shift = 95;
                    break;
                case 168:
                    shift = 241;
                    break;
                case 169:
                    shift = 195;
                    break;
                case 170:
                    shift = 106;
                    break;
                case 171:
                    shift = 196;
                    break;
                case 172:
                    shift = 71;
                    break;
                case 173:
                    shift = 122;
                    break;
                case 174:
                    shift = 197;
                    break;
                case 175:
                    shift = 219;
                    break;
                case 176:
                    shift = 153;
                    break;
                case 177:
                    shift = 170;
                    break;
                case 178:
                    shift = 94;
                    break;
                case 179:
                    shift = 73;
                    break;
                case 180:
                    shift = 80;
                    break;
                case 181:
                    shift = 185;
                    break;
                case 182:
                    shift = 92;
                    break;
                case 183:
                    shift = 252;
                    break;
                case 184:
                    shift = 174;
                    break;
                case 185:
                    shift = 79;
                    break;
                case 186:
                    shift = 107;
                    break;
                case 187:
                    shift = 62;
                    break;
                case 188:
                    shift = 131;
                    break;
                case 189:
                    shift = 188;
                    break;
                case 190:
                    shift = 112;
                    break;
                case 191:
                    shift = 72;
                    break;
                case 192:
                    shift = 18;
                    break;
                case 193:
                    shift = 181;
                    break;
                case 194:
                    shift = 6;
                    break;
                case 195:
                    shift = 192;
                    break;
                case 196:
                    shift = 105;
                    break;
                case 197:
                    shift = 176;
                    break;
                case 198:
                    shift = 214;
                    break;
                case 199:
                    shift = 161;
                    break;
                case 200:
                    shift = 23;
                    break;
                case 201:
                    shift = 66;
                    break;
                case 202:
                    shift = 210;
                    break;
                case 203:
                    shift = 207;
                    break;
                case 204:
                    shift = 98;
                    break;
                case 205:
                    shift = 116;
                    break;
                case 206:
                    shift = 172;
                    break;
                case 207:
                    shift = 20;
                    break;
                case 208:
                    shift = 117;
                    break;
                case 209:
                    shift = 111;
                    break;
                case 210:
                    shift = 53;
                    break;
                case 211:
                    shift = 39;
                    break;
                case 212:
                    shift = 1;
                    break;
                case 213:
                    shift = 191;
                    break;
                case 214:
                    shift = 101;
                    break;
                case 215:
                    shift = 75;
                    break;
                case 216:
                    shift = 13;
                    break;
                case 217:
                    shift = 124;
                    break;
                case 218:
                    shift = 55;
                    break;
                case 219:
                    shift = 85;
                    break;
                case 220:
                    shift = 109;
                    break;
                case 221:
                    shift = 154;
                    break;
                case 222:
                    shift = 146;
                    break;
                case 223:
                    shift = 180;
                    break;
                case 224:
                    shift = 41;
                    break;
                case 225:
                    shift = 156;
                    break;
                case 226:
                    shift = 126;
                    break;
                case 227:
                    shift = 190;
                    break;
                case 228:
                    shift = 45;
                    break;
                case 229:
                    shift = 254;
                    break;
                case 230:
                    shift = 138;
                    break;
                case 231:
                    shift = 242;
                    break;
                case 232:
                    shift = 203;
                    break;
                case 233:
                    shift = 64;
                    break;
                case 234:
                    shift = 11;
                    break;
                case 235:
                    shift = 227;
                    break;
                case 236:
                    shift = 120;
                    break;
                case 237:
                    shift = 220;
                    break;
                case 238:
                    shift = 89;
                    break;
                case 239:
                    shift = 162;
                    break;
                case 240:
                    shift = 193;
                    break;
                case 241:
                    shift = 234;
                    break;
                case 242:
                    shift = 171;
                    break;
                case 243:
                    shift = 189;
                    break;
                case 244:
                    shift = 91;
                    break;
                case 245:
                    shift = 36;
                    break;
                case 246:
                    shift = 226;
                    break;
                case 247:
                    shift = 4;
                    break;
                case 248:
                    shift = 104;
                    break;
                case 249:
                    shift = 44;
                    break;
                case 250:
                    shift = 35;
                    break;
                case 251:
                    shift = 178;
                    break;
                case 252:
                    shift = 169;
                    break;
                case 253:
                    shift = 184;
                    break;
                case 254:
                    shift = 28;
                    break;
                default:
                    shift = 179;
                    break;
            }
            int base = shift;
            int key;
            int evenKey = ((key = keyPart ^ salt) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((key & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            DECODED_STRINGS[slot] = new String(chars).intern();
        }
        return DECODED_STRINGS[slot];
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
