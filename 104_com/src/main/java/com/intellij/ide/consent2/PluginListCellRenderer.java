package com.intellij.ide.consent2;

import com.intellij.account.model.ActionCallback2;
import com.intellij.icons.AllIcons;
import com.intellij.ide.licensing.ComponentHandle;
import com.intellij.ide.licensing.ProductInfo;
import com.intellij.ide.reflect.Filter;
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
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

final public class PluginListCellRenderer implements ListCellRenderer
{
	private final Map<String, Icon> iconCache;

	private boolean ready;
	private final ActionHandler2 view;

	public PluginListCellRenderer(ActionHandler2 view, long l)
	{
		iconCache = new HashMap<>();
		ready = true;
		forEachPlugin((Consumer<List>) plugins -> {
			Iterator iterator = plugins.iterator();
			while (iterator.hasNext())
			{
				IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) iterator.next();
				if (descriptor.getProductCode() == null)
					continue;
				Icon icon = PluginLogoApi.getIcon(descriptor, 40, 40, null);
				iconCache.put(descriptor.getProductCode(), icon);
			}
		});
		this.view = view;
	}


	public void setReady(boolean ready, long l) {
		this.ready = ready;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus)
	{
		long l = 3459389680355L;
		return createCellComponent(list, l ^ 0x7d0ec8a165f0L, (ProductInfo) value, index, isSelected, hasFocus);
	}

	public Component createCellComponent(JList list, long l, ProductInfo value, int index, boolean isSelected, boolean hasFocus)
	{
		// Keys handed on to the helpers; the split ones are passed as high/middle/low parts
		long handleKey = l ^ 0x2004ff325a9aL;
		long callbackKey = l ^ 0x3cb9c16b61abL;
		long freeKey = l ^ 0x29f6e4e0ccadL;
		long expiredKey = l ^ 0x6b4e49969384L;
		long iconKey = l ^ 0x2a2d6d60d059L;
		char iconKeyHigh = (char) (iconKey >>> 48);
		int iconKeyMiddle = (int) (iconKey << 16 >>> 32);
		char iconKeyLow = (char) (iconKey << 48 >>> 48);
		long nameKey = l ^ 0x609bf5d6db14L;
		long statusKey = l ^ 0x6042d603a93fL;
		long colorKey = l ^ 0x62e0975fec35L;
		long productKey = l ^ 0x51d44e17a792L;
		char productKeyHigh = (char) (productKey >>> 48);
		int productKeyMiddle = (int) (productKey << 16 >>> 32);
		char productKeyLow = (char) (productKey << 48 >>> 48);
		long messageKey = l ^ 0x7c086dfc54a7L;
		long groupKey = l ^ 0x58e06a07b191L;
		char groupKeyHigh = (char) (groupKey >>> 48);
		int groupKeyMiddle = (int) (groupKey << 16 >>> 32);
		char groupKeyLow = (char) (groupKey << 48 >>> 48);

		JPanel panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);

		Color foreground = UIUtil.getListForeground(isSelected, true);

		ComponentHandle handle = view.findHandle(handleKey, value);
		ActionCallback2 actionCallback = handle == null ? null : handle.getCallback(callbackKey);

		boolean showDisabled = !Manager.isFree(freeKey, value) && (actionCallback == null || actionCallback.isExpired(expiredKey));

		JLabel iconLabel = new JLabel(getPluginIcon(value, iconKeyHigh, iconKeyMiddle, iconKeyLow, showDisabled));
		iconLabel.setBorder(JBUI.Borders.empty(6, 10));
		panel.add(iconLabel, decodeString(1156561680 + 3102, -1156561680 - 15340, (int) l));

		Box box = new JBBox(BoxLayout.Y_AXIS);
		box.add(Box.createVerticalGlue());
		box.setBorder(JBUI.Borders.emptyRight(10));
		JLabel nameLabel = new JLabel(getDisplayName(value, nameKey));
		nameLabel.setFont(nameLabel.getFont().deriveFont(13f).deriveFont(Font.BOLD));
		nameLabel.setForeground(foreground);
		box.add(nameLabel);
		box.add(Box.createVerticalStrut(JBUI.scale(3)));
		JLabel statusLabel = new JLabel(getStatusText(value, statusKey));
		Color c3 = foreground;

		if (actionCallback != null && actionCallback.isExpired(expiredKey))
			c3 = isSelected ? getPinkColor() : namedColor(colorKey);

		statusLabel.setForeground(c3);
		if (!SystemInfo.isWindows)
		{
			Font font = statusLabel.getFont();
			statusLabel.setFont(font.deriveFont(font.getSize() - 1f));
		}

		box.add(statusLabel);
		box.add(Box.createVerticalGlue());
		panel.add(box, decodeString(1156561680 + 3103, 1156561680 + 10997, (int) l));

		SelectablePanel myPanel = SelectablePanel.wrap(panel);
		if (!ready)
			myPanel.setOpaque(false);
		if (isSelected)
			myPanel.setSelectionColor(UIUtil.getListBackground(isSelected, true));
		myPanel.setBackground(UIUtil.getListBackground());
		myPanel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
		JBInsets insets = JBUI.insets(0, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
		myPanel.setSelectionInsets(insets);
		myPanel.setBorder(JBUI.Borders.empty(insets));

		// A group header goes above the first entry of each group
		JPanel result = myPanel;
		if (isSelectedPlugin(productKeyHigh, productKeyMiddle, productKeyLow, value))
		{
			if (index == 0 || !isSelectedPlugin(productKeyHigh, productKeyMiddle, productKeyLow,
					(ProductInfo) list.getModel().getElementAt(index - 1)))
				result = createGroupPanel(list, myPanel, groupKeyHigh, groupKeyMiddle, groupKeyLow,
						Bundle.message(messageKey, decodeString(1156561680 + 3100, 1156561680 + 4574, (int) l)), false);
		}
		else if (index == 0)
			result = createGroupPanel(list, myPanel, groupKeyHigh, groupKeyMiddle, groupKeyLow,
					Bundle.message(messageKey, decodeString(1156561680 + 3101, 1156561680 + 17277, (int) l)), true);

		result.getAccessibleContext().setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(nameLabel.getText(),
				decodeString(1156561680 + 3098, 1156561680 + 5476, (int) l), statusLabel.getText()));

		if (!ready)
			result.setOpaque(false);

		return result;
	}

	@Nls
	private String getDisplayName(ProductInfo value, long l)
	{
		long messageKey = l ^ 0x1c93982a8fb3L;
		if (value == Manager.DEFAULT)
			return Bundle.message(messageKey, decodeString(-1321709880 - -(char) -12937, -1321578810 + -(char) -2187, (int) l));
		return view.getDisplayName(value);
	}

	@NotNull
	private JPanel createGroupPanel(JList list, SelectablePanel selectablePanel, @Nls char keyHigh, int keyMiddle, char keyLow, @Nls String caption, boolean withoutLine)
	{
		long l = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
		Box box = new JBBox(BoxLayout.X_AXIS);
		box.setOpaque(ready);
		box.setBackground(list.getBackground());
		GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
		separator.setCaption(caption);
		separator.setHideLine(withoutLine);
		separator.setCaptionCentered(false);
		box.add(separator);

		JPanel groupPanel = new PluginCellPanel(this, new BorderLayout());
		groupPanel.add(selectablePanel, decodeString(786944280 + (char) -23135, -786944280 + -(char) -29278, (int) l));
		groupPanel.add(box, decodeString(786944280 + (char) -23136, -786944280 - 15645, (int) l));

		return groupPanel;
	}

	private boolean isSelectedPlugin(char keyHigh, int keyMiddle, char keyLow, ProductInfo value)
	{
		long l = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
		return !value.equals(view.selectedItem(l ^ 0x635937bae01dL));
	}

	@NlsContexts.Label
	private String getStatusText(ProductInfo value, long l)
	{
		long freeKey = l ^ 0x49b432e36592L;
		long handleKey = l ^ 0x40462931f3a5L;
		long callbackKey = l ^ 0x5cfb1768c894L;
		long productKey = l ^ 0x319698140eadL;
		long messageKey = l ^ 0x1c4abbfffd98L;
		long expiredKey = l ^ 0xb0c9f953abbL;
		long dateKey = l ^ 0x83a1d7c8e0eL;

		if (value == Manager.DEFAULT) return " ";
		if (Manager.isFree(freeKey, value)) return " ";

		ComponentHandle handle = view.findHandle(handleKey, value);
		ActionCallback2 actionCallback = handle == null ? null : handle.getCallback(callbackKey);

		if (actionCallback == null)
		{
			if (isSelectedPlugin((char) (productKey >>> 48), (int) (productKey << 16 >>> 32), (char) (productKey << 48 >>> 48), value))
				return Bundle.message(messageKey, decodeString(-1829999340 - -261, 1829999340 + 22149, (int) l));
			return Bundle.message(messageKey, decodeString(-1829999340 - -260, 1829999340 + 5503, (int) l));
		}

		if (actionCallback.isExpired(expiredKey))
			return Bundle.message(messageKey, decodeString(-1829999340 - -263, 1829999340 - 409, (int) l));

		Date date = actionCallback.getDate((char) (dateKey >>> 48), (int) (dateKey << 16 >>> 32), (char) (dateKey << 48 >>> 48));

		return date != null && !(actionCallback instanceof Filter)
				? Bundle.message(messageKey, decodeString(-1829999340 - -265, 1829999340 + 11642, (int) l), NlsMessages.formatDateLong(date))
				: Bundle.message(messageKey, decodeString(-1829999340 - -262, 1829999340 + 12282, (int) l));
	}

	private Icon getPluginIcon(ProductInfo value, char keyHigh, int keyMiddle, char keyLow, boolean isDisabled) {
		long l = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
		long productKey = l ^ 0x7bf9237777cbL;
		long codeKey = l ^ 0x16df4008f711L;
		Icon icon;

		if (isSelectedPlugin((char) (productKey >>> 48), (int) (productKey << 16 >>> 32), (char) (productKey << 48 >>> 48), value))
			icon = iconCache.get(value.getProductCode((char) (codeKey >>> 48), (int) (codeKey << 16 >>> 32), (char) (codeKey << 48 >>> 48)));
		else
			icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);

		if (value == Manager.DEFAULT)
			icon = AllIcons.Plugins.PluginLogo;

		if (icon == null)
			icon = AllIcons.Plugins.PluginLogo;

		if(isDisabled)
		{
			LayeredIcon layered = new LayeredIcon(2);
			layered.setIcon(icon, 0, 0);
			layered.setIcon(AllIcons.Plugins.Disabled, 1, 6);
			icon = layered;
		}

		return icon;
	}

	@NotNull
	private static JBColor namedColor(long l)
	{
		return JBColor.namedColor(decodeString(-743429040 - 314, 743429040 - 17975, (int) l), new JBColor(new Color(13050413), DarculaColors.RED));
	}


	private static JBColor getPinkColor()
	{
		return JBColor.PINK;
	}

	private static void forEachPlugin(Consumer<List> iR)
	{
		if (PluginManagerCore.arePluginsInitialized())
		{
			iR.accept(Arrays.asList(PluginManagerCore.getPlugins()));
			return;
		}

		// plugins are not loaded yet: wait for them and deliver on the UI thread
		CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
		Executor executor = command -> SwingUtilities.invokeLater(command);
		enabledPluginRawList.thenAcceptAsync(iR, executor);
	}

	private static String decodeString(int lLong, int y, int z)
	{
		int index = (lLong ^ z ^ 0xffffc83d) & 0xffff;

		if (decodeCache[index] != null)
		{
			return decodeCache[index];
		}
		else
		{
			int key;

			char[] chars = decodedStrings[index].toCharArray();

			switch (chars[0] & 255)
			{
				case 0:
					key = 84;
					break;

				case 1:
					key = 62;
					break;

				case 2:
					key = 94;
					break;

				case 3:
					key = 214;
					break;

				case 4:
					key = 106;
					break;

				case 5:
					key = 213;
					break;

				case 6:
					key = 183;
					break;

				case 7:
					key = 215;
					break;

				case 8:
					key = 233;
					break;

				case 9:
					key = 243;
					break;

				case 10:
					key = 251;
					break;

				case 11:
					key = 99;
					break;

				case 12:
					key = 219;
					break;

				case 13:
					key = 55;
					break;

				case 14:
					key = 56;
					break;

				case 15:
					key = 211;
					break;

				case 16:
					key = 200;
					break;

				case 17:
					key = 39;
					break;

				case 18:
					key = 128;
					break;

				case 19:
					key = 164;
					break;

				case 20:
					key = 96;
					break;

				case 21:
					key = 7;
					break;

				case 22:
					key = 175;
					break;

				case 23:
					key = 134;
					break;

				case 24:
					key = 71;
					break;

				case 25:
					key = 250;
					break;

				case 26:
					key = 127;
					break;

				case 27:
					key = 28;
					break;

				case 28:
					key = 246;
					break;

				case 29:
					key = 23;
					break;

				case 30:
					key = 229;
					break;

				case 31:
					key = 151;
					break;

				case 32:
					key = 59;
					break;

				case 33:
					key = 254;
					break;

				case 34:
					key = 47;
					break;

				case 35:
					key = 224;
					break;

				case 36:
					key = 65;
					break;

				case 37:
					key = 117;
					break;

				case 38:
					key = 220;
					break;

				case 39:
					key = 133;
					break;

				case 40:
					key = 252;
					break;

				case 41:
					key = 35;
					break;

				case 42:
					key = 162;
					break;

				case 43:
					key = 93;
					break;

				case 44:
					key = 240;
					break;

				case 45:
					key = 105;
					break;

				case 46:
					key = 177;
					break;

				case 47:
					key = 116;
					break;

				case 48:
					key = 192;
					break;

				case 49:
					key = 189;
					break;

				case 50:
					key = 131;
					break;

				case 51:
					key = 121;
					break;

				case 52:
					key = 66;
					break;

				case 53:
					key = 125;
					break;

				case 54:
					key = 142;
					break;

				case 55:
					key = 244;
					break;

				case 56:
					key = 15;
					break;

				case 57:
					key = 245;
					break;

				case 58:
					key = 184;
					break;

				case 59:
					key = 38;
					break;

				case 60:
					key = 102;
					break;

				case 61:
					key = 167;
					break;

				case 62:
					key = 17;
					break;

				case 63:
					key = 148;
					break;

				case 64:
					key = 204;
					break;

				case 65:
					key = 16;
					break;

				case 66:
					key = 228;
					break;

				case 67:
					key = 74;
					break;

				case 68:
					key = 143;
					break;

				case 69:
					key = 97;
					break;

				case 70:
					key = 70;
					break;

				case 71:
					key = 2;
					break;

				case 72:
					key = 182;
					break;

				case 73:
					key = 237;
					break;

				case 74:
					key = 181;
					break;

				case 75:
					key = 194;
					break;

				case 76:
					key = 144;
					break;

				case 77:
					key = 58;
					break;

				case 78:
					key = 80;
					break;

				case 79:
					key = 221;
					break;

				case 80:
					key = 103;
					break;

				case 81:
					key = 187;
					break;

				case 82:
					key = 36;
					break;

				case 83:
					key = 193;
					break;

				case 84:
					key = 81;
					break;

				case 85:
					key = 172;
					break;

				case 86:
					key = 223;
					break;

				case 87:
					key = 1;
					break;

				case 88:
					key = 42;
					break;

				case 89:
					key = 159;
					break;

				case 90:
					key = 112;
					break;

				case 91:
					key = 180;
					break;

				case 92:
					key = 3;
					break;

				case 93:
					key = 79;
					break;

				case 94:
					key = 100;
					break;

				case 95:
					key = 10;
					break;

				case 96:
					key = 86;
					break;

				case 97:
					key = 255;
					break;

				case 98:
					key = 212;
					break;

				case 99:
					key = 92;
					break;

				case 100:
					key = 160;
					break;

				case 101:
					key = 139;
					break;

				case 102:
					key = 87;
					break;

				case 103:
					key = 173;
					break;

				case 104:
					key = 152;
					break;

				case 105:
					key = 26;
					break;

				case 106:
					key = 14;
					break;

				case 107:
					key = 209;
					break;

				case 108:
					key = 166;
					break;

				case 109:
					key = 104;
					break;

				case 110:
					key = 158;
					break;

				case 111:
					key = 4;
					break;

				case 112:
					key = 120;
					break;

				case 113:
					key = 205;
					break;

				case 114:
					key = 234;
					break;

				case 115:
					key = 124;
					break;

				case 116:
					key = 37;
					break;

				case 117:
					key = 43;
					break;

				case 118:
					key = 206;
					break;

				case 119:
					key = 149;
					break;

				case 120:
					key = 236;
					break;

				case 121:
					key = 75;
					break;

				case 122:
					key = 242;
					break;

				case 123:
					key = 5;
					break;

				case 124:
					key = 27;
					break;

				case 125:
					key = 76;
					break;

				case 126:
					key = 239;
					break;

				case 127:
					key = 130;
					break;

				case 128:
					key = 185;
					break;

				case 129:
					key = 78;
					break;

				case 130:
					key = 197;
					break;

				case 131:
					key = 218;
					break;

				case 132:
					key = 72;
					break;

				case 133:
					key = 238;
					break;

				case 134:
					key = 41;
					break;

				case 135:
					key = 22;
					break;

				case 136:
					key = 64;
					break;

				case 137:
					key = 230;
					break;

				case 138:
					key = 226;
					break;

				case 139:
					key = 32;
					break;

				case 140:
					key = 69;
					break;

				case 141:
					key = 249;
					break;

				case 142:
					key = 170;
					break;

				case 143:
					key = 25;
					break;

				case 144:
					key = 67;
					break;

				case 145:
					key = 6;
					break;

				case 146:
					key = 235;
					break;

				case 147:
					key = 248;
					break;

				case 148:
					key = 126;
					break;

				case 149:
					key = 147;
					break;

				case 150:
					key = 45;
					break;

				case 151:
					key = 98;
					break;

				case 152:
					key = 54;
					break;

				case 153:
					key = 9;
					break;

				case 154:
					key = 44;
					break;

				case 155:
					key = 202;
					break;

				case 156:
					key = 20;
					break;

				case 157:
					key = 129;
					break;

				case 158:
					key = 52;
					break;

				case 159:
					key = 179;
					break;

				case 160:
					key = 85;
					break;

				case 161:
					key = 8;
					break;

				case 162:
					key = 0;
					break;

				case 163:
					key = 34;
					break;

				case 164:
					key = 73;
					break;

				case 165:
					key = 241;
					break;

				case 166:
					key = 33;
					break;

				case 167:
					key = 109;
					break;

				case 168:
					key = 247;
					break;

				case 169:
					key = 195;
					break;

				case 170:
					key = 60;
					break;

				case 171:
					key = 176;
					break;

				case 172:
					key = 150;
					break;

				case 173:
					key = 108;
					break;

				case 174:
					key = 208;
					break;

				case 175:
					key = 135;
					break;

				case 176:
					key = 48;
					break;

				case 177:
					key = 61;
					break;

				case 178:
					key = 95;
					break;

				case 179:
					key = 107;
					break;

				case 180:
					key = 207;
					break;

				case 181:
					key = 198;
					break;

				case 182:
					key = 63;
					break;

				case 183:
					key = 196;
					break;

				case 184:
					key = 31;
					break;

				case 185:
					key = 77;
					break;

				case 186:
					key = 115;
					break;

				case 187:
					key = 51;
					break;

				case 188:
					key = 190;
					break;

				case 189:
					key = 140;
					break;

				case 190:
					key = 141;
					break;

				case 191:
					key = 88;
					break;

				case 192:
					key = 30;
					break;

				case 193:
					key = 24;
					break;

				case 194:
					key = 89;
					break;

				case 195:
					key = 21;
					break;

				case 196:
					key = 132;
					break;

				case 197:
					key = 232;
					break;

				case 198:
					key = 157;
					break;

				case 199:
					key = 155;
					break;

				case 200:
					key = 101;
					break;

				case 201:
					key = 169;
					break;

				case 202:
					key = 12;
					break;

				case 203:
					key = 165;
					break;

				case 204:
					key = 114;
					break;

				case 205:
					key = 222;
					break;

				case 206:
					key = 231;
					break;

				case 207:
					key = 122;
					break;

				case 208:
					key = 113;
					break;

				case 209:
					key = 178;
					break;

				case 210:
					key = 203;
					break;

				case 211:
					key = 156;
					break;

				case 212:
					key = 82;
					break;

				case 213:
					key = 171;
					break;

				case 214:
					key = 153;
					break;

				case 215:
					key = 19;
					break;

				case 216:
					key = 68;
					break;

				case 217:
					key = 83;
					break;

				case 218:
					key = 163;
					break;

				case 219:
					key = 217;
					break;

				case 220:
					key = 188;
					break;

				case 221:
					key = 227;
					break;

				case 222:
					key = 49;
					break;

				case 223:
					key = 40;
					break;

				case 224:
					key = 191;
					break;

				case 225:
					key = 119;
					break;

				case 226:
					key = 174;
					break;

				case 227:
					key = 146;
					break;

				case 228:
					key = 137;
					break;

				case 229:
					key = 11;
					break;

				case 230:
					key = 53;
					break;

				case 231:
					key = 90;
					break;

				case 232:
					key = 154;
					break;

				case 233:
					key = 46;
					break;

				case 234:
					key = 168;
					break;

				case 235:
					key = 91;
					break;

				case 236:
					key = 199;
					break;

				case 237:
					key = 50;
					break;

				case 238:
					key = 210;
					break;

				case 239:
					key = 110;
					break;

				case 240:
					key = 216;
					break;

				case 241:
					key = 201;
					break;

				case 242:
					key = 118;
					break;

				case 243:
					key = 29;
					break;

				case 244:
					key = 18;
					break;

				case 245:
					key = 161;
					break;

				case 246:
					key = 13;
					break;

				case 247:
					key = 186;
					break;

				case 248:
					key = 225;
					break;

				case 249:
					key = 57;
					break;

				case 250:
					key = 123;
					break;

				case 251:
					key = 111;
					break;

				case 252:
					key = 253;
					break;

				case 253:
					key = 138;
					break;

				case 254:
					key = 145;
					break;

				default:
					key = 136;
					break;
			}

			int mask = (y ^ z);
			int mask_chunk1 = (mask & 255) - key;

			if (mask_chunk1 < 0)
			{
				mask_chunk1 += 256;
			}

			int mask_chunk2 = ((mask & 65535) >>> 8) - key;

			if (mask_chunk2 < 0)
			{
				mask_chunk2 += 256;
			}


			for (int k = 0; k < chars.length; ++k)
			{
				if ((k % 2) == 0)
				{
					chars[k] = (char)(chars[k] ^ mask_chunk1);
					mask_chunk1 = (mask_chunk1 >>> 3 | mask_chunk1 << 5);
					mask_chunk1 = (mask_chunk1 ^ chars[k]) & 255;
				}
				else
				{
					chars[k] = (char)(chars[k] ^ mask_chunk2);
					mask_chunk2 = (mask_chunk2 >>> 3 | mask_chunk2 << 5);
					mask_chunk2 = (mask_chunk2 ^ chars[k]) & 255;
				}
			}


			String add = (new String(chars)).intern();
			decodeCache[index] = add;
			return decodeCache[index];
		}
	}

	private static final String[] decodedStrings;
	private static final String[] decodeCache;

	// Unpacks the two length-prefixed blocks into the table read by decodeString
	static
	{
		String[] strings = new String[18];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char partLength = '\u0004';
		int position = -1;
		int blockKey = 6;
		boolean secondBlock = false;

		while (true)
		{
			position++;
			char[] chars = data.substring(position, position + partLength).toCharArray();
			int k = 0;

			do
			{
				int shift;

				switch (k % 7)
				{
					case 0:
						shift = 112;
						break;

					case 1:
						shift = 61;
						break;

					case 2:
						shift = 38;
						break;

					case 3:
						shift = 121;
						break;

					case 4:
						shift = 12;
						break;

					case 5:
						shift = 39;
						break;

					default:
						shift = 46;
						break;
				}

				chars[k] = (char) (chars[k] ^ (blockKey ^ shift));
				k++;
			}
			while (k < chars.length);

			strings[count++] = new String(chars).intern();

			if ((position += partLength) < dataLength)
			{
				partLength = data.charAt(position);
				continue;
			}

			if (secondBlock)
				break;

			data = "";
			dataLength = "".length();
			partLength = '\u0011';
			position = -1;
			blockKey = 36;
			secondBlock = true;
		}

		decodedStrings = strings;
		decodeCache = new String[18];
	}
}
