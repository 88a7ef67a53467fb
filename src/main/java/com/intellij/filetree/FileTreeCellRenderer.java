/*
 * Draws chooser rows with the base TreeRenderer and then replaces the icon with the node's own
 * icon. It falls back to getDefaultIcon() when the value is not a FileTreeNode or the node has no
 * icon.
 */
package com.intellij.filetree;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;

class FileTreeCellRenderer extends com.intellij.ui.plaf.menu.TreeRenderer
{
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean isLeaf, int row, boolean focused)
	{
		super.getTreeCellRendererComponent(tree, value, selected, expanded, isLeaf, row, focused);
		Icon icon = null;
		if(value instanceof FileTreeNode)
			icon = ((FileTreeNode) value).getIcon();
		if(icon == null)
			icon = getDefaultIcon();
		setIcon(icon);
		return this;
	}
}
