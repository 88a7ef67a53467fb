package com.jetbrains.php.framework.generators.symfonycomponent;

import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.ui.ComponentWithBrowseButton;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.TextComponentAccessor;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.DocumentAdapter;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.php.FrameworkBundle;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Dialog to let user specify Symfony Component script properties.
 */
public class SymfonyComponentDataDialog extends DialogWrapper {

	/**
	 * The main dialog UI.
	 */
	private JPanel myMainPanel;
	private JTextField myAliasField;
	private TextFieldWithBrowseButton myInvokeField;
	private JLabel myErrorLabel;
	/**
	 * Validation message.
	 */
	private String myErrorMessage;

	/**
	 * Create dialog for retrieving Symfony Component script display's data.
	 *
	 * @param parentComponent used for creating the dialog.
	 * @return created dialog
	 */
	public static SymfonyComponentDataDialog getInstance(@Nullable Component parentComponent) {
		return null == parentComponent ? new SymfonyComponentDataDialog() : new SymfonyComponentDataDialog(parentComponent);
	}

	/**
	 * Dialog for retrieving Symfony Component script display's data. It will have no parent component!
	 */
	private SymfonyComponentDataDialog() {
		super(true);
		setupUI();
		initialize();
	}

	/**
	 * Dialog for retrieving Symfony Component command's data.
	 *
	 * @param parentComponent used for creating the dialog, cannot be <code>null</code>.
	 */
	private SymfonyComponentDataDialog(@NotNull Component parentComponent) {
		super(parentComponent, false);
		setupUI();
		initialize();
	}

	/**
	 * Initialize all the UI components.
	 */
	private void initialize() {

		myErrorLabel.setIcon(UIUtil.getBalloonWarningIcon());

		setTitle(FrameworkBundle.message("framework.custom.framework.dialog.title.framework.settings"));

		myInvokeField.addBrowseFolderListener(
				null,
				new ComponentWithBrowseButton.BrowseFolderActionListener<JTextField>(FrameworkBundle.message("framework.symfony.component.path.to.script"),
						FrameworkBundle.message("framework.symfony.component.choose.application.script"), myInvokeField, null,
						FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor(), TextComponentAccessor.TEXT_FIELD_WHOLE_TEXT) {
				}
		);


		final DocumentListener validationListener = new ValidationDocumentListener();
		myAliasField.getDocument().addDocumentListener(validationListener);
		myInvokeField.getTextField().getDocument().addDocumentListener(validationListener);

		validateData();
		notifyValidationResults();
		init();
		pack();
	}

	/**
	 * Document listener for validating data in case data within the edit boxes has changed.
	 */
	private class ValidationDocumentListener extends DocumentAdapter {
		/**
		 * <p>Notifies this listener that there was a change to the document.</p>
		 *
		 * @param e a <code>DocumentEvent</code> instance.
		 */
		@Override
		protected void textChanged(DocumentEvent e) {
			validateData();
			notifyValidationResults();
		}
	}

	/**
	 * @see com.intellij.openapi.ui.DialogWrapper#createCenterPanel(). This implementation simply puts
	 * {@link #myMainPanel} as the center panel.
	 */
	@Override
	protected JComponent createCenterPanel() {
		return myMainPanel;
	}

	/**
	 * @see com.intellij.openapi.ui.DialogWrapper#getPreferredFocusedComponent()
	 */
	@Override
	public JComponent getPreferredFocusedComponent() {
		return myAliasField;
	}

	/**
	 * @see com.intellij.openapi.ui.DialogWrapper#getDimensionServiceKey()
	 */
	@Override
	protected String getDimensionServiceKey() {
		return SymfonyComponentDataDialog.class.getName();
	}

	/**
	 * Get the data the user has specified in the dialog.
	 *
	 * @return Data holder with the values user has specified.
	 */
	public ComponentData getData() {
		return ComponentData.create(myInvokeField.getText(), myAliasField.getText());
	}

	/**
	 * Validate the data provided by the user.
	 */
	private void validateData() {
		myErrorMessage = null;
		final String path = myInvokeField.getText();
		if (StringUtil.isEmpty(path)) {
			myErrorMessage = FrameworkBundle.message("framework.0.not.provided", FrameworkBundle.message("framework.symfony.component.script.path"));
			return;
		}
		final File providedFile = new File(path);
		if (providedFile.exists() && !providedFile.isDirectory()) { // file exists, check alias as well
			if (StringUtil.isEmpty(myAliasField.getText())) {
				myErrorMessage = FrameworkBundle.message("framework.0.not.provided", FrameworkBundle.message("framework.settings.table.alias.header"));
			}
		}
		else {
			myErrorMessage = FrameworkBundle.message("framework.symfony.component.no.executable.file", path);
		}
	}

	/**
	 * Notify the information about the validation results.
	 */
	private void notifyValidationResults() {
		final boolean hasError = (null != myErrorMessage);
		if (hasError) {
			myErrorLabel.setText(myErrorMessage);
		}
		myErrorLabel.setVisible(hasError);
		setOKActionEnabled(!hasError);
	}

	/**
	 * Method generated by IntelliJ IDEA GUI Designer
	 * >>> IMPORTANT!! <<<
	 * DO NOT edit this method OR call it in your code!
	 *
	 * @noinspection ALL
	 */
	private void setupUI() {
		final JPanel panel1 = new JPanel();
		myMainPanel = panel1;
		panel1.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
		final com.intellij.uiDesigner.core.Spacer spacer1 = new com.intellij.uiDesigner.core.Spacer();
		panel1.add(spacer1, new com.intellij.uiDesigner.core.GridConstraints(3, 0, 1, 1, com.intellij.uiDesigner.core.GridConstraints.ANCHOR_CENTER, com.intellij.uiDesigner.core.GridConstraints.FILL_VERTICAL, 1, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_CAN_GROW | com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
		final JLabel label1 = new JLabel();
		loadLabelText(label1, ResourceBundle.getBundle("messages/FrameworkBundle").getString("framework.custom.framework.dialog.command.alias"));
		panel1.add(label1, new com.intellij.uiDesigner.core.GridConstraints(1, 0, 1, 1, com.intellij.uiDesigner.core.GridConstraints.ANCHOR_WEST, com.intellij.uiDesigner.core.GridConstraints.FILL_NONE, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_FIXED, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JTextField textField1 = new JTextField();
		myAliasField = textField1;
		panel1.add(textField1, new com.intellij.uiDesigner.core.GridConstraints(1, 1, 1, 1, com.intellij.uiDesigner.core.GridConstraints.ANCHOR_WEST, com.intellij.uiDesigner.core.GridConstraints.FILL_HORIZONTAL, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_CAN_GROW | com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_WANT_GROW, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
		final JLabel label2 = new JLabel();
		myErrorLabel = label2;
		label2.setText("");
		panel1.add(label2, new com.intellij.uiDesigner.core.GridConstraints(2, 0, 1, 2, com.intellij.uiDesigner.core.GridConstraints.ANCHOR_WEST, com.intellij.uiDesigner.core.GridConstraints.FILL_NONE, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_FIXED, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JLabel label3 = new JLabel();
		label3.setText("Script path:");
		label3.setDisplayedMnemonic('S');
		label3.setDisplayedMnemonicIndex(0);
		panel1.add(label3, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 1, com.intellij.uiDesigner.core.GridConstraints.ANCHOR_WEST, com.intellij.uiDesigner.core.GridConstraints.FILL_NONE, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_FIXED, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final TextFieldWithBrowseButton textFieldWithBrowseButton1 = new TextFieldWithBrowseButton();
		myInvokeField = textFieldWithBrowseButton1;
		panel1.add(textFieldWithBrowseButton1, new com.intellij.uiDesigner.core.GridConstraints(0, 1, 1, 1, com.intellij.uiDesigner.core.GridConstraints.ANCHOR_WEST, com.intellij.uiDesigner.core.GridConstraints.FILL_HORIZONTAL, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_CAN_GROW | com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_WANT_GROW, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
		label1.setLabelFor(textField1);
		label3.setLabelFor(textFieldWithBrowseButton1);
	}

	/**
	 * @noinspection ALL
	 */
	public JComponent $$$getRootComponent$$$() {
		return myMainPanel;
	}

	/**
	 * Sets the label text, taking the first single '&' as the mnemonic marker.
	 */
	private void loadLabelText(final JLabel component, final String text) {
		final StringBuffer result = new StringBuffer();
		boolean haveMnemonic = false;
		char mnemonic = '\0';
		int mnemonicIndex = -1;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '&') {
				i++;
				if (i == text.length()) {
					break;
				}
				if (!haveMnemonic && text.charAt(i) != '&') {
					haveMnemonic = true;
					mnemonic = text.charAt(i);
					mnemonicIndex = result.length();
				}
			}
			result.append(text.charAt(i));
		}
		component.setText(result.toString());
		if (haveMnemonic) {
			component.setDisplayedMnemonic(mnemonic);
			component.setDisplayedMnemonicIndex(mnemonicIndex);
		}
	}
}
