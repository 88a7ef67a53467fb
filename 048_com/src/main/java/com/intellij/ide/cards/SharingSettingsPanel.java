package com.intellij.ide.cards;

import com.intellij.icons.AllIcons;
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

import com.intellij.ide.about.ExpandLabel;
import com.intellij.ide.remote.proxy.SettingItem;
import com.intellij.ide.remote.proxy.SettingsModel;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

/**
 * Panel listing setting items as check boxes, followed by a collapsible details section.
 * Members are reached through {@link ReflectionHelper} using keyed lookups.
 */
class SharingSettingsPanel extends JBPanel<SharingSettingsPanel> {
    @NotNull
    private final AtomicBoolean expanded = new AtomicBoolean(false);
    @Nullable
    private ExpandLabel expandLabel;
    @Nullable
    private JEditorPane detailsPane;
    final SharingSettingsCard owner;
    private static final String[] encrypted;
    private static final String[] decrypted;

    // Builds the encoded string pool read by decrypt(int, int, int).
    static {
        String[] pool = new String[7];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '=';
        int offset = -1;
        decode: while (true) {
            int seed = 30;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int limit = chars.length;
                int position = 0;
                int step = seed;
                int ready;
                if (limit <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        if (limit <= position) {
                            String value = new String(chars).intern();
                            switch (currentMode) {
                                case 0:
                                    pool[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    break decode;
                                default:
                                    pool[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue decode;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0006';
                                    offset = -1;
                                    break;
                            }
                            seed = 103;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    int keyPart = step;
                    char[] target = chars;
                    int index = position;
                    while (true) {
                        char original = target[index];
                        int mask;
                        switch (position % 7) {
                            case 0:
                                mask = 30;
                                break;
                            case 1:
                                mask = 11;
                                break;
                            case 2:
                                mask = 125;
                                break;
                            case 3:
                                mask = 86;
                                break;
                            case 4:
                                mask = 57;
                                break;
                            case 5:
                                mask = 90;
                                break;
                            default:
                                mask = 68;
                                break;
                        }
                        target[index] = (char) (original ^ (keyPart ^ mask));
                        position++;
                        if (step != 0) {
                            ready = 1;
                            break;
                        }
                        keyPart = step;
                        target = chars;
                        index = step;
                    }
                }
            }
        }
        encrypted = pool;
        decrypted = new String[7];
    }

    SharingSettingsPanel(@NotNull SharingSettingsCard owner, SettingsModel model, short keyHigh, int keyMiddle,
            int keyLow) {
        super(new GridBagLayout());
        long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        long setupKey = key ^ 0xe054c7be495L;
        int setupKeyHigh = (int) (setupKey >>> 48);
        int setupKeyMiddle = (int) (setupKey << 16 >>> 32);
        int setupKeyLow = (int) (setupKey << 48 >>> 48);
        long listenerKey = key ^ 0x5e8b3c257312L;
        this.owner = owner;
        try {
            Object[] setupArgs = ReflectionHelper.args(this, (short) setupKeyHigh, setupKeyMiddle, setupKeyLow);
            Method setupMethod = ReflectionHelper.method(-3856818802405270659L, key);
            try {
                setupMethod.invoke(null, setupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(-3845931652065387489L,
                    key).get(null), listenerKey, ReflectionHelper.field(-3845685767724292912L, key).get(null),
                    (Consumer<Pair>) pair -> onSettingsLoaded(model, pair));
            Method listenerMethod = ReflectionHelper.method(-3857465823834547703L, key);
            try {
                listenerMethod.invoke(model, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    private void buildContent(@NotNull SettingsModel model, List items, boolean showHeader, long key) {
        try {
            // Keys for the keyed reflective lookups below.
            long headerKey = key ^ 0x24c9a7768e73L;
            long ownerCallKey = key ^ 0x3dd790fe9bceL;
            int ownerCallKeyHigh = (int) (ownerCallKey >>> 48);
            int ownerCallKeyMiddle = (int) (ownerCallKey << 16 >>> 32);
            int ownerCallKeyLow = (int) (ownerCallKey << 48 >>> 48);
            long checkBoxKey = key ^ 0x1778445bd6eeL;
            long selectionKey = key ^ 0x31c1a08b179dL;
            long messageKey = key ^ 0x5295fef9395fL;
            long paneKey = key ^ 0x4a875e78c25eL;
            long labelKey = key ^ 0x40c320bfb1b5L;
            int flag = FlowFlags.primary();
            GridBag bag = new GridBag().setDefaultAnchor(18).setDefaultWeightX(1.0).setDefaultFill(2);
            int state;
            int guard;
            checked: {
                emptyCheck: {
                    header: {
                        state = showHeader ? 1 : 0;
                        guard = flag;
                        if (key < 0L) {
                            break checked;
                        }
                        if (guard == 0) {
                            break emptyCheck;
                        }
                        if (state == 0) {
                            break header;
                        }
                        Object ownerCard = ReflectionHelper.field(-3671912167577913208L, key).get(this);
                        Object[] headerArgs = ReflectionHelper.args(headerKey);
                        Method headerMethod = ReflectionHelper.method(-3671576632304268729L, key);
                        JPanel panel;
                        try {
                            panel = (JPanel) headerMethod.invoke(ownerCard, headerArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        add(panel, bag.nextLine().insetBottom(20));
                    }
                    Object[] isEmptyArgs = ReflectionHelper.noArgs();
                    Method isEmptyMethod = ReflectionHelper.method(-3534891854590096299L, key);
                    try {
                        state = ((Boolean) isEmptyMethod.invoke(items, isEmptyArgs)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                guard = flag;
            }
            listing: {
                populated: {
                    if (guard == 0) {
                        break listing;
                    }
                    if (state == 0) {
                        break populated;
                    }
                    // No items: hand the owner's own component to the owner call and stop.
                    Object ownerCard = ReflectionHelper.field(-3671912167577913208L, key).get(this);
                    Object ownerCardForField = ReflectionHelper.field(-3671912167577913208L, key).get(this);
                    Object[] ownerCallArgs = ReflectionHelper.args(ReflectionHelper.field(-3672063011622695737L,
                            key).get(ownerCardForField), (short) ownerCallKeyHigh, ownerCallKeyMiddle, ownerCallKeyLow);
                    Method ownerCallMethod = ReflectionHelper.method(-3673047482851980279L, key);
                    try {
                        ownerCallMethod.invoke(ownerCard, ownerCallArgs);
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
                Method sizeMethod = ReflectionHelper.method(-3566276046254696945L, key);
                int size;
                try {
                    size = (Integer) sizeMethod.invoke(items, sizeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object entry = null;
                int finished;
                if (current < size) {
                    Object[] getArgs = ReflectionHelper.args(index);
                    Method getMethod = ReflectionHelper.method(-3565751059523571891L, key);
                    try {
                        entry = getMethod.invoke(items, getArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    finished = 0;
                } else {
                    finished = 1;
                }
                while (true) {
                    Object text;
                    linkText: {
                        details: {
                            if (finished == 0) {
                                SettingItem item = (SettingItem) entry;
                                Object[] titleArgs = ReflectionHelper.noArgs();
                                Method titleMethod = ReflectionHelper.method(-3671904008712616342L, key);
                                Object title;
                                try {
                                    title = titleMethod.invoke(item, titleArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] checkBoxArgs = ReflectionHelper.args(title, checkBoxKey);
                                Method checkBoxMethod = ReflectionHelper.method(-3671704929447618226L, key);
                                JCheckBox created;
                                try {
                                    created = (JCheckBox) checkBoxMethod.invoke(null, checkBoxArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                JCheckBox checkBox = created;
                                Object[] idArgs = ReflectionHelper.noArgs();
                                Method idMethod = ReflectionHelper.method(-3672439782574551765L, key);
                                Object id;
                                try {
                                    id = idMethod.invoke(item, idArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] selectedArgs = ReflectionHelper.args(selectionKey, id);
                                Method selectedMethod = ReflectionHelper.method(-3671820357864428305L, key);
                                boolean selected;
                                try {
                                    selected = (Boolean) selectedMethod.invoke(model, selectedArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                checkBox.setSelected(selected);
                                checkBox.addActionListener(event -> onCheckBoxToggled(model, item, checkBox, event));
                                text = bag.nextLine();
                                if (key >= 0L) {
                                    Object constraints = text;
                                    int guardAfter;
                                    advance: {
                                        next: {
                                            int position;
                                            placed: {
                                                if (flag == 0) {
                                                    break details;
                                                }
                                                position = index;
                                                if (key <= 0L || flag == 0) {
                                                    break placed;
                                                }
                                                Object[] countArgs = ReflectionHelper.noArgs();
                                                Method countMethod = ReflectionHelper.method(-3566276046254696945L,
                                                        key);
                                                int count;
                                                try {
                                                    count = (Integer) countMethod.invoke(items, countArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                // Every check box but the last gets a small gap below it.
                                                if (position != count - 1) {
                                                    constraints = ((GridBag) constraints).insetBottom(4);
                                                }
                                                add(checkBox, constraints);
                                                guardAfter = flag;
                                                if (key > 0L) {
                                                    if (guardAfter != 0) {
                                                        position = index;
                                                        break placed;
                                                    }
                                                    break next;
                                                }
                                                break advance;
                                            }
                                            // The first check box is handed to the owner call.
                                            if (position == 0) {
                                                Object ownerCard = ReflectionHelper.field(-3671912167577913208L,
                                                        key).get(this);
                                                Object[] ownerCallArgs = ReflectionHelper.args(checkBox,
                                                        (short) ownerCallKeyHigh, ownerCallKeyMiddle, ownerCallKeyLow);
                                                Method ownerCallMethod = ReflectionHelper.method(-3673047482851980279L,
                                                        key);
                                                try {
                                                    ownerCallMethod.invoke(ownerCard, ownerCallArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                            }
                                            index++;
                                        }
                                        guardAfter = flag;
                                    }
                                    if (guardAfter == 0) {
                                        finished = 1;
                                        continue;
                                    }
                                    break;
                                }
                                break linkText;
                            }
                        }
                        entry = this;
                        if (key <= 0L) {
                            finished = 0;
                            continue;
                        }
                        Object[] detailsTextArgs = ReflectionHelper.args(messageKey,
                                decrypt(-323218620 - 7244, 323218620 + 10429, (int) key), new Object[0]);
                        Method detailsTextMethod = ReflectionHelper.method(-3592253119502822684L, key);
                        Object detailsText;
                        try {
                            detailsText = detailsTextMethod.invoke(null, detailsTextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] detailsPaneArgs = ReflectionHelper.args(detailsText, paneKey, JBUI.Fonts.label());
                        Method detailsPaneMethod = ReflectionHelper.method(-3671681771346136003L, key);
                        Object createdPane;
                        try {
                            createdPane = detailsPaneMethod.invoke(null, detailsPaneArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        ReflectionHelper.field(-3605908206806941339L, key).set(entry, createdPane);
                        ((JEditorPane) ReflectionHelper.field(-3605908206806941339L, key).get(this))
                                .addHyperlinkListener(new BrowserHyperlinkListener());
                        ((JEditorPane) ReflectionHelper.field(-3605908206806941339L, key).get(this))
                                .setVisible(false);
                        Object expandedState = ReflectionHelper.field(-3605867525327568237L, key).get(this);
                        Object[] resetArgs = ReflectionHelper.args(false);
                        Method resetMethod = ReflectionHelper.method(-3599470732780502151L, key);
                        try {
                            resetMethod.invoke(expandedState, resetArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] linkTextArgs = ReflectionHelper.args(messageKey,
                            decrypt(-323218620 - 7243, -323218620 - 26926, (int) key), new Object[0]);
                    Method linkTextMethod = ReflectionHelper.method(-3592253119502822684L, key);
                    try {
                        text = linkTextMethod.invoke(null, linkTextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] linkPaneArgs = ReflectionHelper.args(text, paneKey, JBUI.Fonts.label());
                Method linkPaneMethod = ReflectionHelper.method(-3671681771346136003L, key);
                JEditorPane createdLinkPane;
                try {
                    createdLinkPane = (JEditorPane) linkPaneMethod.invoke(null, linkPaneArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                JEditorPane linkPane = createdLinkPane;
                linkPane.addHyperlinkListener(new DetailsLinkListener(this));
                linkPane.setFont(JBUI.Fonts.smallFont());
                Object[] labelArgs = ReflectionHelper.args(null, labelKey, AllIcons.General.ArrowRight,
                        (Runnable) this::onExpandClicked);
                Method labelMethod = ReflectionHelper.method(-3672490660082267779L, key);
                Object label;
                try {
                    label = labelMethod.invoke(null, labelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ReflectionHelper.field(-3605766015756800630L, key).set(this, label);
                Box box = JBBox.createHorizontalBox();
                box.add((ExpandLabel) ReflectionHelper.field(-3605766015756800630L, key)
                        .get(this));
                box.add(linkPane);
                add(box, bag.nextLine().insetTop(15));
                add((JEditorPane) ReflectionHelper.field(-3605908206806941339L, key).get(this),
                        bag.nextLine().insetTop(10));
                return;
            }
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    private void toggleDetails(long key) {
        try {
            int flag = FlowFlags.secondary();
            AtomicBoolean state = (AtomicBoolean) ReflectionHelper.field(-3616666501703351639L, key).get(this);
            Object current = ReflectionHelper.field(-3616666501703351639L, key).get(this);
            Object[] readArgs = ReflectionHelper.noArgs();
            Method readMethod = ReflectionHelper.method(-3590729249073305621L, key);
            boolean value;
            try {
                value = (Boolean) readMethod.invoke(current, readArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flag == 0) {
                value = !value;
            }
            Object target;
            done: {
                int guard;
                refresh: {
                    paneDone: {
                        visibility: {
                            Object[] writeArgs = ReflectionHelper.args(value);
                            Method writeMethod = ReflectionHelper.method(-3587545784517328061L, key);
                            try {
                                writeMethod.invoke(state, writeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            target = this;
                            guard = flag;
                            if (key <= 0L) {
                                break refresh;
                            }
                            if (guard != 0) {
                                break paneDone;
                            }
                            if ((JEditorPane) ReflectionHelper.field(-3616570842633584289L, key)
                                    .get(target) == null) {
                                break visibility;
                            }
                            JEditorPane pane = (JEditorPane) ReflectionHelper.field(-3616570842633584289L,
                                    key).get(this);
                            Object expandedState = ReflectionHelper.field(-3616666501703351639L, key)
                                    .get(this);
                            Object[] visibleArgs = ReflectionHelper.noArgs();
                            Method visibleMethod = ReflectionHelper.method(-3590729249073305621L, key);
                            boolean visible;
                            try {
                                visible = (Boolean) visibleMethod.invoke(expandedState, visibleArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            pane.setVisible(visible);
                        }
                        target = this;
                    }
                    if (key < 0L) {
                        break done;
                    }
                    guard = flag;
                }
                labelDone: {
                    Object component;
                    revalidate: {
                        ownerLookup: {
                            if (guard != 0) {
                                break labelDone;
                            }
                            component = (ExpandLabel) ReflectionHelper.field(-3616433914090689104L,
                                    key).get(target);
                            if (key <= 0L) {
                                break revalidate;
                            }
                            if (component == null) {
                                break ownerLookup;
                            }
                            ExpandLabel label = (ExpandLabel) ReflectionHelper.field(-3616433914090689104L,
                                    key).get(this);
                            Object expandedState = ReflectionHelper.field(-3616666501703351639L,
                                    key).get(this);
                            Object[] iconStateArgs = ReflectionHelper.noArgs();
                            Method iconStateMethod = ReflectionHelper.method(-3590729249073305621L,
                                    key);
                            boolean isExpanded;
                            try {
                                isExpanded = (Boolean) iconStateMethod.invoke(expandedState, iconStateArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Icon icon;
                            if (isExpanded) {
                                icon = AllIcons.General.ArrowDown;
                            } else {
                                icon = AllIcons.General.ArrowRight;
                            }
                            label.setIcon(icon);
                        }
                        component = ReflectionHelper.field(-3661187648715458382L, key).get(this);
                    }
                    ((SharingSettingsCard) component).revalidate();
                    target = this;
                }
                target = ReflectionHelper.field(-3661187648715458382L, key).get(target);
            }
            ((SharingSettingsCard) target).repaint();
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    private void onExpandClicked() {
        try {
            long key = 115653116376822L;
            Object[] toggleArgs = ReflectionHelper.args(key ^ 0x377fd901f9b9L);
            Method toggleMethod = ReflectionHelper.method(3780649248776901297L, key);
            try {
                toggleMethod.invoke(this, toggleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    private static void onCheckBoxToggled(SettingsModel model, SettingItem item, JCheckBox checkBox,
            ActionEvent event) {
        try {
            long key = 30335519512826L;
            long selectionKey = key ^ 0x32a1ab0af118L;
            Object[] idArgs = ReflectionHelper.noArgs();
            Method idMethod = ReflectionHelper.method(6523460569541319332L, key);
            Object id;
            try {
                id = idMethod.invoke(item, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] selectionArgs = ReflectionHelper.args(id, selectionKey, checkBox.isSelected());
            Method selectionMethod = ReflectionHelper.method(6519919490775375923L, key);
            try {
                selectionMethod.invoke(model, selectionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    private void onSettingsLoaded(SettingsModel model, Pair pair) {
        try {
            long key = 42860717045874L;
            long contentKey = key ^ 0x1ec6a56bb707L;
            List items = (List) pair.first;
            Boolean showHeader = (Boolean) pair.second;
            removeAll();
            Object[] contentArgs = ReflectionHelper.args(model, items, Boolean.TRUE.equals(showHeader), contentKey);
            Method contentMethod = ReflectionHelper.method(8859612952693146457L, key);
            try {
                contentMethod.invoke(this, contentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((SharingSettingsCard) ReflectionHelper.field(8794863287985426319L, key).get(this)).revalidate();
            ((SharingSettingsCard) ReflectionHelper.field(8794863287985426319L, key).get(this)).repaint();
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    // Decodes one entry of the string pool on first use and caches it.
    private static String decrypt(int first, int second, int key) {
        int slot = (first ^ key ^ 0x398d) & 0xffff;
        if (decrypted[slot] == null) {
            char[] chars = encrypted[slot].toCharArray();
            int seed;
            switch (chars[0] & 0xff) {
                case 0: seed = 198; break;
                case 1: seed = 123; break;
                case 2: seed = 87; break;
                case 3: seed = 237; break;
                case 4: seed = 228; break;
                case 5: seed = 33; break;
                case 6: seed = 230; break;
                case 7: seed = 9; break;
                case 8: seed = 105; break;
                case 9: seed = 216; break;
                case 10: seed = 16; break;
                case 11: seed = 45; break;
                case 12: seed = 69; break;
                case 13: seed = 7; break;
                case 14: seed = 86; break;
                case 15: seed = 100; break;
                case 16: seed = 53; break;
                case 17: seed = 219; break;
                case 18: seed = 194; break;
                case 19: seed = 88; break;
                case 20: seed = 71; break;
                case 21: seed = 143; break;
                case 22: seed = 220; break;
                case 23: seed = 34; break;
                case 24: seed = 245; break;
                case 25: seed = 210; break;
                case 26: seed = 249; break;
                case 27: seed = 190; break;
                case 28: seed = 21; break;
                case 29: seed = 199; break;
                case 30: seed = 96; break;
                case 31: seed = 52; break;
                case 32: seed = 4; break;
                case 33: seed = 150; break;
                case 34: seed = 231; break;
                case 35: seed = 42; break;
                case 36: seed = 142; break;
                case 37: seed = 109; break;
                case 38: seed = 104; break;
                case 39: seed = 239; break;
                case 40: seed = 196; break;
                case 41: seed = 144; break;
                case 42: seed = 152; break;
                case 43: seed = 3; break;
                case 44: seed = 67; break;
                case 45: seed = 132; break;
                case 46: seed = 174; break;
                case 47: seed = 62; break;
                case 48: seed = 166; break;
                case 49: seed = 185; break;
                case 50: seed = 234; break;
                case 51: seed = 197; break;
                case 52: seed = 221; break;
                case 53: seed = 170; break;
                case 54: seed = 6; break;
                case 55: seed = 232; break;
                case 56: seed = 90; break;
                case 57: seed = 227; break;
                case 58: seed = 129; break;
                case 59: seed = 238; break;
                case 60: seed = 70; break;
                case 61: seed = 151; break;
                case 62: seed = 75; break;
                case 63: seed = 176; break;
                case 64: seed = 125; break;
                case 65: seed = 201; break;
                case 66: seed = 139; break;
                case 67: seed = 55; break;
                case 68: seed = 37; break;
                case 69: seed = 233; break;
                case 70: seed = 145; break;
                case 71: seed = 59; break;
                case 72: seed = 248; break;
                case 73: seed = 31; break;
                case 74: seed = 97; break;
                case 75: seed = 148; break;
                case 76: seed = 134; break;
                case 77: seed = 168; break;
                case 78: seed = 30; break;
                case 79: seed = 39; break;
                case 80: seed = 242; break;
                case 81: seed = 13; break;
                case 82: seed = 61; break;
                case 83: seed = 131; break;
                case 84: seed = 111; break;
                case 85: seed = 160; break;
                case 86: seed = 215; break;
                case 87: seed = 252; break;
                case 88: seed = 82; break;
                case 89: seed = 159; break;
                case 90: seed = 74; break;
                case 91: seed = 44; break;
                case 92: seed = 195; break;
                case 93: seed = 49; break;
                case 94: seed = 85; break;
                case 95: seed = 23; break;
                case 96: seed = 253; break;
                case 97: seed = 137; break;
                case 98: seed = 203; break;
                case 99: seed = 46; break;
                case 100: seed = 38; break;
                case 101: seed = 102; break;
                case 102: seed = 106; break;
                case 103: seed = 58; break;
                case 104: seed = 117; break;
                case 105: seed = 107; break;
                case 106: seed = 135; break;
                case 107: seed = 19; break;
                case 108: seed = 83; break;
                case 109: seed = 60; break;
                case 110: seed = 17; break;
                case 111: seed = 192; break;
                case 112: seed = 29; break;
                case 113: seed = 222; break;
                case 114: seed = 24; break;
                case 115: seed = 11; break;
                case 116: seed = 98; break;
                case 117: seed = 22; break;
                case 118: seed = 72; break;
                case 119: seed = 0; break;
                case 120: seed = 1; break;
                case 121: seed = 12; break;
                case 122: seed = 171; break;
                case 123: seed = 118; break;
                case 124: seed = 114; break;
                case 125: seed = 184; break;
                case 126: seed = 68; break;
                case 127: seed = 130; break;
                case 128: seed = 138; break;
                case 129: seed = 167; break;
                case 130: seed = 26; break;
                case 131: seed = 205; break;
                case 132: seed = 236; break;
                case 133: seed = 187; break;
                case 134: seed = 64; break;
                case 135: seed = 8; break;
                case 136: seed = 40; break;
                case 137: seed = 48; break;
                case 138: seed = 218; break;
                case 139: seed = 50; break;
                case 140: seed = 165; break;
                case 141: seed = 79; break;
                case 142: seed = 65; break;
                case 143: seed = 153; break;
                case 144: seed = 113; break;
                case 145: seed = 77; break;
                case 146: seed = 133; break;
                case 147: seed = 244; break;
                case 148: seed = 141; break;
                case 149: seed = 35; break;
                case 150: seed = 41; break;
                case 151: seed = 108; break;
                case 152: seed = 54; break;
                case 153: seed = 214; break;
                case 154: seed = 163; break;
                case 155: seed = 56; break;
                case 156: seed = 172; break;
                case 157: seed = 193; break;
                case 158: seed = 122; break;
                case 159: seed = 127; break;
                case 160: seed = 189; break;
                case 161: seed = 182; break;
                case 162: seed = 43; break;
                case 163: seed = 121; break;
                case 164: seed = 116; break;
                case 165: seed = 15; break;
                case 166: seed = 235; break;
                case 167: seed = 51; break;
                case 168: seed = 223; break;
                case 169: seed = 204; break;
                case 170: seed = 140; break;
                case 171: seed = 247; break;
                case 172: seed = 169; break;
                case 173: seed = 158; break;
                case 174: seed = 183; break;
                case 175: seed = 2; break;
                case 176: seed = 207; break;
                case 177: seed = 103; break;
                case 178: seed = 217; break;
                case 179: seed = 180; break;
                case 180: seed = 251; break;
                case 181: seed = 225; break;
                case 182: seed = 25; break;
                case 183: seed = 177; break;
                case 184: seed = 101; break;
                case 185: seed = 32; break;
                case 186: seed = 124; break;
                case 187: seed = 181; break;
                case 188: seed = 186; break;
                case 189: seed = 229; break;
                case 190: seed = 208; break;
                case 191: seed = 173; break;
                case 192: seed = 78; break;
                case 193: seed = 136; break;
                case 194: seed = 191; break;
                case 195: seed = 76; break;
                case 196: seed = 126; break;
                case 197: seed = 112; break;
                case 198: seed = 212; break;
                case 199: seed = 246; break;
                case 200: seed = 92; break;
                case 201: seed = 162; break;
                case 202: seed = 209; break;
                case 203: seed = 211; break;
                case 204: seed = 20; break;
                case 205: seed = 164; break;
                case 206: seed = 73; break;
                case 207: seed = 226; break;
                case 208: seed = 84; break;
                case 209: seed = 128; break;
                case 210: seed = 27; break;
                case 211: seed = 213; break;
                case 212: seed = 81; break;
                case 213: seed = 80; break;
                case 214: seed = 89; break;
                case 215: seed = 28; break;
                case 216: seed = 57; break;
                case 217: seed = 241; break;
                case 218: seed = 156; break;
                case 219: seed = 224; break;
                case 220: seed = 179; break;
                case 221: seed = 255; break;
                case 222: seed = 202; break;
                case 223: seed = 188; break;
                case 224: seed = 243; break;
                case 225: seed = 18; break;
                case 226: seed = 119; break;
                case 227: seed = 178; break;
                case 228: seed = 94; break;
                case 229: seed = 161; break;
                case 230: seed = 175; break;
                case 231: seed = 93; break;
                case 232: seed = 120; break;
                case 233: seed = 10; break;
                case 234: seed = 36; break;
                case 235: seed = 254; break;
                case 236: seed = 154; break;
                case 237: seed = 14; break;
                case 238: seed = 99; break;
                case 239: seed = 147; break;
                case 240: seed = 63; break;
                case 241: seed = 240; break;
                case 242: seed = 157; break;
                case 243: seed = 146; break;
                case 244: seed = 91; break;
                case 245: seed = 200; break;
                case 246: seed = 110; break;
                case 247: seed = 66; break;
                case 248: seed = 206; break;
                case 249: seed = 5; break;
                case 250: seed = 95; break;
                case 251: seed = 47; break;
                case 252: seed = 149; break;
                case 253: seed = 155; break;
                case 254: seed = 115; break;
                default: seed = 250; break;
            }
            int mixed;
            int lowMask = ((mixed = second ^ key) & 0xff) - seed;
            if (lowMask < 0) {
                lowMask += 256;
            }
            int highMask = ((mixed & 0xffff) >>> 8) - seed;
            if (highMask < 0) {
                highMask += 256;
            }
            for (int index = 0; index < chars.length; index++) {
                char original = chars[index];
                if (index % 2 == 0) {
                    chars[index] = (char) (original ^ lowMask);
                    lowMask = ((lowMask >>> 3 | lowMask << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (original ^ highMask);
                    highMask = ((highMask >>> 3 | highMask << 5) ^ chars[index]) & 0xff;
                }
            }
            decrypted[slot] = new String(chars).intern();
        }
        return decrypted[slot];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
