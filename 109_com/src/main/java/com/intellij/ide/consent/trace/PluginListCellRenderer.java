package com.intellij.ide.consent.trace;

import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.Binding;
import com.intellij.ide.consent.ErrorSource;
import com.intellij.ide.consent.SessionState;
import com.intellij.ide.licensing.BuildInfo;
import com.intellij.ide.consent.licensing.ReflectionHelper;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.newui.PluginLogoApi;
import com.intellij.licensing.model.Node2;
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

public final class PluginListCellRenderer implements ListCellRenderer {
    private final Map<String, Icon> iconsByProductCode = new HashMap<>();
    private final Context owner;
    private boolean initialized;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    public PluginListCellRenderer(Context owner, long key) {
        long loaderKey = key ^ 0x6ed763b9af9L;
        this.initialized = true;
        runOnPluginsReady((Consumer<List>) plugins -> {
            boolean primary = Flags.isPrimary();
            Iterator iterator = plugins.iterator();
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) iterator.next();
                if (primary && descriptor.getProductCode() == null) {
                    continue;
                }
                Icon icon = PluginLogoApi.getIcon(descriptor, 40, 40, null);
                this.iconsByProductCode.put(descriptor.getProductCode(), icon);
            } while (primary);
        }, loaderKey);
        this.owner = owner;
    }

    public void setInitialized(boolean initialized, long key) {
        this.initialized = initialized;
    }

    private static void runOnPluginsReady(Consumer consumer, long key) {
        try {
            boolean primary = Flags.isPrimary();
            if (key > 0L && primary) {
                if (PluginManagerCore.arePluginsInitialized()) {
                    Object plugins = invoke(null, ReflectionHelper.args(PluginManagerCore.getPlugins()),
                            ReflectionHelper.method(-1178161605072955130L, key));
                    consumer.accept(plugins);
                    return;
                }
            } else if (primary) {
                return;
            }
            CompletableFuture enabledPlugins = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
            enabledPlugins.thenAcceptAsync(consumer, (Executor) runnable -> SwingUtilities.invokeLater(runnable));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean hasFocus) {
        long key = 111777057145365L;
        return this.createCellComponent(key ^ 0x5808b4393570L, list, (ErrorSource) value, index, selected, hasFocus);
    }

    public Component createCellComponent(long key, JList list, ErrorSource source, int index, boolean selected, boolean hasFocus) {
        try {
            long bindingKey = key ^ 0x4bda619c628dL;
            long nodeKey = key ^ 0x79d6015bc0b8L;
            long exclusionKey = key ^ 0x5a7f03ef78afL;
            long stateKey = key ^ 0x45917f750ce8L;
            long iconKey = key ^ 0x2e5fcacccd55L;
            int iconKeyHigh = (int) (iconKey >>> 32);
            int iconKeyLow = (int) (iconKey << 32 >>> 32);
            long nameKey = key ^ 0x29886391ca87L;
            long subtitleKey = key ^ 0x5d7b2d9baf3bL;
            long colorKey = key ^ 0x2d0062800013L;
            int colorKeyHigh = (int) (colorKey >>> 32);
            int colorKeyLow = (int) (colorKey << 32 >>> 32);
            long selectionKey = key ^ 0x66f0156b324eL;
            long captionKey = key ^ 0x33d4f62dfaf8L;
            long sectionKey = key ^ 0x761529723a10L;
            JPanel panel = new JPanel(new BorderLayout());
            boolean primary = Flags.isPrimary();
            panel.setOpaque(false);
            Color listForeground = UIUtil.getListForeground(selected, true);
            Binding binding = (Binding) invoke(this.owner, ReflectionHelper.args(source, bindingKey),
                    ReflectionHelper.method(3819122912944686609L, key));
            Node2 node;
            if (key <= 0L) {
                node = (Node2) (Object) binding;
            } else if (primary && binding == null) {
                node = null;
            } else {
                node = (Node2) invoke(binding, ReflectionHelper.args(nodeKey),
                        ReflectionHelper.method(3948118969866958671L, key));
            }

            boolean disabled;
            boolean excluded = (Boolean) invoke(null, ReflectionHelper.args(exclusionKey, source),
                    ReflectionHelper.method(3830394284577211264L, key));
            if (excluded) {
                disabled = false;
            } else if (key < 0L) {
                disabled = (Boolean) (Object) node;
            } else if (primary && node == null) {
                disabled = true;
            } else {
                disabled = (Boolean) invoke(node, ReflectionHelper.args(stateKey),
                        ReflectionHelper.method(3951201635107815448L, key));
            }

            JLabel iconLabel = new JLabel(this.getPluginIcon(iconKeyHigh, source, disabled, iconKeyLow));
            iconLabel.setBorder(JBUI.Borders.empty(6, 10));
            panel.add(iconLabel, decode(1410313200 + 2854, -1410313200 - -9223, (int) key));
            Box textBox = new JBBox(1);
            textBox.add(Box.createVerticalGlue());
            textBox.setBorder(JBUI.Borders.emptyRight(10));
            JLabel nameLabel = new JLabel(this.getPluginName(source, nameKey));
            nameLabel.setFont(nameLabel.getFont().deriveFont(13.0F).deriveFont(1));
            nameLabel.setForeground(listForeground);
            textBox.add(nameLabel);
            textBox.add(Box.createVerticalStrut(JBUI.scale(3)));
            JLabel subtitleLabel = new JLabel(this.getSubtitleText(source, subtitleKey));

            Color subtitleColor;
            if (key > 0L && primary && node == null) {
                subtitleColor = listForeground;
            } else {
                Object state = node;
                if (key > 0L) {
                    state = invoke(node, ReflectionHelper.args(stateKey),
                            ReflectionHelper.method(3951201635107815448L, key));
                }
                int colorState = ((Boolean) state) ? 1 : 0;
                if (primary && colorState == 0) {
                    subtitleColor = listForeground;
                } else {
                    if (primary) {
                        colorState = selected ? 1 : 0;
                    }
                    if (key >= 0L && colorState != 0) {
                        subtitleColor = getPlaceholderColor();
                    } else {
                        if (key >= 0L) {
                            colorState = colorKeyHigh;
                        }
                        subtitleColor = getNamedColor(colorState, colorKeyLow);
                    }
                }
            }

            subtitleLabel.setForeground(subtitleColor);
            if (key <= 0L || primary) {
                boolean keepFontSize = key > 0L ? SystemInfo.isWindows : primary;
                if (!keepFontSize) {
                    Font font = subtitleLabel.getFont();
                    subtitleLabel.setFont(font.deriveFont(font.getSize() - 1.0F));
                }
                textBox.add(subtitleLabel);
                textBox.add(Box.createVerticalGlue());
                panel.add(textBox, decode(1410313200 + 2855, -1410313200 - 9458, (int) key));
            }

            SelectablePanel selectablePanel = SelectablePanel.wrap(panel);
            int verticalInset = this.initialized ? 1 : 0;
            int horizontalInset = primary ? 1 : 0;
            if (key >= 0L && primary) {
                if (verticalInset == 0) {
                    selectablePanel.setOpaque(false);
                }
                verticalInset = selected ? 1 : 0;
            }
            if (key > 0L) {
                if (horizontalInset != 0) {
                    if (verticalInset != 0) {
                        selectablePanel.setSelectionColor(UIUtil.getListBackground(selected, true));
                    }
                    selectablePanel.setBackground(UIUtil.getListBackground());
                    selectablePanel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
                    verticalInset = 0;
                }
                horizontalInset = JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get();
            }
            JBInsets insets = JBUI.insets(verticalInset, horizontalInset);
            selectablePanel.setSelectionInsets(insets);
            selectablePanel.setBorder(JBUI.Borders.empty(insets));

            // A header goes above the first item of each group: 1 with a line, 2 without one
            Component cell = selectablePanel;
            int groupState = this.isSelectedItem(source, selectionKey) ? 1 : 0;
            int headerKind = 0;
            if (primary && groupState != 0) {
                groupState = index;
                if (key > 0L && groupState != 0) {
                    groupState = this.isSelectedItem((ErrorSource) list.getModel().getElementAt(index - 1), selectionKey) ? 1 : 0;
                }
                if (key >= 0L) {
                    if (groupState == 0) {
                        headerKind = 1;
                    } else {
                        groupState = this.isSelectedItem(source, selectionKey) ? 1 : 0;
                    }
                }
            } else if (primary) {
                groupState = this.isSelectedItem(source, selectionKey) ? 1 : 0;
            }

            boolean decorate;
            if (headerKind != 0) {
                decorate = true;
            } else if (!primary) {
                decorate = false;
            } else if (groupState != 0) {
                decorate = true;
            } else {
                groupState = index;
                if (key < 0L) {
                    decorate = false;
                } else {
                    decorate = true;
                    if (groupState == 0) {
                        headerKind = 2;
                    }
                }
            }

            if (headerKind == 1) {
                Object caption = invoke(null, ReflectionHelper.args(captionKey,
                                decode(1410313200 + 2852, 1410313200 + 21276, (int) key), new Object[0]),
                        ReflectionHelper.method(3954166289075464704L, key));
                cell = this.createSectionPanel(list, sectionKey, selectablePanel, (String) caption, false);
            } else if (headerKind == 2) {
                Object caption = invoke(null, ReflectionHelper.args(captionKey,
                                decode(1410313200 + 2853, 1410313200 + 6721, (int) key), new Object[0]),
                        ReflectionHelper.method(3954166289075464704L, key));
                cell = this.createSectionPanel(list, sectionKey, selectablePanel, (String) caption, true);
            }

            boolean applyOpacity = !decorate;
            if (decorate && key > 0L && primary) {
                ((JPanel) cell).getAccessibleContext().setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(
                        nameLabel.getText(), decode(1410313200 + 2850, 1410313200 - 9558, (int) key), subtitleLabel.getText()));
                groupState = this.initialized ? 1 : 0;
                applyOpacity = true;
            }
            if (applyOpacity && groupState == 0) {
                ((JPanel) cell).setOpaque(false);
            }

            if (SessionState.current() == null) {
                return cell;
            }
            Flags.set(!primary);
            return cell;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private boolean isSelectedItem(ErrorSource source, long key) {
        try {
            long ownerKey = key ^ 0xb439dd32e31L;
            int ownerKeyHigh = (int) (ownerKey >>> 32);
            int ownerKeyLow = (int) (ownerKey << 32 >>> 32);
            boolean secondary = Flags.isSecondary();
            ErrorSource selected = (ErrorSource) invoke(this.owner, ReflectionHelper.args(ownerKeyHigh, ownerKeyLow),
                    ReflectionHelper.method(526776511329051187L, key));
            boolean equals = source.equals(selected);
            if (!secondary) {
                equals = !equals;
            }
            return equals;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private JPanel createSectionPanel(JList list, long key, @Nls SelectablePanel content, @Nls String caption, boolean hideLine) {
        Box separatorBox = new JBBox(0);
        separatorBox.setOpaque(this.initialized);
        separatorBox.setBackground(list.getBackground());
        GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
        separator.setCaption(caption);
        separator.setHideLine(hideLine);
        separator.setCaptionCentered(false);
        separatorBox.add(separator);
        JPanel sectionPanel = new SectionPanel(this, new BorderLayout());
        sectionPanel.add(content, decode(2105377410 + 2686, 2105377410 + 24375, (int) key));
        sectionPanel.add(separatorBox, decode(2105377410 + 2687, -2105377410 - 10567, (int) key));
        return sectionPanel;
    }

    private static JBColor getPlaceholderColor() {
        return JBColor.PINK;
    }

    @NotNull
    private static JBColor getNamedColor(int keyHigh, int keyLow) {
        long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
        JBColor color = JBColor.namedColor(decode(915392880 - 4712, -915392880 - -12713, (int) key),
                new JBColor(new Color(13050413), DarculaColors.RED));
        return color;
    }

    private Icon getPluginIcon(int keyHigh, ErrorSource source, boolean disabled, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long selectionKey = key ^ 0x48afdfa7ff1bL;
            long productKey = key ^ 0x36e400970245L;
            boolean secondary = Flags.isSecondary();
            Icon icon;
            if (secondary) {
                icon = (Icon) (Object) this;
            } else if (this.isSelectedItem(source, selectionKey)) {
                Object icons = ReflectionHelper.field(-531834686505026743L, key).get(this);
                Object productCode = invoke(source, ReflectionHelper.args(productKey),
                        ReflectionHelper.method(-306939487776792957L, key));
                icon = (Icon) invoke(icons, ReflectionHelper.args(productCode),
                        ReflectionHelper.method(-295011314358715673L, key));
            } else {
                icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
            }

            if (keyHigh > 0 && source == (ErrorSource) ReflectionHelper.field(-551346329729515699L, key).get(null)) {
                icon = AllIcons.Plugins.PluginLogo;
            }
            if (!secondary && icon == null) {
                icon = AllIcons.Plugins.PluginLogo;
            }

            if (disabled) {
                LayeredIcon layeredIcon = new LayeredIcon(2);
                layeredIcon.setIcon(icon, 0, 0);
                layeredIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
                icon = layeredIcon;
            }

            return icon;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NlsContexts.Label
    private String getSubtitleText(ErrorSource source, long key) {
        try {
            long exclusionKey = key ^ 0x7042e74d794L;
            long bindingKey = key ^ 0x16a14c07cdb6L;
            long nodeKey = key ^ 0x24ad2cc06f83L;
            long selectionKey = key ^ 0x3b8b38f09d75L;
            long messageKey = key ^ 0x6eafdbb655c3L;
            long stateKey = key ^ 0x18ea52eea3d3L;
            long dateKey = key ^ 0x25ed1519c776L;
            boolean secondary = Flags.isSecondary();
            if (!secondary && source == (ErrorSource) ReflectionHelper.field(-7334311778759287517L, key).get(null)) {
                return " ";
            }
            boolean excluded = (Boolean) invoke(null, ReflectionHelper.args(exclusionKey, source),
                    ReflectionHelper.method(-7344502147931509573L, key));
            if (excluded) {
                return " ";
            }

            Binding binding = (Binding) invoke(this.owner, ReflectionHelper.args(source, bindingKey),
                    ReflectionHelper.method(-7333235179122317014L, key));
            Node2 node;
            if (key < 0L) {
                node = (Node2) (Object) binding;
            } else if (!secondary && binding == null) {
                node = null;
            } else {
                node = (Node2) invoke(binding, ReflectionHelper.args(nodeKey),
                        ReflectionHelper.method(-7353863397445920652L, key));
            }

            if (key >= 0L && !secondary && node == null) {
                if (this.isSelectedItem(source, selectionKey)) {
                    return (String) invoke(null, ReflectionHelper.args(messageKey,
                                    decode(2039711340 + (char) -28231, -2039711340 + -(char) -31798, (int) key), new Object[0]),
                            ReflectionHelper.method(-7360192198015367877L, key));
                }
                return (String) invoke(null, ReflectionHelper.args(messageKey,
                                decode(2039711340 + (char) -28232, -2039711340 + -(char) -16551, (int) key), new Object[0]),
                        ReflectionHelper.method(-7360192198015367877L, key));
            }

            Object dateValue = node;
            if (key != 0L) {
                if (!secondary && (Boolean) invoke(node, ReflectionHelper.args(stateKey),
                        ReflectionHelper.method(-7354904270143951069L, key))) {
                    return (String) invoke(null, ReflectionHelper.args(messageKey,
                                    decode(2039711340 + (char) -28229, -2039711340 + -(char) -18872, (int) key), new Object[0]),
                            ReflectionHelper.method(-7360192198015367877L, key));
                }
                dateValue = invoke(node, ReflectionHelper.args(dateKey),
                        ReflectionHelper.method(-7348016923968686489L, key));
            }
            Date date = (Date) dateValue;

            if (key < 0L) {
                return (String) (Object) date;
            }
            if (date == null || key > 0L && ((Object) node) instanceof BuildInfo) {
                return (String) invoke(null, ReflectionHelper.args(messageKey,
                                decode(2039711340 + (char) -28230, -2039711340 + -(char) -9559, (int) key), new Object[0]),
                        ReflectionHelper.method(-7360192198015367877L, key));
            }
            if (key == 0L) {
                return (String) (Object) node;
            }
            return (String) invoke(null, ReflectionHelper.args(messageKey,
                            decode(2039711340 + (char) -28235, -2039711340 + -(char) -2391, (int) key),
                            new Object[]{NlsMessages.formatDateLong(date)}),
                    ReflectionHelper.method(-7360192198015367877L, key));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nls
    private String getPluginName(ErrorSource source, long key) {
        try {
            long messageKey = key ^ 0x1a5c95bc307fL;
            if (source == (ErrorSource) ReflectionHelper.field(-32863610046990177L, key).get(null)) {
                return (String) invoke(null, ReflectionHelper.args(messageKey,
                                decode(933087330 + (char) -19150, 933087330 + 18959, (int) key), new Object[0]),
                        ReflectionHelper.method(-259189240460795769L, key));
            }
            return (String) invoke(this.owner, ReflectionHelper.args(source),
                    ReflectionHelper.method(-28704455772324506L, key));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Unpacks the encoded string table; each chunk is prefixed with its length
    static {
        String[] strings = new String[18];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0004';
        int position = -1;
        outer:
        while (true) {
            int seed = 54;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int chunkKey = seed;
                boolean checkDone = charCount > 1;
                while (true) {
                    if (checkDone) {
                        if (limit <= index) {
                            String value = new String(buffer).intern();
                            switch (currentMode) {
                                case 0:
                                    strings[count++] = value;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        break;
                                    }
                                    encodedStrings = strings;
                                    decodedStrings = new String[18];
                                    break outer;
                                default:
                                    strings[count++] = value;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = "".length();
                                    chunkLength = '\u0011';
                                    position = -1;
                                    break;
                            }
                            seed = 63;
                            position++;
                            chunk = data.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkDone = false;
                        continue;
                    }
                    int offset = index;
                    while (true) {
                        char current = buffer[offset];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 123;
                                break;
                            case 1:
                                mask = 58;
                                break;
                            case 2:
                                mask = 110;
                                break;
                            case 3:
                                mask = 106;
                                break;
                            case 4:
                                mask = 70;
                                break;
                            case 5:
                                mask = 103;
                                break;
                            default:
                                mask = 58;
                                break;
                        }
                        buffer[offset] = (char) (current ^ (chunkKey ^ mask));
                        index++;
                        if (chunkKey != 0) {
                            checkDone = true;
                            break;
                        }
                        offset = chunkKey;
                    }
                }
            }
        }
    }

    // Calls the method and rethrows whatever the called method itself threw
    private static Object invoke(Object target, Object[] arguments, Method method) throws Throwable {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Returns the table entry selected by the arguments, decoding and caching it on first use
    private static String decode(int id, int seed, int key) {
        int index = (id ^ key ^ 0xffff8073) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 15;
                    break;
                case 1:
                    shift = 134;
                    break;
                case 2:
                    shift = 96;
                    break;
                case 3:
                    shift = 81;
                    break;
                case 4:
                    shift = 170;
                    break;
                case 5:
                    shift = 164;
                    break;
                case 6:
                    shift = 24;
                    break;
                case 7:
                    shift = 50;
                    break;
                case 8:
                    shift = 125;
                    break;
                case 9:
                    shift = 99;
                    break;
                case 10:
                    shift = 77;
                    break;
                case 11:
                    shift = 196;
                    break;
                case 12:
                    shift = 230;
                    break;
                case 13:
                    shift = 60;
                    break;
                case 14:
                    shift = 154;
                    break;
                case 15:
                    shift = 75;
                    break;
                case 16:
                    shift = 32;
                    break;
                case 17:
                    shift = 28;
                    break;
                case 18:
                    shift = 249;
                    break;
                case 19:
                    shift = 38;
                    break;
                case 20:
                    shift = 252;
                    break;
                case 21:
                    shift = 94;
                    break;
                case 22:
                    shift = 64;
                    break;
                case 23:
                    shift = 25;
                    break;
                case 24:
                    shift = 23;
                    break;
                case 25:
                    shift = 51;
                    break;
                case 26:
                    shift = 130;
                    break;
                case 27:
                    shift = 146;
                    break;
                case 28:
                    shift = 225;
                    break;
                case 29:
                    shift = 53;
                    break;
                case 30:
                    shift = 6;
                    break;
                case 31:
                    shift = 21;
                    break;
                case 32:
                    shift = 69;
                    break;
                case 33:
                    shift = 187;
                    break;
                case 34:
                    shift = 34;
                    break;
                case 35:
                    shift = 215;
                    break;
                case 36:
                    shift = 216;
                    break;
                case 37:
                    shift = 46;
                    break;
                case 38:
                    shift = 244;
                    break;
                case 39:
                    shift = 145;
                    break;
                case 40:
                    shift = 203;
                    break;
                case 41:
                    shift = 118;
                    break;
                case 42:
                    shift = 251;
                    break;
                case 43:
                    shift = 30;
                    break;
                case 44:
                    shift = 254;
                    break;
                case 45:
                    shift = 107;
                    break;
                case 46:
                    shift = 73;
                    break;
                case 47:
                    shift = 31;
                    break;
                case 48:
                    shift = 18;
                    break;
                case 49:
                    shift = 122;
                    break;
                case 50:
                    shift = 89;
                    break;
                case 51:
                    shift = 231;
                    break;
                case 52:
                    shift = 174;
                    break;
                case 53:
                    shift = 214;
                    break;
                case 54:
                    shift = 2;
                    break;
                case 55:
                    shift = 157;
                    break;
                case 56:
                    shift = 55;
                    break;
                case 57:
                    shift = 86;
                    break;
                case 58:
                    shift = 0;
                    break;
                case 59:
                    shift = 255;
                    break;
                case 60:
                    shift = 224;
                    break;
                case 61:
                    shift = 56;
                    break;
                case 62:
                    shift = 173;
                    break;
                case 63:
                    shift = 98;
                    break;
                case 64:
                    shift = 211;
                    break;
                case 65:
                    shift = 101;
                    break;
                case 66:
                    shift = 109;
                    break;
                case 67:
                    shift = 222;
                    break;
                case 68:
                    shift = 16;
                    break;
                case 69:
                    shift = 117;
                    break;
                case 70:
                    shift = 121;
                    break;
                case 71:
                    shift = 227;
                    break;
                case 72:
                    shift = 155;
                    break;
                case 73:
                    shift = 127;
                    break;
                case 74:
                    shift = 41;
                    break;
                case 75:
                    shift = 63;
                    break;
                case 76:
                    shift = 128;
                    break;
                case 77:
                    shift = 161;
                    break;
                case 78:
                    shift = 4;
                    break;
                case 79:
                    shift = 92;
                    break;
                case 80:
                    shift = 197;
                    break;
                case 81:
                    shift = 110;
                    break;
                case 82:
                    shift = 44;
                    break;
                case 83:
                    shift = 240;
                    break;
                case 84:
                    shift = 8;
                    break;
                case 85:
                    shift = 149;
                    break;
                case 86:
                    shift = 190;
                    break;
                case 87:
                    shift = 148;
                    break;
                case 88:
                    shift = 183;
                    break;
                case 89:
                    shift = 179;
                    break;
                case 90:
                    shift = 220;
                    break;
                case 91:
                    shift = 68;
                    break;
                case 92:
                    shift = 40;
                    break;
                case 93:
                    shift = 228;
                    break;
                case 94:
                    shift = 84;
                    break;
                case 95:
                    shift = 49;
                    break;
                case 96:
                    shift = 45;
                    break;
                case 97:
                    shift = 229;
                    break;
                case 98:
                    shift = 189;
                    break;
                case 99:
                    shift = 207;
                    break;
                case 100:
                    shift = 67;
                    break;
                case 101:
                    shift = 36;
                    break;
                case 102:
                    shift = 152;
                    break;
                case 103:
                    shift = 213;
                    break;
                case 104:
                    shift = 151;
                    break;
                case 105:
                    shift = 167;
                    break;
                case 106:
                    shift = 85;
                    break;
                case 107:
                    shift = 95;
                    break;
                case 108:
                    shift = 72;
                    break;
                case 109:
                    shift = 168;
                    break;
                case 110:
                    shift = 253;
                    break;
                case 111:
                    shift = 22;
                    break;
                case 112:
                    shift = 54;
                    break;
                case 113:
                    shift = 11;
                    break;
                case 114:
                    shift = 113;
                    break;
                case 115:
                    shift = 195;
                    break;
                case 116:
                    shift = 147;
                    break;
                case 117:
                    shift = 233;
                    break;
                case 118:
                    shift = 116;
                    break;
                case 119:
                    shift = 209;
                    break;
                case 120:
                    shift = 153;
                    break;
                case 121:
                    shift = 123;
                    break;
                case 122:
                    shift = 212;
                    break;
                case 123:
                    shift = 139;
                    break;
                case 124:
                    shift = 198;
                    break;
                case 125:
                    shift = 47;
                    break;
                case 126:
                    shift = 3;
                    break;
                case 127:
                    shift = 169;
                    break;
                case 128:
                    shift = 9;
                    break;
                case 129:
                    shift = 248;
                    break;
                case 130:
                    shift = 120;
                    break;
                case 131:
                    shift = 59;
                    break;
                case 132:
                    shift = 241;
                    break;
                case 133:
                    shift = 12;
                    break;
                case 134:
                    shift = 93;
                    break;
                case 135:
                    shift = 236;
                    break;
                case 136:
                    shift = 237;
                    break;
                case 137:
                    shift = 48;
                    break;
                case 138:
                    shift = 80;
                    break;
                case 139:
                    shift = 88;
                    break;
                case 140:
                    shift = 133;
                    break;
                case 141:
                    shift = 160;
                    break;
                case 142:
                    shift = 243;
                    break;
                case 143:
                    shift = 247;
                    break;
                case 144:
                    shift = 17;
                    break;
                case 145:
                    shift = 162;
                    break;
                case 146:
                    shift = 78;
                    break;
                case 147:
                    shift = 27;
                    break;
                case 148:
                    shift = 219;
                    break;
                case 149:
                    shift = 83;
                    break;
                case 150:
                    shift = 103;
                    break;
                case 151:
                    shift = 144;
                    break;
                case 152:
                    shift = 42;
                    break;
                case 153:
                    shift = 177;
                    break;
                case 154:
                    shift = 165;
                    break;
                case 155:
                    shift = 29;
                    break;
                case 156:
                    shift = 141;
                    break;
                case 157:
                    shift = 7;
                    break;
                case 158:
                    shift = 180;
                    break;
                case 159:
                    shift = 106;
                    break;
                case 160:
                    shift = 181;
                    break;
                case 161:
                    shift = 5;
                    break;
                case 162:
                    shift = 90;
                    break;
                case 163:
                    shift = 250;
                    break;
                case 164:
                    shift = 91;
                    break;
                case 165:
                    shift = 205;
                    break;
                case 166:
                    shift = 166;
                    break;
                case 167:
                    shift = 115;
                    break;
                case 168:
                    shift = 129;
                    break;
                case 169:
                    shift = 156;
                    break;
                case 170:
                    shift = 119;
                    break;
                case 171:
                    shift = 218;
                    break;
                case 172:
                    shift = 135;
                    break;
                case 173:
                    shift = 178;
                    break;
                case 174:
                    shift = 176;
                    break;
                case 175:
                    shift = 108;
                    break;
                case 176:
                    shift = 192;
                    break;
                case 177:
                    shift = 150;
                    break;
                case 178:
                    shift = 138;
                    break;
                case 179:
                    shift = 74;
                    break;
                case 180:
                    shift = 62;
                    break;
                case 181:
                    shift = 76;
                    break;
                case 182:
                    shift = 102;
                    break;
                case 183:
                    shift = 140;
                    break;
                case 184:
                    shift = 124;
                    break;
                case 185:
                    shift = 210;
                    break;
                case 186:
                    shift = 65;
                    break;
                case 187:
                    shift = 185;
                    break;
                case 188:
                    shift = 223;
                    break;
                case 189:
                    shift = 100;
                    break;
                case 190:
                    shift = 142;
                    break;
                case 191:
                    shift = 184;
                    break;
                case 192:
                    shift = 105;
                    break;
                case 193:
                    shift = 235;
                    break;
                case 194:
                    shift = 186;
                    break;
                case 195:
                    shift = 246;
                    break;
                case 196:
                    shift = 13;
                    break;
                case 197:
                    shift = 58;
                    break;
                case 198:
                    shift = 1;
                    break;
                case 199:
                    shift = 239;
                    break;
                case 200:
                    shift = 131;
                    break;
                case 201:
                    shift = 114;
                    break;
                case 202:
                    shift = 20;
                    break;
                case 203:
                    shift = 143;
                    break;
                case 204:
                    shift = 163;
                    break;
                case 205:
                    shift = 10;
                    break;
                case 206:
                    shift = 199;
                    break;
                case 207:
                    shift = 61;
                    break;
                case 208:
                    shift = 193;
                    break;
                case 209:
                    shift = 136;
                    break;
                case 210:
                    shift = 159;
                    break;
                case 211:
                    shift = 217;
                    break;
                case 212:
                    shift = 194;
                    break;
                case 213:
                    shift = 188;
                    break;
                case 214:
                    shift = 126;
                    break;
                case 215:
                    shift = 158;
                    break;
                case 216:
                    shift = 202;
                    break;
                case 217:
                    shift = 208;
                    break;
                case 218:
                    shift = 201;
                    break;
                case 219:
                    shift = 111;
                    break;
                case 220:
                    shift = 37;
                    break;
                case 221:
                    shift = 200;
                    break;
                case 222:
                    shift = 52;
                    break;
                case 223:
                    shift = 171;
                    break;
                case 224:
                    shift = 87;
                    break;
                case 225:
                    shift = 232;
                    break;
                case 226:
                    shift = 242;
                    break;
                case 227:
                    shift = 26;
                    break;
                case 228:
                    shift = 70;
                    break;
                case 229:
                    shift = 221;
                    break;
                case 230:
                    shift = 245;
                    break;
                case 231:
                    shift = 14;
                    break;
                case 232:
                    shift = 66;
                    break;
                case 233:
                    shift = 191;
                    break;
                case 234:
                    shift = 112;
                    break;
                case 235:
                    shift = 97;
                    break;
                case 236:
                    shift = 175;
                    break;
                case 237:
                    shift = 132;
                    break;
                case 238:
                    shift = 204;
                    break;
                case 239:
                    shift = 82;
                    break;
                case 240:
                    shift = 71;
                    break;
                case 241:
                    shift = 137;
                    break;
                case 242:
                    shift = 79;
                    break;
                case 243:
                    shift = 57;
                    break;
                case 244:
                    shift = 39;
                    break;
                case 245:
                    shift = 206;
                    break;
                case 246:
                    shift = 234;
                    break;
                case 247:
                    shift = 19;
                    break;
                case 248:
                    shift = 35;
                    break;
                case 249:
                    shift = 182;
                    break;
                case 250:
                    shift = 43;
                    break;
                case 251:
                    shift = 104;
                    break;
                case 252:
                    shift = 226;
                    break;
                case 253:
                    shift = 172;
                    break;
                case 254:
                    shift = 33;
                    break;
                default:
                    shift = 238;
                    break;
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
            for (int position = 0; position < chars.length; position++) {
                char current = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }
}
