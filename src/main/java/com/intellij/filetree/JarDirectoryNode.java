/*
 * Loads a virtual directory's children into the chooser tree on demand: subdirectories become
 * nodes of this same kind, and archive files become JarFileNode entries only when the shared
 * ChooserOptions allow them.
 */
package com.intellij.filetree;

import com.intellij.util.IconLoader;
import com.intellij.vfs.VirtualFile;

import javax.swing.Icon;

/**
 * Directory reached through the virtual file system. It lists subdirectories and, when archives
 * are selectable, archive files.
 */
class JarDirectoryNode extends FileTreeNode
{
	/**
	 * Both icons are static, so every node shares one loaded copy.
	 */
	private static Icon folderIcon = IconLoader.loadIcon("/nodes/folder.gif");
	private static Icon jarIcon = IconLoader.loadIcon("/nodes/jar.gif");

	private VirtualFile directory;
	private ChooserOptions options;

	public JarDirectoryNode(VirtualFile file, Icon icon, ChooserOptions options)
	{
		this.directory = file;
		this.icon = icon;
		this.options = options;
	}

	/**
	 * An empty name falls back to the system-dependent path.
	 */
	public String toString()
	{
		String name = directory.getName();
		if(name.length() > 0)
			return name;
		else
			return directory.getSystemDependentPath();
	}

	protected void loadChildren()
	{
		VirtualFile[] files = directory.getChildren();
		// Children that cannot be listed leave the node empty.
		if(files == null)
			return;
		for(int i = 0; i < files.length; i++)
		{
			VirtualFile virtualFile = files[i];
			// Directories are tested first, so a directory inside a jar never becomes a
			// JarFileNode; plain non-archive files are skipped.
			if(virtualFile.isDirectory())
				childNodes.add(new JarDirectoryNode(files[i], folderIcon, options));
			else if(FileTreeChooser.isArchive(virtualFile) && options.getArchivesSelectable())
				childNodes.add(new JarFileNode(virtualFile, jarIcon, options));
		}
	}

	public VirtualFile getDirectory()
	{
		return directory;
	}


}
