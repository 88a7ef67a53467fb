package com.intellij.ide.license.view;

import com.intellij.ide.license.ReflectionHelper;
import com.intellij.ide.actionwrap.ActionItem;
import com.intellij.ide.actionwrap.CommandItem;
import com.intellij.ide.actionwrap.CountedItem;
import com.intellij.ide.actionwrap.DescribedItem;
import com.intellij.ide.actionwrap.HeaderItem;
import com.intellij.ide.actionwrap.LicenseCheck;
import com.intellij.ide.actionwrap.LinkItem;
import com.intellij.ide.actionwrap.ListEntry;
import com.intellij.ide.actionwrap.SimpleItem;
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

class ActionListPanel2 extends BaseOptionsPanel<LicenseCheck> {
    private static final String[] strings;
    private static final String[] internCache;

    ActionListPanel2(@NotNull LicenseCheck model, long key) {
        super(key ^ 0x4e11d47cf4eeL, model);
    }

    @Override
    protected boolean isCloseable() {
        return true;
    }

    @Override
    @NotNull
    JPanel createContentPanel(long key) {
        try {
            long panelKey = key ^ 0x64e49846cdc9L;
            long detailsKey = key ^ 0x3a3d27587bf7L;
            long buttonsKey = key ^ 0x3f0d62c87558L;
            JBPanel<?> panel = (JBPanel<?>) invoke(ReflectionHelper.method(721834724100954407L, key), null, ReflectionHelper.args(panelKey));
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            JComponent details = (JComponent) invoke(ReflectionHelper.method(835807834793926573L, key), this, ReflectionHelper.args(detailsKey));
            JComponent buttons = (JComponent) invoke(ReflectionHelper.method(835887163662741453L, key), this, ReflectionHelper.args(buttonsKey));
            try {
                horizontal.addGap(0, 0, 32767).addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(details).addComponent(buttons)).addGap(0, 0, 32767);
                vertical.addGap(0, 0, 32767).addComponent(details).addGap(JBUI.scale(40)).addComponent(buttons).addGap(JBUI.scale(14)).addGap(0, 0, 32767);
                if (key >= 0L && panel == null) {
                    invoke(ReflectionHelper.method(835448396028571008L, key), null, ReflectionHelper.args(1));
                }
                return panel;
            }
            catch (IllegalArgumentException e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    int getGap(long key) {
        return 0;
    }

    @NotNull
    private JComponent createDetailsPanel(long key) {
        try {
            long panelKey = key ^ 0x5ed9bf1eb63eL;
            long listenKey = key ^ 0x43508970aa4fL;
            JBPanel<?> panel = (JBPanel<?>) invoke(ReflectionHelper.method(8210980102508126928L, key), null, ReflectionHelper.args(panelKey));
            try {
                LicenseCheck model = (LicenseCheck) ReflectionHelper.field(8210909889760912990L, key).get(this);
                Object[] listenArgs = ReflectionHelper.args(listenKey, ReflectionHelper.field(8211366520453875201L, key).get(null), ReflectionHelper.field(8101449546472958874L, key).get(null), (Consumer<Pair>) pair -> {
                    try {
                        long lambdaKey = 1004923549030L;
                        long describeKey = lambdaKey ^ 0x49b27b7a5d4L;
                        long messageKey = lambdaKey ^ 0x701aed80aa4dL;
                        String[] flags = FlowFlags.get();
                        panel.removeAll();
                        GroupLayout layout = new GroupLayout(panel);
                        panel.setLayout(layout);
                        GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
                        GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
                        layout.setHorizontalGroup(horizontal);
                        layout.setVerticalGroup(vertical);
                        String title = (String) pair.first;
                        DescribedItem item = (DescribedItem) pair.second;
                        if (flags != null) {
                            return;
                        }
                        if (title != null && item != null) {
                            JLabel iconLabel = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));
                            boolean simple = item instanceof SimpleItem;
                            String text = simple ? title : (String) invoke(ReflectionHelper.method(8528055431678768193L, lambdaKey), null, ReflectionHelper.args(describeKey, item));
                            JLabel titleLabel = new JLabel(text);
                            JLabel hintLabel = null;
                            if (simple) {
                                hintLabel = new JLabel((String) invoke(ReflectionHelper.method(8422577068770815283L, lambdaKey), null, ReflectionHelper.args(decode(-98826780 - -9907, -98826780 - -12103, (int) lambdaKey), messageKey, new Object[0])));
                            }
                            titleLabel.setFont(JBFont.regular().biggerOn(simple ? 17.0F : 11.0F).asBold());
                            horizontal.addComponent(iconLabel).addComponent(titleLabel);
                            if (hintLabel != null) {
                                horizontal.addComponent(hintLabel);
                            }
                            vertical.addGap(JBUI.scale(8)).addComponent(iconLabel).addGap(JBUI.scale(14)).addComponent(titleLabel);
                            if (hintLabel != null) {
                                vertical.addGap(JBUI.scale(6)).addComponent(hintLabel);
                            }
                        }
                        panel.revalidate();
                        panel.repaint();
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                invoke(ReflectionHelper.method(8211411838577181919L, key), model, listenArgs);
                if (key > 0L && panel == null) {
                    invoke(ReflectionHelper.method(8101731496025101943L, key), null, ReflectionHelper.args(2));
                }
                return panel;
            }
            catch (IllegalArgumentException e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NlsSafe
    private static String describeItem(long key, DescribedItem item) {
        try {
            long formatKey = key ^ 0x7481ca370f99L;
            long countKey = key ^ 0x4cb1d348520aL;
            int countKeyHigh = (int) (countKey >>> 32);
            int countKeyMiddle = (int) (countKey << 32 >>> 48);
            int countKeyLow = (int) (countKey << 48 >>> 48);
            String[] flags = FlowFlags.get();
            boolean matches = item instanceof HeaderItem;
            if (flags == null) {
                if (matches) {
                    return (String) invoke(ReflectionHelper.method(-3371219598377957145L, key), null, ReflectionHelper.args(decode(-575921580 + -(char) -26355, -575921580 - 26102, (int) key), formatKey, new Object[0]));
                }
                matches = item instanceof CountedItem;
            }
            if (!matches) {
                return decode(-575921580 + -(char) -26353, -575921580 - 13737, (int) key);
            }
            CountedItem counted = (CountedItem) item;
            String format = decode(-575921580 + -(char) -26354, 575921580 + 25191, (int) key);
            Object[] values = new Object[1];
            int count = (Integer) invoke(ReflectionHelper.method(-3202809963911924057L, key), counted, ReflectionHelper.args(countKeyHigh, countKeyMiddle, countKeyLow));
            values[0] = count;
            return (String) invoke(ReflectionHelper.method(-3371219598377957145L, key), null, ReflectionHelper.args(format, formatKey, values));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private JComponent createButtonPanel(long key) {
        try {
            long panelKey = key ^ 0x5be9fa8eb891L;
            long listenKey = key ^ 0x1ab97bfe47b4L;
            JBPanel<?> panel = (JBPanel<?>) invoke(ReflectionHelper.method(9177289125363723391L, key), null, ReflectionHelper.args(panelKey));
            try {
                LicenseCheck model = (LicenseCheck) ReflectionHelper.field(9177216990482327793L, key).get(this);
                Object[] listenArgs = ReflectionHelper.args(ReflectionHelper.field(9173328838389108444L, key).get(null), (Consumer<List>) list -> {
                    try {
                        long lambdaKey = 21622528956082L;
                        long createKey = lambdaKey ^ 0x6b2c551f9c6aL;
                        long firstSetupKey = lambdaKey ^ 0x2918626f1e75L;
                        long secondSetupKey = lambdaKey ^ 0x2597f0bb9a7bL;
                        long extraButtonKey = lambdaKey ^ 0x728f186a158fL;
                        String[] flags = FlowFlags.get();
                        panel.removeAll();
                        GroupLayout layout = new GroupLayout(panel);
                        panel.setLayout(layout);
                        GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
                        GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
                        layout.setHorizontalGroup(horizontal);
                        layout.setVerticalGroup(vertical);
                        ArrayList buttons = new ArrayList<>();
                        if (flags != null) {
                            return;
                        }
                        if (list != null) {
                            int index = 0;
                            while (true) {
                                int size = (Integer) invoke(ReflectionHelper.method(6330987563292608421L, lambdaKey), list, ReflectionHelper.emptyArgs());
                                if (index >= size) {
                                    break;
                                }
                                Object entry = invoke(ReflectionHelper.method(6331985430199306079L, lambdaKey), list, ReflectionHelper.args(index));
                                JButton button = (JButton) invoke(ReflectionHelper.method(6164449440549476091L, lambdaKey), this, ReflectionHelper.args((ListEntry) entry, createKey));
                                // the first button gets two extra setup calls
                                if (index == 0) {
                                    invoke(ReflectionHelper.method(6077784086569501746L, lambdaKey), this, ReflectionHelper.args(button, firstSetupKey));
                                    invoke(ReflectionHelper.method(6164438126808143129L, lambdaKey), this, ReflectionHelper.args(button, secondSetupKey));
                                }
                                invoke(ReflectionHelper.method(6115408981489430136L, lambdaKey), buttons, ReflectionHelper.args(button));
                                int width = JBUI.scale(286);
                                int height = JBUI.scale(46);
                                horizontal.addComponent(button, -1, width, width);
                                vertical.addComponent(button, -1, height, height);
                                int currentSize = (Integer) invoke(ReflectionHelper.method(6330987563292608421L, lambdaKey), list, ReflectionHelper.emptyArgs());
                                if (index < currentSize - 1) {
                                    vertical.addGap(JBUI.scale(6));
                                }
                                index++;
                            }
                            vertical.addGap(JBUI.scale(24));
                            JButton extraButton = (JButton) invoke(ReflectionHelper.method(6164514527990313853L, lambdaKey), null, ReflectionHelper.args(extraButtonKey));
                            horizontal.addComponent(extraButton);
                            vertical.addComponent(extraButton);
                            vertical.addGap(JBUI.scale(8));
                        }
                        Object buttonArray = invoke(ReflectionHelper.method(6164595465931618561L, lambdaKey), buttons, ReflectionHelper.args(new JButton[0]));
                        layout.linkSize(0, (Component[]) buttonArray);
                        panel.revalidate();
                        panel.repaint();
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }, listenKey);
                invoke(ReflectionHelper.method(9163594609498857375L, key), model, listenArgs);
                if (key >= 0L && panel == null) {
                    invoke(ReflectionHelper.method(9133340651809380568L, key), null, ReflectionHelper.args(3));
                }
                return panel;
            }
            catch (IllegalArgumentException e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private JButton createActionButton(@NotNull ListEntry entry, long key) {
        try {
            long labelKey = key ^ 0x64c9e3be9ed0L;
            int labelKeyHigh = (int) (labelKey >>> 32);
            int labelKeyMiddle = (int) (labelKey << 32 >>> 48);
            int labelKeyLow = (int) (labelKey << 48 >>> 48);
            long actionKey = key ^ 0x43dad0fe9c96L;
            int actionKeyHigh = (int) (actionKey >>> 32);
            int actionKeyMiddle = (int) (actionKey << 32 >>> 48);
            int actionKeyLow = (int) (actionKey << 48 >>> 48);
            long linkKey = key ^ 0x2598b1edce22L;
            int linkKeyHigh = (int) (linkKey >>> 32);
            int linkKeyMiddle = (int) (linkKey << 32 >>> 48);
            int linkKeyLow = (int) (linkKey << 48 >>> 48);
            long linkButtonKey = key ^ 0x5e11f73dede4L;
            long commandButtonKey = key ^ 0x6a3f420c705L;
            String[] flags = FlowFlags.get();
            try {
                if (flags == null && entry == null) {
                    invoke(ReflectionHelper.method(-3920262148159099008L, key), null, ReflectionHelper.args(4));
                }
                String label = (String) invoke(ReflectionHelper.method(-3920326807040612258L, key), entry, ReflectionHelper.args(labelKeyHigh, labelKeyMiddle, labelKeyLow));
                boolean matches = entry instanceof ActionItem;
                if (key > 0L && flags == null) {
                    if (matches) {
                        ActionItem actionItem = (ActionItem) entry;
                        JButton button = (JButton) invoke(ReflectionHelper.method(-3897994015977819925L, key), this, ReflectionHelper.args(actionKeyHigh, label, actionKeyMiddle, actionKeyLow));
                        button.addActionListener(event -> {
                            try {
                                long listenerKey = 9736151584685L;
                                invoke(ReflectionHelper.method(5543700823613524412L, listenerKey), actionItem, ReflectionHelper.args(listenerKey ^ 0x546f0eb7050eL));
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        });
                        if (key > 0L && button == null) {
                            invoke(ReflectionHelper.method(-3920262148159099008L, key), null, ReflectionHelper.args(5));
                        }
                        return button;
                    }
                    matches = entry instanceof LinkItem;
                }
                if (flags == null) {
                    if (matches) {
                        LinkItem linkItem = (LinkItem) entry;
                        String target = (String) invoke(ReflectionHelper.method(-3920107143766342248L, key), linkItem, ReflectionHelper.args(linkKeyHigh, linkKeyMiddle, linkKeyLow));
                        invoke(ReflectionHelper.method(-3965752763040465606L, key), null, ReflectionHelper.args(linkItem));
                        JButton button = (JButton) invoke(ReflectionHelper.method(-3920190862830271977L, key), this, ReflectionHelper.args(label, target, linkButtonKey, (Supplier<CompletionStage>) linkItem::start));
                        if (key >= 0L && button == null) {
                            invoke(ReflectionHelper.method(-3920262148159099008L, key), null, ReflectionHelper.args(6));
                        }
                        return button;
                    }
                    matches = entry instanceof CommandItem;
                }
                if (!matches) {
                    String text = String.valueOf(entry);
                    throw new IllegalArgumentException(decode(909625800 - 13978, 909625800 + 11096, (int) key) + text);
                }
                CommandItem commandItem = (CommandItem) entry;
                JButton button = (JButton) invoke(ReflectionHelper.method(-4018226561104914392L, key), null, ReflectionHelper.args(label, ReflectionHelper.field(-4033697634726470672L, key).get(this), commandButtonKey));
                button.addActionListener(event -> {
                    try {
                        long listenerKey = 18584990772551L;
                        long runKey = listenerKey ^ 0x5969c11a0c38L;
                        invoke(ReflectionHelper.method(-1295105989686688991L, listenerKey), commandItem, ReflectionHelper.args((int) (runKey >>> 32), (int) (runKey << 32 >>> 48), (int) (runKey << 48 >>> 48)));
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                if (key > 0L && button == null) {
                    invoke(ReflectionHelper.method(-3920262148159099008L, key), null, ReflectionHelper.args(7));
                }
                return button;
            }
            catch (IllegalArgumentException e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void failWithState(int code) {
        long key = 65633784193471L;
        String[] flags = FlowFlags.get();
        boolean stateError;
        switch (code) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
                stateError = true;
                break;
            default:
                stateError = false;
                break;
        }
        String format = stateError
                ? decode(-1906019940 - 14672, -1906019940 - 5877, (int) key)
                : decode(-1906019940 - 14669, -1906019940 - 2056, (int) key);
        Object[] values;
        if (flags != null) {
            values = new Object[code];
            values[1] = decode(-1906019940 - 14680, 1906019940 + 23962, (int) key);
            values[2] = decode(-1906019940 - 14658, 1906019940 + 20213, (int) key);
        } else {
            values = new Object[stateError ? 2 : 3];
            if (stateError) {
                values[0] = decode(-1906019940 - 14682, 1906019940 + 4365, (int) key);
            } else if (code == 4) {
                values[0] = decode(-1906019940 - 14681, -1906019940 - 27979, (int) key);
            } else {
                values[0] = decode(-1906019940 - 14671, -1906019940 - 1514, (int) key);
            }
            switch (code) {
                case 1:
                    values[1] = decode(-1906019940 - 14683, 1906019940 + 25709, (int) key);
                    break;
                case 2:
                    values[1] = decode(-1906019940 - 14678, 1906019940 + 24531, (int) key);
                    break;
                case 3:
                    values[1] = decode(-1906019940 - 14677, -1906019940 - 2424, (int) key);
                    break;
                case 5:
                case 6:
                case 7:
                    values[1] = decode(-1906019940 - 14680, 1906019940 + 23962, (int) key);
                    break;
                default:
                    values[1] = decode(-1906019940 - 14684, 1906019940 + 8172, (int) key);
                    break;
            }
            if (code == 4) {
                values[2] = decode(-1906019940 - 14658, 1906019940 + 20213, (int) key);
            } else if (!stateError) {
                values[2] = decode(-1906019940 - 14679, 1906019940 + 27976, (int) key);
            }
        }
        String message = String.format(format, values);
        throw stateError ? new IllegalStateException(message) : new IllegalArgumentException(message);
    }

    // invokes a resolved method and rethrows the exception thrown by the target itself
    private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // decodes an encrypted string constant on first use and caches it
    private static String decode(int id, int salt, int key) {
        int slot = (id ^ key ^ 0x59f5) & 0xFFFF;
        if (internCache[slot] == null) {
            char[] chars = strings[slot].toCharArray();
            int seed;
            switch (chars[0] & 0xFF) {
                case 0: {
                    seed = 27;
                    break;
                }
                case 1: {
                    seed = 193;
                    break;
                }
                case 2: {
                    seed = 42;
                    break;
                }
                case 3: {
                    seed = 63;
                    break;
                }
                case 4: {
                    seed = 154;
                    break;
                }
                case 5: {
                    seed = 227;
                    break;
                }
                case 6: {
                    seed = 140;
                    break;
                }
                case 7: {
                    seed = 108;
                    break;
                }
                case 8: {
                    seed = 201;
                    break;
                }
                case 9: {
                    seed = 207;
                    break;
                }
                case 10: {
                    seed = 104;
                    break;
                }
                case 11: {
                    seed = 99;
                    break;
                }
                case 12: {
                    seed = 121;
                    break;
                }
                case 13: {
                    seed = 106;
                    break;
                }
                case 14: {
                    seed = 159;
                    break;
                }
                case 15: {
                    seed = 167;
                    break;
                }
                case 16: {
                    seed = 43;
                    break;
                }
                case 17: {
                    seed = 183;
                    break;
                }
                case 18: {
                    seed = 50;
                    break;
                }
                case 19: {
                    seed = 194;
                    break;
                }
                case 20: {
                    seed = 69;
                    break;
                }
                case 21: {
                    seed = 117;
                    break;
                }
                case 22: {
                    seed = 131;
                    break;
                }
                case 23: {
                    seed = 85;
                    break;
                }
                case 24: {
                    seed = 179;
                    break;
                }
                case 25: {
                    seed = 189;
                    break;
                }
                case 26: {
                    seed = 170;
                    break;
                }
                case 27: {
                    seed = 40;
                    break;
                }
                case 28: {
                    seed = 18;
                    break;
                }
                case 29: {
                    seed = 219;
                    break;
                }
                case 30: {
                    seed = 8;
                    break;
                }
                case 31: {
                    seed = 187;
                    break;
                }
                case 32: {
                    seed = 143;
                    break;
                }
                case 33: {
                    seed = 66;
                    break;
                }
                case 34: {
                    seed = 57;
                    break;
                }
                case 35: {
                    seed = 236;
                    break;
                }
                case 36: {
                    seed = 1;
                    break;
                }
                case 37: {
                    seed = 233;
                    break;
                }
                case 38: {
                    seed = 210;
                    break;
                }
                case 39: {
                    seed = 195;
                    break;
                }
                case 40: {
                    seed = 200;
                    break;
                }
                case 41: {
                    seed = 23;
                    break;
                }
                case 42: {
                    seed = 16;
                    break;
                }
                case 43: {
                    seed = 61;
                    break;
                }
                case 44: {
                    seed = 75;
                    break;
                }
                case 45: {
                    seed = 218;
                    break;
                }
                case 46: {
                    seed = 224;
                    break;
                }
                case 47: {
                    seed = 202;
                    break;
                }
                case 48: {
                    seed = 147;
                    break;
                }
                case 49: {
                    seed = 142;
                    break;
                }
                case 50: {
                    seed = 118;
                    break;
                }
                case 51: {
                    seed = 191;
                    break;
                }
                case 52: {
                    seed = 161;
                    break;
                }
                case 53: {
                    seed = 157;
                    break;
                }
                case 54: {
                    seed = 132;
                    break;
                }
                case 55: {
                    seed = 138;
                    break;
                }
                case 56: {
                    seed = 103;
                    break;
                }
                case 57: {
                    seed = 60;
                    break;
                }
                case 58: {
                    seed = 235;
                    break;
                }
                case 59: {
                    seed = 137;
                    break;
                }
                case 60: {
                    seed = 39;
                    break;
                }
                case 61: {
                    seed = 90;
                    break;
                }
                case 62: {
                    seed = 97;
                    break;
                }
                case 63: {
                    seed = 247;
                    break;
                }
                case 64: {
                    seed = 130;
                    break;
                }
                case 65: {
                    seed = 101;
                    break;
                }
                case 66: {
                    seed = 13;
                    break;
                }
                case 67: {
                    seed = 109;
                    break;
                }
                case 68: {
                    seed = 77;
                    break;
                }
                case 69: {
                    seed = 213;
                    break;
                }
                case 70: {
                    seed = 11;
                    break;
                }
                case 71: {
                    seed = 203;
                    break;
                }
                case 72: {
                    seed = 19;
                    break;
                }
                case 73: {
                    seed = 37;
                    break;
                }
                case 74: {
                    seed = 208;
                    break;
                }
                case 75: {
                    seed = 12;
                    break;
                }
                case 76: {
                    seed = 31;
                    break;
                }
                case 77: {
                    seed = 74;
                    break;
                }
                case 78: {
                    seed = 175;
                    break;
                }
                case 79: {
                    seed = 86;
                    break;
                }
                case 80: {
                    seed = 32;
                    break;
                }
                case 81: {
                    seed = 244;
                    break;
                }
                case 82: {
                    seed = 192;
                    break;
                }
                case 83: {
                    seed = 87;
                    break;
                }
                case 84: {
                    seed = 29;
                    break;
                }
                case 85: {
                    seed = 24;
                    break;
                }
                case 86: {
                    seed = 153;
                    break;
                }
                case 87: {
                    seed = 14;
                    break;
                }
                case 88: {
                    seed = 53;
                    break;
                }
                case 89: {
                    seed = 144;
                    break;
                }
                case 90: {
                    seed = 253;
                    break;
                }
                case 91: {
                    seed = 220;
                    break;
                }
                case 92: {
                    seed = 15;
                    break;
                }
                case 93: {
                    seed = 217;
                    break;
                }
                case 94: {
                    seed = 100;
                    break;
                }
                case 95: {
                    seed = 216;
                    break;
                }
                case 96: {
                    seed = 25;
                    break;
                }
                case 97: {
                    seed = 128;
                    break;
                }
                case 98: {
                    seed = 182;
                    break;
                }
                case 99: {
                    seed = 107;
                    break;
                }
                case 100: {
                    seed = 122;
                    break;
                }
                case 101: {
                    seed = 232;
                    break;
                }
                case 102: {
                    seed = 251;
                    break;
                }
                case 103: {
                    seed = 70;
                    break;
                }
                case 104: {
                    seed = 148;
                    break;
                }
                case 105: {
                    seed = 241;
                    break;
                }
                case 106: {
                    seed = 209;
                    break;
                }
                case 107: {
                    seed = 177;
                    break;
                }
                case 108: {
                    seed = 44;
                    break;
                }
                case 109: {
                    seed = 145;
                    break;
                }
                case 110: {
                    seed = 26;
                    break;
                }
                case 111: {
                    seed = 105;
                    break;
                }
                case 112: {
                    seed = 136;
                    break;
                }
                case 113: {
                    seed = 3;
                    break;
                }
                case 114: {
                    seed = 98;
                    break;
                }
                case 115: {
                    seed = 10;
                    break;
                }
                case 116: {
                    seed = 246;
                    break;
                }
                case 117: {
                    seed = 102;
                    break;
                }
                case 118: {
                    seed = 80;
                    break;
                }
                case 119: {
                    seed = 127;
                    break;
                }
                case 120: {
                    seed = 169;
                    break;
                }
                case 121: {
                    seed = 124;
                    break;
                }
                case 122: {
                    seed = 7;
                    break;
                }
                case 123: {
                    seed = 83;
                    break;
                }
                case 124: {
                    seed = 62;
                    break;
                }
                case 125: {
                    seed = 79;
                    break;
                }
                case 126: {
                    seed = 226;
                    break;
                }
                case 127: {
                    seed = 112;
                    break;
                }
                case 128: {
                    seed = 168;
                    break;
                }
                case 129: {
                    seed = 91;
                    break;
                }
                case 130: {
                    seed = 239;
                    break;
                }
                case 131: {
                    seed = 67;
                    break;
                }
                case 132: {
                    seed = 35;
                    break;
                }
                case 133: {
                    seed = 55;
                    break;
                }
                case 134: {
                    seed = 166;
                    break;
                }
                case 135: {
                    seed = 205;
                    break;
                }
                case 136: {
                    seed = 198;
                    break;
                }
                case 137: {
                    seed = 120;
                    break;
                }
                case 138: {
                    seed = 9;
                    break;
                }
                case 139: {
                    seed = 134;
                    break;
                }
                case 140: {
                    seed = 152;
                    break;
                }
                case 141: {
                    seed = 81;
                    break;
                }
                case 142: {
                    seed = 234;
                    break;
                }
                case 143: {
                    seed = 222;
                    break;
                }
                case 144: {
                    seed = 164;
                    break;
                }
                case 145: {
                    seed = 52;
                    break;
                }
                case 146: {
                    seed = 36;
                    break;
                }
                case 147: {
                    seed = 255;
                    break;
                }
                case 148: {
                    seed = 2;
                    break;
                }
                case 149: {
                    seed = 223;
                    break;
                }
                case 150: {
                    seed = 65;
                    break;
                }
                case 151: {
                    seed = 149;
                    break;
                }
                case 152: {
                    seed = 123;
                    break;
                }
                case 153: {
                    seed = 188;
                    break;
                }
                case 154: {
                    seed = 45;
                    break;
                }
                case 155: {
                    seed = 20;
                    break;
                }
                case 156: {
                    seed = 92;
                    break;
                }
                case 157: {
                    seed = 54;
                    break;
                }
                case 158: {
                    seed = 221;
                    break;
                }
                case 159: {
                    seed = 180;
                    break;
                }
                case 160: {
                    seed = 212;
                    break;
                }
                case 161: {
                    seed = 46;
                    break;
                }
                case 162: {
                    seed = 146;
                    break;
                }
                case 163: {
                    seed = 129;
                    break;
                }
                case 164: {
                    seed = 171;
                    break;
                }
                case 165: {
                    seed = 228;
                    break;
                }
                case 166: {
                    seed = 110;
                    break;
                }
                case 167: {
                    seed = 237;
                    break;
                }
                case 168: {
                    seed = 176;
                    break;
                }
                case 169: {
                    seed = 119;
                    break;
                }
                case 170: {
                    seed = 206;
                    break;
                }
                case 171: {
                    seed = 204;
                    break;
                }
                case 172: {
                    seed = 185;
                    break;
                }
                case 173: {
                    seed = 125;
                    break;
                }
                case 174: {
                    seed = 84;
                    break;
                }
                case 175: {
                    seed = 41;
                    break;
                }
                case 176: {
                    seed = 21;
                    break;
                }
                case 177: {
                    seed = 78;
                    break;
                }
                case 178: {
                    seed = 190;
                    break;
                }
                case 179: {
                    seed = 6;
                    break;
                }
                case 180: {
                    seed = 88;
                    break;
                }
                case 181: {
                    seed = 252;
                    break;
                }
                case 182: {
                    seed = 93;
                    break;
                }
                case 183: {
                    seed = 199;
                    break;
                }
                case 184: {
                    seed = 238;
                    break;
                }
                case 185: {
                    seed = 162;
                    break;
                }
                case 186: {
                    seed = 5;
                    break;
                }
                case 187: {
                    seed = 48;
                    break;
                }
                case 188: {
                    seed = 174;
                    break;
                }
                case 189: {
                    seed = 186;
                    break;
                }
                case 190: {
                    seed = 165;
                    break;
                }
                case 191: {
                    seed = 56;
                    break;
                }
                case 192: {
                    seed = 155;
                    break;
                }
                case 193: {
                    seed = 178;
                    break;
                }
                case 194: {
                    seed = 156;
                    break;
                }
                case 195: {
                    seed = 17;
                    break;
                }
                case 196: {
                    seed = 38;
                    break;
                }
                case 197: {
                    seed = 113;
                    break;
                }
                case 198: {
                    seed = 135;
                    break;
                }
                case 199: {
                    seed = 158;
                    break;
                }
                case 200: {
                    seed = 82;
                    break;
                }
                case 201: {
                    seed = 242;
                    break;
                }
                case 202: {
                    seed = 172;
                    break;
                }
                case 203: {
                    seed = 89;
                    break;
                }
                case 204: {
                    seed = 47;
                    break;
                }
                case 205: {
                    seed = 71;
                    break;
                }
                case 206: {
                    seed = 33;
                    break;
                }
                case 207: {
                    seed = 181;
                    break;
                }
                case 208: {
                    seed = 126;
                    break;
                }
                case 209: {
                    seed = 225;
                    break;
                }
                case 210: {
                    seed = 240;
                    break;
                }
                case 211: {
                    seed = 150;
                    break;
                }
                case 212: {
                    seed = 64;
                    break;
                }
                case 213: {
                    seed = 51;
                    break;
                }
                case 214: {
                    seed = 0;
                    break;
                }
                case 215: {
                    seed = 114;
                    break;
                }
                case 216: {
                    seed = 243;
                    break;
                }
                case 217: {
                    seed = 133;
                    break;
                }
                case 218: {
                    seed = 73;
                    break;
                }
                case 219: {
                    seed = 151;
                    break;
                }
                case 220: {
                    seed = 22;
                    break;
                }
                case 221: {
                    seed = 248;
                    break;
                }
                case 222: {
                    seed = 184;
                    break;
                }
                case 223: {
                    seed = 115;
                    break;
                }
                case 224: {
                    seed = 215;
                    break;
                }
                case 225: {
                    seed = 139;
                    break;
                }
                case 226: {
                    seed = 28;
                    break;
                }
                case 227: {
                    seed = 96;
                    break;
                }
                case 228: {
                    seed = 230;
                    break;
                }
                case 229: {
                    seed = 94;
                    break;
                }
                case 230: {
                    seed = 59;
                    break;
                }
                case 231: {
                    seed = 211;
                    break;
                }
                case 232: {
                    seed = 231;
                    break;
                }
                case 233: {
                    seed = 250;
                    break;
                }
                case 234: {
                    seed = 196;
                    break;
                }
                case 235: {
                    seed = 72;
                    break;
                }
                case 236: {
                    seed = 95;
                    break;
                }
                case 237: {
                    seed = 49;
                    break;
                }
                case 238: {
                    seed = 254;
                    break;
                }
                case 239: {
                    seed = 4;
                    break;
                }
                case 240: {
                    seed = 173;
                    break;
                }
                case 241: {
                    seed = 111;
                    break;
                }
                case 242: {
                    seed = 116;
                    break;
                }
                case 243: {
                    seed = 245;
                    break;
                }
                case 244: {
                    seed = 160;
                    break;
                }
                case 245: {
                    seed = 214;
                    break;
                }
                case 246: {
                    seed = 229;
                    break;
                }
                case 247: {
                    seed = 163;
                    break;
                }
                case 248: {
                    seed = 34;
                    break;
                }
                case 249: {
                    seed = 197;
                    break;
                }
                case 250: {
                    seed = 76;
                    break;
                }
                case 251: {
                    seed = 249;
                    break;
                }
                case 252: {
                    seed = 141;
                    break;
                }
                case 253: {
                    seed = 30;
                    break;
                }
                case 254: {
                    seed = 68;
                    break;
                }
                default: {
                    seed = 58;
                }
            }
            int mixed = salt ^ key;
            int evenKey = (mixed & 0xFF) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xFFFF) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xFF;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xFF;
                }
            }
            internCache[slot] = new String(chars).intern();
        }
        return internCache[slot];
    }

    // decrypts the packed string table in two parts, each with its own key
    static {
        String[] decoded = new String[17];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u001f';
        int position = -1;
        int partKey = 108;
        boolean secondPart = false;
        while (true) {
            position++;
            String part = packed.substring(position, position + partLength);
            char[] chars = part.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 117;
                        break;
                    }
                    case 1: {
                        mask = 61;
                        break;
                    }
                    case 2: {
                        mask = 101;
                        break;
                    }
                    case 3: {
                        mask = 97;
                        break;
                    }
                    case 4: {
                        mask = 51;
                        break;
                    }
                    case 5: {
                        mask = 71;
                        break;
                    }
                    default: {
                        mask = 93;
                    }
                }
                chars[index] = (char) (chars[index] ^ (partKey ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += partLength;
            if (position < packedLength) {
                partLength = packed.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            partLength = '\u0006';
            position = -1;
            partKey = 11;
            secondPart = true;
        }
        strings = decoded;
        internCache = new String[17];
    }
}
