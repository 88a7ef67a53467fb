package com.intellij.ide.settings.ui;

import com.intellij.ide.license.ClientId;
import com.intellij.ide.proxy.ActionHost;
import com.intellij.ide.proxy.Callback;
import com.intellij.ide.proxy.DialogCallbacks;
import com.intellij.ide.session.ActionHandler;
import com.intellij.ide.session.RemoteActions;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.CallHelper;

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

// Fields and methods are reached reflectively through CallHelper by id and key.
class LicenseListPanel extends BasePanel<RemoteActions> implements Refreshable {
    @NotNull
    private final ItemList licenseList;
    @NotNull
    private final JPanel contentPanel;
    @NotNull
    private final Disposable disposable;
    @NotNull
    private final DefaultListModel<ClientId> listModel = new DefaultListModel<>();
    @NotNull
    private final DialogCallbacks licenseData;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the encoded string table read by decodeString.
    static {
        String[] strings = new String[9];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '"';
        int offset = -1;
        chunks: while (true) {
            int mask = 59;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int checkBounds;
                if (charCount <= 1) {
                    checkBounds = 0;
                } else {
                    checkBounds = 1;
                }
                while (true) {
                    if (checkBounds != 0) {
                        if (charCount <= index) {
                            String value = new String(chars).intern();
                            switch (currentStage) {
                                case 0:
                                    strings[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    encodedStrings = strings;
                                    decodedStrings = new String[9];
                                    break chunks;
                                default:
                                    strings[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue chunks;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0006';
                                    offset = -1;
                                    break;
                            }
                            mask = 101;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkBounds = 0;
                        continue;
                    }
                    int xorMask = mask;
                    char[] target = chars;
                    int position = index;
                    while (true) {
                        char current = target[position];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 120;
                                break;
                            case 1:
                                salt = 118;
                                break;
                            case 2:
                                salt = 67;
                                break;
                            case 3:
                                salt = 48;
                                break;
                            case 4:
                                salt = 17;
                                break;
                            case 5:
                                salt = 12;
                                break;
                            default:
                                salt = 26;
                                break;
                        }
                        target[position] = (char) (current ^ (xorMask ^ salt));
                        index++;
                        if (mask != 0) {
                            checkBounds = 1;
                            break;
                        }
                        xorMask = mask;
                        target = chars;
                        position = mask;
                    }
                }
            }
        }
    }

    LicenseListPanel(@NotNull RemoteActions licenseData, @NotNull Callback activeCode, @NotNull long key,
            @NotNull DialogCallbacks rebuildActions) throws IllegalAccessException {
        super((ActionHost) CallHelper.field(1404976521496165454L, key).get(null), licenseData, key ^ 0x66e22b289c8dL);
        long panelKey = key ^ 0x3acb1581165L;
        long listKey = key ^ 0x607b04f0d277L;
        int listKeyHigh = (int) (listKey >>> 32);
        int listKeyMid = (int) (listKey << 32 >>> 48);
        int listKeyLow = (int) (listKey << 48 >>> 48);
        long installKey = key ^ 0x4341ed27f586L;
        long messageKey = key ^ 0x7c88188d0c8eL;
        long scrollKey = key ^ 0x775c353545c5L;
        int scrollKeyHigh = (int) (scrollKey >>> 32);
        int scrollKeyMid = (int) (scrollKey << 32 >>> 48);
        int scrollKeyLow = (int) (scrollKey << 48 >>> 48);
        long listenerKey = key ^ 0x46bfefc04fdcL;
        try {
            Object[] panelArgs = CallHelper.args(panelKey);
            Method createPanel = CallHelper.method(1399841367403715084L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.contentPanel = panel;
            this.disposable = Disposer.newDisposable();
            this.licenseData = rebuildActions;
            this.licenseList = new ItemList(listKeyHigh,
                    (DefaultListModel) CallHelper.field(1322607552807321956L, key).get(this),
                    (short) listKeyMid, activeCode, listKeyLow);
            Object[] installArgs = CallHelper.args(CallHelper.field(1322545210173522598L, key).get(this), installKey);
            Method install = CallHelper.method(1399294195837723475L, key);
            try {
                install.invoke(null, installArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((ItemList) CallHelper.field(1322545210173522598L, key).get(this)).setSelectionMode(0);
            ((ItemList) CallHelper.field(1322545210173522598L, key).get(this)).setExpandableItemsEnabled(true);
            AccessibleContext accessibleContext = ((ItemList) CallHelper.field(1322545210173522598L, key)
                    .get(this)).getAccessibleContext();
            Object[] messageArgs = CallHelper.args(decodeString(396486750 - (char) -30945,
                    -396486750 - -(char) -15585, (int) key), messageKey, new Object[0]);
            Method message = CallHelper.method(1194330889344057098L, key);
            String accessibleName;
            try {
                accessibleName = (String) message.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            accessibleContext.setAccessibleName(accessibleName);
            Object[] scrollArgs = CallHelper.args(CallHelper.field(1322545210173522598L, key).get(this),
                    scrollKeyHigh, (short) scrollKeyMid, scrollKeyLow);
            Method createScrollPane = CallHelper.method(1372526130807880857L, key);
            JScrollPane scrollPane;
            try {
                scrollPane = (JScrollPane) createScrollPane.invoke(null, scrollArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            scrollPane.setHorizontalScrollBarPolicy(31);
            scrollPane.setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(
                    JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1), JBUI.Borders.emptyTop(4)));
            ((JPanel) CallHelper.field(1322302788730932942L, key).get(this))
                    .setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(
                            JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0),
                            JBUI.Borders.emptyRight(20)));
            GroupLayout layout = new GroupLayout(this);
            setLayout(layout);
            GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
            GroupLayout.ParallelGroup vertical = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            horizontal.addComponent(scrollPane, -2, -2, -2)
                    .addComponent((JPanel) CallHelper.field(1322302788730932942L, key).get(this));
            vertical.addComponent(scrollPane)
                    .addComponent((JPanel) CallHelper.field(1322302788730932942L, key).get(this));
            // Pushes the list selection back to the remote actions.
            ((ItemList) CallHelper.field(1322545210173522598L, key).get(this)).getSelectionModel()
                    .addListSelectionListener(event -> {
                        try {
                            long callKey = 135848325433010L;
                            Object[] changeArgs = CallHelper.args(
                                    CallHelper.field(5011024780003288548L, callKey).get(null),
                                    (ClientId) ((ItemList) CallHelper.field(4980876730966660579L, callKey)
                                            .get(this)).getSelectedValue(),
                                    callKey ^ 0x17e8b0912f80L);
                            Method change = CallHelper.method(4961485487990630361L, callKey);
                            try {
                                change.invoke(licenseData, changeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    });
            Object[] itemsSubscription = CallHelper.args(listenerKey,
                    CallHelper.field(1355082987589216229L, key).get(null), (Consumer<List>) items -> {
                        try {
                            long callKey = 67202095375456L;
                            long argsKey = callKey ^ 0x27a25b46a212L;
                            int argsKeyHigh = (int) (argsKey >>> 32);
                            int argsKeyMid = (int) (argsKey << 32 >>> 48);
                            int argsKeyLow = (int) (argsKey << 48 >>> 48);
                            boolean checks = ActionButton.checksEnabled();
                            List resolvedItems = items;
                            if (checks && resolvedItems == null) {
                                Object[] fallbackArgs = CallHelper.emptyArgs();
                                Method fallback = CallHelper.method(-1877657105798321864L, callKey);
                                try {
                                    resolvedItems = (List) fallback.invoke(null, fallbackArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            Object[] updateArgs = CallHelper.args(argsKeyHigh, (short) argsKeyMid, resolvedItems,
                                    argsKeyLow);
                            Method update = CallHelper.method(-1743202331320711024L, callKey);
                            try {
                                update.invoke(this, updateArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    });
            Method subscribeItems = CallHelper.method(1409626945278773766L, key);
            try {
                subscribeItems.invoke(licenseData, itemsSubscription);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] selectionSubscription = CallHelper.args(listenerKey,
                    CallHelper.field(1355446458321072801L, key).get(null),
                    (Consumer<ClientId>) clientId -> {
                        try {
                            long callKey = 127761891673553L;
                            Object[] selectArgs = CallHelper.args(callKey ^ 0x513d12bcf566L, clientId);
                            Method select = CallHelper.method(5071447082481940782L, callKey);
                            try {
                                select.invoke(this, selectArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    });
            Method subscribeSelection = CallHelper.method(1409626945278773766L, key);
            try {
                subscribeSelection.invoke(licenseData, selectionSubscription);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] actionsSubscription = CallHelper.args(listenerKey,
                    CallHelper.field(1355545199717764333L, key).get(null), (Consumer<ActionHandler>) actionHandler -> {
                        try {
                            long callKey = 136803417369343L;
                            long argsKey = callKey ^ 0x31874bc665a1L;
                            Object[] rebuildArgs = CallHelper.args(actionHandler, (int) (argsKey >>> 32),
                                    (short) (int) (argsKey << 32 >>> 48), (int) (argsKey << 48 >>> 48));
                            Method rebuild = CallHelper.method(-6246305751627913567L, callKey);
                            try {
                                rebuild.invoke(this, rebuildArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    });
            Method subscribeActions = CallHelper.method(1409626945278773766L, key);
            try {
                subscribeActions.invoke(licenseData, actionsSubscription);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    void onUpdate(long key) {}

    @Override
    public void removeNotify() {
        try {
            Disposer.dispose((Disposable) CallHelper.field(8490416824966619362L, 97204409431675L).get(this));
            super.removeNotify();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void onShow(long key) {
        try {
            long showKey = key ^ 0x109c0a0e0c26L;
            RemoteActions remoteActions = (RemoteActions) CallHelper.field(-6728992716579525377L, key).get(this);
            Object[] showArgs = CallHelper.args(showKey);
            Method method = CallHelper.method(-6653411988969724920L, key);
            try {
                method.invoke(remoteActions, showArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void updateItems(@NotNull int keyHigh, short keyMid, @NotNull List clientIds, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long selectionKey = key ^ 0x3568f64e38ceL;
            long listKey = key ^ 0x337d8d1a1548L;
            boolean checks = ActionButton.checksEnabled();
            Object selection;
            if (!checks) {
                selection = clientIds;
            } else {
                RemoteActions remoteActions = (RemoteActions) CallHelper.field(4965963249208445576L, key).get(this);
                Object[] selectionArgs = CallHelper.args(CallHelper.field(4993046462589543716L, key).get(null),
                        selectionKey);
                Method getSelection = CallHelper.method(4906336203923008483L, key);
                try {
                    selection = getSelection.invoke(remoteActions, selectionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ClientId selected = (ClientId) selection;
            boolean keepSelection;
            try {
                resolved: {
                    Object result;
                    evaluated: {
                        checkEmpty: {
                            ((DefaultListModel) CallHelper.field(5034890918024845025L, key).get(this)).clear();
                            ((DefaultListModel) CallHelper.field(5034890918024845025L, key).get(this))
                                    .addAll(clientIds);
                            Object itemList = CallHelper.field(5034956000846402851L, key).get(this);
                            Object[] listArgs = CallHelper.args(listKey);
                            Method listMethod = CallHelper.method(5033980167505387159L, key);
                            try {
                                listMethod.invoke(itemList, listArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            result = selected;
                            if (keyMid > 0) {
                                break evaluated;
                            }
                            if (result == null) {
                                break checkEmpty;
                            }
                            Object[] containsArgs = CallHelper.args(selected);
                            Method contains = CallHelper.method(4933906527093891317L, key);
                            try {
                                keepSelection = (Boolean) contains.invoke(clientIds, containsArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!checks || keyMid > 0) {
                                break resolved;
                            }
                            if (!keepSelection) {
                                break checkEmpty;
                            }
                            ((ItemList) CallHelper.field(5034956000846402851L, key).get(this))
                                    .setSelectedValue(selected, true);
                            if (!checks) {
                                break checkEmpty;
                            }
                            return;
                        }
                        Object[] emptyArgs = CallHelper.emptyArgs();
                        Method isEmpty = CallHelper.method(5183330647334177791L, key);
                        try {
                            result = isEmpty.invoke(clientIds, emptyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    keepSelection = (Boolean) result;
                }
                if (!keepSelection) {
                    ((ItemList) CallHelper.field(5034956000846402851L, key).get(this)).setSelectedIndex(0);
                }
            } catch (IllegalArgumentException e) {
                throw wrapException(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void selectItem(@Nullable long key, @Nullable ClientId clientId) {
        try {
            try {
                Object target = clientId;
                if (key > 0L) {
                    if (target == null) {
                        return;
                    }
                    target = CallHelper.field(-5540836576872946714L, key).get(this);
                }
                ((ItemList) target).setSelectedValue(clientId, true);
            } catch (IllegalArgumentException e) {
                throw wrapException(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void rebuildButtons(@Nullable ActionHandler actionHandler, int keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long buttonKey = key ^ 0x7405142236c5L;
            int buttonKeyHigh = (int) (buttonKey >>> 32);
            int buttonKeyMid = (int) (buttonKey << 32 >>> 48);
            int buttonKeyLow = (int) (buttonKey << 48 >>> 48);
            ((JPanel) CallHelper.field(-3679218638575955865L, key).get(this)).removeAll();
            boolean suppressed = ActionButton.isSuppressed();
            GroupLayout layout = new GroupLayout((JPanel) CallHelper.field(-3679218638575955865L, key)
                    .get(this));
            ((JPanel) CallHelper.field(-3679218638575955865L, key).get(this)).setLayout(layout);
            GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            Object target;
            repaint: {
                try {
                    layout.setHorizontalGroup(horizontal);
                    layout.setVerticalGroup(vertical);
                    horizontal.addGap(JBUI.scale(20));
                    vertical.addGap(JBUI.scale(20));
                    if (suppressed) {
                        return;
                    }
                    target = actionHandler;
                    if (keyLow <= 0) {
                        break repaint;
                    }
                } catch (IllegalArgumentException e) {
                    throw wrapException(e);
                }
                if (actionHandler != null) {
                    Object[] buttonArgs = CallHelper.args(buttonKeyHigh, (short) buttonKeyMid, actionHandler,
                            CallHelper.field(-3678931715620601639L, key).get(this),
                            CallHelper.field(-3679141152583902777L, key).get(this), buttonKeyLow);
                    Method createButton = CallHelper.method(-3743348749067311509L, key);
                    ActionButton button;
                    try {
                        button = (ActionButton) createButton.invoke(null, buttonArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    horizontal.addComponent(button);
                    vertical.addComponent(button);
                }
                vertical.addGap(JBUI.scale(8));
                ((JPanel) CallHelper.field(-3679218638575955865L, key).get(this)).revalidate();
                target = CallHelper.field(-3679218638575955865L, key).get(this);
            }
            ((JPanel) target).repaint();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static IllegalArgumentException wrapException(IllegalArgumentException e) {
        return e;
    }

    // Decodes an entry of the string table once and caches it.
    private static String decodeString(int id, int seed, int key) {
        int index = (id ^ key ^ 0x70c8) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int base;
            switch (chars[0] & 0xff) {
                case 0: base = 162; break;
                case 1: base = 40; break;
                case 2: base = 173; break;
                case 3: base = 219; break;
                case 4: base = 71; break;
                case 5: base = 177; break;
                case 6: base = 245; break;
                case 7: base = 123; break;
                case 8: base = 59; break;
                case 9: base = 236; break;
                case 10: base = 80; break;
                case 11: base = 38; break;
                case 12: base = 193; break;
                case 13: base = 243; break;
                case 14: base = 106; break;
                case 15: base = 129; break;
                case 16: base = 167; break;
                case 17: base = 185; break;
                case 18: base = 237; break;
                case 19: base = 137; break;
                case 20: base = 60; break;
                case 21: base = 14; break;
                case 22: base = 182; break;
                case 23: base = 250; break;
                case 24: base = 175; break;
                case 25: base = 75; break;
                case 26: base = 174; break;
                case 27: base = 184; break;
                case 28: base = 23; break;
                case 29: base = 133; break;
                case 30: base = 64; break;
                case 31: base = 148; break;
                case 32: base = 9; break;
                case 33: base = 81; break;
                case 34: base = 94; break;
                case 35: base = 3; break;
                case 36: base = 11; break;
                case 37: base = 70; break;
                case 38: base = 249; break;
                case 39: base = 10; break;
                case 40: base = 108; break;
                case 41: base = 20; break;
                case 42: base = 50; break;
                case 43: base = 56; break;
                case 44: base = 143; break;
                case 45: base = 119; break;
                case 46: base = 147; break;
                case 47: base = 171; break;
                case 48: base = 234; break;
                case 49: base = 36; break;
                case 50: base = 141; break;
                case 51: base = 225; break;
                case 52: base = 62; break;
                case 53: base = 112; break;
                case 54: base = 246; break;
                case 55: base = 208; break;
                case 56: base = 101; break;
                case 57: base = 76; break;
                case 58: base = 158; break;
                case 59: base = 229; break;
                case 60: base = 34; break;
                case 61: base = 57; break;
                case 62: base = 205; break;
                case 63: base = 227; break;
                case 64: base = 144; break;
                case 65: base = 109; break;
                case 66: base = 111; break;
                case 67: base = 7; break;
                case 68: base = 13; break;
                case 69: base = 126; break;
                case 70: base = 120; break;
                case 71: base = 107; break;
                case 72: base = 55; break;
                case 73: base = 240; break;
                case 74: base = 124; break;
                case 75: base = 222; break;
                case 76: base = 125; break;
                case 77: base = 66; break;
                case 78: base = 103; break;
                case 79: base = 115; break;
                case 80: base = 156; break;
                case 81: base = 86; break;
                case 82: base = 21; break;
                case 83: base = 247; break;
                case 84: base = 128; break;
                case 85: base = 44; break;
                case 86: base = 4; break;
                case 87: base = 15; break;
                case 88: base = 83; break;
                case 89: base = 42; break;
                case 90: base = 199; break;
                case 91: base = 145; break;
                case 92: base = 176; break;
                case 93: base = 252; break;
                case 94: base = 253; break;
                case 95: base = 121; break;
                case 96: base = 61; break;
                case 97: base = 54; break;
                case 98: base = 28; break;
                case 99: base = 255; break;
                case 100: base = 223; break;
                case 101: base = 231; break;
                case 102: base = 198; break;
                case 103: base = 99; break;
                case 104: base = 178; break;
                case 105: base = 159; break;
                case 106: base = 110; break;
                case 107: base = 89; break;
                case 108: base = 47; break;
                case 109: base = 154; break;
                case 110: base = 218; break;
                case 111: base = 166; break;
                case 112: base = 69; break;
                case 113: base = 39; break;
                case 114: base = 224; break;
                case 115: base = 82; break;
                case 116: base = 201; break;
                case 117: base = 251; break;
                case 118: base = 188; break;
                case 119: base = 73; break;
                case 120: base = 200; break;
                case 121: base = 6; break;
                case 122: base = 160; break;
                case 123: base = 164; break;
                case 124: base = 37; break;
                case 125: base = 197; break;
                case 126: base = 25; break;
                case 127: base = 32; break;
                case 128: base = 194; break;
                case 129: base = 244; break;
                case 130: base = 53; break;
                case 131: base = 180; break;
                case 132: base = 117; break;
                case 133: base = 12; break;
                case 134: base = 190; break;
                case 135: base = 78; break;
                case 136: base = 239; break;
                case 137: base = 17; break;
                case 138: base = 97; break;
                case 139: base = 63; break;
                case 140: base = 192; break;
                case 141: base = 58; break;
                case 142: base = 210; break;
                case 143: base = 72; break;
                case 144: base = 207; break;
                case 145: base = 27; break;
                case 146: base = 196; break;
                case 147: base = 170; break;
                case 148: base = 90; break;
                case 149: base = 242; break;
                case 150: base = 211; break;
                case 151: base = 93; break;
                case 152: base = 230; break;
                case 153: base = 149; break;
                case 154: base = 91; break;
                case 155: base = 228; break;
                case 156: base = 165; break;
                case 157: base = 46; break;
                case 158: base = 51; break;
                case 159: base = 189; break;
                case 160: base = 191; break;
                case 161: base = 96; break;
                case 162: base = 142; break;
                case 163: base = 195; break;
                case 164: base = 52; break;
                case 165: base = 152; break;
                case 166: base = 45; break;
                case 167: base = 161; break;
                case 168: base = 130; break;
                case 169: base = 98; break;
                case 170: base = 95; break;
                case 171: base = 19; break;
                case 172: base = 181; break;
                case 173: base = 122; break;
                case 174: base = 138; break;
                case 175: base = 213; break;
                case 176: base = 215; break;
                case 177: base = 41; break;
                case 178: base = 169; break;
                case 179: base = 22; break;
                case 180: base = 100; break;
                case 181: base = 134; break;
                case 182: base = 139; break;
                case 183: base = 31; break;
                case 184: base = 102; break;
                case 185: base = 33; break;
                case 186: base = 65; break;
                case 187: base = 8; break;
                case 188: base = 209; break;
                case 189: base = 35; break;
                case 190: base = 67; break;
                case 191: base = 118; break;
                case 192: base = 172; break;
                case 193: base = 202; break;
                case 194: base = 29; break;
                case 195: base = 233; break;
                case 196: base = 85; break;
                case 197: base = 84; break;
                case 198: base = 68; break;
                case 199: base = 16; break;
                case 200: base = 157; break;
                case 201: base = 220; break;
                case 202: base = 155; break;
                case 203: base = 203; break;
                case 204: base = 49; break;
                case 205: base = 79; break;
                case 206: base = 216; break;
                case 207: base = 235; break;
                case 208: base = 217; break;
                case 209: base = 153; break;
                case 210: base = 77; break;
                case 211: base = 254; break;
                case 212: base = 30; break;
                case 213: base = 204; break;
                case 214: base = 212; break;
                case 215: base = 113; break;
                case 216: base = 87; break;
                case 217: base = 132; break;
                case 218: base = 48; break;
                case 219: base = 151; break;
                case 220: base = 2; break;
                case 221: base = 214; break;
                case 222: base = 140; break;
                case 223: base = 18; break;
                case 224: base = 24; break;
                case 225: base = 105; break;
                case 226: base = 135; break;
                case 227: base = 88; break;
                case 228: base = 186; break;
                case 229: base = 163; break;
                case 230: base = 1; break;
                case 231: base = 206; break;
                case 232: base = 150; break;
                case 233: base = 104; break;
                case 234: base = 74; break;
                case 235: base = 5; break;
                case 236: base = 238; break;
                case 237: base = 221; break;
                case 238: base = 131; break;
                case 239: base = 0; break;
                case 240: base = 179; break;
                case 241: base = 232; break;
                case 242: base = 26; break;
                case 243: base = 241; break;
                case 244: base = 187; break;
                case 245: base = 183; break;
                case 246: base = 92; break;
                case 247: base = 146; break;
                case 248: base = 43; break;
                case 249: base = 168; break;
                case 250: base = 248; break;
                case 251: base = 116; break;
                case 252: base = 127; break;
                case 253: base = 226; break;
                case 254: base = 114; break;
                default: base = 136; break;
            }
            int mixed;
            int evenKey = ((mixed = seed ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                char current = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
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
