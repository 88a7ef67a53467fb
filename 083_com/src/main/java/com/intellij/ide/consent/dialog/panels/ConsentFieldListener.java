/*
 * Builds the body of a consent dialog step as a Swing panel: an HTML description, a comment
 * component, a bold heading over one checkbox per entry the task supplies, and a consent component
 * that embeds a one-button panel. Almost every call goes through ReflectionHelper, which resolves
 * a Method or Field from a long constant plus a 48-bit key, and each helper receives its key split
 * into int/short/int parts that it reassembles. The CloseTask stored in the superclass field is
 * the shared state: checkboxes read their initial selection from it and write toggles back to it,
 * callbacks registered on it drive a listener and the button's enabled state, and clicking the
 * button invokes a method on it. Texts come from decodeString, which decodes entries of a static
 * table on first use and caches them.
 */
package com.intellij.ide.consent.dialog.panels;

import com.intellij.ide.consent.MessageBundle;
import com.intellij.ide.consent.cache.ReflectionHelper;
import com.intellij.ide.about.CollapsiblePanel;
import com.intellij.ide.action.dialog.Binding;
import com.intellij.ide.action.dialog.Callback;
import com.intellij.ide.action.dialog.CloseTask;
import com.intellij.ide.action.dialog.OptionItem;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

/**
 * Specialises ConsentManager for a CloseTask; the task itself is never kept in a field of this
 * class and is re-read from an inherited field through ReflectionHelper wherever it is needed.
 */
class ConsentFieldListener extends ConsentManager<CloseTask> {
	/**
	 * Filled once during class initialisation; decodeString only ever reads from it.
	 */
	private static final String[] encodedStrings = loadEncodedStrings();
	/**
	 * Cache parallel to encodedStrings, one slot per table entry, filled lazily by decodeString;
	 * an index of 18 or more would throw ArrayIndexOutOfBoundsException.
	 */
	private static final String[] decodedStrings = new String[18];

	/**
	 * Every value handed to the superclass is derived from the caller's key by XOR with a fixed
	 * constant, so the same key must be passed consistently for the lookups to resolve.
	 */
	ConsentFieldListener(@NotNull CloseTask task, long key) {
		super(key ^ 0x362bfdd73ae6L, task,
				MessageBundle.message(key ^ 0x274b480ba8b0L,
						decodeString(763089540 - (char) -31151, 763089540 - (char) -23230, (int) key),
						new Object[0]));
	}

	@Override
	@NotNull
	JPanel createContentPanel(long key) {
		// Every Throwable, checked or not, is rethrown through sneakyThrow, so the method needs no
		// throws clause and callers see the original exception type.
		try {
			long panelKey = key ^ 0x55a3be67d24eL;
			long messageKey = key ^ 0x41847d084837L;
			long commentKey = key ^ 0x63cba11e4f1L;
			// Splits the 48-bit key into bits 32 and up, bits 16 to 31 and bits 0 to 15; for
			// 0x0001_2345_6789 this gives high 1, middle 0x2345 and low 0x6789, which the
			// receiving helper puts back together.
			int commentKeyHigh = (int) (commentKey >>> 32);
			int commentKeyMiddle = (int) (commentKey << 32 >>> 48);
			int commentKeyLow = (int) (commentKey << 48 >>> 48);
			long checkBoxesKey = key ^ 0x7bf93134928dL;
			int checkBoxesKeyHigh = (int) (checkBoxesKey >>> 32);
			int checkBoxesKeyMiddle = (int) (checkBoxesKey << 32 >>> 48);
			int checkBoxesKeyLow = (int) (checkBoxesKey << 48 >>> 48);
			long buttonKey = key ^ 0x6a2ae407d5f6L;
			long buttonsPanelKey = key ^ 0x309884bfd6cbL;
			long consentKey = key ^ 0x7b170bf4efa5L;
			long callbackKey = key ^ 0x3b642936d10eL;
			int callbackKeyHigh = (int) (callbackKey >>> 32);
			int callbackKeyMiddle = (int) (callbackKey << 32 >>> 48);
			int callbackKeyLow = (int) (callbackKey << 48 >>> 48);
			long actionKey = key ^ 0x299da26c8af3L;
			Object[] panelArgs = ReflectionHelper.args(panelKey);
			Method createPanel = ReflectionHelper.method(-8495065191183568595L, key);
			JBPanel panel;
			try {
				// Method.invoke wraps whatever the target throws in InvocationTargetException;
				// unwrapping it here and at every later invoke lets the original exception reach
				// the caller.
				panel = (JBPanel) createPanel.invoke(null, panelArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// The horizontal group is parallel and leading-aligned, so each component starts at
			// the left edge; the vertical group is sequential, so components stack top to bottom
			// in the order they are added.
			GroupLayout layout = new GroupLayout(panel);
			GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
			GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
			// The description is rendered as HTML with the platform default stylesheet, so the
			// message text may contain markup.
			JEditorPane descriptionPane = new SwingHelper.HtmlViewerBuilder().create();
			StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
			descriptionPane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());
			// The description, button text, consent title and consent text all use the same
			// messageKey and differ only in the string id passed to decodeString.
			Object[] descriptionArgs = ReflectionHelper.args(messageKey,
					decodeString(410511240 + (char) -15059, -410511240 + -(char) -827, (int) key), new Object[0]);
			Method descriptionMessage = ReflectionHelper.method(-8555932171746193449L, key);
			String description;
			try {
				description = (String) descriptionMessage.invoke(null, descriptionArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			descriptionPane.setText(description);
			// The three key parts go first and the task read from the inherited field goes last;
			// the resolved method is static because it is invoked on null.
			Object[] commentArgs = ReflectionHelper.args(commentKeyHigh, (short) commentKeyMiddle, commentKeyLow,
					(CloseTask) ReflectionHelper.field(-8495322457013332973L, key).get(this));
			Method createComment = ReflectionHelper.method(-8489988648305067060L, key);
			JComponent comment;
			try {
				comment = (JComponent) createComment.invoke(null, commentArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] checkBoxesArgs = ReflectionHelper.args(checkBoxesKeyHigh, (short) checkBoxesKeyMiddle, checkBoxesKeyLow);
			Method createCheckBoxes = ReflectionHelper.method(-8490851063134471139L, key);
			JComponent checkBoxesPanel;
			try {
				// Invoked on this rather than null, so the resolved target is an instance method
				// of this class.
				checkBoxesPanel = (JComponent) createCheckBoxes.invoke(this, checkBoxesArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] buttonTextArgs = ReflectionHelper.args(messageKey,
					decodeString(410511240 + (char) -15058, -410511240 + -(char) -17861, (int) key), new Object[0]);
			Method buttonTextMessage = ReflectionHelper.method(-8555932171746193449L, key);
			Object buttonText;
			try {
				buttonText = buttonTextMessage.invoke(null, buttonTextArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// The button is created from its decoded text and a value read from another inherited
			// field.
			Object[] buttonArgs = ReflectionHelper.args(buttonKey, buttonText,
					ReflectionHelper.field(-8495007509907510587L, key).get(this));
			Method createButton = ReflectionHelper.method(-8493566893486567845L, key);
			JButton button;
			try {
				button = (JButton) createButton.invoke(null, buttonArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] buttonsPanelArgs = ReflectionHelper.args(buttonsPanelKey, new JComponent[]{button});
			Method createButtonsPanel = ReflectionHelper.method(-8489918160090914905L, key);
			JComponent buttonsPanel;
			try {
				buttonsPanel = (JComponent) createButtonsPanel.invoke(null, buttonsPanelArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// Adds an 18-pixel empty border above the buttons to separate them from the text
			// above.
			buttonsPanel.setBorder(JBUI.Borders.emptyTop(18));
			// The same inherited field read as a CloseTask above is cast to Binding here, so its
			// value must implement both types or a ClassCastException is thrown.
			Binding binding = (Binding) ReflectionHelper.field(-8495322457013332973L, key).get(this);
			Object[] consentTitleArgs = ReflectionHelper.args(messageKey,
					decodeString(410511240 + (char) -15057, 410642310 - (char) -4772, (int) key), new Object[0]);
			Method consentTitleMessage = ReflectionHelper.method(-8555932171746193449L, key);
			Object consentTitle;
			try {
				consentTitle = consentTitleMessage.invoke(null, consentTitleArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] consentTextArgs = ReflectionHelper.args(messageKey,
					decodeString(410511240 + (char) -15064, -410511240 + -(char) -16489, (int) key), new Object[0]);
			Method consentTextMessage = ReflectionHelper.method(-8555932171746193449L, key);
			Object consentText;
			try {
				consentText = consentTextMessage.invoke(null, consentTextArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// Arguments are positional: the binding, the button panel, the key, the title, the
			// consent text and fixed flags must stay in this order for the resolved method.
			Object[] consentArgs = ReflectionHelper.args(binding, buttonsPanel, consentKey, consentTitle, true, consentText, true,
					null, false);
			Method createConsent = ReflectionHelper.method(-8495771809596482297L, key);
			ConsentCallback consent;
			try {
				consent = (ConsentCallback) createConsent.invoke(this, consentArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				CloseTask task = (CloseTask) ReflectionHelper.field(-8495322457013332973L, key).get(this);
				Object[] firstCallbackArgs = ReflectionHelper.args(callbackKeyHigh,
						ReflectionHelper.field(-8490041024496492172L, key).get(null), (short) callbackKeyMiddle, callbackKeyLow,
						(Consumer<Boolean>) enabled -> {
							try {
								// A lambda cannot see the enclosing key, so it carries its own
								// fixed key for its lookups.
								long lambdaKey = 19729574682744L;
								Object[] listenerArgs = ReflectionHelper.args(lambdaKey ^ 0x7dab07dd1462L);
								Method getListener = ReflectionHelper.method(7104620438726370662L, lambdaKey);
								Object listenerValue;
								try {
									// Asks the consent component for a listener and then passes it
									// the Boolean the task reports, so the consent component
									// follows each change the task announces.
									listenerValue = getListener.invoke(consent, listenerArgs);
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}
								ConsentEmailListener listener = (ConsentEmailListener) listenerValue;
								Object[] changeArgs = ReflectionHelper.args(enabled.booleanValue());
								Method onChanged = ReflectionHelper.method(7103619974974523156L, lambdaKey);
								try {
									onChanged.invoke(listener, changeArgs);
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}
							} catch (Throwable t) {
								// A Consumer may not throw checked exceptions; sneakyThrow
								// rethrows them unchanged without declaring them.
								throw sneakyThrow(t);
							}
						});
				Method addFirstCallback = ReflectionHelper.method(-8472918379164608903L, key);
				try {
					addFirstCallback.invoke(task, firstCallbackArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				CloseTask sameTask = (CloseTask) ReflectionHelper.field(-8495322457013332973L, key).get(this);
				// The second callback uses a different static field value but the same key parts,
				// and maps each reported Boolean straight onto the button's enabled state.
				Object[] secondCallbackArgs = ReflectionHelper.args(callbackKeyHigh,
						ReflectionHelper.field(-8490225316639621034L, key).get(null), (short) callbackKeyMiddle, callbackKeyLow,
						(Consumer<Boolean>) enabled -> button.setEnabled(enabled));
				Method addSecondCallback = ReflectionHelper.method(-8472918379164608903L, key);
				try {
					addSecondCallback.invoke(sameTask, secondCallbackArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				// A click invokes a method on the task read at click time, not on the one captured
				// when the panel was built.
				button.addActionListener(event -> {
					try {
						long lambdaKey = 139785527485522L;
						long performKey = lambdaKey ^ 0x14edc8addec9L;
						CloseTask currentTask = (CloseTask) ReflectionHelper.field(-1833330644350977913L, lambdaKey)
								.get(this);
						Object[] performArgs = ReflectionHelper.args(performKey);
						Method perform = ReflectionHelper.method(-1819854791001744252L, lambdaKey);
						try {
							perform.invoke(currentTask, performArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					} catch (Throwable t) {
						throw sneakyThrow(t);
					}
				});
				// Passes the button and its own derived key to an instance method, so the dialog
				// knows which button belongs to this action.
				Object[] registerArgs = ReflectionHelper.args(button, actionKey);
				Method registerButton = ReflectionHelper.method(-8490093373569658838L, key);
				try {
					registerButton.invoke(this, registerArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				horizontalGroup.addComponent(descriptionPane).addComponent(comment).addComponent(checkBoxesPanel)
						.addComponent(consent);
				// In addComponent, -1 means default size and -2 preferred size, so the description
				// and consent components never stretch vertically; the final gap of 0 to 32767
				// takes up all spare height and keeps the content at the top.
				verticalGroup.addComponent(descriptionPane, -1, -1, -2)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(comment)
						.addGap(JBUI.scale(26))
						.addComponent(checkBoxesPanel)
						.addGap(JBUI.scale(8))
						.addComponent(consent, -1, -1, -2)
						.addGap(0, 0, 32767);
				layout.setHorizontalGroup(horizontalGroup);
				layout.setVerticalGroup(verticalGroup);
				panel.setLayout(layout);
				return panel;
			} catch (IllegalArgumentException e) {
				throw wrapError(e);
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Builds a bold heading followed by one checkbox per element of a collection taken from the
	 * task; the key arrives in three parts and is rebuilt before any lookup.
	 */
	@NotNull
	private JComponent createCheckBoxesPanel(int keyHigh, short keyMiddle, int keyLow) {
		try {
			// Rebuilds the key: the short is sign-extended, but shifting left 48 and then right
			// unsigned 32 keeps only its 16 bits at positions 16 to 31; with high 1, middle 0x2345
			// and low 0x6789 the result is 0x0001_2345_6789.
			long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
			long panelKey = key ^ 0x2e5a8f5340c3L;
			long messageKey = key ^ 0x3a7d4c3cdabaL;
			long callbacksKey = key ^ 0x454e11503690L;
			Object[] panelArgs = ReflectionHelper.args(panelKey);
			Method createPanel = ReflectionHelper.method(1771617584844841888L, key);
			JBPanel panel;
			try {
				panel = (JBPanel) createPanel.invoke(null, panelArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			GroupLayout layout = new GroupLayout(panel);
			GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
			GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
			Object[] titleArgs = ReflectionHelper.args(messageKey,
					decodeString(692836020 + 26504, 692836020 + (char) -28587, (int) key), new Object[0]);
			Method titleMessage = ReflectionHelper.method(2003612535761132890L, key);
			String title;
			try {
				title = (String) titleMessage.invoke(null, titleArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			JLabel label = new JLabel(title);
			// Whether this value is null steers the loops below; with null, both passes run over
			// every checkbox.
			String token = ConsentBlock.token();
			label.setFont(JBFont.regular().asBold());
			CloseTask task = (CloseTask) ReflectionHelper.field(1772156306382571166L, key).get(this);
			Object[] callbacksArgs = ReflectionHelper.args(ReflectionHelper.field(1775139786958583697L, key).get(null),
					callbacksKey);
			Method getCallbacks = ReflectionHelper.method(1793212962511195083L, key);
			Object callbacks;
			try {
				callbacks = getCallbacks.invoke(task, callbacksArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// Each element of the collection is cast to Callback and turned into a checkbox by
			// createCheckBox, each call getting the lambda's own key in three parts.
			List checkBoxes = ContainerUtil.map((Collection) callbacks, callback -> {
				try {
					long lambdaKey = 113464984210632L;
					long checkBoxKey = lambdaKey ^ 0x1e4d6afb978bL;
					Object[] checkBoxArgs = ReflectionHelper.args((Callback) callback, (int) (checkBoxKey >>> 32),
							(short) (int) (checkBoxKey << 32 >>> 48), (int) (checkBoxKey << 48 >>> 48));
					Method createCheckBox = ReflectionHelper.method(1019229463572976826L, lambdaKey);
					try {
						return (JCheckBox) createCheckBox.invoke(this, checkBoxArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} catch (Throwable t) {
					throw sneakyThrow(t);
				}
			});
			// The label is added to the horizontal group before any checkbox, so it shares their
			// left edge.
			horizontalGroup.addComponent(label);
			Object[] iteratorArgs = ReflectionHelper.noArgs();
			Method iterator = ReflectionHelper.method(1962598285172675935L, key);
			Iterator boxes;
			try {
				boxes = (Iterator) iterator.invoke(checkBoxes, iteratorArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// first pass fills the horizontal group, the second one the vertical group
			Object secondBoxes;
			// In the normal path this block walks every checkbox into the horizontal group and
			// then leaves a fresh iterator in secondBoxes, because the first one is exhausted by
			// then.
			firstPass:
			{
				while (true) {
					Object[] hasNextArgs = ReflectionHelper.noArgs();
					Method hasNext = ReflectionHelper.method(1954618740388607271L, key);
					boolean more;
					try {
						more = (Boolean) hasNext.invoke(boxes, hasNextArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					// The label goes into the vertical group only after the first pass, but before
					// the second pass adds any checkbox, so it ends up above all of them.
					if (!more) {
						verticalGroup.addComponent(label);
						break;
					}
					Object[] nextArgs = ReflectionHelper.noArgs();
					Method next = ReflectionHelper.method(1954675961276293566L, key);
					Object nextBox;
					try {
						nextBox = next.invoke(boxes, nextArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					JCheckBox box = (JCheckBox) nextBox;
					horizontalGroup.addComponent(box);
					if (keyHigh <= 0) {
						secondBoxes = token;
						break firstPass;
					}
					if (token != null) {
						break;
					}
				}
				// Obtains a new iterator over the same list so the second pass starts again from
				// the first checkbox.
				Object[] restartArgs = ReflectionHelper.noArgs();
				Method restart = ReflectionHelper.method(1962598285172675935L, key);
				try {
					secondBoxes = restart.invoke(checkBoxes, restartArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			Iterator boxesAgain = (Iterator) secondBoxes;
			while (true) {
				Object[] hasNextArgs = ReflectionHelper.noArgs();
				Method hasNext = ReflectionHelper.method(1954618740388607271L, key);
				boolean more;
				try {
					more = (Boolean) hasNext.invoke(boxesAgain, hasNextArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				// The layout is installed only once the last checkbox has been added; with an
				// empty collection the panel holds just the label.
				if (!more) {
					layout.setHorizontalGroup(horizontalGroup);
					layout.setVerticalGroup(verticalGroup);
					panel.setLayout(layout);
					break;
				}
				Object[] nextArgs = ReflectionHelper.noArgs();
				Method next = ReflectionHelper.method(1954675961276293566L, key);
				Object nextBox;
				try {
					nextBox = next.invoke(boxesAgain, nextArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				JCheckBox box = (JCheckBox) nextBox;
				// A related-size gap comes before every checkbox, including the first, so there is
				// also space between the label and the first box.
				verticalGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
				verticalGroup.addComponent(box);
				if (keyMiddle < 0 || token != null) {
					break;
				}
			}
			return panel;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Creates one checkbox for a consent type, labels it with text from that type, selects it if
	 * the task's consent set contains the type, and writes later toggles back to the task.
	 */
	@NotNull
	private JCheckBox createCheckBox(@NotNull Callback consentType, int keyHigh, short keyMiddle, int keyLow) {
		try {
			// Same three-part key reassembly as in createCheckBoxesPanel.
			long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
			long checkBoxKey = key ^ 0x36daddbefb5fL;
			long consentsKey = key ^ 0x6a872f3b798L;
			String token = ConsentBlock.token();
			Object[] textArgs = ReflectionHelper.noArgs();
			// The label text comes from an instance method on the consent type, not from the
			// message bundle.
			Method getText = ReflectionHelper.method(-7374130000084913305L, key);
			Object text;
			try {
				text = getText.invoke(consentType, textArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] checkBoxArgs = ReflectionHelper.args(checkBoxKey, text);
			// The checkbox is built by a static method from its own derived key and the text.
			Method createCheckBox = ReflectionHelper.method(-7374295489108119380L, key);
			JCheckBox box;
			try {
				box = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// The task is read through a differently keyed field lookup here, so each method
			// depends on its own constant matching the key it is given.
			CloseTask task = (CloseTask) ReflectionHelper.field(-7376978502215186538L, key).get(this);
			Object[] consentsArgs = ReflectionHelper.args(ReflectionHelper.field(-7374273890458041430L, key).get(null),
					consentsKey);
			Method getConsents = ReflectionHelper.method(-7355919336781346109L, key);
			Object consents;
			try {
				consents = getConsents.invoke(task, consentsArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// The initial state is plain set membership: selected exactly when the task's set
			// contains this consent type.
			Set consentSet = (Set) consents;
			Object[] containsArgs = ReflectionHelper.args(consentType);
			Method contains = ReflectionHelper.method(-7334829774151555810L, key);
			boolean selected;
			try {
				selected = (Boolean) contains.invoke(consentSet, containsArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// When the token is non-null, the selection is passed on as 1 or 0 and the box is
			// returned without being selected and without a listener.
			if (token != null) {
				Object[] reportArgs = ReflectionHelper.args(selected ? 1 : 0);
				Method report = ReflectionHelper.method(-7373903595359434791L, key);
				try {
					report.invoke(null, reportArgs);
					return box;
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			// The box's state is set before the listener is attached, so the initial selection
			// fires no action event.
			box.setSelected(selected);
			// Each click sends the consent type and the box's state after the click to the task,
			// so the task's consent set follows the checkbox.
			box.addActionListener(event -> {
				try {
					long lambdaKey = 55856949117936L;
					long consentKey = lambdaKey ^ 0x6e67650dca1cL;
					int consentKeyHigh = (int) (consentKey >>> 32);
					int consentKeyMiddle = (int) (consentKey << 32 >>> 48);
					int consentKeyLow = (int) (consentKey << 48 >>> 48);
					CloseTask currentTask = (CloseTask) ReflectionHelper.field(4696408411853987621L, lambdaKey)
							.get(this);
					// Argument order here is high part, consent type, selection, middle part, low
					// part, unlike the other calls where the key parts come first; the resolved
					// method expects this order.
					Object[] consentArgs = ReflectionHelper.args(consentKeyHigh, consentType, box.isSelected(),
							(short) consentKeyMiddle, consentKeyLow);
					Method setConsent = ReflectionHelper.method(4691789922841657404L, lambdaKey);
					try {
						setConsent.invoke(currentTask, consentArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} catch (Throwable t) {
					throw sneakyThrow(t);
				}
			});
			return box;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Reads an OptionItem from the task through a field value and a derived key, and wraps it in a
	 * CollapsiblePanel built with a second derived key.
	 */
	@NotNull
	private static JComponent createSectionComponent(@NotNull int keyHigh, short keyMiddle, int keyLow, @NotNull CloseTask action) {
		try {
			long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
			long optionKey = key ^ 0x388b9a7540ecL;
			long sectionKey = key ^ 0x95444fadf8bL;
			// The first argument is a static field value and the second the derived key; the
			// resolved method is invoked on the action passed in.
			Object[] optionArgs = ReflectionHelper.args(ReflectionHelper.field(7988017230886481867L, key).get(null), optionKey);
			Method getOption = ReflectionHelper.method(7971011206603242935L, key);
			Object option;
			try {
				option = getOption.invoke(action, optionArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// The result of the reflective call must be an OptionItem or the cast throws
			// ClassCastException.
			return new CollapsiblePanel(sectionKey, (OptionItem) option);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Builds and throws an exception whose message is formatted from decoded texts chosen by
	 * index; indexes 1, 2 and 4 give IllegalStateException with a two-argument message, all others
	 * IllegalArgumentException with three.
	 */
	private static void reportNull(int index) {
		long key = 2903728478999L;
		String token = ConsentBlock.token();
		String format;
		// The format text has one shape for indexes 1, 2 and 4 and another for every other index.
		switch (index) {
			case 1:
			case 2:
			case 4:
				format = decodeString(330558540 + (char) -27882, -330558540 - 15507, (int) key);
				break;
			default:
				format = decodeString(330558540 + (char) -27881, -330558540 + -(char) -28165, (int) key);
				break;
		}
		// With a null token the array size matches the format: 2 slots for indexes 1, 2 and 4,
		// otherwise 3.
		int size;
		if (token != null) {
			size = index;
		} else {
			switch (index) {
				case 1:
				case 2:
				case 4:
					size = 2;
					break;
				default:
					size = 3;
					break;
			}
		}
		// With a null token, args[0] is chosen by index: one text for 1, 2 and 4, another for 3, a
		// third for the rest.
		Object[] args = new Object[size];
		if (token == null) {
			switch (index) {
				case 1:
				case 2:
				case 4:
					args[0] = decodeString(330558540 + (char) -27872, -330558540 - 13468, (int) key);
					break;
				case 3:
					args[0] = decodeString(330558540 + (char) -27869, -330558540 - 24856, (int) key);
					break;
				default:
					args[0] = decodeString(330558540 + (char) -27871, 330558540 + (char) -31666, (int) key);
					break;
			}
		}
		// With a null token every case breaks, so args[1] gets one text per case; index 3 is not
		// listed and takes the default.
		switch (index) {
			default:
				args[1] = decodeString(330558540 + (char) -27870, 330558540 + 20758, (int) key);
				if (token == null) {
					break;
				}
			case 1:
				args[1] = decodeString(330558540 + (char) -27875, 330558540 + 29508, (int) key);
				if (token == null) {
					break;
				}
			case 2:
				args[1] = decodeString(330558540 + (char) -27876, -330558540 - 17843, (int) key);
				if (token == null) {
					break;
				}
			case 4:
				args[1] = decodeString(330558540 + (char) -27873, -330558540 - 27766, (int) key);
		}
		// With a null token, indexes 1, 2 and 4 break without touching args[2], which their
		// two-slot array does not have; for index 3 the trace is a 3-slot array, args[0] from case
		// 3, args[1] from default and args[2] from case 3, so every slot is filled.
		switch (index) {
			default:
				args[2] = decodeString(330558540 + (char) -27874, -330558540 - 9728, (int) key);
				if (token == null) {
					break;
				}
			case 1:
			case 2:
			case 4:
				if (token == null) {
					break;
				}
			case 3:
				args[2] = decodeString(330558540 + (char) -27863, 330558540 + 11610, (int) key);
				if (token == null) {
					break;
				}
			case 5:
				args[2] = decodeString(330558540 + (char) -27864, 330558540 + 9153, (int) key);
		}
		// String.format fills the format's placeholders from args in order.
		String message = String.format(format, args);
		RuntimeException exception;
		// The exception type follows the same grouping as the format and array size, so message
		// and type always agree.
		switch (index) {
			case 1:
			case 2:
			case 4:
				exception = new IllegalStateException(message);
				break;
			default:
				exception = new IllegalArgumentException(message);
				break;
		}
		throw exception;
	}

	/**
	 * Returns its argument unchanged; it exists so the throw site reads throw wrapError(e).
	 */
	private static IllegalArgumentException wrapError(IllegalArgumentException iae) { return iae; }

	/**
	 * Returns the decoded text for a table slot, decoding and caching it on first use; later calls
	 * with the same slot return the cached, interned string.
	 */
	private static String decodeString(int id, int seed, int key) {
		// The slot comes from id XOR key XOR a fixed constant, kept to 16 bits; callers compute id
		// so the result lands inside the table.
		int index = (id ^ key ^ 9330) & 0xFFFF;
		// A null entry means the slot has not been decoded yet; decoding twice would produce the
		// same value, so concurrent first calls only repeat work.
		if (decodedStrings[index] == null) {
			char[] chars = encodedStrings[index]
			.toCharArray();
			// The low byte of the first stored char selects an offset from this fixed table; the
			// char is read before the loop below changes it.
			int offset = switch (chars[0] & 255) {
				case 0 -> 249;
				case 1 -> 87;
				case 2 -> 86;
				case 3 -> 229;
				case 4 -> 238;
				case 5 -> 50;
				case 6 -> 208;
				case 7 -> 246;
				case 8 -> 142;
				case 9 -> 198;
				case 10 -> 12;
				case 11 -> 23;
				case 12 -> 109;
				case 13 -> 62;
				case 14 -> 187;
				case 15 -> 16;
				case 16 -> 25;
				case 17 -> 107;
				case 18 -> 235;
				case 19 -> 132;
				case 20 -> 93;
				case 21 -> 57;
				case 22 -> 159;
				case 23 -> 118;
				case 24 -> 191;
				case 25 -> 74;
				case 26 -> 185;
				case 27 -> 49;
				case 28 -> 100;
				case 29 -> 27;
				case 30 -> 216;
				case 31 -> 227;
				case 32 -> 251;
				case 33 -> 112;
				case 34 -> 125;
				case 35 -> 195;
				case 36 -> 172;
				case 37 -> 91;
				case 38 -> 137;
				case 39 -> 157;
				case 40 -> 115;
				case 41 -> 186;
				case 42 -> 14;
				case 43 -> 188;
				case 44 -> 190;
				case 45 -> 111;
				case 46 -> 146;
				case 47 -> 75;
				case 48 -> 168;
				case 49 -> 10;
				case 50 -> 152;
				case 51 -> 71;
				case 52 -> 2;
				case 53 -> 130;
				case 54 -> 85;
				case 55 -> 236;
				case 56 -> 113;
				case 57 -> 82;
				case 58 -> 52;
				case 59 -> 244;
				case 60 -> 43;
				case 61 -> 15;
				case 62 -> 65;
				case 63 -> 177;
				case 64 -> 89;
				case 65 -> 145;
				case 66 -> 171;
				case 67 -> 199;
				case 68 -> 175;
				case 69 -> 103;
				case 70 -> 248;
				case 71 -> 120;
				case 72 -> 123;
				case 73 -> 19;
				case 74 -> 37;
				case 75 -> 95;
				case 76 -> 1;
				case 77 -> 161;
				case 78 -> 230;
				case 79 -> 134;
				case 80 -> 76;
				case 81 -> 114;
				case 82 -> 241;
				case 83 -> 108;
				case 84 -> 156;
				case 85 -> 36;
				case 86 -> 7;
				case 87 -> 203;
				case 88 -> 99;
				case 89 -> 211;
				case 90 -> 38;
				case 91 -> 143;
				case 92 -> 102;
				case 93 -> 67;
				case 94 -> 217;
				case 95 -> 101;
				case 96 -> 222;
				case 97 -> 58;
				case 98 -> 253;
				case 99 -> 41;
				case 100 -> 169;
				case 101 -> 106;
				case 102 -> 162;
				case 103 -> 8;
				case 104 -> 124;
				case 105 -> 240;
				case 106 -> 6;
				case 107 -> 32;
				case 108 -> 70;
				case 109 -> 215;
				case 110 -> 22;
				case 111 -> 167;
				case 112 -> 147;
				case 113 -> 148;
				case 114 -> 136;
				case 115 -> 11;
				case 116 -> 200;
				case 117 -> 0;
				case 118 -> 133;
				case 119 -> 214;
				case 120 -> 170;
				case 121 -> 207;
				case 122 -> 209;
				case 123 -> 126;
				case 124 -> 223;
				case 125 -> 116;
				case 126 -> 44;
				case 127 -> 194;
				case 128 -> 225;
				case 129 -> 237;
				case 130 -> 201;
				case 131 -> 53;
				case 132 -> 218;
				case 133 -> 26;
				case 134 -> 20;
				case 135 -> 189;
				case 136 -> 35;
				case 137 -> 141;
				case 138 -> 119;
				case 139 -> 183;
				case 140 -> 243;
				case 141 -> 193;
				case 142 -> 98;
				case 143 -> 181;
				case 144 -> 54;
				case 145 -> 55;
				case 146 -> 155;
				case 147 -> 17;
				case 148 -> 117;
				case 149 -> 158;
				case 150 -> 128;
				case 151 -> 163;
				case 152 -> 182;
				case 153 -> 48;
				case 154 -> 135;
				case 155 -> 139;
				case 156 -> 129;
				case 157 -> 151;
				case 158 -> 212;
				case 159 -> 18;
				case 160 -> 205;
				case 161 -> 88;
				case 162 -> 226;
				case 163 -> 28;
				case 164 -> 254;
				case 165 -> 61;
				case 166 -> 30;
				case 167 -> 255;
				case 168 -> 122;
				case 169 -> 66;
				case 170 -> 192;
				case 171 -> 21;
				case 172 -> 138;
				case 173 -> 204;
				case 174 -> 245;
				case 175 -> 33;
				case 176 -> 105;
				case 177 -> 34;
				case 178 -> 97;
				case 179 -> 234;
				case 180 -> 166;
				case 181 -> 13;
				case 182 -> 179;
				case 183 -> 31;
				case 184 -> 40;
				case 185 -> 121;
				case 186 -> 94;
				case 187 -> 233;
				case 188 -> 90;
				case 189 -> 46;
				case 190 -> 64;
				case 191 -> 80;
				case 192 -> 180;
				case 193 -> 224;
				case 194 -> 78;
				case 195 -> 178;
				case 196 -> 127;
				case 197 -> 202;
				case 198 -> 92;
				case 199 -> 72;
				case 200 -> 242;
				case 201 -> 232;
				case 202 -> 5;
				case 203 -> 252;
				case 204 -> 81;
				case 205 -> 160;
				case 206 -> 24;
				case 207 -> 197;
				case 208 -> 79;
				case 209 -> 9;
				case 210 -> 77;
				case 211 -> 213;
				case 212 -> 60;
				case 213 -> 140;
				case 214 -> 164;
				case 215 -> 45;
				case 216 -> 51;
				case 217 -> 59;
				case 218 -> 149;
				case 219 -> 73;
				case 220 -> 176;
				case 221 -> 153;
				case 222 -> 250;
				case 223 -> 196;
				case 224 -> 239;
				case 225 -> 83;
				case 226 -> 4;
				case 227 -> 39;
				case 228 -> 231;
				case 229 -> 29;
				case 230 -> 173;
				case 231 -> 228;
				case 232 -> 3;
				case 233 -> 150;
				case 234 -> 206;
				case 235 -> 247;
				case 236 -> 47;
				case 237 -> 219;
				case 238 -> 110;
				case 239 -> 131;
				case 240 -> 174;
				case 241 -> 84;
				case 242 -> 42;
				case 243 -> 221;
				case 244 -> 63;
				case 245 -> 220;
				case 246 -> 184;
				case 247 -> 154;
				case 248 -> 210;
				case 249 -> 56;
				case 250 -> 96;
				case 251 -> 104;
				case 252 -> 68;
				case 253 -> 69;
				case 254 -> 144;
				default -> 165;
			};
			// Both starting keys come from key XOR seed minus the offset, kept in 0 to 255; for
			// example with mixedSeed 0x1234 and offset 0x20 the even key is 0x34 minus 0x20, which
			// is 0x14.
			int mixedSeed = key ^ seed;
			int evenKey = (mixedSeed & 255) - offset;
			if (evenKey < 0) {
				evenKey += 256;
			}

			// The odd key uses bits 8 to 15; in the same example 0x12 minus 0x20 is negative, and
			// adding 256 gives 242.
			int oddKey = ((mixedSeed & 65535) >>> 8) - offset;
			if (oddKey < 0) {
				oddKey += 256;
			}

			// Characters at even positions use the even key and those at odd positions the odd
			// key, each key changing after every character it decodes.
			for(int i = 0; i < chars.length; ++i) {
				int parity = i % 2;

				int position = i;
				if (parity == 0) {
					chars[position] = (char) (chars[position] ^ evenKey);
					// Rotates the 8-bit key right by 3 and XORs in the char just decoded, so each
					// character depends on all earlier ones at the same parity; a key of 1 rotates
					// to 32 before the XOR.
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xFF;
					continue;
				}
				chars[position] = (char) (chars[position] ^ oddKey);


				oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
			}
			// Interning lets equal decoded texts share one instance; the cached value is returned
			// on every later call.
			decodedStrings[index] = new String(chars).intern();
		}
		return decodedStrings[index];
	}

  /**
   * Fills the 18-entry table from two packed parts: each part is a sequence of chunks, each chunk
   * followed by one char that gives the length of the next chunk.
   */
  private static String[] loadEncodedStrings() {
	  // The array size must match decodedStrings, since decodeString uses the same index for both
	  // arrays.
	  String[] strings = new String[18];
	  int count = 0;
	  String data = "";
	  int dataLength = ""
			  .length();
	  // Only the first chunk's length is fixed here; every later length is read from the data
	  // itself.
	  char chunkLength = '\u001f';
	  int key = 3;
	  int position = -1;
	  boolean lastPart = false;
	  while(true) {
		  position++;
		  // Incrementing position first skips the length char, or on the first pass moves from -1
		  // to 0.
		  char[] chars = data.substring(position, position + chunkLength).toCharArray();
		  int index = 0;
		  do {
			  // The mask cycles with period 7 over the chunk and is XORed together with the part's
			  // key into each char.
			  int mask = switch(index % 7) {
				  case 0 -> 3;
				  case 1 -> 78;
				  case 2 -> 127;
				  case 3 -> 6;
				  case 4 -> 81;
				  case 5 -> 32;
				  default -> 10;
			  };
			  // The result is cast back to char, so only the low 16 bits are kept.
			  chars[index] = (char) (chars[index] ^ (key ^ mask));
			  index++;
		  } while (index < chars.length);
		  strings[count++] = new String(chars).intern();
		  // After a chunk, position points at the next length char; once it reaches the part's
		  // end, that part is finished.
		  if((position += chunkLength) < dataLength) {
			  chunkLength = data.charAt(position);
			  continue;
		  }
		  // Returns after the second part; the first part ending instead switches to the values
		  // below and continues the loop.
		  if (lastPart) {
			  return strings;
		  }
		  // the second part of the table uses another length and key
		  data = "";
		  dataLength = ""
				  .length();
		  // The second part starts with a chunk length of 21 and key 25, and count carries on from
		  // where the first part stopped.
		  chunkLength = '\u0015';
		  position = -1;
		  key = 25;
		  lastPart = true;
	  }
  }

	/**
	 * T is inferred as RuntimeException at each call site, so the compiler sees no checked
	 * exception, while the unchecked cast is erased and the original throwable is thrown as is;
	 * the RuntimeException return type lets callers write throw sneakyThrow(t).
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
