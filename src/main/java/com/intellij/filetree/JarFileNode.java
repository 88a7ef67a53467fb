/*
 * Tree node for an archive or for a directory inside one. When a local .zip or .jar is expanded,
 * the node browses its jar: root, unless archive contents are hidden. Only subdirectories are
 * listed, each as another JarFileNode with the folder icon. The same options object is passed down
 * to every child.
 */
package com.intellij.filetree;

import com.intellij.util.IconLoader;
import com.intellij.vfs.VirtualFile;
import com.intellij.vfs.VirtualFileManager;
import com.intellij.vfs.local.LocalFileSystem;

import javax.swing.Icon;

class JarFileNode extends FileTreeNode
{
	private static Icon folderIcon = IconLoader.loadIcon("/nodes/folder.gif");

	private VirtualFile archiveFile;
	private ChooserOptions options;

	public JarFileNode(VirtualFile file, Icon icon, ChooserOptions options)
	{
		this.archiveFile = file;
		this.icon = icon;
		this.options = options;
	}

	public String toString()
	{
		String name = archiveFile.getName();
		// An entry with an empty name, such as an archive root, shows its system-dependent path
		// instead.
		if(name.length() > 0)
			return name;
		else
			return archiveFile.getSystemDependentPath();
	}

	protected void loadChildren()
	{
		// A local archive whose contents are hidden gets no children, so once it is loaded it
		// shows as a leaf.
		if(!options.getArchiveContentsVisible()
				&& archiveFile.getFileSystem() instanceof LocalFileSystem
				&& FileTreeChooser.isArchive(archiveFile))
			return;
		VirtualFile rootFile = archiveFile;
		// a local archive is browsed through its jar file system root
		if(archiveFile.getFileSystem() instanceof LocalFileSystem
				&& FileTreeChooser.isArchive(archiveFile))
		{
			String url = VirtualFileManager.buildUrl("jar", archiveFile.getPath() + "!/");
			rootFile = VirtualFileManager.getInstance().findFileByUrl(url);
		}
		if(rootFile != null)
		{
			// A null child array leaves the node empty.
			VirtualFile[] files = rootFile.getChildren();
			if(files == null)
				return;
			for(int i = 0; i < files.length; i++)
			{
				// Files inside the archive are not listed. Only directories become nodes.
				if(files[i].isDirectory())
					childNodes.add(new JarFileNode(files[i], folderIcon, options));
			}
		}
	}

	public VirtualFile getArchiveFile()
	{
		return archiveFile;
	}
}
