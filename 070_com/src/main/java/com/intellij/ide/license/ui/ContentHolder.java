package com.intellij.ide.license.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.dialogs.ArrowLabel;
import com.intellij.ide.action.launch.Item;
import com.intellij.ide.action.launch.Marker;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBUI;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ContentHolder extends JBPanel<ContentHolder> {
    @NotNull private final AtomicBoolean expanded = new AtomicBoolean(false);
    @Nullable private ArrowLabel arrowLabel;
    @Nullable private JEditorPane detailsPane;
    final DetailsPanel owner;
    private static final String[] stringTable;
    private static final String[] decodedCache;

    // Decodes the string table used by decodeString.
    static {
        String[] table = new String[7];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        char chunkLength = '=';
        int position = -1;
        int mask = 70;
        boolean secondSource = false;
        while (true) {
            position++;
            char[] chars = source.substring(position, position + chunkLength).toCharArray();
            int j = 0;
            do {
                int salt;
                switch (j % 7) {
                    case 0: {
                        salt = 92;
                        break;
                    }
                    case 1: {
                        salt = 87;
                        break;
                    }
                    case 2: {
                        salt = 68;
                        break;
                    }
                    case 3: {
                        salt = 49;
                        break;
                    }
                    case 4: {
                        salt = 84;
                        break;
                    }
                    case 5: {
                        salt = 55;
                        break;
                    }
                    default: {
                        salt = 38;
                        break;
                    }
                }
                chars[j] = (char) (chars[j] ^ (mask ^ salt));
                j++;
            } while (j < chars.length);
            String decoded = new String(chars).intern();
            table[count++] = decoded;
            if ((position += chunkLength) < sourceLength) {
                chunkLength = source.charAt(position);
                continue;
            }
            if (secondSource) {
                stringTable = table;
                decodedCache = new String[7];
                break;
            }
            source = "";
            sourceLength = "".length();
            chunkLength = '\u0006';
            position = -1;
            mask = 76;
            secondSource = true;
        }
    }

    ContentHolder(@NotNull final DetailsPanel owner, final Marker marker, final long key) {
        super(new GridBagLayout());
        long stateKey = key ^ 0x305be13ac5d0L;
        int stateHigh = (int) (stateKey >>> 48);
        int stateMid = (int) (stateKey << 16 >>> 48);
        int stateLow = (int) (stateKey << 32 >>> 32);
        long listenerKey = key ^ 0x173485b64a9aL;
        if (marker == null) {
            throwFormatError(0);
        }
        this.owner = owner;
        // Members are resolved reflectively by encoded id and key.
        try {
            Object[] initArgs = ReflectionHelper.args(this, (short) stateHigh, (short) stateMid, stateLow);
            Method initMethod = ReflectionHelper.method(8290957141027836861L, key);
            try {
                initMethod.invoke(null, initArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] listenArgs = ReflectionHelper.args(ReflectionHelper.field(8282786341003577251L, key).get(null),
                    ReflectionHelper.field(8282726906389413358L, key).get(null), listenerKey,
                    (Consumer<Pair>) state -> applyState(marker, state));
            Method listenMethod = ReflectionHelper.method(8290254402935575098L, key);
            try {
                listenMethod.invoke(marker, listenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private void buildItems(@NotNull final Marker marker, final List items, final short keyHigh, final short keyMid, final int keyLow, final boolean withHeader) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long headerKey = key ^ 0x6b9f889c75efL;
            int headerHigh = (int) (headerKey >>> 48);
            int headerMid = (int) (headerKey << 16 >>> 48);
            int headerLow = (int) (headerKey << 32 >>> 32);
            long addKey = key ^ 0x686645425bf7L;
            long checkBoxKey = key ^ 0x20d244e96447L;
            long selectedKey = key ^ 0x30343730f9d0L;
            long messageKey = key ^ 0x5d250192ab66L;
            long paneKey = key ^ 0x2362efa9e9a5L;
            long arrowKey = key ^ 0x90bdaadcb8bL;
            String[] flags = FlowState.current();
            if (marker == null) {
                Object[] errorArgs = ReflectionHelper.args(1);
                Method errorMethod = ReflectionHelper.method(3136156520565087080L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            final GridBag bag = new GridBag().setDefaultAnchor(18).setDefaultWeightX(1.0D).setDefaultFill(2);
            int state;
            String[] flagsCopy;
            start:
            {
                empty:
                {
                    header:
                    {
                        state = withHeader ? 1 : 0;
                        flagsCopy = flags;
                        if (keyLow > 0) {
                            break start;
                        }
                        if (flagsCopy != null) {
                            break empty;
                        }
                        if (state == 0) {
                            break header;
                        }
                        Object target = ReflectionHelper.field(3136089248634826169L, key).get(this);
                        Object[] headerArgs = ReflectionHelper.args((short) headerHigh, (short) headerMid, headerLow);
                        Method headerMethod = ReflectionHelper.method(3136002274286814830L, key);
                        JPanel headerPanel;
                        try {
                            headerPanel = (JPanel) headerMethod.invoke(target, headerArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        add(headerPanel, bag.nextLine().insetBottom(20));
                    }
                    Object[] isEmptyArgs = ReflectionHelper.noArgs();
                    Method isEmptyMethod = ReflectionHelper.method(2984986449268124394L, key);
                    try {
                        state = ((Boolean) isEmptyMethod.invoke(items, isEmptyArgs)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                flagsCopy = flags;
            }
            list:
            {
                emptyList:
                {
                    if (flagsCopy != null) {
                        break list;
                    }
                    if (state == 0) {
                        break emptyList;
                    }
                    Object target = ReflectionHelper.field(3136089248634826169L, key).get(this);
                    Object source = ReflectionHelper.field(3136089248634826169L, key).get(this);
                    Object[] emptyArgs = ReflectionHelper.args(ReflectionHelper.field(3135934346743709044L, key).get(source), addKey);
                    Method addMethod = ReflectionHelper.method(3168092607497919264L, key);
                    try {
                        addMethod.invoke(target, emptyArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                state = 0;
            }
            int index = state;
            while (true) {
                int current = index;
                Object[] sizeArgs = ReflectionHelper.noArgs();
                Method sizeMethod = ReflectionHelper.method(3001128115211519272L, key);
                int size;
                try {
                    size = (Integer) sizeMethod.invoke(items, sizeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object item = null;
                int stage;
                if (current < size) {
                    Object[] getArgs = ReflectionHelper.args(index);
                    Method getMethod = ReflectionHelper.method(3000995382463727840L, key);
                    try {
                        item = getMethod.invoke(items, getArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    stage = 0;
                } else {
                    stage = 1;
                }
                while (true) {
                    Object message;
                    footer:
                    {
                        footerMessage:
                        {
                            if (stage == 0) {
                                final Item entry = (Item) item;
                                Object[] nameArgs = ReflectionHelper.noArgs();
                                Method nameMethod = ReflectionHelper.method(3136332661977270506L, key);
                                Object name;
                                try {
                                    name = nameMethod.invoke(entry, nameArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] checkBoxArgs = ReflectionHelper.args(name, checkBoxKey);
                                Method checkBoxMethod = ReflectionHelper.method(3036058892091542973L, key);
                                JCheckBox createdBox;
                                try {
                                    createdBox = (JCheckBox) checkBoxMethod.invoke(null, checkBoxArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                final JCheckBox checkBox = createdBox;
                                Object[] idArgs = ReflectionHelper.noArgs();
                                Method idMethod = ReflectionHelper.method(3159234024703035391L, key);
                                Object id;
                                try {
                                    id = idMethod.invoke(entry, idArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] selectedArgs = ReflectionHelper.args(selectedKey, id);
                                Method selectedMethod = ReflectionHelper.method(3135887947458763132L, key);
                                boolean selected;
                                try {
                                    selected = (Boolean) selectedMethod.invoke(marker, selectedArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                checkBox.setSelected(selected);
                                checkBox.addActionListener(event -> onItemToggled(marker, entry, checkBox, event));
                                GridBag constraints = bag.nextLine();
                                String[] flagsAfter;
                                placed:
                                {
                                    next:
                                    {
                                        int position;
                                        group:
                                        {
                                            message = flags;
                                            if (keyHigh < 0) {
                                                break footer;
                                            }
                                            if (message != null) {
                                                break footerMessage;
                                            }
                                            position = index;
                                            if (keyMid <= 0 || flags != null) {
                                                break group;
                                            }
                                            spacing:
                                            {
                                                Object[] countArgs = ReflectionHelper.noArgs();
                                                Method countMethod = ReflectionHelper.method(3001128115211519272L, key);
                                                int count;
                                                try {
                                                    count = (Integer) countMethod.invoke(items, countArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                if (position == count - 1) {
                                                    break spacing;
                                                }
                                                constraints = constraints.insetBottom(4);
                                            }
                                            add(checkBox, constraints);
                                            flagsAfter = flags;
                                            if (keyLow < 0) {
                                                if (flagsAfter == null) {
                                                    position = index;
                                                    break group;
                                                }
                                                break next;
                                            }
                                            break placed;
                                        }
                                        if (position == 0) {
                                            Object target = ReflectionHelper.field(3136089248634826169L, key).get(this);
                                            Object[] firstArgs = ReflectionHelper.args(checkBox, addKey);
                                            Method addMethod = ReflectionHelper.method(3168092607497919264L, key);
                                            try {
                                                addMethod.invoke(target, firstArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        }
                                        index++;
                                    }
                                    flagsAfter = flags;
                                }
                                if (flagsAfter != null) {
                                    stage = 1;
                                    continue;
                                }
                                break;
                            }
                            item = this;
                            if (keyLow >= 0) {
                                stage = 0;
                                continue;
                            }
                            Object[] detailsTextArgs = ReflectionHelper.args(decodeString(1802998920 + (char) -4135, -1803129990 - -(char) -1900, (int) key),
                                    messageKey, new Object[0]);
                            Method detailsTextMethod = ReflectionHelper.method(2976072791084838813L, key);
                            Object detailsText;
                            try {
                                detailsText = detailsTextMethod.invoke(null, detailsTextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] detailsPaneArgs = ReflectionHelper.args(detailsText, paneKey, JBUI.Fonts.label());
                            Method detailsPaneMethod = ReflectionHelper.method(3135821239177201816L, key);
                            Object createdPane;
                            try {
                                createdPane = detailsPaneMethod.invoke(null, detailsPaneArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            ReflectionHelper.field(3136262164135798351L, key).set(item, createdPane);
                            ((JEditorPane) ReflectionHelper.field(3136262164135798351L, key).get(this))
                                    .addHyperlinkListener(new BrowserHyperlinkListener());
                            ((JEditorPane) ReflectionHelper.field(3136262164135798351L, key).get(this)).setVisible(false);
                            Object expandedState = ReflectionHelper.field(3136423365355402902L, key).get(this);
                            Object[] collapseArgs = ReflectionHelper.args(false);
                            Method collapseMethod = ReflectionHelper.method(2978655131199894152L, key);
                            try {
                                collapseMethod.invoke(expandedState, collapseArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        Object[] linkTextArgs = ReflectionHelper.args(decodeString(1802998920 + (char) -4136, -1803129990 - -(char) -5551, (int) key), messageKey,
                                new Object[0]);
                        Method linkTextMethod = ReflectionHelper.method(2976072791084838813L, key);
                        try {
                            message = linkTextMethod.invoke(null, linkTextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] linkPaneArgs = ReflectionHelper.args(message, paneKey, JBUI.Fonts.label());
                    Method linkPaneMethod = ReflectionHelper.method(3135821239177201816L, key);
                    JEditorPane linkPane;
                    try {
                        linkPane = (JEditorPane) linkPaneMethod.invoke(null, linkPaneArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    linkPane.addHyperlinkListener(new DetailsLinkListener(this));
                    linkPane.setFont(JBUI.Fonts.smallFont());
                    Object[] arrowArgs = ReflectionHelper.args(null, arrowKey, AllIcons.General.ArrowRight, (Runnable) this::toggleExpanded);
                    Method arrowMethod = ReflectionHelper.method(3135632901563264242L, key);
                    Object arrow;
                    try {
                        arrow = arrowMethod.invoke(null, arrowArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    ReflectionHelper.field(3136339684231862924L, key).set(this, arrow);
                    Box box = JBBox.createHorizontalBox();
                    box.add((ArrowLabel) ReflectionHelper.field(3136339684231862924L, key).get(this));
                    box.add(linkPane);
                    add(box, bag.nextLine().insetTop(15));
                    add((JEditorPane) ReflectionHelper.field(3136262164135798351L, key).get(this), bag.nextLine().insetTop(10));
                    return;
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private void refreshLayout(final long key) {
        try {
            String[] flags = FlowState.current();
            AtomicBoolean state = (AtomicBoolean) ReflectionHelper.field(3091647557784270839L, key).get(this);
            Object stateValue = ReflectionHelper.field(3091647557784270839L, key).get(this);
            Object[] getArgs = ReflectionHelper.noArgs();
            Method getMethod = ReflectionHelper.method(2906792514847444192L, key);
            boolean expand;
            try {
                expand = (Boolean) getMethod.invoke(stateValue, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                expand = !expand;
            }
            Object target;
            String[] flagsCopy;
            repaint:
            {
                arrow:
                {
                    afterPane:
                    {
                        pane:
                        {
                            Object[] setArgs = ReflectionHelper.args(expand);
                            Method setMethod = ReflectionHelper.method(2897822763941196777L, key);
                            try {
                                setMethod.invoke(state, setArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            target = this;
                            flagsCopy = flags;
                            if (key < 0L) {
                                break arrow;
                            }
                            if (flagsCopy != null) {
                                break afterPane;
                            }
                            if ((JEditorPane) ReflectionHelper.field(3091528379323574062L, key).get(target) == null) {
                                break pane;
                            }
                            JEditorPane details = (JEditorPane) ReflectionHelper.field(3091528379323574062L, key).get(this);
                            Object current = ReflectionHelper.field(3091647557784270839L, key).get(this);
                            Object[] visibleArgs = ReflectionHelper.noArgs();
                            Method visibleMethod = ReflectionHelper.method(2906792514847444192L, key);
                            boolean visible;
                            try {
                                visible = (Boolean) visibleMethod.invoke(current, visibleArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            details.setVisible(visible);
                        }
                        target = this;
                    }
                    if (key < 0L) {
                        break repaint;
                    }
                    flagsCopy = flags;
                }
                refresh:
                {
                    Object component;
                    revalidate:
                    {
                        icon:
                        {
                            if (flagsCopy != null) {
                                break refresh;
                            }
                            component = (ArrowLabel) ReflectionHelper.field(3091696058842536941L, key).get(target);
                            if (key <= 0L) {
                                break revalidate;
                            }
                            if (component == null) {
                                break icon;
                            }
                            ArrowLabel label = (ArrowLabel) ReflectionHelper.field(3091696058842536941L, key).get(this);
                            Object current = ReflectionHelper.field(3091647557784270839L, key).get(this);
                            Object[] expandedArgs = ReflectionHelper.noArgs();
                            Method expandedMethod = ReflectionHelper.method(2906792514847444192L, key);
                            boolean isExpanded;
                            try {
                                isExpanded = (Boolean) expandedMethod.invoke(current, expandedArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Icon arrowIcon;
                            if (isExpanded) {
                                arrowIcon = AllIcons.General.ArrowDown;
                            } else {
                                arrowIcon = AllIcons.General.ArrowRight;
                            }
                            label.setIcon(arrowIcon);
                        }
                        component = ReflectionHelper.field(3090821685320740056L, key).get(this);
                    }
                    ((DetailsPanel) component).revalidate();
                    target = this;
                }
                target = ReflectionHelper.field(3090821685320740056L, key).get(target);
            }
            ((DetailsPanel) target).repaint();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private void toggleExpanded() {
        try {
            long key = 128011039702564L;
            Object[] refreshArgs = ReflectionHelper.args(key ^ 0x7bfc495a578dL);
            Method refreshMethod = ReflectionHelper.method(9037569625380046429L, key);
            try {
                refreshMethod.invoke(this, refreshArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static void onItemToggled(final Marker marker, final Item item, final JCheckBox checkBox, final ActionEvent event) {
        try {
            long key = 80264147782947L;
            long toggleKey = key ^ 0x7a60b9c49765L;
            int toggleHigh = (int) (toggleKey >>> 48);
            int toggleMid = (int) (toggleKey << 16 >>> 48);
            int toggleLow = (int) (toggleKey << 32 >>> 32);
            Object[] idArgs = ReflectionHelper.noArgs();
            Method idMethod = ReflectionHelper.method(5637645300673012244L, key);
            Object id;
            try {
                id = idMethod.invoke(item, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] toggleArgs = ReflectionHelper.args((short) toggleHigh, (short) toggleMid, id, toggleLow, checkBox.isSelected());
            Method toggleMethod = ReflectionHelper.method(5651026691762418282L, key);
            try {
                toggleMethod.invoke(marker, toggleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private void applyState(final Marker marker, final Pair state) {
        try {
            long key = 71191789527603L;
            long buildKey = key ^ 0x225335d44afbL;
            int buildHigh = (int) (buildKey >>> 48);
            int buildMid = (int) (buildKey << 16 >>> 48);
            int buildLow = (int) (buildKey << 32 >>> 32);
            List entries = (List) state.first;
            Boolean visible = (Boolean) state.second;
            this.removeAll();
            Object[] buildArgs = ReflectionHelper.args(marker, entries, (short) buildHigh, (short) buildMid, buildLow, Boolean.TRUE.equals(visible));
            Method buildMethod = ReflectionHelper.method(7024530471671496737L, key);
            try {
                buildMethod.invoke(this, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((DetailsPanel) ReflectionHelper.field(7025196356140050242L, key).get(this)).revalidate();
            ((DetailsPanel) ReflectionHelper.field(7025196356140050242L, key).get(this)).repaint();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Reports a null argument passed to a @NotNull parameter.
    private static void throwFormatError(final int code) {
        final long dl = 118552884653629L;
        String[] flags = FlowState.current();
        String format = decodeString(1097580180 + 17410, -1097580180 + -(char) -27851, (int) dl);
        Object[] args = new Object[3];
        args[0] = decodeString(1097580180 + 17411, -1097580180 + -(char) -19267, (int) dl);
        args[1] = decodeString(1097580180 + 17404, 1097580180 + 29479, (int) dl);
        if (flags == null) {
            switch (code) {
                case 1:
                    args[2] = decodeString(1097580180 + 17406, -1097580180 - 18541, (int) dl);
                    break;
                default:
                    args[2] = decodeString(1097580180 + 17405, 1097580180 + 18719, (int) dl);
                    break;
            }
        }
        String errorMessage = String.format(format, args);
        throw new IllegalArgumentException(errorMessage);
    }

    private static IllegalArgumentException sameException(IllegalArgumentException e) {
        return e;
    }

    private static String decodeString(final int index, final int mask, final int key) {
        int slot = (index ^ key ^ 0xffffaca9) & 0xffff;
        if (decodedCache[slot] == null) {
            char[] chars = stringTable[slot].toCharArray();
            int seed;
            switch (chars[0] & 0xff) {
                case 0: {
                    seed = 33;
                    break;
                }
                case 1: {
                    seed = 58;
                    break;
                }
                case 2: {
                    seed = 205;
                    break;
                }
                case 3: {
                    seed = 114;
                    break;
                }
                case 4: {
                    seed = 31;
                    break;
                }
                case 5: {
                    seed = 73;
                    break;
                }
                case 6: {
                    seed = 92;
                    break;
                }
                case 7: {
                    seed = 79;
                    break;
                }
                case 8: {
                    seed = 65;
                    break;
                }
                case 9: {
                    seed = 136;
                    break;
                }
                case 10: {
                    seed = 80;
                    break;
                }
                case 11: {
                    seed = 101;
                    break;
                }
                case 12: {
                    seed = 90;
                    break;
                }
                case 13: {
                    seed = 238;
                    break;
                }
                case 14: {
                    seed = 173;
                    break;
                }
                case 15: {
                    seed = 41;
                    break;
                }
                case 16: {
                    seed = 157;
                    break;
                }
                case 17: {
                    seed = 236;
                    break;
                }
                case 18: {
                    seed = 55;
                    break;
                }
                case 19: {
                    seed = 228;
                    break;
                }
                case 20: {
                    seed = 223;
                    break;
                }
                case 21: {
                    seed = 196;
                    break;
                }
                case 22: {
                    seed = 147;
                    break;
                }
                case 23: {
                    seed = 198;
                    break;
                }
                case 24: {
                    seed = 86;
                    break;
                }
                case 25: {
                    seed = 127;
                    break;
                }
                case 26: {
                    seed = 158;
                    break;
                }
                case 27: {
                    seed = 85;
                    break;
                }
                case 28: {
                    seed = 95;
                    break;
                }
                case 29: {
                    seed = 2;
                    break;
                }
                case 30: {
                    seed = 249;
                    break;
                }
                case 31: {
                    seed = 192;
                    break;
                }
                case 32: {
                    seed = 17;
                    break;
                }
                case 33: {
                    seed = 9;
                    break;
                }
                case 34: {
                    seed = 232;
                    break;
                }
                case 35: {
                    seed = 64;
                    break;
                }
                case 36: {
                    seed = 13;
                    break;
                }
                case 37: {
                    seed = 10;
                    break;
                }
                case 38: {
                    seed = 185;
                    break;
                }
                case 39: {
                    seed = 186;
                    break;
                }
                case 40: {
                    seed = 98;
                    break;
                }
                case 41: {
                    seed = 88;
                    break;
                }
                case 42: {
                    seed = 11;
                    break;
                }
                case 43: {
                    seed = 15;
                    break;
                }
                case 44: {
                    seed = 117;
                    break;
                }
                case 45: {
                    seed = 7;
                    break;
                }
                case 46: {
                    seed = 16;
                    break;
                }
                case 47: {
                    seed = 77;
                    break;
                }
                case 48: {
                    seed = 124;
                    break;
                }
                case 49: {
                    seed = 25;
                    break;
                }
                case 50: {
                    seed = 151;
                    break;
                }
                case 51: {
                    seed = 37;
                    break;
                }
                case 52: {
                    seed = 129;
                    break;
                }
                case 53: {
                    seed = 212;
                    break;
                }
                case 54: {
                    seed = 43;
                    break;
                }
                case 55: {
                    seed = 176;
                    break;
                }
                case 56: {
                    seed = 82;
                    break;
                }
                case 57: {
                    seed = 116;
                    break;
                }
                case 58: {
                    seed = 181;
                    break;
                }
                case 59: {
                    seed = 24;
                    break;
                }
                case 60: {
                    seed = 121;
                    break;
                }
                case 61: {
                    seed = 133;
                    break;
                }
                case 62: {
                    seed = 71;
                    break;
                }
                case 63: {
                    seed = 130;
                    break;
                }
                case 64: {
                    seed = 207;
                    break;
                }
                case 65: {
                    seed = 182;
                    break;
                }
                case 66: {
                    seed = 119;
                    break;
                }
                case 67: {
                    seed = 209;
                    break;
                }
                case 68: {
                    seed = 233;
                    break;
                }
                case 69: {
                    seed = 191;
                    break;
                }
                case 70: {
                    seed = 234;
                    break;
                }
                case 71: {
                    seed = 184;
                    break;
                }
                case 72: {
                    seed = 96;
                    break;
                }
                case 73: {
                    seed = 154;
                    break;
                }
                case 74: {
                    seed = 171;
                    break;
                }
                case 75: {
                    seed = 247;
                    break;
                }
                case 76: {
                    seed = 229;
                    break;
                }
                case 77: {
                    seed = 102;
                    break;
                }
                case 78: {
                    seed = 211;
                    break;
                }
                case 79: {
                    seed = 20;
                    break;
                }
                case 80: {
                    seed = 30;
                    break;
                }
                case 81: {
                    seed = 175;
                    break;
                }
                case 82: {
                    seed = 69;
                    break;
                }
                case 83: {
                    seed = 204;
                    break;
                }
                case 84: {
                    seed = 199;
                    break;
                }
                case 85: {
                    seed = 113;
                    break;
                }
                case 86: {
                    seed = 53;
                    break;
                }
                case 87: {
                    seed = 91;
                    break;
                }
                case 88: {
                    seed = 152;
                    break;
                }
                case 89: {
                    seed = 197;
                    break;
                }
                case 90: {
                    seed = 202;
                    break;
                }
                case 91: {
                    seed = 161;
                    break;
                }
                case 92: {
                    seed = 168;
                    break;
                }
                case 93: {
                    seed = 35;
                    break;
                }
                case 94: {
                    seed = 62;
                    break;
                }
                case 95: {
                    seed = 19;
                    break;
                }
                case 96: {
                    seed = 50;
                    break;
                }
                case 97: {
                    seed = 46;
                    break;
                }
                case 98: {
                    seed = 170;
                    break;
                }
                case 99: {
                    seed = 126;
                    break;
                }
                case 100: {
                    seed = 189;
                    break;
                }
                case 101: {
                    seed = 89;
                    break;
                }
                case 102: {
                    seed = 219;
                    break;
                }
                case 103: {
                    seed = 61;
                    break;
                }
                case 104: {
                    seed = 141;
                    break;
                }
                case 105: {
                    seed = 60;
                    break;
                }
                case 106: {
                    seed = 215;
                    break;
                }
                case 107: {
                    seed = 56;
                    break;
                }
                case 108: {
                    seed = 150;
                    break;
                }
                case 109: {
                    seed = 224;
                    break;
                }
                case 110: {
                    seed = 203;
                    break;
                }
                case 111: {
                    seed = 18;
                    break;
                }
                case 112: {
                    seed = 57;
                    break;
                }
                case 113: {
                    seed = 162;
                    break;
                }
                case 114: {
                    seed = 131;
                    break;
                }
                case 115: {
                    seed = 220;
                    break;
                }
                case 116: {
                    seed = 206;
                    break;
                }
                case 117: {
                    seed = 180;
                    break;
                }
                case 118: {
                    seed = 128;
                    break;
                }
                case 119: {
                    seed = 135;
                    break;
                }
                case 120: {
                    seed = 231;
                    break;
                }
                case 121: {
                    seed = 72;
                    break;
                }
                case 122: {
                    seed = 49;
                    break;
                }
                case 123: {
                    seed = 27;
                    break;
                }
                case 124: {
                    seed = 163;
                    break;
                }
                case 125: {
                    seed = 44;
                    break;
                }
                case 126: {
                    seed = 76;
                    break;
                }
                case 127: {
                    seed = 194;
                    break;
                }
                case 128: {
                    seed = 143;
                    break;
                }
                case 129: {
                    seed = 137;
                    break;
                }
                case 130: {
                    seed = 164;
                    break;
                }
                case 131: {
                    seed = 12;
                    break;
                }
                case 132: {
                    seed = 106;
                    break;
                }
                case 133: {
                    seed = 208;
                    break;
                }
                case 134: {
                    seed = 214;
                    break;
                }
                case 135: {
                    seed = 226;
                    break;
                }
                case 136: {
                    seed = 105;
                    break;
                }
                case 137: {
                    seed = 253;
                    break;
                }
                case 138: {
                    seed = 104;
                    break;
                }
                case 139: {
                    seed = 187;
                    break;
                }
                case 140: {
                    seed = 66;
                    break;
                }
                case 141: {
                    seed = 183;
                    break;
                }
                case 142: {
                    seed = 47;
                    break;
                }
                case 143: {
                    seed = 70;
                    break;
                }
                case 144: {
                    seed = 177;
                    break;
                }
                case 145: {
                    seed = 139;
                    break;
                }
                case 146: {
                    seed = 213;
                    break;
                }
                case 147: {
                    seed = 169;
                    break;
                }
                case 148: {
                    seed = 22;
                    break;
                }
                case 149: {
                    seed = 145;
                    break;
                }
                case 150: {
                    seed = 32;
                    break;
                }
                case 151: {
                    seed = 167;
                    break;
                }
                case 152: {
                    seed = 51;
                    break;
                }
                case 153: {
                    seed = 235;
                    break;
                }
                case 154: {
                    seed = 239;
                    break;
                }
                case 155: {
                    seed = 166;
                    break;
                }
                case 156: {
                    seed = 251;
                    break;
                }
                case 157: {
                    seed = 67;
                    break;
                }
                case 158: {
                    seed = 48;
                    break;
                }
                case 159: {
                    seed = 93;
                    break;
                }
                case 160: {
                    seed = 237;
                    break;
                }
                case 161: {
                    seed = 142;
                    break;
                }
                case 162: {
                    seed = 160;
                    break;
                }
                case 163: {
                    seed = 1;
                    break;
                }
                case 164: {
                    seed = 245;
                    break;
                }
                case 165: {
                    seed = 81;
                    break;
                }
                case 166: {
                    seed = 5;
                    break;
                }
                case 167: {
                    seed = 28;
                    break;
                }
                case 168: {
                    seed = 84;
                    break;
                }
                case 169: {
                    seed = 217;
                    break;
                }
                case 170: {
                    seed = 218;
                    break;
                }
                case 171: {
                    seed = 225;
                    break;
                }
                case 172: {
                    seed = 149;
                    break;
                }
                case 173: {
                    seed = 248;
                    break;
                }
                case 174: {
                    seed = 125;
                    break;
                }
                case 175: {
                    seed = 26;
                    break;
                }
                case 176: {
                    seed = 94;
                    break;
                }
                case 177: {
                    seed = 23;
                    break;
                }
                case 178: {
                    seed = 115;
                    break;
                }
                case 179: {
                    seed = 45;
                    break;
                }
                case 180: {
                    seed = 240;
                    break;
                }
                case 181: {
                    seed = 36;
                    break;
                }
                case 182: {
                    seed = 63;
                    break;
                }
                case 183: {
                    seed = 230;
                    break;
                }
                case 184: {
                    seed = 155;
                    break;
                }
                case 185: {
                    seed = 146;
                    break;
                }
                case 186: {
                    seed = 193;
                    break;
                }
                case 187: {
                    seed = 148;
                    break;
                }
                case 188: {
                    seed = 6;
                    break;
                }
                case 189: {
                    seed = 243;
                    break;
                }
                case 190: {
                    seed = 8;
                    break;
                }
                case 191: {
                    seed = 29;
                    break;
                }
                case 192: {
                    seed = 222;
                    break;
                }
                case 193: {
                    seed = 4;
                    break;
                }
                case 194: {
                    seed = 108;
                    break;
                }
                case 195: {
                    seed = 54;
                    break;
                }
                case 196: {
                    seed = 200;
                    break;
                }
                case 197: {
                    seed = 241;
                    break;
                }
                case 198: {
                    seed = 100;
                    break;
                }
                case 199: {
                    seed = 172;
                    break;
                }
                case 200: {
                    seed = 190;
                    break;
                }
                case 201: {
                    seed = 38;
                    break;
                }
                case 202: {
                    seed = 179;
                    break;
                }
                case 203: {
                    seed = 242;
                    break;
                }
                case 204: {
                    seed = 0;
                    break;
                }
                case 205: {
                    seed = 250;
                    break;
                }
                case 206: {
                    seed = 14;
                    break;
                }
                case 207: {
                    seed = 138;
                    break;
                }
                case 208: {
                    seed = 42;
                    break;
                }
                case 209: {
                    seed = 87;
                    break;
                }
                case 210: {
                    seed = 74;
                    break;
                }
                case 211: {
                    seed = 21;
                    break;
                }
                case 212: {
                    seed = 227;
                    break;
                }
                case 213: {
                    seed = 246;
                    break;
                }
                case 214: {
                    seed = 165;
                    break;
                }
                case 215: {
                    seed = 40;
                    break;
                }
                case 216: {
                    seed = 153;
                    break;
                }
                case 217: {
                    seed = 68;
                    break;
                }
                case 218: {
                    seed = 83;
                    break;
                }
                case 219: {
                    seed = 112;
                    break;
                }
                case 220: {
                    seed = 156;
                    break;
                }
                case 221: {
                    seed = 110;
                    break;
                }
                case 222: {
                    seed = 75;
                    break;
                }
                case 223: {
                    seed = 97;
                    break;
                }
                case 224: {
                    seed = 103;
                    break;
                }
                case 225: {
                    seed = 244;
                    break;
                }
                case 226: {
                    seed = 188;
                    break;
                }
                case 227: {
                    seed = 123;
                    break;
                }
                case 228: {
                    seed = 132;
                    break;
                }
                case 229: {
                    seed = 195;
                    break;
                }
                case 230: {
                    seed = 252;
                    break;
                }
                case 231: {
                    seed = 254;
                    break;
                }
                case 232: {
                    seed = 78;
                    break;
                }
                case 233: {
                    seed = 99;
                    break;
                }
                case 234: {
                    seed = 216;
                    break;
                }
                case 235: {
                    seed = 201;
                    break;
                }
                case 236: {
                    seed = 59;
                    break;
                }
                case 237: {
                    seed = 107;
                    break;
                }
                case 238: {
                    seed = 140;
                    break;
                }
                case 239: {
                    seed = 3;
                    break;
                }
                case 240: {
                    seed = 144;
                    break;
                }
                case 241: {
                    seed = 178;
                    break;
                }
                case 242: {
                    seed = 118;
                    break;
                }
                case 243: {
                    seed = 134;
                    break;
                }
                case 244: {
                    seed = 210;
                    break;
                }
                case 245: {
                    seed = 159;
                    break;
                }
                case 246: {
                    seed = 120;
                    break;
                }
                case 247: {
                    seed = 221;
                    break;
                }
                case 248: {
                    seed = 255;
                    break;
                }
                case 249: {
                    seed = 52;
                    break;
                }
                case 250: {
                    seed = 122;
                    break;
                }
                case 251: {
                    seed = 109;
                    break;
                }
                case 252: {
                    seed = 174;
                    break;
                }
                case 253: {
                    seed = 39;
                    break;
                }
                case 254: {
                    seed = 34;
                    break;
                }
                default: {
                    seed = 111;
                    break;
                }
            }
            int mixed = mask ^ key;
            int low = (mixed & 0xFF) - seed;
            if (low < 0) {
                low += 256;
            }
            int high = ((mixed & 0xFFFF) >>> 8) - seed;
            if (high < 0) {
                high += 256;
            }
            for (int j = 0; j < chars.length; ++j) {
                if (j % 2 == 0) {
                    chars[j] = (char) (chars[j] ^ low);
                    low = ((low >>> 3 | low << 5) ^ chars[j]) & 0xFF;
                } else {
                    chars[j] = (char) (chars[j] ^ high);
                    high = ((high >>> 3 | high << 5) ^ chars[j]) & 0xFF;
                }
            }
            decodedCache[slot] = new String(chars).intern();
        }
        return decodedCache[slot];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
