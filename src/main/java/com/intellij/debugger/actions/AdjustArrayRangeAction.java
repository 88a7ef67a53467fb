/*
 * Opens a modal dialog where the user edits the first and last index of the slice of an array that
 * a debugger tree node shows. When OK changes that slice, the action asks the tree panel to
 * refresh. The constructor records the node's start and count, and the OK handler compares its
 * result against them. The dialog reads and writes the action's node and refresher fields, and its
 * dispose() clears both, so once a dialog has closed, later runs of this action return at once.
 */
package com.intellij.debugger.actions;

import com.intellij.debugger.ui.impl.DebuggerTreePanel;
import com.intellij.debugger.ui.impl.nodes.ArrayNode;
import com.intellij.debugger.ui.impl.nodes.DebugNode;
import com.intellij.jd.actions.ActionBase;
import com.intellij.ui.ButtonBar;
import com.intellij.ui.WrapFlowLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class AdjustArrayRangeAction extends ActionBase {
	/**
	 * Array node whose range is edited; set to null by RangeDialog.dispose().
	 */
	ArrayNode node;
	DebuggerTreePanel refresher;
	/**
	 * Start and count captured in the constructor, or 0 when no node was given.
	 */
	int originalStart;
	int originalLength;

	class RangeDialog extends JDialog {

		public RangeDialog(Frame frame, String title) {
			// The title argument goes to the fields' border, not the window; the dialog is modal,
			// so setVisible in actionPerformed blocks until it is disposed.
			super(frame, "Adjust Range", true);
			// Closing the window also runs the overridden dispose() and clears node and refresher.
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			getContentPane().setLayout(new BorderLayout());
			JPanel fieldsPanel = new JPanel(new WrapFlowLayout(WrapFlowLayout.alignTop));
			fieldsPanel.setBorder(BorderFactory.createTitledBorder(title));
			JComponent startLabel = new JLabel("Start Index    ");
			startLabel.setBorder(BorderFactory.createEmptyBorder(5, 2, 0, 0));
			final JTextField startIndexField = new JTextField(String.valueOf(node.getStartIndex()));
			Container startRow = new JPanel(new BorderLayout());
			startRow.add(startLabel, "West");
			startRow.add(startIndexField, "Center");
			fieldsPanel.add(startRow);
			JComponent endLabel = new JLabel("End Index     ");
			endLabel.setBorder(BorderFactory.createEmptyBorder(5, 2, 0, 0));
			// Shows the inclusive last index: a start of 10 with a count of 5 displays 14.
			final JTextField endIndexField = new JTextField(String.valueOf((node.getStartIndex() + node.getCount()) - 1));
			Container endRow = new JPanel(new BorderLayout());
			endRow.add(endLabel, "West");
			endRow.add(endIndexField, "Center");
			fieldsPanel.add(endRow);
			getContentPane().add(fieldsPanel, "Center");
			JButton okButton = new JButton("Ok");
			AbstractButton cancelButton = new JButton("Cancel");
			ButtonBar buttonBar = new ButtonBar();
			buttonBar.addButton(okButton);
			buttonBar.addButton(cancelButton);
			Container buttonPanel = new JPanel(new BorderLayout());
			buttonPanel.add(Box.createHorizontalStrut(5), "East");
			buttonPanel.add(Box.createVerticalStrut(5), "North");
			buttonPanel.add(Box.createVerticalStrut(5), "South");
			buttonPanel.add(buttonBar, "Center");
			getContentPane().add(buttonPanel, "South");
			okButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					int i;
					try {
						// A start that does not parse leaves the node's start unchanged, and the
						// end field is still applied.
						i = Integer.parseInt(startIndexField.getText().trim());
						node.setStartIndex(i);
					}
					catch(NumberFormatException nfe) { }
					try {
						i = Integer.parseInt(endIndexField.getText().trim());
						// The count is derived from the start just set. With start 10 and end 14
						// the count is 5. If the start changes to 20 but the end does not parse,
						// the count stays 5 and the range becomes 20..24.
						node.setCount((i - node.getStartIndex()) + 1);
					}
					catch(NumberFormatException nfe) { }
					// Compares against the values taken in the constructor, not the values shown
					// when the dialog opened.
					if(node.getStartIndex() != originalStart || node.getCount() != originalLength)
						refresher.refresh();
					dispose();
				}

			});
			cancelButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					dispose();
				}

			});
			// Enter in a text field triggers OK.
			getRootPane().setDefaultButton(okButton);
			// WHEN_IN_FOCUSED_WINDOW lets Escape close the dialog whatever has focus.
			getRootPane().registerKeyboardAction(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					dispose();
				}

			}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		}

		/**
		 * Packs and centres the dialog on the screen once its peer exists, before it first
		 * appears.
		 */
		public void addNotify() {
			super.addNotify();
			pack();
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension size = getSize();
			setLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);
		}

		/**
		 * Runs on OK, Cancel, Escape and window close; it clears the outer action's fields, not
		 * copies.
		 */
		public void dispose() {
			node = null;
			refresher = null;
			super.dispose();
		}

	}


	/**
	 * With a null node the originals stay 0, and actionPerformed then does nothing.
	 */
	public AdjustArrayRangeAction(ArrayNode arrayNode, DebuggerTreePanel refresher) {
		super("Adjust Range");
		originalStart = 0;
		originalLength = 0;
		node = arrayNode;
		this.refresher = refresher;
		if(node != null) {
			originalStart = node.getStartIndex();
			originalLength = node.getCount();
		}
	}

	/**
	 * Builds the border title from the node's path plus the part of its text from '=' on; for
	 * example, a variable x with text "x = int[5]" gives " x = int[5]". An '=' at position 0 is
	 * not appended.
	 */
	public void actionPerformed(ActionEvent e) {
		if(node == null || refresher == null)
			return;
		String label = buildLabel("", node);
		String text = node.getText();
		int i = text.indexOf('=');
		if(i > 0)
			label = label + " " + text.substring(i);
		(new RangeDialog(JOptionPane.getRootFrame(), label)).setVisible(true);
	}

	/**
	 * Recurses up through parents that are ArrayNodes, appending each node's position among its
	 * parent's children. A child at position 3 of a child at position 1 of variable m gives "
	 * m[1][3]". The first node without an array parent contributes its variable name, or nothing
	 * if the name is null.
	 */
	private static String buildLabel(String label, DebugNode node) {
		if(node == null)
			return label;
		DebugNode parent = (DebugNode)node.getParent();
		if(parent != null && (parent instanceof ArrayNode)) {
			int index = parent.getIndex(node);
			return buildLabel(label, parent) + "[" + index + "]";
		}
		String varName = node.getVarName();
		if(varName != null)
			return label + " " + varName;
		else
			return label;
	}

}
