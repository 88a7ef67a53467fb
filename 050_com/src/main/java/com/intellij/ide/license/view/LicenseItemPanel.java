package com.intellij.ide.license.view;

import com.intellij.ide.license.ActionContext;
import com.intellij.ide.license.EncodedLicensedAsset;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.ide.license.ui.ItemPanelContext;
import com.intellij.ide.license.ui.LicenseDetails;
import com.intellij.ide.async.LicenseModelSource;
import com.intellij.ide.actionwrap.ChangeListener;
import com.intellij.ide.actionwrap.LicenseModel;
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
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Panel for displaying license items of a {@link LicenseModel}.
 * Most calls are dispatched through {@link ReflectionHelper}, which resolves
 * methods and fields from numeric keys.
 */
class LicenseItemPanel extends BaseItemPanel<LicenseModel> {

    @NotNull
    private final LicenseModelSource listModel;

    private static final String[] encodedStrings;

    private static final String[] decodedStrings;

    static {
        String[] strings = new String[38];
        int stringIndex = 0;
        String packed = "";
        int packedLength = "".length();
        char length = '\u0006';
        int position = -1;
        int xorKey = 125;
        boolean secondPart = false;

        while (true) {
            position++;
            char[] chars = packed.substring(position, position + length).toCharArray();
            int charIndex = 0;
            do {
                int mask;
                switch (charIndex % 7) {
                    case 0:
                        mask = 9;
                        break;
                    case 1:
                        mask = 79;
                        break;
                    case 2:
                        mask = 78;
                        break;
                    case 3:
                        mask = 12;
                        break;
                    case 4:
                        mask = 27;
                        break;
                    case 5:
                        mask = 42;
                        break;
                    default:
                        mask = 84;
                        break;
                }
                chars[charIndex] = (char) (chars[charIndex] ^ (xorKey ^ mask));
                charIndex++;
            } while (charIndex < chars.length);

            strings[stringIndex++] = new String(chars).intern();
            position += length;
            if (position < packedLength) {
                length = packed.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }

            // The second block of strings uses its own key
            packed = "";
            packedLength = "".length();
            length = '\n';
            position = -1;
            xorKey = 24;
            secondPart = true;
        }

        encodedStrings = strings;
        decodedStrings = new String[38];
    }

    private static int getSmallGap() {
        return 8;
    }

    LicenseItemPanel(@NotNull int keyHigh, @NotNull int keyMid, @NotNull int keyLow, @NotNull ItemPanelContext context,
            @NotNull LicenseModel model, @NotNull LicenseModelSource source) {
        super(((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x813a6594292L, model);
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long borderKey = key ^ 0x14b2df7df632L;
            long listenerKey = key ^ 0x54c2f9d933e8L;
            setLayout(new BorderLayout());
            listModel = source;

            // Set default border
            Object[] borderArgs = ReflectionHelper.args(borderKey);
            Method borderMethod = ReflectionHelper.method(-1599214157701039524L, key);
            Border border;
            try {
                border = (Border) borderMethod.invoke(this, borderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            setBorder(border);

            // Rebuild the content whenever the model reports a new state
            Object[] listenerArgs = ReflectionHelper.args(listenerKey,
                    ReflectionHelper.field(-1715321324807514676L, key).get(null),
                    ReflectionHelper.field(-1714075899174545343L, key).get(null),
                    (Consumer<Pair>) pair -> {
                try {
                    long lambdaKey = 23565384934798L;
                    long updateBorderKey = lambdaKey ^ 0x214e093cf934L;
                    long loadingCheckKey = lambdaKey ^ 0x599214dde23bL;
                    long loadingRowKey = lambdaKey ^ 0x3fceaee18e21L;
                    int loadingKeyHigh = (int) (loadingRowKey >>> 32);
                    int loadingKeyMid = (int) (loadingRowKey << 32 >>> 48);
                    int loadingKeyLow = (int) (loadingRowKey << 48 >>> 48);
                    long contentKey = lambdaKey ^ 0x783270f5d82L;
                    long assetsKey = lambdaKey ^ 0x557f0f029f1eL;
                    long actionRowKey = lambdaKey ^ 0x33db7323f206L;
                    long itemRowKey = lambdaKey ^ 0xaf9d0bef4cbL;
                    long radioGroupKey = lambdaKey ^ 0x40cc28d426f4L;

                    Object[] updateBorderArgs = ReflectionHelper.args(updateBorderKey);
                    Method updateBorderMethod = ReflectionHelper.method(-1817124596848708262L, lambdaKey);
                    Border updatedBorder;
                    try {
                        updatedBorder = (Border) updateBorderMethod.invoke(this, updateBorderArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    setBorder(updatedBorder);

                    ChangeListener listener1 = (ChangeListener) pair.getFirst();
                    ActionContext actionContext = (ActionContext) pair.getSecond();

                    boolean showLoading;
                    if (listener1 == null) {
                        showLoading = true;
                    } else {
                        Object[] loadingArgs = ReflectionHelper.args(loadingCheckKey);
                        Method loadingMethod = ReflectionHelper.method(-1785675794950580874L, lambdaKey);
                        try {
                            showLoading = (Boolean) loadingMethod.invoke(listener1, loadingArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    if (showLoading) {
                        Object[] rowArgs = ReflectionHelper.args(loadingKeyHigh, loadingKeyMid, listener1, loadingKeyLow);
                        Method rowMethod = ReflectionHelper.method(-1817047192747291830L, lambdaKey);
                        Object rowPanel;
                        try {
                            rowPanel = rowMethod.invoke(null, rowArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] contentArgs = ReflectionHelper.args(rowPanel, contentKey);
                        Method contentMethod = ReflectionHelper.method(-1816954731775022895L, lambdaKey);
                        try {
                            contentMethod.invoke(this, contentArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return;
                    }

                    Object[] assetsArgs = ReflectionHelper.args(assetsKey);
                    Method assetsMethod = ReflectionHelper.method(-1785036919238075460L, lambdaKey);
                    List assets;
                    try {
                        assets = (List) assetsMethod.invoke(listener1, assetsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (assets == null) {
                        return;
                    }

                    Object[] emptyArgs = ReflectionHelper.noArgs();
                    Method emptyMethod = ReflectionHelper.method(-2005654352754467554L, lambdaKey);
                    boolean isEmpty;
                    try {
                        isEmpty = (Boolean) emptyMethod.invoke(assets, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (isEmpty) {
                        Object[] actionRowArgs = ReflectionHelper.args(actionRowKey);
                        Method actionRowMethod = ReflectionHelper.method(-1816911102847550033L, lambdaKey);
                        Object actionRow;
                        try {
                            actionRow = actionRowMethod.invoke(this, actionRowArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] contentArgs = ReflectionHelper.args(actionRow, contentKey);
                        Method contentMethod = ReflectionHelper.method(-1816954731775022895L, lambdaKey);
                        try {
                            contentMethod.invoke(this, contentArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return;
                    }

                    Object[] sizeArgs = ReflectionHelper.noArgs();
                    Method sizeMethod = ReflectionHelper.method(-1954516739304360807L, lambdaKey);
                    int size;
                    try {
                        size = (Integer) sizeMethod.invoke(assets, sizeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    // Handle single asset case
                    if (size == 1) {
                        Object[] firstArgs = ReflectionHelper.args(0);
                        Method firstMethod = ReflectionHelper.method(-1953508942433274781L, lambdaKey);
                        Object firstAsset;
                        try {
                            firstAsset = firstMethod.invoke(assets, firstArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] itemArgs = ReflectionHelper.args((EncodedLicensedAsset) firstAsset, itemRowKey, actionContext);
                        Method itemMethod = ReflectionHelper.method(-1816782333632384765L, lambdaKey);
                        Object singleItemPanel;
                        try {
                            singleItemPanel = itemMethod.invoke(this, itemArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] contentArgs = ReflectionHelper.args(singleItemPanel, contentKey);
                        Method contentMethod = ReflectionHelper.method(-1816954731775022895L, lambdaKey);
                        try {
                            contentMethod.invoke(this, contentArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return;
                    }

                    // Handle multiple assets case
                    Object[] groupArgs = ReflectionHelper.args(assets, radioGroupKey, actionContext);
                    Method groupMethod = ReflectionHelper.method(-1816717649894975339L, lambdaKey);
                    Object assetsPanel;
                    try {
                        assetsPanel = groupMethod.invoke(this, groupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] contentArgs = ReflectionHelper.args(assetsPanel, contentKey);
                    Method contentMethod = ReflectionHelper.method(-1816954731775022895L, lambdaKey);
                    try {
                        contentMethod.invoke(this, contentArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method listenerMethod = ReflectionHelper.method(-1705777812998382216L, key);
            try {
                listenerMethod.invoke(model, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private Border createInsetBorder(long key) {
        try {
            long insetsKey = key ^ 0x7902bc1c3d91L;
            int insetsKeyHigh = (int) (insetsKey >>> 32);
            int insetsKeyMid = (int) (insetsKey << 32 >>> 48);
            int insetsKeyLow = (int) (insetsKey << 48 >>> 48);
            Object[] insetsArgs = ReflectionHelper.args(insetsKeyHigh, insetsKeyMid, insetsKeyLow);
            Method insetsMethod = ReflectionHelper.method(2301630838300238561L, key);
            JBInsets insets;
            try {
                insets = (JBInsets) insetsMethod.invoke(this, insetsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Border retVal = JBUI.Borders.empty(insets);
            return retVal;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private JBInsets scaledInsets(int keyHigh, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long sideKey = key ^ 0x66dc2f04d6dbL;
            Object[] topArgs = ReflectionHelper.noArgs();
            Method topMethod = ReflectionHelper.method(2578927686770407079L, key);
            int top;
            try {
                top = (Integer) topMethod.invoke(null, topArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int scaledTop = JBUI.scale(top);
            Object[] leftArgs = ReflectionHelper.args(sideKey);
            Method leftMethod = ReflectionHelper.method(2579203384467538526L, key);
            int left;
            try {
                left = (Integer) leftMethod.invoke(this, leftArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] rightArgs = ReflectionHelper.args(sideKey);
            Method rightMethod = ReflectionHelper.method(2579203384467538526L, key);
            int right;
            try {
                right = (Integer) rightMethod.invoke(this, rightArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            JBInsets temp = new JBInsets(scaledTop, left, 0, right);

            return temp;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private Border createPaddedBorder(long key) {
        try {
            Object[] widthArgs = ReflectionHelper.args(key ^ 0x5a2d5cdacd89L);
            Method widthMethod = ReflectionHelper.method(4078316369898264844L, key);
            int width;
            try {
                width = (Integer) widthMethod.invoke(this, widthArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] offsetArgs = ReflectionHelper.noArgs();
            Method offsetMethod = ReflectionHelper.method(4120924811596101877L, key);
            int horizontalPadding;
            try {
                horizontalPadding = width - ((Integer) offsetMethod.invoke(null, offsetArgs)).intValue();
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            JBEmptyBorder paddedBorder = JBUI.Borders.empty(4, horizontalPadding, 8, horizontalPadding);
            return paddedBorder;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static int getLargeGap() {
        return 16;
    }

    @Override
    void refresh(int keyHigh, int keyMid, int keyLow) {}

    private void setContent(@NotNull JComponent content, long key) {
        removeAll();
        add(content, decodeString(-1721080170 - -26186, 1721080170 - 28986, (int) key));
        revalidate();
        repaint();
    }

    // Creates a row with a loading label and action link
    @NotNull
    private static JComponent createLinkRow(int keyHigh, int keyMid, ChangeListener interactionListener, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long panelKey = key ^ 0x4379b717aebeL;
            long borderKey = key ^ 0x23ebd4d6d657L;
            long messageKey = key ^ 0x5a530718b484L;
            long linkKey = key ^ 0x41340c3fb213L;
            int linkKeyHigh = (int) (linkKey >>> 32);
            int linkKeyMid = (int) (linkKey << 32 >>> 48);
            int linkKeyLow = (int) (linkKey << 48 >>> 48);

            Object[] panelArgs = ReflectionHelper.args(panelKey);
            Method panelMethod = ReflectionHelper.method(7598521751693507152L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] borderArgs = ReflectionHelper.args(borderKey);
            Method borderMethod = ReflectionHelper.method(7559511577373003021L, key);
            JBEmptyBorder border;
            try {
                border = (JBEmptyBorder) borderMethod.invoke(null, borderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            panel.setBorder(border);

            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);

            GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);

            Object[] labelArgs = ReflectionHelper.args(decodeString(277081980 + 12230, -277081980 - 6065, (int) key),
                    messageKey, new Object[0]);
            Method labelMethod = ReflectionHelper.method(7649974684862608378L, key);
            String labelText;
            try {
                labelText = (String) labelMethod.invoke(null, labelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel label = new JLabel(labelText);
            label.setIcon(AnimatedIcon.Default.INSTANCE);

            Object[] linkTextArgs = ReflectionHelper.args(decodeString(277081980 + 12229, -277081980 - 8954, (int) key),
                    messageKey, new Object[0]);
            Method linkTextMethod = ReflectionHelper.method(7649974684862608378L, key);
            Object linkText;
            try {
                linkText = linkTextMethod.invoke(null, linkTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] linkArgs = ReflectionHelper.args(linkText, linkKeyHigh, (ActionListener) event -> {
                try {
                    long lambdaKey = 121045360866881L;
                    Object[] changeArgs = ReflectionHelper.args(lambdaKey ^ 0x2adb79a3f074L);
                    Method changeMethod = ReflectionHelper.method(8433571201137463141L, lambdaKey);
                    try {
                        changeMethod.invoke(interactionListener, changeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, linkKeyMid, linkKeyLow);
            Method linkMethod = ReflectionHelper.method(7587676736875805669L, key);
            ActionLink actionLink;
            try {
                actionLink = (ActionLink) linkMethod.invoke(null, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            horizontalGroup.addComponent(label)
                    .addGap(JBUI.scale(16))
                    .addComponent(actionLink)
                    .addGap(0, 0, Short.MAX_VALUE);

            verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(label)
                            .addComponent(actionLink))
                    .addGap(0, 0, Short.MAX_VALUE);

            return panel;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private static JBEmptyBorder createRowBorder(long key) {
        JBEmptyBorder border = JBUI.Borders.empty(15, 0, 18, 0);
        return border;
    }

    // Creates the row shown when there are no assets
    @NotNull
    private JComponent createActionRow(long key) {
        try {
            long stateKey = key ^ 0x70478da9d4fL;
            int stateKeyHigh = (int) (stateKey >>> 32);
            int stateKeyMid = (int) (stateKey << 32 >>> 48);
            int stateKeyLow = (int) (stateKey << 48 >>> 48);
            long detailsKey = key ^ 0x66a47c216d18L;
            long nameKey = key ^ 0x441f28a10519L;
            long messageKey = key ^ 0x5646dadac8a3L;
            long buttonKey = key ^ 0x58900f511a55L;
            long firstSetupKey = key ^ 0x1c07cc015f4fL;
            long secondSetupKey = key ^ 0x10885ed5db41L;
            long secondButtonKey = key ^ 0x60471acf99e4L;
            long linkKey = key ^ 0x20fecd9ccd08L;
            long actionsKey = key ^ 0x5250c165b5b6L;
            long rowKey = key ^ 0x6d5f61920354L;

            LicenseModel model = (LicenseModel) ReflectionHelper.field(1536873985600094969L, key).get(this);
            Object[] stateArgs = ReflectionHelper.args(stateKeyHigh, stateKeyMid,
                    ReflectionHelper.field(1530306898594688170L, key).get(null), stateKeyLow);
            Method stateMethod = ReflectionHelper.method(1522528364703582504L, key);
            Object state;
            try {
                state = stateMethod.invoke(model, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ChangeListener current = (ChangeListener) state;

            LicenseDetails details;
            if (current == null) {
                details = null;
            } else {
                Object[] detailsArgs = ReflectionHelper.args(detailsKey);
                Method detailsMethod = ReflectionHelper.method(1530227416582629818L, key);
                try {
                    details = (LicenseDetails) detailsMethod.invoke(current, detailsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            String name;
            if (details == null) {
                name = null;
            } else {
                Object[] nameArgs = ReflectionHelper.args(nameKey);
                Method nameMethod = ReflectionHelper.method(1557912139508857343L, key);
                try {
                    name = (String) nameMethod.invoke(details, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Object[] labelArgs = ReflectionHelper.args(decodeString(-851037510 - -12461, -851037510 - 7789, (int) key),
                    messageKey, new Object[]{StringUtil.notNullize(name)});
            Method labelMethod = ReflectionHelper.method(1588969554287333341L, key);
            String labelText;
            try {
                labelText = (String) labelMethod.invoke(null, labelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel label = new JLabel(labelText);

            Object[] buttonTextArgs = ReflectionHelper.args(decodeString(-851037510 - -12454, 851037510 + 10884, (int) key),
                    messageKey, new Object[0]);
            Method buttonTextMethod = ReflectionHelper.method(1588969554287333341L, key);
            Object buttonText;
            try {
                buttonText = buttonTextMethod.invoke(null, buttonTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buttonArgs = ReflectionHelper.args(buttonText,
                    ReflectionHelper.field(1537191389412607648L, key).get(this), buttonKey);
            Method buttonMethod = ReflectionHelper.method(1543672580819158392L, key);
            JButton button;
            try {
                button = (JButton) buttonMethod.invoke(null, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            button.addActionListener(event -> {
                try {
                    long lambdaKey = 60088423705093L;
                    long reloadKey = lambdaKey ^ 0x4340264247a5L;
                    LicenseModel currentModel = (LicenseModel) ReflectionHelper.field(7555072791546691444L, lambdaKey)
                            .get(this);
                    Object[] reloadArgs = ReflectionHelper.args(reloadKey);
                    Method reloadMethod = ReflectionHelper.method(7587926360707525038L, lambdaKey);
                    try {
                        reloadMethod.invoke(currentModel, reloadArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });

            Object[] firstSetupArgs = ReflectionHelper.args(button, firstSetupKey);
            Method firstSetupMethod = ReflectionHelper.method(1540958345598403848L, key);
            try {
                firstSetupMethod.invoke(this, firstSetupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondSetupArgs = ReflectionHelper.args(button, secondSetupKey);
            Method secondSetupMethod = ReflectionHelper.method(1492466979534558243L, key);
            try {
                secondSetupMethod.invoke(this, secondSetupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            JComponent[] components = new JComponent[3];
            components[0] = button;
            Object[] secondButtonArgs = ReflectionHelper.args(secondButtonKey);
            Method secondButtonMethod = ReflectionHelper.method(1498572088097507441L, key);
            JButton secondaryButton;
            try {
                secondaryButton = (JButton) secondButtonMethod.invoke(this, secondButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[1] = secondaryButton;
            Object[] linkArgs = ReflectionHelper.args(linkKey);
            Method linkMethod = ReflectionHelper.method(1498745440007963072L, key);
            JComponent link;
            try {
                link = (JComponent) linkMethod.invoke(this, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[2] = link;

            Object[] actionsArgs = ReflectionHelper.args(actionsKey, components);
            Method actionsMethod = ReflectionHelper.method(1541066474597277996L, key);
            Object actionsRow;
            try {
                actionsRow = actionsMethod.invoke(null, actionsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] rowArgs = ReflectionHelper.args(rowKey, label, actionsRow);
            Method rowMethod = ReflectionHelper.method(1498813789598318245L, key);
            try {
                return (JComponent) rowMethod.invoke(null, rowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private JComponent createItemRow(@NotNull EncodedLicensedAsset item, @Nullable long key,
            @Nullable ActionContext context) {
        try {
            long panelKey = key ^ 0x1c1fc9a7620fL;
            long contentKey = key ^ 0x1b0268d10c67L;
            long primaryKey = key ^ 0x30b46eb20e82L;
            long secondaryKey = key ^ 0x5965b9529f29L;
            long linkKey = key ^ 0x19dc6e01cbc5L;
            long actionsKey = key ^ 0x6b7262f8b37bL;
            long rowKey = key ^ 0x547dc20f0599L;

            Object[] panelArgs = ReflectionHelper.args(context, panelKey);
            Method panelMethod = ReflectionHelper.method(1297054038943142562L, key);
            ButtonBar panelCreator;
            try {
                panelCreator = (ButtonBar) panelMethod.invoke(this, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            JBBox standardBox = JBBox.createHorizontalBox();
            Object[] contentArgs = ReflectionHelper.args(contentKey, item, false);
            Method contentMethod = ReflectionHelper.method(1300654615176372273L, key);
            JComponent contentComponent;
            try {
                contentComponent = (JComponent) contentMethod.invoke(panelCreator, contentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            standardBox.add(contentComponent);
            standardBox.add(Box.createHorizontalGlue());

            JComponent[] components = new JComponent[3];
            Object[] primaryArgs = ReflectionHelper.args(primaryKey, (Supplier<EncodedLicensedAsset>) () -> item);
            Method primaryMethod = ReflectionHelper.method(1297140675155385820L, key);
            JButton primaryButton;
            try {
                primaryButton = (JButton) primaryMethod.invoke(this, primaryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[0] = primaryButton;
            Object[] secondaryArgs = ReflectionHelper.args(secondaryKey);
            Method secondaryMethod = ReflectionHelper.method(1298943784708673212L, key);
            JButton secondaryButton;
            try {
                secondaryButton = (JButton) secondaryMethod.invoke(this, secondaryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[1] = secondaryButton;
            Object[] linkArgs = ReflectionHelper.args(linkKey);
            Method linkMethod = ReflectionHelper.method(1297498675940181773L, key);
            JComponent builtInAction;
            try {
                builtInAction = (JComponent) linkMethod.invoke(this, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[2] = builtInAction;

            Object[] actionsArgs = ReflectionHelper.args(actionsKey, components);
            Method actionsMethod = ReflectionHelper.method(1418579910221326305L, key);
            Object actionsRow;
            try {
                actionsRow = actionsMethod.invoke(null, actionsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] rowArgs = ReflectionHelper.args(rowKey, standardBox, actionsRow);
            Method rowMethod = ReflectionHelper.method(1297566734511503464L, key);
            try {
                return (JComponent) rowMethod.invoke(null, rowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private ButtonBar createRowPanel(@Nullable ActionContext context, long key) {
        try {
            long barKey = key ^ 0x63a08f00927aL;
            int barKeyHigh = (int) (barKey >>> 32);
            int barKeyMid = (int) (barKey << 32 >>> 48);
            int barKeyLow = (int) (barKey << 48 >>> 48);
            long contextKey = key ^ 0x7dbef6d78bedL;
            long nextStateKey = key ^ 0x62b1fe97e2e2L;
            long tooltipKey = key ^ 0x1c8523d2d1d7L;

            ButtonBar retVal = new ButtonBar(
                    (LicenseModelSource) ReflectionHelper.field(8070581685699360424L, key).get(this),
                    barKeyHigh, barKeyMid, barKeyLow);
            Object[] contextArgs = ReflectionHelper.args(context, contextKey);
            Method contextMethod = ReflectionHelper.method(8070459510406411556L, key);
            Object withContext;
            try {
                withContext = contextMethod.invoke(retVal, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] nextStateArgs = ReflectionHelper.args(nextStateKey);
            Method nextStateMethod = ReflectionHelper.method(8070596254156148914L, key);
            Object withNextState;
            try {
                withNextState = nextStateMethod.invoke(withContext, nextStateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] tooltipArgs = ReflectionHelper.args(tooltipKey);
            Method tooltipMethod = ReflectionHelper.method(8070683800372088419L, key);
            try {
                return (ButtonBar) tooltipMethod.invoke(withNextState, tooltipArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private JComponent createRadioGroup(@NotNull List assets, @Nullable long key, @Nullable ActionContext context) {
        try {
            long panelKey = key ^ 0x562a31cdb030L;
            long creatorKey = key ^ 0x69195c2cebb6L;
            long groupPanelKey = key ^ 0x3c7b3122066bL;
            long rowKey = key ^ 0x6de899cb9b9aL;
            long primaryKey = key ^ 0x7a8196d8dcbdL;
            long secondaryKey = key ^ 0x135041384d16L;
            long linkKey = key ^ 0x53e9966b19faL;
            long actionsKey = key ^ 0x21479a926144L;
            long scrollKey = key ^ 0x7a2a6034606bL;
            long containerKey = key ^ 0x55936a49685fL;
            int containerKeyHigh = (int) (containerKey >>> 32);
            int containerKeyMid = (int) (containerKey << 32 >>> 48);
            int containerKeyLow = (int) (containerKey << 48 >>> 48);
            long resultKey = key ^ 0x1e483a65d7a6L;

            Object[] panelArgs = ReflectionHelper.args(context, panelKey);
            Method panelMethod = ReflectionHelper.method(-4593876183743217507L, key);
            Object rowPanel;
            try {
                rowPanel = panelMethod.invoke(this, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] creatorArgs = ReflectionHelper.args(creatorKey);
            Method creatorMethod = ReflectionHelper.method(-4593681899115351903L, key);
            ButtonBar panelCreator;
            try {
                panelCreator = (ButtonBar) creatorMethod.invoke(rowPanel, creatorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] groupPanelArgs = ReflectionHelper.args(groupPanelKey);
            Method groupPanelMethod = ReflectionHelper.method(-4492868098504748411L, key);
            JBPanel radioGroupPanel;
            try {
                radioGroupPanel = (JBPanel) groupPanelMethod.invoke(null, groupPanelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            GroupLayout layout = new GroupLayout(radioGroupPanel);
            radioGroupPanel.setLayout(layout);

            GroupLayout.ParallelGroup parallelGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup sequentialGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(parallelGroup);
            layout.setVerticalGroup(sequentialGroup);

            ButtonGroup designer = new ButtonGroup();
            AtomicReference<EncodedLicensedAsset> selectedOption = new AtomicReference<>();

            // Add each asset as a radio button
            int index = 0;
            while (true) {
                Object[] sizeArgs = ReflectionHelper.noArgs();
                Method sizeMethod = ReflectionHelper.method(-4461825136267275667L, key);
                int size;
                try {
                    size = (Integer) sizeMethod.invoke(assets, sizeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (index >= size) {
                    break;
                }

                Object[] getArgs = ReflectionHelper.args(index);
                Method getMethod = ReflectionHelper.method(-4460818473284332905L, key);
                Object element;
                try {
                    element = getMethod.invoke(assets, getArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                EncodedLicensedAsset asset = (EncodedLicensedAsset) element;

                Object[] gapArgs = ReflectionHelper.noArgs();
                Method gapMethod = ReflectionHelper.method(-4593763697732999821L, key);
                int gap;
                try {
                    gap = (Integer) gapMethod.invoke(null, gapArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                sequentialGroup.addGap(JBUI.scale(gap));

                Object[] rowArgs = ReflectionHelper.args(asset, layout, parallelGroup, rowKey, sequentialGroup, false);
                Method rowMethod = ReflectionHelper.method(-4594120595980741304L, key);
                Object row;
                try {
                    row = rowMethod.invoke(panelCreator, rowArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] buttonArgs = ReflectionHelper.args(row);
                Method buttonMethod = ReflectionHelper.method(-4515705270869625704L, key);
                Object buttonObject;
                try {
                    buttonObject = buttonMethod.invoke(null, buttonArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                JRadioButton keyButton = (JRadioButton) buttonObject;
                designer.add(keyButton);

                // Select first button by default
                if (index == 0) {
                    keyButton.setSelected(true);
                    Object[] initialArgs = ReflectionHelper.args(asset);
                    Method initialMethod = ReflectionHelper.method(-4409804825144389039L, key);
                    try {
                        initialMethod.invoke(selectedOption, initialArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                keyButton.addActionListener(event -> {
                    try {
                        long lambdaKey = 105793190588559L;
                        Object[] selectArgs = ReflectionHelper.args(asset);
                        Method selectMethod = ReflectionHelper.method(8158284423231283620L, lambdaKey);
                        try {
                            selectMethod.invoke(selectedOption, selectArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });

                Object[] trailingGapArgs = ReflectionHelper.noArgs();
                Method trailingGapMethod = ReflectionHelper.method(-4593763697732999821L, key);
                int trailingGap;
                try {
                    trailingGap = (Integer) trailingGapMethod.invoke(null, trailingGapArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                sequentialGroup.addGap(JBUI.scale(trailingGap));
                index++;
            }

            JComponent[] components = new JComponent[3];
            Object[] referenceArgs = ReflectionHelper.args(selectedOption);
            Method referenceMethod = ReflectionHelper.method(-4515705270869625704L, key);
            try {
                referenceMethod.invoke(null, referenceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] primaryArgs = ReflectionHelper.args(primaryKey,
                    (Supplier<EncodedLicensedAsset>) () -> selectedOption.get());
            Method primaryMethod = ReflectionHelper.method(-4593930384345788445L, key);
            JButton buttonPanel1;
            try {
                buttonPanel1 = (JButton) primaryMethod.invoke(this, primaryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[0] = buttonPanel1;
            Object[] secondaryArgs = ReflectionHelper.args(secondaryKey);
            Method secondaryMethod = ReflectionHelper.method(-4595487701495849853L, key);
            JButton buttonPanel2;
            try {
                buttonPanel2 = (JButton) secondaryMethod.invoke(this, secondaryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[1] = buttonPanel2;
            Object[] linkArgs = ReflectionHelper.args(linkKey);
            Method linkMethod = ReflectionHelper.method(-4593972756657302222L, key);
            JComponent builtInAction;
            try {
                builtInAction = (JComponent) linkMethod.invoke(this, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[2] = builtInAction;

            Object[] actionsArgs = ReflectionHelper.args(actionsKey, components);
            Method actionsMethod = ReflectionHelper.method(-4498949945531451938L, key);
            JComponent actionsRow;
            try {
                actionsRow = (JComponent) actionsMethod.invoke(null, actionsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] scrollArgs = ReflectionHelper.args(scrollKey, radioGroupPanel);
            Method scrollMethod = ReflectionHelper.method(-4595424732127831774L, key);
            Object scrollPane;
            try {
                scrollPane = scrollMethod.invoke(null, scrollArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] containerArgs = ReflectionHelper.args(containerKeyHigh, containerKeyMid, scrollPane,
                    containerKeyLow, actionsRow);
            Method containerMethod = ReflectionHelper.method(-4594668147122696105L, key);
            Object container;
            try {
                container = containerMethod.invoke(this, containerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] resultArgs = ReflectionHelper.args(resultKey, container, actionsRow);
            Method resultMethod = ReflectionHelper.method(-4594049697257018793L, key);
            try {
                return (JComponent) resultMethod.invoke(null, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private JComponent createScrollContainer(@NotNull int keyHigh, @NotNull int keyMid, @NotNull JScrollPane scrollPane,
            int keyLow, @NotNull JComponent component) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long panelKey = key ^ 0x69e85b6b6e34L;
            long separatorKey = key ^ 0x763e7bb6ea6L;
            long visibleBorderKey = key ^ 0x71e28463915cL;
            long hiddenBorderKey = key ^ 0x34114ba1b79fL;
            long viewBorderKey = key ^ 0x1944e4b1da81L;

            Object[] panelArgs = ReflectionHelper.args(panelKey);
            Method panelMethod = ReflectionHelper.method(-6198793842872157478L, key);
            JBPanel mainPanel;
            try {
                mainPanel = (JBPanel) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            GroupLayout layout = new GroupLayout(mainPanel);
            mainPanel.setLayout(layout);

            GroupLayout.ParallelGroup parallelGroup2 = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup sequentialGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(parallelGroup2);
            layout.setVerticalGroup(sequentialGroup);

            JScrollBar scrollBar = scrollPane.getVerticalScrollBar();
            Object[] firstSeparatorArgs = ReflectionHelper.args(scrollBar.isVisible(), separatorKey);
            Method firstSeparatorMethod = ReflectionHelper.method(-6310160011186958393L, key);
            JSeparator separator1;
            try {
                separator1 = (JSeparator) firstSeparatorMethod.invoke(null, firstSeparatorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondSeparatorArgs = ReflectionHelper.args(scrollBar.isVisible(), separatorKey);
            Method secondSeparatorMethod = ReflectionHelper.method(-6310160011186958393L, key);
            JSeparator separator2;
            try {
                separator2 = (JSeparator) secondSeparatorMethod.invoke(null, secondSeparatorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int borderThickness = JBUI.scale(1);

            Object[] outerArgs = ReflectionHelper.noArgs();
            Method outerMethod = ReflectionHelper.method(-6213705234462327639L, key);
            int outerSize;
            try {
                outerSize = (Integer) outerMethod.invoke(null, outerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] innerArgs = ReflectionHelper.noArgs();
            Method innerMethod = ReflectionHelper.method(-6313771996752425684L, key);
            int innerSize;
            try {
                innerSize = (Integer) innerMethod.invoke(null, innerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            JBEmptyBorder emptyBorder = JBUI.Borders.emptyTop(outerSize - innerSize);

            // Determine which border to use
            Border targetBorder;
            if (scrollBar.isVisible()) {
                Object[] visibleArgs = ReflectionHelper.args(visibleBorderKey);
                Method visibleMethod = ReflectionHelper.method(-6310579614052203686L, key);
                try {
                    targetBorder = (Border) visibleMethod.invoke(this, visibleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object[] hiddenArgs = ReflectionHelper.args(hiddenBorderKey);
                Method hiddenMethod = ReflectionHelper.method(-6313110367075009551L, key);
                try {
                    targetBorder = (Border) hiddenMethod.invoke(this, hiddenArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            setBorder(targetBorder);
            JBEmptyBorder viewBorder = scrollBar.isVisible() ? emptyBorder : null;

            Object[] viewArgs = ReflectionHelper.args(scrollPane, viewBorderKey, viewBorder);
            Method viewMethod = ReflectionHelper.method(-6310486076233281106L, key);
            try {
                viewMethod.invoke(null, viewArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            JBEmptyBorder emptyBorder1;
            if (!scrollBar.isVisible()) {
                emptyBorder1 = null;
            } else {
                Object[] paneGapArgs = ReflectionHelper.noArgs();
                Method paneGapMethod = ReflectionHelper.method(-6310661647129843287L, key);
                int paneGap;
                try {
                    paneGap = (Integer) paneGapMethod.invoke(null, paneGapArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                emptyBorder1 = JBUI.Borders.empty(0, paneGap);
            }
            scrollPane.setBorder(emptyBorder1);

            JBEmptyBorder emptyBorder2;
            if (!scrollBar.isVisible()) {
                emptyBorder2 = null;
            } else {
                Object[] componentGapArgs = ReflectionHelper.noArgs();
                Method componentGapMethod = ReflectionHelper.method(-6310661647129843287L, key);
                int componentGap;
                try {
                    componentGap = (Integer) componentGapMethod.invoke(null, componentGapArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                emptyBorder2 = JBUI.Borders.empty(0, componentGap);
            }
            component.setBorder(emptyBorder2);

            scrollBar.addComponentListener(new ScrollBarListener(this, separator1, separator2, scrollPane, emptyBorder,
                    component));

            parallelGroup2.addComponent(separator1)
                    .addComponent(scrollPane, -1, -1, Short.MAX_VALUE)
                    .addComponent(separator2);
            sequentialGroup.addComponent(separator1, borderThickness, borderThickness, borderThickness)
                    .addComponent(scrollPane)
                    .addComponent(separator2, borderThickness, borderThickness, borderThickness);

            return mainPanel;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void setViewBorder(@NotNull JScrollPane scrollPane, @Nullable long key, @Nullable Border border) {
        Component viewComponent = scrollPane.getViewport().getView();
        if (!(viewComponent instanceof JComponent)) {
            return;
        }
        ((JComponent) viewComponent).setBorder(border);
    }

    // Factory method to create separators
    @NotNull
    static JSeparator createSeparator(boolean visible, long key) {
        JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
        separator.setBackground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getSeparatorColor());
        separator.setVisible(visible);
        separator.setOpaque(true);
        return separator;
    }

    @NotNull
    private static JComponent createTwoColumnRow(@NotNull long key, @NotNull JComponent leftComponent,
            @NotNull JComponent rightComponent) {
        try {
            long panelKey = key ^ 0x22330b47d1cdL;
            Object[] panelArgs = ReflectionHelper.args(panelKey);
            Method panelMethod = ReflectionHelper.method(1585335294382916899L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);

            GroupLayout.ParallelGroup parallelGroup2 = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup sequentialGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(parallelGroup2);
            layout.setVerticalGroup(sequentialGroup);

            parallelGroup2.addComponent(leftComponent)
                    .addComponent(rightComponent);

            sequentialGroup.addComponent(leftComponent, -1, -1, GroupLayout.PREFERRED_SIZE)
                    .addGap(JBUI.scale(16))
                    .addComponent(rightComponent, -1, -1, GroupLayout.PREFERRED_SIZE);

            if (!(leftComponent instanceof JScrollPane)) {
                sequentialGroup.addGap(0, 0, Short.MAX_VALUE);
            }

            return panel;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private JButton createButton(@NotNull long key, @NotNull Supplier assetProvider) {
        try {
            long textKey = key ^ 0x5fd017f5c0ecL;
            long buttonKey = key ^ 0x24bd5bcb0d11L;
            long setupKey = key ^ 0x191e93fad30eL;

            Object[] textArgs = ReflectionHelper.args(
                    decodeString(6946710 - (char) -27544, 6946710 - (char) -32569, (int) key), textKey, new Object[0]);
            Method textMethod = ReflectionHelper.method(2180356790260729746L, key);
            Object text;
            try {
                text = textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buttonArgs = ReflectionHelper.args(text, buttonKey, (Runnable) () -> {
                try {
                    long lambdaKey = 40576846845075L;
                    long actionKey = lambdaKey ^ 0x289d8525e061L;
                    LicenseModel model = (LicenseModel) ReflectionHelper.field(-3004163816105229854L, lambdaKey)
                            .get(this);
                    Object[] getArgs = ReflectionHelper.noArgs();
                    Method getMethod = ReflectionHelper.method(-3068003346763267902L, lambdaKey);
                    Object asset;
                    try {
                        asset = getMethod.invoke(assetProvider, getArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] actionArgs = ReflectionHelper.args(actionKey, (EncodedLicensedAsset) asset);
                    Method actionMethod = ReflectionHelper.method(-2892583500510613453L, lambdaKey);
                    try {
                        actionMethod.invoke(model, actionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method buttonMethod = ReflectionHelper.method(2057880823178584601L, key);
            JButton keyButton;
            try {
                keyButton = (JButton) buttonMethod.invoke(this, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] setupArgs = ReflectionHelper.args(keyButton, setupKey);
            Method setupMethod = ReflectionHelper.method(2087778352911309932L, key);
            try {
                setupMethod.invoke(this, setupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return keyButton;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Creates the action link
    @NotNull
    private JComponent createLinkAction(long key) {
        try {
            long textKey = key ^ 0x76b8174605abL;
            long linkKey = key ^ 0x6ddf1c61033cL;
            int linkKeyHigh = (int) (linkKey >>> 32);
            int linkKeyMid = (int) (linkKey << 32 >>> 48);
            int linkKeyLow = (int) (linkKey << 48 >>> 48);

            Object[] textArgs = ReflectionHelper.args(
                    decodeString(14286630 + (char) -20668, -14286630 + -(char) -27401, (int) key), textKey,
                    new Object[0]);
            Method textMethod = ReflectionHelper.method(-2664715242760977707L, key);
            Object text;
            try {
                text = textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] linkArgs = ReflectionHelper.args(text, linkKeyHigh, (ActionListener) event -> {
                try {
                    long lambdaKey = 10901228390588L;
                    long actionKey = lambdaKey ^ 0x14bf866d4118L;
                    LicenseModel model = (LicenseModel) ReflectionHelper.field(-8475706463633465907L, lambdaKey)
                            .get(this);
                    Object[] actionArgs = ReflectionHelper.args(actionKey);
                    Method actionMethod = ReflectionHelper.method(-8469928738571591412L, lambdaKey);
                    try {
                        actionMethod.invoke(model, actionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, linkKeyMid, linkKeyLow);
            Method linkMethod = ReflectionHelper.method(-2854161617864324406L, key);
            ActionLink link;
            try {
                link = (ActionLink) linkMethod.invoke(null, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return link;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static String decodeString(int xorIndex, int xorStateHigh, int indexCharCode) {
        int cacheIndex = (xorIndex ^ indexCharCode ^ 0x74ec) & 0xffff;

        if (decodedStrings[cacheIndex] == null) {
            char[] chars = encodedStrings[cacheIndex].toCharArray();
            int keyByte = (chars[0] & 0xff);
            int mask;

            switch (keyByte) {
                case 0x00:
                    mask = 197;
                    break;
                case 0x01:
                    mask = 106;
                    break;
                case 0x02:
                    mask = 177;
                    break;
                case 0x03:
                    mask = 138;
                    break;
                case 0x04:
                    mask = 142;
                    break;
                case 0x05:
                    mask = 30;
                    break;
                case 0x06:
                    mask = 7;
                    break;
                case 0x07:
                    mask = 16;
                    break;
                case 0x08:
                    mask = 97;
                    break;
                case 0x09:
                    mask = 93;
                    break;
                case 0x0a:
                    mask = 120;
                    break;
                case 0x0b:
                    mask = 171;
                    break;
                case 0x0c:
                    mask = 185;
                    break;
                case 0x0d:
                    mask = 242;
                    break;
                case 0x0e:
                    mask = 139;
                    break;
                case 0x0f:
                    mask = 222;
                    break;
                case 0x10:
                    mask = 20;
                    break;
                case 0x11:
                    mask = 82;
                    break;
                case 0x12:
                    mask = 244;
                    break;
                case 0x13:
                    mask = 249;
                    break;
                case 0x14:
                    mask = 41;
                    break;
                case 0x15:
                    mask = 215;
                    break;
                case 0x16:
                    mask = 49;
                    break;
                case 0x17:
                    mask = 55;
                    break;
                case 0x18:
                    mask = 192;
                    break;
                case 0x19:
                    mask = 47;
                    break;
                case 0x1a:
                    mask = 59;
                    break;
                case 0x1b:
                    mask = 45;
                    break;
                case 0x1c:
                    mask = 124;
                    break;
                case 0x1d:
                    mask = 4;
                    break;
                case 0x1e:
                    mask = 48;
                    break;
                case 0x1f:
                    mask = 25;
                    break;
                case 0x20:
                    mask = 202;
                    break;
                case 0x21:
                    mask = 236;
                    break;
                case 0x22:
                    mask = 226;
                    break;
                case 0x23:
                    mask = 217;
                    break;
                case 0x24:
                    mask = 121;
                    break;
                case 0x25:
                    mask = 224;
                    break;
                case 0x26:
                    mask = 216;
                    break;
                case 0x27:
                    mask = 162;
                    break;
                case 0x28:
                    mask = 203;
                    break;
                case 0x29:
                    mask = 147;
                    break;
                case 0x2a:
                    mask = 29;
                    break;
                case 0x2b:
                    mask = 36;
                    break;
                case 0x2c:
                    mask = 164;
                    break;
                case 0x2d:
                    mask = 39;
                    break;
                case 0x2e:
                    mask = 118;
                    break;
                case 0x2f:
                    mask = 209;
                    break;
                case 0x30:
                    mask = 225;
                    break;
                case 0x31:
                    mask = 70;
                    break;
                case 0x32:
                    mask = 129;
                    break;
                case 0x33:
                    mask = 199;
                    break;
                case 0x34:
                    mask = 206;
                    break;
                case 0x35:
                    mask = 243;
                    break;
                case 0x36:
                    mask = 63;
                    break;
                case 0x37:
                    mask = 91;
                    break;
                case 0x38:
                    mask = 71;
                    break;
                case 0x39:
                    mask = 174;
                    break;
                case 0x3a:
                    mask = 151;
                    break;
                case 0x3b:
                    mask = 175;
                    break;
                case 0x3c:
                    mask = 234;
                    break;
                case 0x3d:
                    mask = 54;
                    break;
                case 0x3e:
                    mask = 127;
                    break;
                case 0x3f:
                    mask = 42;
                    break;
                case 0x40:
                    mask = 205;
                    break;
                case 0x41:
                    mask = 227;
                    break;
                case 0x42:
                    mask = 69;
                    break;
                case 0x43:
                    mask = 165;
                    break;
                case 0x44:
                    mask = 50;
                    break;
                case 0x45:
                    mask = 252;
                    break;
                case 0x46:
                    mask = 245;
                    break;
                case 0x47:
                    mask = 173;
                    break;
                case 0x48:
                    mask = 33;
                    break;
                case 0x49:
                    mask = 176;
                    break;
                case 0x4a:
                    mask = 161;
                    break;
                case 0x4b:
                    mask = 117;
                    break;
                case 0x4c:
                    mask = 114;
                    break;
                case 0x4d:
                    mask = 3;
                    break;
                case 0x4e:
                    mask = 184;
                    break;
                case 0x4f:
                    mask = 90;
                    break;
                case 0x50:
                    mask = 126;
                    break;
                case 0x51:
                    mask = 231;
                    break;
                case 0x52:
                    mask = 2;
                    break;
                case 0x53:
                    mask = 233;
                    break;
                case 0x54:
                    mask = 211;
                    break;
                case 0x55:
                    mask = 79;
                    break;
                case 0x56:
                    mask = 46;
                    break;
                case 0x57:
                    mask = 110;
                    break;
                case 0x58:
                    mask = 148;
                    break;
                case 0x59:
                    mask = 132;
                    break;
                case 0x5a:
                    mask = 10;
                    break;
                case 0x5b:
                    mask = 123;
                    break;
                case 0x5c:
                    mask = 77;
                    break;
                case 0x5d:
                    mask = 149;
                    break;
                case 0x5e:
                    mask = 190;
                    break;
                case 0x5f:
                    mask = 214;
                    break;
                case 0x60:
                    mask = 241;
                    break;
                case 0x61:
                    mask = 220;
                    break;
                case 0x62:
                    mask = 158;
                    break;
                case 0x63:
                    mask = 38;
                    break;
                case 0x64:
                    mask = 145;
                    break;
                case 0x65:
                    mask = 102;
                    break;
                case 0x66:
                    mask = 64;
                    break;
                case 0x67:
                    mask = 181;
                    break;
                case 0x68:
                    mask = 83;
                    break;
                case 0x69:
                    mask = 27;
                    break;
                case 0x6a:
                    mask = 170;
                    break;
                case 0x6b:
                    mask = 250;
                    break;
                case 0x6c:
                    mask = 191;
                    break;
                case 0x6d:
                    mask = 95;
                    break;
                case 0x6e:
                    mask = 179;
                    break;
                case 0x6f:
                    mask = 198;
                    break;
                case 0x70:
                    mask = 85;
                    break;
                case 0x71:
                    mask = 218;
                    break;
                case 0x72:
                    mask = 88;
                    break;
                case 0x73:
                    mask = 57;
                    break;
                case 0x74:
                    mask = 80;
                    break;
                case 0x75:
                    mask = 107;
                    break;
                case 0x76:
                    mask = 169;
                    break;
                case 0x77:
                    mask = 228;
                    break;
                case 0x78:
                    mask = 150;
                    break;
                case 0x79:
                    mask = 109;
                    break;
                case 0x7a:
                    mask = 200;
                    break;
                case 0x7b:
                    mask = 239;
                    break;
                case 0x7c:
                    mask = 1;
                    break;
                case 0x7d:
                    mask = 8;
                    break;
                case 0x7e:
                    mask = 6;
                    break;
                case 0x7f:
                    mask = 40;
                    break;
                case 0x80:
                    mask = 9;
                    break;
                case 0x81:
                    mask = 56;
                    break;
                case 0x82:
                    mask = 52;
                    break;
                case 0x83:
                    mask = 75;
                    break;
                case 0x84:
                    mask = 153;
                    break;
                case 0x85:
                    mask = 0;
                    break;
                case 0x86:
                    mask = 160;
                    break;
                case 0x87:
                    mask = 194;
                    break;
                case 0x88:
                    mask = 15;
                    break;
                case 0x89:
                    mask = 37;
                    break;
                case 0x8a:
                    mask = 5;
                    break;
                case 0x8b:
                    mask = 92;
                    break;
                case 0x8c:
                    mask = 101;
                    break;
                case 0x8d:
                    mask = 99;
                    break;
                case 0x8e:
                    mask = 137;
                    break;
                case 0x8f:
                    mask = 210;
                    break;
                case 0x90:
                    mask = 157;
                    break;
                case 0x91:
                    mask = 178;
                    break;
                case 0x92:
                    mask = 78;
                    break;
                case 0x93:
                    mask = 131;
                    break;
                case 0x94:
                    mask = 84;
                    break;
                case 0x95:
                    mask = 65;
                    break;
                case 0x96:
                    mask = 168;
                    break;
                case 0x97:
                    mask = 152;
                    break;
                case 0x98:
                    mask = 61;
                    break;
                case 0x99:
                    mask = 140;
                    break;
                case 0x9a:
                    mask = 143;
                    break;
                case 0x9b:
                    mask = 144;
                    break;
                case 0x9c:
                    mask = 128;
                    break;
                case 0x9d:
                    mask = 122;
                    break;
                case 0x9e:
                    mask = 146;
                    break;
                case 0x9f:
                    mask = 172;
                    break;
                case 0xa0:
                    mask = 246;
                    break;
                case 0xa1:
                    mask = 115;
                    break;
                case 0xa2:
                    mask = 62;
                    break;
                case 0xa3:
                    mask = 237;
                    break;
                case 0xa4:
                    mask = 251;
                    break;
                case 0xa5:
                    mask = 208;
                    break;
                case 0xa6:
                    mask = 183;
                    break;
                case 0xa7:
                    mask = 86;
                    break;
                case 0xa8:
                    mask = 141;
                    break;
                case 0xa9:
                    mask = 76;
                    break;
                case 0xaa:
                    mask = 81;
                    break;
                case 0xab:
                    mask = 163;
                    break;
                case 0xac:
                    mask = 196;
                    break;
                case 0xad:
                    mask = 248;
                    break;
                case 0xae:
                    mask = 187;
                    break;
                case 0xaf:
                    mask = 31;
                    break;
                case 0xb0:
                    mask = 105;
                    break;
                case 0xb1:
                    mask = 238;
                    break;
                case 0xb2:
                    mask = 116;
                    break;
                case 0xb3:
                    mask = 94;
                    break;
                case 0xb4:
                    mask = 156;
                    break;
                case 0xb5:
                    mask = 130;
                    break;
                case 0xb6:
                    mask = 12;
                    break;
                case 0xb7:
                    mask = 60;
                    break;
                case 0xb8:
                    mask = 89;
                    break;
                case 0xb9:
                    mask = 53;
                    break;
                case 0xba:
                    mask = 219;
                    break;
                case 0xbb:
                    mask = 67;
                    break;
                case 0xbc:
                    mask = 247;
                    break;
                case 0xbd:
                    mask = 255;
                    break;
                case 0xbe:
                    mask = 230;
                    break;
                case 0xbf:
                    mask = 204;
                    break;
                case 0xc0:
                    mask = 213;
                    break;
                case 0xc1:
                    mask = 58;
                    break;
                case 0xc2:
                    mask = 18;
                    break;
                case 0xc3:
                    mask = 13;
                    break;
                case 0xc4:
                    mask = 135;
                    break;
                case 0xc5:
                    mask = 182;
                    break;
                case 0xc6:
                    mask = 235;
                    break;
                case 0xc7:
                    mask = 100;
                    break;
                case 0xc8:
                    mask = 155;
                    break;
                case 0xc9:
                    mask = 17;
                    break;
                case 0xca:
                    mask = 188;
                    break;
                case 0xcb:
                    mask = 189;
                    break;
                case 0xcc:
                    mask = 166;
                    break;
                case 0xcd:
                    mask = 108;
                    break;
                case 0xce:
                    mask = 11;
                    break;
                case 0xcf:
                    mask = 212;
                    break;
                case 0xd0:
                    mask = 66;
                    break;
                case 0xd1:
                    mask = 207;
                    break;
                case 0xd2:
                    mask = 221;
                    break;
                case 0xd3:
                    mask = 68;
                    break;
                case 0xd4:
                    mask = 186;
                    break;
                case 0xd5:
                    mask = 112;
                    break;
                case 0xd6:
                    mask = 254;
                    break;
                case 0xd7:
                    mask = 28;
                    break;
                case 0xd8:
                    mask = 193;
                    break;
                case 0xd9:
                    mask = 87;
                    break;
                case 0xda:
                    mask = 111;
                    break;
                case 0xdb:
                    mask = 43;
                    break;
                case 0xdc:
                    mask = 133;
                    break;
                case 0xdd:
                    mask = 96;
                    break;
                case 0xde:
                    mask = 44;
                    break;
                case 0xdf:
                    mask = 24;
                    break;
                case 0xe0:
                    mask = 136;
                    break;
                case 0xe1:
                    mask = 125;
                    break;
                case 0xe2:
                    mask = 51;
                    break;
                case 0xe3:
                    mask = 253;
                    break;
                case 0xe4:
                    mask = 180;
                    break;
                case 0xe5:
                    mask = 32;
                    break;
                case 0xe6:
                    mask = 22;
                    break;
                case 0xe7:
                    mask = 104;
                    break;
                case 0xe8:
                    mask = 74;
                    break;
                case 0xe9:
                    mask = 35;
                    break;
                case 0xea:
                    mask = 134;
                    break;
                case 0xeb:
                    mask = 19;
                    break;
                case 0xec:
                    mask = 154;
                    break;
                case 0xed:
                    mask = 103;
                    break;
                case 0xee:
                    mask = 73;
                    break;
                case 0xef:
                    mask = 14;
                    break;
                case 0xf0:
                    mask = 26;
                    break;
                case 0xf1:
                    mask = 232;
                    break;
                case 0xf2:
                    mask = 98;
                    break;
                case 0xf3:
                    mask = 72;
                    break;
                case 0xf4:
                    mask = 21;
                    break;
                case 0xf5:
                    mask = 113;
                    break;
                case 0xf6:
                    mask = 23;
                    break;
                case 0xf7:
                    mask = 167;
                    break;
                case 0xf8:
                    mask = 223;
                    break;
                case 0xf9:
                    mask = 119;
                    break;
                case 0xfa:
                    mask = 195;
                    break;
                case 0xfb:
                    mask = 229;
                    break;
                case 0xfc:
                    mask = 159;
                    break;
                case 0xfd:
                    mask = 240;
                    break;
                case 0xfe:
                    mask = 201;
                    break;
                default:
                    mask = 34;
                    break;
            }

            int xorState = xorStateHigh ^ indexCharCode;
            int stateLow = (xorState & 0xff) - mask;
            if (stateLow < 0) stateLow += 256;
            int stateHigh = ((xorState & 0xffff) >>> 8) - mask;
            if (stateHigh < 0) stateHigh += 256;

            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ stateLow);
                    stateLow = (((stateLow >>> 3) | (stateLow << 5)) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ stateHigh);
                    stateHigh = (((stateHigh >>> 3) | (stateHigh << 5)) ^ chars[i]) & 0xff;
                }
            }

            decodedStrings[cacheIndex] = new String(chars).intern();
        }

        return decodedStrings[cacheIndex];
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
