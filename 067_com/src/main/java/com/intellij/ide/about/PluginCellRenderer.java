package com.intellij.ide.about;

import com.intellij.icons.AllIcons;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.newui.PluginLogoApi;
import com.intellij.ide.products.Descriptor;
import com.intellij.ide.products.GuestProject;
import com.intellij.ide.products.handlers.UndatedHandler;
import com.intellij.jbaccount.guest.GuestHandler;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.GroupHeaderSeparator;
import com.intellij.ui.LayeredIcon;
import com.intellij.ui.popup.list.SelectablePanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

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

final class PluginCellRenderer implements ListCellRenderer {
    private final Map<String, Icon> iconCache;
    private final Account delegate;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Builds the encoded string table from its packed chunks.
    static {
        String[] table = new String[14];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0004';
        int offset = -1;
        int mask = 76;
        boolean lastPart = false;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int position = 0;
            do {
                int salt;
                switch (position % 7) {
                    case 0:
                        salt = 89;
                        break;
                    case 1:
                        salt = 55;
                        break;
                    case 2:
                        salt = 86;
                        break;
                    case 3:
                        salt = 47;
                        break;
                    case 4:
                        salt = 34;
                        break;
                    case 5:
                        salt = 50;
                        break;
                    default:
                        salt = 115;
                        break;
                }
                chars[position] = (char) (chars[position] ^ (mask ^ salt));
                position++;
            } while (position < chars.length);
            table[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0016';
            offset = -1;
            mask = 121;
            lastPart = true;
        }
        encodedStrings = table;
        decodedStrings = new String[14];
    }

    // Passes the installed plugins to the consumer, or waits for the enabled plugin list while plugins are not initialized.
    private static void requestPlugins(Consumer consumer, long key) {
        try {
            int[] flags = Flags.current();
            if (key < 0L) {
                return;
            }
            if (flags == null) {
                if (key <= 0L) {
                    return;
                }
            } else if (PluginManagerCore.arePluginsInitialized()) {
                Object plugins;
                try {
                    Object[] arguments = ReflectionHelper.args(PluginManagerCore.getPlugins());
                    Method method = ReflectionHelper.method(-4845796517097545502L, key);
                    plugins = method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                try {
                    Object[] arguments = ReflectionHelper.args(plugins);
                    Method method = ReflectionHelper.method(-4834703555411340436L, key);
                    method.invoke(consumer, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return;
            }
            CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
            try {
                Object[] arguments = ReflectionHelper.args(consumer, (Executor) PluginCellRenderer::invokeOnEdt);
                Method method = ReflectionHelper.method(-4651745705038780092L, key);
                method.invoke(enabledPluginRawList, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    PluginCellRenderer(Account account, long key) {
        try {
            long consumerKey = key ^ 0x6b9f6c669bcL;
            this.iconCache = new HashMap<>();
            Object[] arguments = ReflectionHelper.args((Consumer<List>) this::cacheIcons, consumerKey);
            Method method = ReflectionHelper.method(-2968914969836401710L, key);
            try {
                method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.delegate = account;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public Component getRendererComponent(JList list, Descriptor item, long key, int index, boolean selected,
            boolean hasFocus) {
        try {
            long lookupKey = key ^ 0x2e9591415188L;
            long handlerKey = key ^ 0x4f9508c67aa3L;
            long stateKey = key ^ 0x3bd79ff72aefL;
            int stateHigh = (int) (stateKey >>> 32);
            int stateMiddle = (int) (stateKey << 32 >>> 48);
            int stateLow = (int) (stateKey << 48 >>> 48);
            long iconKey = key ^ 0x4753b9383830L;
            long titleKey = key ^ 0x46bcea55ef3L;
            long statusKey = key ^ 0x700aa2fe2c16L;
            long itemKey = key ^ 0x324f75065e11L;
            long messageKey = key ^ 0x622f48179ca4L;
            long headerKey = key ^ 0x6aaa6aee7c6eL;
            JPanel panel = new JPanel(new BorderLayout());
            int[] flags = Flags.current();
            panel.setOpaque(false);
            Color listForeground = UIUtil.getListForeground(selected, true);
            Object owner = ReflectionHelper.field(-7168763336744895335L, key).get(this);
            GuestProject project;
            try {
                Object[] arguments = ReflectionHelper.args(lookupKey, item);
                Method method = ReflectionHelper.method(-6982928486037557339L, key);
                project = (GuestProject) method.invoke(owner, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object projectValue = project;
            GuestHandler handler;
            if (key < 0L) {
                handler = (GuestHandler) projectValue;
            } else if (flags != null && projectValue == null) {
                handler = null;
            } else {
                try {
                    Object[] arguments = ReflectionHelper.args(handlerKey);
                    Method method = ReflectionHelper.method(-6928621172357056526L, key);
                    handler = (GuestHandler) method.invoke(projectValue, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            boolean disabled;
            if (key > 0L && flags != null && handler == null) {
                disabled = true;
            } else {
                Object state = handler;
                if (key > 0L) {
                    try {
                        Object[] arguments = ReflectionHelper.args(stateHigh, (char) stateMiddle, (short) stateLow);
                        Method method = ReflectionHelper.method(-6935601310575663679L, key);
                        state = method.invoke(handler, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                disabled = (Boolean) state;
            }
            Icon icon;
            try {
                Object[] arguments = ReflectionHelper.args(iconKey, item, disabled);
                Method method = ReflectionHelper.method(-7168744661352012711L, key);
                icon = (Icon) method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel iconLabel = new JLabel(icon);
            iconLabel.setBorder(JBUI.Borders.empty(6, 10));
            panel.add(iconLabel, decrypt(-2105508480 - -(char) -31459, 2105508480 - (char) -27132, (int) key));
            Box box = new Box(1);
            box.add(Box.createVerticalGlue());
            box.setBorder(JBUI.Borders.emptyRight(10));
            Object titleOwner = ReflectionHelper.field(-7168763336744895335L, key).get(this);
            String title;
            try {
                Object[] arguments = ReflectionHelper.args(item, titleKey);
                Method method = ReflectionHelper.method(-6922154759720692782L, key);
                title = (String) method.invoke(titleOwner, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel titleLabel = new JLabel(title);
            titleLabel.setFont(titleLabel.getFont().deriveFont(13.0F).deriveFont(1));
            titleLabel.setForeground(listForeground);
            box.add(titleLabel);
            box.add(Box.createVerticalStrut(JBUI.scale(3)));
            String status;
            try {
                Object[] arguments = ReflectionHelper.args(statusKey, item);
                Method method = ReflectionHelper.method(-7168629527820542306L, key);
                status = (String) method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel statusLabel = new JLabel(status);
            Color statusColor;
            if (key >= 0L && flags != null && handler == null) {
                statusColor = listForeground;
            } else {
                Object state = handler;
                if (key >= 0L) {
                    try {
                        Object[] arguments = ReflectionHelper.args(stateHigh, (char) stateMiddle, (short) stateLow);
                        Method method = ReflectionHelper.method(-6935601310575663679L, key);
                        state = method.invoke(handler, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                boolean inactive = (Boolean) state;
                if (flags != null && !inactive) {
                    statusColor = listForeground;
                } else if (flags != null ? selected : inactive) {
                    statusColor = (Color) ReflectionHelper.field(-7169711115588285611L, key).get(null);
                } else {
                    statusColor = (Color) ReflectionHelper.field(-7169596541722876897L, key).get(null);
                }
            }
            statusLabel.setForeground(statusColor);
            if (flags != null) {
                if (!SystemInfo.isWindows) {
                    Font font = statusLabel.getFont();
                    statusLabel.setFont(font.deriveFont(font.getSize() - 1.0F));
                }
                box.add(statusLabel);
                box.add(Box.createVerticalGlue());
                panel.add(box, decrypt(-2105508480 - -(char) -31460, 2105508480 - (char) -30416, (int) key));
            }
            SelectablePanel selectablePanel = SelectablePanel.wrap(panel);
            int verticalInset = selected ? 1 : 0;
            if (flags != null) {
                if (selected) {
                    selectablePanel.setSelectionColor(UIUtil.getListBackground(selected, true));
                }
                selectablePanel.setBackground(UIUtil.getListBackground());
                selectablePanel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
                verticalInset = 0;
            }
            JBInsets insets = JBUI.insets(verticalInset, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
            selectablePanel.setSelectionInsets(insets);
            selectablePanel.setBorder(JBUI.Borders.empty(insets));
            boolean itemMatches;
            try {
                Object[] arguments = ReflectionHelper.args(item, itemKey);
                Method method = ReflectionHelper.method(-7168830149890285305L, key);
                itemMatches = (Boolean) method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Decide whether this row opens a group and therefore needs a header above it.
            boolean showGroupHeader = false;
            boolean showFirstHeader = false;
            if (flags == null) {
                showFirstHeader = !itemMatches;
            } else if (!itemMatches) {
                boolean stillMatches;
                try {
                    Object[] arguments = ReflectionHelper.args(item, itemKey);
                    Method method = ReflectionHelper.method(-7168830149890285305L, key);
                    stillMatches = (Boolean) method.invoke(this, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                showFirstHeader = key < 0L ? !stillMatches : !stillMatches && index == 0;
            } else if (key < 0L) {
                showFirstHeader = index == 0;
            } else if (index == 0) {
                showGroupHeader = true;
            } else {
                boolean previousMatches;
                try {
                    Object[] arguments = ReflectionHelper.args((Descriptor) list.getModel().getElementAt(index - 1),
                            itemKey);
                    Method method = ReflectionHelper.method(-7168830149890285305L, key);
                    previousMatches = (Boolean) method.invoke(this, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!previousMatches) {
                    showGroupHeader = true;
                } else {
                    try {
                        Object[] arguments = ReflectionHelper.args(item, itemKey);
                        Method method = ReflectionHelper.method(-7168830149890285305L, key);
                        ((Boolean) method.invoke(this, arguments)).booleanValue();
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            if (showGroupHeader) {
                Object caption;
                try {
                    Object[] arguments = ReflectionHelper.args(messageKey,
                            decrypt(-2105508480 - -(char) -31457, 2105508480 - (char) -6732, (int) key),
                            new Object[0]);
                    Method method = ReflectionHelper.method(-6951373292052342829L, key);
                    caption = method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                try {
                    Object[] arguments = ReflectionHelper.args(list, selectablePanel, caption, headerKey, false);
                    Method method = ReflectionHelper.method(-7169534618782758712L, key);
                    return (JPanel) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (showFirstHeader) {
                Object caption;
                try {
                    Object[] arguments = ReflectionHelper.args(messageKey,
                            decrypt(-2105508480 - -(char) -31458, -2105508480 - -(char) -29281, (int) key),
                            new Object[0]);
                    Method method = ReflectionHelper.method(-6951373292052342829L, key);
                    caption = method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                try {
                    Object[] arguments = ReflectionHelper.args(list, selectablePanel, caption, headerKey, true);
                    Method method = ReflectionHelper.method(-7169534618782758712L, key);
                    return (JPanel) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key >= 0L && CodeWithMeGuestBundle.current() != null) {
                Flags.set(new int[4]);
            }
            return selectablePanel;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @NotNull
    private static JPanel createHeaderPanel(JList list, SelectablePanel content, @Nls String caption, long key,
            boolean hideLine) {
        try {
            Box box = new Box(0);
            box.setOpaque(true);
            box.setBackground(list.getBackground());
            GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
            separator.setCaption(caption);
            separator.setHideLine(hideLine);
            separator.setCaptionCentered(false);
            box.add(separator);
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(content, decrypt(-395307120 + -(char) -26471, 395307120 + (char) -25934, (int) key));
            panel.add(box, decrypt(-395307120 + -(char) -26470, 395307120 + (char) -17564, (int) key));
            if (key >= 0L && panel == null) {
                Object[] arguments = ReflectionHelper.args(0);
                Method method = ReflectionHelper.method(-2238549876978978435L, key);
                try {
                    method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return panel;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private boolean isCurrentItem(Descriptor item, long key) {
        try {
            long selectionKey = key ^ 0xb83e5c04fdfL;
            int[] flags = Flags.current();
            Object owner = ReflectionHelper.field(-4426372175032769912L, key).get(this);
            Descriptor current;
            try {
                Object[] arguments = ReflectionHelper.args(selectionKey);
                Method method = ReflectionHelper.method(-4473963263594733171L, key);
                current = (Descriptor) method.invoke(owner, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean equals = item.equals(current);
            if (flags != null) {
                equals = !equals;
            }
            return equals;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @NlsContexts.Label
    private String getStatusText(long key, Descriptor item) {
        try {
            long lookupKey = key ^ 0x5e9f33bf7d9eL;
            long handlerKey = key ^ 0x3f9faa3856b5L;
            long itemKey = key ^ 0x4245d7f87207L;
            long messageKey = key ^ 0x1225eae9b0b2L;
            long stateKey = key ^ 0x4bdd3d0906f9L;
            int stateHigh = (int) (stateKey >>> 32);
            int stateMiddle = (int) (stateKey << 32 >>> 48);
            int stateLow = (int) (stateKey << 48 >>> 48);
            long dateKey = key ^ 0xfc45b04ad82L;
            int dateHigh = (int) (dateKey >>> 32);
            int dateMiddle = (int) (dateKey << 32 >>> 48);
            int dateLow = (int) (dateKey << 48 >>> 48);
            int[] flags = Flags.current();
            if (item == (Descriptor) ReflectionHelper.field(-5719635457628891019L, key).get(null)) {
                return " ";
            }
            Object owner = ReflectionHelper.field(-5722632907633733489L, key).get(this);
            GuestProject project;
            try {
                Object[] arguments = ReflectionHelper.args(lookupKey, item);
                Method method = ReflectionHelper.method(-5547916318449581133L, key);
                project = (GuestProject) method.invoke(owner, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object projectValue = project;
            GuestHandler handler;
            if (key <= 0L) {
                handler = (GuestHandler) projectValue;
            } else if (flags != null && projectValue == null) {
                handler = null;
            } else {
                try {
                    Object[] arguments = ReflectionHelper.args(handlerKey);
                    Method method = ReflectionHelper.method(-5490196039126869020L, key);
                    handler = (GuestHandler) method.invoke(projectValue, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key >= 0L && flags != null && handler == null) {
                boolean itemMatches;
                try {
                    Object[] arguments = ReflectionHelper.args(item, itemKey);
                    Method method = ReflectionHelper.method(-5722594087071920879L, key);
                    itemMatches = (Boolean) method.invoke(this, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (itemMatches) {
                    try {
                        Object[] arguments = ReflectionHelper.args(messageKey,
                                decrypt(545251200 - (char) -20237, 545251200 - (char) -13074, (int) key),
                                new Object[0]);
                        Method method = ReflectionHelper.method(-5507424226351825979L, key);
                        return (String) method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                try {
                    Object[] arguments = ReflectionHelper.args(messageKey,
                            decrypt(545251200 - (char) -20236, -545251200 - -(char) -30949, (int) key),
                            new Object[0]);
                    Method method = ReflectionHelper.method(-5507424226351825979L, key);
                    return (String) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object dateValue = handler;
            if (key != 0L) {
                if (flags != null) {
                    boolean inactive;
                    try {
                        Object[] arguments = ReflectionHelper.args(stateHigh, (char) stateMiddle, (short) stateLow);
                        Method method = ReflectionHelper.method(-5500659517155096105L, key);
                        inactive = (Boolean) method.invoke(handler, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (inactive) {
                        try {
                            Object[] arguments = ReflectionHelper.args(messageKey,
                                    decrypt(545251200 - (char) -20227, 545251200 - (char) -13089, (int) key),
                                    new Object[0]);
                            Method method = ReflectionHelper.method(-5507424226351825979L, key);
                            return (String) method.invoke(null, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                try {
                    Object[] arguments = ReflectionHelper.args(dateHigh, (char) dateMiddle, (short) dateLow);
                    Method method = ReflectionHelper.method(-5482893650316371990L, key);
                    dateValue = method.invoke(handler, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Date date = (Date) dateValue;
            Object text = date;
            if (key <= 0L) {
                return (String) text;
            }
            if (date == null || handler instanceof UndatedHandler) {
                try {
                    Object[] arguments = ReflectionHelper.args(messageKey,
                            decrypt(545251200 - (char) -20226, -545251200 - -29188, (int) key), new Object[0]);
                    Method method = ReflectionHelper.method(-5507424226351825979L, key);
                    return (String) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            try {
                Object[] arguments = ReflectionHelper.args(messageKey,
                        decrypt(545251200 - (char) -20225, 545251200 - (char) -20831, (int) key), new Object[]{});
                Method method = ReflectionHelper.method(-5507424226351825979L, key);
                return (String) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private Icon getItemIcon(long key, Descriptor item, boolean disabled) {
        try {
            long itemKey = key ^ 0x751ccc3e6621L;
            long codeKey = key ^ 0x93cace74a9dL;
            int codeHigh = (int) (codeKey >>> 32);
            int codeMiddle = (int) (codeKey << 32 >>> 48);
            int codeLow = (int) (codeKey << 48 >>> 48);
            int[] flags = Flags.current();
            Object iconValue = this;
            if (flags != null) {
                boolean itemMatches;
                try {
                    Object[] arguments = ReflectionHelper.args(item, itemKey);
                    Method method = ReflectionHelper.method(-6578785273531475657L, key);
                    itemMatches = (Boolean) method.invoke(iconValue, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (itemMatches) {
                    Object cache = ReflectionHelper.field(-6578995300153654691L, key).get(this);
                    Object productCode;
                    try {
                        Object[] arguments = ReflectionHelper.args(codeHigh, (char) codeMiddle, (short) codeLow);
                        Method method = ReflectionHelper.method(-6359840718836654819L, key);
                        productCode = method.invoke(item, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    try {
                        Object[] arguments = ReflectionHelper.args(productCode);
                        Method method = ReflectionHelper.method(-6408758472489927241L, key);
                        iconValue = method.invoke(cache, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    iconValue = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
                }
            }
            Icon icon = (Icon) iconValue;
            if (key > 0L && item == (Descriptor) ReflectionHelper.field(-6576959132240507821L, key).get(null)) {
                icon = AllIcons.Plugins.PluginLogo;
            }
            if (icon == null) {
                return null;
            }
            if (disabled) {
                LayeredIcon layeredIcon = new LayeredIcon(2);
                layeredIcon.setIcon(icon, 0, 0);
                layeredIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
                icon = layeredIcon;
            }
            return icon;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected,
            boolean hasFocus) {
        try {
            long key = 36575178469180L;
            Object[] arguments = ReflectionHelper.args(list, (Descriptor) value, key ^ 0x37dcaffbb1a6L, index, selected,
                    hasFocus);
            Method method = ReflectionHelper.method(3252799430783041009L, key);
            try {
                return (Component) method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static void invokeOnEdt(Runnable runnable) {
        SwingUtilities.invokeLater(runnable);
    }

    private void cacheIcons(List list) {
        try {
            long key = 138642865087472L;
            int[] flags = Flags.current();
            Iterator iterator;
            try {
                Object[] arguments = ReflectionHelper.noArgs();
                Method method = ReflectionHelper.method(7128250223455967782L, key);
                iterator = (Iterator) method.invoke(list, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            do {
                boolean hasNext;
                try {
                    Object[] arguments = ReflectionHelper.noArgs();
                    Method method = ReflectionHelper.method(7126702095513770984L, key);
                    hasNext = (Boolean) method.invoke(iterator, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    return;
                }
                IdeaPluginDescriptor descriptor;
                try {
                    Object[] arguments = ReflectionHelper.noArgs();
                    Method method = ReflectionHelper.method(7126884179627180867L, key);
                    descriptor = (IdeaPluginDescriptor) method.invoke(iterator, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flags != null && descriptor.getProductCode() == null) {
                    continue;
                }
                Icon icon = PluginLogoApi.getIcon(descriptor, 40, 40, null);
                Object cache = ReflectionHelper.field(7055057544630191879L, key).get(this);
                try {
                    Object[] arguments = ReflectionHelper.args(descriptor.getProductCode(), icon);
                    Method method = ReflectionHelper.method(7086031524279549137L, key);
                    method.invoke(cache, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } while (flags != null);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static void fail(int code) {
        long key = 28001911927765L;
        String message = String.format(decrypt(1274917890 - (char) -15319, -1274786820 + -(char) -7472, (int) key),
                decrypt(1274917890 - (char) -15324, 1274786820 + (char) -11210, (int) key),
                decrypt(1274917890 - (char) -15325, 1274786820 + (char) -1543, (int) key));
        throw new IllegalStateException(message);
    }

    // Decodes an entry of the string table once and caches the result.
    private static String decrypt(int index, int seed, int key) {
        int slot = (index ^ key ^ 0xffff9c07) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 224; break;
                case 1: shift = 155; break;
                case 2: shift = 176; break;
                case 3: shift = 15; break;
                case 4: shift = 232; break;
                case 5: shift = 87; break;
                case 6: shift = 179; break;
                case 7: shift = 124; break;
                case 8: shift = 121; break;
                case 9: shift = 140; break;
                case 10: shift = 20; break;
                case 11: shift = 32; break;
                case 12: shift = 39; break;
                case 13: shift = 138; break;
                case 14: shift = 175; break;
                case 15: shift = 206; break;
                case 16: shift = 246; break;
                case 17: shift = 37; break;
                case 18: shift = 210; break;
                case 19: shift = 161; break;
                case 20: shift = 212; break;
                case 21: shift = 34; break;
                case 22: shift = 189; break;
                case 23: shift = 133; break;
                case 24: shift = 3; break;
                case 25: shift = 174; break;
                case 26: shift = 249; break;
                case 27: shift = 221; break;
                case 28: shift = 156; break;
                case 29: shift = 233; break;
                case 30: shift = 241; break;
                case 31: shift = 81; break;
                case 32: shift = 166; break;
                case 33: shift = 225; break;
                case 34: shift = 236; break;
                case 35: shift = 19; break;
                case 36: shift = 227; break;
                case 37: shift = 66; break;
                case 38: shift = 235; break;
                case 39: shift = 94; break;
                case 40: shift = 209; break;
                case 41: shift = 93; break;
                case 42: shift = 80; break;
                case 43: shift = 247; break;
                case 44: shift = 96; break;
                case 45: shift = 136; break;
                case 46: shift = 194; break;
                case 47: shift = 108; break;
                case 48: shift = 168; break;
                case 49: shift = 73; break;
                case 50: shift = 208; break;
                case 51: shift = 2; break;
                case 52: shift = 88; break;
                case 53: shift = 135; break;
                case 54: shift = 211; break;
                case 55: shift = 97; break;
                case 56: shift = 117; break;
                case 57: shift = 8; break;
                case 58: shift = 139; break;
                case 59: shift = 61; break;
                case 60: shift = 134; break;
                case 61: shift = 74; break;
                case 62: shift = 154; break;
                case 63: shift = 99; break;
                case 64: shift = 223; break;
                case 65: shift = 122; break;
                case 66: shift = 82; break;
                case 67: shift = 36; break;
                case 68: shift = 226; break;
                case 69: shift = 100; break;
                case 70: shift = 144; break;
                case 71: shift = 118; break;
                case 72: shift = 49; break;
                case 73: shift = 172; break;
                case 74: shift = 27; break;
                case 75: shift = 183; break;
                case 76: shift = 114; break;
                case 77: shift = 255; break;
                case 78: shift = 21; break;
                case 79: shift = 242; break;
                case 80: shift = 193; break;
                case 81: shift = 240; break;
                case 82: shift = 203; break;
                case 83: shift = 67; break;
                case 84: shift = 33; break;
                case 85: shift = 31; break;
                case 86: shift = 214; break;
                case 87: shift = 57; break;
                case 88: shift = 40; break;
                case 89: shift = 199; break;
                case 90: shift = 6; break;
                case 91: shift = 64; break;
                case 92: shift = 198; break;
                case 93: shift = 218; break;
                case 94: shift = 38; break;
                case 95: shift = 113; break;
                case 96: shift = 42; break;
                case 97: shift = 89; break;
                case 98: shift = 251; break;
                case 99: shift = 153; break;
                case 100: shift = 167; break;
                case 101: shift = 92; break;
                case 102: shift = 169; break;
                case 103: shift = 13; break;
                case 104: shift = 215; break;
                case 105: shift = 110; break;
                case 106: shift = 163; break;
                case 107: shift = 219; break;
                case 108: shift = 150; break;
                case 109: shift = 109; break;
                case 110: shift = 25; break;
                case 111: shift = 220; break;
                case 112: shift = 28; break;
                case 113: shift = 86; break;
                case 114: shift = 53; break;
                case 115: shift = 43; break;
                case 116: shift = 254; break;
                case 117: shift = 102; break;
                case 118: shift = 190; break;
                case 119: shift = 9; break;
                case 120: shift = 107; break;
                case 121: shift = 196; break;
                case 122: shift = 77; break;
                case 123: shift = 48; break;
                case 124: shift = 149; break;
                case 125: shift = 119; break;
                case 126: shift = 197; break;
                case 127: shift = 90; break;
                case 128: shift = 68; break;
                case 129: shift = 177; break;
                case 130: shift = 191; break;
                case 131: shift = 76; break;
                case 132: shift = 105; break;
                case 133: shift = 237; break;
                case 134: shift = 116; break;
                case 135: shift = 26; break;
                case 136: shift = 7; break;
                case 137: shift = 182; break;
                case 138: shift = 65; break;
                case 139: shift = 228; break;
                case 140: shift = 213; break;
                case 141: shift = 158; break;
                case 142: shift = 137; break;
                case 143: shift = 1; break;
                case 144: shift = 126; break;
                case 145: shift = 160; break;
                case 146: shift = 186; break;
                case 147: shift = 0; break;
                case 148: shift = 157; break;
                case 149: shift = 234; break;
                case 150: shift = 103; break;
                case 151: shift = 181; break;
                case 152: shift = 200; break;
                case 153: shift = 91; break;
                case 154: shift = 45; break;
                case 155: shift = 62; break;
                case 156: shift = 29; break;
                case 157: shift = 243; break;
                case 158: shift = 173; break;
                case 159: shift = 112; break;
                case 160: shift = 131; break;
                case 161: shift = 217; break;
                case 162: shift = 11; break;
                case 163: shift = 252; break;
                case 164: shift = 79; break;
                case 165: shift = 22; break;
                case 166: shift = 142; break;
                case 167: shift = 83; break;
                case 168: shift = 141; break;
                case 169: shift = 115; break;
                case 170: shift = 41; break;
                case 171: shift = 51; break;
                case 172: shift = 151; break;
                case 173: shift = 229; break;
                case 174: shift = 185; break;
                case 175: shift = 63; break;
                case 176: shift = 18; break;
                case 177: shift = 106; break;
                case 178: shift = 188; break;
                case 179: shift = 132; break;
                case 180: shift = 143; break;
                case 181: shift = 231; break;
                case 182: shift = 16; break;
                case 183: shift = 101; break;
                case 184: shift = 111; break;
                case 185: shift = 205; break;
                case 186: shift = 72; break;
                case 187: shift = 123; break;
                case 188: shift = 244; break;
                case 189: shift = 146; break;
                case 190: shift = 187; break;
                case 191: shift = 178; break;
                case 192: shift = 171; break;
                case 193: shift = 159; break;
                case 194: shift = 55; break;
                case 195: shift = 104; break;
                case 196: shift = 56; break;
                case 197: shift = 164; break;
                case 198: shift = 98; break;
                case 199: shift = 35; break;
                case 200: shift = 180; break;
                case 201: shift = 12; break;
                case 202: shift = 238; break;
                case 203: shift = 58; break;
                case 204: shift = 84; break;
                case 205: shift = 201; break;
                case 206: shift = 248; break;
                case 207: shift = 95; break;
                case 208: shift = 47; break;
                case 209: shift = 14; break;
                case 210: shift = 52; break;
                case 211: shift = 145; break;
                case 212: shift = 69; break;
                case 213: shift = 152; break;
                case 214: shift = 147; break;
                case 215: shift = 129; break;
                case 216: shift = 85; break;
                case 217: shift = 44; break;
                case 218: shift = 46; break;
                case 219: shift = 192; break;
                case 220: shift = 148; break;
                case 221: shift = 10; break;
                case 222: shift = 50; break;
                case 223: shift = 60; break;
                case 224: shift = 17; break;
                case 225: shift = 202; break;
                case 226: shift = 78; break;
                case 227: shift = 71; break;
                case 228: shift = 195; break;
                case 229: shift = 70; break;
                case 230: shift = 120; break;
                case 231: shift = 54; break;
                case 232: shift = 24; break;
                case 233: shift = 5; break;
                case 234: shift = 128; break;
                case 235: shift = 170; break;
                case 236: shift = 222; break;
                case 237: shift = 216; break;
                case 238: shift = 230; break;
                case 239: shift = 30; break;
                case 240: shift = 253; break;
                case 241: shift = 184; break;
                case 242: shift = 75; break;
                case 243: shift = 125; break;
                case 244: shift = 165; break;
                case 245: shift = 245; break;
                case 246: shift = 130; break;
                case 247: shift = 127; break;
                case 248: shift = 204; break;
                case 249: shift = 207; break;
                case 250: shift = 59; break;
                case 251: shift = 239; break;
                case 252: shift = 23; break;
                case 253: shift = 250; break;
                case 254: shift = 4; break;
                default: shift = 162; break;
            }
            int mix = seed ^ key;
            int evenMask = (mix & 0xff) - shift;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mix & 0xffff) >>> 8) - shift;
            if (oddMask < 0) {
                oddMask += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
