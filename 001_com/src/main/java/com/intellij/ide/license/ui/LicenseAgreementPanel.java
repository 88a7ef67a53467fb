package com.intellij.ide.license.ui;

import com.intellij.ide.license.ActionItem;
import com.intellij.ide.license.ActionTarget;
import com.intellij.ide.consent2.ActionProvider;
import com.intellij.ide.consent2.BaseActionHolder;
import com.intellij.ide.consent2.ChoiceModel;
import com.intellij.ide.actionlauncher.ChoiceHost;
import com.intellij.ide.actionlauncher.Dispatcher;
import com.intellij.ide.license.reflect.ReflectionHelper;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Consumer;

import javax.accessibility.AccessibleContext;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LicenseAgreementPanel extends ListPanelBase<ChoiceHost> implements LicenseActions {
    @NotNull
    private final ChoiceModel controller;
    @NotNull private final DefaultListModel<ActionTarget> listModel = new DefaultListModel<>();
    @NotNull private final LicenseList licenseList;
    @NotNull private final JPanel contentPanel;

    @NotNull private final Disposable disposable;

    LicenseAgreementPanel(@NotNull ChoiceHost host, @NotNull ActionProvider actionProvider, @NotNull long actionIndex, @NotNull ChoiceModel controller) throws IllegalAccessException {
        super((BaseActionHolder) ReflectionHelper.field(-2231539692652636964L, actionIndex).get(null), host, actionIndex ^ 0x61d32e2eb12bL);

        long line1Index = actionIndex ^ 0x23e0afd2608eL;
        long line1Style = actionIndex ^ 0x704d2e99f1c7L;
        int firstStyle = (int) (line1Style >>> 56);
        int secondStyle = (int) (line1Style << 8 >>> 32);
        int thirdStyle = (int) (line1Style << 40 >>> 40);
        long line2Index = actionIndex ^ 0x50c6197f7cbdL;
        long line2Style = actionIndex ^ 0x60d1382f4c6fL;
        int fourthStyle = (int) (line2Style >>> 56);
        int fifthStyle = (int) (line2Style << 8 >>> 32);
        int sixthStyle = (int) (line2Style << 40 >>> 40);
        long line3Index = actionIndex ^ 0x55f8611d93c4L;
        long line3Style = actionIndex ^ 0x123ed1036c31L;
        int seventhStyle = (int) (line3Style >>> 56);
        int eighthStyle = (int) (line3Style << 8 >>> 32);
        int ninthStyle = (int) (line3Style << 40 >>> 40);

        if (host == null) {
            reportError(0);
        }
        if (actionProvider == null) {
            reportError(1);
        }
        if (controller == null) {
            reportError(2);
        }
        try {
            Object[] panelArgs = ReflectionHelper.packArgs(line1Index);
            Method panelFactory = ReflectionHelper.method(-2167038986822282852L, actionIndex);
            JBPanel panel;
            try {
                panel = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            contentPanel = panel;
            disposable = Disposer.newDisposable();

            this.controller = controller;
            licenseList = new LicenseList((byte) firstStyle, (DefaultListModel) ReflectionHelper.field(-2234329091925427853L, actionIndex).get(this), secondStyle, thirdStyle, actionProvider);
            Object[] setupArgs = ReflectionHelper.packArgs(line2Index, ReflectionHelper.field(-2234121302421474551L, actionIndex).get(this));
            Method setupMethod = ReflectionHelper.method(-2166476322340856633L, actionIndex);
            try {
                setupMethod.invoke(null, setupArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            ((LicenseList) ReflectionHelper.field(-2234121302421474551L, actionIndex).get(this)).setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            ((LicenseList) ReflectionHelper.field(-2234121302421474551L, actionIndex).get(this)).setExpandableItemsEnabled(true);
            AccessibleContext accessibleContext = ((LicenseList) ReflectionHelper.field(-2234121302421474551L, actionIndex).get(this)).getAccessibleContext();
            Object[] nameArgs = ReflectionHelper.packArgs(decryptString(-1774294590 - 25481, -1774294590 - 682, (int) actionIndex), (byte) fourthStyle, fifthStyle, sixthStyle, new Object[0]);
            Method nameMethod = ReflectionHelper.method(-2110944094972206310L, actionIndex);
            String accessibleName;
            try {
                accessibleName = (String) nameMethod.invoke(null, nameArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            accessibleContext.setAccessibleName(accessibleName);
            Object[] scrollArgs = ReflectionHelper.packArgs(ReflectionHelper.field(-2234121302421474551L, actionIndex).get(this), line3Index);
            Method scrollFactory = ReflectionHelper.method(-2273525445594000594L, actionIndex);
            JScrollPane scrollPane;
            try {
                scrollPane = (JScrollPane) scrollFactory.invoke(null, scrollArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            scrollPane.setBorder(JBUI.Borders.compound(
                            JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1),
                            JBUI.Borders.emptyTop(4)));
            ((JPanel) ReflectionHelper.field(-2242479493075873038L, actionIndex).get(this)).setBorder(JBUI.Borders.compound(
                            JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0),
                            JBUI.Borders.emptyRight(20)));

            GroupLayout layout = new GroupLayout(this);
            setLayout(layout);

            final GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
            final GroupLayout.ParallelGroup verticalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);

            horizontalGroup
                    .addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent((JPanel) ReflectionHelper.field(-2242479493075873038L, actionIndex).get(this));

            verticalGroup
                    .addComponent(scrollPane)
                    .addComponent((JPanel) ReflectionHelper.field(-2242479493075873038L, actionIndex).get(this));

            // forwards the selected list item to the host
            ((LicenseList) ReflectionHelper.field(-2234121302421474551L, actionIndex).get(this)).getSelectionModel().addListSelectionListener(event -> {
                try {
                    long selectionKey = 108100107052112L;
                    Object[] selectionArgs = ReflectionHelper.packArgs(ReflectionHelper.field(2840294227332541842L, selectionKey).get(null),
                            (ActionTarget) ((LicenseList) ReflectionHelper.field(2855258989278671976L, selectionKey).get(this)).getSelectedValue(),
                            selectionKey ^ 0x45efd48b7bc8L);
                    Method selectionMethod = ReflectionHelper.method(2809528567014262110L, selectionKey);
                    try {
                        selectionMethod.invoke(host, selectionArgs);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });

            // subscribes to list updates from the host
            Object[] licensesArgs = ReflectionHelper.packArgs((byte) seventhStyle, eighthStyle, ninthStyle, ReflectionHelper.field(-2302944049687554851L, actionIndex).get(null), (Consumer<List>) activeIndices -> {
                try {
                    long licensesKey = 38507206011196L;
                    long licensesIndex = licensesKey ^ 0x4eb8d40d32e0L;
                    ActionItem[] licenseItems = Resources.getItems();
                    List licenses = activeIndices;
                    if (licenseItems == null && activeIndices == null) {
                        Object[] fallbackArgs = ReflectionHelper.noArgs();
                        Method fallbackMethod = ReflectionHelper.method(-1680226935000752631L, licensesKey);
                        try {
                            licenses = (List) fallbackMethod.invoke(null, fallbackArgs);
                        } catch (InvocationTargetException error) {
                            throw error.getTargetException();
                        }
                    }
                    Object[] updateArgs = ReflectionHelper.packArgs(licensesIndex, licenses);
                    Method updateMethod = ReflectionHelper.method(-1518657680297049017L, licensesKey);
                    try {
                        updateMethod.invoke(this, updateArgs);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method licensesSubscribe = ReflectionHelper.method(-2190203053116016051L, actionIndex);
            try {
                licensesSubscribe.invoke(host, licensesArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }

            // subscribes to selection changes from the host
            Object[] selectArgs = ReflectionHelper.packArgs((byte) seventhStyle, eighthStyle, ninthStyle, ReflectionHelper.field(-2302495123276731661L, actionIndex).get(null), (Consumer<ActionTarget>) activeIndex -> {
                try {
                    long selectKey = 55275198870566L;
                    Object[] selectItemArgs = ReflectionHelper.packArgs(activeIndex, selectKey ^ 0x6fb5fc138a77L);
                    Method selectItemMethod = ReflectionHelper.method(-578772971300797332L, selectKey);
                    try {
                        selectItemMethod.invoke(this, selectItemArgs);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method selectSubscribe = ReflectionHelper.method(-2190203053116016051L, actionIndex);
            try {
                selectSubscribe.invoke(host, selectArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }

            // subscribes to content changes from the host
            Object[] dispatcherArgs = ReflectionHelper.packArgs((byte) seventhStyle, eighthStyle, ninthStyle, ReflectionHelper.field(-2302685932764372394L, actionIndex).get(null), (Consumer<Dispatcher>) dispatcher -> {
                try {
                    long contentKey = 58526093509385L;
                    Object[] contentArgs = ReflectionHelper.packArgs(contentKey ^ 0x5e76a4588b5cL, dispatcher);
                    Method contentMethod = ReflectionHelper.method(-9162418483199021088L, contentKey);
                    try {
                        contentMethod.invoke(this, contentArgs);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method dispatcherSubscribe = ReflectionHelper.method(-2190203053116016051L, actionIndex);
            try {
                dispatcherSubscribe.invoke(host, dispatcherArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void removeNotify() {
        try {
            Disposer.dispose((Disposable) ReflectionHelper.field(4311490870627058974L, 76380608149508L).get(this));
            super.removeNotify();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    void onDataUpdate(long index) {
    }

    @Override
    public void notifyAccepted(long index) {
        try {
            long styleKey = index ^ 0x186edf60359fL;
            int firstStyle = (int) (styleKey >>> 56);
            int secondStyle = (int) (styleKey << 8 >>> 32);
            int thirdStyle = (int) (styleKey << 40 >>> 40);
            ChoiceHost host = (ChoiceHost) ReflectionHelper.field(8152414401724106173L, index).get(this);
            Object[] args = ReflectionHelper.packArgs((byte) firstStyle, secondStyle, thirdStyle);
            Method method = ReflectionHelper.method(8083901067989921426L, index);
            try {
                method.invoke(host, args);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void setLicenses(@NotNull long actionIndex, @NotNull List activeIndices) {
        try {
            long styleKey = actionIndex ^ 0x52859d56f03bL;
            int firstStyle = (int) (styleKey >>> 56);
            int secondStyle = (int) (styleKey << 8 >>> 32);
            int thirdStyle = (int) (styleKey << 40 >>> 40);
            long line2Index = actionIndex ^ 0x235a7f923af6L;
            ActionItem[] items = Resources.getItems();
            Object selected = activeIndices;
            if (items == null) {
                if (activeIndices == null) {
                    Object[] errorArgs = ReflectionHelper.packArgs(3);
                    Method errorMethod = ReflectionHelper.method(-2876791667375978032L, actionIndex);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                }
                ChoiceHost host = (ChoiceHost) ReflectionHelper.field(-2810156880708833890L, actionIndex).get(this);
                Object[] selectedArgs = ReflectionHelper.packArgs((byte) firstStyle, secondStyle, thirdStyle, ReflectionHelper.field(-2817336499650145762L, actionIndex).get(null));
                Method selectedMethod = ReflectionHelper.method(-2777221225214583205L, actionIndex);
                try {
                    selected = selectedMethod.invoke(host, selectedArgs);
                } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
            }
            ActionTarget action = (ActionTarget) selected;
            ((DefaultListModel) ReflectionHelper.field(-2876891946193813090L, actionIndex).get(this)).clear();
            ((DefaultListModel) ReflectionHelper.field(-2876891946193813090L, actionIndex).get(this)).addAll(activeIndices);

            Object list = ReflectionHelper.field(-2876703947763889180L, actionIndex).get(this);
            Object[] refreshArgs = ReflectionHelper.packArgs(line2Index);
            Method refreshMethod = ReflectionHelper.method(-2878823696358019221L, actionIndex);
            try {
                refreshMethod.invoke(list, refreshArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }

            Object value = action;
            boolean result;
            selection: {
                if (actionIndex > 0L) {
                    if (value != null) {
                        Object[] containsArgs = ReflectionHelper.packArgs(action);
                        Method containsMethod = ReflectionHelper.method(-2736818162716163019L, actionIndex);
                        try {
                            result = (Boolean) containsMethod.invoke(activeIndices, containsArgs);
                        } catch (InvocationTargetException error) {
                            throw error.getTargetException();
                        }
                        if (items != null || actionIndex < 0L) {
                            break selection;
                        }
                        if (result) {
                            ((LicenseList) ReflectionHelper.field(-2876703947763889180L, actionIndex).get(this)).setSelectedValue(action, true);
                            if (items == null) {
                                return;
                            }
                        }
                    }
                    Object[] emptyArgs = ReflectionHelper.noArgs();
                    Method emptyMethod = ReflectionHelper.method(-2704351975617568798L, actionIndex);
                    try {
                        value = emptyMethod.invoke(activeIndices, emptyArgs);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                }
                result = (Boolean) value;
            }
            if (!result) {
                ((LicenseList) ReflectionHelper.field(-2876703947763889180L, actionIndex).get(this)).setSelectedIndex(0);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void selectItem(@Nullable ActionTarget action, long actionIndex) {
        try {
            Object list = action;
            if (actionIndex >= 0L) {
                if (list == null) {
                    return;
                }
                list = ReflectionHelper.field(9051906829886254697L, actionIndex).get(this);
            }
            ((LicenseList) list).setSelectedValue(action, true);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void rebuildContent(@Nullable long actionIndex, @Nullable Dispatcher dispatcher) {
        try {
            long line4Index = actionIndex ^ 0x6c7db66ed4b7L;
            ActionItem[] items = Resources.getItems();
            ((JPanel) ReflectionHelper.field(830124382755469718L, actionIndex).get(this)).removeAll();
            GroupLayout layout = new GroupLayout((JPanel) ReflectionHelper.field(830124382755469718L, actionIndex).get(this));
            ((JPanel) ReflectionHelper.field(830124382755469718L, actionIndex).get(this)).setLayout(layout);
            GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            horizontalGroup.addGap(JBUI.scale(20));
            verticalGroup.addGap(JBUI.scale(20));
            if (items != null) {
                return;
            }

            Object panel = dispatcher;
            if (actionIndex > 0L) {
                if (panel != null) {
                    Object[] contentArgs = ReflectionHelper.packArgs(dispatcher, line4Index, ReflectionHelper.field(829845609261366675L, actionIndex).get(this),
                            ReflectionHelper.field(829876334884812111L, actionIndex).get(this));
                    Method contentFactory = ReflectionHelper.method(795313873499974698L, actionIndex);
                    Resources medialistPanel;
                    try {
                        medialistPanel = (Resources) contentFactory.invoke(null, contentArgs);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    horizontalGroup.addComponent(medialistPanel);
                    verticalGroup.addComponent(medialistPanel);
                }
                verticalGroup.addGap(JBUI.scale(8));
                ((JPanel) ReflectionHelper.field(830124382755469718L, actionIndex).get(this)).revalidate();
                panel = ReflectionHelper.field(830124382755469718L, actionIndex).get(this);
            }
            ((JPanel) panel).repaint();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void reportError(int error) {
        long c = 130529086041577L;
        ActionItem[] items = Resources.getItems();
        String format = decryptString(-734909490 + -(char) -23826, -734909490 - 31742, (int) c);
        Object[] objects = new Object[3];
        if (items == null) {
            switch (error) {
                case 1:
                    objects[0] = decryptString(-734909490 + -(char) -23828, -734909490 - 24195, (int) c);
                    break;
                case 2:
                    objects[0] = decryptString(-734909490 + -(char) -23831, 734909490 + (char) -23120, (int) c);
                    break;
                case 3:
                    objects[0] = decryptString(-734909490 + -(char) -23830, -734909490 + -(char) -29177, (int) c);
                    break;
                default:
                    objects[0] = decryptString(-734909490 + -(char) -23829, 734909490 + 22041, (int) c);
                    break;
            }
        }
        objects[1] = decryptString(-734909490 + -(char) -23833, -734909490 - 21581, (int) c);
        if (items == null) {
            switch (error) {
                case 3:
                    objects[2] = decryptString(-734909490 + -(char) -23835, 734909490 + 26564, (int) c);
                    break;
                default:
                    objects[2] = decryptString(-734909490 + -(char) -23832, 734909490 + 29282, (int) c);
                    break;
            }
        }
        String message = String.format(format, objects);
        throw new IllegalArgumentException(message);
    }

    // decodes one entry of the string table and caches it
    private static String decryptString(int id, int salt, int key) {
        int slot = (id ^ key ^ 0xffffe508) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int mask;
            switch (chars[0] & 0xff) {
                case 0: mask = 55; break;
                case 1: mask = 240; break;
                case 2: mask = 57; break;
                case 3: mask = 205; break;
                case 4: mask = 118; break;
                case 5: mask = 6; break;
                case 6: mask = 92; break;
                case 7: mask = 189; break;
                case 8: mask = 100; break;
                case 9: mask = 138; break;
                case 10: mask = 40; break;
                case 11: mask = 72; break;
                case 12: mask = 106; break;
                case 13: mask = 25; break;
                case 14: mask = 245; break;
                case 15: mask = 76; break;
                case 16: mask = 210; break;
                case 17: mask = 228; break;
                case 18: mask = 45; break;
                case 19: mask = 149; break;
                case 20: mask = 98; break;
                case 21: mask = 220; break;
                case 22: mask = 87; break;
                case 23: mask = 115; break;
                case 24: mask = 47; break;
                case 25: mask = 238; break;
                case 26: mask = 163; break;
                case 27: mask = 182; break;
                case 28: mask = 171; break;
                case 29: mask = 113; break;
                case 30: mask = 227; break;
                case 31: mask = 93; break;
                case 32: mask = 75; break;
                case 33: mask = 167; break;
                case 34: mask = 79; break;
                case 35: mask = 30; break;
                case 36: mask = 53; break;
                case 37: mask = 146; break;
                case 38: mask = 27; break;
                case 39: mask = 3; break;
                case 40: mask = 63; break;
                case 41: mask = 7; break;
                case 42: mask = 51; break;
                case 43: mask = 114; break;
                case 44: mask = 123; break;
                case 45: mask = 196; break;
                case 46: mask = 64; break;
                case 47: mask = 14; break;
                case 48: mask = 209; break;
                case 49: mask = 237; break;
                case 50: mask = 50; break;
                case 51: mask = 91; break;
                case 52: mask = 184; break;
                case 53: mask = 158; break;
                case 54: mask = 207; break;
                case 55: mask = 96; break;
                case 56: mask = 11; break;
                case 57: mask = 74; break;
                case 58: mask = 154; break;
                case 59: mask = 117; break;
                case 60: mask = 141; break;
                case 61: mask = 23; break;
                case 62: mask = 251; break;
                case 63: mask = 150; break;
                case 64: mask = 17; break;
                case 65: mask = 48; break;
                case 66: mask = 1; break;
                case 67: mask = 192; break;
                case 68: mask = 15; break;
                case 69: mask = 255; break;
                case 70: mask = 38; break;
                case 71: mask = 29; break;
                case 72: mask = 148; break;
                case 73: mask = 95; break;
                case 74: mask = 88; break;
                case 75: mask = 195; break;
                case 76: mask = 46; break;
                case 77: mask = 229; break;
                case 78: mask = 71; break;
                case 79: mask = 203; break;
                case 80: mask = 70; break;
                case 81: mask = 219; break;
                case 82: mask = 99; break;
                case 83: mask = 124; break;
                case 84: mask = 12; break;
                case 85: mask = 82; break;
                case 86: mask = 107; break;
                case 87: mask = 153; break;
                case 88: mask = 252; break;
                case 89: mask = 250; break;
                case 90: mask = 77; break;
                case 91: mask = 131; break;
                case 92: mask = 13; break;
                case 93: mask = 8; break;
                case 94: mask = 39; break;
                case 95: mask = 231; break;
                case 96: mask = 102; break;
                case 97: mask = 152; break;
                case 98: mask = 212; break;
                case 99: mask = 97; break;
                case 100: mask = 230; break;
                case 101: mask = 42; break;
                case 102: mask = 52; break;
                case 103: mask = 143; break;
                case 104: mask = 201; break;
                case 105: mask = 125; break;
                case 106: mask = 58; break;
                case 107: mask = 202; break;
                case 108: mask = 166; break;
                case 109: mask = 254; break;
                case 110: mask = 73; break;
                case 111: mask = 37; break;
                case 112: mask = 197; break;
                case 113: mask = 246; break;
                case 114: mask = 214; break;
                case 115: mask = 224; break;
                case 116: mask = 194; break;
                case 117: mask = 67; break;
                case 118: mask = 78; break;
                case 119: mask = 2; break;
                case 120: mask = 111; break;
                case 121: mask = 62; break;
                case 122: mask = 249; break;
                case 123: mask = 104; break;
                case 124: mask = 232; break;
                case 125: mask = 69; break;
                case 126: mask = 145; break;
                case 127: mask = 20; break;
                case 128: mask = 33; break;
                case 129: mask = 112; break;
                case 130: mask = 122; break;
                case 131: mask = 159; break;
                case 132: mask = 186; break;
                case 133: mask = 22; break;
                case 134: mask = 24; break;
                case 135: mask = 191; break;
                case 136: mask = 9; break;
                case 137: mask = 174; break;
                case 138: mask = 32; break;
                case 139: mask = 132; break;
                case 140: mask = 165; break;
                case 141: mask = 233; break;
                case 142: mask = 119; break;
                case 143: mask = 213; break;
                case 144: mask = 222; break;
                case 145: mask = 0; break;
                case 146: mask = 164; break;
                case 147: mask = 60; break;
                case 148: mask = 208; break;
                case 149: mask = 178; break;
                case 150: mask = 142; break;
                case 151: mask = 133; break;
                case 152: mask = 101; break;
                case 153: mask = 225; break;
                case 154: mask = 155; break;
                case 155: mask = 137; break;
                case 156: mask = 168; break;
                case 157: mask = 4; break;
                case 158: mask = 68; break;
                case 159: mask = 35; break;
                case 160: mask = 140; break;
                case 161: mask = 136; break;
                case 162: mask = 185; break;
                case 163: mask = 56; break;
                case 164: mask = 90; break;
                case 165: mask = 127; break;
                case 166: mask = 206; break;
                case 167: mask = 144; break;
                case 168: mask = 243; break;
                case 169: mask = 216; break;
                case 170: mask = 193; break;
                case 171: mask = 81; break;
                case 172: mask = 130; break;
                case 173: mask = 198; break;
                case 174: mask = 85; break;
                case 175: mask = 135; break;
                case 176: mask = 179; break;
                case 177: mask = 26; break;
                case 178: mask = 161; break;
                case 179: mask = 170; break;
                case 180: mask = 19; break;
                case 181: mask = 188; break;
                case 182: mask = 187; break;
                case 183: mask = 134; break;
                case 184: mask = 18; break;
                case 185: mask = 234; break;
                case 186: mask = 128; break;
                case 187: mask = 21; break;
                case 188: mask = 253; break;
                case 189: mask = 248; break;
                case 190: mask = 181; break;
                case 191: mask = 147; break;
                case 192: mask = 83; break;
                case 193: mask = 204; break;
                case 194: mask = 160; break;
                case 195: mask = 54; break;
                case 196: mask = 16; break;
                case 197: mask = 242; break;
                case 198: mask = 126; break;
                case 199: mask = 105; break;
                case 200: mask = 44; break;
                case 201: mask = 236; break;
                case 202: mask = 28; break;
                case 203: mask = 175; break;
                case 204: mask = 226; break;
                case 205: mask = 169; break;
                case 206: mask = 103; break;
                case 207: mask = 215; break;
                case 208: mask = 34; break;
                case 209: mask = 211; break;
                case 210: mask = 180; break;
                case 211: mask = 129; break;
                case 212: mask = 221; break;
                case 213: mask = 247; break;
                case 214: mask = 157; break;
                case 215: mask = 218; break;
                case 216: mask = 109; break;
                case 217: mask = 94; break;
                case 218: mask = 41; break;
                case 219: mask = 217; break;
                case 220: mask = 80; break;
                case 221: mask = 156; break;
                case 222: mask = 239; break;
                case 223: mask = 200; break;
                case 224: mask = 10; break;
                case 225: mask = 173; break;
                case 226: mask = 110; break;
                case 227: mask = 43; break;
                case 228: mask = 5; break;
                case 229: mask = 86; break;
                case 230: mask = 108; break;
                case 231: mask = 65; break;
                case 232: mask = 223; break;
                case 233: mask = 84; break;
                case 234: mask = 61; break;
                case 235: mask = 139; break;
                case 236: mask = 121; break;
                case 237: mask = 162; break;
                case 238: mask = 36; break;
                case 239: mask = 116; break;
                case 240: mask = 177; break;
                case 241: mask = 190; break;
                case 242: mask = 235; break;
                case 243: mask = 31; break;
                case 244: mask = 151; break;
                case 245: mask = 49; break;
                case 246: mask = 183; break;
                case 247: mask = 241; break;
                case 248: mask = 59; break;
                case 249: mask = 66; break;
                case 250: mask = 176; break;
                case 251: mask = 199; break;
                case 252: mask = 89; break;
                case 253: mask = 244; break;
                case 254: mask = 172; break;
                default: mask = 120; break;
            }
            int mixed = salt ^ key;
            int evenKey = (mixed & 0xff) - mask;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - mask;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int charIndex = 0; charIndex < chars.length; charIndex++) {
                if (charIndex % 2 == 0) {
                    chars[charIndex] = (char) (chars[charIndex] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[charIndex]) & 0xff;
                } else {
                    chars[charIndex] = (char) (chars[charIndex] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[charIndex]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // fills the string table from two length-prefixed data blocks
    static {
        String[] strings = new String[9];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '"';
        int position = -1;
        int key = 11;
        boolean secondBlock = false;
        while (true) {
            position++;
            String chunk = data.substring(position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int charIndex = 0;
            do {
                int mask;
                switch (charIndex % 7) {
                    case 0:
                        mask = 28;
                        break;
                    case 1:
                        mask = 3;
                        break;
                    case 2:
                        mask = 85;
                        break;
                    case 3:
                        mask = 5;
                        break;
                    case 4:
                        mask = 108;
                        break;
                    case 5:
                        mask = 29;
                        break;
                    default:
                        mask = 99;
                        break;
                }
                chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
                charIndex++;
            } while (charIndex < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = '\u0006';
            position = -1;
            key = 117;
            secondBlock = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[9];
    }

}
