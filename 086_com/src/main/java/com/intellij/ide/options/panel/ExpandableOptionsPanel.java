package com.intellij.ide.options.panel;

import com.intellij.icons.AllIcons;
import com.intellij.ide.dialogs.ActionButton;
import com.intellij.ide.actionlaunch.Group;
import com.intellij.ide.actionlaunch.SubscriptionTip;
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

// Lists the tips of a group as checkboxes, followed by a collapsible details section.
class ExpandableOptionsPanel extends JBPanel<ExpandableOptionsPanel> {
    @NotNull
    private final AtomicBoolean expanded = new AtomicBoolean(false);
    @Nullable
    private ActionButton toggleLink;
    @Nullable
    private JEditorPane descriptionPane;
    final TipsPanel tipsPanel;
    private static final String[] strings;
    private static final String[] decodedStrings;

    // Decodes the encrypted string table.
    static {
        String[] table = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '=';
        int offset = -1;
        nextChunk:
        while (true) {
            int seed = 39;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int limit = charCount;
                char[] buffer = chars;
                int mask = seed;
                int ready;
                if (charCount <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        int limitSnapshot = limit;
                        char[] bufferSnapshot = buffer;
                        int maskSnapshot = mask;
                        limit = limitSnapshot;
                        if (limitSnapshot <= pos) {
                            String decoded = new String(buffer).intern();
                            int limitAfter = limit;
                            switch (currentStage) {
                                case 0:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    strings = table;
                                    decodedStrings = new String[7];
                                    break nextChunk;
                                default:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue nextChunk;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0006';
                                    offset = -1;
                                    break;
                            }
                            seed = 31;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    int maskValue = mask;
                    char[] target = buffer;
                    int index = pos;
                    while (true) {
                        char[] targetCopy = target;
                        int indexCopy = index;
                        int maskCopy = maskValue;
                        char current = target[index];
                        int salt;
                        switch (pos % 7) {
                            case 0:
                                salt = 43;
                                break;
                            case 1:
                                salt = 4;
                                break;
                            case 2:
                                salt = 88;
                                break;
                            case 3:
                                salt = 23;
                                break;
                            case 4:
                                salt = 5;
                                break;
                            case 5:
                                salt = 12;
                                break;
                            default:
                                salt = 125;
                                break;
                        }
                        targetCopy[indexCopy] = (char) (current ^ (maskCopy ^ salt));
                        pos++;
                        if (mask != 0) {
                            ready = 1;
                            break;
                        }
                        maskValue = mask;
                        target = buffer;
                        index = mask;
                    }
                }
            }
        }
    }

    ExpandableOptionsPanel(@NotNull final char keyHigh, final short keyMid, @NotNull TipsPanel tipsPanel, int keyLow, final Group group) {
        long key = (long) keyHigh << 48 | ((long) keyMid << 48) >>> 16 | ((long) keyLow << 32) >>> 32;
        long key1 = key ^ 0x6a310f6583a9L;
        long key2 = key ^ 0x75d73e386f5L;
        if (group == null) {
            throwFormattedError(0);
        }
        this.tipsPanel = tipsPanel;
        super(new GridBagLayout());
        try {
            Object[] initArgs = ReflectionHelper.args(key1, this);
            Method init = ReflectionHelper.method(-458727496425601745L, key);
            try {
                init.invoke(null, initArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object[] listenArgs = ReflectionHelper.args(key2, ReflectionHelper.field(-549627032332347924L, key).get(null), ReflectionHelper.field(-549705012368828380L, key).get(null), (Consumer<Pair>) pair -> rebuild(group, pair));
            Method listen = ReflectionHelper.method(-458869908855402028L, key);
            try {
                listen.invoke(group, listenArgs);
                return;
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void buildContent(@NotNull final char keyHigh, final @NotNull Group group, final List tips, final short keyMid, boolean showHeader, final int keyLow) {
        try {
            long key = (long) keyHigh << 48 | ((long) keyMid << 48) >>> 16 | ((long) keyLow << 32) >>> 32;
            long headerKey = key ^ 0x4ab66a28ac87L;
            int headerHigh = (int) (headerKey >>> 48);
            int headerMid = (int) ((headerKey << 16) >>> 48);
            int headerLow = (int) ((headerKey << 32) >>> 32);
            long registerKey = key ^ 0x18f0be097295L;
            long checkBoxKey = key ^ 0x21a94411b139L;
            long stateKey = key ^ 0x3ff9c3872b3L;
            long messageKey = key ^ 0x29de6fcd0782L;
            long paneKey = key ^ 0x4362c201f6bL;
            long buttonKey = key ^ 0x490db39f3f34L;
            String[] flags = OptionFlags.get();
            try {
                if (group == null) {
                    Object[] errorArgs = ReflectionHelper.args(1);
                    Method reportNull = ReflectionHelper.method(-1258293373762426820L, key);
                    try {
                        reportNull.invoke(null, errorArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                }
            } catch (IllegalArgumentException ex) {
                throw unwrap(ex);
            }
            GridBag bag = new GridBag().setDefaultAnchor(18).setDefaultWeightX(1.0).setDefaultFill(2);
            IllegalArgumentException failure;
            IllegalArgumentException rethrown;
            outer:
            {
                int state;
                String[] flagsCopy;
                afterHeader:
                {
                    flagsChecked:
                    {
                        headerDone:
                        {
                            IllegalArgumentException caught;
                            try {
                                state = showHeader ? 1 : 0;
                                flagsCopy = flags;
                                if (keyHigh < '\0') {
                                    break afterHeader;
                                }
                                if (flagsCopy != null) {
                                    break flagsChecked;
                                }
                                if (state == 0) {
                                    break headerDone;
                                }
                            } catch (IllegalArgumentException ex) {
                                try {
                                    throw unwrap(ex);
                                } catch (IllegalArgumentException again) {
                                    caught = again;
                                    throw unwrap(caught);
                                }
                            }
                            try {
                                Object parent = ReflectionHelper.field(-1258243823497590981L, key).get(this);
                                Object[] headerArgs = ReflectionHelper.args((char) headerHigh, (short) headerMid, headerLow);
                                Method createHeader = ReflectionHelper.method(-1258429012463649912L, key);
                                JPanel panel;
                                try {
                                    panel = (JPanel) createHeader.invoke(parent, headerArgs);
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                                this.add(panel, bag.nextLine().insetBottom(20));
                                break headerDone;
                            } catch (IllegalArgumentException ex) {
                                caught = ex;
                            }
                            throw unwrap(caught);
                        }
                        Object[] emptyArgs = ReflectionHelper.noArgs();
                        Method isEmpty = ReflectionHelper.method(-1413923257373161459L, key);
                        try {
                            state = ((Boolean) isEmpty.invoke(tips, emptyArgs)).booleanValue() ? 1 : 0;
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    }
                    try {
                        flagsCopy = flags;
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                        break outer;
                    }
                }
                listReady:
                {
                    listNotEmpty:
                    {
                        try {
                            if (flagsCopy != null) {
                                break listReady;
                            }
                            if (state == 0) {
                                break listNotEmpty;
                            }
                        } catch (IllegalArgumentException ex) {
                            failure = ex;
                            break outer;
                        }
                        try {
                            Object parent = ReflectionHelper.field(-1258243823497590981L, key).get(this);
                            Object parentAgain = ReflectionHelper.field(-1258243823497590981L, key).get(this);
                            Object[] registerArgs = ReflectionHelper.args(registerKey, ReflectionHelper.field(-1258379386231670046L, key).get(parentAgain));
                            Method register = ReflectionHelper.method(-1226344176287823006L, key);
                            try {
                                register.invoke(parent, registerArgs);
                                return;
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                        } catch (IllegalArgumentException ex) {
                            rethrown = ex;
                            throw unwrap(rethrown);
                        }
                    }
                    state = 0;
                }
                int index = state;
                while (true) {
                    int current = index;
                    Object[] sizeArgs = ReflectionHelper.noArgs();
                    Method size = ReflectionHelper.method(-1393180137752375006L, key);
                    int count;
                    try {
                        count = (Integer) size.invoke(tips, sizeArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    Object item = null;
                    int finished;
                    if (current < count) {
                        Object[] getArgs = ReflectionHelper.args(index);
                        Method get = ReflectionHelper.method(-1393331561746412005L, key);
                        try {
                            item = get.invoke(tips, getArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        finished = 0;
                    } else {
                        finished = 1;
                    }
                    while (true) {
                        Object text;
                        textReady:
                        {
                            footerText:
                            {
                                if (finished == 0) {
                                    SubscriptionTip tip = (SubscriptionTip) item;
                                    Object[] nameArgs = ReflectionHelper.noArgs();
                                    Method getName = ReflectionHelper.method(-1258162734137948886L, key);
                                    Object name;
                                    try {
                                        name = getName.invoke(tip, nameArgs);
                                    } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                    }
                                    Object[] checkBoxArgs = ReflectionHelper.args(checkBoxKey, name);
                                    Method createCheckBox = ReflectionHelper.method(-1211899010632904910L, key);
                                    JCheckBox box;
                                    try {
                                        box = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
                                    } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                    }
                                    JCheckBox checkBox = box;
                                    Object[] idArgs = ReflectionHelper.noArgs();
                                    Method getId = ReflectionHelper.method(-1235251932434925152L, key);
                                    Object id;
                                    try {
                                        id = getId.invoke(tip, idArgs);
                                    } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                    }
                                    Object[] stateArgs = ReflectionHelper.args(id, stateKey);
                                    Method isEnabled = ReflectionHelper.method(-1258604438581028528L, key);
                                    boolean selected;
                                    try {
                                        selected = (Boolean) isEnabled.invoke(group, stateArgs);
                                    } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                    }
                                    checkBox.setSelected(selected);
                                    checkBox.addActionListener(event -> onBoxClicked(group, tip, checkBox, event));
                                    GridBag constraints = bag.nextLine();
                                    String[] flagsAfter;
                                    rowDone:
                                    {
                                        rowAdded:
                                        {
                                            int position;
                                            registerRow:
                                            {
                                                IllegalArgumentException caught;
                                                try {
                                                    text = flags;
                                                    if (keyMid < 0) {
                                                        break textReady;
                                                    }
                                                    if (text != null) {
                                                        break footerText;
                                                    }
                                                    position = index;
                                                    if (keyHigh < '\0' || flags != null) {
                                                        break registerRow;
                                                    }
                                                } catch (IllegalArgumentException ex) {
                                                    try {
                                                        throw unwrap(ex);
                                                    } catch (IllegalArgumentException again) {
                                                        caught = again;
                                                        throw unwrap(caught);
                                                    }
                                                }
                                                lastRow:
                                                {
                                                    try {
                                                        Object[] rowCountArgs = ReflectionHelper.noArgs();
                                                        Method rowCountMethod = ReflectionHelper.method(-1393180137752375006L, key);
                                                        int rowCount;
                                                        try {
                                                            rowCount = (Integer) rowCountMethod.invoke(tips, rowCountArgs);
                                                        } catch (InvocationTargetException invocation) {
                                                            throw invocation.getTargetException();
                                                        }
                                                        if (position == rowCount - 1) {
                                                            break lastRow;
                                                        }
                                                    } catch (IllegalArgumentException ex) {
                                                        caught = ex;
                                                        throw unwrap(caught);
                                                    }
                                                    constraints = constraints.insetBottom(4);
                                                }
                                                try {
                                                    this.add(checkBox, constraints);
                                                    flagsAfter = flags;
                                                    if (keyHigh >= '\0') {
                                                        if (flagsAfter == null) {
                                                            position = index;
                                                            break registerRow;
                                                        }
                                                        break rowAdded;
                                                    }
                                                    break rowDone;
                                                } catch (IllegalArgumentException ex) {
                                                    throw unwrap(ex);
                                                }
                                            }
                                            try {
                                                if (position == 0) {
                                                    Object parent = ReflectionHelper.field(-1258243823497590981L, key).get(this);
                                                    Object[] registerArgs = ReflectionHelper.args(registerKey, checkBox);
                                                    Method register = ReflectionHelper.method(-1226344176287823006L, key);
                                                    try {
                                                        register.invoke(parent, registerArgs);
                                                    } catch (InvocationTargetException invocation) {
                                                        throw invocation.getTargetException();
                                                    }
                                                }
                                            } catch (IllegalArgumentException ex) {
                                                throw unwrap(ex);
                                            }
                                            ++index;
                                        }
                                        flagsAfter = flags;
                                    }
                                    if (flagsAfter != null) {
                                        finished = 1;
                                        continue;
                                    }
                                    break;
                                }
                                item = this;
                                if (keyMid < 0) {
                                    finished = 0;
                                    continue;
                                }
                                Object[] titleArgs = ReflectionHelper.args(decode(1860669720 - (char) -19701, 1860669720 - (char) -18631, (int) key), messageKey, new Object[0]);
                                Method message = ReflectionHelper.method(-1422744641856111852L, key);
                                Object title;
                                try {
                                    title = message.invoke(null, titleArgs);
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                                Object[] paneArgs = ReflectionHelper.args(paneKey, title, JBUI.Fonts.label());
                                Method createPane = ReflectionHelper.method(-1258484606385731887L, key);
                                Object pane;
                                try {
                                    pane = createPane.invoke(null, paneArgs);
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                                ReflectionHelper.field(-1258099124434211932L, key).set(item, pane);
                                ((JEditorPane) ReflectionHelper.field(-1258099124434211932L, key).get(this)).addHyperlinkListener(new BrowserHyperlinkListener());
                                ((JEditorPane) ReflectionHelper.field(-1258099124434211932L, key).get(this)).setVisible(false);
                                Object expandedState = ReflectionHelper.field(-1258036049683489229L, key).get(this);
                                Object[] resetArgs = ReflectionHelper.args(false);
                                Method set = ReflectionHelper.method(-1415796141167878366L, key);
                                try {
                                    set.invoke(expandedState, resetArgs);
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                            }
                            Object[] linkArgs = ReflectionHelper.args(decode(1860669720 - (char) -19700, 1860669720 - (char) -12028, (int) key), messageKey, new Object[0]);
                            Method linkMessage = ReflectionHelper.method(-1422744641856111852L, key);
                            try {
                                text = linkMessage.invoke(null, linkArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                        }
                        Object[] linkPaneArgs = ReflectionHelper.args(paneKey, text, JBUI.Fonts.label());
                        Method createLinkPane = ReflectionHelper.method(-1258484606385731887L, key);
                        JEditorPane created;
                        try {
                            created = (JEditorPane) createLinkPane.invoke(null, linkPaneArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        JEditorPane linkPane = created;
                        linkPane.addHyperlinkListener(new PanelHyperlinkListener(this));
                        linkPane.setFont(JBUI.Fonts.smallFont());
                        Object[] buttonArgs = ReflectionHelper.args(null, AllIcons.General.ArrowRight, buttonKey, (Runnable) this::onArrowClicked);
                        Method createButton = ReflectionHelper.method(-1258673115447907600L, key);
                        Object button;
                        try {
                            button = createButton.invoke(null, buttonArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        ReflectionHelper.field(-1257970708828461853L, key).set(this, button);

                        Box box = JBBox.createHorizontalBox();
                        box.add((ActionButton) ReflectionHelper.field(-1257970708828461853L, key).get(this));
                        box.add(linkPane);
                        this.add(box, bag.nextLine().insetTop(15));

                        this.add((JEditorPane) ReflectionHelper.field(-1258099124434211932L, key).get(this),
                                bag.nextLine().insetTop(10));
                        return;
                    }
                }
            }
            try {
                throw unwrap(failure);
            } catch (IllegalArgumentException ex) {
                rethrown = ex;
            }
            throw unwrap(rethrown);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void toggleExpanded(long key) {
        try {
            String[] flags = OptionFlags.get();
            AtomicBoolean expandedFlag;
            boolean value;
            try {
                expandedFlag = (AtomicBoolean) ReflectionHelper.field(-7997118976738811459L, key).get(this);
                Object holder = ReflectionHelper.field(-7997118976738811459L, key).get(this);
                Object[] getArgs = ReflectionHelper.noArgs();
                Method get = ReflectionHelper.method(-7803605033732215980L, key);
                try {
                    value = (Boolean) get.invoke(holder, getArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                if (flags == null) {
                    value = !value;
                }
            } catch (IllegalArgumentException ex) {
                throw unwrap(ex);
            }
            Object target;
            done:
            {
                IllegalArgumentException failure;
                IllegalArgumentException rethrown;
                iconFailed:
                {
                    IllegalArgumentException caught;
                    stateFailed:
                    {
                        String[] flagsCopy;
                        paneUpdated:
                        {
                            flagsSkipped:
                            {
                                paneHandled:
                                {
                                    IllegalArgumentException paneFailure;
                                    try {
                                        Object[] setArgs = ReflectionHelper.args(value);
                                        Method set = ReflectionHelper.method(-7794573578860912468L, key);
                                        try {
                                            set.invoke(expandedFlag, setArgs);
                                        } catch (InvocationTargetException invocation) {
                                            throw invocation.getTargetException();
                                        }
                                        target = this;
                                        flagsCopy = flags;
                                        if (key < 0L) {
                                            break paneUpdated;
                                        }
                                        if (flagsCopy != null) {
                                            break flagsSkipped;
                                        }
                                        if ((JEditorPane) ReflectionHelper.field(-7997163913574214614L, key).get(target) == null) {
                                            break paneHandled;
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        try {
                                            throw unwrap(ex);
                                        } catch (IllegalArgumentException again) {
                                            paneFailure = again;
                                            throw unwrap(paneFailure);
                                        }
                                    }
                                    try {
                                        JEditorPane pane = (JEditorPane) ReflectionHelper.field(-7997163913574214614L, key).get(this);
                                        Object holder = ReflectionHelper.field(-7997118976738811459L, key).get(this);
                                        Object[] getArgs = ReflectionHelper.noArgs();
                                        Method get = ReflectionHelper.method(-7803605033732215980L, key);
                                        boolean visible;
                                        try {
                                            visible = (Boolean) get.invoke(holder, getArgs);
                                        } catch (InvocationTargetException invocation) {
                                            throw invocation.getTargetException();
                                        }
                                        pane.setVisible(visible);
                                        break paneHandled;
                                    } catch (IllegalArgumentException ex) {
                                        paneFailure = ex;
                                    }
                                    throw unwrap(paneFailure);
                                }
                                target = this;
                            }
                            try {
                                if (key < 0L) {
                                    break done;
                                }
                                flagsCopy = flags;
                            } catch (IllegalArgumentException ex) {
                                caught = ex;
                                break stateFailed;
                            }
                        }
                        iconUpdated:
                        {
                            Object component;
                            revalidate:
                            {
                                noButton:
                                {
                                    try {
                                        if (flagsCopy != null) {
                                            break iconUpdated;
                                        }
                                        component = (ActionButton) ReflectionHelper.field(-7997053700274742419L, key).get(target);
                                        if (key < 0L) {
                                            break revalidate;
                                        }
                                        if (component == null) {
                                            break noButton;
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        caught = ex;
                                        break stateFailed;
                                    }
                                    ActionButton button;
                                    Icon icon;
                                    iconChosen:
                                    {
                                        collapsed:
                                        {
                                            try {
                                                try {
                                                    button = (ActionButton) ReflectionHelper.field(-7997053700274742419L, key).get(this);
                                                    Object holder = ReflectionHelper.field(-7997118976738811459L, key).get(this);
                                                    Object[] getArgs = ReflectionHelper.noArgs();
                                                    Method get = ReflectionHelper.method(-7803605033732215980L, key);
                                                    boolean isExpanded;
                                                    try {
                                                        isExpanded = (Boolean) get.invoke(holder, getArgs);
                                                    } catch (InvocationTargetException invocation) {
                                                        throw invocation.getTargetException();
                                                    }
                                                    if (!isExpanded) {
                                                        break collapsed;
                                                    }
                                                } catch (IllegalArgumentException ex) {
                                                    failure = ex;
                                                    break iconFailed;
                                                }
                                                icon = AllIcons.General.ArrowDown;
                                                break iconChosen;
                                            } catch (IllegalArgumentException ex) {
                                                rethrown = ex;
                                                throw unwrap(rethrown);
                                            }
                                        }
                                        icon = AllIcons.General.ArrowRight;
                                    }
                                    button.setIcon(icon);
                                }
                                component = ReflectionHelper.field(-7996183326911055691L, key).get(this);
                            }
                            ((TipsPanel) component).revalidate();
                            target = this;
                        }
                        target = ReflectionHelper.field(-7996183326911055691L, key).get(target);
                        break done;
                    }
                    try {
                        throw unwrap(caught);
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                    }
                }
                try {
                    throw unwrap(failure);
                } catch (IllegalArgumentException ex) {
                    rethrown = ex;
                }
                throw unwrap(rethrown);
            }
            ((TipsPanel) target).repaint();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void onArrowClicked() {
        try {
            long key = 22411229686018L;
            Object[] toggleArgs = ReflectionHelper.args(key ^ 0x3daee08cfb48L);
            Method toggle = ReflectionHelper.method(7659958525324903590L, key);
            try {
                toggle.invoke(this, toggleArgs);
                return;
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void onBoxClicked(final Group group, final SubscriptionTip tip, final JCheckBox box, final ActionEvent event) {
        try {
            long key = 70857973340621L;
            long key1 = key ^ 0x11deaea51604L;
            int partHigh = (int) (key1 >>> 48);
            int partMid = (int) ((key1 << 16) >>> 48);
            int partLow = (int) ((key1 << 32) >>> 32);
            Object[] idArgs = ReflectionHelper.noArgs();
            Method getId = ReflectionHelper.method(-7290517327900340823L, key);
            Object id;
            try {
                id = getId.invoke(tip, idArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object[] updateArgs = ReflectionHelper.args((char) partHigh, id, (short) partMid, box.isSelected(), partLow);
            Method update = ReflectionHelper.method(-7313183159262906545L, key);
            try {
                update.invoke(group, updateArgs);
                return;
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void rebuild(Group group, Pair pair) {
        try {
            long key = 39050766518353L;
            long key1 = key ^ 0x20159f7e595L;
            int partHigh = (int) (key1 >>> 48);
            int partMid = (int) ((key1 << 16) >>> 48);
            int partLow = (int) ((key1 << 32) >>> 32);
            List first = (List) pair.first;
            Boolean second = (Boolean) pair.second;
            this.removeAll();
            Object[] buildArgs = ReflectionHelper.args((char) partHigh, group, first, (short) partMid, Boolean.TRUE.equals(second), partLow);
            Method build = ReflectionHelper.method(801200175882975090L, key);
            try {
                build.invoke(this, buildArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            ((TipsPanel) ReflectionHelper.field(800747835379098286L, key).get(this)).revalidate();
            ((TipsPanel) ReflectionHelper.field(800747835379098286L, key).get(this)).repaint();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Reports a null argument for the parameter at the given position.
    private static void throwFormattedError(final int argumentIndex) {
        long key = 91222469478316L;
        String[] flags = OptionFlags.get();
        String format;
        Object[] formatArgs;
        build:
        {
            IllegalArgumentException failure;
            alternative:
            {
                IllegalArgumentException caught;
                failed:
                {
                    try {
                        format = decode(1659084060 + 5963, -1659084060 - 12709, (int) key);
                        formatArgs = new Object[3];
                        formatArgs[0] = decode(1659084060 + 5962, 1659084060 + 8214, (int) key);
                        formatArgs[1] = decode(1659084060 + 5957, -1659084060 - 23192, (int) key);
                        if (flags != null) {
                            break build;
                        }
                        switch (argumentIndex) {
                            case 1:
                                break alternative;
                            default:
                                break;
                        }
                    } catch (IllegalArgumentException ex) {
                        try {
                            throw unwrap(ex);
                        } catch (IllegalArgumentException again) {
                            caught = again;
                            break failed;
                        }
                    }
                    try {
                        try {
                            formatArgs[2] = decode(1659084060 + 5956, 1659084060 - 7236, (int) key);
                            if (flags != null) {
                                break alternative;
                            }
                            break build;
                        } catch (IllegalArgumentException ex) {
                            caught = ex;
                        }
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                        throw unwrap(failure);
                    }
                }
                try {
                    throw unwrap(caught);
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                    throw unwrap(failure);
                }
            }
            try {
                formatArgs[2] = decode(1659084060 + 5959, -1659084060 - 987, (int) key);
                break build;
            } catch (IllegalArgumentException ex) {
                failure = ex;
            }
            throw unwrap(failure);
        }
        String message = String.format(format, formatArgs);
        throw new IllegalArgumentException(message);
    }

    private static IllegalArgumentException unwrap(IllegalArgumentException ex) {
        return ex;
    }

    // Lazily decrypts and caches an entry of the string table.
    private static String decode(int encodedIndex, int encodedSeed, int key) {
        int index = (encodedIndex ^ key ^ 0x33c9) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = strings[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 68;
                    break;
                case 1:
                    shift = 111;
                    break;
                case 2:
                    shift = 16;
                    break;
                case 3:
                    shift = 87;
                    break;
                case 4:
                    shift = 183;
                    break;
                case 5:
                    shift = 7;
                    break;
                case 6:
                    shift = 42;
                    break;
                case 7:
                    shift = 182;
                    break;
                case 8:
                    shift = 50;
                    break;
                case 9:
                    shift = 126;
                    break;
                case 10:
                    shift = 55;
                    break;
                case 11:
                    shift = 99;
                    break;
                case 12:
                    shift = 157;
                    break;
                case 13:
                    shift = 122;
                    break;
                case 14:
                    shift = 70;
                    break;
                case 15:
                    shift = 110;
                    break;
                case 16:
                    shift = 72;
                    break;
                case 17:
                    shift = 25;
                    break;
                case 18:
                    shift = 160;
                    break;
                case 19:
                    shift = 32;
                    break;
                case 20:
                    shift = 174;
                    break;
                case 21:
                    shift = 155;
                    break;
                case 22:
                    shift = 208;
                    break;
                case 23:
                    shift = 134;
                    break;
                case 24:
                    shift = 140;
                    break;
                case 25:
                    shift = 64;
                    break;
                case 26:
                    shift = 209;
                    break;
                case 27:
                    shift = 30;
                    break;
                case 28:
                    shift = 79;
                    break;
                case 29:
                    shift = 112;
                    break;
                case 30:
                    shift = 202;
                    break;
                case 31:
                    shift = 100;
                    break;
                case 32:
                    shift = 158;
                    break;
                case 33:
                    shift = 151;
                    break;
                case 34:
                    shift = 195;
                    break;
                case 35:
                    shift = 238;
                    break;
                case 36:
                    shift = 246;
                    break;
                case 37:
                    shift = 146;
                    break;
                case 38:
                    shift = 29;
                    break;
                case 39:
                    shift = 1;
                    break;
                case 40:
                    shift = 4;
                    break;
                case 41:
                    shift = 53;
                    break;
                case 42:
                    shift = 249;
                    break;
                case 43:
                    shift = 178;
                    break;
                case 44:
                    shift = 148;
                    break;
                case 45:
                    shift = 45;
                    break;
                case 46:
                    shift = 0;
                    break;
                case 47:
                    shift = 97;
                    break;
                case 48:
                    shift = 44;
                    break;
                case 49:
                    shift = 199;
                    break;
                case 50:
                    shift = 212;
                    break;
                case 51:
                    shift = 239;
                    break;
                case 52:
                    shift = 105;
                    break;
                case 53:
                    shift = 234;
                    break;
                case 54:
                    shift = 138;
                    break;
                case 55:
                    shift = 163;
                    break;
                case 56:
                    shift = 233;
                    break;
                case 57:
                    shift = 170;
                    break;
                case 58:
                    shift = 130;
                    break;
                case 59:
                    shift = 59;
                    break;
                case 60:
                    shift = 80;
                    break;
                case 61:
                    shift = 114;
                    break;
                case 62:
                    shift = 8;
                    break;
                case 63:
                    shift = 167;
                    break;
                case 64:
                    shift = 186;
                    break;
                case 65:
                    shift = 201;
                    break;
                case 66:
                    shift = 109;
                    break;
                case 67:
                    shift = 189;
                    break;
                case 68:
                    shift = 92;
                    break;
                case 69:
                    shift = 85;
                    break;
                case 70:
                    shift = 91;
                    break;
                case 71:
                    shift = 196;
                    break;
                case 72:
                    shift = 118;
                    break;
                case 73:
                    shift = 46;
                    break;
                case 74:
                    shift = 129;
                    break;
                case 75:
                    shift = 168;
                    break;
                case 76:
                    shift = 17;
                    break;
                case 77:
                    shift = 232;
                    break;
                case 78:
                    shift = 26;
                    break;
                case 79:
                    shift = 165;
                    break;
                case 80:
                    shift = 73;
                    break;
                case 81:
                    shift = 215;
                    break;
                case 82:
                    shift = 54;
                    break;
                case 83:
                    shift = 37;
                    break;
                case 84:
                    shift = 181;
                    break;
                case 85:
                    shift = 172;
                    break;
                case 86:
                    shift = 63;
                    break;
                case 87:
                    shift = 104;
                    break;
                case 88:
                    shift = 11;
                    break;
                case 89:
                    shift = 23;
                    break;
                case 90:
                    shift = 193;
                    break;
                case 91:
                    shift = 211;
                    break;
                case 92:
                    shift = 169;
                    break;
                case 93:
                    shift = 27;
                    break;
                case 94:
                    shift = 115;
                    break;
                case 95:
                    shift = 187;
                    break;
                case 96:
                    shift = 243;
                    break;
                case 97:
                    shift = 231;
                    break;
                case 98:
                    shift = 191;
                    break;
                case 99:
                    shift = 162;
                    break;
                case 100:
                    shift = 219;
                    break;
                case 101:
                    shift = 132;
                    break;
                case 102:
                    shift = 214;
                    break;
                case 103:
                    shift = 173;
                    break;
                case 104:
                    shift = 131;
                    break;
                case 105:
                    shift = 154;
                    break;
                case 106:
                    shift = 166;
                    break;
                case 107:
                    shift = 152;
                    break;
                case 108:
                    shift = 12;
                    break;
                case 109:
                    shift = 184;
                    break;
                case 110:
                    shift = 123;
                    break;
                case 111:
                    shift = 101;
                    break;
                case 112:
                    shift = 136;
                    break;
                case 113:
                    shift = 49;
                    break;
                case 114:
                    shift = 113;
                    break;
                case 115:
                    shift = 159;
                    break;
                case 116:
                    shift = 60;
                    break;
                case 117:
                    shift = 38;
                    break;
                case 118:
                    shift = 145;
                    break;
                case 119:
                    shift = 235;
                    break;
                case 120:
                    shift = 18;
                    break;
                case 121:
                    shift = 161;
                    break;
                case 122:
                    shift = 75;
                    break;
                case 123:
                    shift = 116;
                    break;
                case 124:
                    shift = 102;
                    break;
                case 125:
                    shift = 120;
                    break;
                case 126:
                    shift = 22;
                    break;
                case 127:
                    shift = 2;
                    break;
                case 128:
                    shift = 66;
                    break;
                case 129:
                    shift = 236;
                    break;
                case 130:
                    shift = 21;
                    break;
                case 131:
                    shift = 61;
                    break;
                case 132:
                    shift = 3;
                    break;
                case 133:
                    shift = 217;
                    break;
                case 134:
                    shift = 205;
                    break;
                case 135:
                    shift = 149;
                    break;
                case 136:
                    shift = 177;
                    break;
                case 137:
                    shift = 62;
                    break;
                case 138:
                    shift = 207;
                    break;
                case 139:
                    shift = 88;
                    break;
                case 140:
                    shift = 241;
                    break;
                case 141:
                    shift = 15;
                    break;
                case 142:
                    shift = 192;
                    break;
                case 143:
                    shift = 147;
                    break;
                case 144:
                    shift = 74;
                    break;
                case 145:
                    shift = 93;
                    break;
                case 146:
                    shift = 103;
                    break;
                case 147:
                    shift = 142;
                    break;
                case 148:
                    shift = 31;
                    break;
                case 149:
                    shift = 24;
                    break;
                case 150:
                    shift = 150;
                    break;
                case 151:
                    shift = 245;
                    break;
                case 152:
                    shift = 10;
                    break;
                case 153:
                    shift = 227;
                    break;
                case 154:
                    shift = 71;
                    break;
                case 155:
                    shift = 141;
                    break;
                case 156:
                    shift = 252;
                    break;
                case 157:
                    shift = 218;
                    break;
                case 158:
                    shift = 86;
                    break;
                case 159:
                    shift = 14;
                    break;
                case 160:
                    shift = 203;
                    break;
                case 161:
                    shift = 96;
                    break;
                case 162:
                    shift = 6;
                    break;
                case 163:
                    shift = 124;
                    break;
                case 164:
                    shift = 65;
                    break;
                case 165:
                    shift = 28;
                    break;
                case 166:
                    shift = 180;
                    break;
                case 167:
                    shift = 94;
                    break;
                case 168:
                    shift = 255;
                    break;
                case 169:
                    shift = 222;
                    break;
                case 170:
                    shift = 9;
                    break;
                case 171:
                    shift = 248;
                    break;
                case 172:
                    shift = 39;
                    break;
                case 173:
                    shift = 240;
                    break;
                case 174:
                    shift = 34;
                    break;
                case 175:
                    shift = 250;
                    break;
                case 176:
                    shift = 176;
                    break;
                case 177:
                    shift = 198;
                    break;
                case 178:
                    shift = 133;
                    break;
                case 179:
                    shift = 19;
                    break;
                case 180:
                    shift = 95;
                    break;
                case 181:
                    shift = 221;
                    break;
                case 182:
                    shift = 179;
                    break;
                case 183:
                    shift = 36;
                    break;
                case 184:
                    shift = 164;
                    break;
                case 185:
                    shift = 137;
                    break;
                case 186:
                    shift = 135;
                    break;
                case 187:
                    shift = 228;
                    break;
                case 188:
                    shift = 153;
                    break;
                case 189:
                    shift = 139;
                    break;
                case 190:
                    shift = 253;
                    break;
                case 191:
                    shift = 76;
                    break;
                case 192:
                    shift = 81;
                    break;
                case 193:
                    shift = 43;
                    break;
                case 194:
                    shift = 226;
                    break;
                case 195:
                    shift = 143;
                    break;
                case 196:
                    shift = 119;
                    break;
                case 197:
                    shift = 58;
                    break;
                case 198:
                    shift = 56;
                    break;
                case 199:
                    shift = 171;
                    break;
                case 200:
                    shift = 20;
                    break;
                case 201:
                    shift = 82;
                    break;
                case 202:
                    shift = 185;
                    break;
                case 203:
                    shift = 127;
                    break;
                case 204:
                    shift = 210;
                    break;
                case 205:
                    shift = 5;
                    break;
                case 206:
                    shift = 51;
                    break;
                case 207:
                    shift = 41;
                    break;
                case 208:
                    shift = 247;
                    break;
                case 209:
                    shift = 254;
                    break;
                case 210:
                    shift = 216;
                    break;
                case 211:
                    shift = 67;
                    break;
                case 212:
                    shift = 40;
                    break;
                case 213:
                    shift = 125;
                    break;
                case 214:
                    shift = 223;
                    break;
                case 215:
                    shift = 225;
                    break;
                case 216:
                    shift = 33;
                    break;
                case 217:
                    shift = 84;
                    break;
                case 218:
                    shift = 156;
                    break;
                case 219:
                    shift = 206;
                    break;
                case 220:
                    shift = 213;
                    break;
                case 221:
                    shift = 106;
                    break;
                case 222:
                    shift = 77;
                    break;
                case 223:
                    shift = 78;
                    break;
                case 224:
                    shift = 35;
                    break;
                case 225:
                    shift = 224;
                    break;
                case 226:
                    shift = 144;
                    break;
                case 227:
                    shift = 244;
                    break;
                case 228:
                    shift = 47;
                    break;
                case 229:
                    shift = 52;
                    break;
                case 230:
                    shift = 107;
                    break;
                case 231:
                    shift = 188;
                    break;
                case 232:
                    shift = 108;
                    break;
                case 233:
                    shift = 229;
                    break;
                case 234:
                    shift = 69;
                    break;
                case 235:
                    shift = 57;
                    break;
                case 236:
                    shift = 98;
                    break;
                case 237:
                    shift = 89;
                    break;
                case 238:
                    shift = 121;
                    break;
                case 239:
                    shift = 83;
                    break;
                case 240:
                    shift = 13;
                    break;
                case 241:
                    shift = 230;
                    break;
                case 242:
                    shift = 197;
                    break;
                case 243:
                    shift = 48;
                    break;
                case 244:
                    shift = 190;
                    break;
                case 245:
                    shift = 242;
                    break;
                case 246:
                    shift = 175;
                    break;
                case 247:
                    shift = 220;
                    break;
                case 248:
                    shift = 128;
                    break;
                case 249:
                    shift = 204;
                    break;
                case 250:
                    shift = 251;
                    break;
                case 251:
                    shift = 194;
                    break;
                case 252:
                    shift = 90;
                    break;
                case 253:
                    shift = 200;
                    break;
                case 254:
                    shift = 117;
                    break;
                default:
                    shift = 237;
                    break;
            }
            int offset = shift;
            int seed;
            int evenMask = ((seed = encodedSeed ^ key) & 0xff) - offset;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((seed & 0xffff) >>> 8) - offset;
            if (oddMask < 0) {
                oddMask += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char c = chars[at];
                if (parity == 0) {
                    chars[at] = (char) ((c ^ evenMask));
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) ((c ^ oddMask));
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[pos]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
