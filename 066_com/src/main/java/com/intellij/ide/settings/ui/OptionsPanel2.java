/*
 * Builds the Swing content of a banner panel that is driven by a ConsentModel. The panel stacks,
 * top to bottom: an HTML text pane, a bold heading with one checkbox per model element, a question
 * component, and a card panel that holds an action button. Nearly every call goes through invoke,
 * using a Method that CallHelper.method resolves from a pair of longs, and fields are read through
 * CallHelper.field, so the called members are not named here. Each method XORs its incoming dummy
 * with fixed constants to produce the long arguments for the calls it makes. UI text comes from a
 * string table that the static initializer fills and decodeString decodes on first use and caches.
 */
package com.intellij.ide.settings.ui;

import com.intellij.ide.services.ResourceLoader;
import com.intellij.ide.proxy.OptionItemView;
import com.intellij.ide.session.BooleanProperty;
import com.intellij.ide.session.CardState;
import com.intellij.ide.session.ConsentModel;
import com.intellij.ide.session.Element2;
import com.jetbrains.codeWithMe.model.CallHelper;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.SwingHelper.HtmlViewerBuilder;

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
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

import static com.intellij.util.containers.ContainerUtil.map;
import static com.intellij.util.ui.JBUI.scale;
import static com.intellij.util.ui.StyleSheetUtil.getDefaultStyleSheet;
import static javax.swing.GroupLayout.Alignment.LEADING;
import static javax.swing.GroupLayout.DEFAULT_SIZE;
import static javax.swing.GroupLayout.PREFERRED_SIZE;
import static javax.swing.LayoutStyle.ComponentPlacement.RELATED;

/**
 * Subclass of AbstractBannerPanel parameterized by ConsentModel; all values it passes upward are
 * derived from the dummy argument given to the constructor.
 */
class OptionsPanel2
			extends AbstractBannerPanel<ConsentModel> {
	/**
	 * Masked table entries built by the static initializer; decodeString picks one by index and
	 * never modifies this array.
	 */
	private static final String[] encryptedStrings;
	
	/**
	 * Cache parallel to encryptedStrings with the same 18 slots; a slot stays null until
	 * decodeString first fills it.
	 */
	private static final String[] decryptedStrings;
	
	OptionsPanel2(@NotNull ConsentModel __consentModel, long dummy) {
		// Splits (dummy ^ constant) into three values: the bits above 32 as an int, bits 16 to 31
		// as a short, and the low 16 bits as an int. For a 48-bit value 0x123456789ABC these are
		// 0x1234, 0x5678 and 0x9ABC.
		super((int) ((dummy ^ 0x35c1b273f39fL) >>> 32),
				(short) ((dummy ^ 0x35c1b273f39fL) << 32 >>> 48),
				__consentModel,
				ResourceLoader.load(decodeString(1030079130 - 27476, 1030079130 - 27937, (int) dummy),
						dummy ^ 0x1ab4cdb6f0c8L),
				(int) ((dummy ^ 0x35c1b273f39fL) << 48 >>> 48));
	}

	/**
	 * Assembles the whole content panel and wires the model listeners and the button action; the
	 * components are added to the layout only after all of them exist.
	 */
	@NotNull
	@Override
	JPanel createContentPanel(long dummy) {
		try {
			// Nine derived arguments, one for each reflective call below; __dummy1 is reused for
			// all four text lookups and __dummy7 for both model subscriptions.
			long __dummy0 = dummy ^ 0x3200b6fbc9fL;
			long __dummy1 = dummy ^ 0x7c04a2baa174L;
			long __dummy2 = dummy ^ 0x10480cd29af9L;
			long __dummy3 = dummy ^ 0x7461ba2e2b1bL;
			long __dummy4 = dummy ^ 0x37970518b124L;
			long __dummy5 = dummy ^ 0x79143e62d923L;
			long __dummy6 = dummy ^ 0x3017c56e1187L;
			long __dummy7 = dummy ^ 0x463355f7e226L;
			long __dummy8 = dummy ^ 0x196169c983e3L;
			// The root panel comes from a static reflective call, which is why the target passed
			// to invoke is null.
			JBPanel result =
					(JBPanel) invoke(null, CallHelper.args(__dummy0),
							CallHelper.method(-4713231680296880138L, dummy));
			GroupLayout layout = new GroupLayout(result);
			// The horizontal group aligns every child to the leading edge, and the sequential
			// vertical group stacks the children in the order they are added.
			GroupLayout.ParallelGroup hg = layout.createParallelGroup(LEADING);
			GroupLayout.SequentialGroup vg = layout.createSequentialGroup();
			JEditorPane fragmentLabel = new HtmlViewerBuilder().create();
			StyleSheet ss = getDefaultStyleSheet();
			// Installing an HTML editor kit with the default style sheet makes the pane render the
			// text set below as styled HTML.
			fragmentLabel.setEditorKit(
					new HTMLEditorKitBuilder().
							withStyleSheet(ss).
							build());
			// Casting a negative int to char yields 65536 minus its magnitude, so (char) -22885
			// becomes 42651 before it is subtracted.
			String __1 = decodeString(1382657430 - (char) -22885, 1382657430 - (char) -29574, (int) dummy);
			// The same static method handle turns each decoded string into display text; it is
			// called here and again for __3, __6 and __8, each time with an empty Object[] as its
			// last argument.
			fragmentLabel.setText(
					(String) invoke(null,
							CallHelper.args(__1,
									__dummy1,
									new Object[0]),
							CallHelper.method(-4798271968973991184L, dummy)));
			// Built from a model object read out of a field of this; the same field handle is read
			// again at 122, 149 and 172.
			JComponent optionsPanel =
					(JComponent) invoke(null,
							CallHelper.args(__dummy2,
									(ConsentModel) CallHelper.field(-4713584504350756617L, dummy).get(this)),
							CallHelper.method(-4709235823679390988L, dummy));
			JComponent questionPanel =
					(JComponent) invoke(this,
							CallHelper.args(__dummy3),
							CallHelper.method(-4709333726028169920L, dummy));
			// The text produced from this entry becomes the button's label at 107.
			String __2 = decodeString(1382657430 - (char) -22882, 1382657430 - (char) -32477, (int) dummy);
			Object __3 =
					invoke(null,
							CallHelper.args(__2,
									__dummy1,
									new Object[0]),
							CallHelper.method(-4798271968973991184L, dummy));
			JButton button =
					(JButton) invoke(null,
							CallHelper.args(__3,
									__dummy4,
									CallHelper.field(-4713146529254319209L, dummy).get(this)),
							CallHelper.method(-4706388916294429466L, dummy));
			// The three leading arguments are __dummy5 split the same way as in the constructor;
			// the component array passed is empty.
			JComponent buttonPanel =
					(JComponent) invoke(null,
							CallHelper.args((int) (__dummy5 >>> 32),
									(short) (int) (__dummy5 << 32 >>> 48),
									(int) (__dummy5 << 48 >>> 48),
									new JComponent[]
											{}),
							CallHelper.method(-4707742245001733045L, dummy));
			// JBUI.Borders scales the 18-pixel top inset for the current UI scale.
			buttonPanel.setBorder(JBUI.Borders.emptyTop(18));
			// The value is cast to CardState here but to ConsentModel elsewhere, so the object in
			// that field must satisfy both casts or a ClassCastException is thrown.
			CardState __4 = (CardState) CallHelper.field(-4713584504350756617L, dummy).get(this);
			String __5 = decodeString(1382657430 - (char) -22883, -1382657430 - -26612, (int) dummy);
			Object __6 =
					invoke(null,
							CallHelper.args(__5,
									__dummy1,
									new Object[0]),
							CallHelper.method(-4798271968973991184L, dummy));
			String __7 = decodeString(1382657430 - (char) -22888, 1382657430 - (char) -29402, (int) dummy);
			Object __8 =
					invoke(null,
							CallHelper.args(__7,
									__dummy1,
									new Object[0]),
							CallHelper.method(-4798271968973991184L, dummy));
			// The card panel receives the state object, the button panel, both texts, __dummy6,
			// and fixed true, true, null and false flags in this order.
			CardPanel cardPanel =
					(CardPanel) invoke(this,
							CallHelper.args(__4,
									buttonPanel,
									__6,
									true,
									__8,
									__dummy6,
									true,
									null,
									false),
							CallHelper.method(-4713343853040573907L, dummy));
			ConsentModel __9 = (ConsentModel) CallHelper.field(-4713584504350756617L, dummy).get(this);
			// Subscribes a boolean consumer on the model, selecting what it listens to by a static
			// field value; every notification fetches a handler from the card panel and forwards
			// the flag to it.
			invoke(__9,
					CallHelper.args(__dummy7,
							CallHelper.field(-4707927273843871677L, dummy).get(null),
							(Consumer<Boolean>) helpMode -> {
								try {
									// The lambda uses its own fixed key rather than dummy, so it
									// resolves the same two methods on every call.
									long key = 42578517559886L;
									long __key0 = key ^ 0x6bd23d3db734L;
									ConsentHandler
											ch =
											(ConsentHandler) invoke(cardPanel,
													CallHelper.args((int) (__key0 >>> 32),
															(short) (int) (__key0 << 32 >>> 48),
															(int) (__key0 << 48 >>> 48)),
													CallHelper.method(636008457801706594L, key));
									invoke(ch,
											CallHelper.args(helpMode.booleanValue()),
											CallHelper.method(641610965240046441L, key));
								} catch (Throwable thrown) {
									// Any failure inside the consumer escapes unchecked to whoever
									// triggers the notification.
									throw rethrow(thrown);
								}
							}),
					CallHelper.method(-4725964101965142020L, dummy));
			ConsentModel __10 = (ConsentModel) CallHelper.field(-4713584504350756617L, dummy).get(this);
			// A second subscription on the same model keeps the button's enabled state equal to
			// the boolean the model reports.
			invoke(__10,
					CallHelper.args(__dummy7,
							CallHelper.field(-4707817024643299639L, dummy).get(null),
							(Consumer<Boolean>) enabled -> button.setEnabled(enabled)),
					CallHelper.method(-4725964101965142020L, dummy));
			// A click calls one model method with a derived key; the model is read from the field
			// at click time, not captured while building.
			button.addActionListener(event -> {
				try {
					long key = 48787760414659L;
					long __key0 = key ^ 0x29589e13bb3bL;
					ConsentModel model = (ConsentModel) CallHelper.field(-190396243630525639L, key).get(this);
					invoke(model,
							CallHelper.args(__key0),
							CallHelper.method(-186268835809337980L, key));
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			});
			// Hands the button to a method of this together with __dummy8.
			invoke(this,
					CallHelper.args(__dummy8, button),
					CallHelper.method(-4707691646681612724L, dummy));
			// Each component must appear in both the horizontal and the vertical group, or
			// GroupLayout throws IllegalStateException when it lays out.
			hg.addComponent(fragmentLabel)
					.addComponent(optionsPanel)
					.addComponent(questionPanel)
					.addComponent(cardPanel);
			// The text pane and the card panel are capped at their preferred height, and the final
			// gap can grow up to Short.MAX_VALUE, so extra height collects below the content
			// instead of stretching it.
			vg.addComponent(fragmentLabel, DEFAULT_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
					.addPreferredGap(RELATED)
					.addComponent(optionsPanel)
					.addGap(scale(26))
					.addComponent(questionPanel)
					.addGap(scale(8))
					.addComponent(cardPanel, DEFAULT_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
					.addGap(0, 0, Short.MAX_VALUE);
			layout.setHorizontalGroup(hg);
			layout.setVerticalGroup(vg);
			// The layout is installed only after both groups are set, so the first layout pass
			// sees the complete groups.
			result.setLayout(layout);
			return result;
		} catch (Throwable thrown) {
			// rethrow lets reflective and other checked exceptions leave this method without being
			// declared or wrapped.
			throw rethrow(thrown);
		}
	}
	
	/**
	 * Produces a bold heading followed by one checkbox for each element in a collection read from
	 * the model, all left-aligned in one column.
	 */
	@NotNull
	private JComponent createOptionsPanel(long dummy) {
		try {
			long __dummy0 = dummy ^ 0x7741b1419784L;
			long __dummy1 = dummy ^ 0x86518948a6fL;
			long __dummy2 = dummy ^ 0x1f970fb5e9aaL;
			JBPanel result =
					(JBPanel) invoke(null, CallHelper.args(__dummy0),
							CallHelper.method(-7670676197886960403L, dummy));
			GroupLayout layout = new GroupLayout(result);
			GroupLayout.ParallelGroup hg = layout.createParallelGroup(LEADING);
			GroupLayout.SequentialGroup vg = layout.createSequentialGroup();
			// The heading text comes from the same kind of static lookup as the texts in
			// createContentPanel, fed by a decoded table entry and __dummy1.
			String t =
					(String) invoke(null,
							CallHelper.args(decodeString(-397928520 + -(char) -5676, 397928520 + (char) -26256, (int) dummy),
									__dummy1,
									new Object[0]),
							CallHelper.method(-7605900887902815765L, dummy));
			JLabel label = new JLabel(t);
			label.setFont(JBFont.regular().asBold());
			ConsentModel cm = (ConsentModel) CallHelper.field(-7670035076317635604L, dummy).get(this);
			// The element collection is chosen by a static field value passed together with
			// __dummy2; its iteration order becomes the checkbox order.
			Collection<Element2> kinds =
					(Collection<Element2>) invoke(cm,
							CallHelper.args(CallHelper.field(-7659561989763305557L, dummy).get(null), __dummy2),
							CallHelper.method(-7677823486911055225L, dummy));
			// ContainerUtil.map applies the lambda to each element and returns the results as a
			// list in the same order; an empty collection leaves the panel holding only the
			// heading.
			List<JCheckBox> checkBoxes =
					map(kinds,
							(Element2 element) -> {
								try {
									long key = 108884289227752L;
									return (JCheckBox) invoke(this,
											CallHelper.args(key ^ 0x1291c5b85552L, element),
											CallHelper.method(-8556294185660896086L, key));
								} catch (Throwable thrown) {
									throw rethrow(thrown);
								}
							});
			hg.addComponent(label);
			// The list is walked through reflective calls that obtain an iterator, test for more
			// items and fetch the next one.
			Iterator<JCheckBox> iter =
					(Iterator<JCheckBox>) invoke(checkBoxes,
							CallHelper.noArgs(),
							CallHelper.method(-7619900683656176706L, dummy));
			while ((Boolean) invoke(iter, CallHelper.noArgs(), CallHelper.method(-7619000285713969839L, dummy))) {
				JCheckBox c =
						(JCheckBox) invoke(iter, CallHelper.noArgs(), CallHelper.method(-7620043623603166229L, dummy));
				hg.addComponent(c);
			}
			vg.addComponent(label);
			// A fresh iterator is needed because the first one is exhausted, and GroupLayout needs
			// every checkbox in the vertical group as well.
			iter =
					(Iterator<JCheckBox>) invoke(checkBoxes,
							CallHelper.noArgs(),
							CallHelper.method(-7619900683656176706L, dummy));
			while ((Boolean) invoke(iter, CallHelper.noArgs(), CallHelper.method(-7619000285713969839L, dummy))) {
				JCheckBox c =
						(JCheckBox) invoke(iter, CallHelper.noArgs(), CallHelper.method(-7620043623603166229L, dummy));
				// A related gap goes before each checkbox, including the first, which separates it
				// from the heading.
				vg.addPreferredGap(RELATED).addComponent(c);
			}
			layout.setHorizontalGroup(hg);
			layout.setVerticalGroup(vg);
			result.setLayout(layout);
			return result;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	
	/**
	 * Creates one checkbox for an element, labelled with a value read from that element, and keeps
	 * it in step with a set held by the model.
	 */
	@NotNull
	private JCheckBox createCheckBox(@NotNull long dummy, @NotNull Element2 ck) {
		try {
			Object name =
					invoke(ck, CallHelper.noArgs(), CallHelper.method(-2586002118852859043L, dummy));
			JCheckBox result =
					(JCheckBox) invoke(null,
							CallHelper.args(dummy ^ 0x53abbfed1de8L,
									name),
							CallHelper.method(-2585939882202742725L, dummy));
			ConsentModel cm = (ConsentModel) CallHelper.field(-2584276285284134336L, dummy).get(this);
			// The set is fetched from the model with a static field value and a derived key; the
			// checkbox starts out selected only if this element is a member of it.
			Set<Element2> ekl =
					(Set<Element2>) invoke(cm,
							CallHelper.args(CallHelper.field(-2586164238771823095L, dummy).get(null),
									dummy ^ 0x5e4244d4a006L),
							CallHelper.method(-2531403546597608661L, dummy));
			// The result is unboxed straight to boolean, so a null return would throw
			// NullPointerException.
			boolean selected =
					(Boolean) invoke(ekl, CallHelper.args(ck), CallHelper.method(-2343770443526606976L, dummy));
			result.setSelected(selected);
			// The listener reads isSelected when the event fires, so the model receives the
			// element together with its state after the toggle.
			result.addActionListener(event -> {
				try {
					long key = 113833386233182L;
					long __key0 = key ^ 0x58be390973a0L;
					ConsentModel model = (ConsentModel) CallHelper.field(-3474852049802673756L, key).get(this);
					invoke(model,
							CallHelper.args(__key0, ck, result.isSelected()),
							CallHelper.method(-3461425512096712625L, key));
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			});
			return result;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	
	/**
	 * Reads a BooleanProperty from the model, selected by a static field value and __dummy0, and
	 * wraps it in an OptionItemView built with __dummy1.
	 */
	@NotNull
	private static JComponent createItemComponent(@NotNull long dummy, @NotNull ConsentModel cm) {
		try {
			long __dummy0 = dummy ^ 0x7bbeb9495848L;
			long __dummy1 = dummy ^ 0x66bbfa1d405aL;
			BooleanProperty prop =
					(BooleanProperty) invoke(cm,
							CallHelper.args(CallHelper.field(2620203694210656599L, dummy).get(null),
									__dummy0),
							CallHelper.method(2634746648760109925L, dummy));
			OptionItemView component =
					new OptionItemView(prop,
							__dummy1);
			return component;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// Calls the method reflectively and passes on whatever the target itself threw.
	private static Object invoke(Object target, Object[] args, Method method) throws Throwable {
		try {
			// For static methods Method.invoke ignores the target, which is why the callers pass
			// null for them.
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			// Unwrapping means the catch blocks in callers see the target's own exception rather
			// than InvocationTargetException; other reflection errors propagate unchanged.
			throw e.getTargetException();
		}
	}

	// Decodes an entry of the string table once and caches it.
	private static String decodeString(int y, int i, int dummy) {
		// Only the low 16 bits are kept, yet the tables have 18 slots, so the arguments must
		// produce an index from 0 to 17 or the array access throws.
		int index = (y ^ dummy ^ 0xffffbaf7) & 0xffff;
		// Decoding happens only on the first request for an index; later calls return the cached
		// string.
		if (decryptedStrings[index] == null) {
			char[] buf = encryptedStrings[index].toCharArray();
			int u;
			// The low 8 bits of the entry's first char select a byte u from this fixed table, with
			// 255 falling through to the default.
			switch (buf[0] & 0xff) {
				case 0:
				u = 160; break;
				case 1:
				u = 94; break;
				case 2:
				u = 76; break;
				case 3:
				u = 45; break;
				case 4:
				u = 230; break;
				case 5:
				u = 154; break;
				case 6:
				u = 171; break;
				case 7:
				u = 99; break;
				case 8:
				u = 119; break;
				case 9:
				u = 189; break;
				case 10:
				u = 169; break;
				case 11:
				u = 190; break;
				case 12:
				u = 110; break;
				case 13:
				u = 115; break;
				case 14:
				u = 88; break;
				case 15:
				u = 24; break;
				case 16:
				u = 236; break;
				case 17:
				u = 86; break;
				case 18:
				u = 52; break;
				case 19:
				u = 21; break;
				case 20:
				u = 1; break;
				case 21:
				u = 31; break;
				case 22:
				u = 122; break;
				case 23:
				u = 95; break;
				case 24:
				u = 133; break;
				case 25:
				u = 235; break;
				case 26:
				u = 19; break;
				case 27:
				u = 222; break;
				case 28:
				u = 253; break;
				case 29:
				u = 70; break;
				case 30:
				u = 58; break;
				case 31:
				u = 197; break;
				case 32:
				u = 37; break;
				case 33:
				u = 38; break;
				case 34:
				u = 158; break;
				case 35:
				u = 240; break;
				case 36:
				u = 172; break;
				case 37:
				u = 151; break;
				case 38:
				u = 26; break;
				case 39:
				u = 231; break;
				case 40:
				u = 247; break;
				case 41:
				u = 74; break;
				case 42:
				u = 15; break;
				case 43:
				u = 35; break;
				case 44:
				u = 2; break;
				case 45:
				u = 3; break;
				case 46:
				u = 104; break;
				case 47:
				u = 238; break;
				case 48:
				u = 109; break;
				case 49:
				u = 112; break;
				case 50:
				u = 212; break;
				case 51:
				u = 182; break;
				case 52:
				u = 75; break;
				case 53:
				u = 116; break;
				case 54:
				u = 170; break;
				case 55:
				u = 78; break;
				case 56:
				u = 180; break;
				case 57:
				u = 232; break;
				case 58:
				u = 237; break;
				case 59:
				u = 36; break;
				case 60:
				u = 57; break;
				case 61:
				u = 173; break;
				case 62:
				u = 176; break;
				case 63:
				u = 168; break;
				case 64:
				u = 188; break;
				case 65:
				u = 79; break;
				case 66:
				u = 28; break;
				case 67:
				u = 11; break;
				case 68:
				u = 229; break;
				case 69:
				u = 7; break;
				case 70:
				u = 73; break;
				case 71:
				u = 60; break;
				case 72:
				u = 147; break;
				case 73:
				u = 30; break;
				case 74:
				u = 40; break;
				case 75:
				u = 185; break;
				case 76:
				u = 250; break;
				case 77:
				u = 69; break;
				case 78:
				u = 152; break;
				case 79:
				u = 49; break;
				case 80:
				u = 61; break;
				case 81:
				u = 114; break;
				case 82:
				u = 0; break;
				case 83:
				u = 155; break;
				case 84:
				u = 124; break;
				case 85:
				u = 195; break;
				case 86:
				u = 111; break;
				case 87:
				u = 50; break;
				case 88:
				u = 12; break;
				case 89:
				u = 162; break;
				case 90:
				u = 33; break;
				case 91:
				u = 210; break;
				case 92:
				u = 137; break;
				case 93:
				u = 101; break;
				case 94:
				u = 65; break;
				case 95:
				u = 17; break;
				case 96:
				u = 134; break;
				case 97:
				u = 27; break;
				case 98:
				u = 174; break;
				case 99:
				u = 206; break;
				case 100:
				u = 46; break;
				case 101:
				u = 129; break;
				case 102:
				u = 178; break;
				case 103:
				u = 20; break;
				case 104:
				u = 209; break;
				case 105:
				u = 204; break;
				case 106:
				u = 18; break;
				case 107:
				u = 82; break;
				case 108:
				u = 23; break;
				case 109:
				u = 105; break;
				case 110:
				u = 175; break;
				case 111:
				u = 120; break;
				case 112:
				u = 223; break;
				case 113:
				u = 161; break;
				case 114:
				u = 203; break;
				case 115:
				u = 132; break;
				case 116:
				u = 213; break;
				case 117:
				u = 125; break;
				case 118:
				u = 131; break;
				case 119:
				u = 32; break;
				case 120:
				u = 194; break;
				case 121:
				u = 192; break;
				case 122:
				u = 51; break;
				case 123:
				u = 145; break;
				case 124:
				u = 118; break;
				case 125:
				u = 100; break;
				case 126:
				u = 9; break;
				case 127:
				u = 181; break;
				case 128:
				u = 221; break;
				case 129:
				u = 248; break;
				case 130:
				u = 54; break;
				case 131:
				u = 244; break;
				case 132:
				u = 13; break;
				case 133:
				u = 123; break;
				case 134:
				u = 16; break;
				case 135:
				u = 214; break;
				case 136:
				u = 159; break;
				case 137:
				u = 228; break;
				case 138:
				u = 183; break;
				case 139:
				u = 96; break;
				case 140:
				u = 103; break;
				case 141:
				u = 29; break;
				case 142:
				u = 121; break;
				case 143:
				u = 41; break;
				case 144:
				u = 241; break;
				case 145:
				u = 141; break;
				case 146:
				u = 218; break;
				case 147:
				u = 71; break;
				case 148:
				u = 150; break;
				case 149:
				u = 62; break;
				case 150:
				u = 207; break;
				case 151:
				u = 127; break;
				case 152:
				u = 187; break;
				case 153:
				u = 254; break;
				case 154:
				u = 153; break;
				case 155:
				u = 157; break;
				case 156:
				u = 239; break;
				case 157:
				u = 44; break;
				case 158:
				u = 208; break;
				case 159:
				u = 216; break;
				case 160:
				u = 126; break;
				case 161:
				u = 10; break;
				case 162:
				u = 108; break;
				case 163:
				u = 255; break;
				case 164:
				u = 219; break;
				case 165:
				u = 143; break;
				case 166:
				u = 68; break;
				case 167:
				u = 48; break;
				case 168:
				u = 64; break;
				case 169:
				u = 225; break;
				case 170:
				u = 77; break;
				case 171:
				u = 211; break;
				case 172:
				u = 165; break;
				case 173:
				u = 226; break;
				case 174:
				u = 81; break;
				case 175:
				u = 198; break;
				case 176:
				u = 177; break;
				case 177:
				u = 233; break;
				case 178:
				u = 14; break;
				case 179:
				u = 217; break;
				case 180:
				u = 107; break;
				case 181:
				u = 67; break;
				case 182:
				u = 4; break;
				case 183:
				u = 224; break;
				case 184:
				u = 39; break;
				case 185:
				u = 146; break;
				case 186:
				u = 163; break;
				case 187:
				u = 92; break;
				case 188:
				u = 234; break;
				case 189:
				u = 130; break;
				case 190:
				u = 97; break;
				case 191:
				u = 138; break;
				case 192:
				u = 220; break;
				case 193:
				u = 179; break;
				case 194:
				u = 251; break;
				case 195:
				u = 91; break;
				case 196:
				u = 142; break;
				case 197:
				u = 93; break;
				case 198:
				u = 242; break;
				case 199:
				u = 140; break;
				case 200:
				u = 85; break;
				case 201:
				u = 245; break;
				case 202:
				u = 43; break;
				case 203:
				u = 227; break;
				case 204:
				u = 42; break;
				case 205:
				u = 193; break;
				case 206:
				u = 84; break;
				case 207:
				u = 200; break;
				case 208:
				u = 128; break;
				case 209:
				u = 144; break;
				case 210:
				u = 196; break;
				case 211:
				u = 55; break;
				case 212:
				u = 148; break;
				case 213:
				u = 106; break;
				case 214:
				u = 252; break;
				case 215:
				u = 246; break;
				case 216:
				u = 98; break;
				case 217:
				u = 59; break;
				case 218:
				u = 89; break;
				case 219:
				u = 87; break;
				case 220:
				u = 205; break;
				case 221:
				u = 6; break;
				case 222:
				u = 149; break;
				case 223:
				u = 66; break;
				case 224:
				u = 191; break;
				case 225:
				u = 113; break;
				case 226:
				u = 135; break;
				case 227:
				u = 25; break;
				case 228:
				u = 201; break;
				case 229:
				u = 8; break;
				case 230:
				u = 53; break;
				case 231:
				u = 63; break;
				case 232:
				u = 215; break;
				case 233:
				u = 249; break;
				case 234:
				u = 202; break;
				case 235:
				u = 117; break;
				case 236:
				u = 83; break;
				case 237:
				u = 243; break;
				case 238:
				u = 56; break;
				case 239:
				u = 166; break;
				case 240:
				u = 80; break;
				case 241:
				u = 186; break;
				case 242:
				u = 136; break;
				case 243:
				u = 34; break;
				case 244:
				u = 167; break;
				case 245:
				u = 90; break;
				case 246:
				u = 22; break;
				case 247:
				u = 47; break;
				case 248:
				u = 184; break;
				case 249:
				u = 72; break;
				case 250:
				u = 199; break;
				case 251:
				u = 139; break;
				case 252:
				u = 102; break;
				case 253:
				u = 164; break;
				case 254:
				u = 5; break;
				default:
				u = 156;
			}
			// Two 8-bit seeds come from the low byte and the second byte of i ^ dummy, each
			// reduced by u and wrapped into 0 to 255; a low byte of 10 with u of 20 gives i1 =
			// 246.
			int mixed = i ^ dummy;
			int i1 = (mixed & 0xff) - u;
			if (i1 < 0) {
				i1 += 256;
			}
			int i0 = ((mixed & 0xffff) >>> 8) - u;
			if (i0 < 0) {
				i0 += 256;
			}
			int len = buf.length;
			// Chars at even positions use seed i1 and chars at odd positions use i0. After each
			// char its seed is rotated right by 3 bits within a byte and XORed with the decoded
			// char, so 1 rotates to 32, and every output char depends on the earlier ones of the
			// same parity.
			for (int j = 0; j < len; j++) {
				char ch = buf[j];
				if (j % 2 == 0) {
					buf[j] = (char) (ch ^ i1);
					i1 = ((i1 >>> 3 | i1 << 5) ^ buf[j]) & 0x000000ff;
				} else {
					buf[j] = (char) (ch ^ i0);
					i0 = ((i0 >>> 3 | i0 << 5) ^ buf[j]) & 0x000000ff;
				}
			}
			// The decoded text is interned before it is cached.
			decryptedStrings[index] = new String(buf).intern();
		}
		return decryptedStrings[index];
	}

	/**
	 * Because T is inferred as RuntimeException at each call site, the compiler accepts throwing
	 * any Throwable; the declared return type lets callers write throw rethrow(...) so their code
	 * path visibly ends. The method itself never returns.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	// Two blocks of length-prefixed entries, each masked with its own key.
	static {
		// Eighteen slots, matching the size of decryptedStrings and the index range decodeString
		// may use.
		String[] strings = new String[18];
		int __count = 0;
		String __value =
				"";
		int __len = __value.length();
		// __cur holds the length of the next entry; each later length is read from the char that
		// follows the previous entry.
		char __cur = 31;
		int __round = -1;
		int __mask = 112;
		boolean __lastBlock = false;
		while (true) {
			// Pre-incrementing __round skips the length char, so with a length of 31 the first
			// entry covers positions 0 to 30, the next length sits at 31, and the next entry
			// starts at 32.
			String __chunk = __value.substring(++__round, __round + __cur);
			char[] buf = __chunk.toCharArray();
			int __pos = 0;
			do {
				int __xor;
				// Each char is XORed with the block mask combined with one of seven bytes chosen
				// by its position modulo 7.
				switch (__pos % 7) {
					case 0:
					__xor = 0x4e; break;
					case 1:
					__xor = 0x06; break;
					case 2:
					__xor = 0x42; break;
					case 3:
					__xor = 0x22; break;
					case 4:
					__xor = 0x76; break;
					case 5:
					__xor = 0x77; break;
					default:
					__xor = 0x21;
				}
				buf[__pos] =
						(char) (buf[__pos] ^ (__mask ^ __xor));
				__pos++;
			} while (__pos < buf.length);
			strings[__count++] = new String(buf).intern();
			// While a length char remains in the current block, the loop reads it and continues
			// with the next entry of that block.
			if ((__round += __cur) < __len) {
				__cur = __value.charAt(__round);
				continue;
			}
			// After the second block is exhausted the loop ends; after the first, the code below
			// switches to the second block.
			if (__lastBlock) {
				break;
			}
			__value =
					"";
			__len = __value.length();
			// The second block starts with an entry length of 21 and uses mask 106 in place of
			// 112.
			__cur = 21;
			__round = -1;
			__mask = 106;
			__lastBlock = true;
		}
		// Only the masked entries are stored; decryptedStrings starts empty and is filled on
		// demand.
		encryptedStrings = strings;
		decryptedStrings = new String[18];
	}
}
