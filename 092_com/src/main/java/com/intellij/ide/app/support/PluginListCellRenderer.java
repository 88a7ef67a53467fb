package com.intellij.ide.app.support;

import com.intellij.icons.AllIcons;
import com.intellij.ide.app.Flags;
import com.intellij.ide.app.ProductInfo;
import com.intellij.ide.app.ProductState;
import com.intellij.ide.app.licensing.SpecialLicense;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.newui.PluginLogoApi;
import com.intellij.licensing.model.License;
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
import java.util.Arrays;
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
    private final Map<String, Icon> iconCache;
    private final Context owner;
    private boolean selected;

    @Override
    public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus) {
        long key = 68022653054920L;
        return buildComponent(list, (ProductInfo) value, index, isSelected, cellHasFocus, key ^ 0x34fcf97391a3L);
    }

    private static void dispatchPluginList(Consumer<List<? extends IdeaPluginDescriptor>> pluginListConsumer,
                                           long key) {
        if (PluginManagerCore.arePluginsInitialized()) {
            pluginListConsumer.accept(Arrays.asList(PluginManagerCore.getPlugins()));
            return;
        }
        // plugins are not loaded yet: deliver the list on the EDT once it is available
        CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
        enabledPluginRawList.thenAcceptAsync(pluginListConsumer,
            (Executor) runnable -> SwingUtilities.invokeLater(runnable));
    }

    public PluginListCellRenderer(long key,
                                  Context viewPages) {
        long pluginKey = key ^ 0x4065820177feL;
        this.iconCache = new HashMap<>();
        this.selected = true;
        PluginListCellRenderer.dispatchPluginList(list -> {
            Iterator<? extends IdeaPluginDescriptor> iterator = list.iterator();
            while (iterator.hasNext()) {
                IdeaPluginDescriptor ideaPluginDescriptor = iterator.next();
                if (ideaPluginDescriptor.getProductCode() == null) {
                    continue;
                }
                Icon icon = PluginLogoApi.getIcon(ideaPluginDescriptor, 40, 40, null);
                this.iconCache.put(ideaPluginDescriptor.getProductCode(), icon);
            }
        }, pluginKey);
        this.owner = viewPages;
    }

    public void setSelected(long key,
                            boolean selected) {
        this.selected = selected;
    }

    public Component buildComponent(JList list,
                                    ProductInfo product,
                                    int index,
                                    boolean isSelected,
                                    boolean cellHasFocus,
                                    long key) {
        long stateKey = key ^ 0x41dae7327685L;
        long licenseKey = key ^ 0x5f322e848777L;
        long freeKey = key ^ 0x3120e169c98aL;
        long expiryKey = key ^ 0x7f7a3ff15d16L;
        long logoKey = key ^ 0x2f194d40bbc1L;
        int logoHigh = (int) (logoKey >>> 56);
        int logoMid = (int) (logoKey << 8 >>> 32);
        int logoLow = (int) (logoKey << 40 >>> 40);
        long nameKey = key ^ 0x33cf6e9426abL;
        int nameHigh = (int) (nameKey >>> 56);
        int nameMid = (int) (nameKey << 8 >>> 32);
        int nameLow = (int) (nameKey << 40 >>> 40);
        long statusKey = key ^ 0x60fff00f678cL;
        int statusHigh = (int) (statusKey >>> 56);
        int statusMid = (int) (statusKey << 8 >>> 32);
        int statusLow = (int) (statusKey << 40 >>> 40);
        long colorKey = key ^ 0x6e65c9cea875L;
        int colorHigh = (int) (colorKey >>> 56);
        int colorMid = (int) (colorKey << 8 >>> 32);
        int colorLow = (int) (colorKey << 40 >>> 40);
        long groupKey = key ^ 0x70262b0b5ab0L;
        int groupHigh = (int) (groupKey >>> 56);
        int groupMid = (int) (groupKey << 8 >>> 32);
        int groupLow = (int) (groupKey << 40 >>> 40);
        long captionKey = key ^ 0xbf4268fa406L;
        int captionHigh = (int) (captionKey >>> 56);
        int captionMid = (int) (captionKey << 8 >>> 32);
        int captionLow = (int) (captionKey << 40 >>> 40);
        long headerKey = key ^ 0x3c72238de578L;
        int headerHigh = (int) (headerKey >>> 56);
        int headerMid = (int) (headerKey << 8 >>> 32);
        int headerLow = (int) (headerKey << 40 >>> 40);
        JPanel p = new JPanel(new BorderLayout());
        p.setOpaque(false);
        Color color = UIUtil.getListForeground(isSelected, true);
        ProductState state = this.owner.getState(product, stateKey);
        License license = state == null ? null : state.getLicense(licenseKey);
        // free products are never shown as disabled
        boolean disabled = !ProductInfo.isFree(product, freeKey)
                           && (license == null || license.isExpired(expiryKey));
        JLabel iconLabel = new JLabel(this.getLogo((byte) logoHigh, logoMid, product, logoLow, disabled));
        iconLabel.setBorder(JBUI.Borders.empty(6, 10));
        p.add(iconLabel, decryptString(996263070 - 5122, -996263070 - 11316, (int) key));
        Box rightPanel = new JBBox(1);
        rightPanel.add(Box.createVerticalGlue());
        rightPanel.setBorder(JBUI.Borders.emptyRight(10));
        JLabel nameComponent = new JLabel(this.getPluginName((byte) nameHigh, product, nameMid, nameLow));
        nameComponent.setFont(nameComponent.getFont().deriveFont(13.0F).deriveFont(Font.BOLD));
        nameComponent.setForeground(color);
        rightPanel.add(nameComponent);
        rightPanel.add(Box.createVerticalStrut(JBUI.scale(3)));
        JLabel statusLabel = new JLabel(this.getStatusText((byte) statusHigh, product, statusMid, statusLow));
        Color foreground;
        if (license != null && license.isExpired(expiryKey)) {
            foreground = isSelected ? getPlaceholderColor() : getNamedColor((byte) colorHigh, colorMid, colorLow);
        } else {
            foreground = color;
        }
        statusLabel.setForeground(foreground);
        if (!SystemInfo.isWindows) {
            Font font = statusLabel.getFont();
            statusLabel.setFont(font.deriveFont(font.getSize() - 1.0F));
        }
        rightPanel.add(statusLabel);
        rightPanel.add(Box.createVerticalGlue());
        p.add(rightPanel,
            decryptString(996263070 - 5121, -996263070 - -8713, (int) key));
        SelectablePanel selectablePanel = SelectablePanel.wrap(p);
        if (!this.selected) {
            selectablePanel.setOpaque(false);
        }
        if (isSelected) {
            selectablePanel.setSelectionColor(UIUtil.getListBackground(isSelected, true));
        }
        selectablePanel.setBackground(UIUtil.getListBackground());
        selectablePanel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
        JBInsets insets = JBUI.insets(0, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
        selectablePanel.setSelectionInsets(insets);
        selectablePanel.setBorder(JBUI.Borders.empty(insets));
        JPanel item = selectablePanel;
        // a group header is shown above the first item of each group
        if (this.isItemSelected((byte) groupHigh, groupMid, product, groupLow)) {
            if (index == 0 || !this.isItemSelected((byte) groupHigh, groupMid,
                (ProductInfo) list.getModel().getElementAt(index - 1), groupLow)) {
                item = this.createGroupPanel((byte) headerHigh, list, headerMid, selectablePanel,
                    Bundle.message((byte) captionHigh, captionMid,
                        decryptString(996263070 - 5120, -996263070 - 2809, (int) key), captionLow, new Object[0]),
                    headerLow, false);
            }
        } else if (index == 0) {
            item = this.createGroupPanel((byte) headerHigh, list, headerMid, selectablePanel,
                Bundle.message((byte) captionHigh, captionMid,
                    decryptString(996263070 - 5119, 996263070 + 3655, (int) key), captionLow, new Object[0]),
                headerLow, true);
        }
        item.getAccessibleContext()
            .setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(nameComponent.getText(),
                decryptString(996263070 - 5126, 996263070 + 10382, (int) key),
                statusLabel.getText()));
        if (!this.selected) {
            item.setOpaque(false);
        }
        if (key > 0L && Flags.isSet()) {
            Environment.setMarker("");
        }
        return item;
    }

    @Nls
    private String getPluginName(byte keyHigh,
                                 ProductInfo product,
                                 int keyMid,
                                 int keyLow) {
        long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
        long messageKey = key ^ 0x383b481b82adL;
        int messageHigh = (int) (messageKey >>> 56);
        int messageMid = (int) (messageKey << 8 >>> 32);
        int messageLow = (int) (messageKey << 40 >>> 40);
        if (product == ProductInfo.DEFAULT_INSTANCE) {
            return Bundle.message((byte) messageHigh, messageMid,
                decryptString(1442163210 - 5080, -1442163210 - -3689, (int) key), messageLow, new Object[0]);
        }
        return this.owner.getDisplayName(product);
    }

    private boolean isItemSelected(byte keyHigh,
                                   int keyMid,
                                   ProductInfo product,
                                   int keyLow) {
        long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
        long selectionKey = key ^ 0x1ea5b7445a74L;
        ProductInfo selectedProduct = this.owner.getSelectedProduct(selectionKey);
        return !product.equals(selectedProduct);
    }

    @NotNull
    private JPanel createGroupPanel(byte keyHigh,
                                    JList list,
                                    @Nls int keyMid,
                                    SelectablePanel item,
                                    @Nls String s,
                                    int keyLow,
                                    boolean bl) {
        long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
        Box box = new JBBox(0);
        box.setOpaque(this.selected);
        box.setBackground(list.getBackground());
        GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
        separator.setCaption(s);
        separator.setHideLine(bl);
        separator.setCaptionCentered(false);
        box.add(separator);
        JPanel p = new GroupPanel(this, new BorderLayout());
        p.add(item,
            decryptString(418113300 + 28366, 418113300 + 29595, (int) key));
        p.add(box,
            decryptString(418113300 + 28367, -418113300 - 22056, (int) key));
        if (p == null) {
            fail(0);
        }
        return p;
    }

    @NlsContexts.Label
    private String getStatusText(byte keyHigh,
                                 ProductInfo product,
                                 int keyMid,
                                 int keyLow) {
        long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
        long freeKey = key ^ 0x51df1166ae06L;
        long stateKey = key ^ 0x2125173d1109L;
        long licenseKey = key ^ 0x3fcdde8be0fbL;
        long selectionKey = key ^ 0x10d9db043d3cL;
        int selectionHigh = (int) (selectionKey >>> 56);
        int selectionMid = (int) (selectionKey << 8 >>> 32);
        int selectionLow = (int) (selectionKey << 40 >>> 40);
        long messageKey = key ^ 0x6b0bd680c38aL;
        int messageHigh = (int) (messageKey >>> 56);
        int messageMid = (int) (messageKey << 8 >>> 32);
        int messageLow = (int) (messageKey << 40 >>> 40);
        long perpetualKey = key ^ 0x1f85cffe3a9aL;
        long dateKey = key ^ 0x2746319ffbcaL;
        if (product == ProductInfo.DEFAULT_INSTANCE) {
            return " ";
        }
        if (ProductInfo.isFree(product, freeKey)) {
            return " ";
        }
        ProductState state = this.owner.getState(product, stateKey);
        License license = state == null ? null : state.getLicense(licenseKey);
        if (license == null) {
            if (this.isItemSelected((byte) selectionHigh, selectionMid, product, selectionLow)) {
                return Bundle.message((byte) messageHigh, messageMid,
                    decryptString(-881970030 - -(char) -23930, 881970030 - 26262, (int) key), messageLow,
                    new Object[0]);
            }
            return Bundle.message((byte) messageHigh, messageMid,
                decryptString(-881970030 - -(char) -23929, -881970030 - -(char) -29759, (int) key), messageLow,
                new Object[0]);
        }
        if (license.isPerpetual(perpetualKey)) {
            return Bundle.message((byte) messageHigh, messageMid,
                decryptString(-881970030 - -(char) -23928, 881970030 - (char) -16842, (int) key), messageLow,
                new Object[0]);
        }
        Date date = license.getEndDate(dateKey);
        if (date == null || license instanceof SpecialLicense) {
            return Bundle.message((byte) messageHigh, messageMid,
                decryptString(-881970030 - -(char) -23927, 881970030 - 26800, (int) key), messageLow,
                new Object[0]);
        }
        return Bundle.message((byte) messageHigh, messageMid,
            decryptString(-881970030 - -(char) -23926, -881970030 - -23725, (int) key), messageLow,
            new Object[]{NlsMessages.formatDateLong(date)});
    }

    private Icon getLogo(byte keyHigh,
                         int keyMid,
                         ProductInfo product,
                         int keyLow,
                         boolean disabled) {
        long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
        long selectionKey = key ^ 0x5f3f664be171L;
        int selectionHigh = (int) (selectionKey >>> 56);
        int selectionMid = (int) (selectionKey << 8 >>> 32);
        int selectionLow = (int) (selectionKey << 40 >>> 40);
        long codeKey = key ^ 0x79b4473c0a45L;
        Icon iconPtr;
        // other products show their plugin logo, the current one the application icon
        if (this.isItemSelected((byte) selectionHigh, selectionMid, product, selectionLow)) {
            iconPtr = this.iconCache.get(product.getCode(codeKey));
        } else {
            iconPtr = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
        }
        if (keyLow >= 0 && product == ProductInfo.DEFAULT_INSTANCE) {
            iconPtr = AllIcons.Plugins.PluginLogo;
        }
        if (iconPtr == null) {
            iconPtr = AllIcons.Plugins.PluginLogo;
        }
        if (disabled) {
            LayeredIcon icon = new LayeredIcon(2);
            icon.setIcon(iconPtr, 0, 0);
            icon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
            iconPtr = icon;
        }
        return iconPtr;
    }

    @NotNull
    private static JBColor getNamedColor(byte keyHigh,
                                         int keyMid,
                                         int keyLow) {
        long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
        JBColor color = JBColor.namedColor(decryptString(-223343280 + -(char) -2964, 223343280 + (char) -1723, (int) key),
            new JBColor(new Color(13050413), DarculaColors.RED));
        if (color == null) {
            fail(1);
        }
        return color;
    }

    private static JBColor getPlaceholderColor() {
        return JBColor.PINK;
    }

    private static void fail(int index) {
        long key = 74285993253872L;
        String format = decryptString(238940610 - (char) -9031, -238940610 - -(char) -20497, (int) key);
        Object[] args = new Object[2];
        args[0] = decryptString(238940610 - (char) -9030, 238940610 - (char) -17561, (int) key);
        switch (index) {
            case 1:
                args[1] = decryptString(238940610 - (char) -9044, -238940610 - -(char) -21392, (int) key);
                break;
            default:
                args[1] = decryptString(238940610 - (char) -9045, -238940610 - -(char) -10600, (int) key);
                break;
        }
        throw new IllegalStateException(String.format(format, args));
    }

    // Decodes the table entry selected by cursorIn and caches the result.
    private static java.lang.String decryptString(int cursorIn, int cursorOut, int contextVector) {
        int key = (cursorIn ^ contextVector ^ 0x4ef7) & 0xFFFF;
        if (decodedStrings[key] == null) {
            char[] chars = encodedStrings[key].toCharArray();
            int group;
            switch (chars[0] & 0xFF) {
                case 0:
                    group = 179;
                    break;
                case 1:
                    group = 72;
                    break;
                case 2:
                    group = 247;
                    break;
                case 3:
                    group = 38;
                    break;
                case 4:
                    group = 211;
                    break;
                case 5:
                    group = 14;
                    break;
                case 6:
                    group = 117;
                    break;
                case 7:
                    group = 41;
                    break;
                case 8:
                    group = 158;
                    break;
                case 9:
                    group = 20;
                    break;
                case 10:
                    group = 181;
                    break;
                case 11:
                    group = 51;
                    break;
                case 12:
                    group = 126;
                    break;
                case 13:
                    group = 224;
                    break;
                case 14:
                    group = 171;
                    break;
                case 15:
                    group = 220;
                    break;
                case 16:
                    group = 105;
                    break;
                case 17:
                    group = 203;
                    break;
                case 18:
                    group = 120;
                    break;
                case 19:
                    group = 180;
                    break;
                case 20:
                    group = 79;
                    break;
                case 21:
                    group = 16;
                    break;
                case 22:
                    group = 222;
                    break;
                case 23:
                    group = 194;
                    break;
                case 24:
                    group = 10;
                    break;
                case 25:
                    group = 193;
                    break;
                case 26:
                    group = 189;
                    break;
                case 27:
                    group = 76;
                    break;
                case 28:
                    group = 122;
                    break;
                case 29:
                    group = 163;
                    break;
                case 30:
                    group = 155;
                    break;
                case 31:
                    group = 101;
                    break;
                case 32:
                    group = 116;
                    break;
                case 33:
                    group = 106;
                    break;
                case 34:
                    group = 201;
                    break;
                case 35:
                    group = 54;
                    break;
                case 36:
                    group = 145;
                    break;
                case 37:
                    group = 34;
                    break;
                case 38:
                    group = 137;
                    break;
                case 39:
                    group = 124;
                    break;
                case 40:
                    group = 87;
                    break;
                case 41:
                    group = 13;
                    break;
                case 42:
                    group = 221;
                    break;
                case 43:
                    group = 200;
                    break;
                case 44:
                    group = 46;
                    break;
                case 45:
                    group = 183;
                    break;
                case 46:
                    group = 4;
                    break;
                case 47:
                    group = 33;
                    break;
                case 48:
                    group = 246;
                    break;
                case 49:
                    group = 209;
                    break;
                case 50:
                    group = 102;
                    break;
                case 51:
                    group = 21;
                    break;
                case 52:
                    group = 228;
                    break;
                case 53:
                    group = 53;
                    break;
                case 54:
                    group = 217;
                    break;
                case 55:
                    group = 199;
                    break;
                case 56:
                    group = 192;
                    break;
                case 57:
                    group = 96;
                    break;
                case 58:
                    group = 119;
                    break;
                case 59:
                    group = 111;
                    break;
                case 60:
                    group = 128;
                    break;
                case 61:
                    group = 188;
                    break;
                case 62:
                    group = 98;
                    break;
                case 63:
                    group = 56;
                    break;
                case 64:
                    group = 254;
                    break;
                case 65:
                    group = 8;
                    break;
                case 66:
                    group = 195;
                    break;
                case 67:
                    group = 252;
                    break;
                case 68:
                    group = 216;
                    break;
                case 69:
                    group = 147;
                    break;
                case 70:
                    group = 27;
                    break;
                case 71:
                    group = 52;
                    break;
                case 72:
                    group = 146;
                    break;
                case 73:
                    group = 48;
                    break;
                case 74:
                    group = 129;
                    break;
                case 75:
                    group = 43;
                    break;
                case 76:
                    group = 104;
                    break;
                case 77:
                    group = 136;
                    break;
                case 78:
                    group = 233;
                    break;
                case 79:
                    group = 161;
                    break;
                case 80:
                    group = 236;
                    break;
                case 81:
                    group = 249;
                    break;
                case 82:
                    group = 245;
                    break;
                case 83:
                    group = 168;
                    break;
                case 84:
                    group = 196;
                    break;
                case 85:
                    group = 24;
                    break;
                case 86:
                    group = 202;
                    break;
                case 87:
                    group = 57;
                    break;
                case 88:
                    group = 86;
                    break;
                case 89:
                    group = 142;
                    break;
                case 90:
                    group = 213;
                    break;
                case 91:
                    group = 237;
                    break;
                case 92:
                    group = 151;
                    break;
                case 93:
                    group = 185;
                    break;
                case 94:
                    group = 88;
                    break;
                case 95:
                    group = 19;
                    break;
                case 96:
                    group = 244;
                    break;
                case 97:
                    group = 197;
                    break;
                case 98:
                    group = 66;
                    break;
                case 99:
                    group = 186;
                    break;
                case 100:
                    group = 255;
                    break;
                case 101:
                    group = 55;
                    break;
                case 102:
                    group = 212;
                    break;
                case 103:
                    group = 5;
                    break;
                case 104:
                    group = 235;
                    break;
                case 105:
                    group = 143;
                    break;
                case 106:
                    group = 103;
                    break;
                case 107:
                    group = 25;
                    break;
                case 108:
                    group = 166;
                    break;
                case 109:
                    group = 28;
                    break;
                case 110:
                    group = 29;
                    break;
                case 111:
                    group = 9;
                    break;
                case 112:
                    group = 133;
                    break;
                case 113:
                    group = 210;
                    break;
                case 114:
                    group = 61;
                    break;
                case 115:
                    group = 174;
                    break;
                case 116:
                    group = 2;
                    break;
                case 117:
                    group = 94;
                    break;
                case 118:
                    group = 6;
                    break;
                case 119:
                    group = 37;
                    break;
                case 120:
                    group = 123;
                    break;
                case 121:
                    group = 17;
                    break;
                case 122:
                    group = 141;
                    break;
                case 123:
                    group = 148;
                    break;
                case 124:
                    group = 84;
                    break;
                case 125:
                    group = 23;
                    break;
                case 126:
                    group = 162;
                    break;
                case 127:
                    group = 218;
                    break;
                case 128:
                    group = 184;
                    break;
                case 129:
                    group = 239;
                    break;
                case 130:
                    group = 63;
                    break;
                case 131:
                    group = 223;
                    break;
                case 132:
                    group = 113;
                    break;
                case 133:
                    group = 226;
                    break;
                case 134:
                    group = 69;
                    break;
                case 135:
                    group = 232;
                    break;
                case 136:
                    group = 131;
                    break;
                case 137:
                    group = 78;
                    break;
                case 138:
                    group = 45;
                    break;
                case 139:
                    group = 89;
                    break;
                case 140:
                    group = 59;
                    break;
                case 141:
                    group = 215;
                    break;
                case 142:
                    group = 219;
                    break;
                case 143:
                    group = 15;
                    break;
                case 144:
                    group = 230;
                    break;
                case 145:
                    group = 134;
                    break;
                case 146:
                    group = 153;
                    break;
                case 147:
                    group = 12;
                    break;
                case 148:
                    group = 164;
                    break;
                case 149:
                    group = 70;
                    break;
                case 150:
                    group = 82;
                    break;
                case 151:
                    group = 182;
                    break;
                case 152:
                    group = 225;
                    break;
                case 153:
                    group = 68;
                    break;
                case 154:
                    group = 7;
                    break;
                case 155:
                    group = 121;
                    break;
                case 156:
                    group = 167;
                    break;
                case 157:
                    group = 80;
                    break;
                case 158:
                    group = 118;
                    break;
                case 159:
                    group = 231;
                    break;
                case 160:
                    group = 175;
                    break;
                case 161:
                    group = 62;
                    break;
                case 162:
                    group = 150;
                    break;
                case 163:
                    group = 71;
                    break;
                case 164:
                    group = 100;
                    break;
                case 165:
                    group = 44;
                    break;
                case 166:
                    group = 159;
                    break;
                case 167:
                    group = 178;
                    break;
                case 168:
                    group = 130;
                    break;
                case 169:
                    group = 92;
                    break;
                case 170:
                    group = 81;
                    break;
                case 171:
                    group = 97;
                    break;
                case 172:
                    group = 125;
                    break;
                case 173:
                    group = 50;
                    break;
                case 174:
                    group = 93;
                    break;
                case 175:
                    group = 207;
                    break;
                case 176:
                    group = 229;
                    break;
                case 177:
                    group = 26;
                    break;
                case 178:
                    group = 140;
                    break;
                case 179:
                    group = 107;
                    break;
                case 180:
                    group = 198;
                    break;
                case 181:
                    group = 49;
                    break;
                case 182:
                    group = 154;
                    break;
                case 183:
                    group = 67;
                    break;
                case 184:
                    group = 139;
                    break;
                case 185:
                    group = 30;
                    break;
                case 186:
                    group = 135;
                    break;
                case 187:
                    group = 169;
                    break;
                case 188:
                    group = 204;
                    break;
                case 189:
                    group = 99;
                    break;
                case 190:
                    group = 251;
                    break;
                case 191:
                    group = 243;
                    break;
                case 192:
                    group = 127;
                    break;
                case 193:
                    group = 190;
                    break;
                case 194:
                    group = 227;
                    break;
                case 195:
                    group = 47;
                    break;
                case 196:
                    group = 234;
                    break;
                case 197:
                    group = 205;
                    break;
                case 198:
                    group = 248;
                    break;
                case 199:
                    group = 65;
                    break;
                case 200:
                    group = 214;
                    break;
                case 201:
                    group = 40;
                    break;
                case 202:
                    group = 85;
                    break;
                case 203:
                    group = 240;
                    break;
                case 204:
                    group = 112;
                    break;
                case 205:
                    group = 64;
                    break;
                case 206:
                    group = 109;
                    break;
                case 207:
                    group = 156;
                    break;
                case 208:
                    group = 157;
                    break;
                case 209:
                    group = 115;
                    break;
                case 210:
                    group = 191;
                    break;
                case 211:
                    group = 74;
                    break;
                case 212:
                    group = 173;
                    break;
                case 213:
                    group = 75;
                    break;
                case 214:
                    group = 253;
                    break;
                case 215:
                    group = 132;
                    break;
                case 216:
                    group = 138;
                    break;
                case 217:
                    group = 110;
                    break;
                case 218:
                    group = 22;
                    break;
                case 219:
                    group = 108;
                    break;
                case 220:
                    group = 170;
                    break;
                case 221:
                    group = 60;
                    break;
                case 222:
                    group = 35;
                    break;
                case 223:
                    group = 149;
                    break;
                case 224:
                    group = 242;
                    break;
                case 225:
                    group = 42;
                    break;
                case 226:
                    group = 39;
                    break;
                case 227:
                    group = 165;
                    break;
                case 228:
                    group = 177;
                    break;
                case 229:
                    group = 31;
                    break;
                case 230:
                    group = 152;
                    break;
                case 231:
                    group = 90;
                    break;
                case 232:
                    group = 95;
                    break;
                case 233:
                    group = 206;
                    break;
                case 234:
                    group = 114;
                    break;
                case 235:
                    group = 187;
                    break;
                case 236:
                    group = 58;
                    break;
                case 237:
                    group = 3;
                    break;
                case 238:
                    group = 83;
                    break;
                case 239:
                    group = 91;
                    break;
                case 240:
                    group = 32;
                    break;
                case 241:
                    group = 172;
                    break;
                case 242:
                    group = 160;
                    break;
                case 243:
                    group = 238;
                    break;
                case 244:
                    group = 73;
                    break;
                case 245:
                    group = 241;
                    break;
                case 246:
                    group = 1;
                    break;
                case 247:
                    group = 208;
                    break;
                case 248:
                    group = 144;
                    break;
                case 249:
                    group = 18;
                    break;
                case 250:
                    group = 250;
                    break;
                case 251:
                    group = 11;
                    break;
                case 252:
                    group = 77;
                    break;
                case 253:
                    group = 176;
                    break;
                case 254:
                    group = 36;
                    break;
                default:
                    group = 0;
                    break;
            }
            int mask = group;
            int mixed = cursorOut ^ contextVector;
            int half1 = (mixed & 0xFF) - mask;
            if (half1 < 0) {
                half1 += 256;
            }
            int half2 = ((mixed & 0xFFFF) >>> 8) - mask;
            if (half2 < 0) {
                half2 += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ half1);
                    half1 = ((half1 >>> 3 | half1 << 5) ^ chars[i]) & 0xFF;
                } else {
                    chars[i] = (char) (chars[i] ^ half2);
                    half2 = ((half2 >>> 3 | half2 << 5) ^ chars[i]) & 0xFF;
                }
            }
            decodedStrings[key] = new String(chars).intern();
        }
        return decodedStrings[key];
    }

    private static final java.lang.String[] encodedStrings;
    private static final java.lang.String[] decodedStrings;

    static {
        java.lang.String[] str = new java.lang.String[18];
        int counter = 0;
        String string = "";
        int stringSize = "".length();
        char localSize = '\u0004';
        int index = -1;
        int key = 46;
        boolean lastBlock = false;
        while (true) {
            index++;
            char[] valArray = string.substring(index, index + localSize).toCharArray();
            int offset = 0;
            do {
                int salt;
                switch (offset % 7) {
                    case 0:
                        salt = 26;
                        break;
                    case 1:
                        salt = 100;
                        break;
                    case 2:
                        salt = 31;
                        break;
                    case 3:
                        salt = 97;
                        break;
                    case 4:
                        salt = 89;
                        break;
                    case 5:
                        salt = 41;
                        break;
                    default:
                        salt = 103;
                        break;
                }
                valArray[offset] = (char) (valArray[offset] ^ (key ^ salt));
                offset++;
            } while (offset < valArray.length);
            str[counter++] = new java.lang.String(valArray).intern();
            index += localSize;
            if (index < stringSize) {
                localSize = string.charAt(index);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // switch to the second block of entries
            string = "";
            stringSize = "".length();
            localSize = '\u0011';
            index = -1;
            key = 39;
            lastBlock = true;
        }
        encodedStrings = str;
        decodedStrings = new java.lang.String[18];
    }
}
