package com.intellij.ide.o.u.i;

import com.intellij.icons.AllIcons;
import com.intellij.ide.asset.vj;
import com.intellij.ide.bootstrap.i3;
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

class iS extends JBPanel<iS> {
    private final @NotNull AtomicBoolean pendingUpdate = new AtomicBoolean(false);
    private @Nullable i3 expandLabel;
    private @Nullable JEditorPane linkPane;
    final V outer;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the encrypted string table used by lookupString.
    static {
        String[] table = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '=';
        int offset = -1;
        nextChunk: while (true) {
            int seed = 13;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int mode = stage;
                int modeCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int chunkSeed = seed;
                int checkEnd;
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int seedCopy = chunkSeed;
                        limit = limitCopy;
                        if (limitCopy <= position) {
                            String decoded = new String(buffer).intern();
                            int limitAtEnd = limit;
                            switch (mode) {
                                case 0:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    encodedStrings = table;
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
                            seed = 107;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int xorSeed = chunkSeed;
                    char[] source = buffer;
                    int sourceIndex = position;
                    while (true) {
                        char[] target = source;
                        int targetIndex = sourceIndex;
                        int mixSeed = xorSeed;
                        char original = source[sourceIndex];
                        int salt;
                        switch (position % 7) {
                            case 0:
                                salt = 51;
                                break;
                            case 1:
                                salt = 53;
                                break;
                            case 2:
                                salt = 37;
                                break;
                            case 3:
                                salt = 3;
                                break;
                            case 4:
                                salt = 44;
                                break;
                            case 5:
                                salt = 118;
                                break;
                            default:
                                salt = 5;
                                break;
                        }
                        target[targetIndex] = (char) (original ^ (mixSeed ^ salt));
                        position++;
                        if (chunkSeed != 0) {
                            checkEnd = 1;
                            break;
                        }
                        xorSeed = chunkSeed;
                        source = buffer;
                        sourceIndex = chunkSeed;
                    }
                }
            }
        }
    }

    iS(@NotNull long key, @NotNull V settingsPanel, com.intellij.ide.about.U settings) {
        super(new GridBagLayout());
        long registerKey = key ^ 0x2b82f74a0f9aL;
        long listenerKey = key ^ 0x735a0f8e42a0L;
        if (settings == null) {
            fail(0);
        }
        this.outer = settingsPanel;
        // Members are resolved reflectively by id through vj.
        try {
            Object[] registerArgs = vj.pack(this, registerKey);
            Method register = vj.method(5623851571617847422L, key);
            try {
                register.invoke(null, registerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] listenArgs = vj.pack(vj.field(5761507324549823859L, key).get(null), listenerKey,
                    vj.field(5761382794854552092L, key).get(null),
                    (Consumer<Pair>) pair -> updateContent(settings, pair));
            Method listen = vj.method(5623112365258383581L, key);
            try {
                listen.invoke(settings, listenArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private void buildRows(@NotNull com.intellij.ide.about.U settings, List options, long key, boolean withHeader) {
        try {
            long headerKey = key ^ 0x139e399eb6fL;
            int headerId = (int) (headerKey >>> 48);
            long headerSeed = headerKey << 16 >>> 16;
            long registerKey = key ^ 0x2258285f4b85L;
            long checkBoxKey = key ^ 0x4855e9d867bcL;
            long optionKey = key ^ 0x6f1acc6604e0L;
            long messageKey = key ^ 0x24969d99a2aL;
            long paneKey = key ^ 0x6f2431fb1a0bL;
            long labelKey = key ^ 0x571b09a853dbL;
            int labelId = (int) (labelKey >>> 48);
            long labelSeed = labelKey << 16 >>> 16;
            String marker = u.marker();
            try {
                if (settings == null) {
                    Object[] failArgs = vj.pack(1);
                    Method failCall = vj.method(-7726987480181199951L, key);
                    try {
                        failCall.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            GridBag bag = new GridBag().setDefaultAnchor(18).setDefaultWeightX(1.0).setDefaultFill(2);
            IllegalArgumentException e;
            IllegalArgumentException e1;
            failure: {
                int state;
                String markerCopy;
                checked: {
                    listChecked: {
                        headerDone: {
                            IllegalArgumentException e2;
                            try {
                                state = withHeader ? 1 : 0;
                                markerCopy = marker;
                                if (key < 0L) {
                                    break checked;
                                }
                                if (markerCopy != null) {
                                    break listChecked;
                                }
                                if (state == 0) {
                                    break headerDone;
                                }
                            } catch (IllegalArgumentException e3) {
                                try {
                                    throw passThrough(e3);
                                } catch (IllegalArgumentException e4) {
                                    e2 = e4;
                                    throw passThrough(e2);
                                }
                            }
                            try {
                                Object owner = vj.field(-7726942586354821553L, key).get(this);
                                Object[] headerArgs = vj.pack((short) headerId, headerSeed);
                                Method headerCall = vj.method(-7726571930993417234L, key);
                                JPanel panel;
                                try {
                                    panel = (JPanel) headerCall.invoke(owner, headerArgs);
                                } catch (InvocationTargetException e3) {
                                    throw e3.getTargetException();
                                }
                                add(panel, bag.nextLine().insetBottom(20));
                                break headerDone;
                            } catch (IllegalArgumentException e3) {
                                e2 = e3;
                            }
                            throw passThrough(e2);
                        }
                        Object[] emptyArgs = vj.emptyArgs();
                        Method isEmptyCall = vj.method(-7625265377017746852L, key);
                        try {
                            state = ((Boolean) isEmptyCall.invoke(options, emptyArgs)).booleanValue() ? 1 : 0;
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    }
                    try {
                        markerCopy = marker;
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        break failure;
                    }
                }
                rowsStart: {
                    emptyList: {
                        try {
                            if (markerCopy != null) {
                                break rowsStart;
                            }
                            if (state == 0) {
                                break emptyList;
                            }
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            break failure;
                        }
                        try {
                            Object registry = vj.field(-7726942586354821553L, key).get(this);
                            Object source = vj.field(-7726942586354821553L, key).get(this);
                            Object[] registerArgs = vj.pack(registerKey, vj.field(-7726557200757311405L, key).get(source));
                            Method register = vj.method(-7730506255394916667L, key);
                            try {
                                register.invoke(registry, registerArgs);
                                return;
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                            throw passThrough(e1);
                        }
                    }
                    state = 0;
                }
                int row = state;
                while (true) {
                    int index = row;
                    Object[] sizeArgs = vj.emptyArgs();
                    Method sizeCall = vj.method(-7572981025037537675L, key);
                    int size;
                    try {
                        size = (Integer) sizeCall.invoke(options, sizeArgs);
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                    Object item = null;
                    int done;
                    if (index < size) {
                        Object[] getArgs = vj.pack(row);
                        Method getCall = vj.method(-7573665988235938664L, key);
                        try {
                            item = getCall.invoke(options, getArgs);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        done = 0;
                    } else {
                        done = 1;
                    }
                    while (true) {
                        Object summaryText;
                        summary: {
                            details: {
                                if (done == 0) {
                                    com.intellij.ide.o.u.o.o option = (com.intellij.ide.o.u.o.o) item;
                                    Object[] nameArgs = vj.emptyArgs();
                                    Method nameCall = vj.method(-7726880224923443961L, key);
                                    Object name;
                                    try {
                                        name = nameCall.invoke(option, nameArgs);
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                    Object[] boxArgs = vj.pack(checkBoxKey, name);
                                    Method createBox = vj.method(-7682875329753649771L, key);
                                    JCheckBox createdBox;
                                    try {
                                        createdBox = (JCheckBox) createBox.invoke(null, boxArgs);
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                    JCheckBox checkBox = createdBox;
                                    Object[] idArgs = vj.emptyArgs();
                                    Method idCall = vj.method(-7739938329527347973L, key);
                                    Object optionId;
                                    try {
                                        optionId = idCall.invoke(option, idArgs);
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                    Object[] enabledArgs = vj.pack(optionKey, optionId);
                                    Method enabledCall = vj.method(-7726738553795711944L, key);
                                    boolean enabled;
                                    try {
                                        enabled = (Boolean) enabledCall.invoke(settings, enabledArgs);
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                    checkBox.setSelected(enabled);
                                    checkBox.addActionListener(event -> onOptionToggled(settings, option, checkBox, event));
                                    GridBag rowBag = bag.nextLine();
                                    String markerAfter;
                                    rowDone: {
                                        rowAdded: {
                                            int rowIndex;
                                            registerRow: {
                                                IllegalArgumentException e2;
                                                try {
                                                    summaryText = marker;
                                                    if (key <= 0L) {
                                                        break summary;
                                                    }
                                                    if (summaryText != null) {
                                                        break details;
                                                    }
                                                    rowIndex = row;
                                                    if (key < 0L || marker != null) {
                                                        break registerRow;
                                                    }
                                                } catch (IllegalArgumentException e3) {
                                                    try {
                                                        throw passThrough(e3);
                                                    } catch (IllegalArgumentException e4) {
                                                        e2 = e4;
                                                        throw passThrough(e2);
                                                    }
                                                }
                                                // The last row gets no bottom spacing.
                                                spaced: {
                                                    try {
                                                        Object[] countArgs = vj.emptyArgs();
                                                        Method countCall = vj.method(-7572981025037537675L, key);
                                                        int total;
                                                        try {
                                                            total = (Integer) countCall.invoke(options, countArgs);
                                                        } catch (InvocationTargetException e3) {
                                                            throw e3.getTargetException();
                                                        }
                                                        if (rowIndex == total - 1) {
                                                            break spaced;
                                                        }
                                                    } catch (IllegalArgumentException e3) {
                                                        e2 = e3;
                                                        throw passThrough(e2);
                                                    }
                                                    rowBag = rowBag.insetBottom(4);
                                                }
                                                try {
                                                    add(checkBox, rowBag);
                                                    markerAfter = marker;
                                                    if (key >= 0L) {
                                                        if (markerAfter == null) {
                                                            rowIndex = row;
                                                            break registerRow;
                                                        }
                                                        break rowAdded;
                                                    }
                                                    break rowDone;
                                                } catch (IllegalArgumentException e3) {
                                                    throw passThrough(e3);
                                                }
                                            }
                                            try {
                                                if (rowIndex == 0) {
                                                    Object registry = vj.field(-7726942586354821553L, key).get(this);
                                                    Object[] registerArgs = vj.pack(registerKey, checkBox);
                                                    Method register = vj.method(-7730506255394916667L, key);
                                                    try {
                                                        register.invoke(registry, registerArgs);
                                                    } catch (InvocationTargetException e2) {
                                                        throw e2.getTargetException();
                                                    }
                                                }
                                            } catch (IllegalArgumentException e2) {
                                                throw passThrough(e2);
                                            }
                                            row++;
                                        }
                                        markerAfter = marker;
                                    }
                                    if (markerAfter != null) {
                                        done = 1;
                                        continue;
                                    }
                                    break;
                                }
                                item = this;
                                if (key < 0L) {
                                    done = 0;
                                    continue;
                                }
                                Object[] detailsArgs = vj.pack(lookupString(-2359260 + -(char) -26687, 2359260 + (char) -25679, (int) key), messageKey,
                                        new Object[0]);
                                Method detailsMessage = vj.method(-7634628299356901906L, key);
                                Object detailsText;
                                try {
                                    detailsText = detailsMessage.invoke(null, detailsArgs);
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                                Object[] detailsPaneArgs = vj.pack(detailsText, JBUI.Fonts.label(), paneKey);
                                Method createDetailsPane = vj.method(-7726695336368827138L, key);
                                Object detailsPane;
                                try {
                                    detailsPane = createDetailsPane.invoke(null, detailsPaneArgs);
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                                vj.field(-7726775727746405325L, key).set(item, detailsPane);
                                ((JEditorPane) vj.field(-7726775727746405325L, key).get(this))
                                        .addHyperlinkListener(new BrowserHyperlinkListener());
                                ((JEditorPane) vj.field(-7726775727746405325L, key).get(this)).setVisible(false);
                                Object expandedState = vj.field(-7726205076797223780L, key).get(this);
                                Object[] resetArgs = vj.pack(false);
                                Method resetCall = vj.method(-7631595689023303963L, key);
                                try {
                                    resetCall.invoke(expandedState, resetArgs);
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                            }
                            Object[] summaryArgs = vj.pack(lookupString(-2359260 + -(char) -26686, 2359260 + (char) -21372, (int) key), messageKey,
                                    new Object[0]);
                            Method summaryMessage = vj.method(-7634628299356901906L, key);
                            try {
                                summaryText = summaryMessage.invoke(null, summaryArgs);
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                        }
                        Object[] summaryPaneArgs = vj.pack(summaryText, JBUI.Fonts.label(), paneKey);
                        Method createSummaryPane = vj.method(-7726695336368827138L, key);
                        JEditorPane createdPane;
                        try {
                            createdPane = (JEditorPane) createSummaryPane.invoke(null, summaryPaneArgs);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        JEditorPane summaryPane = createdPane;
                        summaryPane.addHyperlinkListener(new iG(this));
                        summaryPane.setFont(JBUI.Fonts.smallFont());
                        Object[] labelArgs = vj.pack((short) labelId, labelSeed, null, AllIcons.General.ArrowRight, (Runnable) this::toggleDetails);
                        Method createLabel = vj.method(-7727356562498205381L, key);
                        Object label;
                        try {
                            label = createLabel.invoke(null, labelArgs);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        vj.field(-7726126914926775414L, key).set(this, label);
                        Box header = JBBox.createHorizontalBox();
                        header.add((i3) vj.field(-7726126914926775414L, key).get(this));
                        header.add(summaryPane);
                        add(header, bag.nextLine().insetTop(15));
                        add((JEditorPane) vj.field(-7726775727746405325L, key).get(this), bag.nextLine().insetTop(10));
                        return;
                    }
                }
            }
            try {
                throw passThrough(e);
            } catch (IllegalArgumentException e2) {
                e1 = e2;
            }
            throw passThrough(e1);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Flips the expanded state and updates the details pane and the arrow icon.
    private void refreshState(long key) {
        try {
            String marker = u.marker();
            AtomicBoolean state;
            boolean expanded;
            try {
                state = (AtomicBoolean) vj.field(-7791968513887925370L, key).get(this);
                Object source = vj.field(-7791968513887925370L, key).get(this);
                Object[] getArgs = vj.emptyArgs();
                Method getCall = vj.method(-7967244894446739368L, key);
                try {
                    expanded = (Boolean) getCall.invoke(source, getArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (marker == null) {
                    expanded = !expanded;
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            Object target;
            finish: {
                IllegalArgumentException e;
                IllegalArgumentException e1;
                failed: {
                    IllegalArgumentException e2;
                    rethrow: {
                        String markerCopy;
                        layout: {
                            paneSkipped: {
                                paneChecked: {
                                    IllegalArgumentException e3;
                                    try {
                                        Object[] setArgs = vj.pack(expanded);
                                        Method setCall = vj.method(-7994596706855613953L, key);
                                        try {
                                            setCall.invoke(state, setArgs);
                                        } catch (InvocationTargetException e4) {
                                            throw e4.getTargetException();
                                        }
                                        target = this;
                                        markerCopy = marker;
                                        if (key < 0L) {
                                            break layout;
                                        }
                                        if (markerCopy != null) {
                                            break paneSkipped;
                                        }
                                        if ((JEditorPane) vj.field(-7791606787466024151L, key).get(target) == null) {
                                            break paneChecked;
                                        }
                                    } catch (IllegalArgumentException e4) {
                                        try {
                                            throw passThrough(e4);
                                        } catch (IllegalArgumentException e5) {
                                            e3 = e5;
                                            throw passThrough(e3);
                                        }
                                    }
                                    try {
                                        JEditorPane pane = (JEditorPane) vj.field(-7791606787466024151L, key).get(this);
                                        Object source = vj.field(-7791968513887925370L, key).get(this);
                                        Object[] getArgs = vj.emptyArgs();
                                        Method getCall = vj.method(-7967244894446739368L, key);
                                        boolean visible;
                                        try {
                                            visible = (Boolean) getCall.invoke(source, getArgs);
                                        } catch (InvocationTargetException e4) {
                                            throw e4.getTargetException();
                                        }
                                        pane.setVisible(visible);
                                        break paneChecked;
                                    } catch (IllegalArgumentException e4) {
                                        e3 = e4;
                                    }
                                    throw passThrough(e3);
                                }
                                target = this;
                            }
                            try {
                                if (key <= 0L) {
                                    break finish;
                                }
                                markerCopy = marker;
                            } catch (IllegalArgumentException e3) {
                                e2 = e3;
                                break rethrow;
                            }
                        }
                        revalidated: {
                            Object component;
                            iconSkipped: {
                                iconSet: {
                                    try {
                                        if (markerCopy != null) {
                                            break revalidated;
                                        }
                                        component = (i3) vj.field(-7792049789759884144L, key).get(target);
                                        if (key < 0L) {
                                            break iconSkipped;
                                        }
                                        if (component == null) {
                                            break iconSet;
                                        }
                                    } catch (IllegalArgumentException e3) {
                                        e2 = e3;
                                        break rethrow;
                                    }
                                    i3 label;
                                    Icon icon;
                                    iconChosen: {
                                        collapsed: {
                                            try {
                                                try {
                                                    label = (i3) vj.field(-7792049789759884144L, key).get(this);
                                                    Object source = vj.field(-7791968513887925370L, key).get(this);
                                                    Object[] getArgs = vj.emptyArgs();
                                                    Method getCall = vj.method(-7967244894446739368L, key);
                                                    boolean isExpanded;
                                                    try {
                                                        isExpanded = (Boolean) getCall.invoke(source, getArgs);
                                                    } catch (InvocationTargetException e3) {
                                                        throw e3.getTargetException();
                                                    }
                                                    if (!isExpanded) {
                                                        break collapsed;
                                                    }
                                                } catch (IllegalArgumentException e3) {
                                                    e = e3;
                                                    break failed;
                                                }
                                                icon = AllIcons.General.ArrowDown;
                                                break iconChosen;
                                            } catch (IllegalArgumentException e3) {
                                                e1 = e3;
                                                throw passThrough(e1);
                                            }
                                        }
                                        icon = AllIcons.General.ArrowRight;
                                    }
                                    label.setIcon(icon);
                                }
                                component = vj.field(-7791721958290517675L, key).get(this);
                            }
                            ((V) component).revalidate();
                            target = this;
                        }
                        target = vj.field(-7791721958290517675L, key).get(target);
                        break finish;
                    }
                    try {
                        throw passThrough(e2);
                    } catch (IllegalArgumentException e3) {
                        e = e3;
                    }
                }
                try {
                    throw passThrough(e);
                } catch (IllegalArgumentException e2) {
                    e1 = e2;
                }
                throw passThrough(e1);
            }
            ((V) target).repaint();
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private void toggleDetails() {
        try {
            long key = 77011207003353L;
            Object[] refreshArgs = vj.pack(key ^ 0x3344f2878c4aL);
            Method refresh = vj.method(2276111621515809730L, key);
            try {
                refresh.invoke(this, refreshArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static void onOptionToggled(com.intellij.ide.about.U settings, com.intellij.ide.o.u.o.o option, JCheckBox checkBox, ActionEvent event) {
        try {
            long key = 31876964530998L;
            long updateKey = key ^ 0x6581de657f7cL;
            Object[] idArgs = vj.emptyArgs();
            Method idCall = vj.method(-5176603917104531388L, key);
            Object optionId;
            try {
                optionId = idCall.invoke(option, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] updateArgs = vj.pack(optionId, checkBox.isSelected(), updateKey);
            Method updateCall = vj.method(-5154205436637823033L, key);
            try {
                updateCall.invoke(settings, updateArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private void updateContent(com.intellij.ide.about.U settings, Pair pair) {
        try {
            long key = 133627215154357L;
            long rowsKey = key ^ 0x504782959b3cL;
            List first = (List) pair.first;
            Boolean second = (Boolean) pair.second;
            removeAll();
            Object[] buildArgs = vj.pack(settings, first, rowsKey, Boolean.TRUE.equals(second));
            Method build = vj.method(1151666466698466914L, key);
            try {
                build.invoke(this, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((V) vj.field(1150725709672353139L, key).get(this)).revalidate();
            ((V) vj.field(1150725709672353139L, key).get(this)).repaint();
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static void fail(int index) {
        long key = 4387358242751L;
        String marker = u.marker();
        String format;
        Object[] formatArgs;
        done: {
            IllegalArgumentException e;
            secondArg: {
                IllegalArgumentException e1;
                rethrow: {
                    try {
                        format = lookupString(2098299630 + (char) -31383, 2098299630 + (char) -4613, (int) key);
                        formatArgs = new Object[3];
                        formatArgs[0] = lookupString(2098299630 + (char) -31384, -2098299630 + -(char) -4531, (int) key);
                        formatArgs[1] = lookupString(2098299630 + (char) -31389, 2098299630 + (char) -17054, (int) key);
                        if (marker != null) {
                            break done;
                        }
                        switch (index) {
                            case 1:
                                break secondArg;
                            default:
                                break;
                        }
                    } catch (IllegalArgumentException e2) {
                        try {
                            throw passThrough(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            break rethrow;
                        }
                    }
                    try {
                        try {
                            formatArgs[2] = lookupString(2098299630 + (char) -31390, 2098299630 + (char) -14991, (int) key);
                            if (marker != null) {
                                break secondArg;
                            }
                            break done;
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw passThrough(e);
                    }
                }
                try {
                    throw passThrough(e1);
                } catch (IllegalArgumentException e2) {
                    e = e2;
                    throw passThrough(e);
                }
            }
            try {
                formatArgs[2] = lookupString(2098299630 + (char) -31387, 2098299630 + (char) -1725, (int) key);
                break done;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw passThrough(e);
        }
        String message = String.format(format, formatArgs);
        throw new IllegalArgumentException(message);
    }

    private static IllegalArgumentException passThrough(IllegalArgumentException e) {
        return e;
    }

    // Decrypts an entry of the string table on first use and caches it.
    private static String lookupString(int id, int salt, int key) {
        int slot = (id ^ key ^ 0xffffffea) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 3;
                    break;
                case 1:
                    shift = 101;
                    break;
                case 2:
                    shift = 179;
                    break;
                case 3:
                    shift = 69;
                    break;
                case 4:
                    shift = 175;
                    break;
                case 5:
                    shift = 11;
                    break;
                case 6:
                    shift = 38;
                    break;
                case 7:
                    shift = 162;
                    break;
                case 8:
                    shift = 57;
                    break;
                case 9:
                    shift = 178;
                    break;
                case 10:
                    shift = 41;
                    break;
                case 11:
                    shift = 188;
                    break;
                case 12:
                    shift = 225;
                    break;
                case 13:
                    shift = 26;
                    break;
                case 14:
                    shift = 94;
                    break;
                case 15:
                    shift = 242;
                    break;
                case 16:
                    shift = 102;
                    break;
                case 17:
                    shift = 95;
                    break;
                case 18:
                    shift = 153;
                    break;
                case 19:
                    shift = 144;
                    break;
                case 20:
                    shift = 248;
                    break;
                case 21:
                    shift = 202;
                    break;
                case 22:
                    shift = 132;
                    break;
                case 23:
                    shift = 255;
                    break;
                case 24:
                    shift = 124;
                    break;
                case 25:
                    shift = 236;
                    break;
                case 26:
                    shift = 244;
                    break;
                case 27:
                    shift = 131;
                    break;
                case 28:
                    shift = 22;
                    break;
                case 29:
                    shift = 9;
                    break;
                case 30:
                    shift = 48;
                    break;
                case 31:
                    shift = 88;
                    break;
                case 32:
                    shift = 243;
                    break;
                case 33:
                    shift = 253;
                    break;
                case 34:
                    shift = 33;
                    break;
                case 35:
                    shift = 240;
                    break;
                case 36:
                    shift = 147;
                    break;
                case 37:
                    shift = 142;
                    break;
                case 38:
                    shift = 226;
                    break;
                case 39:
                    shift = 146;
                    break;
                case 40:
                    shift = 104;
                    break;
                case 41:
                    shift = 35;
                    break;
                case 42:
                    shift = 213;
                    break;
                case 43:
                    shift = 109;
                    break;
                case 44:
                    shift = 150;
                    break;
                case 45:
                    shift = 58;
                    break;
                case 46:
                    shift = 112;
                    break;
                case 47:
                    shift = 83;
                    break;
                case 48:
                    shift = 111;
                    break;
                case 49:
                    shift = 238;
                    break;
                case 50:
                    shift = 169;
                    break;
                case 51:
                    shift = 180;
                    break;
                case 52:
                    shift = 66;
                    break;
                case 53:
                    shift = 72;
                    break;
                case 54:
                    shift = 170;
                    break;
                case 55:
                    shift = 234;
                    break;
                case 56:
                    shift = 23;
                    break;
                case 57:
                    shift = 186;
                    break;
                case 58:
                    shift = 65;
                    break;
                case 59:
                    shift = 56;
                    break;
                case 60:
                    shift = 39;
                    break;
                case 61:
                    shift = 54;
                    break;
                case 62:
                    shift = 199;
                    break;
                case 63:
                    shift = 138;
                    break;
                case 64:
                    shift = 168;
                    break;
                case 65:
                    shift = 60;
                    break;
                case 66:
                    shift = 245;
                    break;
                case 67:
                    shift = 31;
                    break;
                case 68:
                    shift = 51;
                    break;
                case 69:
                    shift = 177;
                    break;
                case 70:
                    shift = 214;
                    break;
                case 71:
                    shift = 200;
                    break;
                case 72:
                    shift = 130;
                    break;
                case 73:
                    shift = 28;
                    break;
                case 74:
                    shift = 207;
                    break;
                case 75:
                    shift = 183;
                    break;
                case 76:
                    shift = 29;
                    break;
                case 77:
                    shift = 193;
                    break;
                case 78:
                    shift = 156;
                    break;
                case 79:
                    shift = 149;
                    break;
                case 80:
                    shift = 2;
                    break;
                case 81:
                    shift = 52;
                    break;
                case 82:
                    shift = 80;
                    break;
                case 83:
                    shift = 15;
                    break;
                case 84:
                    shift = 222;
                    break;
                case 85:
                    shift = 232;
                    break;
                case 86:
                    shift = 44;
                    break;
                case 87:
                    shift = 92;
                    break;
                case 88:
                    shift = 166;
                    break;
                case 89:
                    shift = 49;
                    break;
                case 90:
                    shift = 221;
                    break;
                case 91:
                    shift = 228;
                    break;
                case 92:
                    shift = 218;
                    break;
                case 93:
                    shift = 27;
                    break;
                case 94:
                    shift = 224;
                    break;
                case 95:
                    shift = 50;
                    break;
                case 96:
                    shift = 116;
                    break;
                case 97:
                    shift = 176;
                    break;
                case 98:
                    shift = 250;
                    break;
                case 99:
                    shift = 100;
                    break;
                case 100:
                    shift = 8;
                    break;
                case 101:
                    shift = 154;
                    break;
                case 102:
                    shift = 254;
                    break;
                case 103:
                    shift = 42;
                    break;
                case 104:
                    shift = 246;
                    break;
                case 105:
                    shift = 201;
                    break;
                case 106:
                    shift = 59;
                    break;
                case 107:
                    shift = 190;
                    break;
                case 108:
                    shift = 0;
                    break;
                case 109:
                    shift = 89;
                    break;
                case 110:
                    shift = 106;
                    break;
                case 111:
                    shift = 220;
                    break;
                case 112:
                    shift = 91;
                    break;
                case 113:
                    shift = 135;
                    break;
                case 114:
                    shift = 158;
                    break;
                case 115:
                    shift = 189;
                    break;
                case 116:
                    shift = 120;
                    break;
                case 117:
                    shift = 34;
                    break;
                case 118:
                    shift = 7;
                    break;
                case 119:
                    shift = 164;
                    break;
                case 120:
                    shift = 64;
                    break;
                case 121:
                    shift = 139;
                    break;
                case 122:
                    shift = 119;
                    break;
                case 123:
                    shift = 209;
                    break;
                case 124:
                    shift = 129;
                    break;
                case 125:
                    shift = 143;
                    break;
                case 126:
                    shift = 45;
                    break;
                case 127:
                    shift = 140;
                    break;
                case 128:
                    shift = 12;
                    break;
                case 129:
                    shift = 10;
                    break;
                case 130:
                    shift = 184;
                    break;
                case 131:
                    shift = 233;
                    break;
                case 132:
                    shift = 108;
                    break;
                case 133:
                    shift = 90;
                    break;
                case 134:
                    shift = 127;
                    break;
                case 135:
                    shift = 122;
                    break;
                case 136:
                    shift = 182;
                    break;
                case 137:
                    shift = 223;
                    break;
                case 138:
                    shift = 32;
                    break;
                case 139:
                    shift = 181;
                    break;
                case 140:
                    shift = 192;
                    break;
                case 141:
                    shift = 78;
                    break;
                case 142:
                    shift = 219;
                    break;
                case 143:
                    shift = 148;
                    break;
                case 144:
                    shift = 163;
                    break;
                case 145:
                    shift = 13;
                    break;
                case 146:
                    shift = 160;
                    break;
                case 147:
                    shift = 185;
                    break;
                case 148:
                    shift = 24;
                    break;
                case 149:
                    shift = 73;
                    break;
                case 150:
                    shift = 167;
                    break;
                case 151:
                    shift = 114;
                    break;
                case 152:
                    shift = 141;
                    break;
                case 153:
                    shift = 71;
                    break;
                case 154:
                    shift = 86;
                    break;
                case 155:
                    shift = 1;
                    break;
                case 156:
                    shift = 14;
                    break;
                case 157:
                    shift = 235;
                    break;
                case 158:
                    shift = 30;
                    break;
                case 159:
                    shift = 161;
                    break;
                case 160:
                    shift = 79;
                    break;
                case 161:
                    shift = 99;
                    break;
                case 162:
                    shift = 5;
                    break;
                case 163:
                    shift = 53;
                    break;
                case 164:
                    shift = 136;
                    break;
                case 165:
                    shift = 239;
                    break;
                case 166:
                    shift = 61;
                    break;
                case 167:
                    shift = 74;
                    break;
                case 168:
                    shift = 205;
                    break;
                case 169:
                    shift = 151;
                    break;
                case 170:
                    shift = 215;
                    break;
                case 171:
                    shift = 118;
                    break;
                case 172:
                    shift = 6;
                    break;
                case 173:
                    shift = 25;
                    break;
                case 174:
                    shift = 103;
                    break;
                case 175:
                    shift = 20;
                    break;
                case 176:
                    shift = 62;
                    break;
                case 177:
                    shift = 107;
                    break;
                case 178:
                    shift = 113;
                    break;
                case 179:
                    shift = 203;
                    break;
                case 180:
                    shift = 241;
                    break;
                case 181:
                    shift = 145;
                    break;
                case 182:
                    shift = 210;
                    break;
                case 183:
                    shift = 195;
                    break;
                case 184:
                    shift = 70;
                    break;
                case 185:
                    shift = 237;
                    break;
                case 186:
                    shift = 211;
                    break;
                case 187:
                    shift = 17;
                    break;
                case 188:
                    shift = 96;
                    break;
                case 189:
                    shift = 75;
                    break;
                case 190:
                    shift = 87;
                    break;
                case 191:
                    shift = 227;
                    break;
                case 192:
                    shift = 55;
                    break;
                case 193:
                    shift = 76;
                    break;
                case 194:
                    shift = 137;
                    break;
                case 195:
                    shift = 77;
                    break;
                case 196:
                    shift = 165;
                    break;
                case 197:
                    shift = 172;
                    break;
                case 198:
                    shift = 134;
                    break;
                case 199:
                    shift = 46;
                    break;
                case 200:
                    shift = 198;
                    break;
                case 201:
                    shift = 117;
                    break;
                case 202:
                    shift = 16;
                    break;
                case 203:
                    shift = 128;
                    break;
                case 204:
                    shift = 19;
                    break;
                case 205:
                    shift = 18;
                    break;
                case 206:
                    shift = 194;
                    break;
                case 207:
                    shift = 85;
                    break;
                case 208:
                    shift = 187;
                    break;
                case 209:
                    shift = 152;
                    break;
                case 210:
                    shift = 21;
                    break;
                case 211:
                    shift = 81;
                    break;
                case 212:
                    shift = 231;
                    break;
                case 213:
                    shift = 173;
                    break;
                case 214:
                    shift = 191;
                    break;
                case 215:
                    shift = 82;
                    break;
                case 216:
                    shift = 63;
                    break;
                case 217:
                    shift = 121;
                    break;
                case 218:
                    shift = 68;
                    break;
                case 219:
                    shift = 43;
                    break;
                case 220:
                    shift = 67;
                    break;
                case 221:
                    shift = 159;
                    break;
                case 222:
                    shift = 110;
                    break;
                case 223:
                    shift = 171;
                    break;
                case 224:
                    shift = 155;
                    break;
                case 225:
                    shift = 93;
                    break;
                case 226:
                    shift = 217;
                    break;
                case 227:
                    shift = 126;
                    break;
                case 228:
                    shift = 133;
                    break;
                case 229:
                    shift = 123;
                    break;
                case 230:
                    shift = 196;
                    break;
                case 231:
                    shift = 36;
                    break;
                case 232:
                    shift = 105;
                    break;
                case 233:
                    shift = 98;
                    break;
                case 234:
                    shift = 125;
                    break;
                case 235:
                    shift = 247;
                    break;
                case 236:
                    shift = 97;
                    break;
                case 237:
                    shift = 197;
                    break;
                case 238:
                    shift = 249;
                    break;
                case 239:
                    shift = 84;
                    break;
                case 240:
                    shift = 47;
                    break;
                case 241:
                    shift = 174;
                    break;
                case 242:
                    shift = 251;
                    break;
                case 243:
                    shift = 157;
                    break;
                case 244:
                    shift = 229;
                    break;
                case 245:
                    shift = 208;
                    break;
                case 246:
                    shift = 212;
                    break;
                case 247:
                    shift = 230;
                    break;
                case 248:
                    shift = 40;
                    break;
                case 249:
                    shift = 4;
                    break;
                case 250:
                    shift = 37;
                    break;
                case 251:
                    shift = 115;
                    break;
                case 252:
                    shift = 206;
                    break;
                case 253:
                    shift = 204;
                    break;
                case 254:
                    shift = 216;
                    break;
                default:
                    shift = 252;
                    break;
            }
            int base = shift;
            int mixed;
            int evenKey = ((mixed = salt ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
