package com.intellij.ide.bootstrap;

import com.intellij.icons.AllIcons;
import com.intellij.ide.license.ActionEvent2;
import com.intellij.ide.license.ApplicationServices;
import com.intellij.ide.license.ClientContext;
import com.intellij.ide.license.AssetRecord;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.newui.PluginLogoApi;
import com.intellij.jba.options.ActionOptions;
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
import com.jetbrains.codeWithMe.model.CallDispatcher;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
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

public final class PluginListCellRenderer implements ListCellRenderer {
    private final Map<String, Icon> iconCache = new HashMap<>();
    private final Context model;
    private boolean active = true;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the encrypted string table.
    static {
        String[] strings = new String[18];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char partLength = '\u0004';
        int position = -1;
        nextPart:
        while (true) {
            int key = 89;
            String part = packed.substring(++position, position + partLength);
            int stage = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0: mask = 109; break;
                        case 1: mask = 107; break;
                        case 2: mask = 25; break;
                        case 3: mask = 79; break;
                        case 4: mask = 60; break;
                        case 5: mask = 72; break;
                        default: mask = 118; break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                switch (stage) {
                    case 0:
                        strings[count++] = value;
                        if ((position += partLength) < packedLength) {
                            partLength = packed.charAt(position);
                            break;
                        }
                        encodedStrings = strings;
                        decodedStrings = new String[18];
                        break nextPart;
                    default:
                        strings[count++] = value;
                        if ((position += partLength) < packedLength) {
                            partLength = packed.charAt(position);
                            continue nextPart;
                        }
                        packed = "";
                        packedLength = ""
                                .length();
                        partLength = '\u0011';
                        position = -1;
                        break;
                }
                key = 81;
                part = packed.substring(++position, position + partLength);
                stage = 0;
            }
        }
    }

    public PluginListCellRenderer(long key, Context model) {
        long derivedKey = key ^ 0x3510a7ce4fa1L;
        refreshPlugins(derivedKey >>> 32, (Consumer<List>) this::consumePlugin, (int) (derivedKey << 32 >>> 32));
        this.model = model;
    }

    private static void refreshPlugins(long key, Consumer consumer, int keyPart) {
        try {
            long fullKey = key << 32 | (long) keyPart << 32 >>> 32;
            if (PluginManagerCore.arePluginsInitialized()) {
                Object[] pluginArgs = CallDispatcher.args(PluginManagerCore.getPlugins());
                Method method = CallDispatcher.method(-7530341872122369398L, fullKey);
                Object plugins;
                try {
                    plugins = method.invoke(null, pluginArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                consumer.accept(plugins);
                return;
            }
            CompletableFuture enabledPlugins = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
            // Deliver the plugins on the Swing event thread.
            enabledPlugins.thenAcceptAsync(consumer, (Executor) runnable -> SwingUtilities.invokeLater(runnable));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void setActive(long key, boolean active, int keyPart) {
        this.active = active;
    }

    private void consumePlugin(List plugins) {
        for (Object item : plugins) {
            IdeaPluginDescriptor plugin = (IdeaPluginDescriptor) item;
            if (plugin.getProductCode() == null) {
                continue;
            }

            Icon icon = PluginLogoApi.getIcon(plugin, 40, 40, null);
            iconCache.put(plugin.getProductCode(), icon);
        }
    }

    public Component createRendererComponent(long key, JList list, ActionEvent2 entry, int index, boolean selected, boolean hasFocus) {
        try {
            // Lookup keys for the reflective calls below.
            long resolveKey = key ^ 0x6c18a70a82a6L;
            long optionsKey = key ^ 0x2426b0b2e91dL;
            long primaryKey = key ^ 0x3109f9245a39L;
            long checkKey = key ^ 0x7e5dc0bd15e4L;
            long checkKeyHigh = checkKey >>> 32;
            int checkKeyLow = (int) (checkKey << 32 >>> 32);
            long iconKey = key ^ 0x7adbf5fda583L;
            long iconKeyHigh = iconKey >>> 32;
            int iconKeyLow = (int) (iconKey << 32 >>> 32);
            long nameKey = key ^ 0x1d3650a89f9dL;
            long dateKey = key ^ 0x325b8717a2acL;
            long dateKeyHigh = dateKey >>> 32;
            int dateKeyLow = (int) (dateKey << 32 >>> 32);
            long colorKey = key ^ 0x3c29829b8896L;
            long currentKey = key ^ 0x70b8475f75cL;
            long currentKeyHigh = currentKey >>> 32;
            int currentKeyLow = (int) (currentKey << 32 >>> 32);
            long messageKey = key ^ 0x34534614608fL;
            long headerKey = key ^ 0x1f0feabd384cL;
            long headerKeyHigh = headerKey >>> 32;
            int headerKeyLow = (int) (headerKey << 32 >>> 32);

            JPanel panel = new JPanel(new BorderLayout());
            panel.setOpaque(false);

            Color foreground = UIUtil.getListForeground(selected, true);
            Object[] resolveArgs = CallDispatcher.args(resolveKey, entry);
            Method resolveMethod = CallDispatcher.method(-5076323834543514868L, key);
            ClientContext ctx;
            try {
                ctx = (ClientContext) resolveMethod.invoke(model, resolveArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ActionOptions opt = null;
            if (ctx != null) {
                Object[] optionsArgs = CallDispatcher.args(optionsKey);
                Method optionsMethod = CallDispatcher.method(-5076441378316715951L, key);
                try {
                    opt = (ActionOptions) optionsMethod.invoke(ctx, optionsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Object[] primaryArgs = CallDispatcher.args(entry, primaryKey);
            Method primaryMethod = CallDispatcher.method(-5035233376795176935L, key);
            boolean primary;
            try {
                primary = (Boolean) primaryMethod.invoke(null, primaryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean isSelected;
            if (primary) {
                isSelected = false;
            }
            else if (opt == null) {
                isSelected = true;
            }
            else {
                Object[] checkArgs = CallDispatcher.args(checkKeyHigh, checkKeyLow);
                Method checkMethod = CallDispatcher.method(-5079566672431895307L, key);
                try {
                    isSelected = (Boolean) checkMethod.invoke(opt, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Icon icon = getPluginIcon(entry, iconKeyHigh, iconKeyLow, isSelected);
            JLabel iconLabel = new JLabel(icon);
            iconLabel.setBorder(JBUI.Borders.empty(6, 10));
            panel.add(iconLabel, decryptString(1492494090 + 9121, 1492494090 + 10771, (int) key));

            Box box = new JBBox(1);
            box.add(Box.createVerticalGlue());
            box.setBorder(JBUI.Borders.emptyRight(10));

            JLabel nameLabel = new JLabel(getDisplayName(nameKey, entry));
            nameLabel.setFont(nameLabel.getFont().deriveFont(13f).deriveFont(Font.BOLD));
            nameLabel.setForeground(foreground);
            box.add(nameLabel);
            box.add(Box.createVerticalStrut(JBUI.scale(3)));

            JLabel dateLabel = new JLabel(getUpdateDateText(dateKeyHigh, entry, dateKeyLow));
            Color dateForeground = foreground;
            if (opt != null) {
                Object[] checkArgs = CallDispatcher.args(checkKeyHigh, checkKeyLow);
                Method checkMethod = CallDispatcher.method(-5079566672431895307L, key);
                boolean checked;
                try {
                    checked = (Boolean) checkMethod.invoke(opt, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (checked) {
                    dateForeground = selected ? getPinkColor() : getNamedColor(colorKey);
                }
            }
            dateLabel.setForeground(dateForeground);

            if (!SystemInfo.isWindows) {
                Font font = dateLabel.getFont();
                dateLabel.setFont(font.deriveFont(font.getSize() - 1f));
            }

            box.add(dateLabel);
            box.add(Box.createVerticalGlue());
            panel.add(box, decryptString(1492494090 + 9120, -1492494090 - -4431, (int) key));

            SelectablePanel wrapper = SelectablePanel.wrap(panel);

            if (!active) {
                wrapper.setOpaque(false);
            }
            if (selected) {
                wrapper.setSelectionColor(UIUtil.getListBackground(selected, true));
            }
            wrapper.setBackground(UIUtil.getListBackground());
            wrapper.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());

            JBInsets insets = JBUI.insets(0, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
            wrapper.setSelectionInsets(insets);
            wrapper.setBorder(JBUI.Borders.empty(insets));

            JPanel result = wrapper;

            // A group header goes above the first entry of each group.
            if (isCurrentPlugin(currentKeyHigh, entry, currentKeyLow)
                    && (index == 0 || !isCurrentPlugin(currentKeyHigh,
                    (ActionEvent2) list.getModel().getElementAt(index - 1), currentKeyLow))) {
                Object[] messageArgs = CallDispatcher.args(messageKey,
                        decryptString(1492494090 + 9119, 1492494090 - 2057, (int) key), new Object[0]);
                Method messageMethod = CallDispatcher.method(-5087762990758583989L, key);
                String caption;
                try {
                    caption = (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                result = createGroupHeaderPanel(list, wrapper, headerKeyHigh, headerKeyLow, caption, false);
            }
            else if (!isCurrentPlugin(currentKeyHigh, entry, currentKeyLow) && index == 0) {
                Object[] messageArgs = CallDispatcher.args(messageKey,
                        decryptString(1492494090 + 9118, 1492494090 + 3898, (int) key), new Object[0]);
                Method messageMethod = CallDispatcher.method(-5087762990758583989L, key);
                String caption;
                try {
                    caption = (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                result = createGroupHeaderPanel(list, wrapper, headerKeyHigh, headerKeyLow, caption, true);
            }

            result.getAccessibleContext().setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(
                    nameLabel.getText(),
                    decryptString(1492494090 + 9125, 1492494090 + 751, (int) key),
                    dateLabel.getText()));

            if (!active) {
                result.setOpaque(false);
            }

            if (ApplicationServices.current() != null) {
                NotificationBridge.setLoaderState(new ApplicationServices[2]);
            }

            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nls
    private String getDisplayName(long key, ActionEvent2 entry) {
        try {
            long messageKey = key ^ 0x296516bcff12L;
            if (entry == (ActionEvent2) CallDispatcher.field(2720789426869874035L, key).get(null)) {
                Object[] messageArgs = CallDispatcher.args(messageKey,
                        decryptString(140375970 - (char) -23953, -140375970 - -(char) -12040, (int) key), new Object[0]);
                Method messageMethod = CallDispatcher.method(2808486615123246806L, key);
                try {
                    return (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] nameArgs = CallDispatcher.args(entry);
            Method nameMethod = CallDispatcher.method(2805956362800548714L, key);
            try {
                return (String) nameMethod.invoke(model, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private JPanel createGroupHeaderPanel(JList list, SelectablePanel wrapper, @Nls long key, int keyPart, @Nls String caption, boolean hideLine) {
        long fullKey = key << 32 | (long) keyPart << 32 >>> 32;
        Box box = new JBBox(0);
        box.setOpaque(active);
        box.setBackground(list.getBackground());
        GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
        separator.setCaption(caption);
        separator.setHideLine(hideLine);
        separator.setCaptionCentered(false);
        box.add(separator);

        JPanel headerPanel = new GroupHeaderPanel(this, new BorderLayout());
        headerPanel.add(wrapper, decryptString(-1303884360 - -(char) -23255, 1303884360 - 31249, (int) fullKey));
        headerPanel.add(box, decryptString(-1303884360 - -(char) -23256, 1303884360 - (char) -32732, (int) fullKey));
        return headerPanel;
    }

    private boolean isCurrentPlugin(long key, ActionEvent2 entry, int keyPart) {
        try {
            long fullKey = key << 32 | (long) keyPart << 32 >>> 32;
            long primaryKey = fullKey ^ 0x51b8b638a321L;
            long primaryKeyHigh = primaryKey >>> 32;
            int primaryKeyLow = (int) (primaryKey << 32 >>> 32);
            Object[] primaryArgs = CallDispatcher.args(primaryKeyHigh, primaryKeyLow);
            Method primaryMethod = CallDispatcher.method(5633428830868319970L, fullKey);
            ActionEvent2 primary;
            try {
                primary = (ActionEvent2) primaryMethod.invoke(model, primaryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean equal = entry.equals(primary);
            return !equal;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NlsContexts.Label
    private String getUpdateDateText(long key, ActionEvent2 entry, int keyPart) {
        try {
            long fullKey = key << 32 | (long) keyPart << 32 >>> 32;
            long primaryKey = fullKey ^ 0x3527e33f895L;
            long resolveKey = fullKey ^ 0x5e43201d200aL;
            long optionsKey = fullKey ^ 0x167d37a54bb1L;
            long currentKey = fullKey ^ 0x3550036255f0L;
            long currentKeyHigh = currentKey >>> 32;
            int currentKeyLow = (int) (currentKey << 32 >>> 32);
            long messageKey = fullKey ^ 0x608c103c223L;
            long checkKey = fullKey ^ 0x4c0647aab748L;
            long checkKeyHigh = checkKey >>> 32;
            int checkKeyLow = (int) (checkKey << 32 >>> 32);
            long dateKey = fullKey ^ 0x139d2dd236beL;

            if (entry == (ActionEvent2) CallDispatcher.field(1797781760034508866L, fullKey).get(null)) {
                return " ";
            }
            Object[] primaryArgs = CallDispatcher.args(entry, primaryKey);
            Method primaryMethod = CallDispatcher.method(1779893479270871733L, fullKey);
            boolean primary;
            try {
                primary = (Boolean) primaryMethod.invoke(null, primaryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (primary) {
                return " ";
            }

            Object[] resolveArgs = CallDispatcher.args(resolveKey, entry);
            Method resolveMethod = CallDispatcher.method(1954971281069242784L, fullKey);
            ClientContext ctx;
            try {
                ctx = (ClientContext) resolveMethod.invoke(model, resolveArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ActionOptions options = null;
            if (ctx != null) {
                Object[] optionsArgs = CallDispatcher.args(optionsKey);
                Method optionsMethod = CallDispatcher.method(1954818621742111485L, fullKey);
                try {
                    options = (ActionOptions) optionsMethod.invoke(ctx, optionsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            if (options == null) {
                if (isCurrentPlugin(currentKeyHigh, entry, currentKeyLow)) {
                    Object[] messageArgs = CallDispatcher.args(messageKey,
                            decryptString(-538828770 - -18417, 538828770 - 19406, (int) fullKey), new Object[0]);
                    Method messageMethod = CallDispatcher.method(2002009324458804199L, fullKey);
                    try {
                        return (String) messageMethod.invoke(null, messageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] messageArgs = CallDispatcher.args(messageKey,
                        decryptString(-538828770 - -18416, 538828770 + 3129, (int) fullKey), new Object[0]);
                Method messageMethod = CallDispatcher.method(2002009324458804199L, fullKey);
                try {
                    return (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Object[] checkArgs = CallDispatcher.args(checkKeyHigh, checkKeyLow);
            Method checkMethod = CallDispatcher.method(1958488996617064025L, fullKey);
            boolean checked;
            try {
                checked = (Boolean) checkMethod.invoke(options, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (checked) {
                Object[] messageArgs = CallDispatcher.args(messageKey,
                        decryptString(-538828770 - -18415, 538828770 - 18810, (int) fullKey), new Object[0]);
                Method messageMethod = CallDispatcher.method(2002009324458804199L, fullKey);
                try {
                    return (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Object[] dateArgs = CallDispatcher.args(dateKey);
            Method dateMethod = CallDispatcher.method(1999895371179692554L, fullKey);
            Date d;
            try {
                d = (Date) dateMethod.invoke(options, dateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (d == null || options instanceof AssetRecord) {
                Object[] messageArgs = CallDispatcher.args(messageKey,
                        decryptString(-538828770 - -18414, -538828770 - -7341, (int) fullKey), new Object[0]);
                Method messageMethod = CallDispatcher.method(2002009324458804199L, fullKey);
                try {
                    return (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Object[] messageArgs = CallDispatcher.args(messageKey,
                    decryptString(-538828770 - -18413, 538828770 - 20107, (int) fullKey), new Object[]{});
            Method messageMethod = CallDispatcher.method(2002009324458804199L, fullKey);
            try {
                return (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private Icon getPluginIcon(ActionEvent2 entry, long key, int keyPart, boolean selected) {
        try {
            long fullKey = key << 32 | (long) keyPart << 32 >>> 32;
            long currentKey = fullKey ^ 0x7dd0718852dfL;
            long currentKeyHigh = currentKey >>> 32;
            int currentKeyLow = (int) (currentKey << 32 >>> 32);
            long codeKey = fullKey ^ 0x73613c953ff7L;
            long codeKeyHigh = codeKey >>> 32;
            int codeKeyLow = (int) (codeKey << 32 >>> 32);

            Icon icon;
            if (isCurrentPlugin(currentKeyHigh, entry, currentKeyLow)) {
                Object[] codeArgs = CallDispatcher.args(codeKeyHigh, codeKeyLow);
                Method codeMethod = CallDispatcher.method(2020800631359858718L, fullKey);
                Object code;
                try {
                    code = codeMethod.invoke(entry, codeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                icon = iconCache.get(code);
            }
            else {
                icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
            }

            if (keyPart < 0
                    && entry == (ActionEvent2) CallDispatcher.field(2295789608075695981L, fullKey).get(null)) {
                icon = AllIcons.Plugins.PluginLogo;
            }

            if (icon == null) {
                icon = AllIcons.Plugins.PluginLogo;
            }

            if (selected) {
                LayeredIcon layered = new LayeredIcon(2);
                layered.setIcon(icon, 0, 0);
                layered.setIcon(AllIcons.Plugins.Disabled, 1, 6);
                icon = layered;
            }
            return icon;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private static JBColor getNamedColor(long key) {
        return JBColor.namedColor(decryptString(-630315630 - -7326, -630315630 - 1608, (int) key),
                new JBColor(new Color(13050413), DarculaColors.RED));
    }

    private static JBColor getPinkColor() {
        return JBColor.PINK;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean hasFocus) {
        long key = 126136029750008L;
        return createRendererComponent(key ^ 0x4d8c0dca9affL, list, (ActionEvent2) value, index, selected, hasFocus);
    }

    // Decrypts an entry of the string table and caches the result.
    private static String decryptString(int id, int seed, int key) {
        int index = (id ^ key ^ 0x72ac) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 52; break;
                case 1: shift = 159; break;
                case 2: shift = 110; break;
                case 3: shift = 71; break;
                case 4: shift = 199; break;
                case 5: shift = 107; break;
                case 6: shift = 32; break;
                case 7: shift = 83; break;
                case 8: shift = 117; break;
                case 9: shift = 15; break;
                case 10: shift = 245; break;
                case 11: shift = 225; break;
                case 12: shift = 204; break;
                case 13: shift = 25; break;
                case 14: shift = 80; break;
                case 15: shift = 70; break;
                case 16: shift = 127; break;
                case 17: shift = 88; break;
                case 18: shift = 53; break;
                case 19: shift = 105; break;
                case 20: shift = 195; break;
                case 21: shift = 230; break;
                case 22: shift = 90; break;
                case 23: shift = 48; break;
                case 24: shift = 194; break;
                case 25: shift = 160; break;
                case 26: shift = 75; break;
                case 27: shift = 185; break;
                case 28: shift = 249; break;
                case 29: shift = 65; break;
                case 30: shift = 64; break;
                case 31: shift = 9; break;
                case 32: shift = 124; break;
                case 33: shift = 214; break;
                case 34: shift = 62; break;
                case 35: shift = 133; break;
                case 36: shift = 8; break;
                case 37: shift = 227; break;
                case 38: shift = 149; break;
                case 39: shift = 207; break;
                case 40: shift = 1; break;
                case 41: shift = 58; break;
                case 42: shift = 121; break;
                case 43: shift = 54; break;
                case 44: shift = 100; break;
                case 45: shift = 112; break;
                case 46: shift = 20; break;
                case 47: shift = 143; break;
                case 48: shift = 176; break;
                case 49: shift = 5; break;
                case 50: shift = 158; break;
                case 51: shift = 72; break;
                case 52: shift = 138; break;
                case 53: shift = 156; break;
                case 54: shift = 251; break;
                case 55: shift = 240; break;
                case 56: shift = 166; break;
                case 57: shift = 2; break;
                case 58: shift = 39; break;
                case 59: shift = 4; break;
                case 60: shift = 85; break;
                case 61: shift = 153; break;
                case 62: shift = 177; break;
                case 63: shift = 21; break;
                case 64: shift = 173; break;
                case 65: shift = 123; break;
                case 66: shift = 216; break;
                case 67: shift = 235; break;
                case 68: shift = 114; break;
                case 69: shift = 228; break;
                case 70: shift = 116; break;
                case 71: shift = 152; break;
                case 72: shift = 182; break;
                case 73: shift = 28; break;
                case 74: shift = 95; break;
                case 75: shift = 94; break;
                case 76: shift = 36; break;
                case 77: shift = 96; break;
                case 78: shift = 217; break;
                case 79: shift = 142; break;
                case 80: shift = 178; break;
                case 81: shift = 161; break;
                case 82: shift = 128; break;
                case 83: shift = 192; break;
                case 84: shift = 206; break;
                case 85: shift = 239; break;
                case 86: shift = 146; break;
                case 87: shift = 122; break;
                case 88: shift = 92; break;
                case 89: shift = 187; break;
                case 90: shift = 200; break;
                case 91: shift = 197; break;
                case 92: shift = 109; break;
                case 93: shift = 202; break;
                case 94: shift = 183; break;
                case 95: shift = 170; break;
                case 96: shift = 246; break;
                case 97: shift = 18; break;
                case 98: shift = 120; break;
                case 99: shift = 242; break;
                case 100: shift = 16; break;
                case 101: shift = 68; break;
                case 102: shift = 131; break;
                case 103: shift = 208; break;
                case 104: shift = 174; break;
                case 105: shift = 86; break;
                case 106: shift = 212; break;
                case 107: shift = 189; break;
                case 108: shift = 162; break;
                case 109: shift = 132; break;
                case 110: shift = 223; break;
                case 111: shift = 167; break;
                case 112: shift = 31; break;
                case 113: shift = 103; break;
                case 114: shift = 221; break;
                case 115: shift = 196; break;
                case 116: shift = 218; break;
                case 117: shift = 40; break;
                case 118: shift = 14; break;
                case 119: shift = 10; break;
                case 120: shift = 118; break;
                case 121: shift = 33; break;
                case 122: shift = 98; break;
                case 123: shift = 134; break;
                case 124: shift = 130; break;
                case 125: shift = 93; break;
                case 126: shift = 188; break;
                case 127: shift = 163; break;
                case 128: shift = 140; break;
                case 129: shift = 229; break;
                case 130: shift = 180; break;
                case 131: shift = 67; break;
                case 132: shift = 232; break;
                case 133: shift = 77; break;
                case 134: shift = 172; break;
                case 135: shift = 60; break;
                case 136: shift = 24; break;
                case 137: shift = 165; break;
                case 138: shift = 210; break;
                case 139: shift = 248; break;
                case 140: shift = 99; break;
                case 141: shift = 222; break;
                case 142: shift = 17; break;
                case 143: shift = 253; break;
                case 144: shift = 147; break;
                case 145: shift = 144; break;
                case 146: shift = 237; break;
                case 147: shift = 238; break;
                case 148: shift = 6; break;
                case 149: shift = 151; break;
                case 150: shift = 35; break;
                case 151: shift = 29; break;
                case 152: shift = 234; break;
                case 153: shift = 119; break;
                case 154: shift = 106; break;
                case 155: shift = 175; break;
                case 156: shift = 74; break;
                case 157: shift = 191; break;
                case 158: shift = 69; break;
                case 159: shift = 55; break;
                case 160: shift = 209; break;
                case 161: shift = 226; break;
                case 162: shift = 87; break;
                case 163: shift = 129; break;
                case 164: shift = 169; break;
                case 165: shift = 26; break;
                case 166: shift = 145; break;
                case 167: shift = 30; break;
                case 168: shift = 0; break;
                case 169: shift = 154; break;
                case 170: shift = 84; break;
                case 171: shift = 213; break;
                case 172: shift = 243; break;
                case 173: shift = 244; break;
                case 174: shift = 76; break;
                case 175: shift = 186; break;
                case 176: shift = 211; break;
                case 177: shift = 135; break;
                case 178: shift = 224; break;
                case 179: shift = 13; break;
                case 180: shift = 115; break;
                case 181: shift = 215; break;
                case 182: shift = 219; break;
                case 183: shift = 201; break;
                case 184: shift = 81; break;
                case 185: shift = 38; break;
                case 186: shift = 45; break;
                case 187: shift = 139; break;
                case 188: shift = 125; break;
                case 189: shift = 157; break;
                case 190: shift = 89; break;
                case 191: shift = 97; break;
                case 192: shift = 73; break;
                case 193: shift = 168; break;
                case 194: shift = 220; break;
                case 195: shift = 193; break;
                case 196: shift = 236; break;
                case 197: shift = 190; break;
                case 198: shift = 250; break;
                case 199: shift = 7; break;
                case 200: shift = 59; break;
                case 201: shift = 203; break;
                case 202: shift = 91; break;
                case 203: shift = 41; break;
                case 204: shift = 12; break;
                case 205: shift = 23; break;
                case 206: shift = 126; break;
                case 207: shift = 198; break;
                case 208: shift = 231; break;
                case 209: shift = 137; break;
                case 210: shift = 101; break;
                case 211: shift = 179; break;
                case 212: shift = 171; break;
                case 213: shift = 102; break;
                case 214: shift = 43; break;
                case 215: shift = 255; break;
                case 216: shift = 184; break;
                case 217: shift = 11; break;
                case 218: shift = 46; break;
                case 219: shift = 205; break;
                case 220: shift = 254; break;
                case 221: shift = 104; break;
                case 222: shift = 113; break;
                case 223: shift = 44; break;
                case 224: shift = 22; break;
                case 225: shift = 79; break;
                case 226: shift = 164; break;
                case 227: shift = 108; break;
                case 228: shift = 241; break;
                case 229: shift = 57; break;
                case 230: shift = 181; break;
                case 231: shift = 233; break;
                case 232: shift = 42; break;
                case 233: shift = 252; break;
                case 234: shift = 136; break;
                case 235: shift = 37; break;
                case 236: shift = 66; break;
                case 237: shift = 141; break;
                case 238: shift = 56; break;
                case 239: shift = 150; break;
                case 240: shift = 51; break;
                case 241: shift = 155; break;
                case 242: shift = 19; break;
                case 243: shift = 61; break;
                case 244: shift = 34; break;
                case 245: shift = 47; break;
                case 246: shift = 111; break;
                case 247: shift = 78; break;
                case 248: shift = 49; break;
                case 249: shift = 27; break;
                case 250: shift = 63; break;
                case 251: shift = 82; break;
                case 252: shift = 148; break;
                case 253: shift = 247; break;
                case 254: shift = 50; break;
                default: shift = 3; break;
            }
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                char ch = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
