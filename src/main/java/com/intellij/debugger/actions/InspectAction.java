/*
 * Opens an inspection dialog for a debugger tree node, using the node and thread given to the
 * constructor. The dialog title is "Inspect" followed by the node's path, such as "Inspect
 * arr[2]".
 */
package com.intellij.debugger.actions;

import com.intellij.application.ComponentRegistry;
import com.intellij.debugger.ui.impl.InspectDialog;
import com.intellij.debugger.ui.impl.nodes.ArrayNode;
import com.intellij.debugger.ui.impl.nodes.DebugNode;
import com.intellij.jd.actions.ActionBase;
import com.intellij.project.Project;
import com.sun.jdi.ThreadReference;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class InspectAction extends ActionBase {
	private DebugNode node;
	private ThreadReference thread;

	public InspectAction(DebugNode debugNode, ThreadReference threadReference) {
		super("Inspect");
		node = debugNode;
		thread = threadReference;
	}

	public void actionPerformed(ActionEvent e) {
		if(node == null)
			return;
		Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
		InspectDialog dialog = new InspectDialog(JOptionPane.getRootFrame(), project, buildNodeLabel("Inspect", node));
		// The node and thread are handed to the dialog before it is shown.
		dialog.updateContext(node, thread);
		dialog.setVisible(true);
	}

	/**
	 * Walks up through ArrayNode parents, appending the node's position among its parent's
	 * children. Element 2 of variable arr gives "Inspect arr[2]". A null variable name at the top
	 * adds nothing.
	 */
	private String buildNodeLabel(String label, DebugNode debugNode) {
		if(debugNode == null)
			return label;
		DebugNode parent = (DebugNode)debugNode.getParent();
		if(parent != null && (parent instanceof ArrayNode)) {
			int index = parent.getIndex(debugNode);
			return buildNodeLabel(label, parent) + "[" + index + "]";
		}
		String varName = debugNode.getVarName();
		if(varName != null)
			return label + " " + varName;
		else
			return label;
	}
}
