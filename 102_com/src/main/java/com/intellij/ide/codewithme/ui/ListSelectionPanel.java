package com.intellij.ide.codewithme.ui;

import com.intellij.ide.codewithme.CallContext;
import com.intellij.ide.bindings.BannerMode;
import com.intellij.ide.bindings.Context;
import com.intellij.ide.codewithme.bindings.RemoteDispatcher;
import com.intellij.ide.proxy.BannerModel;
import com.intellij.ide.proxy.ListPresenter;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;

import com.jetbrains.codeWithMe.model.ReflectionSupport;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Consumer;

import javax.accessibility.AccessibleContext;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ListSelectionPanel extends BaseListPanel<ListPresenter> implements Actionable {
    @NotNull
    private final Context listener;
    @NotNull
    private final DefaultListModel<CallContext> listModel = new DefaultListModel<>();
    @NotNull
    private final ItemList list;
    @NotNull
    private final JPanel contentPanel;
    @NotNull
    private final Disposable disposable;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Builds the encoded string table from two packed blocks; each segment is prefixed by its length.
    static {
        String[] strings = new String[9];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char segmentLength = '"';
        int position = -1;
        int key = 74;
        boolean secondBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 28;
                        break;
                    case 1:
                        mask = 95;
                        break;
                    case 2:
                        mask = 103;
                        break;
                    case 3:
                        mask = 1;
                        break;
                    case 4:
                        mask = 44;
                        break;
                    case 5:
                        mask = 94;
                        break;
                    default:
                        mask = 68;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += segmentLength) < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            segmentLength = '\u0006';
            position = -1;
            key = 71;
            secondBlock = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[9];
    }

    @Override
    public void removeNotify() {
        try {
            Disposer.dispose((Disposable) ReflectionSupport.field(2556513296950446334L, 7068104335614L).get(this));
            super.removeNotify();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void applyState(long initialState) {
        try {
            long presenterKey = initialState ^ 0x4035ac5f2193L;
            ListPresenter presenter = (ListPresenter) ReflectionSupport.field(-9161542609614576297L, initialState).get(this);
            Object[] args = ReflectionSupport.args(presenterKey);
            Method method = ReflectionSupport.method(-9089283645500753619L, initialState);
            try {
                method.invoke(presenter, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    ListSelectionPanel(@NotNull int bannerModeKey, @NotNull ListPresenter presenter, @NotNull RemoteDispatcher remoteDispatcher, long state, @NotNull Context listener) throws IllegalAccessException {
        super(((long) bannerModeKey << 32 | state << 32 >>> 32) ^ 0x71713ed9aeb6L,
                (BannerMode) ReflectionSupport.field(-5414262287016250677L, (long) bannerModeKey << 32 | state << 32 >>> 32).get(null),
                presenter);
        // The two key parts are combined into one long from which all lookup keys are derived.
        long key = (long) bannerModeKey << 32 | state << 32 >>> 32;
        long panelKey = key ^ 0x66a0002b4355L;
        long listKey = key ^ 0x49373752491L;
        long installKey = key ^ 0x38ffd0bdebfcL;
        int installKeyHigh = (int) (installKey >>> 32);
        long installKeyLow = installKey << 32 >>> 32;
        long nameKey = key ^ 0x64936177a85eL;
        long scrollKey = key ^ 0x4f70618c830eL;
        long subscribeKey = key ^ 0x6ee8eebaf6f5L;
        if (presenter == null) {
            fail(0);
        }
        if (remoteDispatcher == null) {
            fail(1);
        }
        if (listener == null) {
            fail(2);
        }
        try {
            Object[] panelArgs = ReflectionSupport.args(panelKey);
            Method panelMethod = ReflectionSupport.method(-5463101345866580780L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            contentPanel = panel;
            disposable = Disposer.newDisposable();
            this.listener = listener;
            this.list = new ItemList(listKey, (DefaultListModel) ReflectionSupport.field(-5392251697115533369L, key).get(this), remoteDispatcher);
            Object[] installArgs = ReflectionSupport.args(installKeyHigh, ReflectionSupport.field(-5392162982712726067L, key).get(this), installKeyLow);
            Method installMethod = ReflectionSupport.method(-5463227878388509191L, key);
            try {
                installMethod.invoke(null, installArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((ItemList) ReflectionSupport.field(-5392162982712726067L, key).get(this)).setSelectionMode(0);
            ((ItemList) ReflectionSupport.field(-5392162982712726067L, key).get(this)).setExpandableItemsEnabled(true);
            AccessibleContext accessibleContext = ((ItemList) ReflectionSupport.field(-5392162982712726067L, key).get(this)).getAccessibleContext();
            Object[] nameArgs = ReflectionSupport.args(decodeString(-1213183920 + -(char) -29468, 1213183920 + (char) -25008, (int) key), nameKey, new Object[0]);
            Method nameMethod = ReflectionSupport.method(-5192310909742209859L, key);
            String accessibleName;
            try {
                accessibleName = (String) nameMethod.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            accessibleContext.setAccessibleName(accessibleName);
            Object[] scrollArgs = ReflectionSupport.args(scrollKey, ReflectionSupport.field(-5392162982712726067L, key).get(this));
            Method scrollMethod = ReflectionSupport.method(-5447139416299413466L, key);
            JScrollPane scrollPane;
            try {
                scrollPane = (JScrollPane) scrollMethod.invoke(null, scrollArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            scrollPane.setHorizontalScrollBarPolicy(31);
            scrollPane.setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1), JBUI.Borders.emptyTop(4)));
            ((JPanel) ReflectionSupport.field(-5391994564364244371L, key).get(this)).setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0), JBUI.Borders.emptyRight(20)));
            GroupLayout layout = new GroupLayout(this);
            setLayout(layout);
            GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
            GroupLayout.ParallelGroup verticalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            horizontalGroup.addComponent(scrollPane, -2, -2, -2).addComponent((JPanel) ReflectionSupport.field(-5391994564364244371L, key).get(this));
            verticalGroup.addComponent(scrollPane).addComponent((JPanel) ReflectionSupport.field(-5391994564364244371L, key).get(this));
            ((ItemList) ReflectionSupport.field(-5392162982712726067L, key).get(this)).getSelectionModel().addListSelectionListener(event -> {
                try {
                    long lambdaKey = 7252007009657L;
                    Object[] lambdaArgs = ReflectionSupport.args(lambdaKey ^ 0x23063a8ab85fL,
                            ReflectionSupport.field(4498127693416871975L, lambdaKey).get(null),
                            (CallContext) ((ItemList) ReflectionSupport.field(4537945577929254428L, lambdaKey).get(this)).getSelectedValue());
                    Method lambdaMethod = ReflectionSupport.method(4549928155916693615L, lambdaKey);
                    try {
                        lambdaMethod.invoke(presenter, lambdaArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            Object[] itemsArgs = ReflectionSupport.args(subscribeKey, ReflectionSupport.field(-5350795238237255087L, key).get(null), (Consumer<List>) items -> {
                try {
                    long lambdaKey = 126434328189053L;
                    long itemsKey = lambdaKey ^ 0x6b3a0da380baL;
                    int itemsKeyHigh = (int) (itemsKey >>> 32);
                    long itemsKeyLow = itemsKey << 32 >>> 32;
                    boolean active = FeatureFlags.isActive();
                    List newItems = items;
                    if (active && newItems == null) {
                        Object[] emptyArgs = ReflectionSupport.noArgs();
                        Method emptyMethod = ReflectionSupport.method(1851117192958859986L, lambdaKey);
                        try {
                            newItems = (List) emptyMethod.invoke(null, emptyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] lambdaArgs = ReflectionSupport.args(itemsKeyHigh, newItems, itemsKeyLow);
                    Method lambdaMethod = ReflectionSupport.method(2015740306658177016L, lambdaKey);
                    try {
                        lambdaMethod.invoke(this, lambdaArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            Method itemsMethod = ReflectionSupport.method(-5407639594308294848L, key);
            try {
                itemsMethod.invoke(presenter, itemsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] selectionArgs = ReflectionSupport.args(subscribeKey, ReflectionSupport.field(-5350915801398955018L, key).get(null), (Consumer<CallContext>) participant -> {
                try {
                    long lambdaKey = 85080523215268L;
                    Object[] lambdaArgs = ReflectionSupport.args(participant, lambdaKey ^ 0x5fc98e0595b3L);
                    Method lambdaMethod = ReflectionSupport.method(1306376220375620096L, lambdaKey);
                    try {
                        lambdaMethod.invoke(this, lambdaArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            Method selectionMethod = ReflectionSupport.method(-5407639594308294848L, key);
            try {
                selectionMethod.invoke(presenter, selectionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] modelArgs = ReflectionSupport.args(subscribeKey, ReflectionSupport.field(-5350980857674754835L, key).get(null), (Consumer<BannerModel>) model -> {
                try {
                    long lambdaKey = 100508538738780L;
                    Object[] lambdaArgs = ReflectionSupport.args(model, lambdaKey ^ 0x31e2ed411612L);
                    Method lambdaMethod = ReflectionSupport.method(-7216623671960802984L, lambdaKey);
                    try {
                        lambdaMethod.invoke(this, lambdaArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            Method modelMethod = ReflectionSupport.method(-5407639594308294848L, key);
            try {
                modelMethod.invoke(presenter, modelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    void onDataChanged(long state) {
    }

    private void setItems(@NotNull int keyPart, @NotNull List items, long state) {
        try {
            long key = (long) keyPart << 32 | state << 32 >>> 32;
            long selectionKey = key ^ 0x5ddc12a5fe12L;
            int selectionKeyHigh = (int) (selectionKey >>> 32);
            long selectionKeyLow = selectionKey << 32 >>> 32;
            long refreshKey = key ^ 0x620d81aa0525L;
            boolean active = FeatureFlags.isActive();
            Object current = items;
            if (active) {
                if (current == null) {
                    Object[] failArgs = ReflectionSupport.args(3);
                    Method failMethod = ReflectionSupport.method(-7258557774146499695L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                ListPresenter presenter = (ListPresenter) ReflectionSupport.field(-7330546843123220536L, key).get(this);
                Object[] selectedArgs = ReflectionSupport.args(ReflectionSupport.field(-7218548847320818279L, key).get(null), selectionKeyHigh, selectionKeyLow);
                Method selectedMethod = ReflectionSupport.method(-7305189039303244850L, key);
                try {
                    current = selectedMethod.invoke(presenter, selectedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            CallContext newValue = (CallContext) current;
            ((DefaultListModel) ReflectionSupport.field(-7258124903778729560L, key).get(this)).clear();
            ((DefaultListModel) ReflectionSupport.field(-7258124903778729560L, key).get(this)).addAll(items);
            Object itemList = ReflectionSupport.field(-7258647929587399774L, key).get(this);
            Object[] refreshArgs = ReflectionSupport.args(refreshKey);
            Method refreshMethod = ReflectionSupport.method(-7258485505784076224L, key);
            try {
                refreshMethod.invoke(itemList, refreshArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object result = newValue;
            boolean isValueReset;
            if (keyPart < 0) {
                isValueReset = (Boolean) result;
            } else if (result == null) {
                Object[] stateArgs = ReflectionSupport.noArgs();
                Method stateMethod = ReflectionSupport.method(-7379824225998326964L, key);
                try {
                    isValueReset = (Boolean) stateMethod.invoke(items, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object[] containsArgs = ReflectionSupport.args(newValue);
                Method containsMethod = ReflectionSupport.method(-7278408848429164100L, key);
                try {
                    isValueReset = (Boolean) containsMethod.invoke(items, containsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (active && state > 0L) {
                    if (isValueReset) {
                        // Keep the previous selection when it is still in the list.
                        ((ItemList) ReflectionSupport.field(-7258647929587399774L, key).get(this)).setSelectedValue(newValue, true);
                        return;
                    }
                    Object[] stateArgs = ReflectionSupport.noArgs();
                    Method stateMethod = ReflectionSupport.method(-7379824225998326964L, key);
                    try {
                        isValueReset = (Boolean) stateMethod.invoke(items, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            if (!isValueReset) {
                ((ItemList) ReflectionSupport.field(-7258647929587399774L, key).get(this)).setSelectedIndex(0);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void selectItem(@Nullable CallContext participant, long state) {
        try {
            Object target = participant;
            if (state > 0L) {
                if (target == null) {
                    return;
                }
                target = ReflectionSupport.field(-8677291592113807502L, state).get(this);
            }
            ((ItemList) target).setSelectedValue(participant, true);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void layoutItemPanel(@Nullable BannerModel model, long state) {
        try {
            long itemKey = state ^ 0x1654e0433044L;
            ((JPanel) ReflectionSupport.field(-8228761844900539765L, state).get(this)).removeAll();
            boolean inactive = FeatureFlags.isInactive();
            GroupLayout layout = new GroupLayout((JPanel) ReflectionSupport.field(-8228761844900539765L, state).get(this));
            ((JPanel) ReflectionSupport.field(-8228761844900539765L, state).get(this)).setLayout(layout);
            GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            horizontalGroup.addGap(JBUI.scale(20));
            verticalGroup.addGap(JBUI.scale(20));
            if (inactive) {
                return;
            }
            Object target = model;
            if (state >= 0L) {
                if (target != null) {
                    Object[] itemArgs = ReflectionSupport.args(model, ReflectionSupport.field(-8229603465190131866L, state).get(this), ReflectionSupport.field(-8229515048684558770L, state).get(this), itemKey);
                    Method itemMethod = ReflectionSupport.method(-8258964963205875450L, state);
                    FeatureFlags itemPanel;
                    try {
                        itemPanel = (FeatureFlags) itemMethod.invoke(null, itemArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    horizontalGroup.addComponent(itemPanel);
                    verticalGroup.addComponent(itemPanel);
                }
                verticalGroup.addGap(JBUI.scale(8));
                ((JPanel) ReflectionSupport.field(-8228761844900539765L, state).get(this)).revalidate();
                target = ReflectionSupport.field(-8228761844900539765L, state).get(this);
            }
            ((JPanel) target).repaint();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Throws the exception reporting a null argument at the given position.
    private static void fail(int argumentIndex) {
        long seed = 113265532310272L;
        boolean active = FeatureFlags.isActive();
        String format = decodeString(-1345171410 + -(char) -20119, 1345171410 + 23854, (int) seed);
        Object[] formatArgs = new Object[3];
        if (active) {
            switch (argumentIndex) {
                case 1:
                    formatArgs[0] = decodeString(-1345171410 + -(char) -20121, 1345171410 + 27755, (int) seed);
                    break;
                case 2:
                    formatArgs[0] = decodeString(-1345171410 + -(char) -20114, -1345171410 + -(char) -22950, (int) seed);
                    break;
                case 3:
                    formatArgs[0] = decodeString(-1345171410 + -(char) -20115, -1345171410 - 30452, (int) seed);
                    break;
                default:
                    formatArgs[0] = decodeString(-1345171410 + -(char) -20120, -1345171410 + -(char) -23783, (int) seed);
                    break;
            }
        }
        formatArgs[1] = decodeString(-1345171410 + -(char) -20116, -1345171410 + -(char) -28044, (int) seed);
        if (active) {
            switch (argumentIndex) {
                case 3:
                    formatArgs[2] = decodeString(-1345171410 + -(char) -20126, -1345171410 + -(char) -14758, (int) seed);
                    break;
                default:
                    formatArgs[2] = decodeString(-1345171410 + -(char) -20117, 1345171410 + (char) -12934, (int) seed);
                    break;
            }
        }
        String message = String.format(format, formatArgs);
        throw new IllegalArgumentException(message);
    }

    // Decodes an entry of the string table once and caches the result.
    private static String decodeString(int id, int seed, int key) {
        int index = (id ^ key ^ 0xdc4) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int offset;
            switch (chars[0] & 0xff) {
                case 0: offset = 128; break;
                case 1: offset = 115; break;
                case 2: offset = 174; break;
                case 3: offset = 242; break;
                case 4: offset = 1; break;
                case 5: offset = 99; break;
                case 6: offset = 72; break;
                case 7: offset = 132; break;
                case 8: offset = 79; break;
                case 9: offset = 63; break;
                case 10: offset = 66; break;
                case 11: offset = 30; break;
                case 12: offset = 105; break;
                case 13: offset = 167; break;
                case 14: offset = 224; break;
                case 15: offset = 230; break;
                case 16: offset = 81; break;
                case 17: offset = 146; break;
                case 18: offset = 26; break;
                case 19: offset = 88; break;
                case 20: offset = 145; break;
                case 21: offset = 252; break;
                case 22: offset = 126; break;
                case 23: offset = 222; break;
                case 24: offset = 130; break;
                case 25: offset = 245; break;
                case 26: offset = 39; break;
                case 27: offset = 196; break;
                case 28: offset = 113; break;
                case 29: offset = 239; break;
                case 30: offset = 16; break;
                case 31: offset = 117; break;
                case 32: offset = 103; break;
                case 33: offset = 206; break;
                case 34: offset = 143; break;
                case 35: offset = 19; break;
                case 36: offset = 114; break;
                case 37: offset = 96; break;
                case 38: offset = 202; break;
                case 39: offset = 251; break;
                case 40: offset = 122; break;
                case 41: offset = 207; break;
                case 42: offset = 161; break;
                case 43: offset = 59; break;
                case 44: offset = 6; break;
                case 45: offset = 35; break;
                case 46: offset = 148; break;
                case 47: offset = 200; break;
                case 48: offset = 140; break;
                case 49: offset = 108; break;
                case 50: offset = 194; break;
                case 51: offset = 106; break;
                case 52: offset = 240; break;
                case 53: offset = 33; break;
                case 54: offset = 203; break;
                case 55: offset = 139; break;
                case 56: offset = 131; break;
                case 57: offset = 71; break;
                case 58: offset = 102; break;
                case 59: offset = 2; break;
                case 60: offset = 189; break;
                case 61: offset = 164; break;
                case 62: offset = 57; break;
                case 63: offset = 151; break;
                case 64: offset = 195; break;
                case 65: offset = 186; break;
                case 66: offset = 241; break;
                case 67: offset = 160; break;
                case 68: offset = 70; break;
                case 69: offset = 94; break;
                case 70: offset = 93; break;
                case 71: offset = 80; break;
                case 72: offset = 98; break;
                case 73: offset = 75; break;
                case 74: offset = 135; break;
                case 75: offset = 253; break;
                case 76: offset = 156; break;
                case 77: offset = 23; break;
                case 78: offset = 168; break;
                case 79: offset = 158; break;
                case 80: offset = 10; break;
                case 81: offset = 69; break;
                case 82: offset = 219; break;
                case 83: offset = 159; break;
                case 84: offset = 67; break;
                case 85: offset = 184; break;
                case 86: offset = 84; break;
                case 87: offset = 193; break;
                case 88: offset = 65; break;
                case 89: offset = 175; break;
                case 90: offset = 166; break;
                case 91: offset = 233; break;
                case 92: offset = 227; break;
                case 93: offset = 90; break;
                case 94: offset = 111; break;
                case 95: offset = 9; break;
                case 96: offset = 246; break;
                case 97: offset = 101; break;
                case 98: offset = 100; break;
                case 99: offset = 25; break;
                case 100: offset = 229; break;
                case 101: offset = 185; break;
                case 102: offset = 78; break;
                case 103: offset = 43; break;
                case 104: offset = 13; break;
                case 105: offset = 104; break;
                case 106: offset = 141; break;
                case 107: offset = 198; break;
                case 108: offset = 182; break;
                case 109: offset = 44; break;
                case 110: offset = 40; break;
                case 111: offset = 181; break;
                case 112: offset = 157; break;
                case 113: offset = 28; break;
                case 114: offset = 36; break;
                case 115: offset = 20; break;
                case 116: offset = 11; break;
                case 117: offset = 190; break;
                case 118: offset = 209; break;
                case 119: offset = 138; break;
                case 120: offset = 118; break;
                case 121: offset = 47; break;
                case 122: offset = 238; break;
                case 123: offset = 244; break;
                case 124: offset = 134; break;
                case 125: offset = 37; break;
                case 126: offset = 32; break;
                case 127: offset = 45; break;
                case 128: offset = 49; break;
                case 129: offset = 192; break;
                case 130: offset = 223; break;
                case 131: offset = 243; break;
                case 132: offset = 162; break;
                case 133: offset = 214; break;
                case 134: offset = 170; break;
                case 135: offset = 154; break;
                case 136: offset = 179; break;
                case 137: offset = 212; break;
                case 138: offset = 248; break;
                case 139: offset = 180; break;
                case 140: offset = 55; break;
                case 141: offset = 211; break;
                case 142: offset = 29; break;
                case 143: offset = 110; break;
                case 144: offset = 201; break;
                case 145: offset = 213; break;
                case 146: offset = 119; break;
                case 147: offset = 165; break;
                case 148: offset = 85; break;
                case 149: offset = 0; break;
                case 150: offset = 237; break;
                case 151: offset = 95; break;
                case 152: offset = 7; break;
                case 153: offset = 60; break;
                case 154: offset = 121; break;
                case 155: offset = 155; break;
                case 156: offset = 221; break;
                case 157: offset = 177; break;
                case 158: offset = 61; break;
                case 159: offset = 197; break;
                case 160: offset = 226; break;
                case 161: offset = 91; break;
                case 162: offset = 169; break;
                case 163: offset = 217; break;
                case 164: offset = 191; break;
                case 165: offset = 73; break;
                case 166: offset = 199; break;
                case 167: offset = 129; break;
                case 168: offset = 149; break;
                case 169: offset = 12; break;
                case 170: offset = 215; break;
                case 171: offset = 107; break;
                case 172: offset = 210; break;
                case 173: offset = 255; break;
                case 174: offset = 21; break;
                case 175: offset = 15; break;
                case 176: offset = 3; break;
                case 177: offset = 163; break;
                case 178: offset = 220; break;
                case 179: offset = 116; break;
                case 180: offset = 234; break;
                case 181: offset = 34; break;
                case 182: offset = 150; break;
                case 183: offset = 172; break;
                case 184: offset = 124; break;
                case 185: offset = 54; break;
                case 186: offset = 112; break;
                case 187: offset = 14; break;
                case 188: offset = 8; break;
                case 189: offset = 4; break;
                case 190: offset = 46; break;
                case 191: offset = 218; break;
                case 192: offset = 216; break;
                case 193: offset = 231; break;
                case 194: offset = 120; break;
                case 195: offset = 89; break;
                case 196: offset = 86; break;
                case 197: offset = 178; break;
                case 198: offset = 204; break;
                case 199: offset = 22; break;
                case 200: offset = 68; break;
                case 201: offset = 82; break;
                case 202: offset = 51; break;
                case 203: offset = 228; break;
                case 204: offset = 27; break;
                case 205: offset = 225; break;
                case 206: offset = 48; break;
                case 207: offset = 64; break;
                case 208: offset = 56; break;
                case 209: offset = 127; break;
                case 210: offset = 97; break;
                case 211: offset = 232; break;
                case 212: offset = 144; break;
                case 213: offset = 136; break;
                case 214: offset = 188; break;
                case 215: offset = 109; break;
                case 216: offset = 183; break;
                case 217: offset = 38; break;
                case 218: offset = 137; break;
                case 219: offset = 42; break;
                case 220: offset = 77; break;
                case 221: offset = 53; break;
                case 222: offset = 254; break;
                case 223: offset = 187; break;
                case 224: offset = 50; break;
                case 225: offset = 31; break;
                case 226: offset = 18; break;
                case 227: offset = 87; break;
                case 228: offset = 123; break;
                case 229: offset = 17; break;
                case 230: offset = 208; break;
                case 231: offset = 236; break;
                case 232: offset = 153; break;
                case 233: offset = 152; break;
                case 234: offset = 249; break;
                case 235: offset = 62; break;
                case 236: offset = 133; break;
                case 237: offset = 173; break;
                case 238: offset = 41; break;
                case 239: offset = 142; break;
                case 240: offset = 247; break;
                case 241: offset = 235; break;
                case 242: offset = 83; break;
                case 243: offset = 92; break;
                case 244: offset = 76; break;
                case 245: offset = 205; break;
                case 246: offset = 125; break;
                case 247: offset = 52; break;
                case 248: offset = 74; break;
                case 249: offset = 5; break;
                case 250: offset = 250; break;
                case 251: offset = 176; break;
                case 252: offset = 147; break;
                case 253: offset = 171; break;
                case 254: offset = 24; break;
                default: offset = 58; break;
            }
            int mix = seed ^ key;
            int lowKey = (mix & 0xff) - offset;
            if (lowKey < 0) {
                lowKey += 256;
            }
            int highKey = ((mix & 0xffff) >>> 8) - offset;
            if (highKey < 0) {
                highKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ lowKey);
                    lowKey = ((lowKey >>> 3 | lowKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ highKey);
                    highKey = ((highKey >>> 3 | highKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
