package com.intellij.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.intellij.util.ButtonDialog;

public class InputDialog {

    private final static String OPTIONPANE_UI_KEY = "OptionPaneUI";

    /**
     * Marker for a value that has not been set.
     */
    public static final Object UNINITIALIZED_VALUE = "uninitializedValue";

    /**
     * Return value from class method if the dialog is closed.
     */
    public static final int CLOSED_RESULT = -1;

    /**
     * Return value from class method if YES is chosen.
     */
    public static final int YES_RESULT = 0;

    /**
     * Return value from class method if NO is chosen.
     */
    public static final int NO_RESULT = 1;

    /**
     * Return value from class method if CANCEL is chosen.
     */
    public static final int CANCEL_RESULT = 2;


    /**
     * Type used for showMessageDialog.
     */
    public static final int ERROR_MESSAGE = 0;

    /**
     * Type used for showMessageDialog.
     */
    public static final int INFORMATION_MESSAGE = 1;

    /**
     * Type used for showMessageDialog.
     */
    public static final int WARNING_MESSAGE = 2;


    /**
     * Return value form class method if OK is chosen.
     */
    public static final int OK_RESULT = 0;

    /**
     * Return value from class method if no choice is made.
     */
    public static final int NONE_RESULT = -1;


    /**
     * Type used for showOptionDialog.
     */
    public static final int OK_OPTION = 0;

    /**
     * Type used for showOptionDialog.
     */
    public static final int OK_CANCEL_OPTION = 1;

    /**
     * Type used for showOptionDialog.
     */
    public static final int YES_NO_OPTION = 2;

    /**
     * Type used for showOptionDialog.
     */
    public static final int YES_NO_CANCEL_OPTION = 3;


    /**
     * Used for plain messages.
     */
    public static final int PLAIN_MESSAGE = -1;

    /**
     * Bound property name for icon.
     */
    public static final String ICON_PROPERTY = "icon";

    public static final String MESSAGE_PROPERTY = "message";
    public static final String VALUE_PROPERTY = "value";
    public static final String OPTIONS_PROPERTY = "options";
    public static final String INITIAL_VALUE_PROPERTY = "initialValue";
    public static final String MESSAGE_TYPE_PROPERTY = "messageType";
    public static final String OPTION_TYPE_PROPERTY = "optionType";
    public static final String SELECTION_VALUES_PROPERTY = "selectionValues";
    public static final String INITIAL_SELECTION_VALUE_PROPERTY =
            "initialSelectionValue";
    public static final String INPUT_VALUE_PROPERTY = "inputValue";

    public static final String WANTS_INPUT_PROPERTY = "wantsInput";

	public static String showInput(Object message) {
		return showInput(null, message);
	}

	public static String showInput(Component parentComponent, Object message) {
		// Title is always "Input"; null is returned when the dialog is not closed with OK.
		return showInputDialog(parentComponent, message, "Input", JOptionPane.QUESTION_MESSAGE);
	}

	static class InputDialogWindow extends ButtonDialog {

		private JLabel messageLabel;
		private JTextField inputField;

		private String message = "";

	    public InputDialogWindow(Component parent, Object message, String title, int messageType) {
			// A null parent is allowed; JOptionPane.getFrameForComponent then returns its shared
			// root frame.
			super(JOptionPane.getFrameForComponent(parent));
			// A null message leaves the label empty.
			if (message != null)
				this.message = message.toString();
			setTitle(title);
			setOkText("OK");
			setShowHelp(false);
			// Must run after message is stored, since createHeader reads it into the label.
			buildLayout();
		}

		protected JComponent getFocusComponent() {
			return inputField;
		}

		protected float getSizeFactor() {
			return 1.0f;
		}

		/**
		 * All content is in the header, so there is no center component.
		 */
		protected JComponent createCenterComponent() {
			return null;
		}

		public String getInputText() {
			return inputField.getText();
		}

		protected JComponent createHeader() {

			JPanel details = new JPanel();
			details.setLayout(new GridBagLayout());

			GridBagConstraints constraints = new GridBagConstraints();
			constraints.insets = new Insets(4, 0, 8, 0);
			// The label keeps its natural width; the field below, with weightx 1, takes the
			// remaining width.
			constraints.fill = constraints.VERTICAL;
			constraints.weightx = 0;
			constraints.weighty = 1;
			constraints.anchor = constraints.EAST;

			messageLabel = new JLabel(message);
			details.add(messageLabel, constraints);

			constraints.fill = constraints.BOTH;
			constraints.weightx = 1;

			inputField = new JTextField("") {
				// A fixed preferred width of 200 keeps an empty field from collapsing to its
				// minimal width.
				public Dimension getPreferredSize() {
					Dimension size = super.getPreferredSize();
					return new Dimension(200, size.height);
				}
			};

			details.add(inputField, constraints);
			return details;
		}
	}
    
    public static String showInputDialog(Component parentComponent,
                                         Object message, String title, int messageType) {

        InputDialogWindow dialog = new InputDialogWindow(parentComponent, message, title, messageType);
        // Modal, so setVisible blocks until the dialog closes, and the result is read only after
        // that.
        dialog.setModal(true);
        dialog.setVisible(true);
        // OK with nothing typed returns "", which is not the same as the null returned for cancel
        // or close.
        if (dialog.isOkPressed())
            return dialog.getInputText();
        return null;

    }
}
