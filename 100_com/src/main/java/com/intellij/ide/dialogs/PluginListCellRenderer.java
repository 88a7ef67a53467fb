/*
 * Renders each row of a list of ActionContext values as a Swing cell: a 40-pixel logo on the left,
 * a bold name above a colored info line in the center, all wrapped in a SelectablePanel, with a
 * group caption row placed above some rows. The constructor starts a plugin load whose callback
 * turns each plugin descriptor into a logo icon stored under its product code, so later icon
 * lookups can find it. Swing calls getListCellRendererComponent, which forwards to
 * buildCellComponent; that method uses the display-name, info-text, icon, match and header-row
 * helpers. Most field reads and method calls go through CodeWithMeReflection handles chosen by a
 * numeric id and a long key, and each caller XORs its key with a fixed constant before passing it
 * on. Text literals come from unwrapState2, which decodes a static table once per entry and caches
 * the result, while the global FeatureFlags state steers many branches and is rewritten at the end
 * of a render.
 */
package com.intellij.ide.dialogs;

import com.intellij.account.model.ActionResult;
import com.intellij.icons.AllIcons;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.newui.PluginLogoApi;
import com.intellij.ide.products.ActionContext;
import com.intellij.ide.products.ProductEntry;
import com.intellij.ide.products.ProductFlags;
import com.intellij.ide.licensing.IdentifiedValue;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

import javax.accessibility.AccessibleContext;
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

import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

/**
 * A new component tree is built on every render call, so no per-row Swing state carries over
 * between rows; only the fields below persist across calls.
 */
public final class PluginListCellRenderer implements ListCellRenderer {
	/**
	 * Cache from a String key to an Icon; being a plain HashMap it has no synchronization of its
	 * own.
	 */
	private final Map<String, Icon> logoIcons = new HashMap<>();
	private final ProductListModel model;
	private boolean ready;
	/**
	 * Static table of 18 encoded strings filled by the static initializer; decodedCache has the
	 * same length and receives each decoded entry the first time unwrapState2 asks for it.
	 */
	private static final String[] stringTable;
	private static final String[] decodedCache;

	/**
	 * Sets a boolean field to true, builds the logo-loading consumer and hands it to a static
	 * method before storing the model; any failure, including one raised inside a reflected call,
	 * is rethrown unchecked.
	 */
	public PluginListCellRenderer(final ProductListModel model, final long key) {
		try {
			// The consumer's key is the constructor key XORed with a fixed constant, so the callee
			// receives a value different from the one used here.
			long loaderKey = key ^ 0x74db807f8796L;
			// The flag is set before loading starts, so a callback that arrives early already sees
			// it set.
			CodeWithMeReflection.field(4390783823156077652L, key).setBoolean(this, true);
			// Consumer run once the plugin list is available; it captures this, so icons land in
			// this renderer's own state even when the callback runs later.
			Object[] loaderArgs = CodeWithMeReflection.args((Consumer<List>) plugins -> {
				try {
					long lambdaKey = 95342321701033L;
					boolean flag = FeatureFlags.isEnabled();
					// The list is walked through reflected calls: a no-argument call on the list
					// yields the Iterator, one no-argument call on the iterator yields the Boolean
					// that ends the walk when false, and another yields the next descriptor.
					Iterator iterator = (Iterator) CodeWithMeReflection.method(-7926735348300258378L, lambdaKey)
							.invoke(plugins, CodeWithMeReflection.noArgs());
					do {
						if (!(Boolean) CodeWithMeReflection.method(-7927742176883919994L, lambdaKey)
								.invoke(iterator, CodeWithMeReflection.noArgs())) {
							return;
						}
						final IdeaPluginDescriptor plugin = (IdeaPluginDescriptor) CodeWithMeReflection.method(-7927480228727852553L, lambdaKey)
								.invoke(iterator, CodeWithMeReflection.noArgs());
						// With the feature flag on, descriptors without a product code are
						// skipped, since the product code is the key the icon is stored under.
						if (flag && plugin.getProductCode() == null) {
							continue;
						}
						// Logo is requested at 40 by 40 pixels, the same size getPluginIcon uses
						// for the application icon fallback, so rows line up.
						Icon icon = PluginLogoApi.getIcon(plugin, 40, 40, null);
						Object icons = CodeWithMeReflection.field(-7856627894389378850L, lambdaKey).get(this);
						// A two-argument reflected call on the object held in a reflected field
						// stores the icon with the product code as first argument.
						CodeWithMeReflection.method(-7982961070844739318L, lambdaKey)
								.invoke(icons, CodeWithMeReflection.args(plugin.getProductCode(), icon));
					} while (flag);
				} catch (InvocationTargetException e) {
					// InvocationTargetException only wraps what the reflected code threw, so the
					// inner exception is rethrown to keep the real cause visible.
					throw rethrow(e.getTargetException());
				} catch (Throwable t) {
					throw rethrow(t);
				}
			}, loaderKey);
			// Static reflected call receiving the consumer and its derived key; it decides when,
			// and on which thread, the consumer runs.
			CodeWithMeReflection.method(4382541237883291447L, key).invoke(null, loaderArgs);
			// Assigned last; because the field is final, every path through the constructor that
			// does not throw must reach this line.
			this.model = model;
		} catch (InvocationTargetException e) {
			throw rethrow(e.getTargetException());
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Delivers the plugin list to the consumer in one of three ways: not at all (negative key with
	 * the flag on), right away when plugins are already initialized, or later through the
	 * enabled-plugin future.
	 */
	private static void loadEnabledPlugins(final Consumer entPlugin, final long key) {
		try {
			boolean flag = FeatureFlags.isEnabled();
			// A negative key together with the feature flag returns without calling the consumer,
			// so no icons are cached for that case.
			if (key < 0L) {
				if (flag) {
					return;
				}
			} else if (flag && PluginManagerCore.arePluginsInitialized()) {
				// plugins are already loaded, hand them over right away
				Object plugins = CodeWithMeReflection.method(-4964128052739783494L, key)
						.invoke(null, CodeWithMeReflection.args((Object) PluginManagerCore.getPlugins()));
				// Runs synchronously on the calling thread, so the consumer must be able to run
				// during the constructor.
				CodeWithMeReflection.method(-5163091864009687956L, key).invoke(entPlugin, CodeWithMeReflection.args(plugins));
				return;
			}

			// Fallback when plugins are not yet initialized, or when the flag is off: the raw
			// enabled-plugin list is obtained as a CompletableFuture.
			CompletableFuture enabledPlugins = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
			Object[] asyncArgs = CodeWithMeReflection.args(entPlugin,
					(Executor) runnable -> SwingUtilities.invokeLater(runnable));
			// Reflected call on the future that receives both the consumer and that executor.
			CodeWithMeReflection.method(-4951918246496114810L, key).invoke(enabledPlugins, asyncArgs);
		} catch (InvocationTargetException e) {
			throw rethrow(e.getTargetException());
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Writes inReady into a boolean field chosen by the key; buildCellComponent and
	 * createHeaderRow read boolean fields through reflection to pick opacity and insets.
	 */
	public void setReady(final long key, final boolean inReady) {
		try {
			CodeWithMeReflection.field(4006603612725571361L, key).setBoolean(this, inReady);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Builds one row: icon, name and info labels in headerPanel, wrapped in a SelectablePanel with
	 * theme insets, and possibly placed under a caption row. The key picks both the reflected
	 * members and the branch taken at each sign test.
	 */
	public Component buildCellComponent(
			final JList thePluginList,
			final ActionContext pluginContext,
			final int theIndex,
			final long key,
			final boolean isSelected,
			final boolean cellHasFocus
	) {
		try {
			// Each derived key is split for callees taking a (char, int, short) triple: bits 63-48
			// go to the char, bits 47-16 to the int, bits 15-0 to the short. Example:
			// 0x0001_00000002_0003 becomes 0x0001, 0x00000002 and 0x0003, and the callee's
			// reassembly gives back 0x0001_00000002_0003.
			long productKey = key ^ 0x777647c7f1a4L;
			int productKeyHigh = (int) (productKey >>> 48);
			int productKeyMiddle = (int) (productKey << 16 >>> 32);
			int productKeyLow = (int) (productKey << 48 >>> 48);
			long resultKey = key ^ 0x3829545a17a1L;
			long statusKey = key ^ 0x460d56a1ca6aL;
			long expiredKey = key ^ 0x730e724864a6L;
			int expiredKeyHigh = (int) (expiredKey >>> 48);
			int expiredKeyMiddle = (int) (expiredKey << 16 >>> 32);
			int expiredKeyLow = (int) (expiredKey << 48 >>> 48);
			long iconKey = key ^ 0x779252b70135L;
			int iconKeyHigh = (int) (iconKey >>> 48);
			int iconKeyMiddle = (int) (iconKey << 16 >>> 32);
			int iconKeyLow = (int) (iconKey << 48 >>> 48);
			long nameKey = key ^ 0xd2d42e318f9L;
			long infoKey = key ^ 0x23ee6edb19f5L;
			long colorKey = key ^ 0x3622805a1d44L;
			long matchKey = key ^ 0x25d9ce120c25L;
			int matchKeyHigh = (int) (matchKey >>> 48);
			int matchKeyMiddle = (int) (matchKey << 16 >>> 32);
			int matchKeyLow = (int) (matchKey << 48 >>> 48);
			long captionKey = key ^ 0x373f2baed701L;
			int captionKeyHigh = (int) (captionKey >>> 48);
			int captionKeyMiddle = (int) (captionKey << 16 >>> 32);
			int captionKeyLow = (int) (captionKey << 48 >>> 48);
			long headerKey = key ^ 0x165559deaabeL;
			// Non-opaque so the SelectablePanel behind it paints the row background and selection.
			JPanel headerPanel = new JPanel(new BorderLayout());
			boolean flag = FeatureFlags.isEnabled();
			headerPanel.setOpaque(false);
			// Text color follows the list's selected or unselected foreground and is used for the
			// name and usually for the info line.
			Color fore = UIUtil.getListForeground(isSelected, true);
			// The model object is read through a reflected field and asked for the ProductEntry of
			// this row's context.
			Object contextPluginDescriptor = CodeWithMeReflection.field(-1815862419475931917L, key).get(this);
			ProductEntry pluginDescriptor = (ProductEntry) CodeWithMeReflection.method(-1940102222244105081L, key)
					.invoke(contextPluginDescriptor, CodeWithMeReflection.args((char) productKeyHigh, productKeyMiddle, pluginContext, (short) productKeyLow));
			ActionResult descriptor;
			// The descriptor is null when the flag is on, the key is non-negative and the context
			// has no product entry; later branches test for that null before calling anything on
			// it.
			if (key < 0L) {
				descriptor = (ActionResult) (Object) pluginDescriptor;
			} else if (flag && pluginDescriptor == null) {
				descriptor = null;
			} else {
				descriptor = (ActionResult) CodeWithMeReflection.method(-1940211190916150557L, key)
						.invoke(pluginDescriptor, CodeWithMeReflection.args(resultKey));
			}

			ActionResult originalDescriptor = descriptor;
			boolean selected;
			// A true result from this static check forces disabled to false, so no disabled badge
			// is drawn.
			if ((Boolean) CodeWithMeReflection.method(-1828541699576751475L, key)
					.invoke(null, CodeWithMeReflection.args(statusKey, pluginContext))) {
				selected = false;
			} else if (key >= 0L && flag && originalDescriptor == null) {
				selected = true;
			} else {
				// For a non-negative key the char argument is the high part of expiredKey; the
				// same call is repeated for the label color below.
				char expiredKeyChar = key < 0L ? (char) (flag ? 1 : 0) : (char) expiredKeyHigh;
				selected = (Boolean) CodeWithMeReflection.method(-1878013925745493541L, key)
						.invoke(originalDescriptor, CodeWithMeReflection.args(expiredKeyChar, expiredKeyMiddle, (short) expiredKeyLow));
			}

			boolean disabled = selected;
			// The icon helper gets the context, the split iconKey and the disabled result, and
			// returns either a plain or a layered icon.
			Icon icon = (Icon) CodeWithMeReflection.method(-1815908107389472508L, key)
					.invoke(this, CodeWithMeReflection.args(pluginContext, (char) iconKeyHigh, iconKeyMiddle, (short) iconKeyLow, disabled));
			JLabel iconLabel = new JLabel(icon);
			// Six pixels above and below, ten pixels left and right around the logo.
			iconLabel.setBorder(JBUI.Borders.empty(6, 10));
			// The layout constraint string is decoded from the table with the low 32 bits of the
			// key.
			headerPanel.add(iconLabel, unwrapState2(893110980 + 10479, -893110980 - -16145, (int) key));
			Box centerPanel = new JBBox(BoxLayout.Y_AXIS);
			// Glue here and after the info label keeps both labels vertically centered in a row
			// taller than they are.
			centerPanel.add(Box.createVerticalGlue());
			centerPanel.setBorder(JBUI.Borders.emptyRight(10));
			String name = (String) CodeWithMeReflection.method(-1805023912081563084L, key)
					.invoke(this, CodeWithMeReflection.args(nameKey, pluginContext));
			JLabel nameLabel = new JLabel(name);
			// 13 point size, then style 1, which is Font.BOLD.
			nameLabel.setFont(nameLabel.getFont().deriveFont(13.0F).deriveFont(1));
			nameLabel.setForeground(fore);
			centerPanel.add(nameLabel);
			// Three pixels between name and info line, scaled for the current display.
			centerPanel.add(Box.createVerticalStrut(JBUI.scale(3)));
			// The info text comes from a reflected instance call with the context and infoKey.
			String infoLine = (String) CodeWithMeReflection.method(-1805080610533461346L, key)
					.invoke(this, CodeWithMeReflection.args(pluginContext, infoKey));
			JLabel infoLabel = new JLabel(infoLine);
			Color labelColor;
			// Rows without a descriptor keep the normal foreground for the info line.
			if (key >= 0L && flag && originalDescriptor == null) {
				labelColor = fore;
			} else {
				char expiredKeyChar = key < 0L ? (char) (flag ? 1 : 0) : (char) expiredKeyHigh;
				boolean expired = (Boolean) CodeWithMeReflection.method(-1878013925745493541L, key)
						.invoke(originalDescriptor, CodeWithMeReflection.args(expiredKeyChar, expiredKeyMiddle, (short) expiredKeyLow));
				if (flag && !expired) {
					labelColor = fore;
				} else if (flag ? isSelected : expired) {
					labelColor = (JBColor) CodeWithMeReflection.method(-1804860786307237097L, key)
							.invoke(null, CodeWithMeReflection.noArgs());
				} else {
					labelColor = (JBColor) CodeWithMeReflection.method(-1804938879009286298L, key)
							.invoke(null, CodeWithMeReflection.args(colorKey));
				}
			}

			infoLabel.setForeground(labelColor);
			if (key < 0L || flag) {
				// For non-negative keys the info font is reduced by one point except on Windows,
				// for example 13 pt becomes 12 pt.
				boolean keepFont = key < 0L ? flag : SystemInfo.isWindows;
				if (!keepFont) {
					Font font = infoLabel.getFont();
					infoLabel.setFont(font.deriveFont(font.getSize() - 1.0F));
				}

				centerPanel.add(infoLabel);
				centerPanel.add(Box.createVerticalGlue());
				// The center panel is added only on this branch; otherwise the row holds just the
				// icon.
				headerPanel.add(centerPanel, unwrapState2(893110980 + 10478, -893110980 - -613, (int) key));
			}

			SelectablePanel container = SelectablePanel.wrap(headerPanel);
			// The boolean read here selects the vertical inset on the first two branches and
			// opacity on the third.
			boolean isReady = CodeWithMeReflection.field(-1816060758920184201L, key).getBoolean(this);
			int verticalInset;
			int horizontalInset;
			// Keys at or below zero use plain 0 or 1 insets derived from the flags instead of
			// theme values.
			if (key <= 0L) {
				verticalInset = isReady ? 1 : 0;
				horizontalInset = flag ? 1 : 0;
			} else if (!flag) {
				verticalInset = isReady ? 1 : 0;
				horizontalInset = JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get();
			} else {
				// Flag-on path with a positive key: a non-ready container is transparent, selected
				// rows get the selected list background as selection color, and the selection
				// corners use the theme arc.
				if (!isReady) {
					container.setOpaque(false);
				}
				if (isSelected) {
					container.setSelectionColor(UIUtil.getListBackground(isSelected, true));
				}
				container.setBackground(UIUtil.getListBackground());
				container.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
				verticalInset = 0;
				horizontalInset = JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get();
			}

			// JBUI.insets(v, h) puts v on top and bottom and h on both sides; the same insets
			// drive both the selection area and the empty border, so the painted selection matches
			// the padding.
			JBInsets insets = JBUI.insets(verticalInset, horizontalInset);
			container.setSelectionInsets(insets);
			container.setBorder(JBUI.Borders.empty(insets));
			Component component = container;
			// a group header is put above the first row of each group
			boolean withAccessibleName = true;
			boolean keepOpaque = false;
			// Reflected match test on this row's context, taking the split matchKey; its result
			// decides whether a caption row is added.
			boolean current = (Boolean) CodeWithMeReflection.method(-1815976761211401957L, key)
					.invoke(this, CodeWithMeReflection.args((char) matchKeyHigh, matchKeyMiddle, pluginContext, (short) matchKeyLow));
			if (!flag) {
				withAccessibleName = false;
				keepOpaque = current;
			} else {
				boolean recheck = !current;
				if (current) {
					if (key > 0L) {
						// With a positive key, a caption with its line drawn goes above a matching
						// row when it is the first row or when the row before it does not match;
						// the previous element is read from the list model and cast to
						// ActionContext.
						if (theIndex == 0 || !(Boolean) CodeWithMeReflection.method(-1815976761211401957L, key)
								.invoke(this, CodeWithMeReflection.args((char) matchKeyHigh, matchKeyMiddle,
										(ActionContext) thePluginList.getModel().getElementAt(theIndex - 1), (short) matchKeyLow))) {
							Object caption = CodeWithMeReflection.method(-1888656888746688482L, key)
									.invoke(null, CodeWithMeReflection.args((char) captionKeyHigh, captionKeyMiddle,
											unwrapState2(893110980 + 10477, -893110980 - 6219, (int) key), (short) captionKeyLow, new Object[0]));
							// The wrapping row replaces the container as the returned component;
							// the final false keeps the separator line visible.
							component = (JPanel) CodeWithMeReflection.method(-1805307333324761437L, key)
									.invoke(this, CodeWithMeReflection.args(thePluginList, headerKey, container, caption, false));
						} else {
							recheck = true;
						}
					} else if (theIndex == 0) {
						if (key < 0L) {
							withAccessibleName = false;
						} else {
							Object caption = CodeWithMeReflection.method(-1888656888746688482L, key)
									.invoke(null, CodeWithMeReflection.args((char) captionKeyHigh, captionKeyMiddle,
											unwrapState2(893110980 + 10476, 893110980 + 6227, (int) key), (short) captionKeyLow, new Object[0]));
							component = (JPanel) CodeWithMeReflection.method(-1805307333324761437L, key)
									.invoke(this, CodeWithMeReflection.args(thePluginList, headerKey, container, caption, true));
						}
					}
				}

				// Runs when the row did not match, or matched without getting a caption; the match
				// test is called again and this branch runs when it now returns false.
				if (recheck && !(Boolean) CodeWithMeReflection.method(-1815976761211401957L, key)
						.invoke(this, CodeWithMeReflection.args((char) matchKeyHigh, matchKeyMiddle, pluginContext, (short) matchKeyLow))) {
					if (key < 0L) {
						withAccessibleName = false;
						keepOpaque = theIndex != 0;
					} else if (theIndex == 0) {
						Object caption = CodeWithMeReflection.method(-1888656888746688482L, key)
								.invoke(null, CodeWithMeReflection.args((char) captionKeyHigh, captionKeyMiddle,
										unwrapState2(893110980 + 10476, 893110980 + 6227, (int) key), (short) captionKeyLow, new Object[0]));
						component = (JPanel) CodeWithMeReflection.method(-1805307333324761437L, key)
								.invoke(this, CodeWithMeReflection.args(thePluginList, headerKey, container, caption, true));
					}
				}
			}

			// For keys at or below zero this return happens before the opacity step below, after
			// flipping the global flag.
			if (withAccessibleName) {
				if (key <= 0L) {
					FeatureFlags.setEnabled(!flag);
					return component;
				}

				// The accessible name joins name text, a decoded separator string and info text,
				// so screen readers announce the whole row.
				if (flag) {
					((JPanel) component).getAccessibleContext().setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(nameLabel.getText(),
							unwrapState2(893110980 + 10483, -893110980 - -9893, (int) key), infoLabel.getText()));
					// The caption row stays opaque only when the boolean field read here is true.
					keepOpaque = CodeWithMeReflection.field(-1816060758920184201L, key).getBoolean(this);
				}
			}

			// Removes opacity from the returned component unless keepOpaque was set above.
			if (!withAccessibleName || flag) {
				if (!keepOpaque) {
					((JPanel) component).setOpaque(false);
				}
			}

			// For a positive key, a false ProductFlags result returns with FeatureFlags left as
			// is; otherwise FeatureFlags is set to the inverse of guard before returning.
			boolean guard = ProductFlags.isEnabled();
			if (key > 0L) {
				if (!guard) {
					return component;
				}
				guard = flag;
			}

			FeatureFlags.setEnabled(!guard);
			return component;
		} catch (InvocationTargetException e) {
			throw rethrow(e.getTargetException());
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Returns a decoded message when the context is the same object as a reflected static field;
	 * otherwise asks a reflected names object for the context's display string.
	 */
	@Nls
	private String getPluginDisplayName(final long key, final ActionContext pluginContext) {
		try {
			long messageKey = key ^ 0x3a12694dcff8L;
			int messageKeyHigh = (int) (messageKey >>> 48);
			int messageKeyMiddle = (int) (messageKey << 16 >>> 32);
			int messageKeyLow = (int) (messageKey << 48 >>> 48);
			// Reference comparison, so only that exact instance takes the message branch, not an
			// equal copy.
			if (pluginContext == (ActionContext) CodeWithMeReflection.field(-133350110648512369L, key).get(null)) {
				return (String) CodeWithMeReflection.method(-201771663601444633L, key)
						.invoke(null, CodeWithMeReflection.args((char) messageKeyHigh, messageKeyMiddle,
								unwrapState2(2010744870 - (char) -25385, -2010744870 - -(char) -19080, (int) key), (short) messageKeyLow, new Object[0]));
			}

			Object names = CodeWithMeReflection.field(-128968396073810934L, key).get(this);
			return (String) CodeWithMeReflection.method(-213131233770295349L, key).invoke(names, CodeWithMeReflection.args(pluginContext));
		} catch (InvocationTargetException e) {
			throw rethrow(e.getTargetException());
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@NotNull
	private JPanel createHeaderRow(JList thePluginList, long key, @Nls SelectablePanel container, @Nls String caption, boolean hideLine) {
		try {
			Box marketplaceTextPanel = new JBBox(BoxLayout.X_AXIS);
			// Opacity of the caption strip comes from a reflected boolean field; its background is
			// the list's, so an opaque strip blends with the list.
			marketplaceTextPanel.setOpaque(CodeWithMeReflection.field(5508491724648322249L, key).getBoolean(this));
			marketplaceTextPanel.setBackground(thePluginList.getBackground());
			// JBInsets takes top, left, bottom, right: the caption is indented 20 pixels and has 8
			// pixels of space below.
			GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
			separator.setCaption(caption);
			separator.setHideLine(hideLine);
			separator.setCaptionCentered(false);
			marketplaceTextPanel.add(separator);

			// Anonymous subclass that creates its AccessibleJPanel lazily, so it exists once
			// anyone asks for the context and buildCellComponent can set its accessible name.
			JPanel rowPanel = new JPanel(new BorderLayout()) {
				@Override
				public AccessibleContext getAccessibleContext() {
					if (this.accessibleContext == null) {
						this.accessibleContext = new AccessibleJPanel();
					}

					return this.accessibleContext;
				}
			};
			// Both BorderLayout constraints are decoded table strings chosen by the key.
			rowPanel.add(container, unwrapState2(1826984730 - 14863, -1826984730 - -7588, (int) key));
			rowPanel.add(marketplaceTextPanel, unwrapState2(1826984730 - 14864, 1826984730 - 29731, (int) key));
			return rowPanel;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@NotNull
	private static JBColor getLabelColor(final long key) {
		JBColor color = JBColor.namedColor(
				unwrapState2(-1251849570 - 23460, 1251849570 + 24247, (int) key), new JBColor(new Color(13050413), DarculaColors.RED)
		);
		return color;
	}

	private static JBColor getDefaultColor() {
		return JBColor.PINK;
	}

	@Override
	public Component getListCellRendererComponent(
			final JList list,
			final Object value,
			final int index,
			final boolean isSelected,
			final boolean cellHasFocus
	) {
		try {
			// Fixed key; it picks the render method, and that method receives a second key made by
			// XORing this one with a constant.
			long key = 123488999316078L;
			return (Component) CodeWithMeReflection.method(1738783414161955896L, key).invoke(
					this, CodeWithMeReflection.args(list, (ActionContext) value, index, key ^ 0x1f4630cbfefdL, isSelected, cellHasFocus)
			);
		} catch (InvocationTargetException e) {
			throw rethrow(e.getTargetException());
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@NlsContexts.Label
	private String formatUpdateDate(final ActionContext pluginContext, final long key) {
		try {
			long statusKey = key ^ 0x65e3387ad39fL;
			long productKey = key ^ 0x5498291ce851L;
			int productKeyHigh = (int) (productKey >>> 48);
			int productKeyMiddle = (int) (productKey << 16 >>> 32);
			int productKeyLow = (int) (productKey << 48 >>> 48);
			long resultKey = key ^ 0x1bc73a810e54L;
			long matchKey = key ^ 0x637a0c915d0L;
			int matchKeyHigh = (int) (matchKey >>> 48);
			int matchKeyMiddle = (int) (matchKey << 16 >>> 32);
			int matchKeyLow = (int) (matchKey << 48 >>> 48);
			long messageKey = key ^ 0x14d14575cef4L;
			int messageKeyHigh = (int) (messageKey >>> 48);
			int messageKeyMiddle = (int) (messageKey << 16 >>> 32);
			int messageKeyLow = (int) (messageKey << 48 >>> 48);
			long expiredKey = key ^ 0x50e01c937d53L;
			int expiredKeyHigh = (int) (expiredKey >>> 48);
			int expiredKeyMiddle = (int) (expiredKey << 16 >>> 32);
			int expiredKeyLow = (int) (expiredKey << 48 >>> 48);
			long dateKey = key ^ 0x25a9880bc0f9L;
			// Uses the secondary flag, not the one buildCellComponent reads, so the two methods
			// can take different branches for the same row.
			boolean flag = FeatureFlags.isSecondaryEnabled();
			// A single-space result gives the label text while showing nothing.
			if (!flag && pluginContext == (ActionContext) CodeWithMeReflection.field(-60218032358600317L, key).get(null)) {
				return " ";
			}

			if ((Boolean) CodeWithMeReflection.method(-42057499579907208L, key)
					.invoke(null, CodeWithMeReflection.args(statusKey, pluginContext))) {
				return " ";
			}

			Object adapterModel = CodeWithMeReflection.field(-55765930650843898L, key).get(this);
			// Same product entry lookup as in buildCellComponent, but with keys derived from other
			// constants.
			ProductEntry adapter = (ProductEntry) CodeWithMeReflection.method(-223354101752484494L, key)
					.invoke(adapterModel, CodeWithMeReflection.args((char) productKeyHigh, productKeyMiddle, pluginContext, (short) productKeyLow));
			ActionResult pluginDescriptor;
			if (key <= 0L) {
				pluginDescriptor = (ActionResult) (Object) adapter;
			} else if (!flag && adapter == null) {
				pluginDescriptor = null;
			} else {
				pluginDescriptor = (ActionResult) CodeWithMeReflection.method(-222963512107887850L, key)
						.invoke(adapter, CodeWithMeReflection.args(resultKey));
			}

			// With no descriptor, the message depends on the match test: one decoded message for a
			// matching row, another for all others.
			if (key >= 0L && !flag && pluginDescriptor == null) {
				if ((Boolean) CodeWithMeReflection.method(-55880274416086802L, key)
						.invoke(this, CodeWithMeReflection.args((char) matchKeyHigh, matchKeyMiddle, pluginContext, (short) matchKeyLow))) {
					return (String) CodeWithMeReflection.method(-270489212230051349L, key)
							.invoke(null, CodeWithMeReflection.args((char) messageKeyHigh, messageKeyMiddle,
									unwrapState2(1541514270 - (char) -17968, 1541514270 - (char) -13493, (int) key), (short) messageKeyLow, new Object[0]));
				}

				return (String) CodeWithMeReflection.method(-270489212230051349L, key)
						.invoke(null, CodeWithMeReflection.args((char) messageKeyHigh, messageKeyMiddle,
								unwrapState2(1541514270 - (char) -17969, 1541514270 - (char) -13549, (int) key), (short) messageKeyLow, new Object[0]));
			}

			Object dateValue;
			if (key == 0L) {
				dateValue = pluginDescriptor;
			} else {
				// With the secondary flag off, a true expiry test returns its own message before
				// any date is read.
				if (!flag && (Boolean) CodeWithMeReflection.method(-280674916403453906L, key)
						.invoke(pluginDescriptor, CodeWithMeReflection.args((char) expiredKeyHigh, expiredKeyMiddle, (short) expiredKeyLow))) {
					return (String) CodeWithMeReflection.method(-270489212230051349L, key)
							.invoke(null, CodeWithMeReflection.args((char) messageKeyHigh, messageKeyMiddle,
									unwrapState2(1541514270 - (char) -17966, 1541514270 - (char) -22800, (int) key), (short) messageKeyLow, new Object[0]));
				}

				// Reflected call on the descriptor taking dateKey; its result is cast to Date
				// below.
				dateValue = CodeWithMeReflection.method(-272039291830731567L, key).invoke(pluginDescriptor, CodeWithMeReflection.args(dateKey));
			}

			Date d = (Date) dateValue;
			if (key <= 0L) {
				return (String) (Object) d;
			}

			// A null date, or a descriptor that is an IdentifiedValue, gets a fixed message.
			if (d == null || pluginDescriptor instanceof IdentifiedValue) {
				return (String) CodeWithMeReflection.method(-270489212230051349L, key)
						.invoke(null, CodeWithMeReflection.args((char) messageKeyHigh, messageKeyMiddle,
								unwrapState2(1541514270 - (char) -17967, -1541514270 - -(char) -10311, (int) key), (short) messageKeyLow, new Object[0]));
			}

			// Remaining case: a non-null date on another kind of descriptor; it is formatted
			// through the reflected message call with an empty argument array.
			return (String) CodeWithMeReflection.method(-270489212230051349L, key)
					.invoke(null, CodeWithMeReflection.args((char) messageKeyHigh, messageKeyMiddle,
							unwrapState2(1541514270 - (char) -17964, -1541514270 - -(char) -18821, (int) key), (short) messageKeyLow, new Object[]{}));
		} catch (InvocationTargetException e) {
			throw rethrow(e.getTargetException());
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Reassembles the long key, asks an object held in a reflected field for an ActionContext, and
	 * compares it with the given context using equals; the feature flag inverts the answer.
	 */
	private boolean matchesPlugin(final char keyHigh, final int keyMiddle, final ActionContext pluginContext, final short keyLow) {
		try {
			// Inverse of the split done by the callers: the char goes into bits 63-48; the int is
			// shifted left 32 then unsigned-right 16, putting it in bits 47-16 with its sign bits
			// dropped; the short keeps only its low 16 bits after the same pattern.
			long pluginId = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
			long currentKey = pluginId ^ 0x4c1413e6c6dL;
			boolean flag = FeatureFlags.isEnabled();
			Object adapter = CodeWithMeReflection.field(-1519429301073227562L, pluginId).get(this);
			ActionContext other = (ActionContext) CodeWithMeReflection.method(-1595691196406520530L, pluginId)
					.invoke(adapter, CodeWithMeReflection.args(currentKey));
			// pluginContext must not be null, since equals is called on it.
			boolean equals = pluginContext.equals(other);
			// With the flag on, equal contexts return false and unequal ones return true.
			if (flag) {
				equals = !equals;
			}
			return equals;
		} catch (InvocationTargetException e) {
			throw rethrow(e.getTargetException());
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Chooses the row's logo (application icon, cached logo or default plugin logo) and, when
	 * disabled is set, puts the disabled badge on top of it.
	 */
	private Icon getPluginIcon(final ActionContext pluginContext, final char keyHigh, final int keyMiddle, final short keyLow, final boolean disabled) {
		try {
			long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
			long matchKey = key ^ 0x524b9ca50d10L;
			int matchKeyHigh = (int) (matchKey >>> 48);
			int matchKeyMiddle = (int) (matchKey << 16 >>> 32);
			int matchKeyLow = (int) (matchKey << 48 >>> 48);
			long codeKey = key ^ 0x477b072b73c3L;
			boolean flag = FeatureFlags.isEnabled();
			Icon icon;
			if (!flag) {
				icon = (Icon) (Object) this;
			} else if (!(Boolean) CodeWithMeReflection.method(-1731302745075988434L, key)
					.invoke(this, CodeWithMeReflection.args((char) matchKeyHigh, matchKeyMiddle, pluginContext, (short) matchKeyLow))) {
				icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
			} else {
				// Matching contexts look up the cached icon with the context's product code as
				// argument.
				Object icons = CodeWithMeReflection.field(-1731378159942269487L, key).get(this);
				Object productCode = CodeWithMeReflection.method(-2007766820536421828L, key)
						.invoke(pluginContext, CodeWithMeReflection.args(codeKey));
				icon = (Icon) CodeWithMeReflection.method(-2013652811320088883L, key)
						.invoke(icons, CodeWithMeReflection.args(productCode));
			}

			Object pluginIcon = icon;
			// A non-positive low key part combined with the static context instance forces the
			// default plugin logo.
			if (keyLow <= 0 && pluginContext == (ActionContext) CodeWithMeReflection.field(-1735499420044277437L, key).get(null)) {
				pluginIcon = AllIcons.Plugins.PluginLogo;
			}

			// A null lookup result also falls back to the default logo, so the value used below is
			// not null after this step.
			if (!flag || pluginIcon == null) {
				pluginIcon = AllIcons.Plugins.PluginLogo;
			}

			// Two layers: the logo in layer 0 and the disabled badge in layer 1.
			if (disabled) {
				LayeredIcon layeredIcon = new LayeredIcon(2);
				layeredIcon.setIcon((Icon) pluginIcon, 0, 0);
				layeredIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
				pluginIcon = layeredIcon;
			}

			return (Icon) pluginIcon;
		} catch (InvocationTargetException e) {
			throw rethrow(e.getTargetException());
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	// strings of the table are decoded on first use and cached
	private static String unwrapState2(final int idx, final int idxMask, final int thisGroupHash) {
		// The cache slot is the low 16 bits of idx XOR thisGroupHash XOR 0x1720; the value must
		// stay below 18, the size of both arrays.
		int MAGIC = (idx ^ thisGroupHash ^ 0x1720) & 0xffff;
		if (decodedCache[MAGIC] == null) {
			// Works on a copy of the chars, so the encoded table entry is left unchanged.
			char[] chars = stringTable[MAGIC].toCharArray();
			int SHIFT;
			// The low byte of the first char selects a starting offset from a fixed 256-entry
			// table.
			switch (chars[0] & 255) {
				case 0:
					SHIFT = 0;
					break;
				case 1:
					SHIFT = 74;
					break;
				case 2:
					SHIFT = 167;
					break;
				case 3:
					SHIFT = 164;
					break;
				case 4:
					SHIFT = 25;
					break;
				case 5:
					SHIFT = 172;
					break;
				case 6:
					SHIFT = 195;
					break;
				case 7:
					SHIFT = 77;
					break;
				case 8:
					SHIFT = 228;
					break;
				case 9:
					SHIFT = 122;
					break;
				case 10:
					SHIFT = 226;
					break;
				case 11:
					SHIFT = 166;
					break;
				case 12:
					SHIFT = 224;
					break;
				case 13:
					SHIFT = 32;
					break;
				case 14:
					SHIFT = 70;
					break;
				case 15:
					SHIFT = 65;
					break;
				case 16:
					SHIFT = 50;
					break;
				case 17:
					SHIFT = 123;
					break;
				case 18:
					SHIFT = 124;
					break;
				case 19:
					SHIFT = 52;
					break;
				case 20:
					SHIFT = 183;
					break;
				case 21:
					SHIFT = 1;
					break;
				case 22:
					SHIFT = 89;
					break;
				case 23:
					SHIFT = 236;
					break;
				case 24:
					SHIFT = 149;
					break;
				case 25:
					SHIFT = 53;
					break;
				case 26:
					SHIFT = 251;
					break;
				case 27:
					SHIFT = 87;
					break;
				case 28:
					SHIFT = 6;
					break;
				case 29:
					SHIFT = 94;
					break;
				case 30:
					SHIFT = 40;
					break;
				case 31:
					SHIFT = 174;
					break;
				case 32:
					SHIFT = 83;
					break;
				case 33:
					SHIFT = 8;
					break;
				case 34:
					SHIFT = 17;
					break;
				case 35:
					SHIFT = 207;
					break;
				case 36:
					SHIFT = 86;
					break;
				case 37:
					SHIFT = 46;
					break;
				case 38:
					SHIFT = 253;
					break;
				case 39:
					SHIFT = 103;
					break;
				case 40:
					SHIFT = 26;
					break;
				case 41:
					SHIFT = 11;
					break;
				case 42:
					SHIFT = 192;
					break;
				case 43:
					SHIFT = 102;
					break;
				case 44:
					SHIFT = 132;
					break;
				case 45:
					SHIFT = 7;
					break;
				case 46:
					SHIFT = 173;
					break;
				case 47:
					SHIFT = 33;
					break;
				case 48:
					SHIFT = 18;
					break;
				case 49:
					SHIFT = 182;
					break;
				case 50:
					SHIFT = 184;
					break;
				case 51:
					SHIFT = 235;
					break;
				case 52:
					SHIFT = 216;
					break;
				case 53:
					SHIFT = 218;
					break;
				case 54:
					SHIFT = 190;
					break;
				case 55:
					SHIFT = 79;
					break;
				case 56:
					SHIFT = 210;
					break;
				case 57:
					SHIFT = 158;
					break;
				case 58:
					SHIFT = 203;
					break;
				case 59:
					SHIFT = 217;
					break;
				case 60:
					SHIFT = 215;
					break;
				case 61:
					SHIFT = 12;
					break;
				case 62:
					SHIFT = 42;
					break;
				case 63:
					SHIFT = 21;
					break;
				case 64:
					SHIFT = 229;
					break;
				case 65:
					SHIFT = 193;
					break;
				case 66:
					SHIFT = 81;
					break;
				case 67:
					SHIFT = 208;
					break;
				case 68:
					SHIFT = 69;
					break;
				case 69:
					SHIFT = 199;
					break;
				case 70:
					SHIFT = 234;
					break;
				case 71:
					SHIFT = 249;
					break;
				case 72:
					SHIFT = 143;
					break;
				case 73:
					SHIFT = 213;
					break;
				case 74:
					SHIFT = 171;
					break;
				case 75:
					SHIFT = 92;
					break;
				case 76:
					SHIFT = 152;
					break;
				case 77:
					SHIFT = 36;
					break;
				case 78:
					SHIFT = 104;
					break;
				case 79:
					SHIFT = 220;
					break;
				case 80:
					SHIFT = 45;
					break;
				case 81:
					SHIFT = 120;
					break;
				case 82:
					SHIFT = 113;
					break;
				case 83:
					SHIFT = 39;
					break;
				case 84:
					SHIFT = 97;
					break;
				case 85:
					SHIFT = 119;
					break;
				case 86:
					SHIFT = 180;
					break;
				case 87:
					SHIFT = 116;
					break;
				case 88:
					SHIFT = 28;
					break;
				case 89:
					SHIFT = 99;
					break;
				case 90:
					SHIFT = 255;
					break;
				case 91:
					SHIFT = 72;
					break;
				case 92:
					SHIFT = 204;
					break;
				case 93:
					SHIFT = 163;
					break;
				case 94:
					SHIFT = 60;
					break;
				case 95:
					SHIFT = 38;
					break;
				case 96:
					SHIFT = 71;
					break;
				case 97:
					SHIFT = 112;
					break;
				case 98:
					SHIFT = 63;
					break;
				case 99:
					SHIFT = 189;
					break;
				case 100:
					SHIFT = 181;
					break;
				case 101:
					SHIFT = 80;
					break;
				case 102:
					SHIFT = 20;
					break;
				case 103:
					SHIFT = 90;
					break;
				case 104:
					SHIFT = 49;
					break;
				case 105:
					SHIFT = 142;
					break;
				case 106:
					SHIFT = 59;
					break;
				case 107:
					SHIFT = 108;
					break;
				case 108:
					SHIFT = 88;
					break;
				case 109:
					SHIFT = 202;
					break;
				case 110:
					SHIFT = 76;
					break;
				case 111:
					SHIFT = 186;
					break;
				case 112:
					SHIFT = 31;
					break;
				case 113:
					SHIFT = 58;
					break;
				case 114:
					SHIFT = 43;
					break;
				case 115:
					SHIFT = 150;
					break;
				case 116:
					SHIFT = 160;
					break;
				case 117:
					SHIFT = 85;
					break;
				case 118:
					SHIFT = 247;
					break;
				case 119:
					SHIFT = 68;
					break;
				case 120:
					SHIFT = 114;
					break;
				case 121:
					SHIFT = 211;
					break;
				case 122:
					SHIFT = 44;
					break;
				case 123:
					SHIFT = 110;
					break;
				case 124:
					SHIFT = 138;
					break;
				case 125:
					SHIFT = 73;
					break;
				case 126:
					SHIFT = 205;
					break;
				case 127:
					SHIFT = 188;
					break;
				case 128:
					SHIFT = 248;
					break;
				case 129:
					SHIFT = 48;
					break;
				case 130:
					SHIFT = 175;
					break;
				case 131:
					SHIFT = 242;
					break;
				case 132:
					SHIFT = 62;
					break;
				case 133:
					SHIFT = 179;
					break;
				case 134:
					SHIFT = 13;
					break;
				case 135:
					SHIFT = 200;
					break;
				case 136:
					SHIFT = 133;
					break;
				case 137:
					SHIFT = 197;
					break;
				case 138:
					SHIFT = 146;
					break;
				case 139:
					SHIFT = 75;
					break;
				case 140:
					SHIFT = 156;
					break;
				case 141:
					SHIFT = 240;
					break;
				case 142:
					SHIFT = 244;
					break;
				case 143:
					SHIFT = 66;
					break;
				case 144:
					SHIFT = 243;
					break;
				case 145:
					SHIFT = 78;
					break;
				case 146:
					SHIFT = 187;
					break;
				case 147:
					SHIFT = 137;
					break;
				case 148:
					SHIFT = 232;
					break;
				case 149:
					SHIFT = 115;
					break;
				case 150:
					SHIFT = 227;
					break;
				case 151:
					SHIFT = 15;
					break;
				case 152:
					SHIFT = 84;
					break;
				case 153:
					SHIFT = 246;
					break;
				case 154:
					SHIFT = 233;
					break;
				case 155:
					SHIFT = 214;
					break;
				case 156:
					SHIFT = 22;
					break;
				case 157:
					SHIFT = 241;
					break;
				case 158:
					SHIFT = 194;
					break;
				case 159:
					SHIFT = 109;
					break;
				case 160:
					SHIFT = 131;
					break;
				case 161:
					SHIFT = 37;
					break;
				case 162:
					SHIFT = 61;
					break;
				case 163:
					SHIFT = 161;
					break;
				case 164:
					SHIFT = 212;
					break;
				case 165:
					SHIFT = 155;
					break;
				case 166:
					SHIFT = 238;
					break;
				case 167:
					SHIFT = 219;
					break;
				case 168:
					SHIFT = 14;
					break;
				case 169:
					SHIFT = 2;
					break;
				case 170:
					SHIFT = 159;
					break;
				case 171:
					SHIFT = 118;
					break;
				case 172:
					SHIFT = 135;
					break;
				case 173:
					SHIFT = 111;
					break;
				case 174:
					SHIFT = 64;
					break;
				case 175:
					SHIFT = 55;
					break;
				case 176:
					SHIFT = 231;
					break;
				case 177:
					SHIFT = 250;
					break;
				case 178:
					SHIFT = 223;
					break;
				case 179:
					SHIFT = 67;
					break;
				case 180:
					SHIFT = 170;
					break;
				case 181:
					SHIFT = 154;
					break;
				case 182:
					SHIFT = 206;
					break;
				case 183:
					SHIFT = 141;
					break;
				case 184:
					SHIFT = 198;
					break;
				case 185:
					SHIFT = 130;
					break;
				case 186:
					SHIFT = 10;
					break;
				case 187:
					SHIFT = 29;
					break;
				case 188:
					SHIFT = 54;
					break;
				case 189:
					SHIFT = 95;
					break;
				case 190:
					SHIFT = 140;
					break;
				case 191:
					SHIFT = 27;
					break;
				case 192:
					SHIFT = 126;
					break;
				case 193:
					SHIFT = 176;
					break;
				case 194:
					SHIFT = 91;
					break;
				case 195:
					SHIFT = 252;
					break;
				case 196:
					SHIFT = 3;
					break;
				case 197:
					SHIFT = 56;
					break;
				case 198:
					SHIFT = 34;
					break;
				case 199:
					SHIFT = 145;
					break;
				case 200:
					SHIFT = 5;
					break;
				case 201:
					SHIFT = 35;
					break;
				case 202:
					SHIFT = 101;
					break;
				case 203:
					SHIFT = 221;
					break;
				case 204:
					SHIFT = 136;
					break;
				case 205:
					SHIFT = 201;
					break;
				case 206:
					SHIFT = 230;
					break;
				case 207:
					SHIFT = 165;
					break;
				case 208:
					SHIFT = 157;
					break;
				case 209:
					SHIFT = 153;
					break;
				case 210:
					SHIFT = 4;
					break;
				case 211:
					SHIFT = 177;
					break;
				case 212:
					SHIFT = 51;
					break;
				case 213:
					SHIFT = 151;
					break;
				case 214:
					SHIFT = 178;
					break;
				case 215:
					SHIFT = 245;
					break;
				case 216:
					SHIFT = 105;
					break;
				case 217:
					SHIFT = 127;
					break;
				case 218:
					SHIFT = 222;
					break;
				case 219:
					SHIFT = 134;
					break;
				case 220:
					SHIFT = 19;
					break;
				case 221:
					SHIFT = 128;
					break;
				case 222:
					SHIFT = 185;
					break;
				case 223:
					SHIFT = 96;
					break;
				case 224:
					SHIFT = 41;
					break;
				case 225:
					SHIFT = 254;
					break;
				case 226:
					SHIFT = 82;
					break;
				case 227:
					SHIFT = 144;
					break;
				case 228:
					SHIFT = 196;
					break;
				case 229:
					SHIFT = 169;
					break;
				case 230:
					SHIFT = 93;
					break;
				case 231:
					SHIFT = 106;
					break;
				case 232:
					SHIFT = 147;
					break;
				case 233:
					SHIFT = 117;
					break;
				case 234:
					SHIFT = 129;
					break;
				case 235:
					SHIFT = 191;
					break;
				case 236:
					SHIFT = 148;
					break;
				case 237:
					SHIFT = 139;
					break;
				case 238:
					SHIFT = 107;
					break;
				case 239:
					SHIFT = 168;
					break;
				case 240:
					SHIFT = 47;
					break;
				case 241:
					SHIFT = 57;
					break;
				case 242:
					SHIFT = 125;
					break;
				case 243:
					SHIFT = 24;
					break;
				case 244:
					SHIFT = 23;
					break;
				case 245:
					SHIFT = 100;
					break;
				case 246:
					SHIFT = 9;
					break;
				case 247:
					SHIFT = 239;
					break;
				case 248:
					SHIFT = 30;
					break;
				case 249:
					SHIFT = 16;
					break;
				case 250:
					SHIFT = 225;
					break;
				case 251:
					SHIFT = 162;
					break;
				case 252:
					SHIFT = 237;
					break;
				case 253:
					SHIFT = 121;
					break;
				case 254:
					SHIFT = 209;
					break;
				default:
					SHIFT = 98;
					break;
			}

			int initialKey = SHIFT;
			// The second argument XORed with the hash supplies two bytes: the low byte seeds the
			// even-position key and the next byte seeds the odd-position key.
			int key = idxMask ^ thisGroupHash;
			// Subtraction modulo 256: with a low byte of 10 and an offset of 100, 10 - 100 = -90,
			// plus 256 gives 166.
			int evenKey = (key & 255) - initialKey;
			if (evenKey < 0) {
				evenKey += 256;
			}

			int sizeKey = ((key & '\uffff') >>> 8) - initialKey;
			if (sizeKey < 0) {
				sizeKey += 256;
			}

			// Even and odd positions each use their own running key.
			for (int i = 0; i < chars.length; i++) {
				if (i % 2 == 0) {
					chars[i] = (char) (chars[i] ^ evenKey);
					// After each char the key is rotated right by 3 inside 8 bits and XORed with
					// the decoded char; for key 1 the rotation gives 32, then the char is XORed in
					// and the result masked to 0-255.
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
				} else {
					chars[i] = (char) (chars[i] ^ sizeKey);
					sizeKey = ((sizeKey >>> 3 | sizeKey << 5) ^ chars[i]) & 255;
				}
			}

			// Interned and stored, so later calls return the same instance without decoding again.
			decodedCache[MAGIC] = new String(chars).intern();
		}

		return decodedCache[MAGIC];
	}

	static {
		// Builds the 18-entry encoded table from two source strings, each a run of length-prefixed
		// chunks.
		String[] table = new String[18];
		int rawIdx = 0;
		String srcStr = "";
		int srcLength = "".length();
		// Length of the first chunk; later lengths come from the character that follows each
		// chunk.
		char chunkLength = 4;
		int srcIdx = -1;
		int initialOffset = 28;
		boolean secondPart = false;

		while (true) {
			srcIdx++;
			// srcIdx was incremented just before, skipping the length character so the chunk
			// starts right after it.
			char[] chars = srcStr.substring(srcIdx, srcIdx + chunkLength).toCharArray();
			int varIdx = 0;
			do {
				int mask;
				// Per-character masks repeat with period 7 (53, 42, 26, 49, 38, 26, 3) and each is
				// XORed with the current source's offset, for example 28 ^ 53 = 41 for position 0
				// of the first source.
				switch (varIdx % 7) {
					case 0:
						mask = 53;
						break;
					case 1:
						mask = 42;
						break;
					case 2:
						mask = 26;
						break;
					case 3:
						mask = 49;
						break;
					case 4:
						mask = 38;
						break;
					case 5:
						mask = 26;
						break;
					default:
						mask = 3;
						break;
				}
				chars[varIdx] = (char) (chars[varIdx] ^ (initialOffset ^ mask));
				varIdx++;
			} while (varIdx < chars.length);

			// Each chunk fills the next table slot in order, so slot numbers follow chunk order
			// across both sources.
			table[rawIdx++] = new String(chars).intern();
			srcIdx += chunkLength;
			// The character right after a chunk is the length of the next chunk.
			if (srcIdx < srcLength) {
				chunkLength = srcStr.charAt(srcIdx);
				continue;
			}

			// The loop stops after the second source runs out.
			if (secondPart) {
				break;
			}

			// Switches to the second source, with first chunk length 17 and offset 24 in place of
			// 4 and 28.
			srcStr = "";
			srcLength = "".length();
			chunkLength = 17;
			srcIdx = -1;
			initialOffset = 24;
			secondPart = true;
		}

		stringTable = table;
		// Empty cache of the same size; unwrapState2 fills it lazily.
		decodedCache = new String[18];
	}

	/**
	 * The cast to the generic type lets any Throwable, checked or not, be thrown without a throws
	 * clause; the RuntimeException return type lets callers write throw rethrow(t), so the
	 * compiler treats the call site as ending the method.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
