package com.intellij.ide.choice.ui;

import com.intellij.ide.licensing.FlowState;
import com.intellij.ide.dialogs.CheckerFactory;
import com.intellij.ide.dialogs.LicenseServerModel;
import com.intellij.ide.ai.license.CardEvent;
import com.intellij.ide.ai.license.GroupComponent;
import com.intellij.ide.P.security.ReflectionHelper;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.LoadingDecorator;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StatusText;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LicenseServerPanel extends CardPanelBase<GroupComponent>
{
	@NotNull
	private final LoadingDecorator loadingDecorator;
	@NotNull
	private final JButton startButton;
	@Nullable
	private final JButton cancelButton;
	@NotNull
	private final JButton removeButton;
	@NotNull
	private final JButton saveButton;
	@NotNull
	private final JBTextField serverAddressField;
	@NotNull
	private final JButton helpButton;
	@NotNull
	private final LicenseServerModel serverModel = new LicenseServerModel();
	private boolean applying;
	private boolean validating;
	private boolean modified;
	private boolean readOnly;
	private boolean connecting;
	private boolean ready;
	private boolean loading;
	private static final String[] encodedStrings;
	private static final String[] decodedStrings;

	// The call key is split into a high int, a middle short and a low int.
	LicenseServerPanel(final int keyHigh, final short keyMid, @NotNull final CheckerFactory checker, @NotNull final GroupComponent group, final int keyLow, @NotNull final Disposable disposable) {
		super(((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x3004fb4978afL, group);
		try {
			final long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
			final long panelKey = key ^ 0x2c64f51a01efL;
			final long messageKey = key ^ 0x495320ccdf3dL;
			final long textFieldKey = key ^ 0x5fc10b4c92daL;
			final long startKey = key ^ 0x5a9e4c043587L;
			final long cancelKey = key ^ 0x4812921ef9a7L;
			final long buttonKey = key ^ 0x6973707d9b22L;
			final long helpKey = key ^ 0x4f49558a5effL;
			final long rowKey = key ^ 0x2abcb14ffe9bL;
			final long focusKey = key ^ 0x268dd848d4d1L;
			final long listenerKey = key ^ 0x12346bda82f9L;
			final long pairListenerKey = key ^ 0x52fa0a84b9a5L;
			final String[] flags = CardPanelBase.flags();
			final Object[] panelArgs = ReflectionHelper.args(panelKey, new GridBagLayout());
			final Method panelMethod = ReflectionHelper.method(-645512590581395216L, key);
			final JBPanel panel;
			try {
				panel = (JBPanel) panelMethod.invoke(null, panelArgs);
			}
			catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
			this.setLayout(new GridLayout(1, 1));
			this.loadingDecorator = new LoadingDecorator(panel, disposable, 300);
			final LoadingDecorator decorator = (LoadingDecorator) ReflectionHelper.field(-1026550379999600635L, key).get(this);
			final Object[] loadingTextArgs = ReflectionHelper.args(decodeString(-1079230380 - -6679, 1079230380 + 15485, (int) key), messageKey, new Object[0]);
			final Method loadingTextMethod = ReflectionHelper.method(-841324120676830667L, key);
			final String loadingText;
			try {
				loadingText = (String) loadingTextMethod.invoke(null, loadingTextArgs);
			}
			catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
			decorator.setLoadingText(loadingText);
			this.add(((LoadingDecorator) ReflectionHelper.field(-1026550379999600635L, key).get(this)).getComponent());
			final GroupLayout layout = new GroupLayout(panel);
			panel.setLayout(layout);
			final GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
			final GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
			layout.setHorizontalGroup(horizontalGroup);
			layout.setVerticalGroup(verticalGroup);
			final Object[] labelArgs = ReflectionHelper.args(decodeString(-1079230380 - -6678, -1079230380 - -8405, (int) key), messageKey, new Object[0]);
			final Method labelMethod = ReflectionHelper.method(-841324120676830667L, key);
			final String labelText;
			try {
				labelText = (String) labelMethod.invoke(null, labelArgs);
			}
			catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
			final JLabel label = new JLabel(labelText);
			this.serverAddressField = new JBTextField(30);
			final Object[] textFieldArgs = ReflectionHelper.args(textFieldKey, ReflectionHelper.field(-1026669487500395910L, key).get(this));
			final Method textFieldMethod = ReflectionHelper.method(-645997554498965976L, key);
			try {
				textFieldMethod.invoke(null, textFieldArgs);
			}
			catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
			final StatusText emptyText = ((JBTextField) ReflectionHelper.field(-1026669487500395910L, key).get(this)).getEmptyText();
			final Object[] emptyTextArgs = ReflectionHelper.args(decodeString(-1079230380 - -6677, -1079230380 - -3261, (int) key), messageKey, new Object[0]);
			final Method emptyTextMethod = ReflectionHelper.method(-841324120676830667L, key);
			final String emptyTextValue;
			try {
				emptyTextValue = (String) emptyTextMethod.invoke(null, emptyTextArgs);
			}
			catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
			emptyText.setText(emptyTextValue);
			label.setLabelFor((JBTextField) ReflectionHelper.field(-1026669487500395910L, key).get(this));
			final Object[] startTextArgs = ReflectionHelper.args(decodeString(-1079230380 - -6676, -1079230380 - 993, (int) key), messageKey, new Object[0]);
			final Method startTextMethod = ReflectionHelper.method(-841324120676830667L, key);
			final Object startText;
			try {
				startText = startTextMethod.invoke(null, startTextArgs);
			}
			catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
			final Object[] groupArgs = ReflectionHelper.args(group);
			final Method groupMethod = ReflectionHelper.method(-578547909240471213L, key);
			try {
				groupMethod.invoke(null, groupArgs);
			}
			catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
			final Object[] startArgs = ReflectionHelper.args(startText, startKey, (Runnable) () -> group.activate());
			final Method startMethod = ReflectionHelper.method(-676051846138455728L, key);
			final JButton start;
			try {
				start = (JButton) startMethod.invoke(this, startArgs);
			}
			catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
			this.startButton = start;
			((JButton) ReflectionHelper.field(-1026414144467909684L, key).get(this)).setEnabled(false);
			final Object[] cancelArgs = ReflectionHelper.args(cancelKey);
			final Method cancelMethod = ReflectionHelper.method(-679341262586229825L, key);
			final JButton cancel;
			try {
				cancel = (JButton) cancelMethod.invoke(this, cancelArgs);
			}
			catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
			this.cancelButton = cancel;
			final Object[] removeTextArgs = ReflectionHelper.args(decodeString(-1079230380 - -6683, -1079230380 - 1519, (int) key), messageKey, new Object[0]);
			final Method removeTextMethod = ReflectionHelper.method(-841324120676830667L, key);
			final Object removeText;
			try {
				removeText = removeTextMethod.invoke(null, removeTextArgs);
			}
			catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
			final Object[] removeArgs = ReflectionHelper.args(removeText, buttonKey);
			final Method removeMethod = ReflectionHelper.method(-678219014534591253L, key);
			final JButton remove;
			try {
				remove = (JButton) removeMethod.invoke(this, removeArgs);
			}
			catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
			this.removeButton = remove;
			final Object[] saveTextArgs = ReflectionHelper.args(decodeString(-1079230380 - -6682, -1079230380 - -14561, (int) key), messageKey, new Object[0]);
			final Method saveTextMethod = ReflectionHelper.method(-841324120676830667L, key);
			final Object saveText;
			try {
				saveText = saveTextMethod.invoke(null, saveTextArgs);
			}
			catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
			final Object[] saveArgs = ReflectionHelper.args(saveText, buttonKey);
			final Method saveMethod = ReflectionHelper.method(-678219014534591253L, key);
			final JButton save;
			try {
				save = (JButton) saveMethod.invoke(this, saveArgs);
			}
			catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
			this.saveButton = save;
			((JButton) ReflectionHelper.field(-1026486180278504079L, key).get(this)).setEnabled(false);
			final Object[] helpArgs = ReflectionHelper.args(helpKey);
			final Method helpMethod = ReflectionHelper.method(-1026306149402060821L, key);
			final JButton help;
			try {
				help = (JButton) helpMethod.invoke(null, helpArgs);
			}
			catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
			this.helpButton = help;
			final Object[] topRowArgs = ReflectionHelper.args(rowKey,
					new JComponent[] { (JButton) ReflectionHelper.field(-1026414144467909684L, key).get(this),
					(JButton) ReflectionHelper.field(-1026391906706754955L, key).get(this) });
			final Method topRowMethod = ReflectionHelper.method(-631276194001596838L, key);
			final JComponent topRow;
			try {
				topRow = (JComponent) topRowMethod.invoke(null, topRowArgs);
			}
			catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
			final JSeparator separator = new JSeparator(0);
			separator.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseServer.getSeparatorColor());
			final Object[] bottomRowArgs = ReflectionHelper.args(rowKey,
					new JComponent[] { (JButton) ReflectionHelper.field(-1026486180278504079L, key).get(this),
					(JButton) ReflectionHelper.field(-1022787098957791014L, key).get(this),
					(JButton) ReflectionHelper.field(-1022836672778155293L, key).get(this) });
			final Method bottomRowMethod = ReflectionHelper.method(-631276194001596838L, key);
			final JComponent bottomRow;
			try {
				bottomRow = (JComponent) bottomRowMethod.invoke(null, bottomRowArgs);
			}
			catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
			horizontalGroup.addComponent(label).addGap(JBUI.scale(4))
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent((JBTextField) ReflectionHelper.field(-1026669487500395910L, key).get(this)).addComponent(topRow)
					.addComponent(separator).addComponent(bottomRow));
			verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(label, -1, -1, -2)
					.addComponent((JBTextField) ReflectionHelper.field(-1026669487500395910L, key).get(this), -1, -1, -2))
					.addGap(JBUI.scale(8)).addComponent(topRow, -1, -1, -2).addGap(JBUI.scale(8))
					.addComponent(separator, -1, -1, -2).addGap(JBUI.scale(8)).addComponent(bottomRow, -1, -1, -2);
			layout.linkSize(0, new Component[] { topRow, separator, bottomRow });
			final Object[] focusArgs = ReflectionHelper.args(ReflectionHelper.field(-1026669487500395910L, key).get(this), focusKey);
			final Method focusMethod = ReflectionHelper.method(-655044698884059259L, key);
			try {
				focusMethod.invoke(this, focusArgs);
			}
			catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
			((JBTextField) ReflectionHelper.field(-1026669487500395910L, key).get(this)).getDocument().addDocumentListener(new ServerAddressListener(this));
			((JButton) ReflectionHelper.field(-1022787098957791014L, key).get(this)).addActionListener(event -> {
				try {
					final long actionKey = 65757110119063L;
					final long callKey = actionKey ^ 0x2514d8f28fa4L;
					final Object[] actionArgs = ReflectionHelper.args((int) (callKey >>> 32), (short) (int) (callKey << 32 >>> 48),
							(int) (callKey << 48 >>> 48));
					final Method actionMethod = ReflectionHelper.method(-5869239299054634390L, actionKey);
					try {
						actionMethod.invoke(group, actionArgs);
					}
					catch (InvocationTargetException ex) {
						throw ex.getTargetException();
					}
				}
				catch (Throwable t) {
					throw sneakyThrow(t);
				}
			});
			((JButton) ReflectionHelper.field(-1026486180278504079L, key).get(this)).addActionListener(event -> {
				try {
					final long actionKey = 114182103733579L;
					final Object[] actionArgs = ReflectionHelper.args(actionKey ^ 0x13d61cddc569L);
					final Method actionMethod = ReflectionHelper.method(-7973628482520415889L, actionKey);
					try {
						actionMethod.invoke(this, actionArgs);
					}
					catch (InvocationTargetException ex) {
						throw ex.getTargetException();
					}
				}
				catch (Throwable t) {
					throw sneakyThrow(t);
				}
			});
			final Object[] listenerArgs = ReflectionHelper.args(listenerKey, ReflectionHelper.field(-618072780603821612L, key).get(null), (Consumer<CardEvent>) cardEvent -> {
				try {
					final long eventKey = 29464824887742L;
					final long addressKey = eventKey ^ 0x2af3045e69e4L;
					final long checkKey = eventKey ^ 0xf941d4f828aL;
					final int checkHigh = (int) (checkKey >>> 32);
					final int checkMid = (int) (checkKey << 32 >>> 48);
					final int checkLow = (int) (checkKey << 48 >>> 48);
					final long statesKey = eventKey ^ 0x74cbfce9e3b8L;
					final long textKey = eventKey ^ 0x2df41b6086d7L;
					final String[] eventFlags = CardPanelBase.flags();
					String address = "";
					if (eventFlags != null) {
						return;
					}
					if (cardEvent != null) {
						final Object[] addressArgs = ReflectionHelper.args(addressKey);
						final Method addressMethod = ReflectionHelper.method(-4968999057729367913L, eventKey);
						final String value;
						try {
							value = (String) addressMethod.invoke(cardEvent, addressArgs);
						}
						catch (InvocationTargetException ex) {
							throw ex.getTargetException();
						}
						if (value != null) {
							address = value;
						}
					}
					final Object checker1 = ReflectionHelper.field(-4780618962647774064L, eventKey).get(this);
					final Object[] checkArgs = ReflectionHelper.args(address, checkHigh, (short) checkMid, checkLow);
					final Method checkMethod = ReflectionHelper.method(-4781651627537555790L, eventKey);
					final boolean result;
					try {
						result = (Boolean) checkMethod.invoke(checker1, checkArgs);
					}
					catch (InvocationTargetException ex) {
						throw ex.getTargetException();
					}
					ReflectionHelper.field(-4780643244794673717L, eventKey).setBoolean(this, result);
					final Object[] statesArgs = ReflectionHelper.args(statesKey);
					final Method statesMethod = ReflectionHelper.method(-4780738386213829554L, eventKey);
					try {
						statesMethod.invoke(this, statesArgs);
					}
					catch (InvocationTargetException ex) {
						throw ex.getTargetException();
					}
					final Object[] textArgs = ReflectionHelper.args(textKey, address);
					final Method textMethod = ReflectionHelper.method(-4781613224588105281L, eventKey);
					try {
						textMethod.invoke(this, textArgs);
					}
					catch (InvocationTargetException ex) {
						throw ex.getTargetException();
					}
				}
				catch (Throwable t) {
					throw sneakyThrow(t);
				}
			});
			final Method listenerMethod = ReflectionHelper.method(-613187685198050342L, key);
			try {
				listenerMethod.invoke(group, listenerArgs);
			}
			catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
			final Object[] pairListenerArgs = ReflectionHelper.args(ReflectionHelper.field(-620893855977613115L, key).get(null), ReflectionHelper.field(-618072780603821612L, key).get(null),
					(Consumer<Pair>) pair -> {
				try {
					final long pairKey = 125545119963215L;
					final long stateKey = pairKey ^ 0x50f751f0b9d6L;
					final long updateKey = pairKey ^ 0x745f1a0fcedcL;
					final int updateHigh = (int) (updateKey >>> 32);
					final int updateMid = (int) (updateKey << 32 >>> 48);
					final int updateLow = (int) (updateKey << 48 >>> 48);
					final CardEvent first = (CardEvent) pair.first;
					final String[] pairFlags = CardPanelBase.flags();
					final CardEvent second = (CardEvent) pair.second;
					boolean firstState = false;
					if (pairFlags != null || first != null) {
						final Object[] stateArgs = ReflectionHelper.args(stateKey);
						final Method stateMethod = ReflectionHelper.method(6555301518890121726L, pairKey);
						try {
							firstState = (Boolean) stateMethod.invoke(first, stateArgs);
						}
						catch (InvocationTargetException ex) {
							throw ex.getTargetException();
						}
					}
					ReflectionHelper.field(6653426850575898778L, pairKey).setBoolean(this, firstState);
					boolean secondState = false;
					if (pairFlags != null || second != null) {
						final Object[] stateArgs = ReflectionHelper.args(stateKey);
						final Method stateMethod = ReflectionHelper.method(6555301518890121726L, pairKey);
						try {
							secondState = (Boolean) stateMethod.invoke(second, stateArgs);
						}
						catch (InvocationTargetException ex) {
							throw ex.getTargetException();
						}
					}
					ReflectionHelper.field(6653034330537273588L, pairKey).setBoolean(this, secondState);
					final Object[] updateArgs = ReflectionHelper.args(updateHigh, (short) updateMid, updateLow);
					final Method updateMethod = ReflectionHelper.method(6653503445593197136L, pairKey);
					try {
						updateMethod.invoke(this, updateArgs);
					}
					catch (InvocationTargetException ex) {
						throw ex.getTargetException();
					}
				}
				catch (Throwable t) {
					throw sneakyThrow(t);
				}
			}, pairListenerKey);
			final Method pairListenerMethod = ReflectionHelper.method(-645582548630886166L, key);
			try {
				pairListenerMethod.invoke(group, pairListenerArgs);
			}
			catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
			if (keyLow >= 0 && flags != null) {
				FlowState.update(new FlowState[1]);
			}
		}
		catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	private void validateAndSubmit(final long key, @NotNull final String address) {
		try {
			final long submitKey = key ^ 0x39783ec53e27L;
			final String[] flags = CardPanelBase.flags();
			boolean busy = ReflectionHelper.field(-2035135969245071915L, key).getBoolean(this);
			if (flags == null) {
				if (busy || key <= 0L) {
					return;
				}
				busy = ReflectionHelper.field(-2035518901591367285L, key).getBoolean(this);
			}
			if (busy) {
				return;
			}
			ReflectionHelper.field(-2035135969245071915L, key).setBoolean(this, true);
			try {
				final GroupComponent group = (GroupComponent) ReflectionHelper.field(-1944126515470944282L, key).get(this);
				final Object kind = ReflectionHelper.field(-1917652149228379173L, key).get(null);
				final Object[] addressArgs = ReflectionHelper.args(address);
				final Method addressMethod = ReflectionHelper.method(-1914906248350756253L, key);
				final Object value;
				try {
					value = addressMethod.invoke(null, addressArgs);
				}
				catch (InvocationTargetException ex) {
					throw ex.getTargetException();
				}
				final Object[] submitArgs = ReflectionHelper.args(submitKey, kind, value);
				final Method submitMethod = ReflectionHelper.method(-1912844018986790042L, key);
				try {
					submitMethod.invoke(group, submitArgs);
				}
				catch (InvocationTargetException ex) {
					throw ex.getTargetException();
				}
			}
			finally {
				ReflectionHelper.field(-2035135969245071915L, key).setBoolean(this, false);
			}
		}
		catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	private void setServerText(final long key, @NotNull final String text) {
		try {
			final String[] flags = CardPanelBase.flags();
			boolean busy = ReflectionHelper.field(4282960528410310971L, key).getBoolean(this);
			if (flags == null) {
				if (busy || key < 0L) {
					return;
				}
				busy = ReflectionHelper.field(4283483039593475429L, key).getBoolean(this);
			}
			if (busy) {
				return;
			}
			ReflectionHelper.field(4282960528410310971L, key).setBoolean(this, true);
			try {
				((JBTextField) ReflectionHelper.field(4287358290810548421L, key).get(this)).setText(text);
			}
			finally {
				ReflectionHelper.field(4282960528410310971L, key).setBoolean(this, false);
			}
		}
		catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	private void runWithBusyFlag(final long key) {
		try {
			final long updateKey = key ^ 0x727ed12ec6b1L;
			final int updateHigh = (int) (updateKey >>> 32);
			final int updateMid = (int) (updateKey << 32 >>> 48);
			final int updateLow = (int) (updateKey << 48 >>> 48);
			final long requestKey = key ^ 0x3cde5e662d43L;
			final int requestHigh = (int) (requestKey >>> 32);
			final int requestMid = (int) (requestKey << 32 >>> 48);
			final int requestLow = (int) (requestKey << 48 >>> 48);
			ReflectionHelper.field(6069064232294646265L, key).setBoolean(this, true);
			final Object[] updateArgs = ReflectionHelper.args(updateHigh, (short) updateMid, updateLow);
			final Method updateMethod = ReflectionHelper.method(6068873176787092029L, key);
			try {
				updateMethod.invoke(this, updateArgs);
			}
			catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
			final GroupComponent group = (GroupComponent) ReflectionHelper.field(5980239019637014557L, key).get(this);
			final Object[] requestArgs = ReflectionHelper.args(requestHigh, (short) requestMid, requestLow);
			final Method requestMethod = ReflectionHelper.method(6069149083335658662L, key);
			final Object request;
			try {
				request = requestMethod.invoke(group, requestArgs);
			}
			catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
			final Object[] completionArgs = ReflectionHelper.args((BiConsumer<Void, Throwable>) (result, error) -> {
				try {
					final long completionKey = 760404110526L;
					final long stateKey = completionKey ^ 0x6c0d1d57a2dL;
					final int stateHigh = (int) (stateKey >>> 32);
					final int stateMid = (int) (stateKey << 32 >>> 48);
					final int stateLow = (int) (stateKey << 48 >>> 48);
					ReflectionHelper.field(-1682708548468327067L, completionKey).setBoolean(this, false);
					final Object[] stateArgs = ReflectionHelper.args(stateHigh, (short) stateMid, stateLow);
					final Method stateMethod = ReflectionHelper.method(-1683065613029654879L, completionKey);
					try {
						stateMethod.invoke(this, stateArgs);
					}
					catch (InvocationTargetException ex) {
						throw ex.getTargetException();
					}
				}
				catch (Throwable t) {
					throw sneakyThrow(t);
				}
			});
			final Method completionMethod = ReflectionHelper.method(5910317630809842677L, key);
			try {
				completionMethod.invoke(request, completionArgs);
			}
			catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
		}
		catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	private void updateLoadingState(final int keyHigh, final short keyMid, final int keyLow) {
		try {
			final long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
			final long buttonsKey = key ^ 0x687676cacc95L;
			final String[] flags = CardPanelBase.flags();
			boolean busy = ReflectionHelper.field(-7887548804393560506L, key).getBoolean(this);
			if (flags == null && !busy) {
				busy = ReflectionHelper.field(-7888011701228345816L, key).getBoolean(this);
				if (!busy) {
					busy = ReflectionHelper.field(-7887817539418503352L, key).getBoolean(this);
				}
			}
			boolean shown = ReflectionHelper.field(-7885993899911247838L, key).getBoolean(this);
			if (keyMid < 0 && flags == null) {
				if (shown == busy) {
					return;
				}
				ReflectionHelper.field(-7885993899911247838L, key).setBoolean(this, busy);
				if (keyLow <= 0) {
					final Object self = this;
					((LoadingDecorator) self).stopLoading();
					return;
				}
				final Object[] buttonsArgs = ReflectionHelper.args(buttonsKey);
				final Method buttonsMethod = ReflectionHelper.method(-7887356033746228381L, key);
				try {
					buttonsMethod.invoke(this, buttonsArgs);
				}
				catch (InvocationTargetException ex) {
					throw ex.getTargetException();
				}
				shown = busy;
			}
			if (shown) {
				((LoadingDecorator) ReflectionHelper.field(-7888744433958550720L, key).get(this)).startLoading(false);
				if (flags == null) {
					return;
				}
			}
			((LoadingDecorator) ReflectionHelper.field(-7888744433958550720L, key).get(this)).stopLoading();
		}
		catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	private void updateButtonStates(final long key) {
		try {
			final String[] flags = CardPanelBase.flags();
			final JButton primaryButton = (JButton) ReflectionHelper.field(6778305386313968668L, key).get(this);
			boolean primaryEnabled = ReflectionHelper.field(6782362248247338611L, key).getBoolean(this);
			if (flags == null) {
				if (key <= 0L) {
					primaryEnabled = !primaryEnabled;
				}
				else {
					primaryEnabled = primaryEnabled && !ReflectionHelper.field(6780796107068687543L, key).getBoolean(this);
				}
			}
			primaryButton.setEnabled(primaryEnabled);
			final JButton secondaryButton = (JButton) ReflectionHelper.field(6781934635939360522L, key).get(this);
			boolean secondaryEnabled = ReflectionHelper.field(6780796107068687543L, key).getBoolean(this);
			if (flags == null) {
				secondaryEnabled = !secondaryEnabled;
			}
			secondaryButton.setEnabled(secondaryEnabled);
			Object target = this;
			if (key > 0L) {
				if (flags == null && ReflectionHelper.field(6778362656923966885L, key).get(this) != null) {
					final JButton optionalButton = (JButton) ReflectionHelper.field(6778362656923966885L, key).get(this);
					optionalButton.setEnabled(!ReflectionHelper.field(6780796107068687543L, key).getBoolean(this));
				}
				target = ReflectionHelper.field(6778085224424134058L, key).get(this);
			}
			final JBTextField textField = (JBTextField) target;
			boolean textFieldEnabled = ReflectionHelper.field(6780796107068687543L, key).getBoolean(this);
			if (flags == null) {
				textFieldEnabled = !textFieldEnabled;
			}
			textField.setEnabled(textFieldEnabled);
			final JButton actionButton = (JButton) ReflectionHelper.field(6778235550734703265L, key).get(this);
			boolean actionEnabled = ReflectionHelper.field(6782362248247338611L, key).getBoolean(this);
			if (flags == null) {
				if (key < 0L) {
					actionEnabled = !actionEnabled;
				}
				else {
					actionEnabled = actionEnabled && !ReflectionHelper.field(6780796107068687543L, key).getBoolean(this);
				}
			}
			actionButton.setEnabled(actionEnabled);
			final JButton lastButton = (JButton) ReflectionHelper.field(6781917896068130099L, key).get(this);
			boolean lastEnabled = ReflectionHelper.field(6780796107068687543L, key).getBoolean(this);
			if (flags == null) {
				lastEnabled = !lastEnabled;
			}
			lastButton.setEnabled(lastEnabled);
			((JButton) ReflectionHelper.field(6781917896068130099L, key).get(this)).setVisible(true);
		}
		catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	@Override
	void onStateChanged(final int keyHigh, final short keyMid, final int keyLow) {
	}
	
	void resetServer(final int keyHigh, final short keyMid, final int keyLow) {
		try {
			final long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
			final long resetKey = key ^ 0x3705707b55eL;
			final GroupComponent group = (GroupComponent) ReflectionHelper.field(-8083359982306599631L, key).get(this);
			final Object[] resetArgs = ReflectionHelper.args(resetKey);
			final Method resetMethod = ReflectionHelper.method(-8569713101984032893L, key);
			try {
				resetMethod.invoke(group, resetArgs);
			}
			catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
		}
		catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	// Decodes one entry of the encrypted string table on first use and caches it.
	private static String decodeString(final int id, final int seed, final int key) {
		final int slot = ((id ^ key) ^ 0xFFFFAFBD) & 0xFFFF;
		if (LicenseServerPanel.decodedStrings[slot] == null) {
			final char[] charArray = LicenseServerPanel.encodedStrings[slot].toCharArray();
			final int firstByte = charArray[0] & 0xFF;
			int offset = 0;
			switch (firstByte) {
				case 0: {
					offset = 74;
					break;
				}
				case 1: {
					offset = 185;
					break;
				}
				case 2: {
					offset = 117;
					break;
				}
				case 3: {
					offset = 103;
					break;
				}
				case 4: {
					offset = 137;
					break;
				}
				case 5: {
					offset = 249;
					break;
				}
				case 6: {
					offset = 40;
					break;
				}
				case 7: {
					offset = 168;
					break;
				}
				case 8: {
					offset = 71;
					break;
				}
				case 9: {
					offset = 66;
					break;
				}
				case 10: {
					offset = 58;
					break;
				}
				case 11: {
					offset = 162;
					break;
				}
				case 12: {
					offset = 177;
					break;
				}
				case 13: {
					offset = 61;
					break;
				}
				case 14: {
					offset = 212;
					break;
				}
				case 15: {
					offset = 194;
					break;
				}
				case 16: {
					offset = 233;
					break;
				}
				case 17: {
					offset = 21;
					break;
				}
				case 18: {
					offset = 89;
					break;
				}
				case 19: {
					offset = 57;
					break;
				}
				case 20: {
					offset = 195;
					break;
				}
				case 21: {
					offset = 237;
					break;
				}
				case 22: {
					offset = 26;
					break;
				}
				case 23: {
					offset = 181;
					break;
				}
				case 24: {
					offset = 208;
					break;
				}
				case 25: {
					offset = 191;
					break;
				}
				case 26: {
					offset = 10;
					break;
				}
				case 27: {
					offset = 216;
					break;
				}
				case 28: {
					offset = 65;
					break;
				}
				case 29: {
					offset = 38;
					break;
				}
				case 30: {
					offset = 146;
					break;
				}
				case 31: {
					offset = 197;
					break;
				}
				case 32: {
					offset = 86;
					break;
				}
				case 33: {
					offset = 109;
					break;
				}
				case 34: {
					offset = 121;
					break;
				}
				case 35: {
					offset = 88;
					break;
				}
				case 36: {
					offset = 193;
					break;
				}
				case 37: {
					offset = 159;
					break;
				}
				case 38: {
					offset = 203;
					break;
				}
				case 39: {
					offset = 23;
					break;
				}
				case 40: {
					offset = 90;
					break;
				}
				case 41: {
					offset = 12;
					break;
				}
				case 42: {
					offset = 54;
					break;
				}
				case 43: {
					offset = 223;
					break;
				}
				case 44: {
					offset = 179;
					break;
				}
				case 45: {
					offset = 98;
					break;
				}
				case 46: {
					offset = 48;
					break;
				}
				case 47: {
					offset = 217;
					break;
				}
				case 48: {
					offset = 163;
					break;
				}
				case 49: {
					offset = 102;
					break;
				}
				case 50: {
					offset = 93;
					break;
				}
				case 51: {
					offset = 222;
					break;
				}
				case 52: {
					offset = 189;
					break;
				}
				case 53: {
					offset = 94;
					break;
				}
				case 54: {
					offset = 150;
					break;
				}
				case 55: {
					offset = 164;
					break;
				}
				case 56: {
					offset = 36;
					break;
				}
				case 57: {
					offset = 79;
					break;
				}
				case 58: {
					offset = 147;
					break;
				}
				case 59: {
					offset = 175;
					break;
				}
				case 60: {
					offset = 100;
					break;
				}
				case 61: {
					offset = 47;
					break;
				}
				case 62: {
					offset = 255;
					break;
				}
				case 63: {
					offset = 155;
					break;
				}
				case 64: {
					offset = 143;
					break;
				}
				case 65: {
					offset = 25;
					break;
				}
				case 66: {
					offset = 11;
					break;
				}
				case 67: {
					offset = 75;
					break;
				}
				case 68: {
					offset = 17;
					break;
				}
				case 69: {
					offset = 62;
					break;
				}
				case 70: {
					offset = 248;
					break;
				}
				case 71: {
					offset = 69;
					break;
				}
				case 72: {
					offset = 115;
					break;
				}
				case 73: {
					offset = 20;
					break;
				}
				case 74: {
					offset = 22;
					break;
				}
				case 75: {
					offset = 198;
					break;
				}
				case 76: {
					offset = 131;
					break;
				}
				case 77: {
					offset = 14;
					break;
				}
				case 78: {
					offset = 91;
					break;
				}
				case 79: {
					offset = 111;
					break;
				}
				case 80: {
					offset = 190;
					break;
				}
				case 81: {
					offset = 56;
					break;
				}
				case 82: {
					offset = 51;
					break;
				}
				case 83: {
					offset = 204;
					break;
				}
				case 84: {
					offset = 104;
					break;
				}
				case 85: {
					offset = 252;
					break;
				}
				case 86: {
					offset = 35;
					break;
				}
				case 87: {
					offset = 165;
					break;
				}
				case 88: {
					offset = 171;
					break;
				}
				case 89: {
					offset = 144;
					break;
				}
				case 90: {
					offset = 202;
					break;
				}
				case 91: {
					offset = 128;
					break;
				}
				case 92: {
					offset = 27;
					break;
				}
				case 93: {
					offset = 213;
					break;
				}
				case 94: {
					offset = 231;
					break;
				}
				case 95: {
					offset = 1;
					break;
				}
				case 96: {
					offset = 145;
					break;
				}
				case 97: {
					offset = 97;
					break;
				}
				case 98: {
					offset = 158;
					break;
				}
				case 99: {
					offset = 178;
					break;
				}
				case 100: {
					offset = 82;
					break;
				}
				case 101: {
					offset = 78;
					break;
				}
				case 102: {
					offset = 99;
					break;
				}
				case 103: {
					offset = 113;
					break;
				}
				case 104: {
					offset = 34;
					break;
				}
				case 105: {
					offset = 134;
					break;
				}
				case 106: {
					offset = 16;
					break;
				}
				case 107: {
					offset = 108;
					break;
				}
				case 108: {
					offset = 8;
					break;
				}
				case 109: {
					offset = 107;
					break;
				}
				case 110: {
					offset = 228;
					break;
				}
				case 111: {
					offset = 232;
					break;
				}
				case 112: {
					offset = 67;
					break;
				}
				case 113: {
					offset = 219;
					break;
				}
				case 114: {
					offset = 77;
					break;
				}
				case 115: {
					offset = 80;
					break;
				}
				case 116: {
					offset = 251;
					break;
				}
				case 117: {
					offset = 199;
					break;
				}
				case 118: {
					offset = 3;
					break;
				}
				case 119: {
					offset = 72;
					break;
				}
				case 120: {
					offset = 95;
					break;
				}
				case 121: {
					offset = 15;
					break;
				}
				case 122: {
					offset = 239;
					break;
				}
				case 123: {
					offset = 242;
					break;
				}
				case 124: {
					offset = 142;
					break;
				}
				case 125: {
					offset = 226;
					break;
				}
				case 126: {
					offset = 39;
					break;
				}
				case 127: {
					offset = 81;
					break;
				}
				case 128: {
					offset = 30;
					break;
				}
				case 129: {
					offset = 201;
					break;
				}
				case 130: {
					offset = 31;
					break;
				}
				case 131: {
					offset = 224;
					break;
				}
				case 132: {
					offset = 84;
					break;
				}
				case 133: {
					offset = 169;
					break;
				}
				case 134: {
					offset = 125;
					break;
				}
				case 135: {
					offset = 135;
					break;
				}
				case 136: {
					offset = 129;
					break;
				}
				case 137: {
					offset = 4;
					break;
				}
				case 138: {
					offset = 157;
					break;
				}
				case 139: {
					offset = 5;
					break;
				}
				case 140: {
					offset = 55;
					break;
				}
				case 141: {
					offset = 70;
					break;
				}
				case 142: {
					offset = 6;
					break;
				}
				case 143: {
					offset = 148;
					break;
				}
				case 144: {
					offset = 92;
					break;
				}
				case 145: {
					offset = 32;
					break;
				}
				case 146: {
					offset = 33;
					break;
				}
				case 147: {
					offset = 42;
					break;
				}
				case 148: {
					offset = 139;
					break;
				}
				case 149: {
					offset = 127;
					break;
				}
				case 150: {
					offset = 218;
					break;
				}
				case 151: {
					offset = 126;
					break;
				}
				case 152: {
					offset = 200;
					break;
				}
				case 153: {
					offset = 19;
					break;
				}
				case 154: {
					offset = 205;
					break;
				}
				case 155: {
					offset = 225;
					break;
				}
				case 156: {
					offset = 141;
					break;
				}
				case 157: {
					offset = 120;
					break;
				}
				case 158: {
					offset = 123;
					break;
				}
				case 159: {
					offset = 253;
					break;
				}
				case 160: {
					offset = 105;
					break;
				}
				case 161: {
					offset = 209;
					break;
				}
				case 162: {
					offset = 9;
					break;
				}
				case 163: {
					offset = 68;
					break;
				}
				case 164: {
					offset = 230;
					break;
				}
				case 165: {
					offset = 172;
					break;
				}
				case 166: {
					offset = 50;
					break;
				}
				case 167: {
					offset = 122;
					break;
				}
				case 168: {
					offset = 176;
					break;
				}
				case 169: {
					offset = 0;
					break;
				}
				case 170: {
					offset = 160;
					break;
				}
				case 171: {
					offset = 24;
					break;
				}
				case 172: {
					offset = 220;
					break;
				}
				case 173: {
					offset = 254;
					break;
				}
				case 174: {
					offset = 59;
					break;
				}
				case 175: {
					offset = 236;
					break;
				}
				case 176: {
					offset = 132;
					break;
				}
				case 177: {
					offset = 119;
					break;
				}
				case 178: {
					offset = 124;
					break;
				}
				case 179: {
					offset = 112;
					break;
				}
				case 180: {
					offset = 180;
					break;
				}
				case 181: {
					offset = 114;
					break;
				}
				case 182: {
					offset = 187;
					break;
				}
				case 183: {
					offset = 106;
					break;
				}
				case 184: {
					offset = 116;
					break;
				}
				case 185: {
					offset = 49;
					break;
				}
				case 186: {
					offset = 156;
					break;
				}
				case 187: {
					offset = 221;
					break;
				}
				case 188: {
					offset = 149;
					break;
				}
				case 189: {
					offset = 174;
					break;
				}
				case 190: {
					offset = 250;
					break;
				}
				case 191: {
					offset = 2;
					break;
				}
				case 192: {
					offset = 238;
					break;
				}
				case 193: {
					offset = 166;
					break;
				}
				case 194: {
					offset = 240;
					break;
				}
				case 195: {
					offset = 227;
					break;
				}
				case 196: {
					offset = 241;
					break;
				}
				case 197: {
					offset = 188;
					break;
				}
				case 198: {
					offset = 229;
					break;
				}
				case 199: {
					offset = 170;
					break;
				}
				case 200: {
					offset = 60;
					break;
				}
				case 201: {
					offset = 18;
					break;
				}
				case 202: {
					offset = 247;
					break;
				}
				case 203: {
					offset = 153;
					break;
				}
				case 204: {
					offset = 96;
					break;
				}
				case 205: {
					offset = 43;
					break;
				}
				case 206: {
					offset = 45;
					break;
				}
				case 207: {
					offset = 246;
					break;
				}
				case 208: {
					offset = 130;
					break;
				}
				case 209: {
					offset = 64;
					break;
				}
				case 210: {
					offset = 243;
					break;
				}
				case 211: {
					offset = 63;
					break;
				}
				case 212: {
					offset = 46;
					break;
				}
				case 213: {
					offset = 7;
					break;
				}
				case 214: {
					offset = 210;
					break;
				}
				case 215: {
					offset = 136;
					break;
				}
				case 216: {
					offset = 41;
					break;
				}
				case 217: {
					offset = 192;
					break;
				}
				case 218: {
					offset = 44;
					break;
				}
				case 219: {
					offset = 235;
					break;
				}
				case 220: {
					offset = 206;
					break;
				}
				case 221: {
					offset = 151;
					break;
				}
				case 222: {
					offset = 133;
					break;
				}
				case 223: {
					offset = 152;
					break;
				}
				case 224: {
					offset = 85;
					break;
				}
				case 225: {
					offset = 211;
					break;
				}
				case 226: {
					offset = 167;
					break;
				}
				case 227: {
					offset = 161;
					break;
				}
				case 228: {
					offset = 101;
					break;
				}
				case 229: {
					offset = 53;
					break;
				}
				case 230: {
					offset = 76;
					break;
				}
				case 231: {
					offset = 154;
					break;
				}
				case 232: {
					offset = 196;
					break;
				}
				case 233: {
					offset = 215;
					break;
				}
				case 234: {
					offset = 234;
					break;
				}
				case 235: {
					offset = 244;
					break;
				}
				case 236: {
					offset = 37;
					break;
				}
				case 237: {
					offset = 118;
					break;
				}
				case 238: {
					offset = 214;
					break;
				}
				case 239: {
					offset = 140;
					break;
				}
				case 240: {
					offset = 245;
					break;
				}
				case 241: {
					offset = 28;
					break;
				}
				case 242: {
					offset = 110;
					break;
				}
				case 243: {
					offset = 83;
					break;
				}
				case 244: {
					offset = 52;
					break;
				}
				case 245: {
					offset = 13;
					break;
				}
				case 246: {
					offset = 87;
					break;
				}
				case 247: {
					offset = 29;
					break;
				}
				case 248: {
					offset = 73;
					break;
				}
				case 249: {
					offset = 186;
					break;
				}
				case 250: {
					offset = 207;
					break;
				}
				case 251: {
					offset = 184;
					break;
				}
				case 252: {
					offset = 183;
					break;
				}
				case 253: {
					offset = 173;
					break;
				}
				case 254: {
					offset = 138;
					break;
				}
				default: {
					offset = 182;
					break;
				}
			}
			int base = offset;
			int evenMask;
			if ((evenMask = ((seed ^ key) & 0xFF) - base) < 0) {
				evenMask += 256;
			}
			int oddMask;
			if ((oddMask = ((((seed ^ key) & 0xFFFF) >>> 8) - base)) < 0) {
				oddMask += 256;
			}
			for (int i = 0; i < charArray.length; ++i) {
				if (i % 2 == 0) {
					final int position = i;
					charArray[position] ^= evenMask;
					evenMask = ((evenMask >>> 3 | evenMask << 5) ^ charArray[i]) & 0xFF;
				}
				else {
					final int position = i;
					charArray[position] ^= oddMask;
					oddMask = ((oddMask >>> 3 | oddMask << 5) ^ charArray[i]) & 0xFF;
				}
			}
			LicenseServerPanel.decodedStrings[slot] = new String(charArray).intern();
		}
		return LicenseServerPanel.decodedStrings[slot];
	}
	
	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	// Decrypts the two blocks of the string table; each entry is prefixed by its length.
	static {
		final String[] strings = new String[16];
		int count = 0;
		String data = "";
		int length = "".length();
		char partLength = '\u0018';
		int position = -1;
		int key = 97;
		boolean lastBlock = false;
		while (true) {
			position++;
			final char[] chars = data.substring(position, position + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0: {
						mask = 112;
						break;
					}
					case 1: {
						mask = 20;
						break;
					}
					case 2: {
						mask = 8;
						break;
					}
					case 3: {
						mask = 45;
						break;
					}
					case 4: {
						mask = 70;
						break;
					}
					case 5: {
						mask = 121;
						break;
					}
					default: {
						mask = 97;
						break;
					}
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((position += partLength) < length) {
				partLength = data.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			length = "".length();
			partLength = '\u0018';
			position = -1;
			key = 122;
			lastBlock = true;
		}
		encodedStrings = strings;
		decodedStrings = new String[16];
	}
}
