package com.intellij.ide.o.u.i;

import com.intellij.ide.asset.vj;
import com.intellij.ide.bootstrap.is;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBEmptyBorder;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class d extends K<com.intellij.ide.about.A> {
    @NotNull
    private final is J;
    // Encrypted string table, filled by the static initializer.
    private static final String[] f;
    // Cache of strings already decrypted by c().
    private static final String[] g;

    // Unpacks the encrypted string table.
    static {
        String[] table = new String[38];
        int index = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0006';
        int offset = -1;
        outer: while (true) {
            int xorKey = 108;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int end = charCount;
                int key = xorKey;
                int checkEnd;
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        if (end <= position) {
                            String decoded = new String(chars).intern();
                            switch (currentStage) {
                                case 0:
                                    table[index++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    f = table;
                                    g = new String[38];
                                    break outer;
                                default:
                                    table[index++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\n';
                                    offset = -1;
                                    break;
                            }
                            xorKey = 33;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int keyCopy = key;
                    int cursor = position;
                    while (true) {
                        char original = chars[cursor];
                        int mask;
                        switch (position % 7) {
                            case 0:
                                mask = 116;
                                break;
                            case 1:
                                mask = 97;
                                break;
                            case 2:
                                mask = 76;
                                break;
                            case 3:
                                mask = 53;
                                break;
                            case 4:
                                mask = 42;
                                break;
                            case 5:
                                mask = 107;
                                break;
                            default:
                                mask = 21;
                                break;
                        }
                        chars[cursor] = (char) (original ^ (keyCopy ^ mask));
                        position++;
                        if (key != 0) {
                            checkEnd = 1;
                            break;
                        }
                        keyCopy = key;
                        cursor = key;
                    }
                }
            }
        }
    }

    private static int o_3() {
        return 8;
    }

    d(@NotNull com.intellij.ide.bootstrap.B context, @NotNull long key, @NotNull com.intellij.ide.about.A session, @NotNull is manager) {
        long superKey = key ^ 0x728feca9da06L;
        int superPrefix = (int) (superKey >>> 48);
        long superSuffix = superKey << 16 >>> 16;
        long borderKey = key ^ 0x2e19d10e5078L;
        long listenerKey = key ^ 0x347bf534c1afL;
        if (context == null) {
            w(0);
        }
        if (session == null) {
            w(1);
        }
        if (manager == null) {
            w(2);
        }
        super((short) superPrefix, superSuffix, session);
        try {
            setLayout(new BorderLayout());
            J = manager;
            Object[] borderArgs = vj.a(borderKey);
            Method borderMethod = vj.d(-3702922877467520873L, key);
            Border border;
            try {
                border = (Border) borderMethod.invoke(this, borderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            setBorder(border);
            // Rebuilds the content whenever the session reports a new state.
            Object[] listenerArgs = vj.a(vj.c(-3647880214375368123L, key).get(null), listenerKey, vj.c(-3646628791536752002L, key).get(null),
                    (Consumer<Pair>) pair -> {
                try {
                    long lambdaKey = 25001865763500L;
                    long paddingKey = lambdaKey ^ 0x21130886450eL;
                    long checkKey = lambdaKey ^ 0x46db5fdc4970L;
                    long loadingKey = lambdaKey ^ 0x5ee74bc18370L;
                    long contentKey = lambdaKey ^ 0x280dc74dbfb3L;
                    int contentPrefix = (int) (contentKey >>> 48);
                    long contentSuffix = contentKey << 16 >>> 16;
                    long listKey = lambdaKey ^ 0x6069a2789f25L;
                    int listPrefix = (int) (listKey >>> 48);
                    long listSuffix = listKey << 16 >>> 16;
                    long emptyKey = lambdaKey ^ 0x5cffca2860f3L;
                    long singleKey = lambdaKey ^ 0x58ad94f3069bL;
                    long multipleKey = lambdaKey ^ 0x6e1b4beb61e4L;
                    Object[] paddingArgs = vj.a(paddingKey);
                    Method paddingMethod = vj.d(-2744209182085773855L, lambdaKey);
                    Border padding;
                    try {
                        padding = (Border) paddingMethod.invoke(this, paddingArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    setBorder(padding);
                    String marker = u.i();
                    com.intellij.ide.o.u.o.s first = (com.intellij.ide.o.u.o.s) pair.getFirst();
                    String markerCopy = marker;
                    com.intellij.ide.o.t second = (com.intellij.ide.o.t) pair.getSecond();
                    Object result;
                    resolved: {
                        IllegalArgumentException e1;
                        fetchList: {
                            afterLoading: {
                                IllegalArgumentException e2;
                                showLoading: {
                                    IllegalArgumentException e3;
                                    failCheck: {
                                        IllegalArgumentException e4;
                                        failFirst: {
                                            try {
                                                if (markerCopy != null) {
                                                    break afterLoading;
                                                }
                                                if (first == null) {
                                                    break showLoading;
                                                }
                                            } catch (IllegalArgumentException e5) {
                                                try {
                                                    throw a(e5);
                                                } catch (IllegalArgumentException e6) {
                                                    e4 = e6;
                                                    break failFirst;
                                                }
                                            }
                                            try {
                                                try {
                                                    result = first;
                                                    if (markerCopy != null) {
                                                        break resolved;
                                                    }
                                                } catch (IllegalArgumentException e5) {
                                                    e4 = e5;
                                                    break failFirst;
                                                }
                                                Object[] checkArgs = vj.a(checkKey);
                                                Method checkMethod = vj.d(-2874899595723721699L, lambdaKey);
                                                Object target = result;
                                                boolean checked;
                                                try {
                                                    checked = (Boolean) checkMethod.invoke(target, checkArgs);
                                                } catch (InvocationTargetException e5) {
                                                    throw e5.getTargetException();
                                                }
                                                if (checked) {
                                                    break showLoading;
                                                }
                                                break fetchList;
                                            } catch (IllegalArgumentException e5) {
                                                e3 = e5;
                                                break failCheck;
                                            }
                                        }
                                        try {
                                            throw a(e4);
                                        } catch (IllegalArgumentException e5) {
                                            e3 = e5;
                                        }
                                    }
                                    try {
                                        throw a(e3);
                                    } catch (IllegalArgumentException e4) {
                                        e2 = e4;
                                        throw a(e2);
                                    }
                                }
                                try {
                                    Object[] loadingArgs = vj.a(first, loadingKey);
                                    Method loadingMethod = vj.d(-2744101743124942138L, lambdaKey);
                                    Object loading;
                                    try {
                                        loading = loadingMethod.invoke(null, loadingArgs);
                                    } catch (InvocationTargetException e3) {
                                        throw e3.getTargetException();
                                    }
                                    Object[] contentArgs = vj.a((short) contentPrefix, loading, contentSuffix);
                                    Method contentMethod = vj.d(-2744066732569096478L, lambdaKey);
                                    try {
                                        contentMethod.invoke(this, contentArgs);
                                        break afterLoading;
                                    } catch (InvocationTargetException e3) {
                                        throw e3.getTargetException();
                                    }
                                } catch (IllegalArgumentException e3) {
                                    e2 = e3;
                                }
                                throw a(e2);
                            }
                            try {
                                if (markerCopy == null) {
                                    return;
                                }
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                                throw a(e1);
                            }
                        }
                        try {
                            Object[] listArgs = vj.a((short) listPrefix, listSuffix);
                            Method listMethod = vj.d(-2875362196233167466L, lambdaKey);
                            try {
                                result = listMethod.invoke(first, listArgs);
                                break resolved;
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                        throw a(e1);
                    }
                    List list = (List) result;
                    List items;
                    try {
                        items = list;
                        if (markerCopy == null) {
                            if (items == null) {
                                return;
                            }
                            items = list;
                        }
                    } catch (IllegalArgumentException e1) {
                        throw a(e1);
                    }
                    int itemState;
                    counted: {
                        IllegalArgumentException e1;
                        countItems: {
                            IllegalArgumentException e2;
                            failEmpty: {
                                try {
                                    Object[] emptyArgs = vj.d();
                                    Method isEmptyMethod = vj.d(-2663699993290676359L, lambdaKey);
                                    List receiver = items;
                                    try {
                                        itemState = ((Boolean) isEmptyMethod.invoke(receiver, emptyArgs)).booleanValue() ? 1 : 0;
                                    } catch (InvocationTargetException e3) {
                                        throw e3.getTargetException();
                                    }
                                    if (markerCopy != null) {
                                        break counted;
                                    }
                                    if (itemState == 0) {
                                        break countItems;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    try {
                                        throw a(e3);
                                    } catch (IllegalArgumentException e4) {
                                        e2 = e4;
                                        break failEmpty;
                                    }
                                }
                                try {
                                    try {
                                        Object[] placeholderArgs = vj.a(emptyKey);
                                        Method placeholderMethod = vj.d(-2743982782830689394L, lambdaKey);
                                        Object placeholder;
                                        try {
                                            placeholder = placeholderMethod.invoke(this, placeholderArgs);
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                        Object[] contentArgs = vj.a((short) contentPrefix, placeholder, contentSuffix);
                                        Method contentMethod = vj.d(-2744066732569096478L, lambdaKey);
                                        try {
                                            contentMethod.invoke(this, contentArgs);
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                        if (markerCopy != null) {
                                            break countItems;
                                        }
                                        return;
                                    } catch (IllegalArgumentException e3) {
                                        e2 = e3;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    e1 = e3;
                                    throw a(e1);
                                }
                            }
                            try {
                                throw a(e2);
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                throw a(e1);
                            }
                        }
                        try {
                            Object[] sizeArgs = vj.d();
                            Method sizeMethod = vj.d(-2611416447256468656L, lambdaKey);
                            try {
                                itemState = (Integer) sizeMethod.invoke(list, sizeArgs);
                                break counted;
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                        throw a(e1);
                    }
                    IllegalArgumentException e1;
                    try {
                        if (itemState == 1) {
                            Object[] getArgs = vj.a(0);
                            Method getMethod = vj.d(-2611575844966336067L, lambdaKey);
                            Object item;
                            try {
                                item = getMethod.invoke(list, getArgs);
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                            Object[] rowArgs = vj.a((com.intellij.ide.o.i.b) item, singleKey, second);
                            Method rowMethod = vj.d(-2743915798051291333L, lambdaKey);
                            Object row;
                            try {
                                row = rowMethod.invoke(this, rowArgs);
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                            Object[] contentArgs = vj.a((short) contentPrefix, row, contentSuffix);
                            Method contentMethod = vj.d(-2744066732569096478L, lambdaKey);
                            try {
                                contentMethod.invoke(this, contentArgs);
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                            if (markerCopy == null) {
                                return;
                            }
                        }
                    } catch (IllegalArgumentException e2) {
                        try {
                            throw a(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            throw a(e1);
                        }
                    }
                    try {
                        Object[] listArgs = vj.a(list, multipleKey, second);
                        Method listMethod = vj.d(-2743858539237934103L, lambdaKey);
                        Object options;
                        try {
                            options = listMethod.invoke(this, listArgs);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Object[] contentArgs = vj.a((short) contentPrefix, options, contentSuffix);
                        Method contentMethod = vj.d(-2744066732569096478L, lambdaKey);
                        try {
                            contentMethod.invoke(this, contentArgs);
                            return;
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    } catch (IllegalArgumentException e2) {
                        e1 = e2;
                    }
                    throw a(e1);
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method subscribeMethod = vj.d(-3673237697147722798L, key);
            try {
                subscribeMethod.invoke(session, listenerArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private Border i_5(long key) {
        try {
            long insetsKey = key ^ 0x18750c50416fL;
            try {
                Object[] insetsArgs = vj.a(insetsKey);
                Method insetsMethod = vj.d(-7140050176439492183L, key);
                JBInsets insets;
                try {
                    insets = (JBInsets) insetsMethod.invoke(this, insetsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Border border = JBUI.Borders.empty(insets);
                if (key >= 0L && border == null) {
                    Object[] errorArgs = vj.a(3);
                    Method errorMethod = vj.d(-7140840182339783672L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return border;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private JBInsets i_7(long key) {
        try {
            long sideKey = key ^ 0x1a8d54e598feL;
            Object[] gapArgs = vj.d();
            Method gapMethod = vj.d(-2581529301474710373L, key);
            int gap;
            try {
                gap = (Integer) gapMethod.invoke(null, gapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int top = JBUI.scale(gap);
            Object[] leftArgs = vj.a(sideKey);
            Method leftMethod = vj.d(-2581238526767562243L, key);
            int left;
            try {
                left = (Integer) leftMethod.invoke(this, leftArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] rightArgs = vj.a(sideKey);
            Method rightMethod = vj.d(-2581238526767562243L, key);
            int right;
            try {
                right = (Integer) rightMethod.invoke(this, rightArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new JBInsets(top, left, 0, right);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private Border o_4(long key) {
        try {
            Object[] sideArgs = vj.a(key ^ 0x6883ef7edb81L);
            Method sideMethod = vj.d(-6966247069968448894L, key);
            int side;
            try {
                side = (Integer) sideMethod.invoke(this, sideArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] gapArgs = vj.d();
            Method gapMethod = vj.d(-6990947924556446501L, key);
            int horizontal;
            try {
                horizontal = side - ((Integer) gapMethod.invoke(null, gapArgs)).intValue();
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                JBEmptyBorder border = JBUI.Borders.empty(4, horizontal, 8, horizontal);
                if (key >= 0L && border == null) {
                    Object[] errorArgs = vj.a(4);
                    Method errorMethod = vj.d(-6992179494878038504L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return border;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static int w() {
        return 16;
    }

    @Override
    void o(long key) {}

    private void i(@NotNull short prefix, @NotNull JComponent component, long suffix) {
        try {
            long key = (long) prefix << 48 | suffix << 16 >>> 16;
            try {
                if (component == null) {
                    Object[] errorArgs = vj.a(5);
                    Method errorMethod = vj.d(7375676482574012085L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            removeAll();
            add(component, c(-199357470 - -16713, -199357470 - -5754, (int) key));
            revalidate();
            repaint();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private static JComponent i(com.intellij.ide.o.u.o.s status, long key) {
        try {
            long panelKey = key ^ 0xa9df7fb0f95L;
            long borderKey = key ^ 0x429a1ba7991fL;
            long messageKey = key ^ 0x63dc116f547fL;
            long linkKey = key ^ 0x181ae18238e5L;
            Object[] panelArgs = vj.a(panelKey);
            Method panelMethod = vj.d(6557522262429169035L, key);
            JBPanel created;
            try {
                created = (JBPanel) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBPanel panel = created;
            Object[] borderArgs = vj.a(borderKey);
            Method borderMethod = vj.d(6526979008535539958L, key);
            JBEmptyBorder border;
            try {
                border = (JBEmptyBorder) borderMethod.invoke(null, borderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            panel.setBorder(border);
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            Object[] textArgs = vj.a(c(2022803310 + (char) -5509, 2022803310 + (char) -8258, (int) key), messageKey, new Object[0]);
            Method textMethod = vj.d(6366185065710953403L, key);
            String text;
            try {
                text = (String) textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel label = new JLabel(text);
            label.setIcon(AnimatedIcon.Default.INSTANCE);
            Object[] linkTextArgs = vj.a(c(2022803310 + (char) -5508, -2022803310 + -(char) -25367, (int) key), messageKey, new Object[0]);
            Method linkTextMethod = vj.d(6366185065710953403L, key);
            Object linkText;
            try {
                linkText = linkTextMethod.invoke(null, linkTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] linkArgs = vj.a(linkText, linkKey, (ActionListener) event -> {
                try {
                    long listenerKey = 98606861307178L;
                    Object[] actionArgs = vj.a(listenerKey ^ 0x4c7ffad2f87fL);
                    Method actionMethod = vj.d(-3575347434682239490L, listenerKey);
                    try {
                        actionMethod.invoke(status, actionArgs);
                        return;
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method linkMethod = vj.d(6573103130648304813L, key);
            ActionLink link;
            try {
                link = (ActionLink) linkMethod.invoke(null, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                horizontal.addComponent(label).addGap(JBUI.scale(16)).addComponent(link).addGap(0, 0, 32767);
                vertical.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(label)
                        .addComponent(link)).addGap(0, 0, 32767);
                if (key > 0L && panel == null) {
                    Object[] errorArgs = vj.a(6);
                    Method errorMethod = vj.d(6528209846075585142L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return panel;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private static JBEmptyBorder i_8(long key) {
        try {
            try {
                JBEmptyBorder border = JBUI.Borders.empty(15, 0, 18, 0);
                if (key >= 0L && border == null) {
                    Object[] errorArgs = vj.a(7);
                    Method errorMethod = vj.d(-4357339436977132695L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return border;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private JComponent o_5(long key) {
        try {
            long requestKey = key ^ 0x20313c3cf8e8L;
            long parentKey = key ^ 0x3c966850ffd6L;
            int parentPrefix = (int) (parentKey >>> 48);
            long parentSuffix = parentKey << 16 >>> 16;
            long nameKey = key ^ 0x3df14c449258L;
            long messageKey = key ^ 0x61c49086b7fcL;
            long buttonKey = key ^ 0x5cc2269a2f99L;
            long setupKey = key ^ 0x7e80db1759ccL;
            int setupPrefix = (int) (setupKey >>> 48);
            long setupSuffix = setupKey << 16 >>> 16;
            long decorateKey = key ^ 0x41d5d1006653L;
            long secondKey = key ^ 0x4a6464e932f8L;
            long linkKey = key ^ 0x3a0be8ffc0f8L;
            int linkPrefix = (int) (linkKey >>> 48);
            long linkSuffix = linkKey << 16 >>> 16;
            long buttonsKey = key ^ 0x760579546eeL;
            long panelKey = key ^ 0x5303e4767f16L;
            String marker = u.i();
            com.intellij.ide.about.A session = (com.intellij.ide.about.A) vj.c(-5151227387137025975L, key).get(this);
            Object[] statusArgs = vj.a(requestKey, vj.c(-5121830280781626605L, key).get(null));
            Method statusMethod = vj.d(-5118858689814098846L, key);
            Object statusResult;
            try {
                statusResult = statusMethod.invoke(session, statusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.o.u.o.s status = (com.intellij.ide.o.u.o.s) statusResult;
            String markerCopy = marker;
            com.intellij.ide.bootstrap.K parent;
            parentResolved: {
                Object value;
                castParent: {
                    readParent: {
                        IllegalArgumentException e;
                        try {
                            value = status;
                            if (markerCopy != null) {
                                break castParent;
                            }
                            if (value != null) {
                                break readParent;
                            }
                        } catch (IllegalArgumentException e1) {
                            try {
                                throw a(e1);
                            } catch (IllegalArgumentException e2) {
                                e = e2;
                                throw a(e);
                            }
                        }
                        try {
                            parent = null;
                            break parentResolved;
                        } catch (IllegalArgumentException e1) {
                            e = e1;
                        }
                        throw a(e);
                    }
                    Object[] parentArgs = vj.a((short) parentPrefix, parentSuffix);
                    Method parentMethod = vj.d(-5121730019927311003L, key);
                    try {
                        value = parentMethod.invoke(status, parentArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                parent = (com.intellij.ide.bootstrap.K) value;
            }
            com.intellij.ide.bootstrap.K owner = parent;
            String name;
            nameResolved: {
                Object value;
                InvocationTargetException e;
                castName: {
                    readName: {
                        readNullable: {
                            IllegalArgumentException e1;
                            try {
                                value = owner;
                                if (key <= 0L) {
                                    break castName;
                                }
                                if (markerCopy != null) {
                                    break readName;
                                }
                                if (value != null) {
                                    break readNullable;
                                }
                            } catch (IllegalArgumentException e2) {
                                try {
                                    throw a(e2);
                                } catch (IllegalArgumentException e3) {
                                    e1 = e3;
                                    throw a(e1);
                                }
                            }
                            try {
                                name = null;
                                break nameResolved;
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                            }
                            throw a(e1);
                        }
                        value = owner;
                    }
                    Object[] nameArgs = vj.a(nameKey);
                    Method nameMethod = vj.d(-5167757918021966836L, key);
                    Object receiver = value;
                    try {
                        value = nameMethod.invoke(receiver, nameArgs);
                    } catch (InvocationTargetException e1) {
                        e = e1;
                        throw e.getTargetException();
                    }
                }
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    name = (String) value;
                    break nameResolved;
                } catch (InvocationTargetException e1) {
                    e = e1;
                }
                throw e.getTargetException();
            }
            String ownerName = name;
            Object[] labelArgs = vj.a(c(-109312380 - 29724, -109312380 - 9551, (int) key), messageKey,
                    new Object[]{StringUtil.notNullize(ownerName)});
            Method labelMethod = vj.d(-4910549157452660680L, key);
            String labelText;
            try {
                labelText = (String) labelMethod.invoke(null, labelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel label = new JLabel(labelText);
            Object[] buttonTextArgs = vj.a(c(-109312380 - 29717, -109312380 - 17792, (int) key), messageKey, new Object[0]);
            Method buttonTextMethod = vj.d(-4910549157452660680L, key);
            Object buttonText;
            try {
                buttonText = buttonTextMethod.invoke(null, buttonTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buttonArgs = vj.a(buttonKey, buttonText, vj.c(-5151547861036503668L, key).get(this));
            Method buttonMethod = vj.d(-5135503629324488403L, key);
            JButton created;
            try {
                created = (JButton) buttonMethod.invoke(null, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JButton button = created;
            button.addActionListener(event -> {
                try {
                    long listenerKey = 9200631473173L;
                    long actionKey = listenerKey ^ 0x4c6626bc939fL;
                    com.intellij.ide.about.A target = (com.intellij.ide.about.A) vj.c(-1816802334495586813L, listenerKey).get(this);
                    Object[] actionArgs = vj.a(actionKey);
                    Method actionMethod = vj.d(-1775039303247822905L, listenerKey);
                    try {
                        actionMethod.invoke(target, actionArgs);
                        return;
                    } catch (InvocationTargetException e4) {
                        throw e4.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Object[] setupArgs = vj.a((short) setupPrefix, setupSuffix, button);
            Method setupMethod = vj.d(-5137018136814049184L, key);
            try {
                setupMethod.invoke(this, setupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] decorateArgs = vj.a(decorateKey, button);
            Method decorateMethod = vj.d(-5088546370955044077L, key);
            try {
                decorateMethod.invoke(this, decorateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JComponent[] components = new JComponent[3];
            components[0] = button;
            Object[] secondArgs = vj.a(secondKey);
            Method secondMethod = vj.d(-5108349628542083169L, key);
            JButton secondButton;
            try {
                secondButton = (JButton) secondMethod.invoke(this, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[1] = secondButton;
            Object[] linkArgs = vj.a((short) linkPrefix, linkSuffix);
            Method linkMethod = vj.d(-5108323213875940163L, key);
            JComponent link;
            try {
                link = (JComponent) linkMethod.invoke(this, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[2] = link;
            Object[] buttonsArgs = vj.a(buttonsKey, components);
            Method buttonsMethod = vj.d(-5137370083612343679L, key);
            Object buttons;
            try {
                buttons = buttonsMethod.invoke(null, buttonsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] panelArgs = vj.a(panelKey, label, buttons);
            Method panelMethod = vj.d(-5108675915749820441L, key);
            try {
                return (JComponent) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private JComponent i(@NotNull com.intellij.ide.o.i.b asset, @Nullable long key, @Nullable com.intellij.ide.o.t request) {
        try {
            long itemKey = key ^ 0x466ed4d7be98L;
            int itemPrefix = (int) (itemKey >>> 48);
            long itemSuffix = itemKey << 16 >>> 16;
            long labelKey = key ^ 0x6caf349c84c9L;
            long selectKey = key ^ 0x59a5c5a735b8L;
            long secondKey = key ^ 0x4e363a325490L;
            long linkKey = key ^ 0x3e59b624a690L;
            int linkPrefix = (int) (linkKey >>> 48);
            long linkSuffix = linkKey << 16 >>> 16;
            long buttonsKey = key ^ 0x332094e2086L;
            long panelKey = key ^ 0x5751baad197eL;
            try {
                if (asset == null) {
                    Object[] errorArgs = vj.a(8);
                    Method errorMethod = vj.d(-2345291225089149027L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            Object[] itemArgs = vj.a((short) itemPrefix, request, itemSuffix);
            Method itemMethod = vj.d(-2345759605603232028L, key);
            b created;
            try {
                created = (b) itemMethod.invoke(this, itemArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            b item = created;
            JBBox box = JBBox.createHorizontalBox();
            Object[] labelArgs = vj.a(asset, labelKey, false);
            Method labelMethod = vj.d(-2342605863957119159L, key);
            JComponent label;
            try {
                label = (JComponent) labelMethod.invoke(item, labelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            box.add(label);
            box.add(Box.createHorizontalGlue());
            JComponent[] components = new JComponent[3];
            Object[] selectArgs = vj.a((Supplier<com.intellij.ide.o.i.b>) () -> asset, selectKey);
            Method selectMethod = vj.d(-2345572548414223447L, key);
            JButton selectButton;
            try {
                selectButton = (JButton) selectMethod.invoke(this, selectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[0] = selectButton;
            Object[] secondArgs = vj.a(secondKey);
            Method secondMethod = vj.d(-2345395459065153033L, key);
            JButton secondButton;
            try {
                secondButton = (JButton) secondMethod.invoke(this, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[1] = secondButton;
            Object[] linkArgs = vj.a((short) linkPrefix, linkSuffix);
            Method linkMethod = vj.d(-2345369042378714411L, key);
            JComponent link;
            try {
                link = (JComponent) linkMethod.invoke(this, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[2] = link;
            Object[] buttonsArgs = vj.a(buttonsKey, components);
            Method buttonsMethod = vj.d(-2387926556396083991L, key);
            Object buttons;
            try {
                buttons = buttonsMethod.invoke(null, buttonsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] panelArgs = vj.a(panelKey, box, buttons);
            Method panelMethod = vj.d(-2345722295685213809L, key);
            try {
                return (JComponent) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private b i(@Nullable short prefix, @Nullable com.intellij.ide.o.t request, long suffix) {
        try {
            long key = (long) prefix << 48 | suffix << 16 >>> 16;
            long itemKey = key ^ 0x13c792f5ace2L;
            int itemPrefix = (int) (itemKey >>> 48);
            long itemSuffix = itemKey << 16 >>> 16;
            long requestKey = key ^ 0x5468789f69c3L;
            long stepKey = key ^ 0x15eba1e38fb4L;
            long finishKey = key ^ 0x12f6183442caL;
            b item = new b((is) vj.c(7054196321876169167L, key).get(this), (short) itemPrefix, itemSuffix);
            Object[] requestArgs = vj.a(request, requestKey);
            Method requestMethod = vj.d(7054137825502012671L, key);
            Object withRequest;
            try {
                withRequest = requestMethod.invoke(item, requestArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] stepArgs = vj.a(stepKey);
            Method stepMethod = vj.d(7054275372477686768L, key);
            Object configured;
            try {
                configured = stepMethod.invoke(withRequest, stepArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] finishArgs = vj.a(finishKey);
            Method finishMethod = vj.d(7053812573854562596L, key);
            try {
                return (b) finishMethod.invoke(configured, finishArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private JComponent i(@NotNull List list, @Nullable long key, @Nullable com.intellij.ide.o.t request) {
        try {
            long itemKey = key ^ 0x70d80bcfd9e7L;
            int itemPrefix = (int) (itemKey >>> 48);
            long itemSuffix = itemKey << 16 >>> 16;
            long configKey = key ^ 0x26673e831f5eL;
            int configPrefix = (int) (configKey >>> 48);
            long configSuffix = configKey << 16 >>> 16;
            long panelKey = key ^ 0x3a61f7d1ed01L;
            long rowKey = key ^ 0xffe31910d4cL;
            long selectKey = key ^ 0x6f131abf52c7L;
            long secondKey = key ^ 0x7880e52a33efL;
            long linkKey = key ^ 0x8ef693cc1efL;
            int linkPrefix = (int) (linkKey >>> 48);
            long linkSuffix = linkKey << 16 >>> 16;
            long buttonsKey = key ^ 0x3584d65647f9L;
            long scrollKey = key ^ 0x31b34187bdc9L;
            int scrollPrefix = (int) (scrollKey >>> 48);
            long scrollSuffix = scrollKey << 16 >>> 16;
            long wrapKey = key ^ 0x1d0ce061e9d3L;
            long resultKey = key ^ 0x61e765b57e01L;
            String marker = u.i();
            try {
                if (list == null) {
                    Object[] errorArgs = vj.a(9);
                    Method errorMethod = vj.d(-5184508794404597534L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            Object[] itemArgs = vj.a((short) itemPrefix, request, itemSuffix);
            Method itemMethod = vj.d(-5184480277600702053L, key);
            Object created;
            try {
                created = itemMethod.invoke(this, itemArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] configArgs = vj.a((short) configPrefix, configSuffix);
            Method configMethod = vj.d(-5184293034261541636L, key);
            b configured;
            try {
                configured = (b) configMethod.invoke(created, configArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            b item = configured;
            Object[] panelArgs = vj.a(panelKey);
            Method panelMethod = vj.d(-5074203018654345441L, key);
            JBPanel createdPanel;
            try {
                createdPanel = (JBPanel) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBPanel panel = createdPanel;
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            ButtonGroup buttonGroup = new ButtonGroup();
            AtomicReference<com.intellij.ide.o.i.b> selected = new AtomicReference<>();
            int index = 0;
            while (true) {
                int current = index;
                Object[] sizeArgs = vj.d();
                Method sizeMethod = vj.d(-5033321751136632140L, key);
                int size;
                try {
                    size = (Integer) sizeMethod.invoke(list, sizeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int done;
                if (current < size) {
                    done = 0;
                } else {
                    done = 1;
                }
                while (true) {
                    int count;
                    sized: {
                        if (done == 0) {
                            Object[] getArgs = vj.a(index);
                            Method getMethod = vj.d(-5033406450511046567L, key);
                            Object element;
                            try {
                                element = getMethod.invoke(list, getArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            com.intellij.ide.o.i.b asset = (com.intellij.ide.o.i.b) element;
                            Object[] leadingGapArgs = vj.d();
                            Method leadingGapMethod = vj.d(-5184081841410081851L, key);
                            int leadingGap;
                            try {
                                leadingGap = (Integer) leadingGapMethod.invoke(null, leadingGapArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            vertical.addGap(JBUI.scale(leadingGap));
                            Object[] rowArgs = vj.a(asset, rowKey, layout, horizontal, vertical, false);
                            Method rowMethod = vj.d(-5184720645895019913L, key);
                            Object row;
                            try {
                                row = rowMethod.invoke(item, rowArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] castArgs = vj.a(row);
                            Method castMethod = vj.d(-5087186812492981098L, key);
                            Object radio;
                            try {
                                radio = castMethod.invoke(null, castArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            JRadioButton button = (JRadioButton) radio;
                            String markerCopy;
                            nextIteration: {
                                advance: {
                                    IllegalArgumentException e;
                                    IllegalArgumentException e1;
                                    failAdd: {
                                        try {
                                            buttonGroup.add(button);
                                            markerCopy = marker;
                                            if (key < 0L) {
                                                break nextIteration;
                                            }
                                            if (markerCopy != null) {
                                                break advance;
                                            }
                                            count = index;
                                            if (marker != null) {
                                                break sized;
                                            }
                                        } catch (IllegalArgumentException e2) {
                                            try {
                                                throw a(e2);
                                            } catch (IllegalArgumentException e3) {
                                                e = e3;
                                                break failAdd;
                                            }
                                        }
                                        selectFirst: {
                                            try {
                                                try {
                                                    if (count != 0) {
                                                        break selectFirst;
                                                    }
                                                } catch (IllegalArgumentException e2) {
                                                    e = e2;
                                                    break failAdd;
                                                }
                                                button.setSelected(true);
                                                Object[] setArgs = vj.a(asset);
                                                Method setMethod = vj.d(-4971974818943343789L, key);
                                                try {
                                                    setMethod.invoke(selected, setArgs);
                                                } catch (InvocationTargetException e2) {
                                                    throw e2.getTargetException();
                                                }
                                            } catch (IllegalArgumentException e2) {
                                                e1 = e2;
                                                throw a(e1);
                                            }
                                        }
                                        button.addActionListener(event -> {
                                            try {
                                                long listenerKey = 718359351614L;
                                                Object[] listenerArgs = vj.a(asset);
                                                Method listenerMethod = vj.d(-3420053734850000603L, listenerKey);
                                                try {
                                                    listenerMethod.invoke(selected, listenerArgs);
                                                    return;
                                                } catch (InvocationTargetException e4) {
                                                    throw e4.getTargetException();
                                                }
                                            } catch (Throwable thrown) {
                                                throw rethrow(thrown);
                                            }
                                        });
                                        Object[] trailingGapArgs = vj.d();
                                        Method trailingGapMethod = vj.d(-5184081841410081851L, key);
                                        int trailingGap;
                                        try {
                                            trailingGap = (Integer) trailingGapMethod.invoke(null, trailingGapArgs);
                                        } catch (InvocationTargetException e2) {
                                            throw e2.getTargetException();
                                        }
                                        vertical.addGap(JBUI.scale(trailingGap));
                                        index++;
                                        break advance;
                                    }
                                    try {
                                        throw a(e);
                                    } catch (IllegalArgumentException e2) {
                                        e1 = e2;
                                    }
                                    throw a(e1);
                                }
                                markerCopy = marker;
                            }
                            if (markerCopy != null) {
                                done = 1;
                                continue;
                            }
                            break;
                        }
                        if (key <= 0L) {
                            done = 0;
                            continue;
                        }
                        count = 3;
                    }
                    JComponent[] components = new JComponent[count];
                    Object[] verifyArgs = vj.a(selected);
                    Method verifyMethod = vj.d(-5087186812492981098L, key);
                    try {
                        verifyMethod.invoke(null, verifyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] selectArgs = vj.a((Supplier<com.intellij.ide.o.i.b>) () -> selected.get(), selectKey);
                    Method selectMethod = vj.d(-5184227531204285226L, key);
                    JButton selectButton;
                    try {
                        selectButton = (JButton) selectMethod.invoke(this, selectArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    components[0] = selectButton;
                    Object[] secondArgs = vj.a(secondKey);
                    Method secondMethod = vj.d(-5184683345685832056L, key);
                    JButton secondButton;
                    try {
                        secondButton = (JButton) secondMethod.invoke(this, secondArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    components[1] = secondButton;
                    Object[] linkArgs = vj.a((short) linkPrefix, linkSuffix);
                    Method linkMethod = vj.d(-5184586558005971542L, key);
                    JComponent link;
                    try {
                        link = (JComponent) linkMethod.invoke(this, linkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    components[2] = link;
                    Object[] buttonsArgs = vj.a(buttonsKey, components);
                    Method buttonsMethod = vj.d(-5070112255101484138L, key);
                    JComponent createdButtons;
                    try {
                        createdButtons = (JComponent) buttonsMethod.invoke(null, buttonsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    JComponent buttons = createdButtons;
                    Object[] scrollArgs = vj.a((short) scrollPrefix, scrollSuffix, panel);
                    Method scrollMethod = vj.d(-5184879987490722135L, key);
                    Object scroll;
                    try {
                        scroll = scrollMethod.invoke(null, scrollArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] wrapArgs = vj.a(wrapKey, scroll, buttons);
                    Method wrapMethod = vj.d(-5184152183166951155L, key);
                    Object wrapped;
                    try {
                        wrapped = wrapMethod.invoke(this, wrapArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] resultArgs = vj.a(resultKey, wrapped, buttons);
                    Method resultMethod = vj.d(-5184376859682375952L, key);
                    try {
                        return (JComponent) resultMethod.invoke(null, resultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private JComponent i(@NotNull long key, @NotNull JScrollPane pane, @NotNull JComponent component) {
        try {
            long panelKey = key ^ 0x276d17b004d2L;
            long separatorKey = key ^ 0x1d1fab614fdeL;
            long scrolledKey = key ^ 0x387f14c7cf29L;
            long plainKey = key ^ 0x5204a30ccd39L;
            long viewKey = key ^ 0x4cdae6439eb8L;
            int viewPrefix = (int) (viewKey >>> 48);
            long viewSuffix = viewKey << 16 >>> 16;
            String marker = u.i();
            Object value;
            checked: {
                checkComponent: {
                    IllegalArgumentException e;
                    try {
                        value = pane;
                        if (marker != null) {
                            break checked;
                        }
                        if (value != null) {
                            break checkComponent;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw a(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        Object[] errorArgs = vj.a(10);
                        Method errorMethod = vj.d(5899699795475429681L, key);
                        try {
                            errorMethod.invoke(null, errorArgs);
                            break checkComponent;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                value = component;
            }
            InvocationTargetException e;
            castPanel: {
                try {
                    if (key < 0L) {
                        break castPanel;
                    }
                    if (value == null) {
                        Object[] errorArgs = vj.a(11);
                        Method errorMethod = vj.d(5899699795475429681L, key);
                        try {
                            errorMethod.invoke(null, errorArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e1) {
                    throw a(e1);
                }
                Object[] panelArgs = vj.a(panelKey);
                Method panelMethod = vj.d(5784823357539450572L, key);
                try {
                    value = panelMethod.invoke(null, panelArgs);
                } catch (InvocationTargetException e1) {
                    e = e1;
                    throw e.getTargetException();
                }
            }
            JBPanel created;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                created = (JBPanel) value;
            } catch (InvocationTargetException e1) {
                e = e1;
                throw e.getTargetException();
            }
            JBPanel panel = created;
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            JScrollBar verticalScrollBar = pane.getVerticalScrollBar();
            Object[] topArgs = vj.a(verticalScrollBar.isVisible(), separatorKey);
            Method topMethod = vj.d(5895856456185390042L, key);
            JSeparator createdTop;
            try {
                createdTop = (JSeparator) topMethod.invoke(null, topArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            JSeparator topSeparator = createdTop;
            Object[] bottomArgs = vj.a(verticalScrollBar.isVisible(), separatorKey);
            Method bottomMethod = vj.d(5895856456185390042L, key);
            JSeparator createdBottom;
            try {
                createdBottom = (JSeparator) bottomMethod.invoke(null, bottomArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            JSeparator bottomSeparator = createdBottom;
            int thickness = JBUI.scale(1);
            Object[] gapArgs = vj.d();
            Method gapMethod = vj.d(5799187947811692749L, key);
            int gap;
            try {
                gap = (Integer) gapMethod.invoke(null, gapArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] offsetArgs = vj.d();
            Method offsetMethod = vj.d(5898989855594189334L, key);
            int offset;
            try {
                offset = (Integer) offsetMethod.invoke(null, offsetArgs);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            JBEmptyBorder topBorder = JBUI.Borders.emptyTop(gap - offset);
            Border outerBorder;
            borderChosen: {
                Object borderValue;
                InvocationTargetException e1;
                castBorder: {
                    try {
                        borderValue = verticalScrollBar;
                        if (key < 0L) {
                            break castBorder;
                        }
                        if (((JScrollBar) borderValue).isVisible()) {
                            Object[] scrolledArgs = vj.a(scrolledKey);
                            Method scrolledMethod = vj.d(5895991255350732807L, key);
                            try {
                                outerBorder = (Border) scrolledMethod.invoke(this, scrolledArgs);
                                break borderChosen;
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                        }
                    } catch (IllegalArgumentException e2) {
                        throw a(e2);
                    }
                    Object[] plainArgs = vj.a(plainKey);
                    Method plainMethod = vj.d(5899134276009659862L, key);
                    try {
                        borderValue = plainMethod.invoke(this, plainArgs);
                    } catch (InvocationTargetException e2) {
                        e1 = e2;
                        throw e1.getTargetException();
                    }
                }
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    outerBorder = (Border) borderValue;
                    break borderChosen;
                } catch (InvocationTargetException e2) {
                    e1 = e2;
                }
                throw e1.getTargetException();
            }
            JBEmptyBorder viewBorder;
            try {
                setBorder(outerBorder);
                viewBorder = verticalScrollBar.isVisible() ? topBorder : null;
            } catch (IllegalArgumentException e1) {
                throw a(e1);
            }
            JBEmptyBorder paneBorder;
            paneBorderChosen: {
                int visible;
                Object sideValue;
                InvocationTargetException e1;
                readPaneSide: {
                    try {
                        Object[] viewArgs = vj.a(pane, (short) viewPrefix, viewBorder, viewSuffix);
                        Method viewMethod = vj.d(5895950985619126018L, key);
                        try {
                            viewMethod.invoke(null, viewArgs);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        visible = verticalScrollBar.isVisible() ? 1 : 0;
                        sideValue = marker;
                        if (key < 0L) {
                            break readPaneSide;
                        }
                        if (sideValue == null) {
                            if (visible == 0) {
                                paneBorder = null;
                                break paneBorderChosen;
                            }
                            visible = 0;
                        }
                    } catch (IllegalArgumentException e2) {
                        throw a(e2);
                    }
                    Object[] sideArgs = vj.d();
                    Method sideMethod = vj.d(5895794214990040050L, key);
                    try {
                        sideValue = sideMethod.invoke(null, sideArgs);
                    } catch (InvocationTargetException e2) {
                        e1 = e2;
                        throw e1.getTargetException();
                    }
                }
                int side;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    side = (Integer) sideValue;
                } catch (InvocationTargetException e2) {
                    e1 = e2;
                    throw e1.getTargetException();
                }
                paneBorder = JBUI.Borders.empty(visible, side);
            }
            JBEmptyBorder componentBorder;
            componentBorderChosen: {
                int visible;
                Object sideValue;
                InvocationTargetException e1;
                readComponentSide: {
                    try {
                        pane.setBorder(paneBorder);
                        visible = verticalScrollBar.isVisible() ? 1 : 0;
                        sideValue = marker;
                        if (key <= 0L) {
                            break readComponentSide;
                        }
                        if (sideValue == null) {
                            if (visible == 0) {
                                componentBorder = null;
                                break componentBorderChosen;
                            }
                            visible = 0;
                        }
                    } catch (IllegalArgumentException e2) {
                        throw a(e2);
                    }
                    Object[] sideArgs = vj.d();
                    Method sideMethod = vj.d(5895794214990040050L, key);
                    try {
                        sideValue = sideMethod.invoke(null, sideArgs);
                    } catch (InvocationTargetException e2) {
                        e1 = e2;
                        throw e1.getTargetException();
                    }
                }
                int side;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    side = (Integer) sideValue;
                } catch (InvocationTargetException e2) {
                    e1 = e2;
                    throw e1.getTargetException();
                }
                componentBorder = JBUI.Borders.empty(visible, side);
            }
            try {
                component.setBorder(componentBorder);
                verticalScrollBar.addComponentListener(new E(this, topSeparator, bottomSeparator, pane, topBorder, component));
                horizontal.addComponent(topSeparator).addComponent(pane, -1, -1, 32767).addComponent(bottomSeparator);
                vertical.addComponent(topSeparator, thickness, thickness, thickness).addComponent(pane)
                        .addComponent(bottomSeparator, thickness, thickness, thickness);
                if (key >= 0L && panel == null) {
                    Object[] errorArgs = vj.a(12);
                    Method errorMethod = vj.d(5899699795475429681L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
                return panel;
            } catch (IllegalArgumentException e1) {
                throw a(e1);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void i(@NotNull JScrollPane pane, @Nullable short prefix, @Nullable Border border, long suffix) {
        try {
            long key = (long) prefix << 48 | suffix << 16 >>> 16;
            String marker = u.i();
            Component view;
            viewRead: {
                readView: {
                    IllegalArgumentException e;
                    try {
                        view = pane;
                        if (marker != null) {
                            break viewRead;
                        }
                        if (view != null) {
                            break readView;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw a(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        Object[] errorArgs = vj.a(13);
                        Method errorMethod = vj.d(-3501621903628277879L, key);
                        try {
                            errorMethod.invoke(null, errorArgs);
                            break readView;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                view = pane.getViewport().getView();
            }
            Component content = view;
            Component target;
            targetChosen: {
                IllegalArgumentException e;
                try {
                    target = content;
                    if (marker != null) {
                        break targetChosen;
                    }
                    if (!(target instanceof JComponent)) {
                        return;
                    }
                } catch (IllegalArgumentException e1) {
                    try {
                        throw a(e1);
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    target = content;
                    break targetChosen;
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                throw a(e);
            }
            ((JComponent) target).setBorder(border);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    static JSeparator i(boolean visible, long key) {
        try {
            String marker = u.i();
            JSeparator separator = new JSeparator(0);
            String markerCopy = marker;
            JSeparator result;
            int code;
            opaqueSet: {
                IllegalArgumentException e;
                try {
                    separator.setBackground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getSeparatorColor());
                    separator.setVisible(visible);
                    result = separator;
                    if (key <= 0L) {
                        return result;
                    }
                    code = 1;
                    if (markerCopy != null) {
                        break opaqueSet;
                    }
                    result.setOpaque(code != 0);
                    result = separator;
                    if (result != null) {
                        return result;
                    }
                } catch (IllegalArgumentException e1) {
                    try {
                        throw a(e1);
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    code = 14;
                    break opaqueSet;
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                throw a(e);
            }
            Object[] errorArgs = vj.a(code);
            Method errorMethod = vj.d(2162269515660965615L, key);
            try {
                errorMethod.invoke(null, errorArgs);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private static JComponent i(@NotNull long key, @NotNull JComponent top, @NotNull JComponent bottom) {
        try {
            long panelKey = key ^ 0x5b8692649300L;
            String marker = u.i();
            Object value;
            checked: {
                checkBottom: {
                    IllegalArgumentException e;
                    try {
                        value = top;
                        if (marker != null) {
                            break checked;
                        }
                        if (value != null) {
                            break checkBottom;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw a(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        Object[] errorArgs = vj.a(15);
                        Method errorMethod = vj.d(-4175525839349911837L, key);
                        try {
                            errorMethod.invoke(null, errorArgs);
                            break checkBottom;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                value = bottom;
            }
            InvocationTargetException e;
            castPanel: {
                try {
                    if (key < 0L) {
                        break castPanel;
                    }
                    if (value == null) {
                        Object[] errorArgs = vj.a(16);
                        Method errorMethod = vj.d(-4175525839349911837L, key);
                        try {
                            errorMethod.invoke(null, errorArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e1) {
                    throw a(e1);
                }
                Object[] panelArgs = vj.a(panelKey);
                Method panelMethod = vj.d(-4065150836109350626L, key);
                try {
                    value = panelMethod.invoke(null, panelArgs);
                } catch (InvocationTargetException e1) {
                    e = e1;
                    throw e.getTargetException();
                }
            }
            JBPanel created;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                created = (JBPanel) value;
            } catch (InvocationTargetException e1) {
                e = e1;
                throw e.getTargetException();
            }
            JBPanel panel = created;
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            gapsAdded: {
                IllegalArgumentException e1;
                try {
                    layout.setHorizontalGroup(horizontal);
                    layout.setVerticalGroup(vertical);
                    horizontal.addComponent(top).addComponent(bottom);
                    if (key > 0L) {
                        vertical.addComponent(top, -1, -1, -2).addGap(JBUI.scale(16))
                                .addComponent(bottom, -1, -1, -2);
                        if (marker != null) {
                            break gapsAdded;
                        }
                    }
                    if (key <= 0L || top instanceof JScrollPane) {
                        break gapsAdded;
                    }
                } catch (IllegalArgumentException e2) {
                    try {
                        throw a(e2);
                    } catch (IllegalArgumentException e3) {
                        e1 = e3;
                        throw a(e1);
                    }
                }
                try {
                    vertical.addGap(0, 0, 32767);
                    break gapsAdded;
                } catch (IllegalArgumentException e2) {
                    e1 = e2;
                }
                throw a(e1);
            }
            try {
                if (key >= 0L && panel == null) {
                    Object[] errorArgs = vj.a(17);
                    Method errorMethod = vj.d(-4175525839349911837L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
                return panel;
            } catch (IllegalArgumentException e1) {
                throw a(e1);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private JButton i(@NotNull Supplier supplier, long key) {
        try {
            long textKey = key ^ 0x3c330bfae42cL;
            long buttonKey = key ^ 0x64e205affd10L;
            long decorateKey = key ^ 0x1c224a7c3583L;
            try {
                if (supplier == null) {
                    Object[] errorArgs = vj.a(18);
                    Method errorMethod = vj.d(-1527982876956605915L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            Object[] textArgs = vj.a(c(1644666360 + 9158, -1644666360 - -3799, (int) key), textKey, new Object[0]);
            Method textMethod = vj.d(-1726457034635963416L, key);
            Object text;
            try {
                text = textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buttonArgs = vj.a(text, (Runnable) () -> {
                try {
                    long actionKey = 45820237861661L;
                    long requestKey = actionKey ^ 0x79b63466c9feL;
                    com.intellij.ide.about.A session = (com.intellij.ide.about.A) vj.c(5891071243680280843L, actionKey).get(this);
                    Object[] getArgs = vj.d();
                    Method getMethod = vj.d(5972521964488990628L, actionKey);
                    Object asset;
                    try {
                        asset = getMethod.invoke(supplier, getArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    Object[] requestArgs = vj.a(requestKey, (com.intellij.ide.o.i.b) asset);
                    Method requestMethod = vj.d(5788678587637969943L, actionKey);
                    try {
                        requestMethod.invoke(session, requestArgs);
                        return;
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, buttonKey);
            Method buttonMethod = vj.d(-1529157515860327308L, key);
            JButton button;
            try {
                button = (JButton) buttonMethod.invoke(this, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                Object[] decorateArgs = vj.a(decorateKey, button);
                Method decorateMethod = vj.d(-1535296470089774909L, key);
                try {
                    decorateMethod.invoke(this, decorateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key >= 0L && button == null) {
                    Object[] errorArgs = vj.a(19);
                    Method errorMethod = vj.d(-1527982876956605915L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return button;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private JComponent i(short prefix, long suffix) {
        try {
            long key = (long) prefix << 48 | suffix << 16 >>> 16;
            long textKey = key ^ 0x5bcf78797704L;
            long linkKey = key ^ 0x200988941b9eL;
            try {
                Object[] textArgs = vj.a(c(293858940 + 25625, 293858940 + 23472, (int) key), textKey, new Object[0]);
                Method textMethod = vj.d(8872658085925028032L, key);
                Object text;
                try {
                    text = textMethod.invoke(null, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] linkArgs = vj.a(text, linkKey, (ActionListener) event -> {
                    try {
                        long actionKey = 98733230748764L;
                        long requestKey = actionKey ^ 0x286af4fa3e51L;
                        int requestPrefix = (int) (requestKey >>> 48);
                        long requestSuffix = requestKey << 16 >>> 16;
                        com.intellij.ide.about.A session = (com.intellij.ide.about.A) vj.c(8538889168723498570L, actionKey)
                                .get(this);
                        Object[] requestArgs = vj.a((short) requestPrefix, requestSuffix);
                        Method requestMethod = vj.d(8544865081440694569L, actionKey);
                        try {
                            requestMethod.invoke(session, requestArgs);
                            return;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });
                Method linkMethod = vj.d(8665878323439271894L, key);
                ActionLink link;
                try {
                    link = (ActionLink) linkMethod.invoke(null, linkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (suffix > 0L && link == null) {
                    Object[] errorArgs = vj.a(20);
                    Method errorMethod = vj.d(8783114761548910861L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return link;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Builds and throws the argument or state error for the given check index.
    private static void w(int index) {
        long key = 67504468732502L;
        String marker = u.i();
        String format;
        formatChosen: {
            try {
                switch (index) {
                    case 3:
                    case 4:
                    case 6:
                    case 7:
                    case 12:
                    case 14:
                    case 17:
                    case 19:
                    case 20:
                        break;
                    default:
                        format = c(467788830 - (char) -7751, 467788830 - (char) -13085, (int) key);
                        break formatChosen;
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            format = c(467788830 - (char) -7756, -467788830 - -(char) -11951, (int) key);
        }
        int size;
        sizeChosen: {
            IllegalArgumentException e;
            try {
                size = index;
                if (marker != null) {
                    break sizeChosen;
                }
                switch (size) {
                    case 3:
                    case 4:
                    case 6:
                    case 7:
                    case 12:
                    case 14:
                    case 17:
                    case 19:
                    case 20:
                        size = 2;
                        break sizeChosen;
                    default:
                        break;
                }
            } catch (IllegalArgumentException e1) {
                try {
                    throw a(e1);
                } catch (IllegalArgumentException e2) {
                    e = e2;
                    throw a(e);
                }
            }
            try {
                size = 3;
                break sizeChosen;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw a(e);
        }
        Object[] args;
        firstSet: {
            IllegalArgumentException e;
            firstCase18: {
                IllegalArgumentException e1;
                firstFail13: {
                    firstCase13: {
                        IllegalArgumentException e2;
                        firstFail11: {
                            firstCase11: {
                                IllegalArgumentException e3;
                                firstFail10: {
                                    firstCase10: {
                                        IllegalArgumentException e4;
                                        firstFail9: {
                                            firstCase9: {
                                                IllegalArgumentException e5;
                                                firstFail8: {
                                                    firstCase8: {
                                                        IllegalArgumentException e6;
                                                        firstFail5: {
                                                            firstCase5: {
                                                                IllegalArgumentException e7;
                                                                firstFailState: {
                                                                    firstCaseState: {
                                                                        IllegalArgumentException e8;
                                                                        firstFail2: {
                                                                            firstCase2: {
                                                                                IllegalArgumentException e9;
                                                                                firstFail1: {
                                                                                    firstCase1: {
                                                                                        IllegalArgumentException e10;
                                                                                        firstFailDefault: {
                                                                                            try {
                                                                                                args = new Object[size];
                                                                                                if (marker != null) {
                                                                                                break firstSet;
                                                                                                }
                                                                                                switch (index) {
                                                                                                case 1:
                                                                                                break firstCase1;
                                                                                                case 2:
                                                                                                break firstCase2;
                                                                                                case 3:
                                                                                                case 4:
                                                                                                case 6:
                                                                                                case 7:
                                                                                                case 12:
                                                                                                case 14:
                                                                                                case 17:
                                                                                                case 19:
                                                                                                case 20:
                                                                                                break firstCaseState;
                                                                                                case 5:
                                                                                                case 15:
                                                                                                break firstCase5;
                                                                                                case 8:
                                                                                                break firstCase8;
                                                                                                case 9:
                                                                                                break firstCase9;
                                                                                                case 10:
                                                                                                break firstCase10;
                                                                                                case 11:
                                                                                                case 16:
                                                                                                break firstCase11;
                                                                                                case 13:
                                                                                                break firstCase13;
                                                                                                case 18:
                                                                                                break firstCase18;
                                                                                                default:
                                                                                                break;
                                                                                                }
                                                                                            } catch (IllegalArgumentException e11) {
                                                                                                try {
                                                                                                throw a(e11);
                                                                                                } catch (IllegalArgumentException e12) {
                                                                                                e10 = e12;
                                                                                                break firstFailDefault;
                                                                                                }
                                                                                            }
                                                                                            try {
                                                                                                try {
                                                                                                args[0] = c(467788830 - (char) -7757,
                                                                                                        467788830 - (char) -16200, (int) key);
                                                                                                if (marker != null) {
                                                                                                break firstCase1;
                                                                                                }
                                                                                                break firstSet;
                                                                                                } catch (IllegalArgumentException e11) {
                                                                                                e10 = e11;
                                                                                                }
                                                                                            } catch (IllegalArgumentException e11) {
                                                                                                e9 = e11;
                                                                                                break firstFail1;
                                                                                            }
                                                                                        }
                                                                                        try {
                                                                                            throw a(e10);
                                                                                        } catch (IllegalArgumentException e11) {
                                                                                            e9 = e11;
                                                                                            break firstFail1;
                                                                                        }
                                                                                    }
                                                                                    try {
                                                                                        try {
                                                                                            args[0] = c(467788830 - (char) -7754,
                                                                                                    -467788830 - -(char) -23773, (int) key);
                                                                                            if (marker != null) {
                                                                                                break firstCase2;
                                                                                            }
                                                                                            break firstSet;
                                                                                        } catch (IllegalArgumentException e10) {
                                                                                            e9 = e10;
                                                                                        }
                                                                                    } catch (IllegalArgumentException e10) {
                                                                                        e8 = e10;
                                                                                        break firstFail2;
                                                                                    }
                                                                                }
                                                                                try {
                                                                                    throw a(e9);
                                                                                } catch (IllegalArgumentException e10) {
                                                                                    e8 = e10;
                                                                                    break firstFail2;
                                                                                }
                                                                            }
                                                                            try {
                                                                                try {
                                                                                    args[0] = c(467788830 - (char) -7755,
                                                                                            467788830 - 29273, (int) key);
                                                                                    if (marker != null) {
                                                                                        break firstCaseState;
                                                                                    }
                                                                                    break firstSet;
                                                                                } catch (IllegalArgumentException e9) {
                                                                                    e8 = e9;
                                                                                }
                                                                            } catch (IllegalArgumentException e9) {
                                                                                e7 = e9;
                                                                                break firstFailState;
                                                                            }
                                                                        }
                                                                        try {
                                                                            throw a(e8);
                                                                        } catch (IllegalArgumentException e9) {
                                                                            e7 = e9;
                                                                            break firstFailState;
                                                                        }
                                                                    }
                                                                    try {
                                                                        try {
                                                                            args[0] = c(467788830 - (char) -7760,
                                                                                    -467788830 - -29634, (int) key);
                                                                            if (marker != null) {
                                                                                break firstCase5;
                                                                            }
                                                                            break firstSet;
                                                                        } catch (IllegalArgumentException e8) {
                                                                            e7 = e8;
                                                                        }
                                                                    } catch (IllegalArgumentException e8) {
                                                                        e6 = e8;
                                                                        break firstFail5;
                                                                    }
                                                                }
                                                                try {
                                                                    throw a(e7);
                                                                } catch (IllegalArgumentException e8) {
                                                                    e6 = e8;
                                                                    break firstFail5;
                                                                }
                                                            }
                                                            try {
                                                                try {
                                                                    args[0] = c(467788830 - (char) -7761,
                                                                            467788830 - (char) -27229, (int) key);
                                                                    if (marker != null) {
                                                                        break firstCase8;
                                                                    }
                                                                    break firstSet;
                                                                } catch (IllegalArgumentException e7) {
                                                                    e6 = e7;
                                                                }
                                                            } catch (IllegalArgumentException e7) {
                                                                e5 = e7;
                                                                break firstFail8;
                                                            }
                                                        }
                                                        try {
                                                            throw a(e6);
                                                        } catch (IllegalArgumentException e7) {
                                                            e5 = e7;
                                                            break firstFail8;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            args[0] = c(467788830 - (char) -7758, -467788830 - -28644,
                                                                    (int) key);
                                                            if (marker != null) {
                                                                break firstCase9;
                                                            }
                                                            break firstSet;
                                                        } catch (IllegalArgumentException e6) {
                                                            e5 = e6;
                                                        }
                                                    } catch (IllegalArgumentException e6) {
                                                        e4 = e6;
                                                        break firstFail9;
                                                    }
                                                }
                                                try {
                                                    throw a(e5);
                                                } catch (IllegalArgumentException e6) {
                                                    e4 = e6;
                                                    break firstFail9;
                                                }
                                            }
                                            try {
                                                try {
                                                    args[0] = c(467788830 - (char) -7759, 467788830 - 26335, (int) key);
                                                    if (marker != null) {
                                                        break firstCase10;
                                                    }
                                                    break firstSet;
                                                } catch (IllegalArgumentException e5) {
                                                    e4 = e5;
                                                }
                                            } catch (IllegalArgumentException e5) {
                                                e3 = e5;
                                                break firstFail10;
                                            }
                                        }
                                        try {
                                            throw a(e4);
                                        } catch (IllegalArgumentException e5) {
                                            e3 = e5;
                                            break firstFail10;
                                        }
                                    }
                                    try {
                                        try {
                                            args[0] = c(467788830 - (char) -7764, 467788830 - (char) -15784, (int) key);
                                            if (marker != null) {
                                                break firstCase11;
                                            }
                                            break firstSet;
                                        } catch (IllegalArgumentException e4) {
                                            e3 = e4;
                                        }
                                    } catch (IllegalArgumentException e4) {
                                        e2 = e4;
                                        break firstFail11;
                                    }
                                }
                                try {
                                    throw a(e3);
                                } catch (IllegalArgumentException e4) {
                                    e2 = e4;
                                    break firstFail11;
                                }
                            }
                            try {
                                try {
                                    args[0] = c(467788830 - (char) -7765, -467788830 - -(char) -13143, (int) key);
                                    if (marker != null) {
                                        break firstCase13;
                                    }
                                    break firstSet;
                                } catch (IllegalArgumentException e3) {
                                    e2 = e3;
                                }
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                break firstFail13;
                            }
                        }
                        try {
                            throw a(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            break firstFail13;
                        }
                    }
                    try {
                        try {
                            args[0] = c(467788830 - (char) -7762, -467788830 - -(char) -26429, (int) key);
                            if (marker != null) {
                                break firstCase18;
                            }
                            break firstSet;
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    throw a(e1);
                } catch (IllegalArgumentException e2) {
                    e = e2;
                    throw a(e);
                }
            }
            try {
                args[0] = c(467788830 - (char) -7763, 467788830 - (char) -12048, (int) key);
                break firstSet;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw a(e);
        }
        secondSet: {
            IllegalArgumentException e;
            secondCase20: {
                IllegalArgumentException e1;
                secondFail19: {
                    secondCase19: {
                        IllegalArgumentException e2;
                        secondFail17: {
                            secondCase17: {
                                IllegalArgumentException e3;
                                secondFail14: {
                                    secondCase14: {
                                        IllegalArgumentException e4;
                                        secondFail12: {
                                            secondCase12: {
                                                IllegalArgumentException e5;
                                                secondFail7: {
                                                    secondCase7: {
                                                        IllegalArgumentException e6;
                                                        secondFail6: {
                                                            secondCase6: {
                                                                IllegalArgumentException e7;
                                                                secondFail4: {
                                                                    secondCase4: {
                                                                        IllegalArgumentException e8;
                                                                        secondFail3: {
                                                                            try {
                                                                                switch (index) {
                                                                                    case 3:
                                                                                        break;
                                                                                    case 4:
                                                                                        break secondCase4;
                                                                                    case 6:
                                                                                        break secondCase6;
                                                                                    case 7:
                                                                                        break secondCase7;
                                                                                    case 12:
                                                                                        break secondCase12;
                                                                                    case 14:
                                                                                        break secondCase14;
                                                                                    case 17:
                                                                                        break secondCase17;
                                                                                    case 19:
                                                                                        break secondCase19;
                                                                                    case 20:
                                                                                        break secondCase20;
                                                                                    default:
                                                                                        args[1] = c(467788830 - (char) -7768,
                                                                                                -467788830 - -(char) -13933, (int) key);
                                                                                        if (marker != null) {
                                                                                            break;
                                                                                        }
                                                                                        break secondSet;
                                                                                }
                                                                            } catch (IllegalArgumentException e9) {
                                                                                try {
                                                                                    throw a(e9);
                                                                                } catch (IllegalArgumentException e10) {
                                                                                    e8 = e10;
                                                                                    break secondFail3;
                                                                                }
                                                                            }
                                                                            try {
                                                                                try {
                                                                                    args[1] = c(467788830 - (char) -7769,
                                                                                            467788830 - (char) -11347, (int) key);
                                                                                    if (marker != null) {
                                                                                        break secondCase4;
                                                                                    }
                                                                                    break secondSet;
                                                                                } catch (IllegalArgumentException e9) {
                                                                                    e8 = e9;
                                                                                }
                                                                            } catch (IllegalArgumentException e9) {
                                                                                e7 = e9;
                                                                                break secondFail4;
                                                                            }
                                                                        }
                                                                        try {
                                                                            throw a(e8);
                                                                        } catch (IllegalArgumentException e9) {
                                                                            e7 = e9;
                                                                            break secondFail4;
                                                                        }
                                                                    }
                                                                    try {
                                                                        try {
                                                                            args[1] = c(467788830 - (char) -7766,
                                                                                    467788830 - (char) -7781, (int) key);
                                                                            if (marker != null) {
                                                                                break secondCase6;
                                                                            }
                                                                            break secondSet;
                                                                        } catch (IllegalArgumentException e8) {
                                                                            e7 = e8;
                                                                        }
                                                                    } catch (IllegalArgumentException e8) {
                                                                        e6 = e8;
                                                                        break secondFail6;
                                                                    }
                                                                }
                                                                try {
                                                                    throw a(e7);
                                                                } catch (IllegalArgumentException e8) {
                                                                    e6 = e8;
                                                                    break secondFail6;
                                                                }
                                                            }
                                                            try {
                                                                try {
                                                                    args[1] = c(467788830 - (char) -7767,
                                                                            467788830 - (char) -12407, (int) key);
                                                                    if (marker != null) {
                                                                        break secondCase7;
                                                                    }
                                                                    break secondSet;
                                                                } catch (IllegalArgumentException e7) {
                                                                    e6 = e7;
                                                                }
                                                            } catch (IllegalArgumentException e7) {
                                                                e5 = e7;
                                                                break secondFail7;
                                                            }
                                                        }
                                                        try {
                                                            throw a(e6);
                                                        } catch (IllegalArgumentException e7) {
                                                            e5 = e7;
                                                            break secondFail7;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            args[1] = c(467788830 - (char) -7772, -467788830 - -30809,
                                                                    (int) key);
                                                            if (marker != null) {
                                                                break secondCase12;
                                                            }
                                                            break secondSet;
                                                        } catch (IllegalArgumentException e6) {
                                                            e5 = e6;
                                                        }
                                                    } catch (IllegalArgumentException e6) {
                                                        e4 = e6;
                                                        break secondFail12;
                                                    }
                                                }
                                                try {
                                                    throw a(e5);
                                                } catch (IllegalArgumentException e6) {
                                                    e4 = e6;
                                                    break secondFail12;
                                                }
                                            }
                                            try {
                                                try {
                                                    args[1] = c(467788830 - (char) -7773, -467788830 - -26860, (int) key);
                                                    if (marker != null) {
                                                        break secondCase14;
                                                    }
                                                    break secondSet;
                                                } catch (IllegalArgumentException e5) {
                                                    e4 = e5;
                                                }
                                            } catch (IllegalArgumentException e5) {
                                                e3 = e5;
                                                break secondFail14;
                                            }
                                        }
                                        try {
                                            throw a(e4);
                                        } catch (IllegalArgumentException e5) {
                                            e3 = e5;
                                            break secondFail14;
                                        }
                                    }
                                    try {
                                        try {
                                            args[1] = c(467788830 - (char) -7770, 467788830 - (char) -26310, (int) key);
                                            if (marker != null) {
                                                break secondCase17;
                                            }
                                            break secondSet;
                                        } catch (IllegalArgumentException e4) {
                                            e3 = e4;
                                        }
                                    } catch (IllegalArgumentException e4) {
                                        e2 = e4;
                                        break secondFail17;
                                    }
                                }
                                try {
                                    throw a(e3);
                                } catch (IllegalArgumentException e4) {
                                    e2 = e4;
                                    break secondFail17;
                                }
                            }
                            try {
                                try {
                                    args[1] = c(467788830 - (char) -7771, 467788830 - (char) -15128, (int) key);
                                    if (marker != null) {
                                        break secondCase19;
                                    }
                                    break secondSet;
                                } catch (IllegalArgumentException e3) {
                                    e2 = e3;
                                }
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                break secondFail19;
                            }
                        }
                        try {
                            throw a(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            break secondFail19;
                        }
                    }
                    try {
                        try {
                            args[1] = c(467788830 - (char) -7776, 467788830 - (char) -10989, (int) key);
                            if (marker != null) {
                                break secondCase20;
                            }
                            break secondSet;
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    throw a(e1);
                } catch (IllegalArgumentException e2) {
                    e = e2;
                    throw a(e);
                }
            }
            try {
                args[1] = c(467788830 - (char) -7777, 467788830 - (char) -31022, (int) key);
                break secondSet;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw a(e);
        }
        thirdSet: {
            IllegalArgumentException e;
            thirdCase18: {
                IllegalArgumentException e1;
                thirdFail15: {
                    thirdCase15: {
                        IllegalArgumentException e2;
                        thirdFail13: {
                            thirdCase13: {
                                IllegalArgumentException e3;
                                thirdFail10: {
                                    thirdCase10: {
                                        IllegalArgumentException e4;
                                        thirdFail9: {
                                            thirdCase9: {
                                                IllegalArgumentException e5;
                                                thirdFail8: {
                                                    thirdCase8: {
                                                        IllegalArgumentException e6;
                                                        thirdFail5: {
                                                            thirdCase5: {
                                                                IllegalArgumentException e7;
                                                                thirdFailState: {
                                                                    try {
                                                                        switch (index) {
                                                                            case 3:
                                                                            case 4:
                                                                            case 6:
                                                                            case 7:
                                                                            case 12:
                                                                            case 14:
                                                                            case 17:
                                                                            case 19:
                                                                            case 20:
                                                                                break;
                                                                            case 5:
                                                                                break thirdCase5;
                                                                            case 8:
                                                                                break thirdCase8;
                                                                            case 9:
                                                                                break thirdCase9;
                                                                            case 10:
                                                                            case 11:
                                                                                break thirdCase10;
                                                                            case 13:
                                                                                break thirdCase13;
                                                                            case 15:
                                                                            case 16:
                                                                                break thirdCase15;
                                                                            case 18:
                                                                                break thirdCase18;
                                                                            default:
                                                                                args[2] = c(467788830 - (char) -7774,
                                                                                        -467788830 - -31129, (int) key);
                                                                                if (marker != null) {
                                                                                    break;
                                                                                }
                                                                                break thirdSet;
                                                                        }
                                                                    } catch (IllegalArgumentException e8) {
                                                                        try {
                                                                            throw a(e8);
                                                                        } catch (IllegalArgumentException e9) {
                                                                            e7 = e9;
                                                                            break thirdFailState;
                                                                        }
                                                                    }
                                                                    try {
                                                                        try {
                                                                            if (marker != null) {
                                                                                break thirdCase5;
                                                                            }
                                                                            break thirdSet;
                                                                        } catch (IllegalArgumentException e8) {
                                                                            e7 = e8;
                                                                        }
                                                                    } catch (IllegalArgumentException e8) {
                                                                        e6 = e8;
                                                                        break thirdFail5;
                                                                    }
                                                                }
                                                                try {
                                                                    throw a(e7);
                                                                } catch (IllegalArgumentException e8) {
                                                                    e6 = e8;
                                                                    break thirdFail5;
                                                                }
                                                            }
                                                            try {
                                                                try {
                                                                    args[2] = c(467788830 - (char) -7775,
                                                                            -467788830 - -(char) -19919, (int) key);
                                                                    if (marker != null) {
                                                                        break thirdCase8;
                                                                    }
                                                                    break thirdSet;
                                                                } catch (IllegalArgumentException e7) {
                                                                    e6 = e7;
                                                                }
                                                            } catch (IllegalArgumentException e7) {
                                                                e5 = e7;
                                                                break thirdFail8;
                                                            }
                                                        }
                                                        try {
                                                            throw a(e6);
                                                        } catch (IllegalArgumentException e7) {
                                                            e5 = e7;
                                                            break thirdFail8;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            args[2] = c(467788830 - (char) -7716,
                                                                    467788830 - (char) -21828, (int) key);
                                                            if (marker != null) {
                                                                break thirdCase9;
                                                            }
                                                            break thirdSet;
                                                        } catch (IllegalArgumentException e6) {
                                                            e5 = e6;
                                                        }
                                                    } catch (IllegalArgumentException e6) {
                                                        e4 = e6;
                                                        break thirdFail9;
                                                    }
                                                }
                                                try {
                                                    throw a(e5);
                                                } catch (IllegalArgumentException e6) {
                                                    e4 = e6;
                                                    break thirdFail9;
                                                }
                                            }
                                            try {
                                                try {
                                                    args[2] = c(467788830 - (char) -7717, -467788830 - -(char) -21481,
                                                            (int) key);
                                                    if (marker != null) {
                                                        break thirdCase10;
                                                    }
                                                    break thirdSet;
                                                } catch (IllegalArgumentException e5) {
                                                    e4 = e5;
                                                }
                                            } catch (IllegalArgumentException e5) {
                                                e3 = e5;
                                                break thirdFail10;
                                            }
                                        }
                                        try {
                                            throw a(e4);
                                        } catch (IllegalArgumentException e5) {
                                            e3 = e5;
                                            break thirdFail10;
                                        }
                                    }
                                    try {
                                        try {
                                            args[2] = c(467788830 - (char) -7714, 467788830 - (char) -9759, (int) key);
                                            if (marker != null) {
                                                break thirdCase13;
                                            }
                                            break thirdSet;
                                        } catch (IllegalArgumentException e4) {
                                            e3 = e4;
                                        }
                                    } catch (IllegalArgumentException e4) {
                                        e2 = e4;
                                        break thirdFail13;
                                    }
                                }
                                try {
                                    throw a(e3);
                                } catch (IllegalArgumentException e4) {
                                    e2 = e4;
                                    break thirdFail13;
                                }
                            }
                            try {
                                try {
                                    args[2] = c(467788830 - (char) -7715, 467788830 - 25971, (int) key);
                                    if (marker != null) {
                                        break thirdCase15;
                                    }
                                    break thirdSet;
                                } catch (IllegalArgumentException e3) {
                                    e2 = e3;
                                }
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                break thirdFail15;
                            }
                        }
                        try {
                            throw a(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            break thirdFail15;
                        }
                    }
                    try {
                        try {
                            args[2] = c(467788830 - (char) -7720, 467788830 - (char) -14511, (int) key);
                            if (marker != null) {
                                break thirdCase18;
                            }
                            break thirdSet;
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    throw a(e1);
                } catch (IllegalArgumentException e2) {
                    e = e2;
                    throw a(e);
                }
            }
            try {
                args[2] = c(467788830 - (char) -7721, 467788830 - (char) -7819, (int) key);
                break thirdSet;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw a(e);
        }
        RuntimeException e;
        created: {
            String message;
            try {
                message = String.format(format, args);
                switch (index) {
                    case 3:
                    case 4:
                    case 6:
                    case 7:
                    case 12:
                    case 14:
                    case 17:
                    case 19:
                    case 20:
                        break;
                    default:
                        e = new IllegalArgumentException(message);
                        break created;
                }
            } catch (IllegalArgumentException e1) {
                throw a(e1);
            }
            e = new IllegalStateException(message);
        }
        throw e;
    }

    private static IllegalArgumentException a(IllegalArgumentException e) {
        return e;
    }

    // Decrypts the string at the slot derived from index and key, caching the result.
    private static String c(int index, int mix, int key) {
        int slot = (index ^ key ^ 0x2834) & 0xffff;
        if (g[slot] == null) {
            char[] chars = f[slot].toCharArray();
            int seed;
            switch (chars[0] & 0xff) {
                case 0:
                    seed = 115;
                    break;
                case 1:
                    seed = 245;
                    break;
                case 2:
                    seed = 234;
                    break;
                case 3:
                    seed = 133;
                    break;
                case 4:
                    seed = 162;
                    break;
                case 5:
                    seed = 61;
                    break;
                case 6:
                    seed = 2;
                    break;
                case 7:
                    seed = 31;
                    break;
                case 8:
                    seed = 103;
                    break;
                case 9:
                    seed = 22;
                    break;
                case 10:
                    seed = 195;
                    break;
                case 11:
                    seed = 178;
                    break;
                case 12:
                    seed = 97;
                    break;
                case 13:
                    seed = 185;
                    break;
                case 14:
                    seed = 246;
                    break;
                case 15:
                    seed = 9;
                    break;
                case 16:
                    seed = 88;
                    break;
                case 17:
                    seed = 114;
                    break;
                case 18:
                    seed = 239;
                    break;
                case 19:
                    seed = 63;
                    break;
                case 20:
                    seed = 71;
                    break;
                case 21:
                    seed = 105;
                    break;
                case 22:
                    seed = 206;
                    break;
                case 23:
                    seed = 10;
                    break;
                case 24:
                    seed = 231;
                    break;
                case 25:
                    seed = 38;
                    break;
                case 26:
                    seed = 187;
                    break;
                case 27:
                    seed = 53;
                    break;
                case 28:
                    seed = 242;
                    break;
                case 29:
                    seed = 143;
                    break;
                case 30:
                    seed = 28;
                    break;
                case 31:
                    seed = 247;
                    break;
                case 32:
                    seed = 228;
                    break;
                case 33:
                    seed = 57;
                    break;
                case 34:
                    seed = 237;
                    break;
                case 35:
                    seed = 158;
                    break;
                case 36:
                    seed = 124;
                    break;
                case 37:
                    seed = 235;
                    break;
                case 38:
                    seed = 77;
                    break;
                case 39:
                    seed = 148;
                    break;
                case 40:
                    seed = 208;
                    break;
                case 41:
                    seed = 156;
                    break;
                case 42:
                    seed = 151;
                    break;
                case 43:
                    seed = 144;
                    break;
                case 44:
                    seed = 95;
                    break;
                case 45:
                    seed = 135;
                    break;
                case 46:
                    seed = 197;
                    break;
                case 47:
                    seed = 179;
                    break;
                case 48:
                    seed = 146;
                    break;
                case 49:
                    seed = 200;
                    break;
                case 50:
                    seed = 249;
                    break;
                case 51:
                    seed = 49;
                    break;
                case 52:
                    seed = 134;
                    break;
                case 53:
                    seed = 140;
                    break;
                case 54:
                    seed = 5;
                    break;
                case 55:
                    seed = 136;
                    break;
                case 56:
                    seed = 194;
                    break;
                case 57:
                    seed = 54;
                    break;
                case 58:
                    seed = 252;
                    break;
                case 59:
                    seed = 216;
                    break;
                case 60:
                    seed = 253;
                    break;
                case 61:
                    seed = 130;
                    break;
                case 62:
                    seed = 25;
                    break;
                case 63:
                    seed = 50;
                    break;
                case 64:
                    seed = 118;
                    break;
                case 65:
                    seed = 20;
                    break;
                case 66:
                    seed = 34;
                    break;
                case 67:
                    seed = 68;
                    break;
                case 68:
                    seed = 218;
                    break;
                case 69:
                    seed = 164;
                    break;
                case 70:
                    seed = 1;
                    break;
                case 71:
                    seed = 74;
                    break;
                case 72:
                    seed = 14;
                    break;
                case 73:
                    seed = 204;
                    break;
                case 74:
                    seed = 132;
                    break;
                case 75:
                    seed = 184;
                    break;
                case 76:
                    seed = 26;
                    break;
                case 77:
                    seed = 230;
                    break;
                case 78:
                    seed = 84;
                    break;
                case 79:
                    seed = 62;
                    break;
                case 80:
                    seed = 13;
                    break;
                case 81:
                    seed = 225;
                    break;
                case 82:
                    seed = 180;
                    break;
                case 83:
                    seed = 168;
                    break;
                case 84:
                    seed = 12;
                    break;
                case 85:
                    seed = 102;
                    break;
                case 86:
                    seed = 99;
                    break;
                case 87:
                    seed = 190;
                    break;
                case 88:
                    seed = 117;
                    break;
                case 89:
                    seed = 40;
                    break;
                case 90:
                    seed = 150;
                    break;
                case 91:
                    seed = 203;
                    break;
                case 92:
                    seed = 175;
                    break;
                case 93:
                    seed = 126;
                    break;
                case 94:
                    seed = 92;
                    break;
                case 95:
                    seed = 139;
                    break;
                case 96:
                    seed = 176;
                    break;
                case 97:
                    seed = 0;
                    break;
                case 98:
                    seed = 236;
                    break;
                case 99:
                    seed = 75;
                    break;
                case 100:
                    seed = 79;
                    break;
                case 101:
                    seed = 172;
                    break;
                case 102:
                    seed = 76;
                    break;
                case 103:
                    seed = 43;
                    break;
                case 104:
                    seed = 4;
                    break;
                case 105:
                    seed = 80;
                    break;
                case 106:
                    seed = 207;
                    break;
                case 107:
                    seed = 3;
                    break;
                case 108:
                    seed = 129;
                    break;
                case 109:
                    seed = 65;
                    break;
                case 110:
                    seed = 17;
                    break;
                case 111:
                    seed = 101;
                    break;
                case 112:
                    seed = 122;
                    break;
                case 113:
                    seed = 24;
                    break;
                case 114:
                    seed = 78;
                    break;
                case 115:
                    seed = 70;
                    break;
                case 116:
                    seed = 152;
                    break;
                case 117:
                    seed = 131;
                    break;
                case 118:
                    seed = 6;
                    break;
                case 119:
                    seed = 116;
                    break;
                case 120:
                    seed = 89;
                    break;
                case 121:
                    seed = 138;
                    break;
                case 122:
                    seed = 219;
                    break;
                case 123:
                    seed = 163;
                    break;
                case 124:
                    seed = 15;
                    break;
                case 125:
                    seed = 177;
                    break;
                case 126:
                    seed = 87;
                    break;
                case 127:
                    seed = 110;
                    break;
                case 128:
                    seed = 192;
                    break;
                case 129:
                    seed = 58;
                    break;
                case 130:
                    seed = 238;
                    break;
                case 131:
                    seed = 209;
                    break;
                case 132:
                    seed = 111;
                    break;
                case 133:
                    seed = 8;
                    break;
                case 134:
                    seed = 125;
                    break;
                case 135:
                    seed = 81;
                    break;
                case 136:
                    seed = 226;
                    break;
                case 137:
                    seed = 27;
                    break;
                case 138:
                    seed = 94;
                    break;
                case 139:
                    seed = 33;
                    break;
                case 140:
                    seed = 214;
                    break;
                case 141:
                    seed = 173;
                    break;
                case 142:
                    seed = 244;
                    break;
                case 143:
                    seed = 47;
                    break;
                case 144:
                    seed = 215;
                    break;
                case 145:
                    seed = 48;
                    break;
                case 146:
                    seed = 201;
                    break;
                case 147:
                    seed = 51;
                    break;
                case 148:
                    seed = 29;
                    break;
                case 149:
                    seed = 254;
                    break;
                case 150:
                    seed = 128;
                    break;
                case 151:
                    seed = 35;
                    break;
                case 152:
                    seed = 107;
                    break;
                case 153:
                    seed = 182;
                    break;
                case 154:
                    seed = 42;
                    break;
                case 155:
                    seed = 46;
                    break;
                case 156:
                    seed = 240;
                    break;
                case 157:
                    seed = 251;
                    break;
                case 158:
                    seed = 67;
                    break;
                case 159:
                    seed = 161;
                    break;
                case 160:
                    seed = 191;
                    break;
                case 161:
                    seed = 155;
                    break;
                case 162:
                    seed = 82;
                    break;
                case 163:
                    seed = 104;
                    break;
                case 164:
                    seed = 44;
                    break;
                case 165:
                    seed = 167;
                    break;
                case 166:
                    seed = 69;
                    break;
                case 167:
                    seed = 224;
                    break;
                case 168:
                    seed = 66;
                    break;
                case 169:
                    seed = 149;
                    break;
                case 170:
                    seed = 153;
                    break;
                case 171:
                    seed = 166;
                    break;
                case 172:
                    seed = 170;
                    break;
                case 173:
                    seed = 120;
                    break;
                case 174:
                    seed = 154;
                    break;
                case 175:
                    seed = 119;
                    break;
                case 176:
                    seed = 45;
                    break;
                case 177:
                    seed = 73;
                    break;
                case 178:
                    seed = 183;
                    break;
                case 179:
                    seed = 241;
                    break;
                case 180:
                    seed = 141;
                    break;
                case 181:
                    seed = 159;
                    break;
                case 182:
                    seed = 93;
                    break;
                case 183:
                    seed = 7;
                    break;
                case 184:
                    seed = 72;
                    break;
                case 185:
                    seed = 96;
                    break;
                case 186:
                    seed = 90;
                    break;
                case 187:
                    seed = 145;
                    break;
                case 188:
                    seed = 233;
                    break;
                case 189:
                    seed = 60;
                    break;
                case 190:
                    seed = 211;
                    break;
                case 191:
                    seed = 21;
                    break;
                case 192:
                    seed = 174;
                    break;
                case 193:
                    seed = 212;
                    break;
                case 194:
                    seed = 106;
                    break;
                case 195:
                    seed = 165;
                    break;
                case 196:
                    seed = 198;
                    break;
                case 197:
                    seed = 169;
                    break;
                case 198:
                    seed = 52;
                    break;
                case 199:
                    seed = 229;
                    break;
                case 200:
                    seed = 109;
                    break;
                case 201:
                    seed = 56;
                    break;
                case 202:
                    seed = 160;
                    break;
                case 203:
                    seed = 222;
                    break;
                case 204:
                    seed = 83;
                    break;
                case 205:
                    seed = 186;
                    break;
                case 206:
                    seed = 85;
                    break;
                case 207:
                    seed = 121;
                    break;
                case 208:
                    seed = 123;
                    break;
                case 209:
                    seed = 23;
                    break;
                case 210:
                    seed = 205;
                    break;
                case 211:
                    seed = 32;
                    break;
                case 212:
                    seed = 30;
                    break;
                case 213:
                    seed = 217;
                    break;
                case 214:
                    seed = 59;
                    break;
                case 215:
                    seed = 189;
                    break;
                case 216:
                    seed = 243;
                    break;
                case 217:
                    seed = 250;
                    break;
                case 218:
                    seed = 100;
                    break;
                case 219:
                    seed = 220;
                    break;
                case 220:
                    seed = 37;
                    break;
                case 221:
                    seed = 108;
                    break;
                case 222:
                    seed = 227;
                    break;
                case 223:
                    seed = 39;
                    break;
                case 224:
                    seed = 223;
                    break;
                case 225:
                    seed = 213;
                    break;
                case 226:
                    seed = 188;
                    break;
                case 227:
                    seed = 98;
                    break;
                case 228:
                    seed = 36;
                    break;
                case 229:
                    seed = 112;
                    break;
                case 230:
                    seed = 91;
                    break;
                case 231:
                    seed = 137;
                    break;
                case 232:
                    seed = 196;
                    break;
                case 233:
                    seed = 16;
                    break;
                case 234:
                    seed = 127;
                    break;
                case 235:
                    seed = 202;
                    break;
                case 236:
                    seed = 55;
                    break;
                case 237:
                    seed = 142;
                    break;
                case 238:
                    seed = 210;
                    break;
                case 239:
                    seed = 18;
                    break;
                case 240:
                    seed = 199;
                    break;
                case 241:
                    seed = 193;
                    break;
                case 242:
                    seed = 248;
                    break;
                case 243:
                    seed = 19;
                    break;
                case 244:
                    seed = 86;
                    break;
                case 245:
                    seed = 181;
                    break;
                case 246:
                    seed = 11;
                    break;
                case 247:
                    seed = 232;
                    break;
                case 248:
                    seed = 157;
                    break;
                case 249:
                    seed = 64;
                    break;
                case 250:
                    seed = 171;
                    break;
                case 251:
                    seed = 147;
                    break;
                case 252:
                    seed = 41;
                    break;
                case 253:
                    seed = 255;
                    break;
                case 254:
                    seed = 221;
                    break;
                default:
                    seed = 113;
                    break;
            }
            int combined;
            int evenKey = ((combined = mix ^ key) & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((combined & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                char ch = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            g[slot] = new String(chars).intern();
        }
        return g[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
