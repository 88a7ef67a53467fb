package com.intellij.ide.license.ui;

import com.intellij.ide.license.Environment;
import com.intellij.ide.dialogs.ActionRegistry;
import com.intellij.ide.dialogs.ComponentHost;
import com.intellij.ide.dialogs.LicenseController;
import com.intellij.ide.action.dialog.BannerModel;
import com.intellij.ide.action.dialog.LicenseModel;
import com.intellij.ide.licensing.ReflectionHelper;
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

class LicenseListPanel extends AbstractStep<LicenseModel> implements ContentListener {
    @NotNull
    private final LicenseController controller;

    @NotNull
    private final DefaultListModel<Environment> items = new DefaultListModel<>();

    @NotNull
    private final ItemList list;

    @NotNull
    private final JPanel panel;

    @NotNull
    private final Disposable disposable;

    private static final String[] encodedStrings;

    private static final String[] decodedStrings;

    // Builds the encoded string table that decodeString reads from
    static {
        String[] strings = new String[9];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '"';
        int offset = -1;
        int chunkKey = 106;
        boolean lastBlock = false;
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int position = 0;
            do {
                int mask;
                switch (position % 7) {
                    case 0:
                        mask = 86;
                        break;
                    case 1:
                        mask = 76;
                        break;
                    case 2:
                        mask = 35;
                        break;
                    case 3:
                        mask = 65;
                        break;
                    case 4:
                        mask = 74;
                        break;
                    case 5:
                        mask = 114;
                        break;
                    default:
                        mask = 113;
                        break;
                }
                chars[position] = (char) (chars[position] ^ (chunkKey ^ mask));
                position++;
            } while (position < chars.length);
            String decoded = new String(chars).intern();
            strings[count++] = decoded;
            offset += chunkLength;
            if (offset < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '\u0006';
            offset = -1;
            chunkKey = 123;
            lastBlock = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[9];
    }

    @Override
    void onPrepared(long key) {
    }

    @Override
    public void removeNotify() {
        try {
            Disposer.dispose((Disposable) ReflectionHelper.field(-2780506385234881869L, 112139658713784L).get(this));
            super.removeNotify();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void updateModel(long key) {
        try {
            long refreshKey = key ^ 0x59cfe4cd660bL;
            int refreshKeyHigh = (int) (refreshKey >>> 48);
            int refreshKeyMiddle = (int) (refreshKey << 16 >>> 32);
            int refreshKeyLow = (int) (refreshKey << 48 >>> 48);
            LicenseModel model = (LicenseModel) ReflectionHelper.field(9032407029262195399L, key).get(this);
            Object[] arguments = ReflectionHelper.args((short) refreshKeyHigh, refreshKeyMiddle, (short) refreshKeyLow);
            Method method = ReflectionHelper.method(8959026782022008936L, key);
            try {
                method.invoke(model, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    LicenseListPanel(@NotNull LicenseModel model, @NotNull short keyHigh, @NotNull int keyMiddle, short keyLow, @NotNull ComponentHost components,
            @NotNull LicenseController controller) throws IllegalAccessException {
        super((ActionRegistry) ReflectionHelper.field(-1903276485445267323L, (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48).get(null), model,
                ((long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0x439d4f99fbadL);
        // The three key parts form one 64-bit key from which the keys of the reflective calls are derived
        long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        long panelKey = key ^ 0x261fe57169faL;
        long listKey = key ^ 0x4bbeb072013dL;
        int listKeyHigh = (int) (listKey >>> 48);
        int listKeyMiddle = (int) (listKey << 16 >>> 32);
        int listKeyLow = (int) (listKey << 48 >>> 48);
        long installKey = key ^ 0xf20769e60daL;
        long messageKey = key ^ 0x1e4284625014L;
        int messageKeyHigh = (int) (messageKey >>> 48);
        int messageKeyMiddle = (int) (messageKey << 16 >>> 32);
        int messageKeyLow = (int) (messageKey << 48 >>> 48);
        long scrollKey = key ^ 0x34308fa1643aL;
        int scrollKeyHigh = (int) (scrollKey >>> 48);
        int scrollKeyMiddle = (int) (scrollKey << 16 >>> 32);
        int scrollKeyLow = (int) (scrollKey << 48 >>> 48);
        long subscribeKey = key ^ 0x72b9bb4b1f0L;
        int subscribeKeyHigh = (int) (subscribeKey >>> 48);
        int subscribeKeyMiddle = (int) (subscribeKey << 16 >>> 32);
        int subscribeKeyLow = (int) (subscribeKey << 48 >>> 48);
        if (model == null) {
            formatError(0);
        }
        if (components == null) {
            formatError(1);
        }
        if (controller == null) {
            formatError(2);
        }
        try {
            Object[] panelArguments = ReflectionHelper.args(panelKey);
            Method panelFactory = ReflectionHelper.method(-1910632883303534948L, key);
            JBPanel<?> createdPanel;
            try {
                createdPanel = (JBPanel<?>) panelFactory.invoke(null, panelArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.panel = createdPanel;
            this.disposable = Disposer.newDisposable();
            this.controller = controller;
            this.list = new ItemList((short) listKeyHigh, (DefaultListModel) ReflectionHelper.field(-1985804974753929171L, key).get(this),
                    components, listKeyMiddle, (short) listKeyLow);
            Object[] installArguments = ReflectionHelper.args(installKey, ReflectionHelper.field(-1985679599295132268L, key).get(this));
            Method installMethod = ReflectionHelper.method(-1910055852931988596L, key);
            try {
                installMethod.invoke(null, installArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((ItemList) ReflectionHelper.field(-1985679599295132268L, key).get(this)).setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            ((ItemList) ReflectionHelper.field(-1985679599295132268L, key).get(this)).setExpandableItemsEnabled(true);
            AccessibleContext context = ((ItemList) ReflectionHelper.field(-1985679599295132268L, key).get(this)).getAccessibleContext();
            Object[] messageArguments = ReflectionHelper.args(decodeString(741725130 - 16168, -741725130 - -10784, (int) key),
                    (short) messageKeyHigh, messageKeyMiddle, (short) messageKeyLow, new Object[0]);
            Method messageMethod = ReflectionHelper.method(-1863282475726813406L, key);
            String accessibleName;
            try {
                accessibleName = (String) messageMethod.invoke(null, messageArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            context.setAccessibleName(accessibleName);
            Object[] scrollArguments = ReflectionHelper.args((short) scrollKeyHigh, ReflectionHelper.field(-1985679599295132268L, key).get(this),
                    scrollKeyMiddle, (short) scrollKeyLow);
            Method scrollFactory = ReflectionHelper.method(-1953047740604736994L, key);
            JScrollPane scrollPane;
            try {
                scrollPane = (JScrollPane) scrollFactory.invoke(null, scrollArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            scrollPane.setBorder(
                    JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1), JBUI.Borders.emptyTop(4))
            );

            ((JPanel) ReflectionHelper.field(-1986060311100081270L, key).get(this)).setBorder(
                    JBUI.Borders.compound(
                            JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0),
                            JBUI.Borders.emptyRight(20)
                    )
            );

            GroupLayout layout = new GroupLayout(this);
            setLayout(layout);

            final GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
            final GroupLayout.ParallelGroup verticalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);

            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);

            horizontalGroup.addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE).addComponent((JPanel) ReflectionHelper.field(-1986060311100081270L, key).get(this));
            verticalGroup.addComponent(scrollPane).addComponent((JPanel) ReflectionHelper.field(-1986060311100081270L, key).get(this));

            ((ItemList) ReflectionHelper.field(-1985679599295132268L, key).get(this)).getSelectionModel().addListSelectionListener(event -> {
                try {
                    long eventKey = 7645074481515L;
                    Object[] eventArguments = ReflectionHelper.args(ReflectionHelper.field(-2139110267306179026L, eventKey).get(null),
                            (Environment) ((ItemList) ReflectionHelper.field(-2108956640781726882L, eventKey).get(this)).getSelectedValue(),
                            eventKey ^ 0xcff24978390L);
                    Method eventMethod = ReflectionHelper.method(-2033689919891004678L, eventKey);
                    try {
                        eventMethod.invoke(model, eventArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });

            Object[] itemsSubscription = ReflectionHelper.args((short) subscribeKeyHigh, ReflectionHelper.field(-1974023702893411286L, key).get(null),
                    (Consumer<List>) list -> {
                        try {
                            long lambdaKey = 8873480366560L;
                            long populateKey = lambdaKey ^ 0x5188c2379dbbL;
                            int populateKeyHigh = (int) (populateKey >>> 48);
                            int populateKeyMiddle = (int) (populateKey << 16 >>> 32);
                            int populateKeyLow = (int) (populateKey << 48 >>> 48);
                            int[] flags = Flags.state();
                            List entries = list;
                            if (flags == null && list == null) {
                                Object[] emptyArguments = ReflectionHelper.noArgs();
                                Method emptyFactory = ReflectionHelper.method(2914617961036776534L, lambdaKey);
                                try {
                                    entries = (List) emptyFactory.invoke(null, emptyArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            Object[] populateArguments = ReflectionHelper.args((short) populateKeyHigh, populateKeyMiddle, (short) populateKeyLow, entries);
                            Method populateMethod = ReflectionHelper.method(3040347925454953589L, lambdaKey);
                            try {
                                populateMethod.invoke(this, populateArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    }, subscribeKeyMiddle, (short) subscribeKeyLow);
            Method itemsSubscribe = ReflectionHelper.method(-1941775641631578819L, key);
            try {
                itemsSubscribe.invoke(model, itemsSubscription);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] selectionSubscription = ReflectionHelper.args((short) subscribeKeyHigh, ReflectionHelper.field(-1974173691653390108L, key).get(null),
                    (Consumer<Environment>) entry -> {
                        try {
                            long selectKey = 46198029764868L;
                            Object[] selectArguments = ReflectionHelper.args(entry, selectKey ^ 0x6e8d27482524L);
                            Method selectMethod = ReflectionHelper.method(5392682859895632359L, selectKey);
                            try {
                                selectMethod.invoke(this, selectArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    }, subscribeKeyMiddle, (short) subscribeKeyLow);
            Method selectionSubscribe = ReflectionHelper.method(-1941775641631578819L, key);
            try {
                selectionSubscribe.invoke(model, selectionSubscription);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] bannerSubscription = ReflectionHelper.args((short) subscribeKeyHigh, ReflectionHelper.field(-1974200009465346117L, key).get(null),
                    (Consumer<BannerModel>) banner -> {
                        try {
                            long rebuildKey = 61845757962980L;
                            long sectionKey = rebuildKey ^ 0x1635c39136f9L;
                            Object[] rebuildArguments = ReflectionHelper.args((short) (int) (sectionKey >>> 48), banner,
                                    (int) (sectionKey << 16 >>> 32), (short) (int) (sectionKey << 48 >>> 48));
                            Method rebuildMethod = ReflectionHelper.method(2969634473579650137L, rebuildKey);
                            try {
                                rebuildMethod.invoke(this, rebuildArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    }, subscribeKeyMiddle, (short) subscribeKeyLow);
            Method bannerSubscribe = ReflectionHelper.method(-1941775641631578819L, key);
            try {
                bannerSubscribe.invoke(model, bannerSubscription);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void populateItems(@NotNull short keyHigh, int keyMiddle, short keyLow, @NotNull List<Environment> items) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long selectionKey = key ^ 0x1a38d4f56d00L;
            long refreshKey = key ^ 0x8eee5679e64L;
            int[] flags = Flags.state();
            Object value = items;
            if (flags == null) {
                if (items == null) {
                    // Reports the missing argument
                    Object[] nullArguments = ReflectionHelper.args(3);
                    Method reportMethod = ReflectionHelper.method(-5220833289754342844L, key);
                    try {
                        reportMethod.invoke(null, nullArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                LicenseModel model = (LicenseModel) ReflectionHelper.field(-5294106011179757287L, key).get(this);
                Object[] selectionArguments = ReflectionHelper.args(ReflectionHelper.field(-5233176284377165026L, key).get(null), selectionKey);
                Method selectionMethod = ReflectionHelper.method(-5263951747665881556L, key);
                try {
                    value = selectionMethod.invoke(model, selectionArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Environment selected = (Environment) value;
            ((DefaultListModel) ReflectionHelper.field(-5220984250749027369L, key).get(this)).clear();
            ((DefaultListModel) ReflectionHelper.field(-5220984250749027369L, key).get(this)).addAll(items);
            Object itemList = ReflectionHelper.field(-5221039257457435026L, key).get(this);
            Object[] refreshArguments = ReflectionHelper.args(refreshKey);
            Method refreshMethod = ReflectionHelper.method(-5220870851621805876L, key);
            try {
                refreshMethod.invoke(itemList, refreshArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean result;
            if (keyLow >= 0) {
                Object selectedValue = selected;
                result = (Boolean) selectedValue;
            } else if (selected == null) {
                Object[] emptyArguments = ReflectionHelper.noArgs();
                Method emptyMethod = ReflectionHelper.method(-5332320326566928255L, key);
                try {
                    result = (Boolean) emptyMethod.invoke(items, emptyArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object[] containsArguments = ReflectionHelper.args(selected);
                Method containsMethod = ReflectionHelper.method(-5367632092873259216L, key);
                try {
                    result = (Boolean) containsMethod.invoke(items, containsArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flags == null && keyMiddle > 0) {
                    if (result) {
                        ((ItemList) ReflectionHelper.field(-5221039257457435026L, key).get(this)).setSelectedValue(selected, true);
                        return;
                    }
                    Object[] emptyArguments = ReflectionHelper.noArgs();
                    Method emptyMethod = ReflectionHelper.method(-5332320326566928255L, key);
                    try {
                        result = (Boolean) emptyMethod.invoke(items, emptyArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            if (!result) {
                ((ItemList) ReflectionHelper.field(-5221039257457435026L, key).get(this)).setSelectedIndex(0);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void selectItem(@Nullable Environment item, long key) {
        try {
            try {
                Object field = item;
                if (key >= 0L) {
                    if (field == null) {
                        return;
                    }
                    field = ReflectionHelper.field(8066010045354903061L, key).get(this);
                }
                ((ItemList) field).setSelectedValue(item, true);
            } catch (IllegalArgumentException exception) {
                throw wrapException(exception);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void rebuildSections(@Nullable short keyHigh, @Nullable BannerModel bannerModel, int keyMiddle, short keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long sectionKey = key ^ 0x684ddc6947abL;
            ((JPanel) ReflectionHelper.field(2291269678769324086L, key).get(this)).removeAll();

            GroupLayout layout = new GroupLayout((JPanel) ReflectionHelper.field(2291269678769324086L, key).get(this));
            int[] flags = Flags.state();
            ((JPanel) ReflectionHelper.field(2291269678769324086L, key).get(this)).setLayout(layout);

            GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();

            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);

            horizontalGroup.addGap(JBUI.scale(20));
            verticalGroup.addGap(JBUI.scale(20));

            if (flags != null) {
                return;
            }

            Object target = bannerModel;
            if (keyMiddle >= 0) {
                if (bannerModel != null) {
                    Object[] sectionArguments = ReflectionHelper.args(bannerModel, sectionKey,
                            ReflectionHelper.field(2292064245741806580L, key).get(this),
                            ReflectionHelper.field(2291456842261681174L, key).get(this));
                    Method sectionFactory = ReflectionHelper.method(2251986840697057875L, key);
                    final Flags section;
                    try {
                        section = (Flags) sectionFactory.invoke(null, sectionArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    horizontalGroup.addComponent(section);
                    verticalGroup.addComponent(section);
                }

                verticalGroup.addGap(JBUI.scale(8));

                ((JPanel) ReflectionHelper.field(2291269678769324086L, key).get(this)).revalidate();
                target = ReflectionHelper.field(2291269678769324086L, key).get(this);
            }
            ((JPanel) target).repaint();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void formatError(int index) {
        long key = 18669923053203L;
        int[] flags = Flags.state();
        String formatter = decodeString(-299757090 - 13389, -299757090 - 30275, (int) key);
        Object[] arguments = new Object[3];
        if (flags == null) {
            switch (index) {
                case 1:
                    arguments[0] = decodeString(-299757090 - 13387, 299757090 + 9202, (int) key);
                    break;
                case 2:
                    arguments[0] = decodeString(-299757090 - 13386, 299757090 + 6499, (int) key);
                    break;
                case 3:
                    arguments[0] = decodeString(-299757090 - 13385, -299757090 - 9222, (int) key);
                    break;
                default:
                    arguments[0] = decodeString(-299757090 - 13388, 299757090 + 26395, (int) key);
            }
        }
        arguments[1] = decodeString(-299757090 - 13384, -299757090 - 5013, (int) key);
        if (flags == null) {
            switch (index) {
                case 3:
                    arguments[2] = decodeString(-299757090 - 13382, -299757090 - 26135, (int) key);
                    break;
                default:
                    arguments[2] = decodeString(-299757090 - 13383, 299757090 + 11795, (int) key);
            }
        }
        final String s = String.format(formatter, arguments);
        throw new IllegalArgumentException(s);
    }


    private static String decodeString(int slotKey, int charKey, int seed) {
        String[] strings = encodedStrings;
        String[] decodedStrings = LicenseListPanel.decodedStrings;
        int slot = (slotKey ^ seed ^ 0x7303) & 65535;
        if (decodedStrings[slot] == null) {
            char[] chars = strings[slot].toCharArray();
            short delta;
            switch (chars[0] & 0xff) {
                case 0:
                    delta = 127;
                    break;
                case 1:
                    delta = 118;
                    break;
                case 2:
                    delta = 252;
                    break;
                case 3:
                    delta = 194;
                    break;
                case 4:
                    delta = 227;
                    break;
                case 5:
                    delta = 51;
                    break;
                case 6:
                    delta = 136;
                    break;
                case 7:
                    delta = 83;
                    break;
                case 8:
                    delta = 211;
                    break;
                case 9:
                    delta = 97;
                    break;
                case 10:
                    delta = 32;
                    break;
                case 11:
                    delta = 119;
                    break;
                case 12:
                    delta = 56;
                    break;
                case 13:
                    delta = 39;
                    break;
                case 14:
                    delta = 217;
                    break;
                case 15:
                    delta = 160;
                    break;
                case 16:
                    delta = 44;
                    break;
                case 17:
                    delta = 50;
                    break;
                case 18:
                    delta = 244;
                    break;
                case 19:
                    delta = 162;
                    break;
                case 20:
                    delta = 157;
                    break;
                case 21:
                    delta = 126;
                    break;
                case 22:
                    delta = 60;
                    break;
                case 23:
                    delta = 235;
                    break;
                case 24:
                    delta = 204;
                    break;
                case 25:
                    delta = 130;
                    break;
                case 26:
                    delta = 14;
                    break;
                case 27:
                    delta = 90;
                    break;
                case 28:
                    delta = 4;
                    break;
                case 29:
                    delta = 213;
                    break;
                case 30:
                    delta = 69;
                    break;
                case 31:
                    delta = 3;
                    break;
                case 32:
                    delta = 5;
                    break;
                case 33:
                    delta = 78;
                    break;
                case 34:
                    delta = 8;
                    break;
                case 35:
                    delta = 31;
                    break;
                case 36:
                    delta = 178;
                    break;
                case 37:
                    delta = 185;
                    break;
                case 38:
                    delta = 70;
                    break;
                case 39:
                    delta = 137;
                    break;
                case 40:
                    delta = 105;
                    break;
                case 41:
                    delta = 17;
                    break;
                case 42:
                    delta = 75;
                    break;
                case 43:
                    delta = 195;
                    break;
                case 44:
                    delta = 23;
                    break;
                case 45:
                    delta = 112;
                    break;
                case 46:
                    delta = 226;
                    break;
                case 47:
                    delta = 129;
                    break;
                case 48:
                    delta = 209;
                    break;
                case 49:
                    delta = 253;
                    break;
                case 50:
                    delta = 123;
                    break;
                case 51:
                    delta = 171;
                    break;
                case 52:
                    delta = 79;
                    break;
                case 53:
                    delta = 22;
                    break;
                case 54:
                    delta = 189;
                    break;
                case 55:
                    delta = 113;
                    break;
                case 56:
                    delta = 122;
                    break;
                case 57:
                    delta = 167;
                    break;
                case 58:
                    delta = 193;
                    break;
                case 59:
                    delta = 120;
                    break;
                case 60:
                    delta = 134;
                    break;
                case 61:
                    delta = 102;
                    break;
                case 62:
                    delta = 54;
                    break;
                case 63:
                    delta = 92;
                    break;
                case 64:
                    delta = 163;
                    break;
                case 65:
                    delta = 91;
                    break;
                case 66:
                    delta = 94;
                    break;
                case 67:
                    delta = 59;
                    break;
                case 68:
                    delta = 63;
                    break;
                case 69:
                    delta = 168;
                    break;
                case 70:
                    delta = 151;
                    break;
                case 71:
                    delta = 128;
                    break;
                case 72:
                    delta = 87;
                    break;
                case 73:
                    delta = 154;
                    break;
                case 74:
                    delta = 221;
                    break;
                case 75:
                    delta = 6;
                    break;
                case 76:
                    delta = 16;
                    break;
                case 77:
                    delta = 95;
                    break;
                case 78:
                    delta = 177;
                    break;
                case 79:
                    delta = 174;
                    break;
                case 80:
                    delta = 202;
                    break;
                case 81:
                    delta = 27;
                    break;
                case 82:
                    delta = 215;
                    break;
                case 83:
                    delta = 135;
                    break;
                case 84:
                    delta = 117;
                    break;
                case 85:
                    delta = 111;
                    break;
                case 86:
                    delta = 224;
                    break;
                case 87:
                    delta = 24;
                    break;
                case 88:
                    delta = 156;
                    break;
                case 89:
                    delta = 108;
                    break;
                case 90:
                    delta = 142;
                    break;
                case 91:
                    delta = 96;
                    break;
                case 92:
                    delta = 45;
                    break;
                case 93:
                    delta = 9;
                    break;
                case 94:
                    delta = 184;
                    break;
                case 95:
                    delta = 71;
                    break;
                case 96:
                    delta = 93;
                    break;
                case 97:
                    delta = 53;
                    break;
                case 98:
                    delta = 214;
                    break;
                case 99:
                    delta = 52;
                    break;
                case 100:
                    delta = 131;
                    break;
                case 101:
                    delta = 72;
                    break;
                case 102:
                    delta = 187;
                    break;
                case 103:
                    delta = 183;
                    break;
                case 104:
                    delta = 143;
                    break;
                case 105:
                    delta = 37;
                    break;
                case 106:
                    delta = 228;
                    break;
                case 107:
                    delta = 84;
                    break;
                case 108:
                    delta = 57;
                    break;
                case 109:
                    delta = 138;
                    break;
                case 110:
                    delta = 140;
                    break;
                case 111:
                    delta = 40;
                    break;
                case 112:
                    delta = 218;
                    break;
                case 113:
                    delta = 43;
                    break;
                case 114:
                    delta = 254;
                    break;
                case 115:
                    delta = 250;
                    break;
                case 116:
                    delta = 29;
                    break;
                case 117:
                    delta = 201;
                    break;
                case 118:
                    delta = 245;
                    break;
                case 119:
                    delta = 242;
                    break;
                case 120:
                    delta = 133;
                    break;
                case 121:
                    delta = 237;
                    break;
                case 122:
                    delta = 175;
                    break;
                case 123:
                    delta = 247;
                    break;
                case 124:
                    delta = 232;
                    break;
                case 125:
                    delta = 81;
                    break;
                case 126:
                    delta = 110;
                    break;
                case 127:
                    delta = 139;
                    break;
                case 128:
                    delta = 38;
                    break;
                case 129:
                    delta = 58;
                    break;
                case 130:
                    delta = 125;
                    break;
                case 131:
                    delta = 231;
                    break;
                case 132:
                    delta = 73;
                    break;
                case 133:
                    delta = 161;
                    break;
                case 134:
                    delta = 255;
                    break;
                case 135:
                    delta = 10;
                    break;
                case 136:
                    delta = 210;
                    break;
                case 137:
                    delta = 114;
                    break;
                case 138:
                    delta = 149;
                    break;
                case 139:
                    delta = 65;
                    break;
                case 140:
                    delta = 11;
                    break;
                case 141:
                    delta = 152;
                    break;
                case 142:
                    delta = 42;
                    break;
                case 143:
                    delta = 170;
                    break;
                case 144:
                    delta = 144;
                    break;
                case 145:
                    delta = 21;
                    break;
                case 146:
                    delta = 219;
                    break;
                case 147:
                    delta = 2;
                    break;
                case 148:
                    delta = 150;
                    break;
                case 149:
                    delta = 243;
                    break;
                case 150:
                    delta = 49;
                    break;
                case 151:
                    delta = 203;
                    break;
                case 152:
                    delta = 148;
                    break;
                case 153:
                    delta = 212;
                    break;
                case 154:
                    delta = 169;
                    break;
                case 155:
                    delta = 205;
                    break;
                case 156:
                    delta = 155;
                    break;
                case 157:
                    delta = 147;
                    break;
                case 158:
                    delta = 141;
                    break;
                case 159:
                    delta = 36;
                    break;
                case 160:
                    delta = 158;
                    break;
                case 161:
                    delta = 238;
                    break;
                case 162:
                    delta = 35;
                    break;
                case 163:
                    delta = 77;
                    break;
                case 164:
                    delta = 66;
                    break;
                case 165:
                    delta = 13;
                    break;
                case 166:
                    delta = 230;
                    break;
                case 167:
                    delta = 180;
                    break;
                case 168:
                    delta = 197;
                    break;
                case 169:
                    delta = 166;
                    break;
                case 170:
                    delta = 222;
                    break;
                case 171:
                    delta = 246;
                    break;
                case 172:
                    delta = 179;
                    break;
                case 173:
                    delta = 225;
                    break;
                case 174:
                    delta = 223;
                    break;
                case 175:
                    delta = 121;
                    break;
                case 176:
                    delta = 30;
                    break;
                case 177:
                    delta = 234;
                    break;
                case 178:
                    delta = 165;
                    break;
                case 179:
                    delta = 41;
                    break;
                case 180:
                    delta = 47;
                    break;
                case 181:
                    delta = 82;
                    break;
                case 182:
                    delta = 7;
                    break;
                case 183:
                    delta = 64;
                    break;
                case 184:
                    delta = 99;
                    break;
                case 185:
                    delta = 106;
                    break;
                case 186:
                    delta = 251;
                    break;
                case 187:
                    delta = 199;
                    break;
                case 188:
                    delta = 196;
                    break;
                case 189:
                    delta = 206;
                    break;
                case 190:
                    delta = 48;
                    break;
                case 191:
                    delta = 208;
                    break;
                case 192:
                    delta = 104;
                    break;
                case 193:
                    delta = 18;
                    break;
                case 194:
                    delta = 115;
                    break;
                case 195:
                    delta = 146;
                    break;
                case 196:
                    delta = 103;
                    break;
                case 197:
                    delta = 76;
                    break;
                case 198:
                    delta = 236;
                    break;
                case 199:
                    delta = 240;
                    break;
                case 200:
                    delta = 239;
                    break;
                case 201:
                    delta = 107;
                    break;
                case 202:
                    delta = 80;
                    break;
                case 203:
                    delta = 233;
                    break;
                case 204:
                    delta = 241;
                    break;
                case 205:
                    delta = 26;
                    break;
                case 206:
                    delta = 85;
                    break;
                case 207:
                    delta = 74;
                    break;
                case 208:
                    delta = 86;
                    break;
                case 209:
                    delta = 25;
                    break;
                case 210:
                    delta = 116;
                    break;
                case 211:
                    delta = 19;
                    break;
                case 212:
                    delta = 248;
                    break;
                case 213:
                    delta = 46;
                    break;
                case 214:
                    delta = 145;
                    break;
                case 215:
                    delta = 188;
                    break;
                case 216:
                    delta = 109;
                    break;
                case 217:
                    delta = 12;
                    break;
                case 218:
                    delta = 0;
                    break;
                case 219:
                    delta = 132;
                    break;
                case 220:
                    delta = 176;
                    break;
                case 221:
                    delta = 34;
                    break;
                case 222:
                    delta = 182;
                    break;
                case 223:
                    delta = 100;
                    break;
                case 224:
                    delta = 28;
                    break;
                case 225:
                    delta = 198;
                    break;
                case 226:
                    delta = 33;
                    break;
                case 227:
                    delta = 191;
                    break;
                case 228:
                    delta = 1;
                    break;
                case 229:
                    delta = 200;
                    break;
                case 230:
                    delta = 20;
                    break;
                case 231:
                    delta = 190;
                    break;
                case 232:
                    delta = 249;
                    break;
                case 233:
                    delta = 173;
                    break;
                case 234:
                    delta = 15;
                    break;
                case 235:
                    delta = 159;
                    break;
                case 236:
                    delta = 164;
                    break;
                case 237:
                    delta = 98;
                    break;
                case 238:
                    delta = 67;
                    break;
                case 239:
                    delta = 229;
                    break;
                case 240:
                    delta = 61;
                    break;
                case 241:
                    delta = 68;
                    break;
                case 242:
                    delta = 62;
                    break;
                case 243:
                    delta = 55;
                    break;
                case 244:
                    delta = 88;
                    break;
                case 245:
                    delta = 192;
                    break;
                case 246:
                    delta = 172;
                    break;
                case 247:
                    delta = 89;
                    break;
                case 248:
                    delta = 153;
                    break;
                case 249:
                    delta = 207;
                    break;
                case 250:
                    delta = 216;
                    break;
                case 251:
                    delta = 181;
                    break;
                case 252:
                    delta = 186;
                    break;
                case 253:
                    delta = 124;
                    break;
                case 254:
                    delta = 101;
                    break;
                default:
                    delta = 220;
            }
            short initialDelta = delta;
            int position = 0;
            final int mixed = charKey ^ seed;

            int key1 = (((mixed) & 255)) - initialDelta;
            int key2 = ((((mixed & 65535) >>> 8)) & 255) - initialDelta;
            if (key1 < 0) {
                key1 += 256;
            }
            if (key2 < 0) {
                key2 += 256;
            }
            while (position < chars.length) {
                if ((position % 2) == 0) {
                    chars[position] = ((char) (chars[position] ^ key1));
                    key1 = ((((key1 >>> 3) | (key1 << 5)) ^ chars[position]) & 255);
                } else {
                    chars[position] = ((char) (chars[position] ^ key2));
                    key2 = ((((key2 >>> 3) | (key2 << 5)) ^ chars[position]) & 255);
                }
                ++position;
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    private static IllegalArgumentException wrapException(IllegalArgumentException exception) {
        return exception;
    }

    // Throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
