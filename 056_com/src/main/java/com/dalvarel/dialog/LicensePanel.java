package com.dalvarel.dialog;

import com.plugin.app.license.AssetContext;
import com.plugin.app.license.Messages;
import com.plugin.app.license.common.License;
import com.plugin.app.license.common.ReflectiveCalls;
import com.C.z.C.remote.AppContext;
import com.C.z.C.remote.Descriptor2;
import com.C.z.C.remote.Formatter;
import com.C.help.ui.BooleanSource;
import com.C.help.ui.ChangeEvent2;
import com.C.help.ui.LicenseServerModel;
import com.C.help.ui.PanelHost;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBEmptyBorder;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LicensePanel extends BasePanel<LicenseServerModel> {
  @NotNull
  private final Formatter owner;

    private static final String[] decodedStrings;
    private static final String[] stringCache;

    // Builds the encoded string table from the packed blobs
    static {
        String[] strings = new String[38];
        int count = 0;
        String blob = "";
        int blobLength = ""
                .length();
        char partLength = '\u0006';
        int offset = -1;
        outer:
        while (true) {
            int key = 112;
            offset++;
            String part = blob.substring(offset, offset + partLength);
            int mode = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int charCount = chars.length;
                int index = 0;
                boolean checkEnd = charCount > 1;
                while (true) {
                    if (checkEnd) {
                        if (charCount <= index) {
                            String value = new String(chars).intern();
                            switch (mode) {
                                case 0:
                                    strings[count++] = value;
                                    if ((offset += partLength) < blobLength) {
                                        partLength = blob.charAt(offset);
                                        break;
                                    }
                                    decodedStrings = strings;
                                    stringCache = new String[38];
                                    break outer;
                                default:
                                    strings[count++] = value;
                                    if ((offset += partLength) < blobLength) {
                                        partLength = blob.charAt(offset);
                                        continue outer;
                                    }
                                    blob = "";
                                    blobLength = ""
                                            .length();
                                    partLength = '\n';
                                    offset = -1;
                                    break;
                            }
                            key = 52;
                            offset++;
                            part = blob.substring(offset, offset + partLength);
                            mode = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int charKey = key;
                    int charIndex = index;
                    while (true) {
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 114;
                                break;
                            case 1:
                                mask = 1;
                                break;
                            case 2:
                                mask = 96;
                                break;
                            case 3:
                                mask = 45;
                                break;
                            case 4:
                                mask = 105;
                                break;
                            case 5:
                                mask = 19;
                                break;
                            default:
                                mask = 126;
                                break;
                        }
                        chars[charIndex] = (char) (chars[charIndex] ^ (charKey ^ mask));
                        index++;
                        if (key != 0) {
                            checkEnd = true;
                            break;
                        }
                        charKey = key;
                        charIndex = key;
                    }
                }
            }
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

        private static int getGapSize() {
            return (int) 8;
        }

    LicensePanel(@NotNull AppContext context,
                        @NotNull LicenseServerModel model,
                        @NotNull long modificationStamp,
                        @NotNull Formatter formatter) {
        
        super(model);
        long subscriptionKey = modificationStamp ^ 0x685a6006d56aL;
        if (context == null) {
            fail(0);
        }

        if (model == null) {
            fail(1);
        }

        if (formatter == null) {
            fail(2);
        }
        setLayout(new BorderLayout());
        
        owner = formatter;
        setBorder(createPanelBorder());
        model.subscribe(LicenseServerModel.$Description, ChangeEvent2.STATE,
                subscriptionKey,
                (Consumer<Pair>) pair -> {
                    try {
                        long seed = 10020260065299L;
                        long linkRowKey = seed ^ 0x5c0f3eede421L;
                        long contentKey = seed ^ 0x557aecf66b89L;
                        long actionRowKey = seed ^ 0x59e620a3967L;
                        long itemRowKey = seed ^ 0x6b5c8fb0f4ffL;
                        int itemRowChar = (int) (itemRowKey >>> 48);
                        int itemRowMiddle = (int) (itemRowKey << 16 >>> 32);
                        int itemRowLow = (int) (itemRowKey << 48 >>> 48);
                        long radioGroupKey = seed ^ 0x7c434f1122f3L;
                        int radioGroupChar = (int) (radioGroupKey >>> 48);
                        int radioGroupMiddle = (int) (radioGroupKey << 16 >>> 32);
                        int radioGroupLow = (int) (radioGroupKey << 48 >>> 48);
                        setBorder(createPanelBorder());
                        BooleanSource hit = (BooleanSource) pair.getFirst();
                        final AssetContext properties = (AssetContext) pair.getSecond();
                        if (hit == null || hit.isPending()) {
                            setContent(createLinkRow(hit, linkRowKey), contentKey);
                            return;
                        }
                        List licenses = (List) hit.getResult();
                        if (licenses == null) {
                            return;
                        }
                        Object[] isUsedArgs = ReflectiveCalls.noArgs();
                        Method isUsedMethod = ReflectiveCalls.method(-5741285856895384271L, seed);
                        final boolean isUsed;
                        try {
                            isUsed = ((Boolean) isUsedMethod.invoke(licenses, isUsedArgs)).booleanValue();
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (isUsed) {
                            setContent(createActionRow(actionRowKey), contentKey);
                            return;
                        }
                        Object[] sizeArgs = ReflectiveCalls.noArgs();
                        Method sizeMethod = ReflectiveCalls.method(-5743584972693413787L, seed);
                        final int size;
                        try {
                            size = (Integer) sizeMethod.invoke(licenses, sizeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (size == 1) {
                            Object[] getArgs = ReflectiveCalls.args(0);
                            Method getMethod = ReflectiveCalls.method(-5743512000937119589L, seed);
                            Object license;
                            try {
                                license = getMethod.invoke(licenses, getArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            setContent(createItemRow((char) itemRowChar, itemRowMiddle, itemRowLow, (License) license, properties), contentKey);
                            return;
                        }
                        setContent(createRadioGroup((char) radioGroupChar, radioGroupMiddle, licenses, radioGroupLow, properties), contentKey);
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                });
    }

    @NotNull
    final Border createPanelBorder() {
        Border border = JBUI.Borders.empty(createInsets());
        if (border == null) {
            fail(3);
        }
        return border;
    }

    @NotNull
    private JBInsets createInsets() {
        return new JBInsets(JBUI.scale(DialogMetrics.topInset()), getHorizontalPadding(), 0, getHorizontalPadding());
    }

    @NotNull
    final Border createCompactBorder() {
        int horizontal = getHorizontalPadding() - getInnerPadding();
        JBEmptyBorder empty = JBUI.Borders.empty(4, horizontal, 8, horizontal);
        if (empty == null) {
            fail(4);
        }
        return empty;
    }

    static int getInnerPadding() {
        return 16;
    }

    @Override
    void onUpdate(long modificationStamp) {
    }

    private void setContent(@NotNull JComponent content, long modificationStamp) {
        if (content == null) {
            fail(5);
        }
        removeAll();
        add(content, decodeString(-352578300 - -(char) -29007, -352578300 - -(char) -19198, (int) modificationStamp));
        revalidate();
        repaint();
    }

    @NotNull
    private static JComponent createLinkRow(BooleanSource hit, long modificationStamp) {
        JBPanel panel = ComponentFactory.createPanel();

        panel.setBorder(createSectionBorder());
        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
        GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
        layout.setHorizontalGroup(hGroup);
        layout.setVerticalGroup(vGroup);
        JLabel statusLabel = new JLabel((Messages.message(decodeString(954713880 - (char) -25860, -954713880 - -30616, (int) modificationStamp))));
        statusLabel.setIcon(AnimatedIcon.Default.INSTANCE);
        ActionLink actionLink = ComponentFactory.createActionLink((Messages.message(decodeString(954713880 - (char) -25863, -954713880 - -(char) -21810, (int) modificationStamp))),
                (e) -> hit.cancel());
        hGroup.addComponent(statusLabel)
                .addGap(JBUI.scale(16))
                .addComponent(actionLink)
                .addGap(0, 0, Short.MAX_VALUE);

        vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(statusLabel)
                .addComponent(actionLink))
                .addGap(0, 0, Short.MAX_VALUE);

        if (panel == null) {
            fail(6);
        }
        return panel;
    }

    @NotNull
    private static JBEmptyBorder createSectionBorder() {
        JBEmptyBorder empty = JBUI.Borders.empty(15, 0, 18, 0);
        if (empty == null) {
            fail(7);
        }
        return empty;
    }

    @NotNull
    private JComponent createActionRow(long modificationStamp) {
        long stateKey = modificationStamp ^ 0x1d211b866d58L;
        long defaultButtonKey = modificationStamp ^ 0x1d72f66aa192L;
        long secondaryLinkKey = modificationStamp ^ 0x24cd22a5a404L;
        long linkKey = modificationStamp ^ 0x289c517aba16L;
        long groupKey = modificationStamp ^ 0x70fee507f9e8L;
        final BooleanSource state = (BooleanSource) eventBus.getState(stateKey, PanelHost.PRODUCT);
        final Descriptor2 product = state != null ? (Descriptor2) state.getResult() : null;
        final String buyUrl = product != null ? product.getUrl() : null;
        JLabel label = new JLabel((Messages.message(decodeString(1677827070 - (char) -21850, 1677827070 - (char) -13824, (int) modificationStamp),
                StringUtil.notNullize(buyUrl))));
        JButton buyButton = ComponentFactory.createExternalLinkButton(
                (Messages.message(decodeString(1677827070 - (char) -21857, 1677696000 + (char) -110, (int) modificationStamp))), buttonAction);

        buyButton.addActionListener((e) -> ((LicenseServerModel) eventBus).buy(0x12abf0f2ff8bL ^ 0x2453ff01a21cL));
        setDefaultButton(defaultButtonKey, buyButton);
        styleButton(buyButton);
        return createPair(label, ComponentFactory.createHorizontalGroup(
                groupKey,
                buyButton,
                createSecondaryLink(secondaryLinkKey),
                createLink(linkKey)));
    }

    @NotNull
    private JComponent createItemRow(@NotNull char li,
                                     @Nullable int info,
                                     int center,
                                     @NotNull License lcm,
                                     @Nullable AssetContext properties) {
        long modificationStamp = ((long) li << 48)
                | ((long) info << 32) >>> 16
                | ((long) center << 48) >>> 48;
        long rendererKey = modificationStamp ^ 0x6d614ed449bL;
        int rendererChar = (int) (rendererKey >>> 48);
        int rendererMiddle = (int) (rendererKey << 16 >>> 32);
        int rendererLow = (int) (rendererKey << 48 >>> 48);
        long buttonKey = modificationStamp ^ 0x691bcd3990b7L;
        long secondaryLinkKey = modificationStamp ^ 0x4a0fcf1f699cL;
        long linkKey = modificationStamp ^ 0x465ebcc0778eL;
        long groupKey = modificationStamp ^ 0x1e3c08bd3470L;

        if (lcm == null) {
            fail(8);
        }

        ItemRenderer renderer = createRenderer(properties);
        JBBox groupPane = JBBox.createHorizontalBox();
        groupPane.add(renderer.render((char) rendererChar, rendererMiddle, rendererLow, lcm, false));
        groupPane.add(Box.createHorizontalGlue());
        return createPair(groupPane,
                ComponentFactory.createHorizontalGroup(
                        groupKey,
                        createButton(buttonKey, () -> lcm),
                        createSecondaryLink(secondaryLinkKey),
                        createLink(linkKey)
                ));
    }

    private ItemRenderer createRenderer(@Nullable AssetContext context) {
        return new ItemRenderer(owner)
                .withContext(context)
                .bordered()
                .styled();
    }

    @NotNull
    private JComponent createRadioGroup(@NotNull char li,
                                        @Nullable int info,
                                        @NotNull List licenses,
                                        int center,
                                        @Nullable AssetContext properties) {
        try {
            long modificationStamp = ((long) li << 48)
                    | ((long) info << 32) >>> 16
                    | ((long) center << 48) >>> 48;
            long rowKey = modificationStamp ^ 0x36d8264b5b77L;
            int rowChar = (int) (rowKey >>> 48);
            int rowMiddle = (int) (rowKey << 16 >>> 32);
            int rowLow = (int) (rowKey << 48 >>> 48);
            long buttonKey = modificationStamp ^ 0x7e040d9846bbL;
            long secondaryLinkKey = modificationStamp ^ 0x5d100fbebf90L;
            long linkKey = modificationStamp ^ 0x51417c61a182L;
            long groupKey = modificationStamp ^ 0x923c81ce27cL;

            if (licenses == null) {
                fail(9);
            }

            ItemRenderer renderer =
                    createRenderer(properties).selectable();

            JBPanel panel = ComponentFactory.createPanel();
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);

            GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(hGroup);
            layout.setVerticalGroup(vGroup);

            ButtonGroup buttonGroup = new ButtonGroup();
            final AtomicReference<License> selectedLicense
                    = new AtomicReference<License>();
            int i = 0;
            while (true) {
                Object[] sizeArgs = ReflectiveCalls.noArgs();
                Method sizeMethod = ReflectiveCalls.method(-7874029760839990634L, modificationStamp);
                int size;
                try {
                    size = (Integer) sizeMethod.invoke(licenses, sizeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (i >= size) {
                    break;
                }
                Object[] getArgs = ReflectiveCalls.args(i);
                Method getMethod = ReflectiveCalls.method(-7874106339811519896L, modificationStamp);
                Object item;
                try {
                    item = getMethod.invoke(licenses, getArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                final License lcm = (License) item;
                vGroup.addGap(JBUI.scale(getGapSize()));
                Object[] rowArgs = ReflectiveCalls.args(renderer.addRow(lcm, layout, hGroup, vGroup, (char) rowChar, rowMiddle, rowLow, false));
                Method rowMethod = ReflectiveCalls.method(-7890067156973763693L, modificationStamp);
                Object row;
                try {
                    row = rowMethod.invoke(null, rowArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                JRadioButton radioButton = (JRadioButton) row;
                buttonGroup.add(radioButton);
                if (i == 0) {
                    radioButton.setSelected(true);
                    Object[] setArgs = ReflectiveCalls.args(lcm);
                    Method setMethod = ReflectiveCalls.method(-7877291070434393056L, modificationStamp);
                    try {
                        setMethod.invoke(selectedLicense, setArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                radioButton.addActionListener((event) -> {
                    try {
                        long listenerSeed = 77585371288216L;
                        Object[] selectArgs = ReflectiveCalls.args(lcm);
                        Method selectMethod = ReflectiveCalls.method(-3254397944588958632L, listenerSeed);
                        try {
                            selectMethod.invoke(selectedLicense, selectArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                });
                vGroup.addGap(JBUI.scale(getGapSize()));
                i++;
            }
            JComponent[] components = new JComponent[3];
            Object[] checkArgs = ReflectiveCalls.args(selectedLicense);
            Method checkMethod = ReflectiveCalls.method(-7890067156973763693L, modificationStamp);
            try {
                checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[0] = createButton(buttonKey, () -> selectedLicense.get());
            components[1] = createSecondaryLink(secondaryLinkKey);
            components[2] = createLink(linkKey);
            JComponent buttonRow = ComponentFactory.createHorizontalGroup(groupKey, components);
            return createPair(createScrollLayout(ComponentFactory.createScrollPane(panel), buttonRow), buttonRow);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    private JComponent createScrollLayout(@NotNull JScrollPane table, @NotNull JComponent buttonRow) {
        if (table == null) {
            fail(10);
        }

        if (buttonRow == null) {
            fail(11);
        }

        JBPanel panel = ComponentFactory.createPanel();
        GroupLayout layout = new GroupLayout(panel);

        panel.setLayout(layout);

        GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
        GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
        layout.setHorizontalGroup(hGroup);
        layout.setVerticalGroup(vGroup);
        JScrollBar scrollBar = table.getVerticalScrollBar();
        JSeparator topSeparator = createSeparator(scrollBar.isVisible());
        JSeparator bottomSeparator = createSeparator(scrollBar.isVisible());
        int thickness = JBUI.scale(1);
        JBEmptyBorder layoutBorder = JBUI.Borders.emptyTop(DialogMetrics.topInset() - getGapSize());

        setBorder(scrollBar.isVisible() ? createCompactBorder() : createPanelBorder());
        setViewBorder(table, scrollBar.isVisible() ? layoutBorder : null);
        table.setBorder(scrollBar.isVisible() ? JBUI.Borders.empty(0, getInnerPadding()) : null);
        buttonRow.setBorder(scrollBar.isVisible() ? JBUI.Borders.empty(0, getInnerPadding()) : null);
        scrollBar.addComponentListener(new AssetRecord(this, topSeparator, bottomSeparator, table, layoutBorder, buttonRow));

        hGroup.addComponent(topSeparator)
                .addComponent(table, -1, -1, Short.MAX_VALUE)
                .addComponent(bottomSeparator);

        vGroup.addComponent(topSeparator, thickness, thickness, thickness)
                .addComponent(table)
                .addComponent(bottomSeparator, thickness, thickness, thickness);

        if (panel == null) {
            fail(12);
        }
        return panel;
    }

    private static void setViewBorder(@NotNull JScrollPane scrollPane, @Nullable Border border) {
        if (scrollPane == null) {
            fail(13);
        }
        Component view = scrollPane.getViewport().getView();
        if (view instanceof JComponent) {
            ((JComponent)view).setBorder(border);
        }
    }

    @NotNull
    static JSeparator createSeparator(boolean isVisible) {
        JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
        separator.setBackground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getSeparatorColor());
        separator.setVisible(isVisible);
        separator.setOpaque(true);

        if (separator == null) {
            fail(14);
        }
        return separator;
    }

    @NotNull
    private static JComponent createPair(@NotNull JComponent content, @NotNull JComponent buttonRow) {
        if (content == null) {
            fail(15);
        }

        if (buttonRow == null) {
            fail(16);
        }

        JBPanel panel = ComponentFactory.createPanel();
        GroupLayout layout = new GroupLayout(panel);

        panel.setLayout(layout);
        GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
        layout.setHorizontalGroup(hGroup);
        layout.setVerticalGroup(vGroup);
        hGroup.addComponent(content).addComponent(buttonRow);
        vGroup.addComponent(content, -1, -1, GroupLayout.PREFERRED_SIZE)
                .addGap(JBUI.scale(16))
                .addComponent(buttonRow, -1, -1, GroupLayout.PREFERRED_SIZE);
        if (!(content instanceof JScrollPane)) {
            vGroup.addGap(0,0,Short.MAX_VALUE);
        }

        if (panel == null) {
            fail(17);
        }
        return panel;
    }

    @NotNull
    private JButton createButton(@NotNull long modificationStamp,
                                        @NotNull Supplier<License> license) {
        long buttonKey = modificationStamp ^ 0x6db9a4c435a9L;
        int buttonChar = (int) (buttonKey >>> 48);
        int buttonMiddle = (int) (buttonKey << 16 >>> 32);
        int buttonLow = (int) (buttonKey << 48 >>> 48);
        if (license == null) {
            fail(18);
        }
        JButton activate = createAsyncButton(
                (Messages.message(decodeString(1149483900 - 3851, 1149483900 - 15207, (int) modificationStamp))),
                (char) buttonChar, buttonMiddle, buttonLow,
                () -> {
                    try {
                        long seed = 85946981253296L;
                        long activateKey = seed ^ 0x20e88f24de3aL;
                        int activateChar = (int) (activateKey >>> 48);
                        int activateMiddle = (int) (activateKey << 16 >>> 32);
                        int activateLow = (int) (activateKey << 48 >>> 48);
                        LicenseServerModel model = (LicenseServerModel) eventBus;
                        Object[] getArgs = ReflectiveCalls.noArgs();
                        Method getMethod = ReflectiveCalls.method(-9183655116419974060L, seed);
                        Object selected;
                        try {
                            selected = getMethod.invoke(license, getArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        model.activate((char) activateChar, activateMiddle, activateLow, (License) selected);
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                });
        styleButton(activate);
        if (activate == null) {
            fail(19);
        }
        return activate;
    }

    @NotNull
    private JComponent createLink(long modificationStamp) {
        ActionLink standAlone = ComponentFactory.createActionLink((Messages.message(decodeString(897174150 + (char) -32571, 897174150 + (char) -20959, (int) modificationStamp))),
                (e) -> ((LicenseServerModel) eventBus).onStandAlone(0x3b64eb50da09L ^ 0x3d58394592ccL));
        if (standAlone == null) {
            fail(20);
        }
        return standAlone;
    }

    // Reports a violated @NotNull contract on an argument or a return value
    private static void fail(int index) {
        long key = 118366824990591L;
        String format;
        switch (index) {
            case 3:
            case 4:
            case 6:
            case 7:
            case 12:
            case 14:
            case 17:
            case 19:
            case 20:
                format = decodeString(1821348720 - (char) -27624, -1821348720 - -(char) -26030, (int) key);
                break;
            default:
                format = decodeString(1821348720 - (char) -27623, -1821348720 - -(char) -23752, (int) key);
                break;
        }
        Object[] args;
        switch (index) {
            case 3:
            case 4:
            case 6:
            case 7:
            case 12:
            case 14:
            case 17:
            case 19:
            case 20:
                args = new Object[2];
                break;
            default:
                args = new Object[3];
                break;
        }
        switch (index) {
            case 1:
                args[0] = decodeString(1821348720 - (char) -27626, -1821348720 - -(char) -9509, (int) key);
                break;
            case 2:
                args[0] = decodeString(1821348720 - (char) -27627, -1821348720 - -(char) -6449, (int) key);
                break;
            case 3:
            case 4:
            case 6:
            case 7:
            case 12:
            case 14:
            case 17:
            case 19:
            case 20:
                args[0] = decodeString(1821348720 - (char) -27628, 1821348720 - (char) -23233, (int) key);
                break;
            case 5:
            case 15:
                args[0] = decodeString(1821348720 - (char) -27629, -1821348720 - -(char) -8598, (int) key);
                break;
            case 8:
                args[0] = decodeString(1821348720 - (char) -27630, 1821348720 - (char) -2204, (int) key);
                break;
            case 9:
                args[0] = decodeString(1821348720 - (char) -27631, 1821348720 - (char) -16876, (int) key);
                break;
            case 10:
                args[0] = decodeString(1821348720 - (char) -27600, 1821217650 + (char) -823, (int) key);
                break;
            case 11:
            case 16:
                args[0] = decodeString(1821348720 - (char) -27601, -1821348720 - -(char) -6567, (int) key);
                break;
            case 13:
                args[0] = decodeString(1821348720 - (char) -27602, -1821348720 - -(char) -24201, (int) key);
                break;
            case 18:
                args[0] = decodeString(1821348720 - (char) -27603, -1821348720 - -(char) -19432, (int) key);
                break;
            default:
                args[0] = decodeString(1821348720 - (char) -27625, -1821348720 - -(char) -10535, (int) key);
                break;
        }
        switch (index) {
            case 3:
                args[1] = decodeString(1821348720 - (char) -27605, 1821217650 + (char) -3216, (int) key);
                break;
            case 4:
                args[1] = decodeString(1821348720 - (char) -27606, -1821348720 - -(char) -7165, (int) key);
                break;
            case 6:
                args[1] = decodeString(1821348720 - (char) -27607, -1821348720 - -(char) -13428, (int) key);
                break;
            case 7:
                args[1] = decodeString(1821348720 - (char) -27608, 1821348720 - (char) -4557, (int) key);
                break;
            case 12:
                args[1] = decodeString(1821348720 - (char) -27609, -1821348720 - -(char) -3059, (int) key);
                break;
            case 14:
                args[1] = decodeString(1821348720 - (char) -27610, 1821348720 - (char) -977, (int) key);
                break;
            case 17:
                args[1] = decodeString(1821348720 - (char) -27611, 1821217650 + (char) -1937, (int) key);
                break;
            case 19:
                args[1] = decodeString(1821348720 - (char) -27612, 1821348720 - (char) -15480, (int) key);
                break;
            case 20:
                args[1] = decodeString(1821348720 - (char) -27613, -1821348720 - -(char) -1631, (int) key);
                break;
            default:
                args[1] = decodeString(1821348720 - (char) -27604, -1821348720 - -(char) -14036, (int) key);
                break;
        }
        switch (index) {
            case 3:
            case 4:
            case 6:
            case 7:
            case 12:
            case 14:
            case 17:
            case 19:
            case 20:
                break;
            case 5:
                args[2] = decodeString(1821348720 - (char) -27615, 1821348720 - (char) -12089, (int) key);
                break;
            case 8:
                args[2] = decodeString(1821348720 - (char) -27648, -1821348720 - -(char) -25386, (int) key);
                break;
            case 9:
                args[2] = decodeString(1821348720 - (char) -27649, -1821348720 - -(char) -8722, (int) key);
                break;
            case 10:
            case 11:
                args[2] = decodeString(1821348720 - (char) -27650, 1821348720 - (char) -10616, (int) key);
                break;
            case 13:
                args[2] = decodeString(1821348720 - (char) -27651, 1821348720 - (char) -20365, (int) key);
                break;
            case 15:
            case 16:
                args[2] = decodeString(1821348720 - (char) -27652, 1821348720 - (char) -9028, (int) key);
                break;
            case 18:
                args[2] = decodeString(1821348720 - (char) -27653, -1821348720 - -(char) -8968, (int) key);
                break;
            default:
                args[2] = decodeString(1821348720 - (char) -27614, 1821348720 - (char) -27373, (int) key);
                break;
        }
        String message = String.format(format, args);
        RuntimeException exception;
        switch (index) {
            case 3:
            case 4:
            case 6:
            case 7:
            case 12:
            case 14:
            case 17:
            case 19:
            case 20:
                exception = new IllegalStateException(message);
                break;
            default:
                exception = new IllegalArgumentException(message);
                break;
        }
        throw exception;
    }

    // Decodes and caches an entry of the string table
    private static String decodeString(int i, int key, int stringIndex) {
        int decodeResult = (i ^ stringIndex ^ 0x782f) & 0xffff;
        if(stringCache[decodeResult] == null) {
            char[] encodedBytes = decodedStrings[decodeResult].toCharArray();
            int encodeKey = encodedBytes[0] & 0xff;
            switch (encodeKey) {
                case 0: encodeKey = 148; break;
                case 1: encodeKey = 253; break;
                case 2: encodeKey = 74; break;
                case 3: encodeKey = 25; break;
                case 4: encodeKey = 35; break;
                case 5: encodeKey = 230; break;
                case 6: encodeKey = 122; break;
                case 7: encodeKey = 188; break;
                case 8: encodeKey = 30; break;
                case 9: encodeKey = 47; break;
                case 10: encodeKey = 27; break;
                case 11: encodeKey = 68; break;
                case 12: encodeKey = 197; break;
                case 13: encodeKey = 163; break;
                case 14: encodeKey = 112; break;
                case 15: encodeKey = 32; break;
                case 16: encodeKey = 170; break;
                case 17: encodeKey = 190; break;
                case 18: encodeKey = 254; break;
                case 19: encodeKey = 210; break;
                case 20: encodeKey = 246; break;
                case 21: encodeKey = 86; break;
                case 22: encodeKey = 238; break;
                case 23: encodeKey = 109; break;
                case 24: encodeKey = 175; break;
                case 25: encodeKey = 19; break;
                case 26: encodeKey = 29; break;
                case 27: encodeKey = 237; break;
                case 28: encodeKey = 8; break;
                case 29: encodeKey = 218; break;
                case 30: encodeKey = 239; break;
                case 31: encodeKey = 106; break;
                case 32: encodeKey = 249; break;
                case 33: encodeKey = 45; break;
                case 34: encodeKey = 60; break;
                case 35: encodeKey = 189; break;
                case 36: encodeKey = 105; break;
                case 37: encodeKey = 131; break;
                case 38: encodeKey = 194; break;
                case 39: encodeKey = 213; break;
                case 40: encodeKey = 36; break;
                case 41: encodeKey = 130; break;
                case 42: encodeKey = 6; break;
                case 43: encodeKey = 51; break;
                case 44: encodeKey = 83; break;
                case 45: encodeKey = 182; break;
                case 46: encodeKey = 118; break;
                case 47: encodeKey = 146; break;
                case 48: encodeKey = 221; break;
                case 49: encodeKey = 255; break;
                case 50: encodeKey = 165; break;
                case 51: encodeKey = 15; break;
                case 52: encodeKey = 191; break;
                case 53: encodeKey = 216; break;
                case 54: encodeKey = 162; break;
                case 55: encodeKey = 219; break;
                case 56: encodeKey = 241; break;
                case 57: encodeKey = 125; break;
                case 58: encodeKey = 214; break;
                case 59: encodeKey = 203; break;
                case 60: encodeKey = 234; break;
                case 61: encodeKey = 92; break;
                case 62: encodeKey = 198; break;
                case 63: encodeKey = 151; break;
                case 64: encodeKey = 181; break;
                case 65: encodeKey = 199; break;
                case 66: encodeKey = 172; break;
                case 67: encodeKey = 251; break;
                case 68: encodeKey = 39; break;
                case 69: encodeKey = 223; break;
                case 70: encodeKey = 17; break;
                case 71: encodeKey = 54; break;
                case 72: encodeKey = 98; break;
                case 73: encodeKey = 192; break;
                case 74: encodeKey = 167; break;
                case 75: encodeKey = 40; break;
                case 76: encodeKey = 228; break;
                case 77: encodeKey = 211; break;
                case 78: encodeKey = 196; break;
                case 79: encodeKey = 104; break;
                case 80: encodeKey = 37; break;
                case 81: encodeKey = 153; break;
                case 82: encodeKey = 14; break;
                case 83: encodeKey = 50; break;
                case 84: encodeKey = 44; break;
                case 85: encodeKey = 31; break;
                case 86: encodeKey = 55; break;
                case 87: encodeKey = 233; break;
                case 88: encodeKey = 232; break;
                case 89: encodeKey = 164; break;
                case 90: encodeKey = 52; break;
                case 91: encodeKey = 205; break;
                case 92: encodeKey = 75; break;
                case 93: encodeKey = 16; break;
                case 94: encodeKey = 144; break;
                case 95: encodeKey = 89; break;
                case 96: encodeKey = 143; break;
                case 97: encodeKey = 137; break;
                case 98: encodeKey = 158; break;
                case 99: encodeKey = 155; break;
                case 100: encodeKey = 186; break;
                case 101: encodeKey = 154; break;
                case 102: encodeKey = 2; break;
                case 103: encodeKey = 78; break;
                case 104: encodeKey = 84; break;
                case 105: encodeKey = 157; break;
                case 106: encodeKey = 129; break;
                case 107: encodeKey = 115; break;
                case 108: encodeKey = 132; break;
                case 109: encodeKey = 252; break;
                case 110: encodeKey = 248; break;
                case 111: encodeKey = 128; break;
                case 112: encodeKey = 87; break;
                case 113: encodeKey = 178; break;
                case 114: encodeKey = 43; break;
                case 115: encodeKey = 11; break;
                case 116: encodeKey = 208; break;
                case 117: encodeKey = 222; break;
                case 118: encodeKey = 103; break;
                case 119: encodeKey = 243; break;
                case 120: encodeKey = 117; break;
                case 121: encodeKey = 34; break;
                case 122: encodeKey = 119; break;
                case 123: encodeKey = 73; break;
                case 124: encodeKey = 120; break;
                case 125: encodeKey = 21; break;
                case 126: encodeKey = 179; break;
                case 127: encodeKey = 4; break;
                case 128: encodeKey = 1; break;
                case 129: encodeKey = 168; break;
                case 130: encodeKey = 235; break;
                case 131: encodeKey = 133; break;
                case 132: encodeKey = 141; break;
                case 133: encodeKey = 225; break;
                case 134: encodeKey = 193; break;
                case 135: encodeKey = 3; break;
                case 136: encodeKey = 76; break;
                case 137: encodeKey = 245; break;
                case 138: encodeKey = 140; break;
                case 139: encodeKey = 147; break;
                case 140: encodeKey = 136; break;
                case 141: encodeKey = 107; break;
                case 142: encodeKey = 10; break;
                case 143: encodeKey = 102; break;
                case 144: encodeKey = 126; break;
                case 145: encodeKey = 85; break;
                case 146: encodeKey = 67; break;
                case 147: encodeKey = 56; break;
                case 148: encodeKey = 41; break;
                case 149: encodeKey = 215; break;
                case 150: encodeKey = 159; break;
                case 151: encodeKey = 57; break;
                case 152: encodeKey = 91; break;
                case 153: encodeKey = 63; break;
                case 154: encodeKey = 202; break;
                case 155: encodeKey = 18; break;
                case 156: encodeKey = 64; break;
                case 157: encodeKey = 161; break;
                case 158: encodeKey = 65; break;
                case 159: encodeKey = 244; break;
                case 160: encodeKey = 69; break;
                case 161: encodeKey = 227; break;
                case 162: encodeKey = 116; break;
                case 163: encodeKey = 185; break;
                case 164: encodeKey = 204; break;
                case 165: encodeKey = 206; break;
                case 166: encodeKey = 229; break;
                case 167: encodeKey = 236; break;
                case 168: encodeKey = 101; break;
                case 169: encodeKey = 173; break;
                case 170: encodeKey = 80; break;
                case 171: encodeKey = 183; break;
                case 172: encodeKey = 180; break;
                case 173: encodeKey = 97; break;
                case 174: encodeKey = 176; break;
                case 175: encodeKey = 70; break;
                case 176: encodeKey = 150; break;
                case 177: encodeKey = 212; break;
                case 178: encodeKey = 99; break;
                case 179: encodeKey = 114; break;
                case 180: encodeKey = 169; break;
                case 181: encodeKey = 166; break;
                case 182: encodeKey = 156; break;
                case 183: encodeKey = 127; break;
                case 184: encodeKey = 160; break;
                case 185: encodeKey = 12; break;
                case 186: encodeKey = 58; break;
                case 187: encodeKey = 62; break;
                case 188: encodeKey = 23; break;
                case 189: encodeKey = 28; break;
                case 190: encodeKey = 220; break;
                case 191: encodeKey = 231; break;
                case 192: encodeKey = 66; break;
                case 193: encodeKey = 95; break;
                case 194: encodeKey = 77; break;
                case 195: encodeKey = 145; break;
                case 196: encodeKey = 134; break;
                case 197: encodeKey = 93; break;
                case 198: encodeKey = 226; break;
                case 199: encodeKey = 90; break;
                case 200: encodeKey = 72; break;
                case 201: encodeKey = 88; break;
                case 202: encodeKey = 59; break;
                case 203: encodeKey = 48; break;
                case 204: encodeKey = 22; break;
                case 205: encodeKey = 49; break;
                case 206: encodeKey = 24; break;
                case 207: encodeKey = 46; break;
                case 208: encodeKey = 42; break;
                case 209: encodeKey = 5; break;
                case 210: encodeKey = 33; break;
                case 211: encodeKey = 81; break;
                case 212: encodeKey = 13; break;
                case 213: encodeKey = 82; break;
                case 214: encodeKey = 177; break;
                case 215: encodeKey = 207; break;
                case 216: encodeKey = 96; break;
                case 217: encodeKey = 209; break;
                case 218: encodeKey = 138; break;
                case 219: encodeKey = 224; break;
                case 220: encodeKey = 111; break;
                case 221: encodeKey = 240; break;
                case 222: encodeKey = 53; break;
                case 223: encodeKey = 200; break;
                case 224: encodeKey = 38; break;
                case 225: encodeKey = 217; break;
                case 226: encodeKey = 174; break;
                case 227: encodeKey = 149; break;
                case 228: encodeKey = 113; break;
                case 229: encodeKey = 152; break;
                case 230: encodeKey = 61; break;
                case 231: encodeKey = 100; break;
                case 232: encodeKey = 7; break;
                case 233: encodeKey = 171; break;
                case 234: encodeKey = 108; break;
                case 235: encodeKey = 26; break;
                case 236: encodeKey = 184; break;
                case 237: encodeKey = 242; break;
                case 238: encodeKey = 124; break;
                case 239: encodeKey = 9; break;
                case 240: encodeKey = 247; break;
                case 241: encodeKey = 187; break;
                case 242: encodeKey = 79; break;
                case 243: encodeKey = 121; break;
                case 244: encodeKey = 142; break;
                case 245: encodeKey = 71; break;
                case 246: encodeKey = 20; break;
                case 247: encodeKey = 94; break;
                case 248: encodeKey = 110; break;
                case 249: encodeKey = 135; break;
                case 250: encodeKey = 123; break;
                case 251: encodeKey = 250; break;
                case 252: encodeKey = 139; break;
                case 253: encodeKey = 201; break;
                case 254: encodeKey = 195; break;
                default: encodeKey = 0; break;
            }
            int mixedKey = key ^ stringIndex;
            int evenKey = (mixedKey & 0xff) - encodeKey;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixedKey & 0xffff) >>> 8) - encodeKey;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int encodeIdx = 0; encodeIdx < encodedBytes.length; encodeIdx++) {
                if (encodeIdx % 2 == 0) {
                    encodedBytes[encodeIdx] = (char) (encodedBytes[encodeIdx] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ encodedBytes[encodeIdx]) & 0xff;
                } else {
                    encodedBytes[encodeIdx] = (char) (encodedBytes[encodeIdx] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ encodedBytes[encodeIdx]) & 0xff;
                }
            }
            stringCache[decodeResult] = new String(encodedBytes).intern();
        }
        return stringCache[decodeResult];
    }


}
