package com.intellij.ide.license.ui;

import com.intellij.ide.license.ActionEventSource;
import com.intellij.ide.cache.ReflectionHelper;
import com.intellij.ide.dialogs.ComponentContext;
import com.intellij.ide.dialogs.LicenseContext;
import com.intellij.ide.license.ui.ListContext;
import com.intellij.ide.license.ui.model.ActionHandler;
import com.intellij.ide.actions.dialog.Binder;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LicenseAgreementPanel2 extends AbstractLicensePanel<ActionHandler> implements ExternalLinkItem {
    @NotNull
    private final ComponentContext context;

    @NotNull
    private final DefaultListModel<ActionEventSource> listModel = new DefaultListModel<>();
    @NotNull
    private final LicenseList list;

    @NotNull
    private final JPanel panel;

    @NotNull
    private final Disposable disposable;

    private static final String[] encodedStrings;

    private static final String[] decodedStrings;

    static {
        // Unpacks two blobs of length-prefixed chunks, each chunk masked with its blob's key
        String[] strings = new String[9];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '"';
        int offset = -1;
        int key = 37;
        boolean lastBlob = false;
        while (true) {
            offset++;
            char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 48;
                        break;
                    case 1:
                        mask = 55;
                        break;
                    case 2:
                        mask = 32;
                        break;
                    case 3:
                        mask = 127;
                        break;
                    case 4:
                        mask = 60;
                        break;
                    case 5:
                        mask = 100;
                        break;
                    default:
                        mask = 118;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            strings[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < blobLength) {
                chunkLength = blob.charAt(offset);
                continue;
            }
            if (lastBlob) {
                break;
            }
            blob = "";
            blobLength = "".length();
            chunkLength = '\u0006';
            offset = -1;
            key = 76;
            lastBlob = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[9];
    }

    LicenseAgreementPanel2(@NotNull ActionHandler actionHandler, @NotNull ListContext listContext,
            @NotNull ComponentContext context, long id) throws IllegalAccessException {
        long superKey = id ^ 0x41d0a23f1668L;
        long panelKey = id ^ 0x23ee6713d032L;
        long listKey = id ^ 0x7fbbd285cb03L;
        long selectionKey = id ^ 0xb3905a5676aL;
        long nameKey = id ^ 0x79a27910ab2aL;
        int nameHigh = (int) (nameKey >>> 48);
        int nameMiddle = (int) (nameKey << 16 >>> 32);
        int nameLow = (int) (nameKey << 48 >>> 48);
        long scrollKey = id ^ 0x36d1989f2e48L;
        long subscribeKey = id ^ 0x6aae1bd41715L;
        if (actionHandler == null) {
            failWithMessage(0);
        }
        if (listContext == null) {
            failWithMessage(1);
        }
        if (context == null) {
            failWithMessage(2);
        }
        super((LicenseContext) ReflectionHelper.field(-3804978302863248333L, id).get(null), actionHandler, superKey);
        try {
            Object[] panelArgs = ReflectionHelper.args(panelKey);
            Method createPanel = ReflectionHelper.method(-3758215599742901278L, id);
            JBPanel createdPanel;
            try {
                createdPanel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.panel = createdPanel;
            this.disposable = Disposer.newDisposable();
            this.context = context;
            this.list = new LicenseList((DefaultListModel) ReflectionHelper.field(-3831113973554240008L, id).get(this),
                    listKey, listContext);
            Object[] selectionArgs = ReflectionHelper.args(selectionKey,
                    ReflectionHelper.field(-3831079483778950930L, id).get(this));
            Method prepareSelection = ReflectionHelper.method(-3757660081531243239L, id);
            try {
                prepareSelection.invoke(null, selectionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((LicenseList) ReflectionHelper.field(-3831079483778950930L, id).get(this)).setSelectionMode(0);
            ((LicenseList) ReflectionHelper.field(-3831079483778950930L, id).get(this)).setExpandableItemsEnabled(true);
            AccessibleContext accessibleContext =
                    ((LicenseList) ReflectionHelper.field(-3831079483778950930L, id).get(this)).getAccessibleContext();
            Object[] nameArgs = ReflectionHelper.args((short) nameHigh,
                    decode(1473357870 + (char) -5105, 1473488940 - (char) -10177, (int) id), nameMiddle,
                    (short) nameLow, new Object[0]);
            Method message = ReflectionHelper.method(-3999109754108209365L, id);
            String accessibleName;
            try {
                accessibleName = (String) message.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            accessibleContext.setAccessibleName(accessibleName);
            Object[] scrollArgs = ReflectionHelper.args(ReflectionHelper.field(-3831079483778950930L, id).get(this),
                    scrollKey);
            Method createScrollPane = ReflectionHelper.method(-3872723642566679947L, id);
            JScrollPane scrollPane;
            try {
                scrollPane = (JScrollPane) createScrollPane.invoke(null, scrollArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            scrollPane.setHorizontalScrollBarPolicy(31);
            scrollPane.setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(),
                    1, 0, 1, 1), JBUI.Borders.emptyTop(4)));
            ((JPanel) ReflectionHelper.field(-3831373522716583799L, id).get(this))
                    .setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(),
                    1, 0, 1, 0), JBUI.Borders.emptyRight(20)));
            GroupLayout groupLayout = new GroupLayout(this);
            this.setLayout(groupLayout);
            GroupLayout.SequentialGroup horizontalGroup = groupLayout.createSequentialGroup();
            GroupLayout.ParallelGroup verticalGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
            groupLayout.setHorizontalGroup(horizontalGroup);
            groupLayout.setVerticalGroup(verticalGroup);
            horizontalGroup.addComponent(scrollPane, -2, -2, -2)
                    .addComponent((JPanel) ReflectionHelper.field(-3831373522716583799L, id).get(this));
            verticalGroup.addComponent(scrollPane)
                    .addComponent((JPanel) ReflectionHelper.field(-3831373522716583799L, id).get(this));
            ((LicenseList) ReflectionHelper.field(-3831079483778950930L, id).get(this)).getSelectionModel()
                    .addListSelectionListener(event -> {
                try {
                    long listenerKey = 16524146689272L;
                    Object[] selectedArgs = ReflectionHelper.args(
                            ReflectionHelper.field(-4052278173755217431L, listenerKey).get(null),
                            listenerKey ^ 0x405699f08c8fL,
                            (ActionEventSource) ((LicenseList) ReflectionHelper.field(-4095936751050713837L, listenerKey)
                                    .get(this)).getSelectedValue());
                    Method fireSelected = ReflectionHelper.method(-4155143930883115721L, listenerKey);
                    try {
                        fireSelected.invoke(actionHandler, selectedArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Object[] itemsSubscription = ReflectionHelper.args(
                    ReflectionHelper.field(-3873439221929225863L, id).get(null), (Consumer<List>) items -> {
                try {
                    long handlerKey = 6874372187889L;
                    long updateKey = handlerKey ^ 0x227fab44d2dcL;
                    int updateHigh = (int) (updateKey >>> 48);
                    int updateMiddle = (int) (updateKey << 16 >>> 32);
                    int updateLow = (int) (updateKey << 48 >>> 48);
                    int[] flags = DetailsPanel.flags();
                    List newItems = items;
                    if (flags != null && items == null) {
                        Object[] noArgs = ReflectionHelper.emptyArgs();
                        Method emptyList = ReflectionHelper.method(2838379395578464603L, handlerKey);
                        try {
                            newItems = (List) emptyList.invoke(null, noArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    }
                    Object[] updateArgs = ReflectionHelper.args((short) updateHigh, updateMiddle, (short) updateLow,
                            newItems);
                    Method update = ReflectionHelper.method(2675230039399248565L, handlerKey);
                    try {
                        update.invoke(this, updateArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, subscribeKey);
            Method subscribeItems = ReflectionHelper.method(-3771390107997389443L, id);
            try {
                subscribeItems.invoke(actionHandler, itemsSubscription);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] selectionSubscription = ReflectionHelper.args(
                    ReflectionHelper.field(-3873552249351937004L, id).get(null), (Consumer<ActionEventSource>) source -> {
                try {
                    long selectKey = 128119388691159L;
                    Object[] selectArgs = ReflectionHelper.args(source, selectKey ^ 0x3e6485faa4aeL);
                    Method select = ReflectionHelper.method(-2808598794144863812L, selectKey);
                    try {
                        select.invoke(this, selectArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, subscribeKey);
            Method subscribeSelection = ReflectionHelper.method(-3771390107997389443L, id);
            try {
                subscribeSelection.invoke(actionHandler, selectionSubscription);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] binderSubscription = ReflectionHelper.args(
                    ReflectionHelper.field(-3873622756001223644L, id).get(null), (Consumer<Binder>) binder -> {
                try {
                    long layoutKey = 7492068685089L;
                    Object[] layoutArgs = ReflectionHelper.args(layoutKey ^ 0x6d5fae843009L, binder);
                    Method relayout = ReflectionHelper.method(-5263764739194495705L, layoutKey);
                    try {
                        relayout.invoke(this, layoutArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, subscribeKey);
            Method subscribeBinder = ReflectionHelper.method(-3771390107997389443L, id);
            try {
                subscribeBinder.invoke(actionHandler, binderSubscription);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    void onLayoutChanged(short i, int i1, short i2) {
    }

    @Override
    public void removeNotify() {
        try {
            Disposer.dispose((Disposable) ReflectionHelper.field(1604073134262550141L, 43174046864787L).get(this));
            super.removeNotify();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void forwardAction(long action) {
        try {
            long forwardKey = action ^ 0x34c1146b4236L;
            ActionHandler handler = (ActionHandler) ReflectionHelper.field(160600630683905102L, action).get(this);
            Object[] forwardArgs = ReflectionHelper.args(forwardKey);
            Method forward = ReflectionHelper.method(231870858926821526L, action);
            try {
                forward.invoke(handler, forwardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void updateItems(@NotNull short keyHigh, int keyMiddle, short keyLow, @NotNull List items) {
        try {
            long id = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long id1 = id ^ 0x44ce6c2c4ff3L;
            long id2 = id ^ 0x36c0c63fe51dL;
            int[] result = DetailsPanel.flags();
            Object previous = items;
            if (result != null) {
                if (items == null) {
                    Object[] reportArgs = ReflectionHelper.args(3);
                    Method reportNull = ReflectionHelper.method(-577100690216016207L, id);
                    try {
                        reportNull.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                ActionHandler handler = (ActionHandler) ReflectionHelper.field(-652477332985423739L, id).get(this);
                Object[] currentArgs = ReflectionHelper.args(id1,
                        ReflectionHelper.field(-642254149921842884L, id).get(null));
                Method current = ReflectionHelper.method(-683191071252398118L, id);
                try {
                    previous = current.invoke(handler, currentArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ActionEventSource selectedItem = (ActionEventSource) previous;
            ((DefaultListModel) ReflectionHelper.field(-577296777144264496L, id).get(this)).clear();
            ((DefaultListModel) ReflectionHelper.field(-577296777144264496L, id).get(this)).addAll(items);
            Object itemList = ReflectionHelper.field(-577195219443472954L, id).get(this);
            Object[] refreshArgs = ReflectionHelper.args(id2);
            Method refresh = ReflectionHelper.method(-577059500897912702L, id);
            try {
                refresh.invoke(itemList, refreshArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean selected;
            if (keyMiddle <= 0) {
                selected = (Boolean) (Object) selectedItem;
            } else {
                boolean checkEmpty = true;
                selected = false;
                if (selectedItem != null) {
                    Object[] containsArgs = ReflectionHelper.args(selectedItem);
                    Method contains = ReflectionHelper.method(-723898747723800127L, id);
                    try {
                        selected = (Boolean) contains.invoke(items, containsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (result == null) {
                        checkEmpty = false;
                    } else if (selected) {
                        ((LicenseList) ReflectionHelper.field(-577195219443472954L, id).get(this))
                                .setSelectedValue(selectedItem, true);
                        return;
                    }
                }
                if (checkEmpty) {
                    Object[] noArgs = ReflectionHelper.emptyArgs();
                    Method emptyCheck = ReflectionHelper.method(-753900849412192220L, id);
                    try {
                        selected = (Boolean) emptyCheck.invoke(items, noArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            if (!selected) {
                ((LicenseList) ReflectionHelper.field(-577195219443472954L, id).get(this)).setSelectedIndex(0);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void selectItem(@Nullable ActionEventSource item, long id) {
        try {
            Object target = item;
            if (id >= 0L) {
                if (target == null) {
                    return;
                }
                target = ReflectionHelper.field(9054780466546028434L, id).get(this);
            }
            ((LicenseList) target).setSelectedValue(item, true);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void rebuildLayout(@Nullable long id, @Nullable Binder binder) {
        try {
            long detailsKey = id ^ 0x678ac472662fL;
            int detailsHigh = (int) (detailsKey >>> 48);
            int detailsMiddle = (int) (detailsKey << 16 >>> 32);
            int detailsLow = (int) (detailsKey << 48 >>> 48);
            int[] result = DetailsPanel.flags();
            ((JPanel) ReflectionHelper.field(-8720846688825813852L, id).get(this)).removeAll();
            GroupLayout layout = new GroupLayout((JPanel) ReflectionHelper.field(-8720846688825813852L, id).get(this));
            ((JPanel) ReflectionHelper.field(-8720846688825813852L, id).get(this)).setLayout(layout);
            GroupLayout.SequentialGroup hor = layout.createSequentialGroup();
            GroupLayout.SequentialGroup ver = layout.createSequentialGroup();
            layout.setHorizontalGroup(hor);
            layout.setVerticalGroup(ver);
            hor.addGap(JBUI.scale(20));
            ver.addGap(JBUI.scale(20));
            if (result == null) {
                return;
            }
            Object repaintTarget = binder;
            if (id > 0L) {
                if (binder != null) {
                    Object[] detailsArgs = ReflectionHelper.args((short) detailsHigh, binder,
                            ReflectionHelper.field(-8720520940124546191L, id).get(this),
                            ReflectionHelper.field(-8720766787863515450L, id).get(this), detailsMiddle,
                            (short) detailsLow);
                    Method createDetails = ReflectionHelper.method(-8757844651361155901L, id);
                    DetailsPanel details;
                    try {
                        details = (DetailsPanel) createDetails.invoke(null, detailsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    hor.addComponent(details);
                    ver.addComponent(details);
                }
                ver.addGap(JBUI.scale(8));
                ((JPanel) ReflectionHelper.field(-8720846688825813852L, id).get(this)).revalidate();
                repaintTarget = ReflectionHelper.field(-8720846688825813852L, id).get(this);
            }
            ((JPanel) repaintTarget).repaint();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Throws for a null argument at the given parameter index
    private static void failWithMessage(int i) {
        long id9 = 49937786149376L;
        int[] result = DetailsPanel.flags();
        String message = decode(201454590 - (char) -21307, -201454590 - -(char) -12968, (int) id9);
        Object[] parameters = new Object[3];
        if (result != null) {
            switch (i) {
                case 1:
                    parameters[0] = decode(201454590 - (char) -21309, 201454590 - (char) -12186, (int) id9);
                    break;
                case 2:
                    parameters[0] = decode(201454590 - (char) -21310, 201454590 - (char) -16037, (int) id9);
                    break;
                case 3:
                    parameters[0] = decode(201454590 - (char) -21311, 201454590 - (char) -31360, (int) id9);
                    break;
                default:
                    parameters[0] = decode(201454590 - (char) -21308, -201454590 - -(char) -24040, (int) id9);
                    break;
            }
        }
        parameters[1] = decode(201454590 - (char) -21312, -201454590 - -(char) -26470, (int) id9);
        if (result != null) {
            if (i == 3) {
                parameters[2] = decode(201454590 - (char) -21298, -201454590 - -(char) -21314, (int) id9);
            } else {
                parameters[2] = decode(201454590 - (char) -21313, -201454590 - -(char) -9272, (int) id9);
            }
        }
        message = String.format(message, parameters);
        throw new IllegalArgumentException(message);
    }

    private static String decode(int p1, int p2, int p3) {
        int index = (p1 ^ p3 ^ 0x5d38) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 213; break;
                case 1: shift = 114; break;
                case 2: shift = 236; break;
                case 3: shift = 172; break;
                case 4: shift = 146; break;
                case 5: shift = 101; break;
                case 6: shift = 125; break;
                case 7: shift = 181; break;
                case 8: shift = 29; break;
                case 9: shift = 221; break;
                case 10: shift = 174; break;
                case 11: shift = 23; break;
                case 12: shift = 75; break;
                case 13: shift = 36; break;
                case 14: shift = 245; break;
                case 15: shift = 214; break;
                case 16: shift = 40; break;
                case 17: shift = 72; break;
                case 18: shift = 60; break;
                case 19: shift = 59; break;
                case 20: shift = 165; break;
                case 21: shift = 152; break;
                case 22: shift = 14; break;
                case 23: shift = 91; break;
                case 24: shift = 230; break;
                case 25: shift = 171; break;
                case 26: shift = 24; break;
                case 27: shift = 19; break;
                case 28: shift = 18; break;
                case 29: shift = 93; break;
                case 30: shift = 81; break;
                case 31: shift = 0; break;
                case 32: shift = 212; break;
                case 33: shift = 31; break;
                case 34: shift = 103; break;
                case 35: shift = 64; break;
                case 36: shift = 111; break;
                case 37: shift = 191; break;
                case 38: shift = 82; break;
                case 39: shift = 224; break;
                case 40: shift = 48; break;
                case 41: shift = 133; break;
                case 42: shift = 239; break;
                case 43: shift = 232; break;
                case 44: shift = 227; break;
                case 45: shift = 140; break;
                case 46: shift = 203; break;
                case 47: shift = 218; break;
                case 48: shift = 120; break;
                case 49: shift = 237; break;
                case 50: shift = 76; break;
                case 51: shift = 41; break;
                case 52: shift = 119; break;
                case 53: shift = 238; break;
                case 54: shift = 167; break;
                case 55: shift = 61; break;
                case 56: shift = 144; break;
                case 57: shift = 166; break;
                case 58: shift = 110; break;
                case 59: shift = 231; break;
                case 60: shift = 20; break;
                case 61: shift = 113; break;
                case 62: shift = 11; break;
                case 63: shift = 78; break;
                case 64: shift = 115; break;
                case 65: shift = 154; break;
                case 66: shift = 96; break;
                case 67: shift = 51; break;
                case 68: shift = 106; break;
                case 69: shift = 54; break;
                case 70: shift = 85; break;
                case 71: shift = 121; break;
                case 72: shift = 47; break;
                case 73: shift = 117; break;
                case 74: shift = 104; break;
                case 75: shift = 189; break;
                case 76: shift = 228; break;
                case 77: shift = 86; break;
                case 78: shift = 196; break;
                case 79: shift = 16; break;
                case 80: shift = 197; break;
                case 81: shift = 207; break;
                case 82: shift = 70; break;
                case 83: shift = 234; break;
                case 84: shift = 77; break;
                case 85: shift = 38; break;
                case 86: shift = 255; break;
                case 87: shift = 162; break;
                case 88: shift = 156; break;
                case 89: shift = 244; break;
                case 90: shift = 170; break;
                case 91: shift = 149; break;
                case 92: shift = 84; break;
                case 93: shift = 177; break;
                case 94: shift = 253; break;
                case 95: shift = 199; break;
                case 96: shift = 247; break;
                case 97: shift = 159; break;
                case 98: shift = 74; break;
                case 99: shift = 107; break;
                case 100: shift = 132; break;
                case 101: shift = 68; break;
                case 102: shift = 131; break;
                case 103: shift = 201; break;
                case 104: shift = 242; break;
                case 105: shift = 129; break;
                case 106: shift = 15; break;
                case 107: shift = 222; break;
                case 108: shift = 12; break;
                case 109: shift = 188; break;
                case 110: shift = 43; break;
                case 111: shift = 112; break;
                case 112: shift = 216; break;
                case 113: shift = 2; break;
                case 114: shift = 204; break;
                case 115: shift = 92; break;
                case 116: shift = 178; break;
                case 117: shift = 158; break;
                case 118: shift = 153; break;
                case 119: shift = 235; break;
                case 120: shift = 186; break;
                case 121: shift = 161; break;
                case 122: shift = 157; break;
                case 123: shift = 42; break;
                case 124: shift = 141; break;
                case 125: shift = 73; break;
                case 126: shift = 28; break;
                case 127: shift = 22; break;
                case 128: shift = 173; break;
                case 129: shift = 105; break;
                case 130: shift = 135; break;
                case 131: shift = 56; break;
                case 132: shift = 217; break;
                case 133: shift = 137; break;
                case 134: shift = 13; break;
                case 135: shift = 254; break;
                case 136: shift = 44; break;
                case 137: shift = 98; break;
                case 138: shift = 7; break;
                case 139: shift = 138; break;
                case 140: shift = 26; break;
                case 141: shift = 49; break;
                case 142: shift = 46; break;
                case 143: shift = 30; break;
                case 144: shift = 37; break;
                case 145: shift = 65; break;
                case 146: shift = 8; break;
                case 147: shift = 240; break;
                case 148: shift = 226; break;
                case 149: shift = 246; break;
                case 150: shift = 205; break;
                case 151: shift = 27; break;
                case 152: shift = 160; break;
                case 153: shift = 219; break;
                case 154: shift = 118; break;
                case 155: shift = 25; break;
                case 156: shift = 108; break;
                case 157: shift = 9; break;
                case 158: shift = 206; break;
                case 159: shift = 215; break;
                case 160: shift = 66; break;
                case 161: shift = 179; break;
                case 162: shift = 148; break;
                case 163: shift = 155; break;
                case 164: shift = 150; break;
                case 165: shift = 200; break;
                case 166: shift = 175; break;
                case 167: shift = 10; break;
                case 168: shift = 143; break;
                case 169: shift = 134; break;
                case 170: shift = 187; break;
                case 171: shift = 241; break;
                case 172: shift = 184; break;
                case 173: shift = 21; break;
                case 174: shift = 193; break;
                case 175: shift = 127; break;
                case 176: shift = 168; break;
                case 177: shift = 210; break;
                case 178: shift = 95; break;
                case 179: shift = 185; break;
                case 180: shift = 249; break;
                case 181: shift = 39; break;
                case 182: shift = 223; break;
                case 183: shift = 97; break;
                case 184: shift = 176; break;
                case 185: shift = 126; break;
                case 186: shift = 198; break;
                case 187: shift = 122; break;
                case 188: shift = 109; break;
                case 189: shift = 52; break;
                case 190: shift = 99; break;
                case 191: shift = 248; break;
                case 192: shift = 147; break;
                case 193: shift = 116; break;
                case 194: shift = 182; break;
                case 195: shift = 233; break;
                case 196: shift = 80; break;
                case 197: shift = 35; break;
                case 198: shift = 209; break;
                case 199: shift = 1; break;
                case 200: shift = 58; break;
                case 201: shift = 136; break;
                case 202: shift = 53; break;
                case 203: shift = 142; break;
                case 204: shift = 17; break;
                case 205: shift = 57; break;
                case 206: shift = 128; break;
                case 207: shift = 33; break;
                case 208: shift = 211; break;
                case 209: shift = 190; break;
                case 210: shift = 183; break;
                case 211: shift = 50; break;
                case 212: shift = 32; break;
                case 213: shift = 3; break;
                case 214: shift = 79; break;
                case 215: shift = 139; break;
                case 216: shift = 225; break;
                case 217: shift = 124; break;
                case 218: shift = 180; break;
                case 219: shift = 220; break;
                case 220: shift = 45; break;
                case 221: shift = 145; break;
                case 222: shift = 169; break;
                case 223: shift = 34; break;
                case 224: shift = 164; break;
                case 225: shift = 67; break;
                case 226: shift = 88; break;
                case 227: shift = 4; break;
                case 228: shift = 71; break;
                case 229: shift = 6; break;
                case 230: shift = 123; break;
                case 231: shift = 90; break;
                case 232: shift = 100; break;
                case 233: shift = 163; break;
                case 234: shift = 55; break;
                case 235: shift = 243; break;
                case 236: shift = 87; break;
                case 237: shift = 89; break;
                case 238: shift = 195; break;
                case 239: shift = 252; break;
                case 240: shift = 63; break;
                case 241: shift = 62; break;
                case 242: shift = 130; break;
                case 243: shift = 94; break;
                case 244: shift = 83; break;
                case 245: shift = 250; break;
                case 246: shift = 5; break;
                case 247: shift = 69; break;
                case 248: shift = 192; break;
                case 249: shift = 151; break;
                case 250: shift = 102; break;
                case 251: shift = 229; break;
                case 252: shift = 208; break;
                case 253: shift = 202; break;
                case 254: shift = 194; break;
                default: shift = 251; break;
            }
            int seed = p2 ^ p3;
            int k1 = (seed & 0xff) - shift;
            if (k1 < 0) {
                k1 += 256;
            }
            int j2 = ((seed & 0xffff) >>> 8) - shift;
            if (j2 < 0) {
                j2 += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ k1);
                    k1 = ((k1 >>> 3 | k1 << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ j2);
                    j2 = ((j2 >>> 3 | j2 << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
