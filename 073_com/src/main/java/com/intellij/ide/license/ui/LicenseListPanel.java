package com.intellij.ide.license.ui;

import com.intellij.ide.license.Session;
import com.intellij.ide.license.ui.DialogPage;
import com.intellij.ide.connection.Helper;
import com.intellij.ide.connection.SessionListener;
import com.intellij.ide.links.ActionItem;
import com.intellij.ide.links.DialogOwner;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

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

class LicenseListPanel extends BasePanel<DialogOwner> implements Navigable {

    @NotNull private final Helper settings;
    @NotNull private final DefaultListModel<Session> listModel = new DefaultListModel<>();
    @NotNull private final ItemList list;
    @NotNull private final JPanel panel;
    @NotNull private final Disposable disposable;
    private static final String[] encryptedStrings;
    private static final String[] decryptedStrings;

    // Unpacks the encoded string table used by decryptString.
    static {
        String[] strings = new String[9];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char partLength = '"';
        int position = -1;
        outer:
        while (true) {
            int mask = 74;
            position++;
            String part = data.substring(position, position + partLength);
            int phase = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int index = 0;
                do {
                    int salt;
                    switch (index % 7) {
                        case 0:
                            salt = 17;
                            break;
                        case 1:
                            salt = 73;
                            break;
                        case 2:
                            salt = 30;
                            break;
                        case 3:
                            salt = 37;
                            break;
                        case 4:
                            salt = 125;
                            break;
                        case 5:
                            salt = 5;
                            break;
                        default:
                            salt = 63;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (mask ^ salt));
                    index++;
                } while (index < chars.length);
                String decoded = new String(chars).intern();
                switch (phase) {
                    case 0:
                        strings[count++] = decoded;
                        if ((position += partLength) < dataLength) {
                            partLength = data.charAt(position);
                            break;
                        }
                        encryptedStrings = strings;
                        decryptedStrings = new String[9];
                        break outer;
                    default:
                        strings[count++] = decoded;
                        if ((position += partLength) < dataLength) {
                            partLength = data.charAt(position);
                            continue outer;
                        }
                        data = "";
                        dataLength = ""
                                .length();
                        partLength = '\u0006';
                        position = -1;
                        break;
                }
                mask = 101;
                position++;
                part = data.substring(position, position + partLength);
                phase = 0;
            }
        }
    }

    LicenseListPanel(int keyHigh, @NotNull DialogOwner owner, @NotNull SessionListener connectionListener, byte keyMid,
            int keyLow, @NotNull Helper settings) throws IllegalAccessException {
        // the three key parts are packed into one long key
        super(((long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40) ^ 0x7df5f63e474aL,
                (DialogPage) ReflectionBridge.field(7334353065174919110L,
                        (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40).get(null),
                owner);
        long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
        long panelKey = key ^ 0x2644f2845406L;
        long listKey = key ^ 0x568af7be91cdL;
        long listSetupKey = key ^ 0x32466f0317c8L;
        long nameKey = key ^ 0x53d8c58d6addL;
        int nameKeyHigh = (int) (nameKey >>> 32);
        int nameKeyMid = (int) (nameKey << 32 >>> 56);
        int nameKeyLow = (int) (nameKey << 40 >>> 40);
        long scrollKey = key ^ 0x173564c588e9L;
        long listenerKey = key ^ 0x150bd2babeL;
        int listenerKeyHigh = (int) (listenerKey >>> 32);
        int listenerKeyMid = (int) (listenerKey << 32 >>> 56);
        int listenerKeyLow = (int) (listenerKey << 40 >>> 40);
        try {
            Object[] panelArgs = ReflectionBridge.args(panelKey);
            Method createPanel = ReflectionBridge.method(7337820324269614968L, key);
            JBPanel detailsPanel;
            try {
                detailsPanel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.panel = detailsPanel;
            disposable = Disposer.newDisposable();
            this.settings = settings;

            this.list = new ItemList(listModel, listKey, connectionListener);
            Object[] setupArgs = ReflectionBridge.args(listSetupKey, list);
            Method setupList = ReflectionBridge.method(7337750674546440919L, key);
            try {
                setupList.invoke(null, setupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            list.setExpandableItemsEnabled(true);
            AccessibleContext accessibleContext = list.getAccessibleContext();
            Object[] nameArgs = ReflectionBridge.args(nameKeyHigh, (byte) nameKeyMid, nameKeyLow,
                    decryptString(-106428840 - -6030, 106428840 - 17088, (int) key), new Object[0]);
            Method message = ReflectionBridge.method(7362023867963448116L, key);
            String accessibleName;
            try {
                accessibleName = (String) message.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            accessibleContext.setAccessibleName(accessibleName);

            Object[] scrollArgs = ReflectionBridge.args(list, scrollKey);
            Method createScrollPane = ReflectionBridge.method(7328535884690079875L, key);
            JScrollPane scrollPane;
            try {
                scrollPane = (JScrollPane) createScrollPane.invoke(null, scrollArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

            scrollPane.setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1), JBUI.Borders.emptyTop(4)));

            panel.setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0), JBUI.Borders.emptyRight(20)));

            GroupLayout layout = new GroupLayout(this);
            setLayout(layout);

            GroupLayout.SequentialGroup horizontalLayout = layout.createSequentialGroup();
            GroupLayout.ParallelGroup verticalLayout = layout.createParallelGroup(GroupLayout.Alignment.LEADING);

            layout.setHorizontalGroup(horizontalLayout);
            layout.setVerticalGroup(verticalLayout);

            horizontalLayout.addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
            horizontalLayout.addComponent(panel);

            verticalLayout.addComponent(scrollPane);
            verticalLayout.addComponent(panel);

            list.getSelectionModel().addListSelectionListener(event -> {
                try {
                    long lambdaKey = 57718674740364L;
                    long focusKey = lambdaKey ^ 0x5976e7c5f833L;
                    Object[] focusArgs = ReflectionBridge.args((int) (focusKey >>> 32),
                            ReflectionBridge.field(-2903551049866736337L, lambdaKey).get(null),
                            (Session) list.getSelectedValue(), (byte) (int) (focusKey << 32 >>> 56),
                            (int) (focusKey << 40 >>> 40));
                    Method notifySelection = ReflectionBridge.method(-2962056311988413025L, lambdaKey);
                    try {
                        notifySelection.invoke(owner, focusArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });

            Object[] itemsArgs = ReflectionBridge.args(listenerKeyHigh, (byte) listenerKeyMid,
                    ReflectionBridge.field(7238976605188692713L, key).get(null), (Consumer<List<Session>>) items -> {
                try {
                    long lambdaKey = 12035131279578L;
                    long updateKey = lambdaKey ^ 0x53f1c983b150L;
                    List<Session> current = items;
                    if (current == null) {
                        Object[] noArgs = ReflectionBridge.emptyArgs();
                        Method emptyList = ReflectionBridge.method(-8553752987993016671L, lambdaKey);
                        try {
                            current = (List<Session>) emptyList.invoke(null, noArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    updateItems(updateKey, current);
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }, listenerKeyLow);
            Method subscribeItems = ReflectionBridge.method(7289112685365908265L, key);
            try {
                subscribeItems.invoke(owner, itemsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] selectionArgs = ReflectionBridge.args(listenerKeyHigh, (byte) listenerKeyMid,
                    ReflectionBridge.field(7239418055217495788L, key).get(null),
                    (Consumer<Session>) sessionItem -> {
                long lambdaKey = 25543996458942L;
                selectItem(sessionItem, lambdaKey ^ 0x693e32edc195L);
            }, listenerKeyLow);
            Method subscribeSelection = ReflectionBridge.method(7289112685365908265L, key);
            try {
                subscribeSelection.invoke(owner, selectionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] actionArgs = ReflectionBridge.args(listenerKeyHigh, (byte) listenerKeyMid,
                    ReflectionBridge.field(7239370145422522758L, key).get(null),
                    (Consumer<ActionItem>) item -> {
                long lambdaKey = 27558777892164L;
                rebuildLayout(lambdaKey ^ 0x18264170f337L, item);
            }, listenerKeyLow);
            Method subscribeAction = ReflectionBridge.method(7289112685365908265L, key);
            try {
                subscribeAction.invoke(owner, actionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void removeNotify() {
        Disposer.dispose(disposable);

        super.removeNotify();
    }

    @Override
    void handleEvent(int keyHigh, byte keyMid, int keyLow) {
    }

    @Override
    public void onRefresh(int keyHigh, byte keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            long refreshKey = key ^ 0x71c63745bf14L;
            DialogOwner dialogOwner = (DialogOwner) ReflectionBridge.field(6858195264715469871L, key).get(this);
            Object[] refreshArgs = ReflectionBridge.args(refreshKey);
            Method refresh = ReflectionBridge.method(6781196804361046124L, key);
            try {
                refresh.invoke(dialogOwner, refreshArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private void updateItems(long key, @NotNull List<Session> items) {
        try {
            long selectionKey = key ^ 0x6dfa41fe5211L;
            long refreshKey = key ^ 0x5fac5387a0caL;
            int refreshKeyHigh = (int) (refreshKey >>> 32);
            int refreshKeyMid = (int) (refreshKey << 32 >>> 56);
            int refreshKeyLow = (int) (refreshKey << 40 >>> 40);

            DialogOwner dialogOwner = (DialogOwner) ReflectionBridge.field(4256491431306711056L, key).get(this);
            Object[] selectionArgs = ReflectionBridge.args(selectionKey,
                    ReflectionBridge.field(4229705548928114729L, key).get(null));
            Method getSelection = ReflectionBridge.method(4318629618115423640L, key);
            Object selection;
            try {
                selection = getSelection.invoke(dialogOwner, selectionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Session sessionItem = (Session) selection;

            listModel.clear();
            listModel.addAll(items);
            Object[] refreshArgs = ReflectionBridge.args(refreshKeyHigh, (byte) refreshKeyMid, refreshKeyLow);
            Method refresh = ReflectionBridge.method(4189565292599735568L, key);
            try {
                refresh.invoke(list, refreshArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            boolean result;
            if (sessionItem != null) {
                Object[] lookupArgs = ReflectionBridge.args(sessionItem);
                Method lookup = ReflectionBridge.method(4287706058774560113L, key);
                try {
                    result = (Boolean) lookup.invoke(items, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (result) {
                    list.setSelectedValue(sessionItem, true);
                    return;
                }
            }

            Object[] noArgs = ReflectionBridge.emptyArgs();
            Method check = ReflectionBridge.method(4041675337401283493L, key);
            try {
                result = (Boolean) check.invoke(items, noArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (!result) {
                list.setSelectedIndex(0);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private void selectItem(@Nullable Session item, long key) {
        if (item == null) {
            return;
        }
        list.setSelectedValue(item, true);
    }

    private void rebuildLayout(long key, @Nullable ActionItem item) {
        try {
            long factoryKey = key ^ 0x2b2ffc53f668L;
            panel.removeAll();

            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);

            GroupLayout.SequentialGroup horizontalLayout = layout.createSequentialGroup();
            GroupLayout.SequentialGroup verticalLayout = layout.createSequentialGroup();

            layout.setHorizontalGroup(horizontalLayout);
            layout.setVerticalGroup(verticalLayout);

            horizontalLayout.addGap(JBUI.scale(20));
            verticalLayout.addGap(JBUI.scale(20));

            if (item != null) {
                Object[] factoryArgs = ReflectionBridge.args(item, factoryKey,
                        ReflectionBridge.field(6763363173628403065L, key).get(this),
                        ReflectionBridge.field(6763292757713294035L, key).get(this));
                Method create = ReflectionBridge.method(6710744341181433496L, key);
                ItemRegistry itemRegistry;
                try {
                    itemRegistry = (ItemRegistry) create.invoke(null, factoryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                horizontalLayout.addComponent(itemRegistry);
                verticalLayout.addComponent(itemRegistry);
            }

            verticalLayout.addGap(JBUI.scale(8));

            panel.revalidate();
            panel.repaint();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Decodes the string in the slot selected by the arguments and caches it.
    private static String decryptString(int id, int seed, int key) {
        int index = (id ^ key ^ 0x7aa9) & 0xffff;
        if (decryptedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int offset;
            switch (chars[0] & 0xff) {
                case 0: offset = 176; break;
                case 1: offset = 220; break;
                case 2: offset = 241; break;
                case 3: offset = 80; break;
                case 4: offset = 69; break;
                case 5: offset = 202; break;
                case 6: offset = 92; break;
                case 7: offset = 161; break;
                case 8: offset = 201; break;
                case 9: offset = 237; break;
                case 10: offset = 67; break;
                case 11: offset = 211; break;
                case 12: offset = 151; break;
                case 13: offset = 50; break;
                case 14: offset = 93; break;
                case 15: offset = 73; break;
                case 16: offset = 199; break;
                case 17: offset = 102; break;
                case 18: offset = 84; break;
                case 19: offset = 117; break;
                case 20: offset = 2; break;
                case 21: offset = 10; break;
                case 22: offset = 209; break;
                case 23: offset = 179; break;
                case 24: offset = 210; break;
                case 25: offset = 244; break;
                case 26: offset = 251; break;
                case 27: offset = 120; break;
                case 28: offset = 28; break;
                case 29: offset = 41; break;
                case 30: offset = 33; break;
                case 31: offset = 66; break;
                case 32: offset = 68; break;
                case 33: offset = 185; break;
                case 34: offset = 189; break;
                case 35: offset = 213; break;
                case 36: offset = 125; break;
                case 37: offset = 54; break;
                case 38: offset = 169; break;
                case 39: offset = 112; break;
                case 40: offset = 191; break;
                case 41: offset = 243; break;
                case 42: offset = 204; break;
                case 43: offset = 187; break;
                case 44: offset = 23; break;
                case 45: offset = 218; break;
                case 46: offset = 143; break;
                case 47: offset = 104; break;
                case 48: offset = 146; break;
                case 49: offset = 5; break;
                case 50: offset = 233; break;
                case 51: offset = 118; break;
                case 52: offset = 171; break;
                case 53: offset = 4; break;
                case 54: offset = 238; break;
                case 55: offset = 168; break;
                case 56: offset = 224; break;
                case 57: offset = 222; break;
                case 58: offset = 103; break;
                case 59: offset = 106; break;
                case 60: offset = 0; break;
                case 61: offset = 188; break;
                case 62: offset = 17; break;
                case 63: offset = 138; break;
                case 64: offset = 230; break;
                case 65: offset = 158; break;
                case 66: offset = 223; break;
                case 67: offset = 196; break;
                case 68: offset = 109; break;
                case 69: offset = 63; break;
                case 70: offset = 247; break;
                case 71: offset = 57; break;
                case 72: offset = 91; break;
                case 73: offset = 64; break;
                case 74: offset = 32; break;
                case 75: offset = 145; break;
                case 76: offset = 203; break;
                case 77: offset = 252; break;
                case 78: offset = 157; break;
                case 79: offset = 113; break;
                case 80: offset = 55; break;
                case 81: offset = 110; break;
                case 82: offset = 156; break;
                case 83: offset = 46; break;
                case 84: offset = 153; break;
                case 85: offset = 136; break;
                case 86: offset = 255; break;
                case 87: offset = 129; break;
                case 88: offset = 9; break;
                case 89: offset = 62; break;
                case 90: offset = 115; break;
                case 91: offset = 207; break;
                case 92: offset = 148; break;
                case 93: offset = 178; break;
                case 94: offset = 7; break;
                case 95: offset = 79; break;
                case 96: offset = 123; break;
                case 97: offset = 232; break;
                case 98: offset = 19; break;
                case 99: offset = 48; break;
                case 100: offset = 100; break;
                case 101: offset = 86; break;
                case 102: offset = 99; break;
                case 103: offset = 108; break;
                case 104: offset = 121; break;
                case 105: offset = 164; break;
                case 106: offset = 166; break;
                case 107: offset = 126; break;
                case 108: offset = 133; break;
                case 109: offset = 59; break;
                case 110: offset = 249; break;
                case 111: offset = 105; break;
                case 112: offset = 58; break;
                case 113: offset = 182; break;
                case 114: offset = 206; break;
                case 115: offset = 56; break;
                case 116: offset = 239; break;
                case 117: offset = 116; break;
                case 118: offset = 130; break;
                case 119: offset = 87; break;
                case 120: offset = 137; break;
                case 121: offset = 200; break;
                case 122: offset = 245; break;
                case 123: offset = 167; break;
                case 124: offset = 183; break;
                case 125: offset = 101; break;
                case 126: offset = 78; break;
                case 127: offset = 27; break;
                case 128: offset = 250; break;
                case 129: offset = 127; break;
                case 130: offset = 155; break;
                case 131: offset = 195; break;
                case 132: offset = 83; break;
                case 133: offset = 198; break;
                case 134: offset = 248; break;
                case 135: offset = 97; break;
                case 136: offset = 242; break;
                case 137: offset = 197; break;
                case 138: offset = 98; break;
                case 139: offset = 150; break;
                case 140: offset = 82; break;
                case 141: offset = 214; break;
                case 142: offset = 173; break;
                case 143: offset = 154; break;
                case 144: offset = 3; break;
                case 145: offset = 205; break;
                case 146: offset = 229; break;
                case 147: offset = 71; break;
                case 148: offset = 94; break;
                case 149: offset = 6; break;
                case 150: offset = 25; break;
                case 151: offset = 40; break;
                case 152: offset = 162; break;
                case 153: offset = 208; break;
                case 154: offset = 122; break;
                case 155: offset = 216; break;
                case 156: offset = 184; break;
                case 157: offset = 192; break;
                case 158: offset = 215; break;
                case 159: offset = 15; break;
                case 160: offset = 95; break;
                case 161: offset = 253; break;
                case 162: offset = 217; break;
                case 163: offset = 37; break;
                case 164: offset = 60; break;
                case 165: offset = 180; break;
                case 166: offset = 246; break;
                case 167: offset = 240; break;
                case 168: offset = 131; break;
                case 169: offset = 75; break;
                case 170: offset = 114; break;
                case 171: offset = 11; break;
                case 172: offset = 77; break;
                case 173: offset = 177; break;
                case 174: offset = 190; break;
                case 175: offset = 76; break;
                case 176: offset = 219; break;
                case 177: offset = 26; break;
                case 178: offset = 234; break;
                case 179: offset = 16; break;
                case 180: offset = 85; break;
                case 181: offset = 43; break;
                case 182: offset = 47; break;
                case 183: offset = 170; break;
                case 184: offset = 227; break;
                case 185: offset = 81; break;
                case 186: offset = 24; break;
                case 187: offset = 165; break;
                case 188: offset = 61; break;
                case 189: offset = 22; break;
                case 190: offset = 174; break;
                case 191: offset = 144; break;
                case 192: offset = 14; break;
                case 193: offset = 139; break;
                case 194: offset = 70; break;
                case 195: offset = 159; break;
                case 196: offset = 226; break;
                case 197: offset = 72; break;
                case 198: offset = 42; break;
                case 199: offset = 52; break;
                case 200: offset = 132; break;
                case 201: offset = 142; break;
                case 202: offset = 49; break;
                case 203: offset = 111; break;
                case 204: offset = 53; break;
                case 205: offset = 65; break;
                case 206: offset = 141; break;
                case 207: offset = 12; break;
                case 208: offset = 51; break;
                case 209: offset = 39; break;
                case 210: offset = 124; break;
                case 211: offset = 89; break;
                case 212: offset = 254; break;
                case 213: offset = 44; break;
                case 214: offset = 36; break;
                case 215: offset = 160; break;
                case 216: offset = 194; break;
                case 217: offset = 236; break;
                case 218: offset = 21; break;
                case 219: offset = 235; break;
                case 220: offset = 29; break;
                case 221: offset = 135; break;
                case 222: offset = 1; break;
                case 223: offset = 13; break;
                case 224: offset = 74; break;
                case 225: offset = 140; break;
                case 226: offset = 20; break;
                case 227: offset = 163; break;
                case 228: offset = 193; break;
                case 229: offset = 45; break;
                case 230: offset = 31; break;
                case 231: offset = 119; break;
                case 232: offset = 35; break;
                case 233: offset = 38; break;
                case 234: offset = 175; break;
                case 235: offset = 225; break;
                case 236: offset = 186; break;
                case 237: offset = 128; break;
                case 238: offset = 30; break;
                case 239: offset = 149; break;
                case 240: offset = 107; break;
                case 241: offset = 212; break;
                case 242: offset = 181; break;
                case 243: offset = 172; break;
                case 244: offset = 96; break;
                case 245: offset = 90; break;
                case 246: offset = 18; break;
                case 247: offset = 88; break;
                case 248: offset = 221; break;
                case 249: offset = 34; break;
                case 250: offset = 134; break;
                case 251: offset = 228; break;
                case 252: offset = 231; break;
                case 253: offset = 152; break;
                case 254: offset = 147; break;
                default: offset = 8; break;
            }
            int mixed;
            int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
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
            decryptedStrings[index] = new String(chars).intern();
        }
        return decryptedStrings[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
