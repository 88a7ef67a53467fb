package com.intellij.ide.license.ui;

import static com.intellij.ide.licensing.ReflectionHelper.args;
import static com.intellij.ide.licensing.ReflectionHelper.field;
import static com.intellij.ide.licensing.ReflectionHelper.noArgs;

import com.intellij.ide.license.Environment;
import com.intellij.ide.dialogs.ActionRegistry;
import com.intellij.ide.dialogs.ConsentState;
import com.intellij.ide.dialogs.LicenseController;
import com.intellij.ide.action.dialog.LicenseDialog;
import com.intellij.ide.action.dialog.Option;
import com.intellij.ide.licensing.LicensedAsset;
import com.intellij.ide.licensing.ReflectionHelper;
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
import java.awt.event.ActionListener;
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
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LicensePanel extends ConfigurablePanel<LicenseDialog> {
    @NotNull
    private final LicenseController myController;
    private static final String[] ENCODED_STRINGS;
    private static final String[] DECODED_STRINGS;

    // Splits the two length-prefixed blobs into the encoded string table used by decrypt().
    static {
        String[] decoded = new String[38];
        int count = 0;
        String[] blobs = {"", ""};
        char[] firstLengths = {'\u0006', '\n'};
        for (int blob = 0; blob < blobs.length; blob++) {
            String data = blobs[blob];
            char chunkLength = firstLengths[blob];
            int offset = -1;
            while (true) {
                offset++;
                char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
                int index = 0;
                do {
                    int key;
                    switch (index % 7) {
                        case 0:
                            key = 102;
                            break;
                        case 1:
                            key = 105;
                            break;
                        case 2:
                            key = 104;
                            break;
                        case 3:
                            key = 6;
                            break;
                        case 4:
                            key = 70;
                            break;
                        case 5:
                            key = 54;
                            break;
                        default:
                            key = 117;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (49 ^ key));
                    index++;
                } while (index < chars.length);
                decoded[count++] = new String(chars).intern();
                offset += chunkLength;
                if (offset >= data.length()) {
                    break;
                }
                chunkLength = data.charAt(offset);
            }
        }
        ENCODED_STRINGS = decoded;
        DECODED_STRINGS = new String[38];
    }

    private static int getSmallGap() {
        return 8;
    }

    LicensePanel(long seed, @NotNull ActionRegistry actionRegistry, @NotNull LicenseDialog dialog, @NotNull LicenseController controller) {
        super((short) ((seed ^ 0x32c8a3bec39cL) >>> 48), dialog, (int) ((seed ^ 0x32c8a3bec39cL) << 16 >>> 32),
                (short) ((seed ^ 0x32c8a3bec39cL) << 48 >>> 48));
        try {
            setLayout(new BorderLayout());
            this.myController = controller;
            Border border = (Border) call(this, args(seed ^ 0x4b770298d18fL), 3718138832054342759L, seed);
            setBorder(border);
            long contentSeed = seed ^ 0x12e430cc3e37L;
            Object[] listenerArgs = args((short) (contentSeed >>> 48), (int) (contentSeed << 16 >>> 32),
                    field(3631270250388721257L, seed).get(null),
                    field(3630288979787436841L, seed).get(null), (short) (contentSeed << 48 >>> 48),
                    (Consumer<Pair>) pair -> {
                try {
                    long lambdaSeed = 54786121636864L;
                    long contentKey = lambdaSeed ^ 0x6d23e696f3dcL;
                    short contentHigh = (short) (contentKey >>> 48);
                    int contentMiddle = (int) (contentKey << 16 >>> 32);
                    short contentLow = (short) (contentKey << 48 >>> 48);
                    int[] flags = ControlFlags.current();
                    setBorder((Border) call(this, args(lambdaSeed ^ 0x3311d0f57d51L), -6969597536184895303L, lambdaSeed));
                    Option option = (Option) pair.getFirst();
                    Environment selectedEnv = (Environment) pair.getSecond();
                    if (flags == null) {
                        if (option == null || (Boolean) call(option, args(lambdaSeed ^ 0x28b96c7dcfafL),
                                -7010159620451696103L, lambdaSeed)) {
                            Object content = call(null, args(option, lambdaSeed ^ 0x682e970500ddL),
                                    -6969473834644099587L, lambdaSeed);
                            call(this, args(contentHigh, contentMiddle, contentLow, content), -6969443077642621486L,
                                    lambdaSeed);
                            return;
                        }
                    }
                    List list = (List) call(option, args(lambdaSeed ^ 0xc6bcceac4afL), -7010674160464709663L, lambdaSeed);
                    if (flags == null && list == null) {
                        return;
                    }
                    boolean empty = (Boolean) call(list, noArgs(), -7087361092214519590L, lambdaSeed);
                    // Holds 1 for an empty list until the real size is read below.
                    int assetCount = empty ? 1 : 0;
                    if (flags == null) {
                        if (empty) {
                            Object content = call(this, args(lambdaSeed ^ 0x49ec7c45168aL), -6969353662742290970L,
                                    lambdaSeed);
                            call(this, args(contentHigh, contentMiddle, contentLow, content), -6969443077642621486L,
                                    lambdaSeed);
                            return;
                        }
                        assetCount = (Integer) call(list, noArgs(), -7102621023890944957L, lambdaSeed);
                    }
                    if (assetCount == 1) {
                        Object single = call(list, args(0), -7102742490488517102L, lambdaSeed);
                        Object row = call(this, args((LicensedAsset) single, lambdaSeed ^ 0x552709ecdf16L, selectedEnv),
                                -6969292144929759141L, lambdaSeed);
                        call(this, args(contentHigh, contentMiddle, contentLow, row), -6969443077642621486L, lambdaSeed);
                        if (flags == null) {
                            return;
                        }
                    }
                    Object group = call(this, args(list, selectedEnv, lambdaSeed ^ 0x18449138ecacL),
                            -6969220966808128902L, lambdaSeed);
                    call(this, args(contentHigh, contentMiddle, contentLow, group), -6969443077642621486L, lambdaSeed);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            call(dialog, listenerArgs, 3603719675467547069L, seed);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private Border createBorder(long seed) {
        try {
            JBInsets insets = (JBInsets) call(this, args(seed ^ 0x150f1abf1bcdL), -2154169486457565379L, seed);
            return JBUI.Borders.empty(insets);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private JBInsets createInsets(long seed) {
        try {
            long widthSeed = seed ^ 0xffa8501757dL;
            int topGap = (Integer) call(null, noArgs(), -540976686183863922L, seed);
            int headerSize = JBUI.scale(topGap);
            int left = (Integer) call(this, args(widthSeed), -541256096188007259L, seed);
            int right = (Integer) call(this, args(widthSeed), -541256096188007259L, seed);
            return new JBInsets(headerSize, left, 0, right);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private Border createEmptyBorder(long seed) {
        try {
            int sideInset = (Integer) call(this, args(seed ^ 0x90022b66a8bL), -1762292254409104557L, seed);
            sideInset -= (Integer) call(null, noArgs(), -1863427933532612053L, seed);
            return JBUI.Borders.empty(4, sideInset, 8, sideInset);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static int getLargeGap() {
        return 16;
    }

    @Override
    void reset(long seed) {
    }

    private void setContentComponent(short seedPart1, int seedPart2, short seedPart3, @NotNull JComponent component) {
        long seed = (long) seedPart1 << 48 | (long) seedPart2 << 32 >>> 16 | (long) seedPart3 << 48 >>> 48;
        this.removeAll();
        this.add(component, decrypt(-96991800 - -(char) -9838, -96991800 - -(char) -10066, (int) seed));
        this.revalidate();
        this.repaint();
    }

    @NotNull
    private static JComponent createLinkPanel(Option option, long seed) {
        try {
            long textSeed = seed ^ 0x48bcdc032b68L;
            short textHigh = (short) (textSeed >>> 48);
            int textMiddle = (int) (textSeed << 16 >>> 32);
            short textLow = (short) (textSeed << 48 >>> 48);
            JBPanel header = (JBPanel) call(null, args(seed ^ 0x70e1bd101286L), -7061565610720602656L, seed);
            JBEmptyBorder border = (JBEmptyBorder) call(null, args(seed ^ 0x1dae7fb07c40L), -6947383533634877055L, seed);
            header.setBorder(border);
            GroupLayout lay = new GroupLayout(header);
            header.setLayout(lay);
            GroupLayout.SequentialGroup hGroup = lay.createSequentialGroup();
            GroupLayout.SequentialGroup vGroup = lay.createSequentialGroup();
            lay.setHorizontalGroup(hGroup);
            lay.setVerticalGroup(vGroup);
            String titleText = (String) call(null, args(decrypt(-1951763370 - -(char) -18428, -1951763370 - -(char) -11112,
                    (int) seed), textHigh, textMiddle, textLow, new Object[0]), -7108900626222367650L, seed);
            JLabel title = new JLabel(titleText);
            title.setIcon(AnimatedIcon.Default.INSTANCE);
            Object linkText = call(null, args(decrypt(-1951763370 - -(char) -18429, 1951763370 - (char) -18406,
                    (int) seed), textHigh, textMiddle, textLow, new Object[0]), -7108900626222367650L, seed);
            ActionLink linkHandler = (ActionLink) call(null, args(seed ^ 0x4b9c698827b0L, linkText,
                    (ActionListener) event -> {
                try {
                    long listenerSeed = 139081347317275L;
                    call(option, args(listenerSeed ^ 0x6e5deec5a70eL), 4420125639688170966L, listenerSeed);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }), -7045319916178946550L, seed);
            hGroup.addComponent(title)
                    .addGap(JBUI.scale(16)).addComponent(linkHandler)
                    .addGap(0, 0, 32767);
            vGroup.addGroup(lay.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(title).addComponent(linkHandler))
                    .addGap(0, 0, 32767);
            return header;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private static JBEmptyBorder createPanelBorder(long seed) {
        return JBUI.Borders.empty(15, 0, 18, 0);
    }

    @NotNull
    private JComponent createFooter(long seed) {
        try {
            long labelSeed = seed ^ 0x697e37433d3fL;
            short labelHigh = (short) (labelSeed >>> 48);
            int labelMiddle = (int) (labelSeed << 16 >>> 32);
            short labelLow = (short) (labelSeed << 48 >>> 48);
            long placementSeed = seed ^ 0x77377b1a1c5bL;
            long contentSeed = seed ^ 0x382e207c1b79L;
            int[] flags = ControlFlags.current();
            LicenseDialog dialog = (LicenseDialog) field(-8622512002661027896L, seed).get(this);
            Option option = (Option) call(dialog, args(field(-8629117925347667062L, seed).get(null),
                    seed ^ 0x3b9d8d7353d1L), -8636903103639967491L, seed);
            Object stateSource = option;
            if (flags == null && option != null) {
                stateSource = call(option, args(seed ^ 0x4587b0afd225L), -8629076026020290197L, seed);
            }
            ConsentState state = (ConsentState) stateSource;
            Object textSource = state;
            if (seed > 0L && (flags != null || state != null)) {
                textSource = call(state, args(seed ^ 0x7d681d34fbe4L), -8602710060652251046L, seed);
            }
            String infoText = (String) textSource;
            String labelText = (String) call(null, args(decrypt(1626054420 - 25861, -1626054420 - -(char) -30744,
                    (int) seed), labelHigh, labelMiddle, labelLow, new Object[]{StringUtil.notNullize(infoText)}),
                    -8426448992212702711L, seed);
            JLabel info = new JLabel(labelText);
            Object buttonText = call(null, args(decrypt(1626054420 - 25868, -1626054420 - -16018, (int) seed),
                    labelHigh, labelMiddle, labelLow, new Object[0]), -8426448992212702711L, seed);
            JButton mine = (JButton) call(null, args(buttonText, field(-8622217444881680257L, seed).get(this),
                    seed ^ 0x57c34d113107L), -8615798622974256847L, seed);
            mine.addActionListener(event -> {
                try {
                    long listenerSeed = 60894886837208L;
                    long actionSeed = listenerSeed ^ 0x719bbfdc9f15L;
                    LicenseDialog owner = (LicenseDialog) field(4108655433677627034L, listenerSeed).get(this);
                    call(owner, args(actionSeed), 4076170361361111384L, listenerSeed);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            call(this, args((short) (placementSeed >>> 48), (int) (placementSeed << 16 >>> 32), mine,
                    (short) (placementSeed << 48 >>> 48)), -8619584321003809584L, seed);
            call(this, args((short) (contentSeed >>> 48), (int) (contentSeed << 16 >>> 32),
                    (short) (contentSeed << 48 >>> 48), mine), -8523794273120572862L, seed);
            JComponent[] buttons = new JComponent[3];
            buttons[0] = mine;
            buttons[1] = (JButton) call(this, args(seed ^ 0x112c87ce3c65L), -8516623821367035639L, seed);
            buttons[2] = (JComponent) call(this, args(seed ^ 0x44675300df9bL), -8516584479217774492L, seed);
            Object buttonRow = call(null, args(seed ^ 0x4d11dafdb17bL, buttons), -8619377863846089936L, seed);
            return (JComponent) call(null, args(info, seed ^ 0x7b317f511943L, buttonRow), -8516319720213228808L, seed);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private JComponent createOptionRow(@NotNull LicensedAsset asset, long seed, @Nullable Environment env) {
        try {
            long viewSeed = seed ^ 0x36c78d4cd603L;
            ConfirmButtonsPanel view = (ConfirmButtonsPanel) call(this, args((short) (viewSeed >>> 48),
                    (int) (viewSeed << 16 >>> 32), env, (short) (viewSeed << 48 >>> 48)), 4635259332069630389L, seed);
            JBBox panel = JBBox.createHorizontalBox();
            JComponent singleListItem = (JComponent) call(view, args(asset, false, seed ^ 0x614722f51de8L),
                    4637816493876034021L, seed);
            panel.add(singleListItem);
            panel.add(Box.createHorizontalGlue());
            JComponent[] buttons = new JComponent[3];
            buttons[0] = (JButton) call(this, args(seed ^ 0x5eea4af63a4dL, (Supplier<LicensedAsset>) () -> asset),
                    4634311005648337027L, seed);
            buttons[1] = (JButton) call(this, args(seed ^ 0xde7f267f5f9L), 4634981416858316949L, seed);
            buttons[2] = (JComponent) call(this, args(seed ^ 0x58ac26a91607L), 4635082812191889912L, seed);
            Object buttonRow = call(null, args(seed ^ 0x51daaf5478e7L, buttons), 4755182505278005932L, seed);
            return (JComponent) call(null, args(panel, seed ^ 0x67fa0af8d0dfL, buttonRow), 4635304209189739364L, seed);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private ConfirmButtonsPanel createGroupView(short seedPart1, int seedPart2, @Nullable Environment env, short seedPart3) {
        try {
            long seed = (long) seedPart1 << 48 | (long) seedPart2 << 32 >>> 16 | (long) seedPart3 << 48 >>> 48;
            long panelSeed = seed ^ 0x4435eaa58931L;
            ConfirmButtonsPanel panel = new ConfirmButtonsPanel(
                    (LicenseController) field(-7611564314111158378L, seed).get(this), (short) (panelSeed >>> 48),
                    (int) (panelSeed << 16 >>> 32),
                    (short) (panelSeed << 48 >>> 48)
            );
            Object configured = call(panel, args(seed ^ 0x25a5c45d17d8L, env), -7611200342962511708L, seed);
            Object prepared = call(configured, args(seed ^ 0x5bea743a265cL), -7611614233130004882L, seed);
            return (ConfirmButtonsPanel) call(prepared, args(seed ^ 0x525fea71bdecL), -7611429858082115098L, seed);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private JComponent createRadioGroup(@NotNull List<LicensedAsset> assets, @Nullable Environment env, long seed) {
        try {
            long viewSeed = seed ^ 0x7ba41598e5b9L;
            long scrollSeed = seed ^ 0x12a4d1fdf337L;
            int[] flags = ControlFlags.current();
            Object groupView = call(this, args((short) (viewSeed >>> 48), (int) (viewSeed << 16 >>> 32), env,
                    (short) (viewSeed << 48 >>> 48)), 8352473814432944655L, seed);
            ConfirmButtonsPanel view = (ConfirmButtonsPanel) call(groupView, args(seed ^ 0x2b47d712fdbL),
                    8352599527768140906L, seed);
            JBPanel copy = (JBPanel) call(null, args(seed ^ 0x8bbb2dfef7L), 8246432967314880913L, seed);
            GroupLayout lay = new GroupLayout(copy);
            copy.setLayout(lay);
            GroupLayout.ParallelGroup hGroup = lay.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vGroup = lay.createSequentialGroup();
            lay.setHorizontalGroup(hGroup);
            lay.setVerticalGroup(vGroup);
            ButtonGroup bg = new ButtonGroup();
            AtomicReference<LicensedAsset> chosenAsset = new AtomicReference<>();
            int i = 0;
            boolean finished = i >= (Integer) call(assets, noArgs(), 8197241316665106671L, seed);
            while (true) {
                if (finished) {
                    if (seed < 0L) {
                        finished = false;
                        continue;
                    }
                    break;
                }
                LicensedAsset asset = (LicensedAsset) call(assets, args(i), 8197084665121809086L, seed);
                int leadingGap = (Integer) call(null, noArgs(), 8352649953414322133L, seed);
                vGroup.addGap(JBUI.scale(leadingGap));
                Object item = call(view, args(seed ^ 0x74d20f78fe35L, asset, lay, hGroup, vGroup, false),
                        8352186979233780944L, seed);
                JRadioButton rb = (JRadioButton) call(null, args(item), 8251509040708044765L, seed);
                bg.add(rb);
                if (seed >= 0L && flags == null) {
                    if (i == 0) {
                        rb.setSelected(true);
                        call(chosenAsset, args(asset), 8150301612267846946L, seed);
                    }
                    rb.addActionListener(event -> {
                        try {
                            long listenerSeed = 135569037095466L;
                            call(chosenAsset, args(asset), 8331064447089098660L, listenerSeed);
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    });
                    int trailingGap = (Integer) call(null, noArgs(), 8352649953414322133L, seed);
                    vGroup.addGap(JBUI.scale(trailingGap));
                    ++i;
                }
                finished = flags != null || i >= (Integer) call(assets, noArgs(), 8197241316665106671L, seed);
            }

            JComponent[] compSet = new JComponent[3];
            call(null, args(chosenAsset), 8251509040708044765L, seed);
            compSet[0] = (JButton) call(this, args(seed ^ 0x1389d22209f7L,
                    (Supplier<LicensedAsset>) () -> chosenAsset.get()), 8352537034162572089L, seed);
            compSet[1] = (JButton) call(this, args(seed ^ 0x40846ab3c643L), 8352082090660217647L, seed);
            compSet[2] = (JComponent) call(this, args(seed ^ 0x15cfbe7d25bdL), 8352297285989919298L, seed);
            JComponent buttonRow = (JComponent) call(null, args(seed ^ 0x1cb937804b5dL, compSet),
                    8234691357217345814L, seed);
            Object scroll = call(null, args((short) (scrollSeed >>> 48), copy, (int) (scrollSeed << 16 >>> 32),
                    (short) (scrollSeed << 48 >>> 48)), 8352004644431236371L, seed);
            Object content = call(this, args(scroll, buttonRow, seed ^ 0x22ec2408ec60L), 8352767628618423358L, seed);
            return (JComponent) call(null, args(content, seed ^ 0x2a99922ce365L, buttonRow), 8352389490357348574L, seed);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private JComponent createScrollLayout(@NotNull JScrollPane scroll, @NotNull JComponent comp, long seed) {
        try {
            int[] flags = ControlFlags.current();
            Object panelSource = flags != null ? scroll : comp;
            if (seed > 0L) {
                panelSource = call(null, args(seed ^ 0x22679f251297L), -7056834971103177231L, seed);
            }
            JBPanel copy = (JBPanel) panelSource;
            GroupLayout lay = new GroupLayout(copy);
            copy.setLayout(lay);
            GroupLayout.ParallelGroup hGroup = lay.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup vGroup = lay.createSequentialGroup();
            lay.setHorizontalGroup(hGroup);
            lay.setVerticalGroup(vGroup);
            JScrollBar verticalScrollBar = scroll.getVerticalScrollBar();
            JSeparator topSeparator = (JSeparator) call(null, args(verticalScrollBar.isVisible(), seed ^ 0x5c846b6fcb7L),
                    -6951961633102669407L, seed);
            JSeparator bottomSeparator = (JSeparator) call(null, args(verticalScrollBar.isVisible(), seed ^ 0x5c846b6fcb7L),
                    -6951961633102669407L, seed);
            int separatorHeight = JBUI.scale(1);
            int topSpace = (Integer) call(null, noArgs(), -7048683002808479778L, seed);
            int reduction = (Integer) call(null, noArgs(), -6950549505104577611L, seed);
            JBEmptyBorder verticalBorder = JBUI.Borders.emptyTop(topSpace - reduction);
            Object componentBorder = verticalScrollBar;
            if (seed > 0L) {
                componentBorder = verticalScrollBar.isVisible()
                        ? call(this, args(seed ^ 0x1a4cd8cd79a6L), -6951855542073901841L, seed)
                        : call(this, args(seed ^ 0x9b965c57d9dL), -6950398519438804875L, seed);
            }
            this.setBorder((Border) componentBorder);
            JBEmptyBorder viewTopBorder = verticalScrollBar.isVisible() ? verticalBorder : null;
            call(null, args(scroll, seed ^ 0x797d32192c86L, viewTopBorder), -6951737136484653366L, seed);

            int paneTop = verticalScrollBar.isVisible() ? 1 : 0;
            Object paneSide = flags;
            JBEmptyBorder paneBorder;
            if (seed > 0L && flags == null && paneTop == 0) {
                paneBorder = null;
            } else {
                if (seed > 0L) {
                    if (flags == null) {
                        paneTop = 0;
                    }
                    paneSide = call(null, noArgs(), -6951908118897695859L, seed);
                }
                paneBorder = JBUI.Borders.empty(paneTop, (Integer) paneSide);
            }
            scroll.setBorder(paneBorder);

            int compTop = verticalScrollBar.isVisible() ? 1 : 0;
            Object compSide = flags;
            JBEmptyBorder compBorder;
            if (seed >= 0L && flags == null && compTop == 0) {
                compBorder = null;
            } else {
                if (seed >= 0L) {
                    if (flags == null) {
                        compTop = 0;
                    }
                    compSide = call(null, noArgs(), -6951908118897695859L, seed);
                }
                compBorder = JBUI.Borders.empty(compTop, (Integer) compSide);
            }
            comp.setBorder(compBorder);
            verticalScrollBar.addComponentListener(
                    new ScrollBarListener(this, topSeparator, bottomSeparator, scroll, verticalBorder, comp)
            );
            hGroup.addComponent(topSeparator).addComponent(scroll, -1, -1, 32767)
                    .addComponent(bottomSeparator);
            vGroup.addComponent(topSeparator, separatorHeight, separatorHeight, separatorHeight)
                    .addComponent(scroll).addComponent(bottomSeparator, separatorHeight, separatorHeight, separatorHeight);
            return copy;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void applyScrollBorder(@NotNull JScrollPane scroll, long seed, @Nullable Border border) {
        int[] flags = ControlFlags.current();
        Component view = flags != null ? scroll : scroll.getViewport().getView();
        if (flags == null && !(view instanceof JComponent)) {
            return;
        }
        ((JComponent) view).setBorder(border);
    }

    @NotNull
    static JSeparator createSeparator(boolean visible, long seed) {
        try {
            JSeparator jSeparator = new JSeparator(0);
            int[] flags = ControlFlags.current();
            jSeparator.setBackground(
                    JBUI.CurrentTheme.LicenseDialog.LicenseList.getSeparatorColor()
            );
            jSeparator.setVisible(visible);
            if (seed <= 0L) {
                return jSeparator;
            }
            if (flags != null) {
                call(null, args(1), 7151159889819758496L, seed);
                return jSeparator;
            }
            jSeparator.setOpaque(true);
            return jSeparator;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private static JComponent createColumnPanel(@NotNull JComponent first, long seed, @NotNull JComponent second) {
        try {
            int[] flags = ControlFlags.current();
            Object panelSource = flags != null ? first : second;
            if (seed >= 0L) {
                panelSource = call(null, args(seed ^ 0x2a1229011d92L), -7992730942098416908L, seed);
            }
            JBPanel panel = (JBPanel) panelSource;
            GroupLayout lay = new GroupLayout(panel);
            panel.setLayout(lay);
            GroupLayout.ParallelGroup hGroup = lay.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vGroup = lay.createSequentialGroup();
            lay.setHorizontalGroup(hGroup);
            lay.setVerticalGroup(vGroup);
            hGroup.addComponent(first).addComponent(second);
            if (seed >= 0L) {
                vGroup.addComponent(first, -1, -1, -2).addGap(JBUI.scale(16))
                        .addComponent(second, -1, -1, -2);
                if (flags == null && !(first instanceof JScrollPane)) {
                    vGroup.addGap(0, 0, 32767);
                }
            }
            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private JButton createButton(long seed, @NotNull Supplier<LicensedAsset> supplier) {
        try {
            long textSeed = seed ^ 0x2b5f081cceeeL;
            long placementSeed = seed ^ 0x7a0f1f23e8a8L;
            Object text = call(null, args(decrypt(1605738570 - (char) -10638, -1605607500 + -(char) -4331, (int) seed),
                    (short) (textSeed >>> 48), (int) (textSeed << 16 >>> 32), (short) (textSeed << 48 >>> 48),
                    new Object[0]), 8709538815417080280L, seed);
            JButton jButton = (JButton) call(this, args(seed ^ 0x1750b4564ed2L, text, (Runnable) () -> {
                try {
                    long actionSeed = 52973399843262L;
                    long applySeed = actionSeed ^ 0x6f9c229b1f42L;
                    LicenseDialog dialog = (LicenseDialog) field(2549854424115856636L, actionSeed).get(this);
                    Object asset = call(supplier, noArgs(), 2324386136288686028L, actionSeed);
                    call(dialog, args(applySeed, (LicensedAsset) asset), 2519543845148448848L, actionSeed);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }), 8796638574636517310L, seed);
            call(this, args((short) (placementSeed >>> 48), (int) (placementSeed << 16 >>> 32),
                    (short) (placementSeed << 48 >>> 48), jButton), 8819213983211608467L, seed);
            return jButton;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private JComponent createLinkButton(long seed) {
        try {
            long textSeed = seed ^ 0x2d196443e2a4L;
            Object text = call(null, args(decrypt(871091220 + 6525, -871091220 - -17870, (int) seed),
                    (short) (textSeed >>> 48), (int) (textSeed << 16 >>> 32), (short) (textSeed << 48 >>> 48),
                    new Object[0]), 6094629435258336658L, seed);
            return (ActionLink) call(null, args(seed ^ 0x2e39d1c8ee7cL, text, (ActionListener) event -> {
                try {
                    long actionSeed = 3869749729060L;
                    long closeSeed = actionSeed ^ 0x576d9756c9a1L;
                    LicenseDialog dialog = (LicenseDialog) field(-3028436828815183258L, actionSeed).get(this);
                    call(dialog, args((short) (closeSeed >>> 48), (int) (closeSeed << 16 >>> 32),
                            (short) (closeSeed << 48 >>> 48)), -3031597958129566034L, actionSeed);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }), 6338142992765521862L, seed);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Looks up the member selected by key and seed after the arguments are built, and unwraps its exceptions.
    private static Object call(Object target, Object[] arguments, long key, long seed) throws Throwable {
        Method method = ReflectionHelper.method(key, seed);
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    private static String decrypt(int slot, int key, int seed) {
        int index = (slot ^ seed ^ 0xffffb086) & 0xffff;
        if (DECODED_STRINGS[index] == null) {
            char[] chars = ENCODED_STRINGS[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 4; break;
                case 1: shift = 50; break;
                case 2: shift = 244; break;
                case 3: shift = 134; break;
                case 4: shift = 30; break;
                case 5: shift = 219; break;
                case 6: shift = 86; break;
                case 7: shift = 195; break;
                case 8: shift = 247; break;
                case 9: shift = 246; break;
                case 10: shift = 252; break;
                case 11: shift = 147; break;
                case 12: shift = 58; break;
                case 13: shift = 143; break;
                case 14: shift = 121; break;
                case 15: shift = 41; break;
                case 16: shift = 231; break;
                case 17: shift = 223; break;
                case 18: shift = 85; break;
                case 19: shift = 191; break;
                case 20: shift = 72; break;
                case 21: shift = 131; break;
                case 22: shift = 97; break;
                case 23: shift = 43; break;
                case 24: shift = 227; break;
                case 25: shift = 107; break;
                case 26: shift = 35; break;
                case 27: shift = 250; break;
                case 28: shift = 161; break;
                case 29: shift = 240; break;
                case 30: shift = 194; break;
                case 31: shift = 13; break;
                case 32: shift = 235; break;
                case 33: shift = 27; break;
                case 34: shift = 69; break;
                case 35: shift = 242; break;
                case 36: shift = 136; break;
                case 37: shift = 138; break;
                case 38: shift = 66; break;
                case 39: shift = 94; break;
                case 40: shift = 216; break;
                case 41: shift = 196; break;
                case 42: shift = 73; break;
                case 43: shift = 79; break;
                case 44: shift = 19; break;
                case 45: shift = 76; break;
                case 46: shift = 175; break;
                case 47: shift = 119; break;
                case 48: shift = 16; break;
                case 49: shift = 126; break;
                case 50: shift = 40; break;
                case 51: shift = 2; break;
                case 52: shift = 254; break;
                case 53: shift = 10; break;
                case 54: shift = 222; break;
                case 55: shift = 1; break;
                case 56: shift = 253; break;
                case 57: shift = 154; break;
                case 58: shift = 156; break;
                case 59: shift = 88; break;
                case 60: shift = 221; break;
                case 61: shift = 214; break;
                case 62: shift = 132; break;
                case 63: shift = 115; break;
                case 64: shift = 42; break;
                case 65: shift = 182; break;
                case 66: shift = 199; break;
                case 67: shift = 230; break;
                case 68: shift = 208; break;
                case 69: shift = 142; break;
                case 70: shift = 164; break;
                case 71: shift = 83; break;
                case 72: shift = 217; break;
                case 73: shift = 87; break;
                case 74: shift = 29; break;
                case 75: shift = 118; break;
                case 76: shift = 84; break;
                case 77: shift = 186; break;
                case 78: shift = 57; break;
                case 79: shift = 102; break;
                case 80: shift = 226; break;
                case 81: shift = 36; break;
                case 82: shift = 202; break;
                case 83: shift = 95; break;
                case 84: shift = 146; break;
                case 85: shift = 78; break;
                case 86: shift = 207; break;
                case 87: shift = 255; break;
                case 88: shift = 166; break;
                case 89: shift = 68; break;
                case 90: shift = 151; break;
                case 91: shift = 176; break;
                case 92: shift = 14; break;
                case 93: shift = 52; break;
                case 94: shift = 234; break;
                case 95: shift = 185; break;
                case 96: shift = 172; break;
                case 97: shift = 112; break;
                case 98: shift = 99; break;
                case 99: shift = 144; break;
                case 100: shift = 251; break;
                case 101: shift = 67; break;
                case 102: shift = 108; break;
                case 103: shift = 109; break;
                case 104: shift = 153; break;
                case 105: shift = 236; break;
                case 106: shift = 206; break;
                case 107: shift = 249; break;
                case 108: shift = 129; break;
                case 109: shift = 145; break;
                case 110: shift = 8; break;
                case 111: shift = 193; break;
                case 112: shift = 210; break;
                case 113: shift = 190; break;
                case 114: shift = 113; break;
                case 115: shift = 56; break;
                case 116: shift = 232; break;
                case 117: shift = 116; break;
                case 118: shift = 7; break;
                case 119: shift = 135; break;
                case 120: shift = 60; break;
                case 121: shift = 105; break;
                case 122: shift = 198; break;
                case 123: shift = 162; break;
                case 124: shift = 21; break;
                case 125: shift = 111; break;
                case 126: shift = 47; break;
                case 127: shift = 80; break;
                case 128: shift = 0; break;
                case 129: shift = 28; break;
                case 130: shift = 139; break;
                case 131: shift = 71; break;
                case 132: shift = 81; break;
                case 133: shift = 155; break;
                case 134: shift = 100; break;
                case 135: shift = 45; break;
                case 136: shift = 54; break;
                case 137: shift = 46; break;
                case 138: shift = 243; break;
                case 139: shift = 114; break;
                case 140: shift = 25; break;
                case 141: shift = 125; break;
                case 142: shift = 70; break;
                case 143: shift = 174; break;
                case 144: shift = 180; break;
                case 145: shift = 220; break;
                case 146: shift = 33; break;
                case 147: shift = 237; break;
                case 148: shift = 239; break;
                case 149: shift = 205; break;
                case 150: shift = 77; break;
                case 151: shift = 204; break;
                case 152: shift = 188; break;
                case 153: shift = 65; break;
                case 154: shift = 18; break;
                case 155: shift = 89; break;
                case 156: shift = 26; break;
                case 157: shift = 167; break;
                case 158: shift = 209; break;
                case 159: shift = 123; break;
                case 160: shift = 245; break;
                case 161: shift = 133; break;
                case 162: shift = 96; break;
                case 163: shift = 110; break;
                case 164: shift = 103; break;
                case 165: shift = 140; break;
                case 166: shift = 225; break;
                case 167: shift = 120; break;
                case 168: shift = 38; break;
                case 169: shift = 178; break;
                case 170: shift = 17; break;
                case 171: shift = 122; break;
                case 172: shift = 159; break;
                case 173: shift = 149; break;
                case 174: shift = 233; break;
                case 175: shift = 49; break;
                case 176: shift = 6; break;
                case 177: shift = 91; break;
                case 178: shift = 179; break;
                case 179: shift = 157; break;
                case 180: shift = 192; break;
                case 181: shift = 213; break;
                case 182: shift = 238; break;
                case 183: shift = 170; break;
                case 184: shift = 63; break;
                case 185: shift = 160; break;
                case 186: shift = 5; break;
                case 187: shift = 39; break;
                case 188: shift = 181; break;
                case 189: shift = 55; break;
                case 190: shift = 150; break;
                case 191: shift = 241; break;
                case 192: shift = 15; break;
                case 193: shift = 130; break;
                case 194: shift = 203; break;
                case 195: shift = 24; break;
                case 196: shift = 106; break;
                case 197: shift = 200; break;
                case 198: shift = 101; break;
                case 199: shift = 177; break;
                case 200: shift = 183; break;
                case 201: shift = 215; break;
                case 202: shift = 23; break;
                case 203: shift = 163; break;
                case 204: shift = 51; break;
                case 205: shift = 187; break;
                case 206: shift = 218; break;
                case 207: shift = 173; break;
                case 208: shift = 248; break;
                case 209: shift = 90; break;
                case 210: shift = 137; break;
                case 211: shift = 82; break;
                case 212: shift = 165; break;
                case 213: shift = 22; break;
                case 214: shift = 169; break;
                case 215: shift = 189; break;
                case 216: shift = 211; break;
                case 217: shift = 168; break;
                case 218: shift = 124; break;
                case 219: shift = 228; break;
                case 220: shift = 12; break;
                case 221: shift = 37; break;
                case 222: shift = 31; break;
                case 223: shift = 34; break;
                case 224: shift = 128; break;
                case 225: shift = 229; break;
                case 226: shift = 44; break;
                case 227: shift = 184; break;
                case 228: shift = 64; break;
                case 229: shift = 62; break;
                case 230: shift = 92; break;
                case 231: shift = 20; break;
                case 232: shift = 152; break;
                case 233: shift = 158; break;
                case 234: shift = 93; break;
                case 235: shift = 11; break;
                case 236: shift = 98; break;
                case 237: shift = 32; break;
                case 238: shift = 53; break;
                case 239: shift = 171; break;
                case 240: shift = 212; break;
                case 241: shift = 117; break;
                case 242: shift = 75; break;
                case 243: shift = 141; break;
                case 244: shift = 104; break;
                case 245: shift = 197; break;
                case 246: shift = 224; break;
                case 247: shift = 48; break;
                case 248: shift = 3; break;
                case 249: shift = 59; break;
                case 250: shift = 61; break;
                case 251: shift = 9; break;
                case 252: shift = 127; break;
                case 253: shift = 74; break;
                case 254: shift = 201; break;
                default: shift = 148; break;
            }
            int mixed = key ^ seed;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            DECODED_STRINGS[index] = new String(chars).intern();
        }
        return DECODED_STRINGS[index];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
