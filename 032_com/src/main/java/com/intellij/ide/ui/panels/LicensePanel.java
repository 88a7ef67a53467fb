package com.intellij.ide.ui.panels;

import com.intellij.ide.licensing.LicenseStatus;
import com.intellij.ide.licensing.support.Product;
import com.intellij.ide.licensing.support.Reflect;
import com.intellij.ide.licensing.ui.DialogModel;
import com.intellij.ide.ui.panels.LicenseContext;
import com.intellij.ide.licensing.ui.ProductDescriptor;
import com.intellij.ide.licensing.ui.controller.DialogController;
import com.intellij.ide.licensing.ui.controller.ProductSource;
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

class LicensePanel extends BasePanel2<DialogController> {
    @NotNull
    private final LicenseContext context;
    private static final String[] encryptedStrings;
    private static final String[] decryptedStrings;

    private static int smallGap() {
        return 8;
    }

    LicensePanel(@NotNull DialogModel model, @NotNull DialogController controller, @NotNull LicenseContext context,
            long key) {
        super(controller, key ^ 0x6475824e678aL);
        long borderKey = key ^ 0x16f62d9c29b9L;
        long listenerKey = key ^ 0x1f89719034fL;
        try {
            setLayout(new BorderLayout());
            this.context = context;
            setBorder((Border) invoke(this, Reflect.args(borderKey), Reflect.method(5155287745514627386L, key)));
            // The listener receives the product source and the current status and rebuilds the content
            invoke(controller, Reflect.args(listenerKey, Reflect.field(5076958684118031162L, key).get(null),
                    Reflect.field(5076522031574650937L, key).get(null), (Consumer<Pair>) pair -> {
                try {
                    long lambdaKey = 42747918329676L;
                    long panelBorderKey = lambdaKey ^ 0x1c6d542cca38L;
                    long checkKey = lambdaKey ^ 0x4074892aacffL;
                    long rowKey = lambdaKey ^ 0x501aab4f075cL;
                    int rowPart1 = (int) (rowKey >>> 48);
                    int rowPart2 = (int) (rowKey << 16 >>> 32);
                    int rowPart3 = (int) (rowKey << 48 >>> 48);
                    long contentKey = lambdaKey ^ 0xd6dbcf969a1L;
                    long productsKey = lambdaKey ^ 0x476a775e9d40L;
                    long emptyKey = lambdaKey ^ 0x7d95483e9597L;
                    long singleKey = lambdaKey ^ 0x4df9ca29c964L;
                    long groupKey = lambdaKey ^ 0x7b88efeb38c8L;
                    int groupPart1 = (int) (groupKey >>> 48);
                    int groupPart2 = (int) (groupKey << 16 >>> 32);
                    int groupPart3 = (int) (groupKey << 48 >>> 48);
                    setBorder((Border) invoke(this, Reflect.args(panelBorderKey),
                            Reflect.method(-6626404189345807685L, lambdaKey)));
                    boolean enabled = FeatureFlags.enabled();
                    ProductSource source = (ProductSource) pair.getFirst();
                    LicenseStatus status = (LicenseStatus) pair.getSecond();
                    if (enabled) {
                        if (source == null || (Boolean) invoke(source, Reflect.args(checkKey),
                                Reflect.method(-6486844026293367403L, lambdaKey))) {
                            Object row = invoke(null, Reflect.args((char) rowPart1, source, rowPart2, rowPart3),
                                    Reflect.method(-6626316995768548797L, lambdaKey));
                            invoke(this, Reflect.args(contentKey, row),
                                    Reflect.method(-6626248985977230315L, lambdaKey));
                            return;
                        }
                    }
                    List<?> products = (List<?>) invoke(source, Reflect.args(productsKey),
                            Reflect.method(-6487295582038830429L, lambdaKey));
                    if (enabled && products == null) {
                        return;
                    }
                    int count = ((Boolean) invoke(products, Reflect.noArgs(),
                            Reflect.method(-6419763563067681770L, lambdaKey))) ? 1 : 0;
                    if (enabled) {
                        if (count != 0) {
                            Object emptyView = invoke(this, Reflect.args(emptyKey),
                                    Reflect.method(-6626168664790495439L, lambdaKey));
                            invoke(this, Reflect.args(contentKey, emptyView),
                                    Reflect.method(-6626248985977230315L, lambdaKey));
                            return;
                        }
                        count = (Integer) invoke(products, Reflect.noArgs(),
                                Reflect.method(-6475597752814471245L, lambdaKey));
                    }
                    if (count == 1) {
                        Object product = invoke(products, Reflect.args(0),
                                Reflect.method(-6475712169267675488L, lambdaKey));
                        Object singleView = invoke(this, Reflect.args(singleKey, (Product) product, status),
                                Reflect.method(-6626082431976652767L, lambdaKey));
                        invoke(this, Reflect.args(contentKey, singleView),
                                Reflect.method(-6626248985977230315L, lambdaKey));
                        if (enabled) {
                            return;
                        }
                    }
                    Object groupView = invoke(this,
                            Reflect.args(products, status, (char) groupPart1, groupPart2, groupPart3),
                            Reflect.method(-6625998272900301078L, lambdaKey));
                    invoke(this, Reflect.args(contentKey, groupView),
                            Reflect.method(-6626248985977230315L, lambdaKey));
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }), Reflect.method(5050441012528118534L, key));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private Border createPaddedBorder(long key) {
        try {
            long insetsKey = key ^ 0x6e8b02ef2ae6L;
            JBInsets insets = (JBInsets) invoke(this, Reflect.args(insetsKey),
                    Reflect.method(7944131473631919944L, key));
            Border border = JBUI.Borders.empty(insets);
            return border;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private JBInsets createContentInsets(long key) {
        try {
            long sideKey = key ^ 0x78903133fd45L;
            int topValue = (Integer) invoke(null, Reflect.noArgs(), Reflect.method(5004394768128463496L, key));
            int top = JBUI.scale(topValue);
            int left = (Integer) invoke(this, Reflect.args(sideKey), Reflect.method(5004090558840008736L, key));
            int right = (Integer) invoke(this, Reflect.args(sideKey), Reflect.method(5004090558840008736L, key));
            return new JBInsets(top, left, 0, right);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private Border createCompactBorder(long key) {
        try {
            int padding = (Integer) invoke(this, Reflect.args(key ^ 0x2a4dbc8021a7L),
                    Reflect.method(-7381317307731497790L, key));
            int horizontal = padding
                    - (Integer) invoke(null, Reflect.noArgs(), Reflect.method(-7477908427028886457L, key));
            JBEmptyBorder border = JBUI.Borders.empty(4, horizontal, 8, horizontal);
            return border;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static int largeGap() {
        return 16;
    }

    @Override
    void update(long key) {
    }

    private void setContent(@NotNull long key, @NotNull JComponent presenter) {
        if (key < 0L) {
            return;
        }
        removeAll();
        add(presenter, decryptString(-1165605510 + -(char) -25120, -1165605510 + -(char) -32606, (int) key));
        revalidate();
        repaint();
    }

    @NotNull
    private static JComponent createLinkRow(char ci_in1, ProductSource schemeProvider, int ci_in2, int ci_in3) {
        try {
            long key = (long) ci_in1 << 48 | (long) ci_in2 << 32 >>> 16 | (long) ci_in3 << 48 >>> 48;
            long panelKey = key ^ 0x1fa79ece3273L;
            int panelPart1 = (int) (panelKey >>> 48);
            int panelPart2 = (int) (panelKey << 16 >>> 32);
            int panelPart3 = (int) (panelKey << 48 >>> 48);
            long borderKey = key ^ 0x2d51beb74ff1L;
            long messageKey = key ^ 0x7d1025aff1aeL;
            long linkKey = key ^ 0x36a51c6eefc5L;
            JBPanel panel = (JBPanel) invoke(null, Reflect.args((char) panelPart1, panelPart2, panelPart3),
                    Reflect.method(-6715929660523340285L, key));
            panel.setBorder((JBEmptyBorder) invoke(null, Reflect.args(borderKey),
                    Reflect.method(-6676726499292914600L, key)));
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.SequentialGroup groupH = layout.createSequentialGroup();
            GroupLayout.SequentialGroup groupV = layout.createSequentialGroup();
            layout.setHorizontalGroup(groupH);
            layout.setVerticalGroup(groupV);
            String text = (String) invoke(null, Reflect.args(
                    decryptString(-1389079860 + -(char) -30362, 1389079860 + (char) -11793, (int) key), messageKey,
                    new Object[0]), Reflect.method(-6803425523286425425L, key));
            JLabel progressIcon = new JLabel(text);
            progressIcon.setIcon(AnimatedIcon.Default.INSTANCE);
            Object linkText = invoke(null, Reflect.args(
                    decryptString(-1389079860 + -(char) -30361, -1389079860 - 30570, (int) key), messageKey,
                    new Object[0]), Reflect.method(-6803425523286425425L, key));
            ActionLink link = (ActionLink) invoke(null, Reflect.args(linkText, linkKey, (ActionListener) event -> {
                try {
                    long actionKey = 59159015135867L;
                    long targetKey = actionKey ^ 0x1f3bf580befL;
                    invoke(schemeProvider, Reflect.args((char) (int) (targetKey >>> 48),
                            (int) (targetKey << 16 >>> 32), (int) (targetKey << 48 >>> 48)),
                            Reflect.method(1815041964243960325L, actionKey));
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }), Reflect.method(-6704854294266320879L, key));
            groupH.addComponent(progressIcon).addGap(JBUI.scale(16)).addComponent(link).addGap(0, 0, 32767);
            groupV.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(progressIcon)
                    .addComponent(link)).addGap(0, 0, 32767);
            return panel;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private static JBEmptyBorder createFooterBorder(long key) {
        return JBUI.Borders.empty(15, 0, 18, 0);
    }

    @NotNull
    private JComponent createButtonPanel(long key) {
        try {
            long sourceKey = key ^ 0x16b5471c3506L;
            long descriptorKey = key ^ 0x3aff3f6008d7L;
            long nameKey = key ^ 0x514b016899f6L;
            long messageKey = key ^ 0x509fc6de6365L;
            long buttonKey = key ^ 0x3566ff6556baL;
            long registerKey = key ^ 0x3f29b6b83981L;
            int registerPart1 = (int) (registerKey >>> 48);
            int registerPart2 = (int) (registerKey << 16 >>> 32);
            int registerPart3 = (int) (registerKey << 48 >>> 48);
            long defaultKey = key ^ 0x32646ee87c52L;
            long secondaryKey = key ^ 0x566448e6a76eL;
            long linkKey = key ^ 0x6a5e604bd10bL;
            int linkPart1 = (int) (linkKey >>> 48);
            int linkPart2 = (int) (linkKey << 16 >>> 32);
            int linkPart3 = (int) (linkKey << 48 >>> 48);
            long toolbarKey = key ^ 0x7c17b3df2184L;
            long splitKey = key ^ 0x73e4384ad0c5L;
            int splitPart1 = (int) (splitKey >>> 48);
            int splitPart2 = (int) (splitKey << 16 >>> 32);
            int splitPart3 = (int) (splitKey << 48 >>> 48);
            boolean disabled = FeatureFlags.disabled();
            DialogController controller = (DialogController) Reflect.field(3460832090921701697L, key).get(this);
            ProductSource source = (ProductSource) invoke(controller,
                    Reflect.args(sourceKey, Reflect.field(3490229293407276431L, key).get(null)),
                    Reflect.method(3490981781759940787L, key));
            Object descriptorValue = source;
            if (!disabled) {
                descriptorValue = source == null ? null
                        : invoke(source, Reflect.args(descriptorKey), Reflect.method(3490011119360395060L, key));
            }
            ProductDescriptor selectedOption = (ProductDescriptor) descriptorValue;
            Object nameValue = selectedOption;
            if (key > 0L) {
                nameValue = disabled || selectedOption != null
                        ? invoke(selectedOption, Reflect.args(nameKey), Reflect.method(3516646310482738028L, key))
                        : null;
            }
            String helpTopic = (String) nameValue;
            String message = (String) invoke(null, Reflect.args(
                    decryptString(1312928190 + (char) -22031, -1312928190 + -(char) -26606, (int) key), messageKey,
                    new Object[]{StringUtil.notNullize(helpTopic)}), Reflect.method(3701480639424254564L, key));
            JLabel helpIcon = new JLabel(message);
            Object buttonText = invoke(null, Reflect.args(
                    decryptString(1312928190 + (char) -22038, 1312928190 + 24285, (int) key), messageKey,
                    new Object[0]), Reflect.method(3701480639424254564L, key));
            JButton primaryButton = (JButton) invoke(null, Reflect.args(buttonText,
                    Reflect.field(3460569760911538429L, key).get(this), buttonKey),
                    Reflect.method(3476600881413370914L, key));
            primaryButton.addActionListener(event -> {
                try {
                    long actionKey = 13439386532077L;
                    long callKey = actionKey ^ 0x12042409cb0aL;
                    int callPart1 = (int) (callKey >>> 48);
                    int callPart2 = (int) (callKey << 16 >>> 32);
                    int callPart3 = (int) (callKey << 48 >>> 48);
                    DialogController invoker = (DialogController) Reflect.field(4193149487444073335L, actionKey)
                            .get(this);
                    invoke(invoker, Reflect.args((char) callPart1, callPart2, callPart3),
                            Reflect.method(4298021816646912189L, actionKey));
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            invoke(this, Reflect.args((char) registerPart1, primaryButton, registerPart2, registerPart3),
                    Reflect.method(3472802358495731002L, key));
            invoke(this, Reflect.args(defaultKey, primaryButton), Reflect.method(3595342052975224986L, key));
            JComponent[] components = new JComponent[3];
            components[0] = primaryButton;
            components[1] = (JButton) invoke(this, Reflect.args(secondaryKey),
                    Reflect.method(3573774013692157683L, key));
            components[2] = (JComponent) invoke(this, Reflect.args((char) linkPart1, linkPart2, linkPart3),
                    Reflect.method(3575818091566430477L, key));
            Object toolbar = invoke(null, Reflect.args(toolbarKey, components),
                    Reflect.method(3472724194091577223L, key));
            return (JComponent) invoke(null, Reflect.args(helpIcon, (char) splitPart1, toolbar, splitPart2, splitPart3),
                    Reflect.method(3575726678699032346L, key));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private JComponent createButtonRow(@NotNull long key, @NotNull @Nullable Product selectedProduct,
            @Nullable LicenseStatus status) {
        try {
            long presenterKey = key ^ 0x123deb641712L;
            int presenterPart1 = (int) (presenterKey >>> 48);
            int presenterPart2 = (int) (presenterKey << 16 >>> 32);
            int presenterPart3 = (int) (presenterKey << 48 >>> 48);
            long rowKey = key ^ 0x139c4d29434aL;
            long actionKey = key ^ 0x4f7c5ac6dbedL;
            long secondaryKey = key ^ 0x6608caf1fb9dL;
            long linkKey = key ^ 0x5a32e25c8df8L;
            int linkPart1 = (int) (linkKey >>> 48);
            int linkPart2 = (int) (linkKey << 16 >>> 32);
            int linkPart3 = (int) (linkKey << 48 >>> 48);
            long toolbarKey = key ^ 0x4c7b31c87d77L;
            long splitKey = key ^ 0x4388ba5d8c36L;
            int splitPart1 = (int) (splitKey >>> 48);
            int splitPart2 = (int) (splitKey << 16 >>> 32);
            int splitPart3 = (int) (splitKey << 48 >>> 48);
            PanelBuilder panelBuilder = (PanelBuilder) invoke(this,
                    Reflect.args((char) presenterPart1, presenterPart2, presenterPart3, status),
                    Reflect.method(7885051560357116123L, key));
            JBBox buttonBox = JBBox.createHorizontalBox();
            buttonBox.add((JComponent) invoke(panelBuilder, Reflect.args(selectedProduct, rowKey, false),
                    Reflect.method(7881753013197348676L, key)));
            buttonBox.add(Box.createHorizontalGlue());
            JComponent[] components = new JComponent[3];
            components[0] = (JButton) invoke(this,
                    Reflect.args((Supplier<Product>) () -> selectedProduct, actionKey),
                    Reflect.method(7884982047491491859L, key));
            components[1] = (JButton) invoke(this, Reflect.args(secondaryKey),
                    Reflect.method(7884581301585691136L, key));
            components[2] = (JComponent) invoke(this, Reflect.args((char) linkPart1, linkPart2, linkPart3),
                    Reflect.method(7884936495237965310L, key));
            Object toolbar = invoke(null, Reflect.args(toolbarKey, components),
                    Reflect.method(7837011216389960564L, key));
            return (JComponent) invoke(null, Reflect.args(buttonBox, (char) splitPart1, toolbar, splitPart2, splitPart3),
                    Reflect.method(7884879446403539945L, key));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private PanelBuilder createPresenter(@Nullable char ci_in1, int ci_in2, int ci_in3,
            @Nullable LicenseStatus status) {
        try {
            long key = (long) ci_in1 << 48 | (long) ci_in2 << 32 >>> 16 | (long) ci_in3 << 48 >>> 48;
            long key2 = key ^ 0x309bcb2f3c25L;
            long key3 = key ^ 0x178d9386200cL;
            long key4 = key ^ 0x6e9bda523411L;
            long key5 = key ^ 0x1c4d0c0b53c5L;
            PanelBuilder panelBuilder = new PanelBuilder(
                    (LicenseContext) Reflect.field(8822601451244478351L, key).get(this), key2);
            Object withStatus = invoke(panelBuilder, Reflect.args(status, key3),
                    Reflect.method(8822629442833166395L, key));
            Object configured = invoke(withStatus, Reflect.args(key4), Reflect.method(8822772556047016679L, key));
            return (PanelBuilder) invoke(configured, Reflect.args(key5), Reflect.method(8822748198669525556L, key));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private JComponent createRadioGroup(@NotNull List<Product> products, @Nullable LicenseStatus status,
            char ci_in1, int ci_in2, int ci_in3) {
        try {
            long key = (long) ci_in1 << 48 | (long) ci_in2 << 32 >>> 16 | (long) ci_in3 << 48 >>> 48;
            long presenterKey = key ^ 0x244ccea6e6beL;
            int presenterPart1 = (int) (presenterKey >>> 48);
            int presenterPart2 = (int) (presenterKey << 16 >>> 32);
            int presenterPart3 = (int) (presenterKey << 48 >>> 48);
            long builderKey = key ^ 0x17eeba439e46L;
            int builderPart1 = (int) (builderKey >>> 48);
            int builderPart2 = (int) (builderKey << 16 >>> 32);
            int builderPart3 = (int) (builderKey << 48 >>> 48);
            long panelKey = key ^ 0x3435da6a0de7L;
            int panelPart1 = (int) (panelKey >>> 48);
            int panelPart2 = (int) (panelKey << 16 >>> 32);
            int panelPart3 = (int) (panelKey << 48 >>> 48);
            long rowKey = key ^ 0x2c90350bfcaeL;
            long actionKey = key ^ 0x790d7f042a41L;
            long secondaryKey = key ^ 0x5079ef330a31L;
            long linkKey = key ^ 0x6c43c79e7c54L;
            int linkPart1 = (int) (linkKey >>> 48);
            int linkPart2 = (int) (linkKey << 16 >>> 32);
            int linkPart3 = (int) (linkKey << 48 >>> 48);
            long toolbarKey = key ^ 0x7a0a140a8cdbL;
            long scrollKey = key ^ 0x607123d1d7d6L;
            long containerKey = key ^ 0x302a2fe87751L;
            long splitKey = key ^ 0x75f99f9f7d9aL;
            int splitPart1 = (int) (splitKey >>> 48);
            int splitPart2 = (int) (splitKey << 16 >>> 32);
            int splitPart3 = (int) (splitKey << 48 >>> 48);
            boolean enabled = FeatureFlags.enabled();
            Object presenter = invoke(this, Reflect.args((char) presenterPart1, presenterPart2, presenterPart3, status),
                    Reflect.method(-7151325953854322313L, key));
            PanelBuilder panelBuilder = (PanelBuilder) invoke(presenter,
                    Reflect.args((char) builderPart1, builderPart2, builderPart3),
                    Reflect.method(-7151164870873358996L, key));
            JBPanel panel = (JBPanel) invoke(null, Reflect.args((char) panelPart1, panelPart2, panelPart3),
                    Reflect.method(-7108912099742768745L, key));
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup groupH = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup groupV = layout.createSequentialGroup();
            layout.setHorizontalGroup(groupH);
            layout.setVerticalGroup(groupV);
            ButtonGroup buttonGroup = new ButtonGroup();
            AtomicReference<Product> selected = new AtomicReference<>();
            int index = 0;
            while (true) {
                int size = (Integer) invoke(products, Reflect.noArgs(), Reflect.method(-6995649673385488517L, key));
                if (index >= size) {
                    break;
                }
                Product product = (Product) invoke(products, Reflect.args(index),
                        Reflect.method(-6995816869348571544L, key));
                int gapBefore = (Integer) invoke(null, Reflect.noArgs(), Reflect.method(-7151286178624857726L, key));
                groupV.addGap(JBUI.scale(gapBefore));
                Object row = invoke(panelBuilder, Reflect.args(product, layout, groupH, groupV, false, rowKey),
                        Reflect.method(-7151620887854470191L, key));
                JRadioButton radioButton = (JRadioButton) invoke(null, Reflect.args(row),
                        Reflect.method(-7085634280818527610L, key));
                buttonGroup.add(radioButton);
                if (ci_in2 >= 0 && enabled) {
                    // The first product is selected initially
                    if (index == 0) {
                        radioButton.setSelected(true);
                        invoke(selected, Reflect.args(product), Reflect.method(-7047273854253576120L, key));
                    }
                    radioButton.addActionListener(event -> {
                        try {
                            long selectKey = 60043093193241L;
                            invoke(selected, Reflect.args(product), Reflect.method(-5499345709822149163L, selectKey));
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    });
                    int gapAfter = (Integer) invoke(null, Reflect.noArgs(),
                            Reflect.method(-7151286178624857726L, key));
                    groupV.addGap(JBUI.scale(gapAfter));
                    index++;
                }
                if (!enabled) {
                    break;
                }
            }
            JComponent[] components = new JComponent[3];
            invoke(null, Reflect.args(selected), Reflect.method(-7085634280818527610L, key));
            components[0] = (JButton) invoke(this,
                    Reflect.args((Supplier<Product>) () -> selected.get(), actionKey),
                    Reflect.method(-7151396162521335361L, key));
            components[1] = (JButton) invoke(this, Reflect.args(secondaryKey),
                    Reflect.method(-7149571497983396948L, key));
            components[2] = (JComponent) invoke(this, Reflect.args((char) linkPart1, linkPart2, linkPart3),
                    Reflect.method(-7151472638539410350L, key));
            JComponent toolbar = (JComponent) invoke(null, Reflect.args(toolbarKey, components),
                    Reflect.method(-7102565440308772136L, key));
            Object scrollPane = invoke(null, Reflect.args(scrollKey, panel),
                    Reflect.method(-7149499238615366289L, key));
            Object container = invoke(this, Reflect.args(scrollPane, toolbar, containerKey),
                    Reflect.method(-7151016076236876208L, key));
            return (JComponent) invoke(null, Reflect.args(container, (char) splitPart1, toolbar, splitPart2, splitPart3),
                    Reflect.method(-7151559641566309819L, key));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private JComponent createScrollContainer(@NotNull JScrollPane pane, @NotNull JComponent buttonPanel, long key) {
        try {
            long panelKey = key ^ 0x41ff5827ab6L;
            int panelPart1 = (int) (panelKey >>> 48);
            int panelPart2 = (int) (panelKey << 16 >>> 32);
            int panelPart3 = (int) (panelKey << 48 >>> 48);
            long separatorKey = key ^ 0x9e4df3efa09L;
            int separatorPart1 = (int) (separatorKey >>> 48);
            int separatorPart2 = (int) (separatorKey << 16 >>> 32);
            int separatorPart3 = (int) (separatorKey << 48 >>> 48);
            long visibleBorderKey = key ^ 0x6b991b7373a5L;
            long hiddenBorderKey = key ^ 0x57cf942f85a1L;
            long viewKey = key ^ 0x632b325cc17L;
            int viewPart1 = (int) (viewKey >>> 48);
            int viewPart2 = (int) (viewKey << 16 >>> 32);
            int viewPart3 = (int) (viewKey << 48 >>> 48);
            int enabled = FeatureFlags.enabled() ? 1 : 0;
            Object panelValue = enabled != 0 ? buttonPanel : pane;
            if (key > 0L) {
                panelValue = invoke(null, Reflect.args((char) panelPart1, panelPart2, panelPart3),
                        Reflect.method(-1582696178507360570L, key));
            }
            JBPanel panel = (JBPanel) panelValue;
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup groupH = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup groupV = layout.createSequentialGroup();
            layout.setHorizontalGroup(groupH);
            layout.setVerticalGroup(groupV);
            JScrollBar scrollBar = pane.getVerticalScrollBar();
            JSeparator top = (JSeparator) invoke(null,
                    Reflect.args((char) separatorPart1, separatorPart2, separatorPart3, scrollBar.isVisible()),
                    Reflect.method(-1468869815378035934L, key));
            JSeparator bottom = (JSeparator) invoke(null,
                    Reflect.args((char) separatorPart1, separatorPart2, separatorPart3, scrollBar.isVisible()),
                    Reflect.method(-1468869815378035934L, key));
            int thickness = JBUI.scale(1);
            int outerGap = (Integer) invoke(null, Reflect.noArgs(), Reflect.method(-1570604246429172273L, key));
            int innerGap = (Integer) invoke(null, Reflect.noArgs(), Reflect.method(-1472475634586358061L, key));
            JBEmptyBorder viewBottomScrollbar = JBUI.Borders.emptyTop(outerGap - innerGap);
            Object borderValue = scrollBar;
            if (key >= 0L) {
                if (scrollBar.isVisible()) {
                    borderValue = invoke(this, Reflect.args(visibleBorderKey),
                            Reflect.method(-1469243439923014435L, key));
                } else {
                    borderValue = invoke(this, Reflect.args(hiddenBorderKey),
                            Reflect.method(-1471828402345259742L, key));
                }
            }
            setBorder((Border) borderValue);
            JBEmptyBorder viewBorder = scrollBar.isVisible() ? viewBottomScrollbar : null;
            invoke(null, Reflect.args((char) viewPart1, pane, viewBorder, viewPart2, viewPart3),
                    Reflect.method(-1469036837608137371L, key));
            int paneVertical = scrollBar.isVisible() ? 1 : 0;
            int paneHorizontal = enabled;
            JBEmptyBorder paneBorder;
            if (key <= 0L) {
                paneBorder = JBUI.Borders.empty(paneVertical, paneHorizontal);
            } else if (enabled != 0 && paneVertical == 0) {
                paneBorder = null;
            } else {
                if (enabled != 0) {
                    paneVertical = 0;
                }
                paneHorizontal = (Integer) invoke(null, Reflect.noArgs(), Reflect.method(-1469217469721182238L, key));
                paneBorder = JBUI.Borders.empty(paneVertical, paneHorizontal);
            }
            pane.setBorder(paneBorder);
            int buttonVertical = scrollBar.isVisible() ? 1 : 0;
            int buttonHorizontal = enabled;
            JBEmptyBorder buttonBorder;
            if (key <= 0L) {
                buttonBorder = JBUI.Borders.empty(buttonVertical, buttonHorizontal);
            } else if (enabled != 0 && buttonVertical == 0) {
                buttonBorder = null;
            } else {
                if (enabled != 0) {
                    buttonVertical = 0;
                }
                buttonHorizontal = (Integer) invoke(null, Reflect.noArgs(),
                        Reflect.method(-1469217469721182238L, key));
                buttonBorder = JBUI.Borders.empty(buttonVertical, buttonHorizontal);
            }
            buttonPanel.setBorder(buttonBorder);
            scrollBar.addComponentListener(
                    new ScrollBarListener(this, top, bottom, pane, viewBottomScrollbar, buttonPanel));
            groupH.addComponent(top).addComponent(pane, -1, -1, 32767).addComponent(bottom);
            groupV.addComponent(top, thickness, thickness, thickness).addComponent(pane).addComponent(bottom,
                    thickness, thickness, thickness);
            return panel;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void setViewBorder(@NotNull char ci_in1, @NotNull @Nullable JScrollPane pane,
            @Nullable Border border, int ci_in2, int ci_in3) {
        boolean disabled = FeatureFlags.disabled();
        Component view;
        if (disabled) {
            view = pane;
        } else {
            view = pane.getViewport().getView();
            if (!(view instanceof JComponent)) {
                return;
            }
        }
        ((JComponent) view).setBorder(border);
    }

    @NotNull
    static JSeparator createSeparator(char ci_in1, int ci_in2, int ci_in3, boolean isVisible) {
        try {
            long key = (long) ci_in1 << 48 | (long) ci_in2 << 32 >>> 16 | (long) ci_in3 << 48 >>> 48;
            boolean enabled = FeatureFlags.enabled();
            JSeparator result = new JSeparator(0);
            result.setBackground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getSeparatorColor());
            result.setVisible(isVisible);
            if (!enabled) {
                invoke(null, Reflect.args(1), Reflect.method(1267777355689126676L, key));
                return result;
            }
            result.setOpaque(true);
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private static JComponent createSplitPanel(@NotNull JComponent component, @NotNull char ci_in1,
            @NotNull JComponent buttonPanel, int ci_in2, int ci_in3) {
        try {
            long key = (long) ci_in1 << 48 | (long) ci_in2 << 32 >>> 16 | (long) ci_in3 << 48 >>> 48;
            long key2 = key ^ 0x41cc45f5707dL;
            int panelPart1 = (int) (key2 >>> 48);
            int panelPart2 = (int) (key2 << 16 >>> 32);
            int panelPart3 = (int) (key2 << 48 >>> 48);
            boolean enabled = FeatureFlags.enabled();
            JBPanel panel = (JBPanel) invoke(null, Reflect.args((char) panelPart1, panelPart2, panelPart3),
                    Reflect.method(-2251122627319669747L, key));
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            horizontalGroup.addComponent(component).addComponent(buttonPanel);
            verticalGroup.addComponent(component, -1, -1, -2).addGap(JBUI.scale(16)).addComponent(buttonPanel, -1, -1,
                    -2);
            // A scroll pane fills the height itself, other content is pushed to the top
            if (enabled && ci_in2 >= 0 && !(component instanceof JScrollPane)) {
                verticalGroup.addGap(0, 0, 32767);
            }
            return panel;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private JButton createActionButton(@NotNull Supplier supplier, long key) {
        try {
            long key2 = key ^ 0x2f8f1e0fe47bL;
            long key3 = key ^ 0x5f95f9653747L;
            int ci_out1 = (int) (key3 >>> 48);
            int ci_out2 = (int) (key3 << 16 >>> 32);
            int ci_out3 = (int) (key3 << 48 >>> 48);
            long key4 = key ^ 0x4d74b639fb4cL;
            Object text = invoke(null, Reflect.args(
                    decryptString(-1768658580 + -(char) -29515, 1768658580 + (char) -6294, (int) key), key2,
                    new Object[0]), Reflect.method(-5458307672278313606L, key));
            JButton result = (JButton) invoke(this, Reflect.args((char) ci_out1, ci_out2, text, (Runnable) () -> {
                try {
                    long actionKey = 127473587226884L;
                    long callKey = actionKey ^ 0x1289bd9300f0L;
                    int callPart1 = (int) (callKey >>> 48);
                    int callPart2 = (int) (callKey << 16 >>> 32);
                    int callPart3 = (int) (callKey << 48 >>> 48);
                    DialogController invoker = (DialogController) Reflect.field(-8369815762494707042L, actionKey)
                            .get(this);
                    Object product = invoke(supplier, Reflect.noArgs(),
                            Reflect.method(-8576234420552246683L, actionKey));
                    invoke(invoker, Reflect.args((char) callPart1, callPart2, callPart3, (Product) product),
                            Reflect.method(-8481392740960053398L, actionKey));
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, ci_out3), Reflect.method(-5292519810684388636L, key));
            invoke(this, Reflect.args(key4, result), Reflect.method(-5261533002142503036L, key));
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private JComponent createLink(char ci_in1, int ci_in2, int ci_in3) {
        try {
            long key = (long) ci_in1 << 48 | (long) ci_in2 << 32 >>> 16 | (long) ci_in3 << 48 >>> 48;
            long key2 = key ^ 0x3ac1a695b26eL;
            long key3 = key ^ 0x71749f54ac05L;
            Object text = invoke(null, Reflect.args(
                    decryptString(772395510 - 18261, -772395510 - -19180, (int) key), key2, new Object[0]),
                    Reflect.method(-2137759181160742033L, key));
            ActionLink link = (ActionLink) invoke(null, Reflect.args(text, key3, (ActionListener) e -> {
                try {
                    long actionKey = 32181864626614L;
                    long callKey = actionKey ^ 0x5ac00c3a1d07L;
                    DialogController invoker = (DialogController) Reflect.field(-330418345579849172L, actionKey)
                            .get(this);
                    invoke(invoker, Reflect.args(callKey), Reflect.method(-324589889071034764L, actionKey));
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }), Reflect.method(-2219195606478705711L, key));
            return link;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Calls the method reflectively and rethrows what the called method threw
    private static Object invoke(Object target, Object[] arguments, Method method) throws Throwable {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    private static String decryptString(int ci_in1, int ci_in2, int ci_in3) {
        int hash_idx = (ci_in1 ^ ci_in3 ^ 0x6977) & 0xffff;
        if (decryptedStrings[hash_idx] == null) {
            char[] ciphertext_data = encryptedStrings[hash_idx].toCharArray();
            int shift;
            switch (ciphertext_data[0] & 0xff) {
                case 0:
                    shift = 207;
                    break;
                case 1:
                    shift = 29;
                    break;
                case 2:
                    shift = 73;
                    break;
                case 3:
                    shift = 157;
                    break;
                case 4:
                    shift = 21;
                    break;
                case 5:
                    shift = 184;
                    break;
                case 6:
                    shift = 187;
                    break;
                case 7:
                    shift = 104;
                    break;
                case 8:
                    shift = 83;
                    break;
                case 9:
                    shift = 1;
                    break;
                case 10:
                    shift = 211;
                    break;
                case 11:
                    shift = 144;
                    break;
                case 12:
                    shift = 205;
                    break;
                case 13:
                    shift = 75;
                    break;
                case 14:
                    shift = 116;
                    break;
                case 15:
                    shift = 216;
                    break;
                case 16:
                    shift = 199;
                    break;
                case 17:
                    shift = 23;
                    break;
                case 18:
                    shift = 81;
                    break;
                case 19:
                    shift = 209;
                    break;
                case 20:
                    shift = 137;
                    break;
                case 21:
                    shift = 107;
                    break;
                case 22:
                    shift = 153;
                    break;
                case 23:
                    shift = 7;
                    break;
                case 24:
                    shift = 221;
                    break;
                case 25:
                    shift = 118;
                    break;
                case 26:
                    shift = 198;
                    break;
                case 27:
                    shift = 19;
                    break;
                case 28:
                    shift = 6;
                    break;
                case 29:
                    shift = 108;
                    break;
                case 30:
                    shift = 51;
                    break;
                case 31:
                    shift = 230;
                    break;
                case 32:
                    shift = 165;
                    break;
                case 33:
                    shift = 117;
                    break;
                case 34:
                    shift = 41;
                    break;
                case 35:
                    shift = 25;
                    break;
                case 36:
                    shift = 128;
                    break;
                case 37:
                    shift = 122;
                    break;
                case 38:
                    shift = 193;
                    break;
                case 39:
                    shift = 192;
                    break;
                case 40:
                    shift = 27;
                    break;
                case 41:
                    shift = 33;
                    break;
                case 42:
                    shift = 239;
                    break;
                case 43:
                    shift = 250;
                    break;
                case 44:
                    shift = 31;
                    break;
                case 45:
                    shift = 164;
                    break;
                case 46:
                    shift = 247;
                    break;
                case 47:
                    shift = 227;
                    break;
                case 48:
                    shift = 82;
                    break;
                case 49:
                    shift = 58;
                    break;
                case 50:
                    shift = 115;
                    break;
                case 51:
                    shift = 35;
                    break;
                case 52:
                    shift = 245;
                    break;
                case 53:
                    shift = 148;
                    break;
                case 54:
                    shift = 103;
                    break;
                case 55:
                    shift = 66;
                    break;
                case 56:
                    shift = 255;
                    break;
                case 57:
                    shift = 49;
                    break;
                case 58:
                    shift = 141;
                    break;
                case 59:
                    shift = 242;
                    break;
                case 60:
                    shift = 149;
                    break;
                case 61:
                    shift = 132;
                    break;
                case 62:
                    shift = 238;
                    break;
                case 63:
                    shift = 252;
                    break;
                case 64:
                    shift = 161;
                    break;
                case 65:
                    shift = 178;
                    break;
                case 66:
                    shift = 219;
                    break;
                case 67:
                    shift = 57;
                    break;
                case 68:
                    shift = 38;
                    break;
                case 69:
                    shift = 26;
                    break;
                case 70:
                    shift = 5;
                    break;
                case 71:
                    shift = 223;
                    break;
                case 72:
                    shift = 17;
                    break;
                case 73:
                    shift = 176;
                    break;
                case 74:
                    shift = 191;
                    break;
                case 75:
                    shift = 60;
                    break;
                case 76:
                    shift = 249;
                    break;
                case 77:
                    shift = 101;
                    break;
                case 78:
                    shift = 194;
                    break;
                case 79:
                    shift = 121;
                    break;
                case 80:
                    shift = 102;
                    break;
                case 81:
                    shift = 169;
                    break;
                case 82:
                    shift = 254;
                    break;
                case 83:
                    shift = 181;
                    break;
                case 84:
                    shift = 154;
                    break;
                case 85:
                    shift = 69;
                    break;
                case 86:
                    shift = 123;
                    break;
                case 87:
                    shift = 8;
                    break;
                case 88:
                    shift = 4;
                    break;
                case 89:
                    shift = 235;
                    break;
                case 90:
                    shift = 13;
                    break;
                case 91:
                    shift = 150;
                    break;
                case 92:
                    shift = 167;
                    break;
                case 93:
                    shift = 14;
                    break;
                case 94:
                    shift = 127;
                    break;
                case 95:
                    shift = 143;
                    break;
                case 96:
                    shift = 67;
                    break;
                case 97:
                    shift = 135;
                    break;
                case 98:
                    shift = 179;
                    break;
                case 99:
                    shift = 197;
                    break;
                case 100:
                    shift = 52;
                    break;
                case 101:
                    shift = 210;
                    break;
                case 102:
                    shift = 77;
                    break;
                case 103:
                    shift = 190;
                    break;
                case 104:
                    shift = 65;
                    break;
                case 105:
                    shift = 71;
                    break;
                case 106:
                    shift = 15;
                    break;
                case 107:
                    shift = 9;
                    break;
                case 108:
                    shift = 96;
                    break;
                case 109:
                    shift = 173;
                    break;
                case 110:
                    shift = 163;
                    break;
                case 111:
                    shift = 129;
                    break;
                case 112:
                    shift = 91;
                    break;
                case 113:
                    shift = 56;
                    break;
                case 114:
                    shift = 89;
                    break;
                case 115:
                    shift = 44;
                    break;
                case 116:
                    shift = 243;
                    break;
                case 117:
                    shift = 136;
                    break;
                case 118:
                    shift = 232;
                    break;
                case 119:
                    shift = 151;
                    break;
                case 120:
                    shift = 84;
                    break;
                case 121:
                    shift = 11;
                    break;
                case 122:
                    shift = 253;
                    break;
                case 123:
                    shift = 47;
                    break;
                case 124:
                    shift = 114;
                    break;
                case 125:
                    shift = 226;
                    break;
                case 126:
                    shift = 111;
                    break;
                case 127:
                    shift = 50;
                    break;
                case 128:
                    shift = 55;
                    break;
                case 129:
                    shift = 46;
                    break;
                case 130:
                    shift = 175;
                    break;
                case 131:
                    shift = 78;
                    break;
                case 132:
                    shift = 228;
                    break;
                case 133:
                    shift = 95;
                    break;
                case 134:
                    shift = 110;
                    break;
                case 135:
                    shift = 126;
                    break;
                case 136:
                    shift = 53;
                    break;
                case 137:
                    shift = 98;
                    break;
                case 138:
                    shift = 146;
                    break;
                case 139:
                    shift = 200;
                    break;
                case 140:
                    shift = 147;
                    break;
                case 141:
                    shift = 42;
                    break;
                case 142:
                    shift = 80;
                    break;
                case 143:
                    shift = 68;
                    break;
                case 144:
                    shift = 231;
                    break;
                case 145:
                    shift = 159;
                    break;
                case 146:
                    shift = 3;
                    break;
                case 147:
                    shift = 22;
                    break;
                case 148:
                    shift = 12;
                    break;
                case 149:
                    shift = 97;
                    break;
                case 150:
                    shift = 133;
                    break;
                case 151:
                    shift = 234;
                    break;
                case 152:
                    shift = 138;
                    break;
                case 153:
                    shift = 218;
                    break;
                case 154:
                    shift = 2;
                    break;
                case 155:
                    shift = 206;
                    break;
                case 156:
                    shift = 183;
                    break;
                case 157:
                    shift = 220;
                    break;
                case 158:
                    shift = 134;
                    break;
                case 159:
                    shift = 86;
                    break;
                case 160:
                    shift = 204;
                    break;
                case 161:
                    shift = 70;
                    break;
                case 162:
                    shift = 119;
                    break;
                case 163:
                    shift = 233;
                    break;
                case 164:
                    shift = 79;
                    break;
                case 165:
                    shift = 158;
                    break;
                case 166:
                    shift = 224;
                    break;
                case 167:
                    shift = 195;
                    break;
                case 168:
                    shift = 186;
                    break;
                case 169:
                    shift = 246;
                    break;
                case 170:
                    shift = 177;
                    break;
                case 171:
                    shift = 61;
                    break;
                case 172:
                    shift = 109;
                    break;
                case 173:
                    shift = 10;
                    break;
                case 174:
                    shift = 39;
                    break;
                case 175:
                    shift = 166;
                    break;
                case 176:
                    shift = 45;
                    break;
                case 177:
                    shift = 76;
                    break;
                case 178:
                    shift = 54;
                    break;
                case 179:
                    shift = 85;
                    break;
                case 180:
                    shift = 18;
                    break;
                case 181:
                    shift = 59;
                    break;
                case 182:
                    shift = 90;
                    break;
                case 183:
                    shift = 222;
                    break;
                case 184:
                    shift = 72;
                    break;
                case 185:
                    shift = 105;
                    break;
                case 186:
                    shift = 106;
                    break;
                case 187:
                    shift = 28;
                    break;
                case 188:
                    shift = 112;
                    break;
                case 189:
                    shift = 152;
                    break;
                case 190:
                    shift = 203;
                    break;
                case 191:
                    shift = 201;
                    break;
                case 192:
                    shift = 168;
                    break;
                case 193:
                    shift = 125;
                    break;
                case 194:
                    shift = 16;
                    break;
                case 195:
                    shift = 155;
                    break;
                case 196:
                    shift = 99;
                    break;
                case 197:
                    shift = 36;
                    break;
                case 198:
                    shift = 40;
                    break;
                case 199:
                    shift = 229;
                    break;
                case 200:
                    shift = 188;
                    break;
                case 201:
                    shift = 74;
                    break;
                case 202:
                    shift = 214;
                    break;
                case 203:
                    shift = 48;
                    break;
                case 204:
                    shift = 0;
                    break;
                case 205:
                    shift = 24;
                    break;
                case 206:
                    shift = 212;
                    break;
                case 207:
                    shift = 131;
                    break;
                case 208:
                    shift = 240;
                    break;
                case 209:
                    shift = 34;
                    break;
                case 210:
                    shift = 62;
                    break;
                case 211:
                    shift = 93;
                    break;
                case 212:
                    shift = 241;
                    break;
                case 213:
                    shift = 208;
                    break;
                case 214:
                    shift = 237;
                    break;
                case 215:
                    shift = 185;
                    break;
                case 216:
                    shift = 92;
                    break;
                case 217:
                    shift = 130;
                    break;
                case 218:
                    shift = 196;
                    break;
                case 219:
                    shift = 142;
                    break;
                case 220:
                    shift = 251;
                    break;
                case 221:
                    shift = 215;
                    break;
                case 222:
                    shift = 202;
                    break;
                case 223:
                    shift = 213;
                    break;
                case 224:
                    shift = 172;
                    break;
                case 225:
                    shift = 160;
                    break;
                case 226:
                    shift = 124;
                    break;
                case 227:
                    shift = 182;
                    break;
                case 228:
                    shift = 156;
                    break;
                case 229:
                    shift = 170;
                    break;
                case 230:
                    shift = 139;
                    break;
                case 231:
                    shift = 32;
                    break;
                case 232:
                    shift = 120;
                    break;
                case 233:
                    shift = 87;
                    break;
                case 234:
                    shift = 140;
                    break;
                case 235:
                    shift = 248;
                    break;
                case 236:
                    shift = 94;
                    break;
                case 237:
                    shift = 236;
                    break;
                case 238:
                    shift = 174;
                    break;
                case 239:
                    shift = 100;
                    break;
                case 240:
                    shift = 20;
                    break;
                case 241:
                    shift = 171;
                    break;
                case 242:
                    shift = 162;
                    break;
                case 243:
                    shift = 113;
                    break;
                case 244:
                    shift = 37;
                    break;
                case 245:
                    shift = 30;
                    break;
                case 246:
                    shift = 63;
                    break;
                case 247:
                    shift = 145;
                    break;
                case 248:
                    shift = 225;
                    break;
                case 249:
                    shift = 244;
                    break;
                case 250:
                    shift = 64;
                    break;
                case 251:
                    shift = 189;
                    break;
                case 252:
                    shift = 217;
                    break;
                case 253:
                    shift = 88;
                    break;
                case 254:
                    shift = 180;
                    break;
                default:
                    shift = 43;
                    break;
            }
            int seed = ci_in2 ^ ci_in3;
            int key_low = (seed & 0xff) - shift;
            if (key_low < 0) {
                key_low += 256;
            }
            int key_high = ((seed & 0xffff) >>> 8) - shift;
            if (key_high < 0) {
                key_high += 256;
            }
            // Even and odd characters use separate running keys fed by the decoded text
            for (int iterator = 0; iterator < ciphertext_data.length; iterator++) {
                if (iterator % 2 == 0) {
                    ciphertext_data[iterator] = (char) (ciphertext_data[iterator] ^ key_low);
                    key_low = ((key_low >>> 3 | key_low << 5) ^ ciphertext_data[iterator]) & 0xff;
                } else {
                    ciphertext_data[iterator] = (char) (ciphertext_data[iterator] ^ key_high);
                    key_high = ((key_high >>> 3 | key_high << 5) ^ ciphertext_data[iterator]) & 0xff;
                }
            }
            decryptedStrings[hash_idx] = new String(ciphertext_data).intern();
        }
        return decryptedStrings[hash_idx];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        String[] charset_a = new String[38];
        int array_idx = 0;
        String data_str = "";
        int string_chunk_max = "".length();
        char chunk_length = '\u0006';
        int chunk_start = -1;
        boolean secondPart = false;
        // Each chunk is prefixed by its length; the first block uses key 63, the second key 59
        while (true) {
            int chunk_key = secondPart ? 59 : 63;
            chunk_start++;
            char[] charset_data = data_str.substring(chunk_start, chunk_start + chunk_length).toCharArray();
            int charset_iterator = 0;
            do {
                int mask;
                switch (charset_iterator % 7) {
                    case 0:
                        mask = 116;
                        break;
                    case 1:
                        mask = 3;
                        break;
                    case 2:
                        mask = 101;
                        break;
                    case 3:
                        mask = 21;
                        break;
                    case 4:
                        mask = 72;
                        break;
                    case 5:
                        mask = 33;
                        break;
                    default:
                        mask = 92;
                        break;
                }
                charset_data[charset_iterator] = (char) (charset_data[charset_iterator] ^ (chunk_key ^ mask));
                charset_iterator++;
            } while (charset_iterator < charset_data.length);
            charset_a[array_idx++] = new String(charset_data).intern();
            if ((chunk_start += chunk_length) < string_chunk_max) {
                chunk_length = data_str.charAt(chunk_start);
                continue;
            }
            if (secondPart) {
                break;
            }
            data_str = "";
            string_chunk_max = "".length();
            chunk_length = '\n';
            chunk_start = -1;
            secondPart = true;
        }
        encryptedStrings = charset_a;
        decryptedStrings = new String[38];
    }
}
