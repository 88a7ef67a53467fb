package com.intellij.ide.U.Q;

import com.intellij.icons.AllIcons;
import com.intellij.ide.U.b.ZS;
import com.intellij.ide.U.b.aq;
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
 * List cell renderer showing an icon, a bold title and a status line per entry.
 */
public final class U_ implements ListCellRenderer {
	private final Map<String, Icon> Z;
	private final UF U;
	private boolean Q;
	private static final String[] a;
	private static final String[] b;

	// Unpacks the encrypted string table; each chunk is prefixed by its length.
	static {
		final String[] table = new String[18];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0004';
		int offset = -1;
		int seed = 6;
		boolean secondPart = false;
		while (true) {
			offset++;
			final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int position = 0;
			do {
				int mask;
				switch (position % 7) {
					case 0:
						mask = 60;
						break;
					case 1:
						mask = 106;
						break;
					case 2:
						mask = 3;
						break;
					case 3:
						mask = 76;
						break;
					case 4:
						mask = 74;
						break;
					case 5:
						mask = 15;
						break;
					default:
						mask = 39;
						break;
				}
				chars[position] = (char) (chars[position] ^ (seed ^ mask));
				position++;
			} while (position < chars.length);
			table[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (secondPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0011';
			offset = -1;
			seed = 15;
			secondPart = true;
		}
		a = table;
		b = new String[18];
	}

	// Hands the plugin list to the consumer, directly once plugins are initialized, otherwise asynchronously on the EDT.
	private static void U(final Consumer consumer, final long key) {
		try {
			final boolean flowFlag = UR.U();
			if (key >= 0L && !flowFlag) {
				if (PluginManagerCore.arePluginsInitialized()) {
					final Object[] listArgs = aq.a(PluginManagerCore.getPlugins());
					final Method listMethod = aq.d(-2649276944617818882L, key);
					Object plugins;
					try {
						plugins = listMethod.invoke(null, listArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					final Object[] acceptArgs = aq.a(plugins);
					final Method acceptMethod = aq.d(-2838376697096026879L, key);
					try {
						acceptMethod.invoke(consumer, acceptArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					return;
				}
			} else if (!flowFlag) {
				return;
			}
			final CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
			final Object[] args = aq.a(consumer, (Executor) runnable -> SwingUtilities.invokeLater(runnable));
			final Method method = aq.d(-2602211820119151175L, key);
			try {
				method.invoke(enabledPluginRawList, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public U_(final UF uf, final long key, final short keyPart) {
		try {
			final long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
			final long dispatchKey = fullKey ^ 0x7e95c29e78e6L;
			Z = new HashMap<>();
			aq.c(-6699266870618197686L, fullKey).setBoolean(this, true);
			final Object[] args = aq.a((Consumer<List>) list -> {
				try {
					final long lambdaKey = 22108340434991L;
					final boolean flowFlag = UR.U();
					final Object[] iteratorArgs = aq.d();
					final Method iteratorMethod = aq.d(4129594496028146059L, lambdaKey);
					Iterator iterator;
					try {
						iterator = (Iterator) iteratorMethod.invoke(list, iteratorArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					do {
						final Object[] hasNextArgs = aq.d();
						final Method hasNextMethod = aq.d(4142457362756688800L, lambdaKey);
						boolean hasNext;
						try {
							hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						if (!hasNext) {
							return;
						}
						final Object[] nextArgs = aq.d();
						final Method nextMethod = aq.d(4141910077289270753L, lambdaKey);
						Object next;
						try {
							next = nextMethod.invoke(iterator, nextArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						final IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) next;
						if (!flowFlag && descriptor.getProductCode() == null) {
							continue;
						}
						final Icon pluginLogo = PluginLogoApi.getIcon(descriptor, 40, 40, null);
						final Object icons = aq.c(4231116168160577557L, lambdaKey).get(this);
						final Object[] putArgs = aq.a(descriptor.getProductCode(), pluginLogo);
						final Method putMethod = aq.d(4128986701576585648L, lambdaKey);
						try {
							putMethod.invoke(icons, putArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					} while (!flowFlag);
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			}, dispatchKey);
			final Method method = aq.d(-6699785250295969232L, fullKey);
			try {
				method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			U = uf;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public void U(final boolean flag, final long key) {
		try {
			aq.c(-4760728520313442397L, key).setBoolean(this, flag);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public Component U(final JList list, final com.intellij.ide.U.C item, final int index, final boolean selected,
			final boolean hasFocus, final long key) {
		try {
			// keys for the reflective lookups below
			final long stateLookupKey = key ^ 0x205f9ef84368L;
			final long stateKey = key ^ 0x248849d47223L;
			final long checkKey = key ^ 0x37d5af7700a7L;
			final long checkKeyHigh = checkKey >>> 16;
			final int checkKeyLow = (int) (checkKey << 48 >>> 48);
			final long invalidKey = key ^ 0x27f1eb5a72cbL;
			final long iconKey = key ^ 0x7f68881e1d0aL;
			final long iconKeyHigh = iconKey >>> 16;
			final int iconKeyLow = (int) (iconKey << 48 >>> 48);
			final long titleKey = key ^ 0xc0478e0096eL;
			final long subtitleKey = key ^ 0x6512d99d7aa8L;
			final long errorColorKey = key ^ 0x30627a97019aL;
			final long errorColorKeyHigh = errorColorKey >>> 16;
			final int errorColorKeyLow = (int) (errorColorKey << 48 >>> 48);
			final long pluginCheckKey = key ^ 0x1e6e87d0b681L;
			final long pluginCheckKeyHigh = pluginCheckKey >>> 16;
			final int pluginCheckKeyLow = (int) (pluginCheckKey << 48 >>> 48);
			final long messageKey = key ^ 0x209f783ee36eL;
			final long groupKey = key ^ 0x2a23b88baeb6L;
			final boolean flowFlag = UR.Q();
			final JPanel panel = new JPanel(new BorderLayout());
			panel.setOpaque(false);
			final Color listForeground = UIUtil.getListForeground(selected, true);
			final Object model = aq.c(723385643002974810L, key).get(this);
			final Object[] lookupArgs = aq.a(item, stateLookupKey);
			final Method lookupMethod = aq.d(783585784962774496L, key);
			com.intellij.ide.U.j entry;
			try {
				entry = (com.intellij.ide.U.j) lookupMethod.invoke(model, lookupArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			com.intellij.U.o.Z state;
			if (key >= 0L && flowFlag && entry == null) {
				state = null;
			} else {
				Object stateValue = entry;
				if (key >= 0L) {
					final Object[] stateArgs = aq.a(stateKey);
					final Method stateMethod = aq.d(651039286935915749L, key);
					try {
						stateValue = stateMethod.invoke(entry, stateArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				state = (com.intellij.U.o.Z) stateValue;
			}

			final Object[] checkArgs = aq.a(item, checkKeyHigh, (short) checkKeyLow);
			final Method checkMethod = aq.d(767839053138882684L, key);
			boolean checked;
			try {
				checked = (Boolean) checkMethod.invoke(null, checkArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			boolean disabled;
			if (checked) {
				disabled = false;
			} else if (key >= 0L && flowFlag && state == null) {
				disabled = true;
			} else {
				Object invalidValue = state;
				if (key >= 0L) {
					final Object[] invalidArgs = aq.a(invalidKey);
					final Method invalidMethod = aq.d(651054740912313568L, key);
					try {
						invalidValue = invalidMethod.invoke(state, invalidArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				disabled = (Boolean) invalidValue;
			}

			final Object[] iconArgs = aq.a(item, disabled, iconKeyHigh, (short) iconKeyLow);
			final Method iconMethod = aq.d(723266967551630177L, key);
			Icon icon;
			try {
				icon = (Icon) iconMethod.invoke(this, iconArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			final JLabel iconLabel = new JLabel(icon);
			iconLabel.setBorder(JBUI.Borders.empty(6, 10));
			panel.add(iconLabel, a(186905820 + (char) -31121, 186905820 + 15903, (int) key));
			final Box textBox = new JBBox(1);
			textBox.add(Box.createVerticalGlue());
			textBox.setBorder(JBUI.Borders.emptyRight(10));
			final Object[] titleArgs = aq.a(titleKey, item);
			final Method titleMethod = aq.d(723488459770517586L, key);
			String title;
			try {
				title = (String) titleMethod.invoke(this, titleArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			final JLabel titleLabel = new JLabel(title);
			titleLabel.setFont(titleLabel.getFont().deriveFont(13.0F).deriveFont(1));
			titleLabel.setForeground(listForeground);
			textBox.add(titleLabel);
			textBox.add(Box.createVerticalStrut(JBUI.scale(3)));
			final Object[] subtitleArgs = aq.a(item, subtitleKey);
			final Method subtitleMethod = aq.d(723430187738917285L, key);
			String subtitle;
			try {
				subtitle = (String) subtitleMethod.invoke(this, subtitleArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			final JLabel subtitleLabel = new JLabel(subtitle);

			Color subtitleColor;
			if (key >= 0L && flowFlag && state == null) {
				subtitleColor = listForeground;
			} else {
				Object invalidValue = state;
				if (key >= 0L) {
					final Object[] invalidArgs = aq.a(invalidKey);
					final Method invalidMethod = aq.d(651054740912313568L, key);
					try {
						invalidValue = invalidMethod.invoke(state, invalidArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				final boolean invalid = (Boolean) invalidValue;
				if (flowFlag && !invalid) {
					subtitleColor = listForeground;
				} else if (flowFlag ? selected : invalid) {
					final Object[] pinkArgs = aq.d();
					final Method pinkMethod = aq.d(723628555330607885L, key);
					try {
						subtitleColor = (JBColor) pinkMethod.invoke(null, pinkArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} else {
					final Object[] errorArgs = aq.a(errorColorKeyHigh, (short) errorColorKeyLow);
					final Method errorMethod = aq.d(723548728260880296L, key);
					try {
						subtitleColor = (JBColor) errorMethod.invoke(null, errorArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
			}
			subtitleLabel.setForeground(subtitleColor);
			if (key < 0L || flowFlag) {
				final boolean keepSize = key >= 0L ? SystemInfo.isWindows : flowFlag;
				if (!keepSize) {
					final Font font = subtitleLabel.getFont();
					subtitleLabel.setFont(font.deriveFont(font.getSize() - 1.0F));
				}
				textBox.add(subtitleLabel);
				textBox.add(Box.createVerticalGlue());
				panel.add(textBox, a(186905820 + (char) -31122, -186905820 - 27045, (int) key));
			}

			final SelectablePanel selectablePanel = SelectablePanel.wrap(panel);
			final boolean opaque = aq.c(723145561855678532L, key).getBoolean(this);
			int topInset = opaque ? 1 : 0;
			int sideInset = flowFlag ? 1 : 0;
			if (key > 0L) {
				if (flowFlag) {
					if (!opaque) {
						selectablePanel.setOpaque(false);
					}
					if (selected) {
						selectablePanel.setSelectionColor(UIUtil.getListBackground(selected, true));
					}
					selectablePanel.setBackground(UIUtil.getListBackground());
					selectablePanel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
					topInset = 0;
				}
				sideInset = JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get();
			}
			final JBInsets insets = JBUI.insets(topInset, sideInset);
			selectablePanel.setSelectionInsets(insets);
			selectablePanel.setBorder(JBUI.Borders.empty(insets));

			// a group header is put above the first entry of each group
			Component component = selectablePanel;
			boolean describe = true;
			boolean keepOpaque = false;
			final Object[] pluginArgs = aq.a(pluginCheckKeyHigh, item, (short) pluginCheckKeyLow);
			final Method pluginMethod = aq.d(723186446688199345L, key);
			boolean plugin;
			try {
				plugin = (Boolean) pluginMethod.invoke(this, pluginArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			if (!flowFlag) {
				describe = false;
				keepOpaque = plugin;
			} else if (plugin && key < 0L) {
				if (index == 0) {
					describe = false;
				}
			} else {
				boolean recheck = !plugin;
				boolean firstOfGroup = false;
				if (plugin) {
					if (index == 0) {
						firstOfGroup = true;
					} else {
						final Object[] previousArgs = aq.a(pluginCheckKeyHigh,
								(com.intellij.ide.U.C) list.getModel().getElementAt(index - 1), (short) pluginCheckKeyLow);
						final Method previousMethod = aq.d(723186446688199345L, key);
						boolean previousPlugin;
						try {
							previousPlugin = (Boolean) previousMethod.invoke(this, previousArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						if (key > 0L) {
							if (previousPlugin) {
								recheck = true;
							} else {
								firstOfGroup = true;
							}
						}
					}
				}
				if (firstOfGroup) {
					final Object[] captionArgs = aq.a(a(186905820 + (char) -31123, 186905820 + 21217, (int) key),
							messageKey, new Object[0]);
					final Method captionMethod = aq.d(720127127793999697L, key);
					Object caption;
					try {
						caption = captionMethod.invoke(null, captionArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					final Object[] groupArgs = aq.a(list, groupKey, selectablePanel, caption, false);
					final Method groupMethod = aq.d(723786383563885013L, key);
					try {
						component = (JPanel) groupMethod.invoke(this, groupArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				if (recheck) {
					final Object[] recheckArgs = aq.a(pluginCheckKeyHigh, item, (short) pluginCheckKeyLow);
					final Method recheckMethod = aq.d(723186446688199345L, key);
					boolean pluginAgain;
					try {
						pluginAgain = (Boolean) recheckMethod.invoke(this, recheckArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					if (!pluginAgain) {
						if (key < 0L) {
							describe = false;
							keepOpaque = index != 0;
						} else if (index == 0) {
							final Object[] captionArgs = aq.a(a(186905820 + (char) -31124, 186905820 + 5360, (int) key),
									messageKey, new Object[0]);
							final Method captionMethod = aq.d(720127127793999697L, key);
							Object caption;
							try {
								caption = captionMethod.invoke(null, captionArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							final Object[] groupArgs = aq.a(list, groupKey, selectablePanel, caption, true);
							final Method groupMethod = aq.d(723786383563885013L, key);
							try {
								component = (JPanel) groupMethod.invoke(this, groupArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
						}
					}
				}
			}

			if (describe) {
				if (key <= 0L) {
					UR.U(!flowFlag);
					return component;
				}
				((JPanel) component).getAccessibleContext()
						.setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(titleLabel.getText(),
								a(186905820 + (char) -31117, 186905820 + 3180, (int) key), subtitleLabel.getText()));
				keepOpaque = aq.c(723145561855678532L, key).getBoolean(this);
			}
			if (!keepOpaque) {
				((JPanel) component).setOpaque(false);
			}
			int flowCounter = com.intellij.ide.U.d.U();
			if (key > 0L) {
				if (flowCounter != 0) {
					return component;
				}
				flowCounter = flowFlag ? 1 : 0;
			}
			UR.U(flowCounter == 0);
			return component;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@Nls
	private String U(final long key, final com.intellij.ide.U.C item) {
		try {
			final long messageKey = key ^ 0x2c9b00deea00L;
			if (item == (com.intellij.ide.U.C) aq.c(264894607605992297L, key).get(null)) {
				final Object[] messageArgs = aq.a(a(1942195260 + (char) -6684, 1942195260 + (char) -4458, (int) key),
						messageKey, new Object[0]);
				final Method messageMethod = aq.d(40650915558495807L, key);
				try {
					return (String) messageMethod.invoke(null, messageArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			final Object model = aq.c(245436750731631412L, key).get(this);
			final Object[] nameArgs = aq.a(item);
			final Method nameMethod = aq.d(260092615403450004L, key);
			try {
				return (String) nameMethod.invoke(model, nameArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@NotNull
	private JPanel U(final JList list, final long key, @Nls final SelectablePanel content, @Nls final String caption,
			final boolean hideLine) {
		try {
			final Box header = new JBBox(0);
			header.setOpaque(aq.c(-6575524642368948494L, key).getBoolean(this));
			header.setBackground(list.getBackground());
			final GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
			separator.setCaption(caption);
			separator.setHideLine(hideLine);
			separator.setCaptionCentered(false);
			header.add(separator);
			final JPanel wrapper = new L(this, new BorderLayout());
			wrapper.add(content, a(-1280291760 - 30293, 1280291760 + 28903, (int) key));
			wrapper.add(header, a(-1280291760 - 30294, -1280291760 - 21716, (int) key));
			return wrapper;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	private boolean U(final long key, final com.intellij.ide.U.C item, final short keyPart) {
		try {
			final long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
			final long selectionKey = fullKey ^ 0x18c4f005e183L;
			final boolean invert = UR.Q();
			final Object model = aq.c(-4861383982318623525L, fullKey).get(this);
			final Object[] args = aq.a(selectionKey);
			final Method method = aq.d(-4873154115480631753L, fullKey);
			com.intellij.ide.U.C other;
			try {
				other = (com.intellij.ide.U.C) method.invoke(model, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			boolean equals = item.equals(other);
			if (invert) {
				equals = !equals;
			}
			return equals;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@NlsContexts.Label
	private String Q(final com.intellij.ide.U.C item, final long key) {
		try {
			final long checkKey = key ^ 0x52c776ea7a0fL;
			final long checkKeyHigh = checkKey >>> 16;
			final int checkKeyLow = (int) (checkKey << 48 >>> 48);
			final long lookupKey = key ^ 0x454d476539c0L;
			final long stateKey = key ^ 0x419a9049088bL;
			final long pluginCheckKey = key ^ 0x7b7c5e4dcc29L;
			final long pluginCheckKeyHigh = pluginCheckKey >>> 16;
			final int pluginCheckKeyLow = (int) (pluginCheckKey << 48 >>> 48);
			final long messageKey = key ^ 0x458da1a399c6L;
			final long invalidKey = key ^ 0x42e332c70863L;
			final long dateKey = key ^ 0x6d78b2cc4744L;
			final long dateKeyHigh = dateKey >>> 16;
			final int dateKeyLow = (int) (dateKey << 48 >>> 48);
			final boolean flowFlag = UR.U();
			if (!flowFlag && item == (com.intellij.ide.U.C) aq.c(8100692785800738991L, key).get(null)) {
				return " ";
			}
			final Object[] checkArgs = aq.a(item, checkKeyHigh, (short) checkKeyLow);
			final Method checkMethod = aq.d(8074827267913452244L, key);
			boolean checked;
			try {
				checked = (Boolean) checkMethod.invoke(null, checkArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			if (checked) {
				return " ";
			}
			final Object model = aq.c(8115942250444368114L, key).get(this);
			final Object[] lookupArgs = aq.a(item, lookupKey);
			final Method lookupMethod = aq.d(8104155015144083272L, key);
			com.intellij.ide.U.j entry;
			try {
				entry = (com.intellij.ide.U.j) lookupMethod.invoke(model, lookupArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			com.intellij.U.o.Z state;
			if (key >= 0L && !flowFlag && entry == null) {
				state = null;
			} else {
				Object stateValue = entry;
				if (key >= 0L) {
					final Object[] stateArgs = aq.a(stateKey);
					final Method stateMethod = aq.d(8331819679903315533L, key);
					try {
						stateValue = stateMethod.invoke(entry, stateArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				state = (com.intellij.U.o.Z) stateValue;
			}

			if (key > 0L && !flowFlag && state == null) {
				final Object[] pluginArgs = aq.a(pluginCheckKeyHigh, item, (short) pluginCheckKeyLow);
				final Method pluginMethod = aq.d(8115806688346855449L, key);
				boolean plugin;
				try {
					plugin = (Boolean) pluginMethod.invoke(this, pluginArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				final Object[] messageArgs = plugin
						? aq.a(a(-759681720 - -(char) -11101, 759681720 - (char) -10872, (int) key), messageKey,
								new Object[0])
						: aq.a(a(-759681720 - -(char) -11102, -759550650 + -(char) -18281, (int) key), messageKey,
								new Object[0]);
				final Method messageMethod = aq.d(8310833308235064825L, key);
				try {
					return (String) messageMethod.invoke(null, messageArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			if (!flowFlag) {
				final Object[] invalidArgs = aq.a(invalidKey);
				final Method invalidMethod = aq.d(8332054880226438728L, key);
				boolean invalid;
				try {
					invalid = (Boolean) invalidMethod.invoke(state, invalidArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (invalid) {
					final Object[] messageArgs = aq.a(a(-759681720 - -(char) -11103, 759681720 - (char) -4088, (int) key),
							messageKey, new Object[0]);
					final Method messageMethod = aq.d(8310833308235064825L, key);
					try {
						return (String) messageMethod.invoke(null, messageArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
			}
			final Object[] dateArgs = aq.a(dateKeyHigh, (short) dateKeyLow);
			final Method dateMethod = aq.d(8105102934241891769L, key);
			Date date;
			try {
				date = (Date) dateMethod.invoke(state, dateArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			if (key <= 0L) {
				return (String) (Object) date;
			}
			if (date == null || state instanceof ZS) {
				final Object[] messageArgs = aq.a(a(-759681720 - -(char) -11104, -759681720 - -(char) -1229, (int) key),
						messageKey, new Object[0]);
				final Method messageMethod = aq.d(8310833308235064825L, key);
				try {
					return (String) messageMethod.invoke(null, messageArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			final Object[] messageArgs = aq.a(
					a(-759681720 - -(char) -11097, -759550650 + -(char) -16117, (int) key), messageKey,
					new Object[] { NlsMessages.formatDateLong(date) });
			final Method messageMethod = aq.d(8310833308235064825L, key);
			try {
				return (String) messageMethod.invoke(null, messageArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	private Icon U(final com.intellij.ide.U.C item, final boolean disabled, final long key, final short keyPart) {
		try {
			final long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
			final long pluginCheckKey = fullKey ^ 0x61060fceab8bL;
			final long pluginCheckKeyHigh = pluginCheckKey >>> 16;
			final int pluginCheckKeyLow = (int) (pluginCheckKey << 48 >>> 48);
			final long codeKey = fullKey ^ 0xb91e331a1f3L;
			final boolean flowFlag = UR.Q();
			Icon icon;
			if (!flowFlag) {
				final Object self = this;
				icon = (Icon) self;
			} else {
				final Object[] pluginArgs = aq.a(pluginCheckKeyHigh, item, (short) pluginCheckKeyLow);
				final Method pluginMethod = aq.d(1658232126465916859L, fullKey);
				boolean plugin;
				try {
					plugin = (Boolean) pluginMethod.invoke(this, pluginArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (plugin) {
					final Object icons = aq.c(1658116020031890848L, fullKey).get(this);
					final Object[] codeArgs = aq.a(codeKey);
					final Method codeMethod = aq.d(1507730028052479033L, fullKey);
					Object code;
					try {
						code = codeMethod.invoke(item, codeArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					final Object[] getArgs = aq.a(code);
					final Method getMethod = aq.d(1465979282236034651L, fullKey);
					try {
						icon = (Icon) getMethod.invoke(icons, getArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} else {
					icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
				}
			}
			Icon result = icon;
			if (keyPart > 0 && item == (com.intellij.ide.U.C) aq.c(1714019129058107149L, fullKey).get(null)) {
				result = AllIcons.Plugins.PluginLogo;
			}
			if (!flowFlag || result == null) {
				result = AllIcons.Plugins.PluginLogo;
			}
			if (disabled) {
				final LayeredIcon layeredIcon = new LayeredIcon(2);
				layeredIcon.setIcon(result, 0, 0);
				layeredIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
				result = layeredIcon;
			}
			return result;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@NotNull
	private static JBColor U(final long key, final short keyPart) {
		final long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
		return JBColor.namedColor(a(1907592780 - 4976, 1907592780 - 23122, (int) fullKey),
				new JBColor(new Color(13050413), DarculaColors.RED));
	}

	private static JBColor Q() {
		return JBColor.PINK;
	}

	@Override
	public Component getListCellRendererComponent(final JList list, final Object value, final int index,
			final boolean selected, final boolean hasFocus) {
		try {
			final long key = 90598411778338L;
			final Object[] args = aq.a(list, (com.intellij.ide.U.C) value, index, selected, hasFocus,
					key ^ 0x7151d02b1b2L);
			final Method method = aq.d(-4940243621209938415L, key);
			try {
				return (Component) method.invoke(this, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// Decrypts an entry of the string table on first use and caches it.
	private static String a(final int index, final int seed, final int key) {
		final int slot = (index ^ key ^ 0x73DB) & 0xFFFF;
		if (U_.b[slot] == null) {
			final char[] chars = U_.a[slot].toCharArray();
			int shift = 0;
			switch (chars[0] & 0xFF) {
				case 0: {
					shift = 208;
					break;
				}
				case 1: {
					shift = 66;
					break;
				}
				case 2: {
					shift = 17;
					break;
				}
				case 3: {
					shift = 159;
					break;
				}
				case 4: {
					shift = 74;
					break;
				}
				case 5: {
					shift = 118;
					break;
				}
				case 6: {
					shift = 222;
					break;
				}
				case 7: {
					shift = 191;
					break;
				}
				case 8: {
					shift = 192;
					break;
				}
				case 9: {
					shift = 121;
					break;
				}
				case 10: {
					shift = 23;
					break;
				}
				case 11: {
					shift = 22;
					break;
				}
				case 12: {
					shift = 76;
					break;
				}
				case 13: {
					shift = 183;
					break;
				}
				case 14: {
					shift = 182;
					break;
				}
				case 15: {
					shift = 205;
					break;
				}
				case 16: {
					shift = 198;
					break;
				}
				case 17: {
					shift = 132;
					break;
				}
				case 18: {
					shift = 104;
					break;
				}
				case 19: {
					shift = 53;
					break;
				}
				case 20: {
					shift = 144;
					break;
				}
				case 21: {
					shift = 212;
					break;
				}
				case 22: {
					shift = 163;
					break;
				}
				case 23: {
					shift = 155;
					break;
				}
				case 24: {
					shift = 43;
					break;
				}
				case 25: {
					shift = 83;
					break;
				}
				case 26: {
					shift = 143;
					break;
				}
				case 27: {
					shift = 119;
					break;
				}
				case 28: {
					shift = 251;
					break;
				}
				case 29: {
					shift = 117;
					break;
				}
				case 30: {
					shift = 10;
					break;
				}
				case 31: {
					shift = 178;
					break;
				}
				case 32: {
					shift = 250;
					break;
				}
				case 33: {
					shift = 246;
					break;
				}
				case 34: {
					shift = 49;
					break;
				}
				case 35: {
					shift = 160;
					break;
				}
				case 36: {
					shift = 54;
					break;
				}
				case 37: {
					shift = 114;
					break;
				}
				case 38: {
					shift = 245;
					break;
				}
				case 39: {
					shift = 223;
					break;
				}
				case 40: {
					shift = 39;
					break;
				}
				case 41: {
					shift = 101;
					break;
				}
				case 42: {
					shift = 206;
					break;
				}
				case 43: {
					shift = 33;
					break;
				}
				case 44: {
					shift = 84;
					break;
				}
				case 45: {
					shift = 48;
					break;
				}
				case 46: {
					shift = 177;
					break;
				}
				case 47: {
					shift = 234;
					break;
				}
				case 48: {
					shift = 184;
					break;
				}
				case 49: {
					shift = 18;
					break;
				}
				case 50: {
					shift = 241;
					break;
				}
				case 51: {
					shift = 46;
					break;
				}
				case 52: {
					shift = 44;
					break;
				}
				case 53: {
					shift = 109;
					break;
				}
				case 54: {
					shift = 60;
					break;
				}
				case 55: {
					shift = 127;
					break;
				}
				case 56: {
					shift = 175;
					break;
				}
				case 57: {
					shift = 249;
					break;
				}
				case 58: {
					shift = 40;
					break;
				}
				case 59: {
					shift = 154;
					break;
				}
				case 60: {
					shift = 11;
					break;
				}
				case 61: {
					shift = 209;
					break;
				}
				case 62: {
					shift = 93;
					break;
				}
				case 63: {
					shift = 16;
					break;
				}
				case 64: {
					shift = 71;
					break;
				}
				case 65: {
					shift = 207;
					break;
				}
				case 66: {
					shift = 172;
					break;
				}
				case 67: {
					shift = 238;
					break;
				}
				case 68: {
					shift = 6;
					break;
				}
				case 69: {
					shift = 157;
					break;
				}
				case 70: {
					shift = 164;
					break;
				}
				case 71: {
					shift = 37;
					break;
				}
				case 72: {
					shift = 35;
					break;
				}
				case 73: {
					shift = 231;
					break;
				}
				case 74: {
					shift = 105;
					break;
				}
				case 75: {
					shift = 215;
					break;
				}
				case 76: {
					shift = 126;
					break;
				}
				case 77: {
					shift = 211;
					break;
				}
				case 78: {
					shift = 68;
					break;
				}
				case 79: {
					shift = 32;
					break;
				}
				case 80: {
					shift = 67;
					break;
				}
				case 81: {
					shift = 63;
					break;
				}
				case 82: {
					shift = 1;
					break;
				}
				case 83: {
					shift = 203;
					break;
				}
				case 84: {
					shift = 82;
					break;
				}
				case 85: {
					shift = 243;
					break;
				}
				case 86: {
					shift = 189;
					break;
				}
				case 87: {
					shift = 171;
					break;
				}
				case 88: {
					shift = 161;
					break;
				}
				case 89: {
					shift = 210;
					break;
				}
				case 90: {
					shift = 70;
					break;
				}
				case 91: {
					shift = 180;
					break;
				}
				case 92: {
					shift = 58;
					break;
				}
				case 93: {
					shift = 151;
					break;
				}
				case 94: {
					shift = 136;
					break;
				}
				case 95: {
					shift = 226;
					break;
				}
				case 96: {
					shift = 85;
					break;
				}
				case 97: {
					shift = 59;
					break;
				}
				case 98: {
					shift = 225;
					break;
				}
				case 99: {
					shift = 97;
					break;
				}
				case 100: {
					shift = 200;
					break;
				}
				case 101: {
					shift = 25;
					break;
				}
				case 102: {
					shift = 102;
					break;
				}
				case 103: {
					shift = 128;
					break;
				}
				case 104: {
					shift = 179;
					break;
				}
				case 105: {
					shift = 45;
					break;
				}
				case 106: {
					shift = 90;
					break;
				}
				case 107: {
					shift = 57;
					break;
				}
				case 108: {
					shift = 62;
					break;
				}
				case 109: {
					shift = 56;
					break;
				}
				case 110: {
					shift = 8;
					break;
				}
				case 111: {
					shift = 19;
					break;
				}
				case 112: {
					shift = 185;
					break;
				}
				case 113: {
					shift = 168;
					break;
				}
				case 114: {
					shift = 240;
					break;
				}
				case 115: {
					shift = 174;
					break;
				}
				case 116: {
					shift = 116;
					break;
				}
				case 117: {
					shift = 87;
					break;
				}
				case 118: {
					shift = 31;
					break;
				}
				case 119: {
					shift = 150;
					break;
				}
				case 120: {
					shift = 139;
					break;
				}
				case 121: {
					shift = 34;
					break;
				}
				case 122: {
					shift = 3;
					break;
				}
				case 123: {
					shift = 247;
					break;
				}
				case 124: {
					shift = 129;
					break;
				}
				case 125: {
					shift = 113;
					break;
				}
				case 126: {
					shift = 73;
					break;
				}
				case 127: {
					shift = 235;
					break;
				}
				case 128: {
					shift = 237;
					break;
				}
				case 129: {
					shift = 233;
					break;
				}
				case 130: {
					shift = 165;
					break;
				}
				case 131: {
					shift = 7;
					break;
				}
				case 132: {
					shift = 221;
					break;
				}
				case 133: {
					shift = 152;
					break;
				}
				case 134: {
					shift = 169;
					break;
				}
				case 135: {
					shift = 123;
					break;
				}
				case 136: {
					shift = 224;
					break;
				}
				case 137: {
					shift = 197;
					break;
				}
				case 138: {
					shift = 135;
					break;
				}
				case 139: {
					shift = 91;
					break;
				}
				case 140: {
					shift = 186;
					break;
				}
				case 141: {
					shift = 229;
					break;
				}
				case 142: {
					shift = 12;
					break;
				}
				case 143: {
					shift = 149;
					break;
				}
				case 144: {
					shift = 28;
					break;
				}
				case 145: {
					shift = 255;
					break;
				}
				case 146: {
					shift = 99;
					break;
				}
				case 147: {
					shift = 103;
					break;
				}
				case 148: {
					shift = 219;
					break;
				}
				case 149: {
					shift = 196;
					break;
				}
				case 150: {
					shift = 100;
					break;
				}
				case 151: {
					shift = 124;
					break;
				}
				case 152: {
					shift = 167;
					break;
				}
				case 153: {
					shift = 20;
					break;
				}
				case 154: {
					shift = 133;
					break;
				}
				case 155: {
					shift = 47;
					break;
				}
				case 156: {
					shift = 140;
					break;
				}
				case 157: {
					shift = 122;
					break;
				}
				case 158: {
					shift = 248;
					break;
				}
				case 159: {
					shift = 78;
					break;
				}
				case 160: {
					shift = 146;
					break;
				}
				case 161: {
					shift = 29;
					break;
				}
				case 162: {
					shift = 115;
					break;
				}
				case 163: {
					shift = 79;
					break;
				}
				case 164: {
					shift = 253;
					break;
				}
				case 165: {
					shift = 236;
					break;
				}
				case 166: {
					shift = 98;
					break;
				}
				case 167: {
					shift = 137;
					break;
				}
				case 168: {
					shift = 21;
					break;
				}
				case 169: {
					shift = 145;
					break;
				}
				case 170: {
					shift = 134;
					break;
				}
				case 171: {
					shift = 213;
					break;
				}
				case 172: {
					shift = 72;
					break;
				}
				case 173: {
					shift = 30;
					break;
				}
				case 174: {
					shift = 112;
					break;
				}
				case 175: {
					shift = 216;
					break;
				}
				case 176: {
					shift = 111;
					break;
				}
				case 177: {
					shift = 77;
					break;
				}
				case 178: {
					shift = 26;
					break;
				}
				case 179: {
					shift = 148;
					break;
				}
				case 180: {
					shift = 64;
					break;
				}
				case 181: {
					shift = 94;
					break;
				}
				case 182: {
					shift = 96;
					break;
				}
				case 183: {
					shift = 252;
					break;
				}
				case 184: {
					shift = 230;
					break;
				}
				case 185: {
					shift = 81;
					break;
				}
				case 186: {
					shift = 106;
					break;
				}
				case 187: {
					shift = 242;
					break;
				}
				case 188: {
					shift = 199;
					break;
				}
				case 189: {
					shift = 95;
					break;
				}
				case 190: {
					shift = 41;
					break;
				}
				case 191: {
					shift = 24;
					break;
				}
				case 192: {
					shift = 162;
					break;
				}
				case 193: {
					shift = 4;
					break;
				}
				case 194: {
					shift = 193;
					break;
				}
				case 195: {
					shift = 50;
					break;
				}
				case 196: {
					shift = 42;
					break;
				}
				case 197: {
					shift = 147;
					break;
				}
				case 198: {
					shift = 190;
					break;
				}
				case 199: {
					shift = 239;
					break;
				}
				case 200: {
					shift = 173;
					break;
				}
				case 201: {
					shift = 107;
					break;
				}
				case 202: {
					shift = 244;
					break;
				}
				case 203: {
					shift = 153;
					break;
				}
				case 204: {
					shift = 254;
					break;
				}
				case 205: {
					shift = 166;
					break;
				}
				case 206: {
					shift = 2;
					break;
				}
				case 207: {
					shift = 176;
					break;
				}
				case 208: {
					shift = 15;
					break;
				}
				case 209: {
					shift = 217;
					break;
				}
				case 210: {
					shift = 9;
					break;
				}
				case 211: {
					shift = 201;
					break;
				}
				case 212: {
					shift = 158;
					break;
				}
				case 213: {
					shift = 220;
					break;
				}
				case 214: {
					shift = 228;
					break;
				}
				case 215: {
					shift = 227;
					break;
				}
				case 216: {
					shift = 0;
					break;
				}
				case 217: {
					shift = 86;
					break;
				}
				case 218: {
					shift = 202;
					break;
				}
				case 219: {
					shift = 130;
					break;
				}
				case 220: {
					shift = 75;
					break;
				}
				case 221: {
					shift = 120;
					break;
				}
				case 222: {
					shift = 27;
					break;
				}
				case 223: {
					shift = 131;
					break;
				}
				case 224: {
					shift = 69;
					break;
				}
				case 225: {
					shift = 38;
					break;
				}
				case 226: {
					shift = 204;
					break;
				}
				case 227: {
					shift = 52;
					break;
				}
				case 228: {
					shift = 142;
					break;
				}
				case 229: {
					shift = 188;
					break;
				}
				case 230: {
					shift = 36;
					break;
				}
				case 231: {
					shift = 51;
					break;
				}
				case 232: {
					shift = 141;
					break;
				}
				case 233: {
					shift = 187;
					break;
				}
				case 234: {
					shift = 194;
					break;
				}
				case 235: {
					shift = 125;
					break;
				}
				case 236: {
					shift = 195;
					break;
				}
				case 237: {
					shift = 218;
					break;
				}
				case 238: {
					shift = 232;
					break;
				}
				case 239: {
					shift = 88;
					break;
				}
				case 240: {
					shift = 108;
					break;
				}
				case 241: {
					shift = 92;
					break;
				}
				case 242: {
					shift = 5;
					break;
				}
				case 243: {
					shift = 170;
					break;
				}
				case 244: {
					shift = 80;
					break;
				}
				case 245: {
					shift = 138;
					break;
				}
				case 246: {
					shift = 65;
					break;
				}
				case 247: {
					shift = 110;
					break;
				}
				case 248: {
					shift = 156;
					break;
				}
				case 249: {
					shift = 181;
					break;
				}
				case 250: {
					shift = 214;
					break;
				}
				case 251: {
					shift = 55;
					break;
				}
				case 252: {
					shift = 61;
					break;
				}
				case 253: {
					shift = 89;
					break;
				}
				case 254: {
					shift = 14;
					break;
				}
				case 255: {
					shift = 13;
					break;
				}
			}
			final int mixed = seed ^ key;
			int evenKey = (mixed & 0xFF) - shift;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((mixed & 0xFFFF) >>> 8) - shift;
			if (oddKey < 0) {
				oddKey += 256;
			}
			for (int i = 0; i < chars.length; ++i) {
				if (i % 2 == 0) {
					chars[i] ^= (char) evenKey;
					evenKey = ((evenKey << 5 | evenKey >>> 3) ^ (chars[i] & '\u00ff')) & 0xFF;
				} else {
					chars[i] ^= (char) oddKey;
					oddKey = ((oddKey << 5 | oddKey >>> 3) ^ (chars[i] & '\u00ff')) & 0xFF;
				}
			}
			U_.b[slot] = new String(chars).intern();
		}
		return U_.b[slot];
	}

	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
