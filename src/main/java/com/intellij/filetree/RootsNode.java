/*
 * Hidden root of the chooser tree. Its children are the File.listRoots entries, each a
 * DirectoryNode with the look-and-feel hard-drive icon and the shared options.
 */
package com.intellij.filetree;

import java.io.File;

import javax.swing.Icon;
import javax.swing.UIManager;

class RootsNode extends FileTreeNode
{
	private static Icon driveIcon = UIManager.getIcon("FileView.hardDriveIcon");

	private ChooserOptions options;

	public RootsNode(ChooserOptions options)
	{
		this.options = options;
	}

	protected void loadChildren()
	{
		File[] roots = File.listRoots();
		for(int i = 0; i < roots.length; i++)
			childNodes.add(new DirectoryNode(roots[i], driveIcon, options));
	}

}
