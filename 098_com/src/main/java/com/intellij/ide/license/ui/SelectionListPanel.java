package com.intellij.ide.license.ui;

import com.intellij.ide.license.ItemDescriptor;
import com.intellij.ide.dialogs.BindingSpec;
import com.intellij.ide.dialogs.DialogOptions;
import com.intellij.ide.dialogs.LicenseContext;
import com.intellij.ide.about.ActionTarget;
import com.intellij.ide.about.DialogContent;
import com.intellij.ide.license.ui.model.SelectedTarget;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionAccessor;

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

class SelectionListPanel
extends BasePanel<DialogContent>
implements Callback {
    @NotNull
    private final DialogOptions holder;
    @NotNull
    private final DefaultListModel<ItemDescriptor> listModel = new DefaultListModel<>();
    @NotNull
    private final ItemList list;
    @NotNull
    private final JPanel panel;
    @NotNull
    private final Disposable disposable;
    private static final String[] encryptedStrings;
    private static final String[] decryptedStrings;

    // Builds the encoded string table from two data blocks; entries are decrypted lazily by decrypt().
    static {
        String[] table = new String[9];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char partLength = '"';
        int position = -1;
        int seed = 92;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 36;
                        break;
                    case 1:
                        mask = 120;
                        break;
                    case 2:
                        mask = 26;
                        break;
                    case 3:
                        mask = 35;
                        break;
                    case 4:
                        mask = 92;
                        break;
                    case 5:
                        mask = 39;
                        break;
                    default:
                        mask = 33;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            if ((position += partLength) < dataLength) {
                partLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            partLength = '\u0006';
            position = -1;
            seed = 48;
            lastBlock = true;
        }
        encryptedStrings = table;
        decryptedStrings = new String[9];
    }

    SelectionListPanel(char keyHigh, @NotNull DialogContent content, int keyMid, @NotNull BindingSpec spec, @NotNull DialogOptions dialogOptions, int keyLow)
            throws IllegalAccessException {
        super((LicenseContext) ReflectionAccessor.field(178646593759491276L,
                        (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48).get(null),
                ((long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0x3fa730bafd59L,
                content);
        // The three key parts form one 48-bit key from which all lookup keys are derived.
        long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        long panelKey = key ^ 0x66d8dd328778L;
        long listKey = key ^ 0x3e8e0441aa34L;
        int listKeyHigh = (int) (listKey >>> 48);
        int listKeyMid = (int) (listKey << 16 >>> 32);
        int listKeyLow = (int) (listKey << 48 >>> 48);
        long installKey = key ^ 0x1de35ef17953L;
        int installKeyHigh = (int) (installKey >>> 48);
        int installKeyMid = (int) (installKey << 16 >>> 32);
        int installKeyLow = (int) (installKey << 48 >>> 48);
        long nameKey = key ^ 0x3883962d114fL;
        long scrollKey = key ^ 0x74c0d7038ed7L;
        long subscribeKey = key ^ 0x31f528b6fbc2L;
        try {
            Object[] objectArray = ReflectionAccessor.args(panelKey);
            Method method = ReflectionAccessor.method(175197356753096931L, key);
            JBPanel jbPanel;
            try {
                jbPanel = (JBPanel) method.invoke(null, objectArray);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.panel = jbPanel;
            this.disposable = Disposer.newDisposable();
            this.holder = dialogOptions;
            this.list = new ItemList((char) listKeyHigh, (DefaultListModel) ReflectionAccessor.field(182786653477188998L, key).get(this), spec, listKeyMid, listKeyLow);
            objectArray = ReflectionAccessor.args(ReflectionAccessor.field(182885082876404492L, key).get(this), (char) installKeyHigh, installKeyMid, installKeyLow);
            method = ReflectionAccessor.method(175616461562057976L, key);
            try {
                method.invoke(null, objectArray);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((ItemList) ReflectionAccessor.field(182885082876404492L, key).get(this)).setSelectionMode(0);
            ((ItemList) ReflectionAccessor.field(182885082876404492L, key).get(this)).setExpandableItemsEnabled(true);
            AccessibleContext accessibleContext = ((ItemList) ReflectionAccessor.field(182885082876404492L, key).get(this)).getAccessibleContext();
            objectArray = ReflectionAccessor.args(decrypt(621927150 + 23663, -621927150 - 23915, (int) key), nameKey, new Object[0]);
            method = ReflectionAccessor.method(101173015652526053L, key);
            String accessibleName;
            try {
                accessibleName = (String) method.invoke(null, objectArray);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            accessibleContext.setAccessibleName(accessibleName);
            objectArray = ReflectionAccessor.args(ReflectionAccessor.field(182885082876404492L, key).get(this), scrollKey);
            method = ReflectionAccessor.method(162700952788696219L, key);
            JScrollPane scrollPane;
            try {
                scrollPane = (JScrollPane) method.invoke(null, objectArray);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            scrollPane.setHorizontalScrollBarPolicy(31);
            scrollPane.setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1), JBUI.Borders.emptyTop(4)));
            ((JPanel) ReflectionAccessor.field(182492889737353294L, key).get(this))
                    .setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0), JBUI.Borders.emptyRight(20)));
            GroupLayout groupLayout = new GroupLayout(this);
            this.setLayout(groupLayout);
            GroupLayout.SequentialGroup horizontalGroup = groupLayout.createSequentialGroup();
            GroupLayout.ParallelGroup verticalGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
            groupLayout.setHorizontalGroup(horizontalGroup);
            groupLayout.setVerticalGroup(verticalGroup);
            horizontalGroup.addComponent(scrollPane, -2, -2, -2).addComponent((JPanel) ReflectionAccessor.field(182492889737353294L, key).get(this));
            verticalGroup.addComponent(scrollPane).addComponent((JPanel) ReflectionAccessor.field(182492889737353294L, key).get(this));
            ((ItemList) ReflectionAccessor.field(182885082876404492L, key).get(this)).getSelectionModel().addListSelectionListener(event -> {
                try {
                    long lambdaKey = 90145399755182L;
                    long argsKey = lambdaKey ^ 0x886d13f7ecL;
                    Object[] lambdaArgs = ReflectionAccessor.args(ReflectionAccessor.field(-3188067528832547388L, lambdaKey).get(null), (char) (int) (argsKey >>> 48),
                            (int) (argsKey << 16 >>> 32), (int) (argsKey << 48 >>> 48),
                            (ItemDescriptor) ((ItemList) ReflectionAccessor.field(-3237864079909113195L, lambdaKey).get(this)).getSelectedValue());
                    Method lambdaMethod = ReflectionAccessor.method(-3200169991428253515L, lambdaKey);
                    try {
                        lambdaMethod.invoke(content, lambdaArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            objectArray = ReflectionAccessor.args(ReflectionAccessor.field(164211149688952479L, key).get(null), subscribeKey, (Consumer<List>) received -> {
                try {
                    long lambdaKey = 88652556825851L;
                    long argsKey = lambdaKey ^ 0x7ebe9cfde069L;
                    String flag = AbstractLicensePanel.flag();
                    List items = received;
                    if (flag != null && items == null) {
                        Object[] emptyArgs = ReflectionAccessor.emptyArgs();
                        Method emptyListMethod = ReflectionAccessor.method(8519578139270878503L, lambdaKey);
                        try {
                            items = (List) emptyListMethod.invoke(null, emptyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] lambdaArgs = ReflectionAccessor.args(items, argsKey);
                    Method lambdaMethod = ReflectionAccessor.method(8519238564899478490L, lambdaKey);
                    try {
                        lambdaMethod.invoke(this, lambdaArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            method = ReflectionAccessor.method(144575739614340958L, key);
            try {
                method.invoke(content, objectArray);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            objectArray = ReflectionAccessor.args(ReflectionAccessor.field(169100200503104605L, key).get(null), subscribeKey, (Consumer<ItemDescriptor>) descriptor -> {
                try {
                    long lambdaKey = 105519151689868L;
                    Object[] lambdaArgs = ReflectionAccessor.args(descriptor, lambdaKey ^ 0x46667ad74d53L);
                    Method lambdaMethod = ReflectionAccessor.method(-5598874463645495229L, lambdaKey);
                    try {
                        lambdaMethod.invoke(this, lambdaArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            method = ReflectionAccessor.method(144575739614340958L, key);
            try {
                method.invoke(content, objectArray);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            objectArray = ReflectionAccessor.args(ReflectionAccessor.field(169068612725879401L, key).get(null), subscribeKey, (Consumer<SelectedTarget>) target -> {
                try {
                    long lambdaKey = 130504728426843L;
                    long argsKey = lambdaKey ^ 0x674c47b4679L;
                    Object[] lambdaArgs = ReflectionAccessor.args((char) (int) (argsKey >>> 48), (int) (argsKey << 16 >>> 32), (int) (argsKey << 48 >>> 48),
                            target);
                    Method lambdaMethod = ReflectionAccessor.method(-4928310326220756219L, lambdaKey);
                    try {
                        lambdaMethod.invoke(this, lambdaArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            method = ReflectionAccessor.method(144575739614340958L, key);
            try {
                method.invoke(content, objectArray);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    void onSelectionChanged(char keyHigh, int keyMid, int keyLow) {
    }

    @Override
    public void removeNotify() {
        try {
            Disposer.dispose((Disposable) ReflectionAccessor.field(-785133352689047365L, 109851954313125L).get(this));
            super.removeNotify();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void handleCommand(char keyHigh, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long commandKey = key ^ 0x3e0d485d0adaL;
            DialogContent content = (DialogContent) ReflectionAccessor.field(-6646311937000156460L, key).get(this);
            Object[] objectArray = ReflectionAccessor.args(commandKey);
            Method method = ReflectionAccessor.method(-6689581380926230847L, key);
            try {
                method.invoke(content, objectArray);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void setItems(@NotNull List<ItemDescriptor> list, long key) {
        try {
            long descriptorKey = key ^ 0x7241dda42edL;
            long refreshKey = key ^ 0x641a036defa3L;
            String flag = AbstractLicensePanel.flag();
            Object selected = list;
            if (flag != null) {
                DialogContent content = (DialogContent) ReflectionAccessor.field(-7581845576778520624L, key).get(this);
                Object[] objectArray = ReflectionAccessor.args(descriptorKey, ReflectionAccessor.field(-7566669035204984584L, key).get(null));
                Method method = ReflectionAccessor.method(-7591002360852835862L, key);
                try {
                    selected = method.invoke(content, objectArray);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ItemDescriptor descriptor = (ItemDescriptor) selected;
            ((DefaultListModel) ReflectionAccessor.field(-7625603140171652829L, key).get(this)).clear();
            ((DefaultListModel) ReflectionAccessor.field(-7625603140171652829L, key).get(this)).addAll(list);
            Object itemList = ReflectionAccessor.field(-7625521996992383063L, key).get(this);
            Object[] objectArray = ReflectionAccessor.args(refreshKey);
            Method method = ReflectionAccessor.method(-7625436589965741811L, key);
            try {
                method.invoke(itemList, objectArray);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean keepSelection;
            if (key <= 0L) {
                keepSelection = (Boolean) selected;
            } else {
                boolean checkEmpty = descriptor == null;
                boolean contained = false;
                if (!checkEmpty) {
                    objectArray = ReflectionAccessor.args(descriptor);
                    method = ReflectionAccessor.method(-7630444482837142490L, key);
                    try {
                        contained = (Boolean) method.invoke(list, objectArray);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (flag != null) {
                        if (contained) {
                            ((ItemList) ReflectionAccessor.field(-7625521996992383063L, key).get(this)).setSelectedValue(descriptor, true);
                            return;
                        }
                        checkEmpty = true;
                    }
                }
                if (checkEmpty) {
                    objectArray = ReflectionAccessor.emptyArgs();
                    method = ReflectionAccessor.method(-7703934331839705085L, key);
                    try {
                        keepSelection = (Boolean) method.invoke(list, objectArray);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    keepSelection = contained;
                }
            }
            if (!keepSelection) {
                ((ItemList) ReflectionAccessor.field(-7625521996992383063L, key).get(this)).setSelectedIndex(0);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void selectItem(@Nullable ItemDescriptor descriptor, long key) {
        try {
            Object target = descriptor;
            if (key >= 0L) {
                if (target == null) {
                    return;
                }
                target = ReflectionAccessor.field(-44609777546289436L, key).get(this);
            }
            ((ItemList) target).setSelectedValue(descriptor, true);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void onFeatureSelected(char keyHigh, int keyMid, int keyLow, @Nullable ActionTarget actionTarget) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long factoryKey = key ^ 0x7371d278c60eL;
            String flag = AbstractLicensePanel.flag();
            ((JPanel) ReflectionAccessor.field(-171963977679001765L, key).get(this)).removeAll();
            GroupLayout groupLayout = new GroupLayout((JPanel) ReflectionAccessor.field(-171963977679001765L, key).get(this));
            ((JPanel) ReflectionAccessor.field(-171963977679001765L, key).get(this)).setLayout(groupLayout);
            GroupLayout.SequentialGroup horizontalGroup = groupLayout.createSequentialGroup();
            GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();
            groupLayout.setHorizontalGroup(horizontalGroup);
            groupLayout.setVerticalGroup(verticalGroup);
            horizontalGroup.addGap(JBUI.scale(20));
            verticalGroup.addGap(JBUI.scale(20));
            if (flag == null) {
                return;
            }
            Object repaintTarget = actionTarget;
            if (keyLow >= 0) {
                if (actionTarget != null) {
                    Object[] objectArray = ReflectionAccessor.args(actionTarget, ReflectionAccessor.field(-152474663907933133L, key).get(this), factoryKey,
                            ReflectionAccessor.field(-171780766817099716L, key).get(this));
                    Method method = ReflectionAccessor.method(-166916092620769961L, key);
                    AbstractLicensePanel detailPanel;
                    try {
                        detailPanel = (AbstractLicensePanel) method.invoke(null, objectArray);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    horizontalGroup.addComponent(detailPanel);
                    verticalGroup.addComponent(detailPanel);
                }
                verticalGroup.addGap(JBUI.scale(8));
                ((JPanel) ReflectionAccessor.field(-171963977679001765L, key).get(this)).revalidate();
                repaintTarget = ReflectionAccessor.field(-171963977679001765L, key).get(this);
            }
            ((JPanel) repaintTarget).repaint();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decrypts a string table entry on first use and caches it.
    private static String decrypt(int id, int seed, int salt) {
        int index = (id ^ salt ^ 0x376a) & 0xffff;
        if (decryptedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 43; break;
                case 1: shift = 37; break;
                case 2: shift = 68; break;
                case 3: shift = 4; break;
                case 4: shift = 229; break;
                case 5: shift = 209; break;
                case 6: shift = 138; break;
                case 7: shift = 32; break;
                case 8: shift = 94; break;
                case 9: shift = 143; break;
                case 10: shift = 245; break;
                case 11: shift = 67; break;
                case 12: shift = 113; break;
                case 13: shift = 116; break;
                case 14: shift = 111; break;
                case 15: shift = 46; break;
                case 16: shift = 30; break;
                case 17: shift = 223; break;
                case 18: shift = 154; break;
                case 19: shift = 64; break;
                case 20: shift = 29; break;
                case 21: shift = 158; break;
                case 22: shift = 157; break;
                case 23: shift = 90; break;
                case 24: shift = 61; break;
                case 25: shift = 48; break;
                case 26: shift = 23; break;
                case 27: shift = 24; break;
                case 28: shift = 34; break;
                case 29: shift = 251; break;
                case 30: shift = 152; break;
                case 31: shift = 147; break;
                case 32: shift = 25; break;
                case 33: shift = 115; break;
                case 34: shift = 224; break;
                case 35: shift = 101; break;
                case 36: shift = 72; break;
                case 37: shift = 187; break;
                case 38: shift = 35; break;
                case 39: shift = 153; break;
                case 40: shift = 165; break;
                case 41: shift = 22; break;
                case 42: shift = 98; break;
                case 43: shift = 149; break;
                case 44: shift = 3; break;
                case 45: shift = 17; break;
                case 46: shift = 70; break;
                case 47: shift = 92; break;
                case 48: shift = 106; break;
                case 49: shift = 140; break;
                case 50: shift = 131; break;
                case 51: shift = 219; break;
                case 52: shift = 119; break;
                case 53: shift = 38; break;
                case 54: shift = 109; break;
                case 55: shift = 198; break;
                case 56: shift = 73; break;
                case 57: shift = 76; break;
                case 58: shift = 47; break;
                case 59: shift = 171; break;
                case 60: shift = 150; break;
                case 61: shift = 50; break;
                case 62: shift = 122; break;
                case 63: shift = 84; break;
                case 64: shift = 71; break;
                case 65: shift = 225; break;
                case 66: shift = 139; break;
                case 67: shift = 190; break;
                case 68: shift = 16; break;
                case 69: shift = 33; break;
                case 70: shift = 220; break;
                case 71: shift = 169; break;
                case 72: shift = 188; break;
                case 73: shift = 235; break;
                case 74: shift = 28; break;
                case 75: shift = 174; break;
                case 76: shift = 202; break;
                case 77: shift = 102; break;
                case 78: shift = 10; break;
                case 79: shift = 85; break;
                case 80: shift = 114; break;
                case 81: shift = 240; break;
                case 82: shift = 53; break;
                case 83: shift = 108; break;
                case 84: shift = 78; break;
                case 85: shift = 19; break;
                case 86: shift = 137; break;
                case 87: shift = 210; break;
                case 88: shift = 194; break;
                case 89: shift = 58; break;
                case 90: shift = 125; break;
                case 91: shift = 170; break;
                case 92: shift = 148; break;
                case 93: shift = 83; break;
                case 94: shift = 243; break;
                case 95: shift = 144; break;
                case 96: shift = 26; break;
                case 97: shift = 217; break;
                case 98: shift = 56; break;
                case 99: shift = 79; break;
                case 100: shift = 5; break;
                case 101: shift = 176; break;
                case 102: shift = 206; break;
                case 103: shift = 124; break;
                case 104: shift = 208; break;
                case 105: shift = 99; break;
                case 106: shift = 192; break;
                case 107: shift = 215; break;
                case 108: shift = 230; break;
                case 109: shift = 197; break;
                case 110: shift = 74; break;
                case 111: shift = 168; break;
                case 112: shift = 141; break;
                case 113: shift = 211; break;
                case 114: shift = 166; break;
                case 115: shift = 155; break;
                case 116: shift = 41; break;
                case 117: shift = 146; break;
                case 118: shift = 105; break;
                case 119: shift = 91; break;
                case 120: shift = 130; break;
                case 121: shift = 57; break;
                case 122: shift = 222; break;
                case 123: shift = 88; break;
                case 124: shift = 112; break;
                case 125: shift = 212; break;
                case 126: shift = 172; break;
                case 127: shift = 173; break;
                case 128: shift = 196; break;
                case 129: shift = 164; break;
                case 130: shift = 239; break;
                case 131: shift = 133; break;
                case 132: shift = 14; break;
                case 133: shift = 145; break;
                case 134: shift = 159; break;
                case 135: shift = 237; break;
                case 136: shift = 21; break;
                case 137: shift = 156; break;
                case 138: shift = 95; break;
                case 139: shift = 162; break;
                case 140: shift = 127; break;
                case 141: shift = 163; break;
                case 142: shift = 117; break;
                case 143: shift = 39; break;
                case 144: shift = 40; break;
                case 145: shift = 6; break;
                case 146: shift = 9; break;
                case 147: shift = 236; break;
                case 148: shift = 186; break;
                case 149: shift = 247; break;
                case 150: shift = 54; break;
                case 151: shift = 81; break;
                case 152: shift = 241; break;
                case 153: shift = 82; break;
                case 154: shift = 195; break;
                case 155: shift = 248; break;
                case 156: shift = 36; break;
                case 157: shift = 199; break;
                case 158: shift = 62; break;
                case 159: shift = 20; break;
                case 160: shift = 120; break;
                case 161: shift = 86; break;
                case 162: shift = 136; break;
                case 163: shift = 129; break;
                case 164: shift = 96; break;
                case 165: shift = 205; break;
                case 166: shift = 214; break;
                case 167: shift = 226; break;
                case 168: shift = 126; break;
                case 169: shift = 60; break;
                case 170: shift = 15; break;
                case 171: shift = 151; break;
                case 172: shift = 7; break;
                case 173: shift = 63; break;
                case 174: shift = 232; break;
                case 175: shift = 160; break;
                case 176: shift = 110; break;
                case 177: shift = 234; break;
                case 178: shift = 12; break;
                case 179: shift = 142; break;
                case 180: shift = 189; break;
                case 181: shift = 104; break;
                case 182: shift = 103; break;
                case 183: shift = 123; break;
                case 184: shift = 118; break;
                case 185: shift = 175; break;
                case 186: shift = 31; break;
                case 187: shift = 191; break;
                case 188: shift = 27; break;
                case 189: shift = 8; break;
                case 190: shift = 183; break;
                case 191: shift = 49; break;
                case 192: shift = 51; break;
                case 193: shift = 52; break;
                case 194: shift = 246; break;
                case 195: shift = 11; break;
                case 196: shift = 200; break;
                case 197: shift = 203; break;
                case 198: shift = 244; break;
                case 199: shift = 107; break;
                case 200: shift = 121; break;
                case 201: shift = 218; break;
                case 202: shift = 87; break;
                case 203: shift = 201; break;
                case 204: shift = 0; break;
                case 205: shift = 249; break;
                case 206: shift = 179; break;
                case 207: shift = 13; break;
                case 208: shift = 161; break;
                case 209: shift = 254; break;
                case 210: shift = 178; break;
                case 211: shift = 233; break;
                case 212: shift = 100; break;
                case 213: shift = 132; break;
                case 214: shift = 182; break;
                case 215: shift = 204; break;
                case 216: shift = 45; break;
                case 217: shift = 80; break;
                case 218: shift = 18; break;
                case 219: shift = 231; break;
                case 220: shift = 216; break;
                case 221: shift = 167; break;
                case 222: shift = 242; break;
                case 223: shift = 89; break;
                case 224: shift = 134; break;
                case 225: shift = 180; break;
                case 226: shift = 55; break;
                case 227: shift = 66; break;
                case 228: shift = 69; break;
                case 229: shift = 59; break;
                case 230: shift = 97; break;
                case 231: shift = 44; break;
                case 232: shift = 75; break;
                case 233: shift = 2; break;
                case 234: shift = 238; break;
                case 235: shift = 185; break;
                case 236: shift = 77; break;
                case 237: shift = 228; break;
                case 238: shift = 135; break;
                case 239: shift = 253; break;
                case 240: shift = 221; break;
                case 241: shift = 93; break;
                case 242: shift = 255; break;
                case 243: shift = 227; break;
                case 244: shift = 177; break;
                case 245: shift = 213; break;
                case 246: shift = 250; break;
                case 247: shift = 1; break;
                case 248: shift = 184; break;
                case 249: shift = 193; break;
                case 250: shift = 181; break;
                case 251: shift = 65; break;
                case 252: shift = 207; break;
                case 253: shift = 42; break;
                case 254: shift = 252; break;
                default: shift = 128; break;
            }
            int mixed = seed ^ salt;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            decryptedStrings[index] = new String(chars).intern();
        }
        return decryptedStrings[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
