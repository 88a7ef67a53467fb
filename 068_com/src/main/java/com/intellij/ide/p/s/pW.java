package com.intellij.ide.p.s;

import com.intellij.icons.AllIcons;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.ide.p.K.st;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.newui.PluginLogoApi;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.GroupHeaderSeparator;
import com.intellij.ui.JBColor;
import com.intellij.ui.LayeredIcon;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.popup.list.SelectablePanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.accessibility.AccessibleContextUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class pW implements ListCellRenderer {
    private final Map<String, Icon> b;
    private final p2 N;
    private boolean p;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Decodes the string table on class load.
    static {
        String[] decoded = new String[18];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0004';
        int offset = -1;
        decode: while (true) {
            int seed = 98;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int nextMode = -1;
            while (true) {
                int mode = nextMode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int mask = seed;
                int finished;
                if (charCount <= 1) {
                    finished = 0;
                } else {
                    finished = 1;
                }
                while (true) {
                    if (finished != 0) {
                        if (charCount <= index) {
                            String value = new String(chars).intern();
                            switch (mode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    encodedStrings = decoded;
                                    decodedStrings = new String[18];
                                    break decode;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue decode;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0011';
                                    offset = -1;
                                    break;
                            }
                            seed = 103;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            nextMode = 0;
                            break;
                        }
                        finished = 0;
                        continue;
                    }
                    int currentMask = mask;
                    char[] target = chars;
                    int position = index;
                    while (true) {
                        char current = target[position];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 26;
                                break;
                            case 1:
                                salt = 52;
                                break;
                            case 2:
                                salt = 86;
                                break;
                            case 3:
                                salt = 59;
                                break;
                            case 4:
                                salt = 23;
                                break;
                            case 5:
                                salt = 108;
                                break;
                            default:
                                salt = 48;
                                break;
                        }
                        target[position] = (char) (current ^ (currentMask ^ salt));
                        index++;
                        if (mask != 0) {
                            finished = 1;
                            break;
                        }
                        currentMask = mask;
                        target = chars;
                        position = mask;
                    }
                }
            }
        }
    }

    private static void p(long key, Consumer consumer) {
        try {
            String flag = X.p();
            try {
                if (key <= 0L) {
                    return;
                }
                if (flag != null && PluginManagerCore.arePluginsInitialized()) {
                    Object[] pluginArgs = st.a(PluginManagerCore.getPlugins());
                    Method pluginMethod = st.d(-5226417961553149974L, key);
                    Object plugins;
                    try {
                        plugins = pluginMethod.invoke(null, pluginArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] acceptArgs = st.a(plugins);
                    Method acceptMethod = st.d(-5415340467001100562L, key);
                    try {
                        acceptMethod.invoke(consumer, acceptArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
                Object[] callbackArgs = st.a(consumer, (Executor) runnable -> SwingUtilities.invokeLater(runnable));
                Method callbackMethod = st.d(-5219247828238623869L, key);
                try {
                    callbackMethod.invoke(enabledPluginRawList, callbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IllegalStateException illegalStateException) {
                throw wrapException(illegalStateException);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public pW(p2 owner, long key) {
        try {
            long loadKey = key ^ 0x6dfa9dab55b4L;
            b = new HashMap<>();
            st.c(-2144880248112234175L, key).setBoolean(this, true);
            Object[] loadArgs = st.a(loadKey, (Consumer<List>) plugins -> {
                try {
                    long iconKey = 113704496069328L;
                    String flag = X.p();
                    Object[] iteratorArgs = st.d();
                    Method iteratorMethod = st.d(-313219682451414662L, iconKey);
                    Iterator iterator;
                    try {
                        iterator = (Iterator) iteratorMethod.invoke(plugins, iteratorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    do {
                        Object[] hasNextArgs = st.d();
                        Method hasNextMethod = st.d(-307757161760644781L, iconKey);
                        boolean hasNext;
                        try {
                            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!hasNext) {
                            return;
                        }
                        Object[] nextArgs = st.d();
                        Method nextMethod = st.d(-307537158626713003L, iconKey);
                        Object next;
                        try {
                            next = nextMethod.invoke(iterator, nextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) next;
                        if (flag != null && descriptor.getProductCode() == null) {
                            continue;
                        }
                        Icon icon = PluginLogoApi.getIcon(descriptor, 40, 40, null);
                        Object cache = st.c(-540876514380985317L, iconKey).get(this);
                        Object[] putArgs = st.a(descriptor.getProductCode(), icon);
                        Method putMethod = st.d(-312625095862331719L, iconKey);
                        try {
                            putMethod.invoke(cache, putArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } while (flag != null);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method loadMethod = st.d(-2151130285861801092L, key);
            try {
                loadMethod.invoke(null, loadArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            N = owner;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void p(long key, boolean enabled) {
        try {
            st.c(-2627331109872600845L, key).setBoolean(this, enabled);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public Component p(long key, JList list, com.intellij.ide.p.A item, int index, boolean selected, boolean hasFocus) {
        try {
            long entryKey = key ^ 0x315de4dc697dL;
            long detailsKey = key ^ 0x7663ed51320dL;
            long checkKey = key ^ 0x6da33e30c75eL;
            long stateKey = key ^ 0x12aec790c072L;
            int stateKeyHigh = (int) (stateKey >>> 56);
            long stateKeyLow = stateKey << 8 >>> 8;
            long iconKey = key ^ 0x5e149d1c58b8L;
            long titleKey = key ^ 0x480526308c3bL;
            long subtitleKey = key ^ 0xcff82ff9138L;
            int subtitleKeyHigh = (int) (subtitleKey >>> 56);
            long subtitleKeyLow = subtitleKey << 8 >>> 8;
            long colorKey = key ^ 0x1cfa24765d48L;
            long currentKey = key ^ 0x68fbf1c9cd62L;
            long messageKey = key ^ 0x214e2d93edb3L;
            long groupKey = key ^ 0x77738d0848deL;
            JPanel panel = new JPanel(new BorderLayout());
            String flag = X.p();
            panel.setOpaque(false);
            Color listForeground = UIUtil.getListForeground(selected, true);
            Object provider = st.c(-5253213862960871778L, key).get(this);
            Object[] entryArgs = st.a(item, entryKey);
            Method entryMethod = st.d(-5200859557932292180L, key);
            com.intellij.ide.p.P entry;
            try {
                entry = (com.intellij.ide.p.P) entryMethod.invoke(provider, entryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object detailsSource = entry;
            com.intellij.p.s.N details;
            if (key >= 0L && flag != null && detailsSource == null) {
                details = null;
            } else {
                if (key >= 0L) {
                    Object[] detailsArgs = st.a(detailsKey);
                    Method detailsMethod = st.d(-5469195159542575234L, key);
                    try {
                        detailsSource = detailsMethod.invoke(detailsSource, detailsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                details = (com.intellij.p.s.N) detailsSource;
            }
            Object[] checkArgs = st.a(item, checkKey);
            Method checkMethod = st.d(-5189553577112002511L, key);
            boolean exempt;
            try {
                exempt = (Boolean) checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean disabled;
            if (exempt) {
                disabled = false;
            } else if (key >= 0L && flag != null && details == null) {
                disabled = true;
            } else {
                Object state = details;
                if (key >= 0L) {
                    Object[] stateArgs = st.a((byte) stateKeyHigh, stateKeyLow);
                    Method stateMethod = st.d(-5474561900938128068L, key);
                    try {
                        state = stateMethod.invoke(state, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                disabled = (Boolean) state;
            }
            Object[] iconArgs = st.a(item, disabled, iconKey);
            Method iconMethod = st.d(-5253155810420707280L, key);
            Icon icon;
            try {
                icon = (Icon) iconMethod.invoke(this, iconArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel iconLabel = new JLabel(icon);
            iconLabel.setBorder(JBUI.Borders.empty(6, 10));
            panel.add(iconLabel, decodeString(669112350 - (char) -21423, 669112350 - (char) -13589, (int) key));
            Box box = new JBBox(1);
            box.add(Box.createVerticalGlue());
            box.setBorder(JBUI.Borders.emptyRight(10));
            Object[] titleArgs = st.a(titleKey, item);
            Method titleMethod = st.d(-5253060827683057208L, key);
            String title;
            try {
                title = (String) titleMethod.invoke(this, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel titleLabel = new JLabel(title);
            titleLabel.setFont(titleLabel.getFont().deriveFont(13.0F).deriveFont(1));
            titleLabel.setForeground(listForeground);
            box.add(titleLabel);
            box.add(Box.createVerticalStrut(JBUI.scale(3)));
            Object[] subtitleArgs = st.a(item, (byte) subtitleKeyHigh, subtitleKeyLow);
            Method subtitleMethod = st.d(-5253022774137838598L, key);
            String subtitle;
            try {
                subtitle = (String) subtitleMethod.invoke(this, subtitleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel subtitleLabel = new JLabel(subtitle);
            Color subtitleColor;
            Object subtitleState = details;
            if (key >= 0L && flag != null && subtitleState == null) {
                subtitleColor = listForeground;
            } else {
                if (key >= 0L) {
                    Object[] stateArgs = st.a((byte) stateKeyHigh, stateKeyLow);
                    Method stateMethod = st.d(-5474561900938128068L, key);
                    try {
                        subtitleState = stateMethod.invoke(subtitleState, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                boolean warning = (Boolean) subtitleState;
                if (flag != null && !warning) {
                    subtitleColor = listForeground;
                } else {
                    if (flag != null) {
                        warning = selected;
                    }
                    if (warning) {
                        Object[] colorArgs = st.d();
                        Method colorMethod = st.d(-5252950977489685125L, key);
                        try {
                            subtitleColor = (JBColor) colorMethod.invoke(null, colorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else {
                        Object[] colorArgs = st.a(colorKey);
                        Method colorMethod = st.d(-5258463593700320826L, key);
                        try {
                            subtitleColor = (JBColor) colorMethod.invoke(null, colorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
            }
            subtitleLabel.setForeground(subtitleColor);
            if (flag != null) {
                if (!SystemInfo.isWindows) {
                    Font font = subtitleLabel.getFont();
                    subtitleLabel.setFont(font.deriveFont(font.getSize() - 1.0F));
                }
                box.add(subtitleLabel);
                box.add(Box.createVerticalGlue());
                panel.add(box, decodeString(669112350 - (char) -21422, 669112350 - (char) -25901, (int) key));
            }
            SelectablePanel selectablePanel = SelectablePanel.wrap(panel);
            int verticalInset = st.c(-5253267139233672094L, key).getBoolean(this) ? 1 : 0;
            if (key >= 0L && flag != null) {
                if (verticalInset == 0) {
                    selectablePanel.setOpaque(false);
                }
                verticalInset = selected ? 1 : 0;
            }
            if (flag != null) {
                if (verticalInset != 0) {
                    selectablePanel.setSelectionColor(UIUtil.getListBackground(selected, true));
                }
                selectablePanel.setBackground(UIUtil.getListBackground());
                selectablePanel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
                verticalInset = 0;
            }
            JBInsets insets = JBUI.insets(verticalInset, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
            selectablePanel.setSelectionInsets(insets);
            selectablePanel.setBorder(JBUI.Borders.empty(insets));
            Component rowComponent = selectablePanel;
            Component result;
            int state;
            done: {
                plain: {
                    grouped: {
                        checked: {
                            recheck: {
                                Object[] currentArgs = st.a(item, currentKey);
                                Method currentMethod = st.d(-5253366402062786587L, key);
                                try {
                                    state = ((Boolean) currentMethod.invoke(this, currentArgs)).booleanValue() ? 1 : 0;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (flag == null) {
                                    break checked;
                                }
                                if (state == 0) {
                                    break recheck;
                                }
                                currentHeader: {
                                    state = index;
                                    if (key >= 0L) {
                                        if (state == 0) {
                                            break currentHeader;
                                        }
                                        // Compares with the previous row to decide whether a header is needed.
                                        Object[] previousArgs = st.a((com.intellij.ide.p.A) list.getModel()
                                                .getElementAt(index - 1), currentKey);
                                        Method previousMethod = st.d(-5253366402062786587L, key);
                                        try {
                                            state = ((Boolean) previousMethod.invoke(this, previousArgs))
                                                    .booleanValue() ? 1 : 0;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    if (key > 0L) {
                                        if (state == 0) {
                                            break currentHeader;
                                        }
                                        break recheck;
                                    }
                                    break checked;
                                }
                                Object[] captionArgs = st.a(decodeString(669112350 - (char) -21425,
                                        669112350 - (char) -17241, (int) key), messageKey, new Object[0]);
                                Method captionMethod = st.d(-5461968478238963285L, key);
                                Object caption;
                                try {
                                    caption = captionMethod.invoke(null, captionArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] groupArgs = st.a(list, selectablePanel, groupKey, caption, false);
                                Method groupMethod = st.d(-5258381759708911396L, key);
                                try {
                                    rowComponent = (JPanel) groupMethod.invoke(this, groupArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                break grouped;
                            }
                            Object[] currentArgs = st.a(item, currentKey);
                            Method currentMethod = st.d(-5253366402062786587L, key);
                            try {
                                state = ((Boolean) currentMethod.invoke(this, currentArgs)).booleanValue() ? 1 : 0;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        if (flag == null) {
                            break plain;
                        }
                        if (state != 0) {
                            break grouped;
                        }
                        state = index;
                        if (key <= 0L || flag == null) {
                            break plain;
                        }
                        if (state != 0) {
                            break grouped;
                        }
                        Object[] captionArgs = st.a(decodeString(669112350 - (char) -21424, -669112350 - -31077,
                                (int) key), messageKey, new Object[0]);
                        Method captionMethod = st.d(-5461968478238963285L, key);
                        Object caption;
                        try {
                            caption = captionMethod.invoke(null, captionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] groupArgs = st.a(list, selectablePanel, groupKey, caption, true);
                        Method groupMethod = st.d(-5258381759708911396L, key);
                        try {
                            rowComponent = (JPanel) groupMethod.invoke(this, groupArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    result = rowComponent;
                    if (key < 0L || flag == null) {
                        break done;
                    }
                    ((JPanel) result).getAccessibleContext()
                            .setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(titleLabel.getText(),
                                    decodeString(669112350 - (char) -21419, 669112350 - (char) -26092, (int) key),
                                    subtitleLabel.getText()));
                    state = st.c(-5253267139233672094L, key).getBoolean(this) ? 1 : 0;
                }
                if (state == 0) {
                    ((JPanel) rowComponent).setOpaque(false);
                }
                result = rowComponent;
            }
            if (key > 0L && com.intellij.ide.p.E.p() != null) {
                X.p("");
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nls
    private String p(long key, com.intellij.ide.p.A item) {
        try {
            long messageKey = key ^ 0x694b0ba36188L;
            if (item == (com.intellij.ide.p.A) st.c(4316122756393803895L, key).get(null)) {
                Object[] messageArgs = st.a(decodeString(30539310 - 22075, 30539310 - 24728, (int) key), messageKey,
                        new Object[0]);
                Method messageMethod = st.d(4037609689127519632L, key);
                try {
                    return (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object provider = st.c(4261423215663893157L, key).get(this);
            Object[] nameArgs = st.a(item);
            Method nameMethod = st.d(4322039910854398244L, key);
            try {
                return (String) nameMethod.invoke(provider, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private JPanel p(JList list, SelectablePanel selectablePanel, @Nls long key, @Nls String caption, boolean hideLine) {
        try {
            Box box = new JBBox(0);
            box.setOpaque(st.c(-16094457351447364L, key).getBoolean(this));
            box.setBackground(list.getBackground());
            GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
            separator.setCaption(caption);
            separator.setHideLine(hideLine);
            separator.setCaptionCentered(false);
            box.add(separator);
            JPanel groupPanel = new pm(this, new BorderLayout());
            try {
                groupPanel.add(selectablePanel, decodeString(-1427483370 + -(char) -3583, -1427614440 - -(char) -723, (int) key));
                groupPanel.add(box, decodeString(-1427483370 + -(char) -3582, -1427614440 - -(char) -9866, (int) key));
                if (key > 0L && groupPanel == null) {
                    Object[] failArgs = st.a(0);
                    Method failMethod = st.d(-10857301393446918L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return groupPanel;
            } catch (IllegalStateException illegalStateException) {
                throw wrapException(illegalStateException);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private boolean p(com.intellij.ide.p.A item, long key) {
        try {
            long lookupKey = key ^ 0x7ffe18f43bbbL;
            int lookupKeyHigh = (int) (lookupKey >>> 56);
            long lookupKeyLow = lookupKey << 8 >>> 8;
            String flag = X.p();
            Object source = st.c(8825574403456011260L, key).get(this);
            Object[] currentArgs = st.a((byte) lookupKeyHigh, lookupKeyLow);
            Method currentMethod = st.d(8842786014201452224L, key);
            com.intellij.ide.p.A current;
            try {
                current = (com.intellij.ide.p.A) currentMethod.invoke(source, currentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean matches = item.equals(current);
            if (flag != null) {
                matches = !matches;
            }
            return matches;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NlsContexts.Label
    private String b(com.intellij.ide.p.A item, byte keyHigh, long key) {
        try {
            long fullKey = (long) keyHigh << 56 | key << 8 >>> 8;
            long checkKey = fullKey ^ 0x615cbccf5666L;
            long entryKey = fullKey ^ 0x3da26623f845L;
            long detailsKey = fullKey ^ 0x7a9c6faea335L;
            long currentKey = fullKey ^ 0x640473365c5aL;
            long messageKey = fullKey ^ 0x2db1af6c7c8bL;
            long stateKey = fullKey ^ 0x1e51456f514aL;
            int stateKeyHigh = (int) (stateKey >>> 56);
            long stateKeyLow = stateKey << 8 >>> 8;
            long dateKey = fullKey ^ 0x4cb7a2192f3L;
            String flag = X.p();
            if (flag != null && item == (com.intellij.ide.p.A) st.c(2803128194702130548L, fullKey).get(null)) {
                return " ";
            }
            Object[] checkArgs = st.a(item, checkKey);
            Method checkMethod = st.d(2793089920072036617L, fullKey);
            boolean exempt;
            try {
                exempt = (Boolean) checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (exempt) {
                return " ";
            }
            Object provider = st.c(2747434558045607846L, fullKey).get(this);
            Object[] entryArgs = st.a(item, entryKey);
            Method entryMethod = st.d(2804292544215627412L, fullKey);
            com.intellij.ide.p.P entry;
            try {
                entry = (com.intellij.ide.p.P) entryMethod.invoke(provider, entryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object detailsSource = entry;
            com.intellij.p.s.N details;
            if (keyHigh >= 0 && flag != null && detailsSource == null) {
                details = null;
            } else {
                if (keyHigh >= 0) {
                    Object[] detailsArgs = st.a(detailsKey);
                    Method detailsMethod = st.d(2675576906326367814L, fullKey);
                    try {
                        detailsSource = detailsMethod.invoke(detailsSource, detailsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                details = (com.intellij.p.s.N) detailsSource;
            }
            Object dateSource = details;
            if (keyHigh >= 0 && flag != null && dateSource == null) {
                Object[] currentArgs = st.a(item, currentKey);
                Method currentMethod = st.d(2747274837690732253L, fullKey);
                boolean current;
                try {
                    current = (Boolean) currentMethod.invoke(this, currentArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (current) {
                    Object[] messageArgs = st.a(decodeString(-1524737310 - -24603, -1524737310 - -(char) -26745,
                            (int) fullKey), messageKey, new Object[0]);
                    Method messageMethod = st.d(2669293604791392403L, fullKey);
                    try {
                        return (String) messageMethod.invoke(null, messageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] messageArgs = st.a(decodeString(-1524737310 - -24602, 1524737310 - 21473, (int) fullKey),
                        messageKey, new Object[0]);
                Method messageMethod = st.d(2669293604791392403L, fullKey);
                try {
                    return (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (keyHigh < 0 || key >= 0L) {
                if (flag != null) {
                    Object[] stateArgs = st.a((byte) stateKeyHigh, stateKeyLow);
                    Method stateMethod = st.d(2683721015335158788L, fullKey);
                    boolean warning;
                    try {
                        warning = (Boolean) stateMethod.invoke(dateSource, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (warning) {
                        Object[] messageArgs = st.a(decodeString(-1524737310 - -24605, 1524737310 - 11267,
                                (int) fullKey), messageKey, new Object[0]);
                        Method messageMethod = st.d(2669293604791392403L, fullKey);
                        try {
                            return (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    dateSource = details;
                }
                Object[] dateArgs = st.a(dateKey);
                Method dateMethod = st.d(2798612817842845937L, fullKey);
                try {
                    dateSource = dateMethod.invoke(dateSource, dateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Date date = (Date) dateSource;
            Object text = date;
            if (key >= 0L) {
                if (date != null && !(details instanceof com.intellij.ide.p.K.o)) {
                    Object[] messageArgs = st.a(decodeString(-1524737310 - -24599, -1524737310 - -27281, (int) fullKey),
                            messageKey, new Object[]{NlsMessages.formatDateLong(date)});
                    Method messageMethod = st.d(2669293604791392403L, fullKey);
                    try {
                        return (String) messageMethod.invoke(null, messageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] messageArgs = st.a(decodeString(-1524737310 - -24604, 1524737310 - 16933, (int) fullKey),
                        messageKey, new Object[0]);
                Method messageMethod = st.d(2669293604791392403L, fullKey);
                try {
                    text = messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (String) text;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private Icon p(com.intellij.ide.p.A item, boolean disabled, long key) {
        try {
            long checkKey = key ^ 0x36ef6cd595daL;
            long codeKey = key ^ 0x74ddea3980cbL;
            String flag = X.p();
            Icon icon;
            Object source = this;
            if (flag == null) {
                icon = (Icon) source;
            } else {
                Object[] checkArgs = st.a(item, checkKey);
                Method checkMethod = st.d(-1179919995999680675L, key);
                boolean cached;
                try {
                    cached = (Boolean) checkMethod.invoke(source, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!cached) {
                    icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
                } else {
                    Object cache = st.c(-1179858913934025787L, key).get(this);
                    Object[] codeArgs = st.a(codeKey);
                    Method codeMethod = st.d(-1404065927598439712L, key);
                    Object productCode;
                    try {
                        productCode = codeMethod.invoke(item, codeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] lookupArgs = st.a(productCode);
                    Method lookupMethod = st.d(-1379805703232151857L, key);
                    try {
                        source = lookupMethod.invoke(cache, lookupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    icon = (Icon) source;
                }
            }
            Object result = icon;
            if (key > 0L && item == (com.intellij.ide.p.A) st.c(-1196017039773666060L, key).get(null)) {
                result = AllIcons.Plugins.PluginLogo;
            }
            if (flag == null || result == null) {
                result = AllIcons.Plugins.PluginLogo;
            }
            if (disabled) {
                LayeredIcon layeredIcon = new LayeredIcon(2);
                layeredIcon.setIcon((Icon) result, 0, 0);
                layeredIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
                result = layeredIcon;
            }
            return (Icon) result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private static JBColor p(long key) {
        try {
            try {
                JBColor color = JBColor.namedColor(decodeString(60292200 - (char) -31264, -60292200 - -(char) -30525, (int) key),
                        new JBColor(new Color(13050413), DarculaColors.RED));
                if (key > 0L && color == null) {
                    Object[] failArgs = st.a(1);
                    Method failMethod = st.d(-1563022994345332116L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return color;
            } catch (IllegalStateException illegalStateException) {
                throw wrapException(illegalStateException);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static JBColor b() {
        return JBColor.PINK;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean hasFocus) {
        try {
            long key = 27001503741094L;
            Object[] rowArgs = st.a(key ^ 0x6cf1f174110L, list, (com.intellij.ide.p.A) value, index, selected, hasFocus);
            Method rowMethod = st.d(-662534102174540690L, key);
            try {
                return (Component) rowMethod.invoke(this, rowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void p(int kind) {
        long key = 111505735914997L;
        String flag = X.p();
        String format = decodeString(204993480 + 6072, 204993480 + (char) -30251, (int) key);
        Object[] args = new Object[2];
        args[0] = decodeString(204993480 + 6073, -204993480 - 29476, (int) key);
        if (flag != null) {
            if (kind == 1) {
                args[1] = decodeString(204993480 + 6103, -204993480 - 23157, (int) key);
            } else {
                args[1] = decodeString(204993480 + 6102, 204993480 + 9755, (int) key);
            }
        }
        String message = String.format(format, args);
        throw new IllegalStateException(message);
    }

    private static IllegalStateException wrapException(IllegalStateException illegalStateException) {
        return illegalStateException;
    }

    // Returns the cached string for the given keys, decoding it on first use.
    private static String decodeString(int id, int seed, int key) {
        int index = (id ^ key ^ 0xffff9e7b) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 233; break;
                case 1: shift = 96; break;
                case 2: shift = 43; break;
                case 3: shift = 134; break;
                case 4: shift = 187; break;
                case 5: shift = 166; break;
                case 6: shift = 115; break;
                case 7: shift = 110; break;
                case 8: shift = 45; break;
                case 9: shift = 148; break;
                case 10: shift = 98; break;
                case 11: shift = 241; break;
                case 12: shift = 22; break;
                case 13: shift = 155; break;
                case 14: shift = 231; break;
                case 15: shift = 28; break;
                case 16: shift = 138; break;
                case 17: shift = 194; break;
                case 18: shift = 21; break;
                case 19: shift = 252; break;
                case 20: shift = 61; break;
                case 21: shift = 222; break;
                case 22: shift = 142; break;
                case 23: shift = 141; break;
                case 24: shift = 196; break;
                case 25: shift = 171; break;
                case 26: shift = 212; break;
                case 27: shift = 42; break;
                case 28: shift = 181; break;
                case 29: shift = 118; break;
                case 30: shift = 94; break;
                case 31: shift = 221; break;
                case 32: shift = 158; break;
                case 33: shift = 220; break;
                case 34: shift = 215; break;
                case 35: shift = 105; break;
                case 36: shift = 189; break;
                case 37: shift = 123; break;
                case 38: shift = 129; break;
                case 39: shift = 203; break;
                case 40: shift = 150; break;
                case 41: shift = 24; break;
                case 42: shift = 72; break;
                case 43: shift = 104; break;
                case 44: shift = 101; break;
                case 45: shift = 219; break;
                case 46: shift = 82; break;
                case 47: shift = 85; break;
                case 48: shift = 37; break;
                case 49: shift = 13; break;
                case 50: shift = 143; break;
                case 51: shift = 100; break;
                case 52: shift = 170; break;
                case 53: shift = 35; break;
                case 54: shift = 40; break;
                case 55: shift = 154; break;
                case 56: shift = 144; break;
                case 57: shift = 192; break;
                case 58: shift = 149; break;
                case 59: shift = 193; break;
                case 60: shift = 20; break;
                case 61: shift = 106; break;
                case 62: shift = 167; break;
                case 63: shift = 137; break;
                case 64: shift = 248; break;
                case 65: shift = 90; break;
                case 66: shift = 50; break;
                case 67: shift = 49; break;
                case 68: shift = 51; break;
                case 69: shift = 250; break;
                case 70: shift = 99; break;
                case 71: shift = 69; break;
                case 72: shift = 209; break;
                case 73: shift = 41; break;
                case 74: shift = 253; break;
                case 75: shift = 183; break;
                case 76: shift = 242; break;
                case 77: shift = 97; break;
                case 78: shift = 145; break;
                case 79: shift = 108; break;
                case 80: shift = 92; break;
                case 81: shift = 161; break;
                case 82: shift = 174; break;
                case 83: shift = 204; break;
                case 84: shift = 244; break;
                case 85: shift = 83; break;
                case 86: shift = 246; break;
                case 87: shift = 157; break;
                case 88: shift = 102; break;
                case 89: shift = 236; break;
                case 90: shift = 122; break;
                case 91: shift = 217; break;
                case 92: shift = 16; break;
                case 93: shift = 80; break;
                case 94: shift = 48; break;
                case 95: shift = 30; break;
                case 96: shift = 31; break;
                case 97: shift = 74; break;
                case 98: shift = 25; break;
                case 99: shift = 109; break;
                case 100: shift = 53; break;
                case 101: shift = 232; break;
                case 102: shift = 23; break;
                case 103: shift = 17; break;
                case 104: shift = 216; break;
                case 105: shift = 211; break;
                case 106: shift = 121; break;
                case 107: shift = 70; break;
                case 108: shift = 214; break;
                case 109: shift = 36; break;
                case 110: shift = 226; break;
                case 111: shift = 227; break;
                case 112: shift = 207; break;
                case 113: shift = 184; break;
                case 114: shift = 188; break;
                case 115: shift = 208; break;
                case 116: shift = 114; break;
                case 117: shift = 198; break;
                case 118: shift = 243; break;
                case 119: shift = 44; break;
                case 120: shift = 8; break;
                case 121: shift = 87; break;
                case 122: shift = 64; break;
                case 123: shift = 176; break;
                case 124: shift = 177; break;
                case 125: shift = 12; break;
                case 126: shift = 182; break;
                case 127: shift = 136; break;
                case 128: shift = 81; break;
                case 129: shift = 147; break;
                case 130: shift = 86; break;
                case 131: shift = 1; break;
                case 132: shift = 29; break;
                case 133: shift = 19; break;
                case 134: shift = 46; break;
                case 135: shift = 68; break;
                case 136: shift = 56; break;
                case 137: shift = 52; break;
                case 138: shift = 140; break;
                case 139: shift = 218; break;
                case 140: shift = 237; break;
                case 141: shift = 199; break;
                case 142: shift = 124; break;
                case 143: shift = 116; break;
                case 144: shift = 128; break;
                case 145: shift = 103; break;
                case 146: shift = 71; break;
                case 147: shift = 169; break;
                case 148: shift = 65; break;
                case 149: shift = 3; break;
                case 150: shift = 79; break;
                case 151: shift = 39; break;
                case 152: shift = 77; break;
                case 153: shift = 76; break;
                case 154: shift = 93; break;
                case 155: shift = 186; break;
                case 156: shift = 197; break;
                case 157: shift = 130; break;
                case 158: shift = 88; break;
                case 159: shift = 156; break;
                case 160: shift = 172; break;
                case 161: shift = 235; break;
                case 162: shift = 0; break;
                case 163: shift = 200; break;
                case 164: shift = 59; break;
                case 165: shift = 165; break;
                case 166: shift = 112; break;
                case 167: shift = 113; break;
                case 168: shift = 151; break;
                case 169: shift = 160; break;
                case 170: shift = 6; break;
                case 171: shift = 63; break;
                case 172: shift = 111; break;
                case 173: shift = 175; break;
                case 174: shift = 251; break;
                case 175: shift = 18; break;
                case 176: shift = 229; break;
                case 177: shift = 159; break;
                case 178: shift = 34; break;
                case 179: shift = 26; break;
                case 180: shift = 132; break;
                case 181: shift = 139; break;
                case 182: shift = 89; break;
                case 183: shift = 66; break;
                case 184: shift = 84; break;
                case 185: shift = 146; break;
                case 186: shift = 201; break;
                case 187: shift = 255; break;
                case 188: shift = 127; break;
                case 189: shift = 9; break;
                case 190: shift = 153; break;
                case 191: shift = 190; break;
                case 192: shift = 15; break;
                case 193: shift = 47; break;
                case 194: shift = 152; break;
                case 195: shift = 230; break;
                case 196: shift = 7; break;
                case 197: shift = 2; break;
                case 198: shift = 247; break;
                case 199: shift = 117; break;
                case 200: shift = 62; break;
                case 201: shift = 4; break;
                case 202: shift = 75; break;
                case 203: shift = 27; break;
                case 204: shift = 191; break;
                case 205: shift = 60; break;
                case 206: shift = 223; break;
                case 207: shift = 163; break;
                case 208: shift = 206; break;
                case 209: shift = 120; break;
                case 210: shift = 185; break;
                case 211: shift = 213; break;
                case 212: shift = 178; break;
                case 213: shift = 11; break;
                case 214: shift = 58; break;
                case 215: shift = 234; break;
                case 216: shift = 67; break;
                case 217: shift = 205; break;
                case 218: shift = 228; break;
                case 219: shift = 119; break;
                case 220: shift = 210; break;
                case 221: shift = 38; break;
                case 222: shift = 5; break;
                case 223: shift = 135; break;
                case 224: shift = 126; break;
                case 225: shift = 245; break;
                case 226: shift = 202; break;
                case 227: shift = 179; break;
                case 228: shift = 91; break;
                case 229: shift = 107; break;
                case 230: shift = 168; break;
                case 231: shift = 195; break;
                case 232: shift = 32; break;
                case 233: shift = 10; break;
                case 234: shift = 57; break;
                case 235: shift = 254; break;
                case 236: shift = 125; break;
                case 237: shift = 225; break;
                case 238: shift = 239; break;
                case 239: shift = 224; break;
                case 240: shift = 240; break;
                case 241: shift = 131; break;
                case 242: shift = 54; break;
                case 243: shift = 238; break;
                case 244: shift = 180; break;
                case 245: shift = 249; break;
                case 246: shift = 162; break;
                case 247: shift = 73; break;
                case 248: shift = 173; break;
                case 249: shift = 133; break;
                case 250: shift = 14; break;
                case 251: shift = 33; break;
                case 252: shift = 55; break;
                case 253: shift = 164; break;
                case 254: shift = 95; break;
                default: shift = 78; break;
            }
            int mixed;
            int evenMask = ((mixed = seed ^ key) & 0xff) - shift;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xffff) >>> 8) - shift;
            if (oddMask < 0) {
                oddMask += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                char current = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (current ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
