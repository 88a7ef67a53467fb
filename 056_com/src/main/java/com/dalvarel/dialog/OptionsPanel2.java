/*
 * Builds the Swing body of an options dialog on top of NotificationPanel and ties it to an
 * OptionsModel. createContent stacks four rows: an HTML description, an empty spacer, an options
 * section whose checkbox rows come from createActionPanel, and a bottom section with the apply
 * button over a hidden progress label. addCheckBoxRow and addOptionRow each add one
 * checkbox-and-field row to a shared GroupLayout, and each checkbox follows the model through
 * subscribe and writes back through setValue. All visible text and style-sheet names come from
 * decodeString3, which decodes entries of a table filled by the static initializer and caches each
 * result.
 */
package com.dalvarel.dialog;

import com.app.plugin.core.Messages;
import com.app.vfs.core.ReflectionHelper;
import com.C.z.C.remote.FieldComponent;
import com.C.help.ui.ChangeEvent2;
import com.C.help.ui.FieldValue;
import com.C.help.ui.OptionsModel;
import com.C.help.ui.PanelHost;
import com.app.plugin.core.ui.model.ProgressState;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;

import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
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

/**
 * Specializes NotificationPanel for OptionsModel; createContent reads the inherited EventBus and
 * panelModel members, which are not declared in this class.
 */
class OptionsPanel2 extends NotificationPanel<OptionsModel> {
	/**
	 * Encoded string table, filled once by the static initializer and read only by decodeString3.
	 */
	private static final String[] encodedStrings3;
	/**
	 * Lazy cache parallel to encodedStrings3: a null slot means that entry has not been decoded
	 * yet, and decodeString3 stores each result here so later lookups skip the decoding loop.
	 */
	private static final String[] decodedStrings3;

	/**
	 * Hands the model and a decoded, message-resolved title to the superclass; the low 32 bits of
	 * paramLong are the key decodeString3 combines with the two integer arguments.
	 */
	OptionsPanel2(long paramLong, OptionsModel paramDialogModel2) {
		super(paramDialogModel2, Messages.message(decodeString3(1127464140 - (char) -12219, -1127333070 + -(char) -3000, (int)paramLong)));
	}

	/**
	 * Calls the reflective hook before the button is created, so an exception from the hook ends
	 * construction and no panel is returned.
	 */
	@Override
	@NotNull
	JPanel createContent(long paramLong) {
		// Each derived long is split the same way: the top 16 bits become a char, bits 47 to 16 an
		// int, and the low 16 bits another int. For example, 0x0001_00000002_0003 splits into char
		// 1, int 2 and int 3; this triple goes to createButton.
		long l1 = paramLong ^ 0x778758B8A52CL;
		char c1 = (char)(int)(l1 >>> 48);
		int i1 = (int)(l1 << 16 >>> 32);
		int j1 = (int)(l1 << 48 >>> 48);


		// Second split triple, used only by the progress subscription further down.
		long l2 = paramLong ^ 0x78DC282DAA5BL;
		char c2 = (char)(int)(l2 >>> 48);
		int i2 = (int)(l2 << 16 >>> 32);
		int j2 = (int)(l2 << 48 >>> 48);


		// The remaining derived longs are passed whole, one to each helper: l3 to
		// createSecondaryComponent, l4 to createHorizontalPanel, l5 to createActionPanel, l6 to
		// createPanelBuilder and l7 to createSection.
		long l3 = paramLong ^ 0x392AFE5A69AEL;

		long l4 = paramLong ^ 0x6D1939F83442L;

		long l5 = paramLong ^ 0x42D61A9F9DB9L;

		long l6 = paramLong ^ 0x58A8BC71E8B8L;

		long l7 = paramLong ^ 0x5B4DA6045DC4L;


		JBPanel jBPanel = ComponentFactory.createPanelWithLayout(new GridBagLayout());
		// Fill 1 is GridBagConstraints.BOTH and anchor 18 is NORTHWEST, so each row stretches
		// across the panel and sits at the top-left; weightX 1.0 gives the column the spare width.
		GridBag gridBag = (new GridBag()).setDefaultFill(1).setDefaultAnchor(18).setDefaultWeightX(1.0D);


		// Button caption, resolved through Messages from a decoded key.
		String str1 = Messages.message(decodeString3(1191164160 + (char) -11588, 1191295230 - (char) -14705, (int)paramLong));


		// Held in a local so the button's lambda calls apply on the same model object whose
		// arguments the hook receives.
		OptionsModel dialogModel2 = EventBus;
		Object[] arrayOfObject = ReflectionHelper.buildArguments(dialogModel2);
		// The target method is looked up from a numeric id combined with paramLong and is invoked
		// with a null receiver, so it must be static.
		Method method = ReflectionHelper.resolveMethod(4953605013436798381L, paramLong);

		// Runs the reflectively resolved hook with the model; its exceptions pass through unchanged
		try {
			method.invoke(null, arrayOfObject);
		} catch (InvocationTargetException invocationTargetException) {
			// Unwraps the reflective wrapper so callers see the hook's own exception rather than
			// InvocationTargetException.
			throw rethrow(invocationTargetException.getTargetException());
		} catch (IllegalAccessException illegalAccessException) {
			// Passed on unchanged through rethrow, which lets this checked exception leave a
			// method that does not declare it.
			throw rethrow(illegalAccessException);
		}

		// Each click runs dialogModel2.apply(); the button's enabled state is driven by
		// PRIMARY_ENABLED inside createActionPanel.
		JButton jButton = createButton(str1, (char)c1, i1, j1, () -> dialogModel2.apply());


		JEditorPane jEditorPane = (new SwingHelper.HtmlViewerBuilder()).create();


		// Default sheet first, then two loaded sheets added in this order on top of it.
		StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();

		styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decodeString3(1191164160 + (char) -11585, 1191164160 + (char) -688, (int)paramLong)));

		styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decodeString3(1191164160 + (char) -11586, 1191295230 - (char) -1698, (int)paramLong)));

		// The editor kit is set before setText, because installing a kit replaces the pane's
		// document and would discard text set earlier.
		jEditorPane.setEditorKit((new HTMLEditorKitBuilder()).withStyleSheet(styleSheet).build());

		jEditorPane.setText(Messages.message(decodeString3(1191164160 + (char) -11591, 1191164160 + (char) -11097, (int)paramLong)));


		// Hyperlink activations in the description are handed to BrowserHyperlinkListener.
		jEditorPane.addHyperlinkListener(new BrowserHyperlinkListener());


		// Empty panel used as a full-width row between the description and the options section.
		JPanel jPanel1 = createBlankPanel();


		// Alignment 10 is SwingConstants.LEADING; the animated spinner icon sits beside the
		// decoded progress text.
		JLabel jLabel = new JLabel(Messages.message(decodeString3(1191164160 + (char) -11592, 1191164160 + (char) -12208, (int)paramLong)), AnimatedIcon.Default.INSTANCE, 10);

		jLabel.setBorder(JBUI.Borders.emptyTop(14));

		// Starts hidden; the subscription below is the only code that shows it.
		jLabel.setVisible(false);

		// A null ProgressState or one not in progress hides the label, so it is visible only while
		// isInProgress returns true.
		EventBus.subscribe(ChangeEvent2.PROGRESS, (char)c2, i2, (Consumer<ProgressState>) fi -> jLabel.setVisible((fi != null && fi.isInProgress())), j2);


		// The button row, holding the apply button and the secondary component, is stacked above
		// the progress label.
		JPanel jPanel2 = createStackedPanel(ComponentFactory.createHorizontalPanel(l4, new JComponent[] { jButton, createSecondaryComponent(l3) }), jLabel);



		// The action panel receives the same button so the button's enabled state can follow
		// PRIMARY_ENABLED.
		SectionPanel jPanel3 = ComponentFactory.createPanelBuilder(panelModel, EventBus, new JBPanel(), createActionPanel(l5, EventBus, jButton), l6, null, null, false);




		// Rows go top to bottom: description, spacer, options section, then the button section;
		// each nextLine().next() starts a new row.
		jBPanel.add(jEditorPane, gridBag.nextLine().next().coverLine());
		jBPanel.add(jPanel1, gridBag.nextLine().next().coverLine());
		// This row does not call coverLine, unlike the other three, so it is not spread across the
		// whole line.
		jBPanel.add(jPanel3, gridBag.nextLine().next());


		// Only this last row gets weighty 1.0, so it takes all extra vertical space while the rows
		// above keep their preferred heights; insetTop(16) separates it from the options section.
		jBPanel.add(createSection((PanelHost)EventBus, jPanel2, Messages.message(decodeString3(1191164160 + (char) -11589, 1191164160 + (char) -12401, (int)paramLong)), true, l7, Messages.message(decodeString3(1191164160 + (char) -11590, 1191295230 - (char) -323, (int)paramLong)), true, null, false), gridBag
				.nextLine().next().coverLine().insetTop(16).weighty(1.0D));

		return jBPanel;
	}


	/**
	 * Returns a panel whose GroupLayout has empty horizontal and vertical groups, so it holds no
	 * child components.
	 */
	@NotNull
	private JPanel createBlankPanel() {
		JBPanel jBPanel = ComponentFactory.createPanel();




		GroupLayout groupLayout = new GroupLayout(jBPanel);
		GroupLayout.SequentialGroup sequentialGroup = groupLayout.createSequentialGroup();
		GroupLayout.ParallelGroup parallelGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE);

		groupLayout.setHorizontalGroup(sequentialGroup);
		groupLayout.setVerticalGroup(parallelGroup);

		jBPanel.setLayout(groupLayout);


		return jBPanel;
	}

	/**
	 * Places the first component above the second, both left-aligned: the LEADING parallel group
	 * aligns them horizontally and the sequential group orders them vertically. The trailing gap
	 * with minimum 0, preferred 0 and maximum 32767 (Short.MAX_VALUE) absorbs extra height,
	 * keeping both components at the top.
	 */
	@NotNull
	private static JPanel createStackedPanel(@NotNull JComponent paramJComponent1, @NotNull JComponent paramJComponent2) {
		JBPanel jBPanel = ComponentFactory.createPanel();




		GroupLayout groupLayout = new GroupLayout(jBPanel);


		jBPanel.setLayout(groupLayout);


		GroupLayout.ParallelGroup parallelGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);

		GroupLayout.SequentialGroup sequentialGroup = groupLayout.createSequentialGroup();

		groupLayout.setHorizontalGroup(parallelGroup);

		groupLayout.setVerticalGroup(sequentialGroup);


		parallelGroup.addComponent(paramJComponent1).addComponent(paramJComponent2);

		sequentialGroup.addComponent(paramJComponent1).addComponent(paramJComponent2).addGap(0, 0, 32767);


		return jBPanel;
	}




	/**
	 * Builds the option rows on one GroupLayout: horizontally the rows share a LEADING parallel
	 * group and vertically they form a sequence, so they stack in the order added. The result has
	 * one row when SECONDARY_VALUE is null and two otherwise.
	 */
	@NotNull
	private JComponent createActionPanel(@NotNull long paramLong, @NotNull OptionsModel paramDialogModel2, @NotNull JButton paramJButton) {
		long l1 = paramLong ^ 0x3A0A32B237E2L;
		char c = (char)(int)(l1 >>> 48);
		int i = (int)(l1 << 16 >>> 32);
		int j = (int)(l1 << 48 >>> 48);


		long l2 = paramLong ^ 0x20E9EB50801FL;
		long l3 = paramLong ^ 0x4210DDE63D4BL;
		long l4 = paramLong ^ 0x2C97A9F915ADL;


		JBPanel jBPanel = ComponentFactory.createPanel();



		GroupLayout groupLayout = new GroupLayout(jBPanel);

		GroupLayout.ParallelGroup parallelGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);

		GroupLayout.SequentialGroup sequentialGroup = groupLayout.createSequentialGroup();

		groupLayout.setHorizontalGroup(parallelGroup);

		groupLayout.setVerticalGroup(sequentialGroup);

		jBPanel.setLayout(groupLayout);


		// Keeps the button's enabled state equal to PRIMARY_ENABLED, the same key the first
		// checkbox shows and writes.
		paramDialogModel2.subscribe(OptionsModel.PRIMARY_ENABLED, (char)c, i, (Consumer<Boolean>) paramJButton::setEnabled, j);

		addCheckBoxRow(l2, paramDialogModel2, groupLayout, parallelGroup, sequentialGroup);


		// When getValue returns null for SECONDARY_VALUE, the second row is not added at all.
		FieldValue fieldValue = (FieldValue)paramDialogModel2.getValue(l3, OptionsModel.SECONDARY_VALUE);

		if (fieldValue != null) {
			addOptionRow(paramDialogModel2, groupLayout, l4, parallelGroup, sequentialGroup, fieldValue);
		}

		return jBPanel;
	}

	/**
	 * Adds the PRIMARY_ENABLED checkbox and the PRIMARY_VALUE field as one row. The checkbox is
	 * bound both ways: the subscription copies model changes into the box, and the action listener
	 * writes the box's state back with setValue. Horizontally the row is checkbox then field;
	 * vertically both share a BASELINE group placed after a scaled 14-pixel gap.
	 */
	private void addCheckBoxRow(@NotNull long paramLong, @NotNull OptionsModel paramDialogModel2, @NotNull GroupLayout paramGroupLayout, @NotNull GroupLayout.ParallelGroup paramParallelGroup, @NotNull GroupLayout.SequentialGroup paramSequentialGroup) {
		long l1 = paramLong ^ 0x1AE3D9E2B7FDL;
		char c = (char)(int)(l1 >>> 48);
		int i = (int)(l1 << 16 >>> 32);
		int j = (int)(l1 << 48 >>> 48);


		long l2 = paramLong ^ 0x62F936B6BD54L;
		long l3 = paramLong ^ 0xF6C20BF69D6L;


		// A space is appended to the decoded label, leaving room before the field component.
		JCheckBox jCheckBox = ComponentFactory.createCheckBox(Messages.message(decodeString3(-1227863760 + -(char) -19683, -1227863760 + -(char) -16398, (int)paramLong)) + " ");

		paramDialogModel2.subscribe(OptionsModel.PRIMARY_ENABLED, (char)c, i, (Consumer<Boolean>) jCheckBox::setSelected, j);

		jCheckBox.addActionListener(paramActionEvent -> {
			// Fixed key: the XOR of two literals, split into char, int and int exactly like the
			// derived keys above.
			long l = 0x18F0FB4BEC8FL ^ 0x661A0281CA28L;
			paramDialogModel2.setValue((char)(int)(l >>> 48), (int)(l << 16 >>> 32), (int)(l << 48 >>> 48), OptionsModel.PRIMARY_ENABLED,
					Boolean.valueOf(jCheckBox.isSelected()));
		});

		// Applied after the listener is attached; decorateCheckBox is called for this row only,
		// not in addOptionRow.
		decorateCheckBox(jCheckBox);

		// The cast requires the model to hold a FieldValue, or null, under PRIMARY_VALUE.
		FieldComponent fieldComponent = new FieldComponent(l3, (FieldValue)paramDialogModel2.getValue(l2, OptionsModel.PRIMARY_VALUE));

		paramParallelGroup.addGroup(paramGroupLayout

				.createSequentialGroup()

				.addComponent(jCheckBox)

				.addComponent(fieldComponent));

		paramSequentialGroup



				.addGap(JBUI.scale(14))

				.addGroup(paramGroupLayout

				.createParallelGroup(GroupLayout.Alignment.BASELINE)

				.addComponent(jCheckBox)

				.addComponent(fieldComponent));
	}




	/**
	 * Same row pattern as addCheckBoxRow, bound to SECONDARY_ENABLED, except that the FieldValue
	 * arrives already checked non-null, the gap before the row is only 3 scaled pixels, and
	 * decorateCheckBox is not called. Being static, it reads no instance state.
	 */
	private static void addOptionRow(@NotNull OptionsModel paramDialogModel2, @NotNull GroupLayout paramGroupLayout, @NotNull long paramLong, @NotNull GroupLayout.ParallelGroup paramParallelGroup, @NotNull GroupLayout.SequentialGroup paramSequentialGroup, @NotNull FieldValue paramFieldValue) {
		long l1 = paramLong ^ 0x169D9B4B224FL;
		char c = (char)(int)(l1 >>> 48);
		int i = (int)(l1 << 16 >>> 32);
		int j = (int)(l1 << 48 >>> 48);


		long l2 = paramLong ^ 0x3126216FC64L;


		JCheckBox jCheckBox = ComponentFactory.createCheckBox(Messages.message(decodeString3(-194638950 - 2042, 194638950 - 5293, (int)paramLong)) + " ");

		paramDialogModel2.subscribe(OptionsModel.SECONDARY_ENABLED, (char)c, i, (Consumer<Boolean>) jCheckBox::setSelected, j);

		jCheckBox.addActionListener(paramActionEvent -> {
			long l = 0x1788CA067CB8L ^ 0x696233CC5A1FL;
			paramDialogModel2.setValue((char)(int)(l >>> 48), (int)(l << 16 >>> 32), (int)(l << 48 >>> 48), OptionsModel.SECONDARY_ENABLED,
					Boolean.valueOf(jCheckBox.isSelected()));
		});

		// Field for the value createActionPanel fetched from SECONDARY_VALUE.
		FieldComponent fieldComponent = new FieldComponent(l2, paramFieldValue);

		paramParallelGroup.addGroup(paramGroupLayout

				.createSequentialGroup()

				.addComponent(jCheckBox)

				.addComponent(fieldComponent));

		paramSequentialGroup



				.addGap(JBUI.scale(3))

				.addGroup(paramGroupLayout

				.createParallelGroup(GroupLayout.Alignment.BASELINE)

				.addComponent(jCheckBox)

				.addComponent(fieldComponent));
	}



	// Decodes the string table entry selected by the key arguments and caches it
	private static String decodeString3(int paramInt1, int paramInt2, int paramInt3) {
		// Slot index is (paramInt1 ^ paramInt3 ^ 0xFFFFCF63) masked to 16 bits, so it depends on
		// the first argument and the caller's key but not on paramInt2, and it must land inside
		// the 31-slot arrays. A filled slot is returned at once.
		if (decodedStrings3[(paramInt1 ^ paramInt3 ^ 0xFFFFCF63) & 0xFFFF] == null) {
			char[] arrayOfChar = encodedStrings3[(paramInt1 ^ paramInt3 ^ 0xFFFFCF63) & 0xFFFF].toCharArray();
			int i;

			// The low byte of the encoded first character picks a substitution value j; cases 0 to
			// 254 are explicit and the default covers 255.
			switch (arrayOfChar[0] & 0xFF) {
				case 0:
					i = 129;
					break;
				case 1:
					i = 197;
					break;
				case 2:
					i = 98;
					break;
				case 3:
					i = 217;
					break;
				case 4:
					i = 29;
					break;
				case 5:
					i = 234;
					break;
				case 6:
					i = 254;
					break;
				case 7:
					i = 108;
					break;
				case 8:
					i = 166;
					break;
				case 9:
					i = 233;
					break;
				case 10:
					i = 182;
					break;
				case 11:
					i = 33;
					break;
				case 12:
					i = 149;
					break;
				case 13:
					i = 252;
					break;
				case 14:
					i = 92;
					break;
				case 15:
					i = 169;
					break;
				case 16:
					i = 230;
					break;
				case 17:
					i = 226;
					break;
				case 18:
					i = 11;
					break;
				case 19:
					i = 49;
					break;
				case 20:
					i = 189;
					break;
				case 21:
					i = 229;
					break;
				case 22:
					i = 163;
					break;
				case 23:
					i = 88;
					break;
				case 24:
					i = 104;
					break;
				case 25:
					i = 122;
					break;
				case 26:
					i = 171;
					break;
				case 27:
					i = 31;
					break;
				case 28:
					i = 80;
					break;
				case 29:
					i = 3;
					break;
				case 30:
					i = 238;
					break;
				case 31:
					i = 228;
					break;
				case 32:
					i = 53;
					break;
				case 33:
					i = 206;
					break;
				case 34:
					i = 18;
					break;
				case 35:
					i = 116;
					break;
				case 36:
					i = 237;
					break;
				case 37:
					i = 58;
					break;
				case 38:
					i = 44;
					break;
				case 39:
					i = 165;
					break;
				case 40:
					i = 134;
					break;
				case 41:
					i = 143;
					break;
				case 42:
					i = 7;
					break;
				case 43:
					i = 250;
					break;
				case 44:
					i = 64;
					break;
				case 45:
					i = 151;
					break;
				case 46:
					i = 161;
					break;
				case 47:
					i = 159;
					break;
				case 48:
					i = 249;
					break;
				case 49:
					i = 146;
					break;
				case 50:
					i = 93;
					break;
				case 51:
					i = 177;
					break;
				case 52:
					i = 156;
					break;
				case 53:
					i = 20;
					break;
				case 54:
					i = 99;
					break;
				case 55:
					i = 200;
					break;
				case 56:
					i = 225;
					break;
				case 57:
					i = 186;
					break;
				case 58:
					i = 123;
					break;
				case 59:
					i = 199;
					break;
				case 60:
					i = 87;
					break;
				case 61:
					i = 205;
					break;
				case 62:
					i = 62;
					break;
				case 63:
					i = 224;
					break;
				case 64:
					i = 24;
					break;
				case 65:
					i = 72;
					break;
				case 66:
					i = 214;
					break;
				case 67:
					i = 153;
					break;
				case 68:
					i = 83;
					break;
				case 69:
					i = 130;
					break;
				case 70:
					i = 15;
					break;
				case 71:
					i = 141;
					break;
				case 72:
					i = 210;
					break;
				case 73:
					i = 157;
					break;
				case 74:
					i = 13;
					break;
				case 75:
					i = 144;
					break;
				case 76:
					i = 42;
					break;
				case 77:
					i = 48;
					break;
				case 78:
					i = 60;
					break;
				case 79:
					i = 207;
					break;
				case 80:
					i = 95;
					break;
				case 81:
					i = 191;
					break;
				case 82:
					i = 247;
					break;
				case 83:
					i = 69;
					break;
				case 84:
					i = 145;
					break;
				case 85:
					i = 117;
					break;
				case 86:
					i = 216;
					break;
				case 87:
					i = 147;
					break;
				case 88:
					i = 231;
					break;
				case 89:
					i = 195;
					break;
				case 90:
					i = 204;
					break;
				case 91:
					i = 121;
					break;
				case 92:
					i = 139;
					break;
				case 93:
					i = 196;
					break;
				case 94:
					i = 220;
					break;
				case 95:
					i = 243;
					break;
				case 96:
					i = 114;
					break;
				case 97:
					i = 76;
					break;
				case 98:
					i = 5;
					break;
				case 99:
					i = 107;
					break;
				case 100:
					i = 154;
					break;
				case 101:
					i = 235;
					break;
				case 102:
					i = 239;
					break;
				case 103:
					i = 100;
					break;
				case 104:
					i = 135;
					break;
				case 105:
					i = 61;
					break;
				case 106:
					i = 40;
					break;
				case 107:
					i = 194;
					break;
				case 108:
					i = 59;
					break;
				case 109:
					i = 167;
					break;
				case 110:
					i = 30;
					break;
				case 111:
					i = 236;
					break;
				case 112:
					i = 65;
					break;
				case 113:
					i = 17;
					break;
				case 114:
					i = 27;
					break;
				case 115:
					i = 246;
					break;
				case 116:
					i = 46;
					break;
				case 117:
					i = 188;
					break;
				case 118:
					i = 28;
					break;
				case 119:
					i = 131;
					break;
				case 120:
					i = 219;
					break;
				case 121:
					i = 168;
					break;
				case 122:
					i = 181;
					break;
				case 123:
					i = 74;
					break;
				case 124:
					i = 82;
					break;
				case 125:
					i = 32;
					break;
				case 126:
					i = 14;
					break;
				case 127:
					i = 36;
					break;
				case 128:
					i = 90;
					break;
				case 129:
					i = 113;
					break;
				case 130:
					i = 81;
					break;
				case 131:
					i = 79;
					break;
				case 132:
					i = 86;
					break;
				case 133:
					i = 41;
					break;
				case 134:
					i = 152;
					break;
				case 135:
					i = 172;
					break;
				case 136:
					i = 183;
					break;
				case 137:
					i = 78;
					break;
				case 138:
					i = 9;
					break;
				case 139:
					i = 126;
					break;
				case 140:
					i = 125;
					break;
				case 141:
					i = 8;
					break;
				case 142:
					i = 85;
					break;
				case 143:
					i = 16;
					break;
				case 144:
					i = 192;
					break;
				case 145:
					i = 232;
					break;
				case 146:
					i = 70;
					break;
				case 147:
					i = 241;
					break;
				case 148:
					i = 127;
					break;
				case 149:
					i = 25;
					break;
				case 150:
					i = 160;
					break;
				case 151:
					i = 84;
					break;
				case 152:
					i = 215;
					break;
				case 153:
					i = 201;
					break;
				case 154:
					i = 45;
					break;
				case 155:
					i = 2;
					break;
				case 156:
					i = 73;
					break;
				case 157:
					i = 175;
					break;
				case 158:
					i = 34;
					break;
				case 159:
					i = 155;
					break;
				case 160:
					i = 124;
					break;
				case 161:
					i = 12;
					break;
				case 162:
					i = 227;
					break;
				case 163:
					i = 170;
					break;
				case 164:
					i = 39;
					break;
				case 165:
					i = 244;
					break;
				case 166:
					i = 190;
					break;
				case 167:
					i = 137;
					break;
				case 168:
					i = 1;
					break;
				case 169:
					i = 203;
					break;
				case 170:
					i = 193;
					break;
				case 171:
					i = 245;
					break;
				case 172:
					i = 185;
					break;
				case 173:
					i = 187;
					break;
				case 174:
					i = 128;
					break;
				case 175:
					i = 63;
					break;
				case 176:
					i = 184;
					break;
				case 177:
					i = 50;
					break;
				case 178:
					i = 174;
					break;
				case 179:
					i = 162;
					break;
				case 180:
					i = 164;
					break;
				case 181:
					i = 75;
					break;
				case 182:
					i = 68;
					break;
				case 183:
					i = 71;
					break;
				case 184:
					i = 37;
					break;
				case 185:
					i = 19;
					break;
				case 186:
					i = 120;
					break;
				case 187:
					i = 105;
					break;
				case 188:
					i = 96;
					break;
				case 189:
					i = 111;
					break;
				case 190:
					i = 38;
					break;
				case 191:
					i = 67;
					break;
				case 192:
					i = 198;
					break;
				case 193:
					i = 26;
					break;
				case 194:
					i = 89;
					break;
				case 195:
					i = 213;
					break;
				case 196:
					i = 118;
					break;
				case 197:
					i = 158;
					break;
				case 198:
					i = 209;
					break;
				case 199:
					i = 35;
					break;
				case 200:
					i = 176;
					break;
				case 201:
					i = 6;
					break;
				case 202:
					i = 240;
					break;
				case 203:
					i = 22;
					break;
				case 204:
					i = 55;
					break;
				case 205:
					i = 248;
					break;
				case 206:
					i = 255;
					break;
				case 207:
					i = 173;
					break;
				case 208:
					i = 102;
					break;
				case 209:
					i = 112;
					break;
				case 210:
					i = 103;
					break;
				case 211:
					i = 223;
					break;
				case 212:
					i = 142;
					break;
				case 213:
					i = 222;
					break;
				case 214:
					i = 66;
					break;
				case 215:
					i = 51;
					break;
				case 216:
					i = 253;
					break;
				case 217:
					i = 138;
					break;
				case 218:
					i = 10;
					break;
				case 219:
					i = 110;
					break;
				case 220:
					i = 0;
					break;
				case 221:
					i = 54;
					break;
				case 222:
					i = 180;
					break;
				case 223:
					i = 97;
					break;
				case 224:
					i = 106;
					break;
				case 225:
					i = 77;
					break;
				case 226:
					i = 202;
					break;
				case 227:
					i = 91;
					break;
				case 228:
					i = 242;
					break;
				case 229:
					i = 56;
					break;
				case 230:
					i = 133;
					break;
				case 231:
					i = 212;
					break;
				case 232:
					i = 221;
					break;
				case 233:
					i = 94;
					break;
				case 234:
					i = 21;
					break;
				case 235:
					i = 150;
					break;
				case 236:
					i = 4;
					break;
				case 237:
					i = 47;
					break;
				case 238:
					i = 251;
					break;
				case 239:
					i = 148;
					break;
				case 240:
					i = 23;
					break;
				case 241:
					i = 43;
					break;
				case 242:
					i = 136;
					break;
				case 243:
					i = 132;
					break;
				case 244:
					i = 208;
					break;
				case 245:
					i = 178;
					break;
				case 246:
					i = 52;
					break;
				case 247:
					i = 140;
					break;
				case 248:
					i = 101;
					break;
				case 249:
					i = 179;
					break;
				case 250:
					i = 218;
					break;
				case 251:
					i = 211;
					break;
				case 252:
					i = 57;
					break;
				case 253:
					i = 119;
					break;
				case 254:
					i = 109;
					break;
				default:
					i = 115;
					break;
			}
			int j = i;
			// Two running keys come from the low and second bytes of paramInt3 ^ paramInt2, each
			// reduced by j modulo 256. For example, with a low byte of 10 and j of 200, k = 10 -
			// 200 = -190, which the correction turns into 66.
			int k = (i = paramInt3 ^ paramInt2) & 0xFF;
			if ((k -= j) < 0) {
				k += 256;
			}
			int m = (i & 0xFFFF) >>> 8;
			if ((m -= j) < 0) {
				m += 256;
			}
			// Even positions use k, odd positions use m, and the first character is decoded too,
			// after j was taken from its encoded form. After each character its key is rotated
			// right by three bits within a byte and XORed with the decoded character, so each key
			// depends on every earlier decoded character of its parity; k = 66 (01000010) rotates
			// to 72 (01001000) before the XOR.
			for (int b = 0; b < arrayOfChar.length; b++) {
				switch (b % 2) {
					case 0:
						arrayOfChar[b] = (char)(arrayOfChar[b] ^ k);
						k = (k >>> 3 | k << 5) ^ arrayOfChar[b];
						k &= 0xFF;
						break;
					default:
						arrayOfChar[b] = (char)(arrayOfChar[b] ^ m);
						m = (m >>> 3 | m << 5) ^ arrayOfChar[b];
						m &= 0xFF;
						break;
				}
			}
			// Interned so repeated lookups of one entry return the identical String instance.
			decodedStrings3[(paramInt1 ^ paramInt3 ^ 0xFFFFCF63) & 0xFFFF] = (new String(arrayOfChar)).intern();
		}

		return decodedStrings3[(paramInt1 ^ paramInt3 ^ 0xFFFFCF63) & 0xFFFF];
	}

	/**
	 * Rethrows any Throwable without wrapping: the unchecked cast to T is erased at runtime, so
	 * checked exceptions escape undeclared. The RuntimeException return type is never produced; it
	 * lets callers write throw rethrow(...) so the compiler treats that path as ended.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable paramThrowable) throws T {
		throw (T)paramThrowable;
	}

	static {
		// Fills encodedStrings3 from two packed blocks read as chunks: the first chunk's length is
		// fixed (31 for the first block, 26 for the second), and each later chunk is preceded by
		// one character whose code gives its length.
		String[] arrayOfString = new String[31];
		int count = 0;
		String str = "";
		int length = str.length();
		int chunkLength = 31;
		int position = -1;
		int xorBase = 119;
		boolean secondBlock = false;
		while (true) {
			// Position starts at -1 so this increment reaches 0 for the first chunk and later
			// steps past the length character. With a first chunk of 31, the chunk covers
			// positions 0 to 30, position 31 holds the next length, and the next chunk starts at
			// 32.
			position++;
			char[] arrayOfChar = str.substring(position, position + chunkLength).toCharArray();
			// The first character is always decoded, the rest while characters remain
			int b1 = 0;
			do {
				int i;
				// The key cycles through seven values by b1 % 7 and is XORed with the block's
				// xorBase, so the two blocks decode the same positions differently.
				switch (b1 % 7) {
					case 0:
						i = 45;
						break;
					case 1:
						i = 110;
						break;
					case 2:
						i = 63;
						break;
					case 3:
						i = 110;
						break;
					case 4:
						i = 59;
						break;
					case 5:
						i = 107;
						break;
					default:
						i = 113;
						break;
				}
				arrayOfChar[b1] = (char)(arrayOfChar[b1] ^ (xorBase ^ i));
				b1++;
			} while (b1 < arrayOfChar.length);
			// Count is not reset between blocks, so the second block's entries follow the first
			// block's in the table.
			arrayOfString[count++] = (new String(arrayOfChar)).intern();
			if ((position += chunkLength) < length) {
				chunkLength = str.charAt(position);
				continue;
			}
			// Once the second block is exhausted the loop ends; after the first block it falls
			// through to the reset below.
			if (secondBlock) {
				break;
			}
			// The second block has its own first chunk length and key
			str = "";
			length = str.length();
			chunkLength = 26;
			position = -1;
			xorBase = 6;
			secondBlock = true;
		}
		encodedStrings3 = arrayOfString;
		// The cache starts all null, so each entry is decoded on its first decodeString3 call.
		decodedStrings3 = new String[31];
	}
}
