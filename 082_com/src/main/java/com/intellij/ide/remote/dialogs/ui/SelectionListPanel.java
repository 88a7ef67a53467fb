package com.intellij.ide.remote.dialogs.ui;

import com.intellij.ide.remote.ActionContext;
import com.intellij.ide.remote.ProjectContext;
import com.intellij.ide.dialogs.ActionHandler;
import com.intellij.ide.dialogs.ConnectionSettings;
import com.intellij.ide.remote.dialogs.ItemListSupport;
import com.intellij.ide.codeWithMe.action.ClientSession;
import com.intellij.ide.codeWithMe.action.Item;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class SelectionListPanel
extends AbstractRemotePanel<ClientSession>
implements ItemListHandler {
    @NotNull
    private final ConnectionSettings context;
    @NotNull
    private final DefaultListModel<ActionContext> items = new DefaultListModel<>();
    @NotNull
    private final ItemList itemList;
    @NotNull
    private final JPanel panel;
    @NotNull
    private final Disposable disposable;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the string table: every entry is a length character followed by the masked characters.
    static {
        String[] strings = new String[9];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '"';
        int position = -1;
        int seed = 112;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 18;
                        break;
                    }
                    case 1: {
                        mask = 110;
                        break;
                    }
                    case 2: {
                        mask = 12;
                        break;
                    }
                    case 3: {
                        mask = 56;
                        break;
                    }
                    case 4: {
                        mask = 106;
                        break;
                    }
                    case 5: {
                        mask = 103;
                        break;
                    }
                    default: {
                        mask = 83;
                    }
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0006';
            position = -1;
            seed = 43;
            lastPart = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[9];
    }

    SelectionListPanel(@NotNull ClientSession session,
                       @NotNull ItemListSupport listSupport,
                       @NotNull ConnectionSettings actionHandler,
                       long key) throws IllegalAccessException {
        super(resolveHandler(session, listSupport, actionHandler, key), session, key ^ 0x1F4D4252B548L);
        try {
            long panelKey = key ^ 0x10FC654A8868L;
            long listKey = key ^ 0xF57D32FDF2L;
            long bindKey = key ^ 0x67AE1EC72202L;
            char keyHigh = (char)(bindKey >>> 48);
            int keyMiddle = (int)(bindKey << 16 >>> 32);
            short keyLow = (short)(bindKey << 48 >>> 48);
            long nameKey = key ^ 0x1861F38B8E50L;
            long scrollKey = key ^ 0x45D9F12923A1L;
            long listenerKey = key ^ 0x21B124973909L;
            Object[] panelArguments = ReflectionBridge.args(panelKey);
            Method panelFactory = ReflectionBridge.method(6146135119416861571L, key);
            JBPanel createdPanel;
            try {
                createdPanel = (JBPanel) panelFactory.invoke(null, panelArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.panel = createdPanel;
            this.disposable = Disposer.newDisposable();
            this.context = actionHandler;
            this.itemList = new ItemList((DefaultListModel) ReflectionBridge.field(6087752099049340849L, key).get(this), listSupport, listKey);
            Object[] bindArguments = ReflectionBridge.args(ReflectionBridge.field(6087964837758949613L, key).get(this), keyHigh, keyMiddle, keyLow);
            Method bindMethod = ReflectionBridge.method(6145912064026078601L, key);
            try {
                bindMethod.invoke(null, bindArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((ItemList) ReflectionBridge.field(6087964837758949613L, key).get(this)).setSelectionMode(0);
            ((ItemList) ReflectionBridge.field(6087964837758949613L, key).get(this)).setExpandableItemsEnabled(true);
            AccessibleContext accessibleContext = ((ItemList) ReflectionBridge.field(6087964837758949613L, key).get(this)).getAccessibleContext();
            Object[] nameArguments = ReflectionBridge.args(decryptString(-1677958140 - -28509, 1677958140 - (char)-26165, (int)key), nameKey, new Object[0]);
            Method nameMethod = ReflectionBridge.method(6247964867002908065L, key);
            String accessibleName;
            try {
                accessibleName = (String) nameMethod.invoke(null, nameArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            accessibleContext.setAccessibleName(accessibleName);
            Object[] scrollArguments = ReflectionBridge.args(scrollKey, ReflectionBridge.field(6087964837758949613L, key).get(this));
            Method scrollMethod = ReflectionBridge.method(6136801586564508641L, key);
            JScrollPane scrollPane;
            try {
                scrollPane = (JScrollPane) scrollMethod.invoke(null, scrollArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            scrollPane.setHorizontalScrollBarPolicy(31);
            scrollPane.setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1), JBUI.Borders.emptyTop(4)));
            ((JPanel) ReflectionBridge.field(6088651437528005694L, key).get(this)).setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0), JBUI.Borders.emptyRight(20)));
            GroupLayout groupLayout = new GroupLayout(this);
            this.setLayout(groupLayout);
            GroupLayout.SequentialGroup sequentialGroup = groupLayout.createSequentialGroup();
            GroupLayout.ParallelGroup parallelGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
            groupLayout.setHorizontalGroup(sequentialGroup);
            groupLayout.setVerticalGroup(parallelGroup);
            sequentialGroup.addComponent(scrollPane, -2, -2, -2).addComponent((JPanel) ReflectionBridge.field(6088651437528005694L, key).get(this));
            parallelGroup.addComponent(scrollPane).addComponent((JPanel) ReflectionBridge.field(6088651437528005694L, key).get(this));
            ((ItemList) ReflectionBridge.field(6087964837758949613L, key).get(this)).getSelectionModel().addListSelectionListener(event -> {
                try {
                    long lambdaKey = 126873533104220L;
                    Object[] arguments = ReflectionBridge.args(ReflectionBridge.field(4856265534241990506L, lambdaKey).get(null),
                            (ActionContext) ((ItemList) ReflectionBridge.field(4895919566068961120L, lambdaKey).get(this)).getSelectedValue(),
                            lambdaKey ^ 0x4CFE5325A498L);
                    Method method = ReflectionBridge.method(4770705945717412681L, lambdaKey);
                    try {
                        method.invoke(session, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            });
            Object[] listArguments = ReflectionBridge.args(ReflectionBridge.field(6118223684115722399L, key).get(null), listenerKey, (Consumer<List>) list -> {
                try {
                    long lambdaKey = 104058177414965L;
                    long loadKey = lambdaKey ^ 0x3CB9C4659D5DL;
                    ProjectContext[] contexts = BasePanel.projectContexts();
                    List entries = list;
                    if (contexts == null && entries == null) {
                        Object[] arguments = ReflectionBridge.noArgs();
                        Method method = ReflectionBridge.method(7396147359966551421L, lambdaKey);
                        try {
                            entries = (List) method.invoke(null, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] arguments = ReflectionBridge.args(entries, loadKey);
                    Method method = ReflectionBridge.method(7249658612954589061L, lambdaKey);
                    try {
                        method.invoke(this, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            });
            Method registerListMethod = ReflectionBridge.method(6176231576724905729L, key);
            try {
                registerListMethod.invoke(session, listArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] selectionArguments = ReflectionBridge.args(ReflectionBridge.field(6118682026190794983L, key).get(null), listenerKey, (Consumer<ActionContext>) selection -> {
                try {
                    long lambdaKey = 48090896273997L;
                    Object[] arguments = ReflectionBridge.args(selection, lambdaKey ^ 0x76B424D2DF2FL);
                    Method method = ReflectionBridge.method(1288858592535558107L, lambdaKey);
                    try {
                        method.invoke(this, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            });
            Method registerSelectionMethod = ReflectionBridge.method(6176231576724905729L, key);
            try {
                registerSelectionMethod.invoke(session, selectionArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] itemArguments = ReflectionBridge.args(ReflectionBridge.field(6118425112725480057L, key).get(null), listenerKey, (Consumer<Item>) item -> {
                try {
                    long lambdaKey = 47914064448014L;
                    long layoutKey = lambdaKey ^ 0x6269737A4F3FL;
                    Object[] arguments = ReflectionBridge.args(item, (char) (int) (layoutKey >>> 48),
                            (int) (layoutKey << 16 >>> 32), (short) (int) (layoutKey << 48 >>> 48));
                    Method method = ReflectionBridge.method(-8529394507381126515L, lambdaKey);
                    try {
                        method.invoke(this, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            });
            Method registerItemMethod = ReflectionBridge.method(6176231576724905729L, key);
            try {
                registerItemMethod.invoke(session, itemArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return;
        }
        catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Runs the parameter checks before the handler for the super constructor is read.
    private static ActionHandler resolveHandler(ClientSession session, ItemListSupport listSupport,
                                                ConnectionSettings actionHandler, long key) throws IllegalAccessException {
        if (session == null) {
            reportNull(0);
        }
        if (listSupport == null) {
            reportNull(1);
        }
        if (actionHandler == null) {
            reportNull(2);
        }
        return (ActionHandler) ReflectionBridge.field(6149292898013658326L, key).get(null);
    }

    @Override
    public void removeNotify() {
        try {
            Disposer.dispose((Disposable) ReflectionBridge.field(4615088620265859844L, 57328543744931L).get(this));
            super.removeNotify();
            return;
        }
        catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    void onReset(long key) {
    }

    @Override
    public void refresh(long key) {
        try {
            long refreshKey = key ^ 0x6C1BB83D1C15L;
            ClientSession session = (ClientSession) ReflectionBridge.field(1040465543659213747L, key).get(this);
            Object[] arguments = ReflectionBridge.args(refreshKey);
            Method method = ReflectionBridge.method(1100828214781683677L, key);
            try {
                method.invoke(session, arguments);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private void loadItems(@NotNull List<ActionContext> list, long key) {
        try {
            long selectionKey = key ^ 0xC24E2FD2CDBL;
            long updateKey = key ^ 0x6A10C432147EL;
            ProjectContext[] contexts = BasePanel.projectContexts();
            Object selection = list;
            if (contexts == null) {
                if (selection == null) {
                    Object[] arguments = ReflectionBridge.args(3);
                    Method method = ReflectionBridge.method(-448776881569223234L, key);
                    try {
                        method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                ClientSession session = (ClientSession) ReflectionBridge.field(-508849035842312909L, key).get(this);
                Object[] arguments = ReflectionBridge.args(ReflectionBridge.field(-481609491033432738L, key).get(null), selectionKey);
                Method method = ReflectionBridge.method(-572835679705016018L, key);
                try {
                    selection = method.invoke(session, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ActionContext previous = (ActionContext) selection;
            ((DefaultListModel) ReflectionBridge.field(-448921672969563640L, key).get(this)).clear();
            ((DefaultListModel) ReflectionBridge.field(-448921672969563640L, key).get(this)).addAll(list);
            Object listComponent = ReflectionBridge.field(-448708934469585580L, key).get(this);
            Object[] updateArguments = ReflectionBridge.args(updateKey);
            Method updateMethod = ReflectionBridge.method(-448553169827430925L, key);
            try {
                updateMethod.invoke(listComponent, updateArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // When this stays false, the first entry gets selected.
            boolean handled = false;
            if (key < 0L) {
                handled = (Boolean) (Object) previous;
            } else {
                boolean checkFallback = previous == null;
                if (!checkFallback) {
                    Object[] lookupArguments = ReflectionBridge.args(previous);
                    Method lookupMethod = ReflectionBridge.method(-548708717186515615L, key);
                    try {
                        handled = (Boolean) lookupMethod.invoke(list, lookupArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (contexts == null) {
                        if (handled) {
                            ((ItemList) ReflectionBridge.field(-448708934469585580L, key).get(this)).setSelectedValue(previous, true);
                            return;
                        }
                        checkFallback = true;
                    }
                }
                if (checkFallback) {
                    Object[] fallbackArguments = ReflectionBridge.noArgs();
                    Method fallbackMethod = ReflectionBridge.method(-291432782437498053L, key);
                    try {
                        handled = (Boolean) fallbackMethod.invoke(list, fallbackArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            if (!handled) {
                ((ItemList) ReflectionBridge.field(-448708934469585580L, key).get(this)).setSelectedIndex(0);
            }
            return;
        }
        catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private void selectItem(@Nullable ActionContext actionContext, long key) {
        try {
            Object target = actionContext;
            if (key >= 0L) {
                if (target == null) {
                    return;
                }
                target = ReflectionBridge.field(-3544365295094513058L, key).get(this);
            }
            ((ItemList) target).setSelectedValue(actionContext, true);
            return;
        }
        catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private void rebuildLayout(@Nullable Item f, char keyHigh, int keyMiddle, short keyLow) {
        try {
            long key = (long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 | (long)keyLow << 48 >>> 48;
            long panelKey = key ^ 0x5E0B1AE608C1L;
            ProjectContext[] contexts = BasePanel.projectContexts();
            ((JPanel) ReflectionBridge.field(-4134584266913435938L, key).get(this)).removeAll();
            GroupLayout groupLayout = new GroupLayout((JPanel) ReflectionBridge.field(-4134584266913435938L, key).get(this));
            ((JPanel) ReflectionBridge.field(-4134584266913435938L, key).get(this)).setLayout(groupLayout);
            GroupLayout.SequentialGroup sequentialGroup = groupLayout.createSequentialGroup();
            GroupLayout.SequentialGroup sequentialGroup2 = groupLayout.createSequentialGroup();
            groupLayout.setHorizontalGroup(sequentialGroup);
            groupLayout.setVerticalGroup(sequentialGroup2);
            sequentialGroup.addGap(JBUI.scale(20));
            sequentialGroup2.addGap(JBUI.scale(20));
            if (contexts != null) {
                return;
            }
            if (f != null) {
                Object[] arguments = ReflectionBridge.args(f,
                        ReflectionBridge.field(-4134843709310110899L, key).get(this),
                        ReflectionBridge.field(-4134749225392509546L, key).get(this), panelKey);
                Method method = ReflectionBridge.method(-4151439784691014583L, key);
                BasePanel basePanel;
                try {
                    basePanel = (BasePanel) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                sequentialGroup.addComponent(basePanel);
                sequentialGroup2.addComponent(basePanel);
            }
            sequentialGroup2.addGap(JBUI.scale(8));
            ((JPanel) ReflectionBridge.field(-4134584266913435938L, key).get(this)).revalidate();
            ((JPanel) ReflectionBridge.field(-4134584266913435938L, key).get(this)).repaint();
        }
        catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Throws the exception for a null argument at the given parameter index.
    private static void reportNull(int index) {
        long key = 89648669868299L;
        ProjectContext[] contexts = BasePanel.projectContexts();
        String format = decryptString(182449440 + (char)-12134, -182449440 + -(char)-15646, (int)key);
        Object[] arguments = new Object[3];
        if (contexts == null) {
            switch (index) {
                case 1: {
                    arguments[0] = decryptString(182449440 + (char)-12136, 182449440 + (char)-11886, (int)key);
                    break;
                }
                case 2: {
                    arguments[0] = decryptString(182449440 + (char)-12129, 182449440 + (char)-16198, (int)key);
                    break;
                }
                case 3: {
                    arguments[0] = decryptString(182449440 + (char)-12130, -182449440 + -(char)-21842, (int)key);
                    break;
                }
                default: {
                    arguments[0] = decryptString(182449440 + (char)-12135, -182449440 + -(char)-23149, (int)key);
                }
            }
        }
        arguments[1] = decryptString(182449440 + (char)-12131, -182449440 + -(char)-27413, (int)key);
        if (contexts == null) {
            switch (index) {
                case 3: {
                    arguments[2] = decryptString(182449440 + (char)-12141, 182449440 + (char)-15261, (int)key);
                    break;
                }
                default: {
                    arguments[2] = decryptString(182449440 + (char)-12132, 182449440 + (char)-27284, (int)key);
                }
            }
        }
        throw new IllegalArgumentException(String.format(format, arguments));
    }

    // Decodes an entry of the string table once and caches the result.
    private static String decryptString(int id, int salt, int key) {
        int index = (id ^ key ^ 0xFFFF84B0) & 0xFFFF;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int seed = 0;
            switch (chars[0] & 0xFF) {
                case 0: {
                    seed = 215;
                    break;
                }
                case 1: {
                    seed = 213;
                    break;
                }
                case 2: {
                    seed = 108;
                    break;
                }
                case 3: {
                    seed = 121;
                    break;
                }
                case 4: {
                    seed = 86;
                    break;
                }
                case 5: {
                    seed = 232;
                    break;
                }
                case 6: {
                    seed = 174;
                    break;
                }
                case 7: {
                    seed = 44;
                    break;
                }
                case 8: {
                    seed = 63;
                    break;
                }
                case 9: {
                    seed = 134;
                    break;
                }
                case 10: {
                    seed = 90;
                    break;
                }
                case 11: {
                    seed = 123;
                    break;
                }
                case 12: {
                    seed = 115;
                    break;
                }
                case 13: {
                    seed = 240;
                    break;
                }
                case 14: {
                    seed = 62;
                    break;
                }
                case 15: {
                    seed = 205;
                    break;
                }
                case 16: {
                    seed = 249;
                    break;
                }
                case 17: {
                    seed = 26;
                    break;
                }
                case 18: {
                    seed = 7;
                    break;
                }
                case 19: {
                    seed = 154;
                    break;
                }
                case 20: {
                    seed = 137;
                    break;
                }
                case 21: {
                    seed = 192;
                    break;
                }
                case 22: {
                    seed = 91;
                    break;
                }
                case 23: {
                    seed = 197;
                    break;
                }
                case 24: {
                    seed = 70;
                    break;
                }
                case 25: {
                    seed = 222;
                    break;
                }
                case 26: {
                    seed = 190;
                    break;
                }
                case 27: {
                    seed = 12;
                    break;
                }
                case 28: {
                    seed = 15;
                    break;
                }
                case 29: {
                    seed = 56;
                    break;
                }
                case 30: {
                    seed = 146;
                    break;
                }
                case 31: {
                    seed = 80;
                    break;
                }
                case 32: {
                    seed = 149;
                    break;
                }
                case 33: {
                    seed = 106;
                    break;
                }
                case 34: {
                    seed = 254;
                    break;
                }
                case 35: {
                    seed = 36;
                    break;
                }
                case 36: {
                    seed = 111;
                    break;
                }
                case 37: {
                    seed = 101;
                    break;
                }
                case 38: {
                    seed = 151;
                    break;
                }
                case 39: {
                    seed = 52;
                    break;
                }
                case 40: {
                    seed = 84;
                    break;
                }
                case 41: {
                    seed = 180;
                    break;
                }
                case 42: {
                    seed = 211;
                    break;
                }
                case 43: {
                    seed = 92;
                    break;
                }
                case 44: {
                    seed = 30;
                    break;
                }
                case 45: {
                    seed = 97;
                    break;
                }
                case 46: {
                    seed = 176;
                    break;
                }
                case 47: {
                    seed = 46;
                    break;
                }
                case 48: {
                    seed = 138;
                    break;
                }
                case 49: {
                    seed = 59;
                    break;
                }
                case 50: {
                    seed = 45;
                    break;
                }
                case 51: {
                    seed = 198;
                    break;
                }
                case 52: {
                    seed = 132;
                    break;
                }
                case 53: {
                    seed = 216;
                    break;
                }
                case 54: {
                    seed = 32;
                    break;
                }
                case 55: {
                    seed = 160;
                    break;
                }
                case 56: {
                    seed = 119;
                    break;
                }
                case 57: {
                    seed = 124;
                    break;
                }
                case 58: {
                    seed = 85;
                    break;
                }
                case 59: {
                    seed = 5;
                    break;
                }
                case 60: {
                    seed = 207;
                    break;
                }
                case 61: {
                    seed = 20;
                    break;
                }
                case 62: {
                    seed = 238;
                    break;
                }
                case 63: {
                    seed = 156;
                    break;
                }
                case 64: {
                    seed = 237;
                    break;
                }
                case 65: {
                    seed = 239;
                    break;
                }
                case 66: {
                    seed = 8;
                    break;
                }
                case 67: {
                    seed = 79;
                    break;
                }
                case 68: {
                    seed = 66;
                    break;
                }
                case 69: {
                    seed = 24;
                    break;
                }
                case 70: {
                    seed = 13;
                    break;
                }
                case 71: {
                    seed = 76;
                    break;
                }
                case 72: {
                    seed = 73;
                    break;
                }
                case 73: {
                    seed = 210;
                    break;
                }
                case 74: {
                    seed = 61;
                    break;
                }
                case 75: {
                    seed = 129;
                    break;
                }
                case 76: {
                    seed = 252;
                    break;
                }
                case 77: {
                    seed = 159;
                    break;
                }
                case 78: {
                    seed = 77;
                    break;
                }
                case 79: {
                    seed = 144;
                    break;
                }
                case 80: {
                    seed = 228;
                    break;
                }
                case 81: {
                    seed = 130;
                    break;
                }
                case 82: {
                    seed = 93;
                    break;
                }
                case 83: {
                    seed = 131;
                    break;
                }
                case 84: {
                    seed = 43;
                    break;
                }
                case 85: {
                    seed = 193;
                    break;
                }
                case 86: {
                    seed = 173;
                    break;
                }
                case 87: {
                    seed = 150;
                    break;
                }
                case 88: {
                    seed = 220;
                    break;
                }
                case 89: {
                    seed = 98;
                    break;
                }
                case 90: {
                    seed = 126;
                    break;
                }
                case 91: {
                    seed = 177;
                    break;
                }
                case 92: {
                    seed = 187;
                    break;
                }
                case 93: {
                    seed = 72;
                    break;
                }
                case 94: {
                    seed = 37;
                    break;
                }
                case 95: {
                    seed = 2;
                    break;
                }
                case 96: {
                    seed = 27;
                    break;
                }
                case 97: {
                    seed = 142;
                    break;
                }
                case 98: {
                    seed = 248;
                    break;
                }
                case 99: {
                    seed = 69;
                    break;
                }
                case 100: {
                    seed = 1;
                    break;
                }
                case 101: {
                    seed = 65;
                    break;
                }
                case 102: {
                    seed = 155;
                    break;
                }
                case 103: {
                    seed = 184;
                    break;
                }
                case 104: {
                    seed = 3;
                    break;
                }
                case 105: {
                    seed = 78;
                    break;
                }
                case 106: {
                    seed = 64;
                    break;
                }
                case 107: {
                    seed = 23;
                    break;
                }
                case 108: {
                    seed = 22;
                    break;
                }
                case 109: {
                    seed = 172;
                    break;
                }
                case 110: {
                    seed = 96;
                    break;
                }
                case 111: {
                    seed = 152;
                    break;
                }
                case 112: {
                    seed = 9;
                    break;
                }
                case 113: {
                    seed = 14;
                    break;
                }
                case 114: {
                    seed = 153;
                    break;
                }
                case 115: {
                    seed = 99;
                    break;
                }
                case 116: {
                    seed = 200;
                    break;
                }
                case 117: {
                    seed = 203;
                    break;
                }
                case 118: {
                    seed = 25;
                    break;
                }
                case 119: {
                    seed = 21;
                    break;
                }
                case 120: {
                    seed = 40;
                    break;
                }
                case 121: {
                    seed = 58;
                    break;
                }
                case 122: {
                    seed = 178;
                    break;
                }
                case 123: {
                    seed = 218;
                    break;
                }
                case 124: {
                    seed = 230;
                    break;
                }
                case 125: {
                    seed = 233;
                    break;
                }
                case 126: {
                    seed = 179;
                    break;
                }
                case 127: {
                    seed = 41;
                    break;
                }
                case 128: {
                    seed = 103;
                    break;
                }
                case 129: {
                    seed = 143;
                    break;
                }
                case 130: {
                    seed = 247;
                    break;
                }
                case 131: {
                    seed = 109;
                    break;
                }
                case 132: {
                    seed = 127;
                    break;
                }
                case 133: {
                    seed = 122;
                    break;
                }
                case 134: {
                    seed = 107;
                    break;
                }
                case 135: {
                    seed = 219;
                    break;
                }
                case 136: {
                    seed = 223;
                    break;
                }
                case 137: {
                    seed = 55;
                    break;
                }
                case 138: {
                    seed = 209;
                    break;
                }
                case 139: {
                    seed = 18;
                    break;
                }
                case 140: {
                    seed = 53;
                    break;
                }
                case 141: {
                    seed = 208;
                    break;
                }
                case 142: {
                    seed = 199;
                    break;
                }
                case 143: {
                    seed = 217;
                    break;
                }
                case 144: {
                    seed = 235;
                    break;
                }
                case 145: {
                    seed = 145;
                    break;
                }
                case 146: {
                    seed = 71;
                    break;
                }
                case 147: {
                    seed = 120;
                    break;
                }
                case 148: {
                    seed = 39;
                    break;
                }
                case 149: {
                    seed = 105;
                    break;
                }
                case 150: {
                    seed = 147;
                    break;
                }
                case 151: {
                    seed = 206;
                    break;
                }
                case 152: {
                    seed = 100;
                    break;
                }
                case 153: {
                    seed = 117;
                    break;
                }
                case 154: {
                    seed = 195;
                    break;
                }
                case 155: {
                    seed = 242;
                    break;
                }
                case 156: {
                    seed = 83;
                    break;
                }
                case 157: {
                    seed = 75;
                    break;
                }
                case 158: {
                    seed = 225;
                    break;
                }
                case 159: {
                    seed = 74;
                    break;
                }
                case 160: {
                    seed = 89;
                    break;
                }
                case 161: {
                    seed = 189;
                    break;
                }
                case 162: {
                    seed = 68;
                    break;
                }
                case 163: {
                    seed = 170;
                    break;
                }
                case 164: {
                    seed = 135;
                    break;
                }
                case 165: {
                    seed = 54;
                    break;
                }
                case 166: {
                    seed = 38;
                    break;
                }
                case 167: {
                    seed = 255;
                    break;
                }
                case 168: {
                    seed = 202;
                    break;
                }
                case 169: {
                    seed = 141;
                    break;
                }
                case 170: {
                    seed = 224;
                    break;
                }
                case 171: {
                    seed = 50;
                    break;
                }
                case 172: {
                    seed = 139;
                    break;
                }
                case 173: {
                    seed = 31;
                    break;
                }
                case 174: {
                    seed = 243;
                    break;
                }
                case 175: {
                    seed = 163;
                    break;
                }
                case 176: {
                    seed = 116;
                    break;
                }
                case 177: {
                    seed = 49;
                    break;
                }
                case 178: {
                    seed = 34;
                    break;
                }
                case 179: {
                    seed = 113;
                    break;
                }
                case 180: {
                    seed = 6;
                    break;
                }
                case 181: {
                    seed = 29;
                    break;
                }
                case 182: {
                    seed = 194;
                    break;
                }
                case 183: {
                    seed = 168;
                    break;
                }
                case 184: {
                    seed = 241;
                    break;
                }
                case 185: {
                    seed = 47;
                    break;
                }
                case 186: {
                    seed = 191;
                    break;
                }
                case 187: {
                    seed = 158;
                    break;
                }
                case 188: {
                    seed = 60;
                    break;
                }
                case 189: {
                    seed = 95;
                    break;
                }
                case 190: {
                    seed = 157;
                    break;
                }
                case 191: {
                    seed = 164;
                    break;
                }
                case 192: {
                    seed = 161;
                    break;
                }
                case 193: {
                    seed = 0;
                    break;
                }
                case 194: {
                    seed = 231;
                    break;
                }
                case 195: {
                    seed = 165;
                    break;
                }
                case 196: {
                    seed = 17;
                    break;
                }
                case 197: {
                    seed = 87;
                    break;
                }
                case 198: {
                    seed = 112;
                    break;
                }
                case 199: {
                    seed = 181;
                    break;
                }
                case 200: {
                    seed = 94;
                    break;
                }
                case 201: {
                    seed = 196;
                    break;
                }
                case 202: {
                    seed = 28;
                    break;
                }
                case 203: {
                    seed = 212;
                    break;
                }
                case 204: {
                    seed = 245;
                    break;
                }
                case 205: {
                    seed = 88;
                    break;
                }
                case 206: {
                    seed = 148;
                    break;
                }
                case 207: {
                    seed = 82;
                    break;
                }
                case 208: {
                    seed = 182;
                    break;
                }
                case 209: {
                    seed = 185;
                    break;
                }
                case 210: {
                    seed = 162;
                    break;
                }
                case 211: {
                    seed = 33;
                    break;
                }
                case 212: {
                    seed = 186;
                    break;
                }
                case 213: {
                    seed = 140;
                    break;
                }
                case 214: {
                    seed = 226;
                    break;
                }
                case 215: {
                    seed = 166;
                    break;
                }
                case 216: {
                    seed = 133;
                    break;
                }
                case 217: {
                    seed = 250;
                    break;
                }
                case 218: {
                    seed = 67;
                    break;
                }
                case 219: {
                    seed = 221;
                    break;
                }
                case 220: {
                    seed = 35;
                    break;
                }
                case 221: {
                    seed = 201;
                    break;
                }
                case 222: {
                    seed = 167;
                    break;
                }
                case 223: {
                    seed = 19;
                    break;
                }
                case 224: {
                    seed = 171;
                    break;
                }
                case 225: {
                    seed = 114;
                    break;
                }
                case 226: {
                    seed = 125;
                    break;
                }
                case 227: {
                    seed = 42;
                    break;
                }
                case 228: {
                    seed = 118;
                    break;
                }
                case 229: {
                    seed = 4;
                    break;
                }
                case 230: {
                    seed = 214;
                    break;
                }
                case 231: {
                    seed = 48;
                    break;
                }
                case 232: {
                    seed = 51;
                    break;
                }
                case 233: {
                    seed = 102;
                    break;
                }
                case 234: {
                    seed = 128;
                    break;
                }
                case 235: {
                    seed = 183;
                    break;
                }
                case 236: {
                    seed = 229;
                    break;
                }
                case 237: {
                    seed = 110;
                    break;
                }
                case 238: {
                    seed = 104;
                    break;
                }
                case 239: {
                    seed = 253;
                    break;
                }
                case 240: {
                    seed = 244;
                    break;
                }
                case 241: {
                    seed = 57;
                    break;
                }
                case 242: {
                    seed = 81;
                    break;
                }
                case 243: {
                    seed = 234;
                    break;
                }
                case 244: {
                    seed = 246;
                    break;
                }
                case 245: {
                    seed = 236;
                    break;
                }
                case 246: {
                    seed = 136;
                    break;
                }
                case 247: {
                    seed = 169;
                    break;
                }
                case 248: {
                    seed = 16;
                    break;
                }
                case 249: {
                    seed = 11;
                    break;
                }
                case 250: {
                    seed = 175;
                    break;
                }
                case 251: {
                    seed = 227;
                    break;
                }
                case 252: {
                    seed = 204;
                    break;
                }
                case 253: {
                    seed = 188;
                    break;
                }
                case 254: {
                    seed = 10;
                    break;
                }
                default: {
                    seed = 251;
                }
            }
            int mixed = salt ^ key;
            int evenMask = (mixed & 0xFF) - seed;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xFFFF) >>> 8) - seed;
            if (oddMask < 0) {
                oddMask += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xFF;
                } else {
                    chars[i] = (char) (c ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xFF;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
