package com.intellij.ide.dialogs;

import com.intellij.account.model.Value;
import com.intellij.icons.AllIcons;
import com.intellij.ide.account.AiTermsSettings;
import com.intellij.ide.account.Binding;
import com.intellij.ide.account.StringFlags;
import com.intellij.ide.account.BuildInfo;
import com.intellij.ide.account.ReflectionHelper;
import com.intellij.ide.nls.NlsMessages;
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

/**
 * Renders list entries with an icon, a bold title, a status line and optional group headers.
 * Members are reached through {@link ReflectionHelper} using keys derived from the caller's key.
 */
public final class PluginListCellRenderer implements ListCellRenderer {
    private final Map<String, Icon> iconCache = new HashMap<>();
    private final ApplicationHandle model;

    private boolean selected;

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        String[] decoded = new String[18];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int partLength = '\u0004';
        int offset = -1;
        int xorKey = 112;
        boolean secondPass = false;
        while (true) {
            offset++;
            String part = packed.substring(offset, offset + partLength);
            char[] chars = part.toCharArray();
            int pos = 0;
            // at least one character is always decoded
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 19;
                        break;
                    case 1:
                        mask = 21;
                        break;
                    case 2:
                        mask = 6;
                        break;
                    case 3:
                        mask = 122;
                        break;
                    case 4:
                        mask = 62;
                        break;
                    case 5:
                        mask = 39;
                        break;
                    default:
                        mask = 115;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (xorKey ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += partLength;
            if (offset < packedLength) {
                // each following part is prefixed by its length
                partLength = packed.charAt(offset);
                continue;
            }
            if (secondPass) {
                break;
            }
            packed = "";
            packedLength = "".length();
            partLength = '\u0011';
            offset = -1;
            xorKey = 8;
            secondPass = true;
        }
        encodedStrings = decoded;
        decodedStrings = new String[18];
    }

    private static void fetchPlugins(Consumer consumer, long key) {
        try {
            String[] flags = NotificationHelper.getStrings();
            loadAsync:
            {
                String[] currentFlags;
                checkKey:
                {
                    try {
                        currentFlags = flags;
                        if (key <= 0L) {
                            break checkKey;
                        }

                        if (currentFlags != null) {
                            break loadAsync;
                        }

                        if (!PluginManagerCore.arePluginsInitialized()) {
                            break loadAsync;
                        }

                        Object[] pluginArgs = ReflectionHelper.args(PluginManagerCore.getPlugins());
                        Method filterMethod = ReflectionHelper.method(4261293406379346711L, key);

                        Object plugins;
                        try {
                            plugins = filterMethod.invoke(null, pluginArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        Object[] acceptArgs = ReflectionHelper.args(plugins);
                        Method acceptMethod = ReflectionHelper.method(4072341913246446243L, key);

                        try {
                            acceptMethod.invoke(consumer, acceptArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException e) {
                        throw unwrapState(e);
                    }

                    currentFlags = flags;
                }

                try {
                    if (key <= 0L || currentFlags == null) {
                        return;
                    }
                } catch (IllegalStateException e) {
                    throw unwrapState(e);
                }
            }

            // plugins are not loaded yet: deliver them on the EDT once available
            CompletableFuture enabledPlugins = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
            Object[] thenArgs = ReflectionHelper.args(consumer, (Executor) runnable -> SwingUtilities.invokeLater(runnable));
            Method thenMethod = ReflectionHelper.method(4308445260947004491L, key);

            try {
                thenMethod.invoke(enabledPlugins, thenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public PluginListCellRenderer(ApplicationHandle model, char keyHigh, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long loaderKey = key ^ 0x79c0e29ad16bL;
            ReflectionHelper.field(-1531284382213166532L, key).setBoolean(this, true);
            Object[] loaderArgs = ReflectionHelper.args((Consumer<List>) plugins -> {
                try {
                    long lambdaKey = 124722084372936L;
                    String[] flags = NotificationHelper.getStrings();
                    Object[] iteratorArgs = ReflectionHelper.noArgs();
                    Method iteratorMethod = ReflectionHelper.method(-2252038378553656797L, lambdaKey);

                    Iterator iterator;
                    String[] currentFlags;
                    try {
                        iterator = (Iterator) iteratorMethod.invoke(plugins, iteratorArgs);
                        currentFlags = flags;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    do {
                        Object[] hasNextArgs = ReflectionHelper.noArgs();
                        Method hasNextMethod = ReflectionHelper.method(-2260035302955160469L, lambdaKey);

                        boolean hasNext;
                        try {
                            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        if (!hasNext) {
                            return;
                        }

                        Object[] nextArgs = ReflectionHelper.noArgs();
                        Method nextMethod = ReflectionHelper.method(-2259855082341915876L, lambdaKey);

                        Object next;
                        try {
                            next = nextMethod.invoke(iterator, nextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) next;
                        try {
                            if (currentFlags == null && descriptor.getProductCode() == null) {
                                continue;
                            }
                        } catch (IllegalStateException e) {
                            throw unwrapState(e);
                        }

                        Icon icon = PluginLogoApi.getIcon(descriptor, 40, 40, null);
                        Object cache = ReflectionHelper.field(-2060868958754650675L, lambdaKey).get(this);
                        Object[] putArgs = ReflectionHelper.args(descriptor.getProductCode(), icon);
                        Method putMethod = ReflectionHelper.method(-2255906155594138236L, lambdaKey);

                        try {
                            putMethod.invoke(cache, putArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } while (currentFlags == null);
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }, loaderKey);
            Method loaderMethod = ReflectionHelper.method(-1539790742584088707L, key);

            try {
                loaderMethod.invoke(null, loaderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            this.model = model;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void setSelected(boolean selected, long key) {
        try {
            ReflectionHelper.field(-3875984391498134858L, key).setBoolean(this, selected);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public Component createCellComponent(JList list, AiTermsSettings element, long key, int index, boolean isSelected, boolean cellHasFocus) {
        try {
            long bindingKey = key ^ 0x2d33b6df570bL;
            long valueKey = key ^ 0x53d02506ae9eL;
            long checkKey = key ^ 0x5de9d85237f9L;
            int checkHigh = (int) (checkKey >>> 48);
            int checkMid = (int) (checkKey << 16 >>> 48);
            int checkLow = (int) (checkKey << 32 >>> 32);
            long stateKey = key ^ 0x2ee79e40de4dL;
            long iconKey = key ^ 0x5d86e04407d6L;
            long titleKey = key ^ 0x4b48c2228beeL;
            long statusKey = key ^ 0x2a3367bf8b58L;
            long colorKey = key ^ 0x74c441441dfcL;
            int colorHigh = (int) (colorKey >>> 48);
            int colorMid = (int) (colorKey << 16 >>> 48);
            int colorLow = (int) (colorKey << 32 >>> 32);
            long currentKey = key ^ 0x1e841655768eL;
            long messageKey = key ^ 0xc92456549ebL;
            long headerKey = key ^ 0x19e24eb2316cL;
            JPanel panel = new JPanel(new BorderLayout());
            String[] flags = NotificationHelper.getStrings();
            panel.setOpaque(false);
            Color listForeground = UIUtil.getListForeground(isSelected, true);
            Object modelValue = ReflectionHelper.field(5018871296762349281L, key).get(this);
            Object[] bindingArgs = ReflectionHelper.args(bindingKey, element);
            Method bindingMethod = ReflectionHelper.method(5002514836367299003L, key);

            Binding binding;
            try {
                binding = (Binding) bindingMethod.invoke(modelValue, bindingArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Value value;
            if (key >= 0L && flags == null && binding == null) {
                value = null;
            } else {
                Object[] valueArgs = key < 0L ? flags : ReflectionHelper.args(valueKey);
                Method valueMethod = ReflectionHelper.method(5091255364260471505L, key);
                try {
                    value = (Value) valueMethod.invoke(binding, valueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Object[] checkArgs = ReflectionHelper.args((char) checkHigh, element, (char) checkMid, checkLow);
            Method checkMethod = ReflectionHelper.method(4991483975927527428L, key);

            boolean skipped;
            try {
                skipped = (Boolean) checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            boolean disabled;
            if (skipped) {
                disabled = false;
            } else if (key >= 0L && flags == null && value == null) {
                disabled = true;
            } else {
                Object[] stateArgs = key < 0L ? flags : ReflectionHelper.args(stateKey);
                Method stateMethod = ReflectionHelper.method(5095830875142846190L, key);
                try {
                    disabled = (Boolean) stateMethod.invoke(value, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Object[] iconArgs = ReflectionHelper.args(element, iconKey, disabled);
            Method iconMethod = ReflectionHelper.method(5019113433057550762L, key);

            Icon icon;
            try {
                icon = (Icon) iconMethod.invoke(this, iconArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            JLabel iconLabel = new JLabel(icon);
            iconLabel.setBorder(JBUI.Borders.empty(6, 10));
            panel.add(iconLabel, decodeString(-1226421990 - -2848, -1226421990 - 13033, (int) key));
            Box textBox = new JBBox(1);
            textBox.add(Box.createVerticalGlue());
            textBox.setBorder(JBUI.Borders.emptyRight(10));
            Object[] titleArgs = ReflectionHelper.args(titleKey, element);
            Method titleMethod = ReflectionHelper.method(5019012424194382294L, key);

            String title;
            try {
                title = (String) titleMethod.invoke(this, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            JLabel titleLabel = new JLabel(title);
            titleLabel.setFont(titleLabel.getFont().deriveFont(13.0F).deriveFont(1));
            titleLabel.setForeground(listForeground);
            textBox.add(titleLabel);
            textBox.add(Box.createVerticalStrut(JBUI.scale(3)));
            Object[] statusArgs = ReflectionHelper.args(statusKey, element);
            Method statusMethod = ReflectionHelper.method(5019213567044036127L, key);

            String status;
            try {
                status = (String) statusMethod.invoke(this, statusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            JLabel statusLabel = new JLabel(status);
            Color color;
            colorChoice:
            {
                if (key > 0L && flags == null && value == null) {
                    color = listForeground;
                    break colorChoice;
                }

                Object[] stateArgs = key <= 0L ? flags : ReflectionHelper.args(stateKey);
                Method stateMethod = ReflectionHelper.method(5095830875142846190L, key);

                int state;
                try {
                    state = (Boolean) stateMethod.invoke(value, stateArgs) ? 1 : 0;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (flags == null) {
                    if (state == 0) {
                        color = listForeground;
                        break colorChoice;
                    }
                    state = isSelected ? 1 : 0;
                }

                if (key >= 0L) {
                    if (state != 0) {
                        Object[] highlightArgs = ReflectionHelper.noArgs();
                        Method highlightMethod = ReflectionHelper.method(5019152508884595202L, key);
                        try {
                            color = (JBColor) highlightMethod.invoke(null, highlightArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        break colorChoice;
                    }
                    state = (char) colorHigh;
                }

                Object[] namedArgs = ReflectionHelper.args((char) state, (char) colorMid, colorLow);
                Method namedMethod = ReflectionHelper.method(5023840434138169499L, key);
                try {
                    color = (JBColor) namedMethod.invoke(null, namedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            statusLabel.setForeground(color);
            if (flags == null) {
                // the status line is one point smaller except on Windows
                if (!SystemInfo.isWindows) {
                    Font font = statusLabel.getFont();
                    statusLabel.setFont(font.deriveFont(font.getSize() - 1.0F));
                }
                textBox.add(statusLabel);
                textBox.add(Box.createVerticalGlue());
                panel.add(textBox, decodeString(-1226421990 - -2849, 1226421990 + 16676, (int) key));
            }

            SelectablePanel selectablePanel = SelectablePanel.wrap(panel);
            int selectionState = ReflectionHelper.field(5018967689775809829L, key).getBoolean(this) ? 1 : 0;
            if (key > 0L && flags == null) {
                if (selectionState == 0) {
                    selectablePanel.setOpaque(false);
                }
                selectionState = isSelected ? 1 : 0;
            }

            if (flags == null) {
                if (selectionState != 0) {
                    selectablePanel.setSelectionColor(UIUtil.getListBackground(isSelected, true));
                }
                selectablePanel.setBackground(UIUtil.getListBackground());
                selectablePanel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
                selectionState = 0;
            }

            JBInsets insets = JBUI.insets(selectionState, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
            selectablePanel.setSelectionInsets(insets);
            selectablePanel.setBorder(JBUI.Borders.empty(insets));
            Component cell = selectablePanel;
            String[] nextFlags;
            finish:
            {
                int state;
                opacity:
                {
                    header:
                    {
                        Object[] currentArgs = ReflectionHelper.args(element, currentKey);
                        Method currentMethod = ReflectionHelper.method(5018724722829610633L, key);
                        try {
                            state = (Boolean) currentMethod.invoke(this, currentArgs) ? 1 : 0;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        if (flags != null) {
                            break opacity;
                        }

                        groupStart:
                        {
                            if (state != 0) {
                                state = index;
                                if (key > 0L && state != 0) {
                                    Object[] previousArgs = ReflectionHelper.args((AiTermsSettings) list.getModel().getElementAt(index - 1), currentKey);
                                    Method previousMethod = ReflectionHelper.method(5018724722829610633L, key);
                                    try {
                                        state = (Boolean) previousMethod.invoke(this, previousArgs) ? 1 : 0;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }

                                if (key < 0L) {
                                    break groupStart;
                                }

                                if (state == 0) {
                                    // first entry of its group: header with a separator line
                                    Object[] captionArgs = ReflectionHelper.args(messageKey, decodeString(-1226421990 - -2846, 1226421990 - 11527, (int) key), new Object[0]);
                                    Method captionMethod = ReflectionHelper.method(5083793632143042117L, key);

                                    Object caption;
                                    try {
                                        caption = captionMethod.invoke(null, captionArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }

                                    Object[] headerArgs = ReflectionHelper.args(headerKey, list, selectablePanel, caption, false);
                                    Method headerMethod = ReflectionHelper.method(5023802339126461015L, key);
                                    try {
                                        cell = (JPanel) headerMethod.invoke(this, headerArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    break header;
                                }
                            }

                            Object[] againArgs = ReflectionHelper.args(element, currentKey);
                            Method againMethod = ReflectionHelper.method(5018724722829610633L, key);
                            try {
                                state = (Boolean) againMethod.invoke(this, againArgs) ? 1 : 0;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }

                        if (state != 0) {
                            break header;
                        }

                        state = index;
                        if (key < 0L) {
                            break opacity;
                        }

                        if (state != 0) {
                            break header;
                        }

                        // first row of the list: header without a separator line
                        Object[] captionArgs = ReflectionHelper.args(messageKey, decodeString(-1226421990 - -2847, 1226421990 + 10824, (int) key), new Object[0]);
                        Method captionMethod = ReflectionHelper.method(5083793632143042117L, key);

                        Object caption;
                        try {
                            caption = captionMethod.invoke(null, captionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        Object[] headerArgs = ReflectionHelper.args(headerKey, list, selectablePanel, caption, true);
                        Method headerMethod = ReflectionHelper.method(5023802339126461015L, key);
                        try {
                            cell = (JPanel) headerMethod.invoke(this, headerArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }

                    nextFlags = flags;
                    if (key < 0L) {
                        break finish;
                    }

                    if (nextFlags != null) {
                        nextFlags = StringFlags.getStrings();
                        break finish;
                    }

                    ((JPanel) cell).getAccessibleContext()
                            .setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(titleLabel.getText(),
                                    decodeString(-1226421990 - -2852, -1226421990 - -1566, (int) key), statusLabel.getText()));
                    state = ReflectionHelper.field(5018967689775809829L, key).getBoolean(this) ? 1 : 0;
                }

                if (state == 0) {
                    ((JPanel) cell).setOpaque(false);
                }

                nextFlags = StringFlags.getStrings();
            }

            if (key > 0L) {
                if (nextFlags == null) {
                    return cell;
                }
                nextFlags = new String[5];
            }

            NotificationHelper.setStrings(nextFlags);
            return cell;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nls
    private String getDescriptionText(long key, AiTermsSettings element) {
        try {
            long messageKey = key ^ 0x47da8747c205L;
            try {
                if (element == (AiTermsSettings) ReflectionHelper.field(-3562721696600365135L, key).get(null)) {
                    Object[] messageArgs = ReflectionHelper.args(messageKey, decodeString(1959103290 - (char) -21655, 1959103290 - (char) -18451, (int) key), new Object[0]);
                    Method messageMethod = ReflectionHelper.method(-3647062376997065301L, key);

                    try {
                        return (String) messageMethod.invoke(null, messageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw unwrapState(e);
            }

            Object modelValue = ReflectionHelper.field(-3582376478508184305L, key).get(this);
            Object[] nameArgs = ReflectionHelper.args(element);
            Method nameMethod = ReflectionHelper.method(-3561871003998014625L, key);

            try {
                return (String) nameMethod.invoke(modelValue, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private JPanel createHeaderPanel(long key, JList list, @Nls SelectablePanel panel, @Nls String caption, boolean hideLine) {
        try {
            Box box = new JBBox(0);
            box.setOpaque(ReflectionHelper.field(8415799884609893449L, key).getBoolean(this));
            box.setBackground(list.getBackground());
            GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
            separator.setCaption(caption);
            separator.setHideLine(hideLine);
            separator.setCaptionCentered(false);
            box.add(separator);
            JPanel headerPanel = new HeaderedPanel(this, new BorderLayout());
            try {
                headerPanel.add(panel, decodeString(-128710740 - -23972, 128710740 - 27246, (int) key));
                headerPanel.add(box, decodeString(-128710740 - -23973, -128710740 - -5475, (int) key));
                if (key >= 0L && headerPanel == null) {
                    Object[] errorArgs = ReflectionHelper.args(0);
                    Method errorMethod = ReflectionHelper.method(8418719107780636379L, key);

                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return headerPanel;
            } catch (IllegalStateException e) {
                throw unwrapState(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private boolean isCurrentItem(AiTermsSettings element, long key) {
        try {
            long selectionKey = key ^ 0x13b20ed3204L;
            String[] flags = NotificationHelper.getStrings();

            try {
                Object modelValue = ReflectionHelper.field(3686339636964749423L, key).get(this);
                Object[] selectionArgs = ReflectionHelper.args(selectionKey);
                Method selectionMethod = ReflectionHelper.method(3739632529094619971L, key);

                AiTermsSettings selection;
                try {
                    selection = (AiTermsSettings) selectionMethod.invoke(modelValue, selectionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                boolean equals = element.equals(selection);
                if (flags == null) {
                    equals = !equals;
                }
                return equals;
            } catch (IllegalStateException e) {
                throw unwrapState(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NlsContexts.Label
    private String getStatusLabel(long key, AiTermsSettings element) {
        try {
            long checkKey = key ^ 0x77dabfedbca1L;
            int checkHigh = (int) (checkKey >>> 48);
            int checkMid = (int) (checkKey << 16 >>> 48);
            int checkLow = (int) (checkKey << 32 >>> 32);
            long bindingKey = key ^ 0x700d160dc53L;
            long valueKey = key ^ 0x79e342b925c6L;
            long currentKey = key ^ 0x34b771eafdd6L;
            long messageKey = key ^ 0x26a122dac2b3L;
            long stateKey = key ^ 0x4d4f9ff5515L;
            long dateKey = key ^ 0x67b40e47934eL;
            int dateHigh = (int) (dateKey >>> 48);
            int dateMid = (int) (dateKey << 16 >>> 48);
            int dateLow = (int) (dateKey << 32 >>> 32);
            String[] flags = NotificationHelper.getStrings();

            try {
                if (flags == null && element == (AiTermsSettings) ReflectionHelper.field(-3586894977741625593L, key).get(null)) {
                    return " ";
                }
            } catch (IllegalStateException e) {
                throw unwrapState(e);
            }

            Object[] checkArgs = ReflectionHelper.args((char) checkHigh, element, (char) checkMid, checkLow);
            Method checkMethod = ReflectionHelper.method(-3594582746342001828L, key);

            boolean skipped;
            try {
                skipped = (Boolean) checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            if (skipped) {
                return " ";
            }

            Object modelValue = ReflectionHelper.field(-3531183945576936007L, key).get(this);
            Object[] bindingArgs = ReflectionHelper.args(bindingKey, element);
            Method bindingMethod = ReflectionHelper.method(-3588055474719368477L, key);

            Binding binding;
            try {
                binding = (Binding) bindingMethod.invoke(modelValue, bindingArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Value value;
            if (key > 0L && flags == null && binding == null) {
                value = null;
            } else {
                Object[] valueArgs = key <= 0L ? flags : ReflectionHelper.args(valueKey);
                Method valueMethod = ReflectionHelper.method(-3602897345350227575L, key);
                try {
                    value = (Value) valueMethod.invoke(binding, valueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            if (key > 0L && flags == null && value == null) {
                Object[] currentArgs = ReflectionHelper.args(element, currentKey);
                Method currentMethod = ReflectionHelper.method(-3531317193335290415L, key);

                boolean current;
                try {
                    current = (Boolean) currentMethod.invoke(this, currentArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (current) {
                    Object[] messageArgs = ReflectionHelper.args(messageKey, decodeString(-782618970 - 20284, -782618970 - 25084, (int) key), new Object[0]);
                    Method messageMethod = ReflectionHelper.method(-3614867209207616227L, key);

                    try {
                        return (String) messageMethod.invoke(null, messageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                Object[] messageArgs = ReflectionHelper.args(messageKey, decodeString(-782618970 - 20283, 782618970 + 17850, (int) key), new Object[0]);
                Method messageMethod = ReflectionHelper.method(-3614867209207616227L, key);

                try {
                    return (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Object[] dateArgs = flags;
            if (key > 0L) {
                if (flags == null) {
                    Object[] stateArgs = ReflectionHelper.args(stateKey);
                    Method stateMethod = ReflectionHelper.method(-3611837294347747914L, key);

                    boolean state;
                    try {
                        state = (Boolean) stateMethod.invoke(value, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    if (state) {
                        Object[] messageArgs = ReflectionHelper.args(messageKey, decodeString(-782618970 - 20286, -782618970 + -(char) -30675, (int) key), new Object[0]);
                        Method messageMethod = ReflectionHelper.method(-3614867209207616227L, key);

                        try {
                            return (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }

                dateArgs = ReflectionHelper.args((char) dateHigh, (char) dateMid, dateLow);
            }

            Method dateMethod = ReflectionHelper.method(-3600405883370606541L, key);

            Date date;
            try {
                date = (Date) dateMethod.invoke(value, dateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object text = date;
            if (key >= 0L) {
                if (date != null) {
                    Object candidate = value;
                    if (key <= 0L) {
                        return (String) candidate;
                    }

                    if (!(candidate instanceof BuildInfo)) {
                        Object[] messageArgs = ReflectionHelper.args(messageKey, decodeString(-782618970 - 20280, -782618970 + -(char) -32459, (int) key),
                                new Object[]{NlsMessages.formatDateLong(date)});
                        Method messageMethod = ReflectionHelper.method(-3614867209207616227L, key);

                        try {
                            candidate = messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        return (String) candidate;
                    }
                }

                Object[] messageArgs = ReflectionHelper.args(messageKey, decodeString(-782618970 - 20285, 782618970 + 28147, (int) key), new Object[0]);
                Method messageMethod = ReflectionHelper.method(-3614867209207616227L, key);

                try {
                    text = messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            return (String) text;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private Icon getPluginIcon(AiTermsSettings element, long key, boolean disabled) {
        try {
            long lookupKey = key ^ 0x4302f6117158L;
            long codeKey = key ^ 0x270f8d654067L;
            String[] flags = NotificationHelper.getStrings();

            Icon icon;
            Object iconSource = this;
            if (flags != null) {
                icon = (Icon) iconSource;
            } else {
                Object[] lookupArgs = ReflectionHelper.args(element, lookupKey);
                Method lookupMethod = ReflectionHelper.method(4787407825368172895L, key);

                boolean useCachedIcon;
                try {
                    useCachedIcon = (Boolean) lookupMethod.invoke(iconSource, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (useCachedIcon) {
                    Object cache = ReflectionHelper.field(4787394911071003867L, key).get(this);
                    Object[] codeArgs = ReflectionHelper.args(codeKey);
                    Method codeMethod = ReflectionHelper.method(4707267693649506865L, key);

                    Object code;
                    try {
                        code = codeMethod.invoke(element, codeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] cacheArgs = ReflectionHelper.args(code);
                    Method cacheMethod = ReflectionHelper.method(4686442063360437199L, key);

                    try {
                        iconSource = cacheMethod.invoke(cache, cacheArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    icon = (Icon) iconSource;
                } else {
                    icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
                }
            }

            Object result = icon;
            if (key >= 0L && element == (AiTermsSettings) ReflectionHelper.field(4807238216327916425L, key).get(null)) {
                result = AllIcons.Plugins.PluginLogo;
            }

            if (flags == null && result == null) {
                result = AllIcons.Plugins.PluginLogo;
            }

            if (disabled) {
                LayeredIcon layeredIcon = new LayeredIcon(2);
                layeredIcon.setIcon((Icon) result, 0, 0);
                layeredIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
                result = layeredIcon;
            }

            return (Icon) result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private static JBColor getNamedColor(char keyHigh, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            try {
                JBColor color = JBColor.namedColor(decodeString(-140375970 - -16749, 140375970 - 17401, (int) key),
                        new JBColor(new Color(13050413), DarculaColors.RED));
                if (color == null) {
                    Object[] errorArgs = ReflectionHelper.args(1);
                    Method errorMethod = ReflectionHelper.method(6360526652941320779L, key);

                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return color;
            } catch (IllegalStateException e) {
                throw unwrapState(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static JBColor getHighlightColor() {
        return JBColor.PINK;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        try {
            long key = 36046491842332L;
            Object[] cellArgs = ReflectionHelper.args(list, (AiTermsSettings) value, key ^ 0x60f60cb13014L, index, isSelected, cellHasFocus);
            Method cellMethod = ReflectionHelper.method(8463440117069900403L, key);

            try {
                return (Component) cellMethod.invoke(this, cellArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static void throwFormattedError(int code) {
        long key = 34552353726771L;
        String[] flags = NotificationHelper.getStrings();

        String format = decodeString(-658102470 + -(char) -2773, 658233540 - (char) -6203, (int) key);
        Object[] formatArgs = new Object[2];
        formatArgs[0] = decodeString(-658102470 + -(char) -2772, 658102470 + (char) -15569, (int) key);
        details:
        {
            if (flags != null) {
                break details;
            }

            if (code != 1) {
                formatArgs[1] = decodeString(-658102470 + -(char) -2775, -658233540 - -(char) -565, (int) key);
                if (flags == null) {
                    break details;
                }
            }

            formatArgs[1] = decodeString(-658102470 + -(char) -2774, -658102470 + -(char) -1375, (int) key);
        }

        throw new IllegalStateException(String.format(format, formatArgs));
    }

    private static IllegalStateException unwrapState(IllegalStateException e) {
        return e;
    }

    private static String decodeString(int slotKey, int cipherKey, int seed) {
        int slot = (slotKey ^ seed ^ 0x1332) & 0xffff;

        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int base = switch (chars[0] & 0xff) {
                case 0   -> 0xea;
                case 1   -> 0x1c;
                case 2   -> 0xe7;
                case 3   -> 0x55;
                case 4   -> 0x9a;
                case 5   -> 0xde;
                case 6   -> 0xb5;
                case 7   -> 0x98;
                case 8   -> 0x90;
                case 9   -> 0xc5;
                case 10  -> 0x4e;
                case 11  -> 0xdd;
                case 12  -> 0xf;
                case 13  -> 0x73;
                case 14  -> 0x59;
                case 15  -> 0xe;
                case 16  -> 0xbe;
                case 17  -> 0xb6;
                case 18  -> 0x99;
                case 19  -> 0x13;
                case 20  -> 0x7b;
                case 21  -> 0x9e;
                case 22  -> 0x37;
                case 23  -> 0x78;
                case 24  -> 0x4a;
                case 25  -> 0x92;
                case 26  -> 0xfa;
                case 27  -> 0xd2;
                case 28  -> 0x9c;
                case 29  -> 0x1d;
                case 30  -> 0x17;
                case 31  -> 0xe6;
                case 32  -> 0x9f;
                case 33  -> 0x5d;
                case 34  -> 0xc;
                case 35  -> 0x22;
                case 36  -> 0x15;
                case 37  -> 0x96;
                case 38  -> 0xd3;
                case 39  -> 0x0;
                case 40  -> 0x1b;
                case 41  -> 0xa7;
                case 42  -> 0xe0;
                case 43  -> 0x30;
                case 44  -> 0x16;
                case 45  -> 0xd;
                case 46  -> 0xd7;
                case 47  -> 0x21;
                case 48  -> 0xfc;
                case 49  -> 0xe3;
                case 50  -> 0xf7;
                case 51  -> 0xa6;
                case 52  -> 0x18;
                case 53  -> 0xb7;
                case 54  -> 0xcb;
                case 55  -> 0xc1;
                case 56  -> 0x76;
                case 57  -> 0x6f;
                case 58  -> 0x67;
                case 59  -> 0x2f;
                case 60  -> 0x8;
                case 61  -> 0xda;
                case 62  -> 0x4d;
                case 63  -> 0x23;
                case 64  -> 0x45;
                case 65  -> 0xc9;
                case 66  -> 0xb8;
                case 67  -> 0x7c;
                case 68  -> 0x35;
                case 69  -> 0x5f;
                case 70  -> 0x44;
                case 71  -> 0xf5;
                case 72  -> 0x7;
                case 73  -> 0xfd;
                case 74  -> 0xc2;
                case 75  -> 0x36;
                case 76  -> 0x81;
                case 77  -> 0x27;
                case 78  -> 0x2;
                case 79  -> 0xc8;
                case 80  -> 0x61;
                case 81  -> 0x3e;
                case 82  -> 0xf3;
                case 83  -> 0xa;
                case 84  -> 0x5b;
                case 85  -> 0x52;
                case 86  -> 0xef;
                case 87  -> 0x2b;
                case 88  -> 0xcc;
                case 89  -> 0x94;
                case 90  -> 0x6d;
                case 91  -> 0xa9;
                case 92  -> 0x2c;
                case 93  -> 0xcf;
                case 94  -> 0xb4;
                case 95  -> 0x4;
                case 96  -> 0x20;
                case 97  -> 0x42;
                case 98  -> 0x47;
                case 99  -> 0x40;
                case 100 -> 0xd5;
                case 101 -> 0xb;
                case 102 -> 0x89;
                case 103 -> 0x49;
                case 104 -> 0x8a;
                case 105 -> 0x4f;
                case 106 -> 0x70;
                case 107 -> 0xe2;
                case 108 -> 0xe9;
                case 109 -> 0x9d;
                case 110 -> 0xaf;
                case 111 -> 0x8e;
                case 112 -> 0x6a;
                case 113 -> 0xed;
                case 114 -> 0x7f;
                case 115 -> 0xa3;
                case 116 -> 0xae;
                case 117 -> 0x39;
                case 118 -> 0x88;
                case 119 -> 0xdb;
                case 120 -> 0xd6;
                case 121 -> 0xbc;
                case 122 -> 0xc0;
                case 123 -> 0xf6;
                case 124 -> 0x60;
                case 125 -> 0xb1;
                case 126 -> 0xe8;
                case 127 -> 0x6;
                case 128 -> 0x4c;
                case 129 -> 0x8b;
                case 130 -> 0xc3;
                case 131 -> 0x9;
                case 132 -> 0x75;
                case 133 -> 0xeb;
                case 134 -> 0xc7;
                case 135 -> 0x53;
                case 136 -> 0xe1;
                case 137 -> 0x91;
                case 138 -> 0x9b;
                case 139 -> 0x3a;
                case 140 -> 0x6c;
                case 141 -> 0x1f;
                case 142 -> 0x86;
                case 143 -> 0x5e;
                case 144 -> 0xcd;
                case 145 -> 0xd1;
                case 146 -> 0x7a;
                case 147 -> 0xa2;
                case 148 -> 0x64;
                case 149 -> 0x63;
                case 150 -> 0xf2;
                case 151 -> 0x93;
                case 152 -> 0x5c;
                case 153 -> 0x51;
                case 154 -> 0xaa;
                case 155 -> 0x84;
                case 156 -> 0xab;
                case 157 -> 0x2e;
                case 158 -> 0x12;
                case 159 -> 0xa5;
                case 160 -> 0x7d;
                case 161 -> 0xf8;
                case 162 -> 0x43;
                case 163 -> 0xe4;
                case 164 -> 0xd4;
                case 165 -> 0xec;
                case 166 -> 0x1;
                case 167 -> 0xd8;
                case 168 -> 0x87;
                case 169 -> 0x31;
                case 170 -> 0xfb;
                case 171 -> 0xa0;
                case 172 -> 0xbd;
                case 173 -> 0x48;
                case 174 -> 0x3d;
                case 175 -> 0xf0;
                case 176 -> 0x72;
                case 177 -> 0x14;
                case 178 -> 0x1a;
                case 179 -> 0xce;
                case 180 -> 0x95;
                case 181 -> 0xf4;
                case 182 -> 0x65;
                case 183 -> 0x3f;
                case 184 -> 0x77;
                case 185 -> 0xdf;
                case 186 -> 0x33;
                case 187 -> 0xb0;
                case 188 -> 0xa4;
                case 189 -> 0xf9;
                case 190 -> 0x97;
                case 191 -> 0xee;
                case 192 -> 0x25;
                case 193 -> 0x10;
                case 194 -> 0xc6;
                case 195 -> 0x26;
                case 196 -> 0x1e;
                case 197 -> 0xb3;
                case 198 -> 0x5a;
                case 199 -> 0x8f;
                case 200 -> 0x58;
                case 201 -> 0xc4;
                case 202 -> 0x54;
                case 203 -> 0x7e;
                case 204 -> 0xff;
                case 205 -> 0x2a;
                case 206 -> 0xd9;
                case 207 -> 0x11;
                case 208 -> 0x24;
                case 209 -> 0x8d;
                case 210 -> 0x6b;
                case 211 -> 0x34;
                case 212 -> 0x46;
                case 213 -> 0x38;
                case 214 -> 0xbb;
                case 215 -> 0x5;
                case 216 -> 0xac;
                case 217 -> 0x82;
                case 218 -> 0x19;
                case 219 -> 0x3;
                case 220 -> 0x32;
                case 221 -> 0xca;
                case 222 -> 0x66;
                case 223 -> 0x8c;
                case 224 -> 0x57;
                case 225 -> 0x28;
                case 226 -> 0xad;
                case 227 -> 0xb2;
                case 228 -> 0x4b;
                case 229 -> 0xfe;
                case 230 -> 0x3c;
                case 231 -> 0x69;
                case 232 -> 0xe5;
                case 233 -> 0x74;
                case 234 -> 0x62;
                case 235 -> 0xb9;
                case 236 -> 0x29;
                case 237 -> 0x85;
                case 238 -> 0x68;
                case 239 -> 0x3b;
                case 240 -> 0xa1;
                case 241 -> 0x79;
                case 242 -> 0xdc;
                case 243 -> 0x2d;
                case 244 -> 0x50;
                case 245 -> 0x41;
                case 246 -> 0x83;
                case 247 -> 0xbf;
                case 248 -> 0x56;
                case 249 -> 0xd0;
                case 250 -> 0xf1;
                case 251 -> 0xa8;
                case 252 -> 0x80;
                case 253 -> 0x6e;
                case 254 -> 0x71;
                default  -> 0xba;
            };
            int keyBits = cipherKey ^ seed;
            int evenKey = (keyBits & 0xff) - base;
            if (evenKey < 0) evenKey += 256;
            int oddKey = ((keyBits & 0xffff) >>> 8) - base;
            if (oddKey < 0) oddKey += 256;
            for (int pos = 0; pos < chars.length; pos++) {
                if (pos % 2 == 0) {
                    chars[pos] = (char) (chars[pos] ^ evenKey);
                    evenKey = (evenKey << 5 | evenKey >>> 3) & 0xff;
                    evenKey = (evenKey ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (chars[pos] ^ oddKey);
                    oddKey = (oddKey << 5 | oddKey >>> 3) & 0xff;
                    oddKey = (oddKey ^ chars[pos]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
