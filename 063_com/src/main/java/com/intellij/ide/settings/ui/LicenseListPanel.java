package com.intellij.ide.settings.ui;

import com.intellij.ide.licensing.QuestionData;
import com.intellij.ide.dialogs.DialogController;
import com.intellij.ide.licensing.dialog.PanelKind;
import com.intellij.ide.licensing.dialog.TextFactory;
import com.intellij.ide.actionrunner.ActionMarker;
import com.intellij.ide.actionrunner.Bus;
import com.intellij.ide.licensing.reflect.ReflectionHelper;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LicenseListPanel extends BasePanel<ActionMarker> implements Reloadable {
    private static final String[] stringTable;
    private static final String[] stringCache;

    @NotNull
    private final LicenseJList list;

    @NotNull
    private final Disposable disposable;

    @NotNull
    private final JPanel scrollContainer;

    @NotNull
    private final DefaultListModel<QuestionData> listModel = new DefaultListModel<>();

    @NotNull
    private final DialogController presenter;

    // Unpacks the encrypted string table: two blocks of length-prefixed chunks, each XOR-masked with its own salt
    static {
        String[] strings = new String[9];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '"';
        int offset = -1;
        boolean secondBlock = false;
        while (true) {
            int salt = secondBlock ? 87 : 84;
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0 : mask = 74; break;
                    case 1 : mask = 73; break;
                    case 2 : mask = 4; break;
                    case 3 : mask = 98; break;
                    case 4 : mask = 71; break;
                    case 5 : mask = 93; break;
                    default : mask = 83; break;
                }
                chars[index] = (char) (chars[index] ^ (salt ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0006';
            offset = -1;
            secondBlock = true;
        }
        stringTable = strings;
        stringCache = new String[9];
    }

    // region Ctor

    LicenseListPanel(
        @NotNull ActionMarker marker,
        @NotNull TextFactory textFactory,
        @NotNull long key,
        @NotNull DialogController presenter) throws IllegalAccessException {
        super((PanelKind) ReflectionHelper.field(-8292585641974224737L, key).get(null), key ^ 0x3797e5bb7ea3L, marker);
        long panelKey = key ^ 0x3d875c3cef0dL;
        long listKey = key ^ 0x4cb42d0c86dfL;
        long installKey = key ^ 0x294f19c22189L;
        long messageKey = key ^ 0x1afacb94d810L;
        long scrollKey = key ^ 0x69b0771dcfe1L;
        int scrollKeyHigh = (int) (scrollKey >>> 48);
        int scrollKeyMid = (int) (scrollKey << 16 >>> 32);
        int scrollKeyLow = (int) (scrollKey << 48 >>> 48);
        long subscribeKey = key ^ 0x932127322f0L;
        int subscribeKeyHigh = (int) (subscribeKey >>> 48);
        int subscribeKeyMid = (int) (subscribeKey << 16 >>> 32);
        int subscribeKeyLow = (int) (subscribeKey << 48 >>> 48);
        try {
            Object[] panelArgs = ReflectionHelper.args(panelKey);
            Method createPanel = ReflectionHelper.method(-8358447518729360555L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            scrollContainer = panel;
            this.disposable = Disposer.newDisposable();
            this.presenter = presenter;

            list = new LicenseJList((DefaultListModel) ReflectionHelper.field(-8281008233356805911L, key).get(this), listKey, textFactory);
            Object[] installArgs = ReflectionHelper.args(ReflectionHelper.field(-8283241701272002449L, key).get(this), installKey);
            Method install = ReflectionHelper.method(-8357890968858379661L, key);
            try {
                install.invoke(null, installArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((LicenseJList) ReflectionHelper.field(-8283241701272002449L, key).get(this)).setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            ((LicenseJList) ReflectionHelper.field(-8283241701272002449L, key).get(this)).setExpandableItemsEnabled(true);
            AccessibleContext accessibleContext = ((LicenseJList) ReflectionHelper.field(-8283241701272002449L, key).get(this)).getAccessibleContext();
            Object[] messageArgs = ReflectionHelper.args(messageKey, decodeString(1537713240 + (char) -20888, 1537713240 + (char) -29171, (int) key), new Object[0]);
            Method message = ReflectionHelper.method(-8117410978210538744L, key);
            String accessibleName;
            try {
                accessibleName = (String) message.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            accessibleContext.setAccessibleName(accessibleName);
            Object[] scrollArgs = ReflectionHelper.args((char) scrollKeyHigh, scrollKeyMid, ReflectionHelper.field(-8283241701272002449L, key).get(this), (char) scrollKeyLow);
            Method createScroll = ReflectionHelper.method(-8243783514455014165L, key);
            JScrollPane scroll;
            try {
                scroll = (JScrollPane) createScroll.invoke(null, scrollArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            scroll.setBorder(JBUI.Borders.compound(
                JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1),
                JBUI.Borders.emptyTop(4)
                )
            );
            ((JPanel) ReflectionHelper.field(-8283020912862595920L, key).get(this)).setBorder(JBUI.Borders.compound(
                JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0),
                JBUI.Borders.emptyRight(20)
                )
            );

            GroupLayout layout = new GroupLayout(this);
            setLayout(layout);

            GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
            GroupLayout.ParallelGroup vGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);

            layout.setHorizontalGroup(hGroup);
            layout.setVerticalGroup(vGroup);

            hGroup.addComponent(scroll, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addComponent((JPanel) ReflectionHelper.field(-8283020912862595920L, key).get(this));
            vGroup.addComponent(scroll)
                  .addComponent((JPanel) ReflectionHelper.field(-8283020912862595920L, key).get(this));

            ((LicenseJList) ReflectionHelper.field(-8283241701272002449L, key).get(this)).getSelectionModel().addListSelectionListener(event -> {
                try {
                    long listenerKey = 96806525752785L;
                    Object[] selectArgs = ReflectionHelper.args(ReflectionHelper.field(6262898948567013993L, listenerKey).get(null), listenerKey ^ 0x9efebe527c5L,
                            (QuestionData) ((LicenseJList) ReflectionHelper.field(6197358957447166818L, listenerKey).get(this)).getSelectedValue());
                    Method select = ReflectionHelper.method(6304190375292890751L, listenerKey);
                    try {
                        select.invoke(marker, selectArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });

            Object[] itemsSubscription = ReflectionHelper.args(ReflectionHelper.field(-8221418989128920156L, key).get(null), (Consumer<List>) items -> {
                try {
                    long itemsKey = 74278364960669L;
                    long populateKey = itemsKey ^ 0x7f444cd3f805L;
                    int populateKeyHigh = (int) (populateKey >>> 48);
                    int populateKeyMid = (int) (populateKey << 16 >>> 32);
                    int populateKeyLow = (int) (populateKey << 48 >>> 48);
                    boolean enabled = FeatureFlags.isEnabled();
                    List nonNullItems = items;
                    if (enabled && items == null) {
                        // A missing list is replaced before populating
                        Object[] fallbackArgs = ReflectionHelper.noArgs();
                        Method fallback = ReflectionHelper.method(-3021942646158533679L, itemsKey);
                        try {
                            nonNullItems = (List) fallback.invoke(null, fallbackArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] populateArgs = ReflectionHelper.args((char) populateKeyHigh, populateKeyMid, (char) populateKeyLow, nonNullItems);
                    Method populate = ReflectionHelper.method(-3149011231369014728L, itemsKey);
                    try {
                        populate.invoke(this, populateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, (char) subscribeKeyHigh, subscribeKeyMid, (char) subscribeKeyLow);
            Method subscribeItems = ReflectionHelper.method(-8327122295354949908L, key);
            try {
                subscribeItems.invoke(marker, itemsSubscription);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] selectionSubscription = ReflectionHelper.args(ReflectionHelper.field(-8221536875446091420L, key).get(null), (Consumer<QuestionData>) selected -> {
                try {
                    long selectionKey = 127288172626914L;
                    Object[] selectArgs = ReflectionHelper.args(selectionKey ^ 0x4d4cffae0b15L, selected);
                    Method select = ReflectionHelper.method(4625228274766369948L, selectionKey);
                    try {
                        select.invoke(this, selectArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, (char) subscribeKeyHigh, subscribeKeyMid, (char) subscribeKeyLow);
            Method subscribeSelection = ReflectionHelper.method(-8327122295354949908L, key);
            try {
                subscribeSelection.invoke(marker, selectionSubscription);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] busSubscription = ReflectionHelper.args(ReflectionHelper.field(-8221606325441397054L, key).get(null), (Consumer<Bus>) bus -> {
                try {
                    long busKey = 45199538520427L;
                    Object[] rebuildArgs = ReflectionHelper.args(busKey ^ 0x14830bbfcc01L, bus);
                    Method rebuild = ReflectionHelper.method(196252509080326602L, busKey);
                    try {
                        rebuild.invoke(this, rebuildArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, (char) subscribeKeyHigh, subscribeKeyMid, (char) subscribeKeyLow);
            Method subscribeBus = ReflectionHelper.method(-8327122295354949908L, key);
            try {
                subscribeBus.invoke(marker, busSubscription);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    // endregion

    // region Interface
    @Override
    void onShown(long key) {
        // Do nothing
    }

    @Override
    public void removeNotify() {
        try {
            Disposer.dispose((Disposable) ReflectionHelper.field(2395807142265124964L, 8237332243182L).get(this));
            super.removeNotify();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void reload(long key) {
        try {
            long reloadKey = key ^ 0x69b69195874aL;
            ActionMarker marker = (ActionMarker) ReflectionHelper.field(-4969160578868115581L, key).get(this);
            Object[] reloadArgs = ReflectionHelper.args(reloadKey);
            Method reloadMethod = ReflectionHelper.method(-5042855850843420091L, key);
            try {
                reloadMethod.invoke(marker, reloadArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    // endregion

    // region Impl

    // The key arrives split into high, middle and low parts and is reassembled here
    private void populateList(@NotNull char keyHigh, int keyMid, char keyLow, @NotNull List items) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long selectionKey = key ^ 0x61e3cf5c677fL;
            long refreshKey = key ^ 0x45dc5ecd1154L;
            boolean disabled = FeatureFlags.isDisabled();
            Object current = items;
            if (!disabled) {
                ActionMarker marker = (ActionMarker) ReflectionHelper.field(3261932027252675022L, key).get(this);
                Object[] selectionArgs = ReflectionHelper.args(ReflectionHelper.field(3216464762079043616L, key).get(null), selectionKey);
                Method currentSelection = ReflectionHelper.method(3256560394336768743L, key);
                try {
                    current = currentSelection.invoke(marker, selectionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            QuestionData selected = (QuestionData) current;
            ((DefaultListModel) ReflectionHelper.field(3195273764608940461L, key).get(this)).clear();
            ((DefaultListModel) ReflectionHelper.field(3195273764608940461L, key).get(this)).addAll(items);
            Object listComponent = ReflectionHelper.field(3190824398713012523L, key).get(this);
            Object[] refreshArgs = ReflectionHelper.args(refreshKey);
            Method refresh = ReflectionHelper.method(3190955731240645996L, key);
            try {
                refresh.invoke(listComponent, refreshArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean matched;
            if (keyMid <= 0) {
                matched = (Boolean) (Object) selected;
            } else {
                boolean checkList = true;
                matched = false;
                if (selected != null) {
                    Object[] itemCheckArgs = ReflectionHelper.args(selected);
                    Method itemCheck = ReflectionHelper.method(3332943321482339737L, key);
                    try {
                        matched = (Boolean) itemCheck.invoke(items, itemCheckArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (disabled || keyLow <= '\0') {
                        checkList = false;
                    } else if (matched) {
                        ((LicenseJList) ReflectionHelper.field(3190824398713012523L, key).get(this)).setSelectedValue(selected, true);
                        if (!disabled) {
                            return;
                        }
                    }
                }
                if (checkList) {
                    Object[] listCheckArgs = ReflectionHelper.noArgs();
                    Method listCheck = ReflectionHelper.method(3331611173072910079L, key);
                    try {
                        matched = (Boolean) listCheck.invoke(items, listCheckArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            if (!matched) {
                ((LicenseJList) ReflectionHelper.field(3190824398713012523L, key).get(this)).setSelectedIndex(0);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void selectItem(@Nullable long key, @Nullable QuestionData selected) {
        try {
            Object target = selected;
            if (key >= 0L) {
                if (target == null) {
                    return;
                }
                target = ReflectionHelper.field(5415323056846612036L, key).get(this);
            }
            ((LicenseJList) target).setSelectedValue(selected, true);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void rebuildLayout(@Nullable long key, @Nullable Bus bus) {
        try {
            long detailsKey = key ^ 0x79e380eb96c1L;
            ((JPanel) ReflectionHelper.field(-3550284142070909178L, key).get(this)).removeAll();
            boolean enabled = FeatureFlags.isEnabled();
            GroupLayout layout = new GroupLayout((JPanel) ReflectionHelper.field(-3550284142070909178L, key).get(this));
            ((JPanel) ReflectionHelper.field(-3550284142070909178L, key).get(this)).setLayout(layout);
            GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(hGroup);
            layout.setVerticalGroup(vGroup);
            hGroup.addGap(JBUI.scale(20));
            vGroup.addGap(JBUI.scale(20));
            if (!enabled) {
                return;
            }
            Object target = bus;
            if (key > 0L) {
                if (bus != null) {
                    Object[] detailsArgs = ReflectionHelper.args(bus, detailsKey, ReflectionHelper.field(-3549995607499339863L, key).get(this),
                            ReflectionHelper.field(-3550060253221316640L, key).get(this));
                    Method createDetails = ReflectionHelper.method(-3587312816855013510L, key);
                    FeatureFlags details;
                    try {
                        details = (FeatureFlags) createDetails.invoke(null, detailsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    hGroup.addComponent(details);
                    vGroup.addComponent(details);
                }
                vGroup.addGap(JBUI.scale(8));
                ((JPanel) ReflectionHelper.field(-3550284142070909178L, key).get(this)).revalidate();
                target = ReflectionHelper.field(-3550284142070909178L, key).get(this);
            }
            ((JPanel) target).repaint();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    // endregion

	// Decrypts one entry of the string table and caches it
	private static String decodeString(int id, int salt, int seed) {
		int index = (id ^ seed ^ 0xffffdc1c) & 0xffff;

		if (stringCache[index] == null) {
			char[] ch = stringTable[index].toCharArray();
			int key;
			switch (ch[0] & 0xff) {
				case 0 : key = 83; break;
				case 1 : key = 50; break;
				case 2 : key = 67; break;
				case 3 : key = 236; break;
				case 4 : key = 164; break;
				case 5 : key = 200; break;
				case 6 : key = 201; break;
				case 7 : key = 204; break;
				case 8 : key = 251; break;
				case 9 : key = 61; break;
				case 10 : key = 73; break;
				case 11 : key = 179; break;
				case 12 : key = 93; break;
				case 13 : key = 238; break;
				case 14 : key = 43; break;
				case 15 : key = 76; break;
				case 16 : key = 128; break;
				case 17 : key = 239; break;
				case 18 : key = 182; break;
				case 19 : key = 68; break;
				case 20 : key = 119; break;
				case 21 : key = 45; break;
				case 22 : key = 70; break;
				case 23 : key = 108; break;
				case 24 : key = 139; break;
				case 25 : key = 126; break;
				case 26 : key = 120; break;
				case 27 : key = 166; break;
				case 28 : key = 110; break;
				case 29 : key = 240; break;
				case 30 : key = 100; break;
				case 31 : key = 90; break;
				case 32 : key = 253; break;
				case 33 : key = 16; break;
				case 34 : key = 197; break;
				case 35 : key = 167; break;
				case 36 : key = 255; break;
				case 37 : key = 95; break;
				case 38 : key = 98; break;
				case 39 : key = 254; break;
				case 40 : key = 229; break;
				case 41 : key = 19; break;
				case 42 : key = 250; break;
				case 43 : key = 127; break;
				case 44 : key = 135; break;
				case 45 : key = 72; break;
				case 46 : key = 217; break;
				case 47 : key = 112; break;
				case 48 : key = 20; break;
				case 49 : key = 69; break;
				case 50 : key = 210; break;
				case 51 : key = 24; break;
				case 52 : key = 27; break;
				case 53 : key = 221; break;
				case 54 : key = 103; break;
				case 55 : key = 214; break;
				case 56 : key = 82; break;
				case 57 : key = 79; break;
				case 58 : key = 107; break;
				case 59 : key = 46; break;
				case 60 : key = 207; break;
				case 61 : key = 84; break;
				case 62 : key = 33; break;
				case 63 : key = 113; break;
				case 64 : key = 28; break;
				case 65 : key = 47; break;
				case 66 : key = 159; break;
				case 67 : key = 185; break;
				case 68 : key = 25; break;
				case 69 : key = 134; break;
				case 70 : key = 137; break;
				case 71 : key = 136; break;
				case 72 : key = 48; break;
				case 73 : key = 233; break;
				case 74 : key = 6; break;
				case 75 : key = 89; break;
				case 76 : key = 101; break;
				case 77 : key = 75; break;
				case 78 : key = 209; break;
				case 79 : key = 2; break;
				case 80 : key = 147; break;
				case 81 : key = 99; break;
				case 82 : key = 144; break;
				case 83 : key = 51; break;
				case 84 : key = 41; break;
				case 85 : key = 0; break;
				case 86 : key = 23; break;
				case 87 : key = 18; break;
				case 88 : key = 163; break;
				case 89 : key = 227; break;
				case 90 : key = 148; break;
				case 91 : key = 1; break;
				case 92 : key = 208; break;
				case 93 : key = 183; break;
				case 94 : key = 5; break;
				case 95 : key = 13; break;
				case 96 : key = 117; break;
				case 97 : key = 248; break;
				case 98 : key = 157; break;
				case 99 : key = 114; break;
				case 100 : key = 74; break;
				case 101 : key = 87; break;
				case 102 : key = 194; break;
				case 103 : key = 205; break;
				case 104 : key = 158; break;
				case 105 : key = 106; break;
				case 106 : key = 125; break;
				case 107 : key = 150; break;
				case 108 : key = 161; break;
				case 109 : key = 129; break;
				case 110 : key = 153; break;
				case 111 : key = 30; break;
				case 112 : key = 206; break;
				case 113 : key = 149; break;
				case 114 : key = 234; break;
				case 115 : key = 212; break;
				case 116 : key = 49; break;
				case 117 : key = 230; break;
				case 118 : key = 132; break;
				case 119 : key = 15; break;
				case 120 : key = 146; break;
				case 121 : key = 141; break;
				case 122 : key = 154; break;
				case 123 : key = 252; break;
				case 124 : key = 245; break;
				case 125 : key = 8; break;
				case 126 : key = 80; break;
				case 127 : key = 152; break;
				case 128 : key = 219; break;
				case 129 : key = 223; break;
				case 130 : key = 56; break;
				case 131 : key = 193; break;
				case 132 : key = 115; break;
				case 133 : key = 66; break;
				case 134 : key = 55; break;
				case 135 : key = 111; break;
				case 136 : key = 71; break;
				case 137 : key = 232; break;
				case 138 : key = 122; break;
				case 139 : key = 29; break;
				case 140 : key = 17; break;
				case 141 : key = 81; break;
				case 142 : key = 21; break;
				case 143 : key = 151; break;
				case 144 : key = 10; break;
				case 145 : key = 226; break;
				case 146 : key = 203; break;
				case 147 : key = 187; break;
				case 148 : key = 160; break;
				case 149 : key = 123; break;
				case 150 : key = 246; break;
				case 151 : key = 216; break;
				case 152 : key = 138; break;
				case 153 : key = 88; break;
				case 154 : key = 218; break;
				case 155 : key = 11; break;
				case 156 : key = 228; break;
				case 157 : key = 105; break;
				case 158 : key = 4; break;
				case 159 : key = 131; break;
				case 160 : key = 145; break;
				case 161 : key = 190; break;
				case 162 : key = 140; break;
				case 163 : key = 188; break;
				case 164 : key = 77; break;
				case 165 : key = 3; break;
				case 166 : key = 202; break;
				case 167 : key = 109; break;
				case 168 : key = 247; break;
				case 169 : key = 26; break;
				case 170 : key = 34; break;
				case 171 : key = 155; break;
				case 172 : key = 249; break;
				case 173 : key = 31; break;
				case 174 : key = 94; break;
				case 175 : key = 12; break;
				case 176 : key = 97; break;
				case 177 : key = 37; break;
				case 178 : key = 178; break;
				case 179 : key = 191; break;
				case 180 : key = 170; break;
				case 181 : key = 237; break;
				case 182 : key = 173; break;
				case 183 : key = 199; break;
				case 184 : key = 63; break;
				case 185 : key = 235; break;
				case 186 : key = 225; break;
				case 187 : key = 59; break;
				case 188 : key = 177; break;
				case 189 : key = 116; break;
				case 190 : key = 60; break;
				case 191 : key = 180; break;
				case 192 : key = 244; break;
				case 193 : key = 211; break;
				case 194 : key = 35; break;
				case 195 : key = 38; break;
				case 196 : key = 130; break;
				case 197 : key = 32; break;
				case 198 : key = 133; break;
				case 199 : key = 192; break;
				case 200 : key = 220; break;
				case 201 : key = 165; break;
				case 202 : key = 9; break;
				case 203 : key = 175; break;
				case 204 : key = 222; break;
				case 205 : key = 57; break;
				case 206 : key = 53; break;
				case 207 : key = 118; break;
				case 208 : key = 143; break;
				case 209 : key = 189; break;
				case 210 : key = 85; break;
				case 211 : key = 96; break;
				case 212 : key = 86; break;
				case 213 : key = 162; break;
				case 214 : key = 231; break;
				case 215 : key = 121; break;
				case 216 : key = 14; break;
				case 217 : key = 184; break;
				case 218 : key = 186; break;
				case 219 : key = 196; break;
				case 220 : key = 91; break;
				case 221 : key = 156; break;
				case 222 : key = 195; break;
				case 223 : key = 174; break;
				case 224 : key = 181; break;
				case 225 : key = 172; break;
				case 226 : key = 62; break;
				case 227 : key = 124; break;
				case 228 : key = 44; break;
				case 229 : key = 54; break;
				case 230 : key = 7; break;
				case 231 : key = 58; break;
				case 232 : key = 242; break;
				case 233 : key = 42; break;
				case 234 : key = 104; break;
				case 235 : key = 40; break;
				case 236 : key = 176; break;
				case 237 : key = 169; break;
				case 238 : key = 36; break;
				case 239 : key = 102; break;
				case 240 : key = 78; break;
				case 241 : key = 243; break;
				case 242 : key = 215; break;
				case 243 : key = 241; break;
				case 244 : key = 213; break;
				case 245 : key = 92; break;
				case 246 : key = 52; break;
				case 247 : key = 142; break;
				case 248 : key = 39; break;
				case 249 : key = 171; break;
				case 250 : key = 64; break;
				case 251 : key = 198; break;
				case 252 : key = 65; break;
				case 253 : key = 22; break;
				case 254 : key = 168; break;
				default : key = 224; break;
			}

			int mixed = salt ^ seed;
			int evenKey = (mixed & 0xff) - key;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((mixed & 0xffff) >>> 8) - key;
			if (oddKey < 0) {
				oddKey += 256;
			}

			for (int i = 0; i < ch.length; i++) {
				if (i % 2 == 0) {
					ch[i] = (char) (ch[i] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ ch[i]) & 0xff;
				} else {
					ch[i] = (char) (ch[i] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ ch[i]) & 0xff;
				}
			}
			stringCache[index] = new String(ch).intern();
		}

		return stringCache[index];
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
