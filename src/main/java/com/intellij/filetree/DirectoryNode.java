/*
 * Tree node for a real directory on disk. On first expansion it lists the directory with
 * java.io.File. Each subdirectory becomes a JarDirectoryNode over its file: URL. Each .zip or .jar
 * file becomes a JarFileNode over its jar: root, but only when archives are selectable. Other
 * plain files are skipped.
 */
package com.intellij.filetree;

import com.intellij.util.IconLoader;
import com.intellij.vfs.VirtualFile;
import com.intellij.vfs.VirtualFileManager;

import java.io.File;

import javax.swing.Icon;

class DirectoryNode extends FileTreeNode
{
	private static Icon folderIcon = IconLoader.loadIcon("/nodes/folder.gif");
	private static Icon jarIcon = IconLoader.loadIcon("/nodes/jar.gif");

	private File file;
	private ChooserOptions options;

	public DirectoryNode(File file, Icon icon, ChooserOptions options)
	{
		this.file = file;
		this.icon = icon;
		this.options = options;
	}

	public String toString()
	{
		String name = file.getName();
		// A drive root such as "C:\" has an empty name, so its absolute path is shown instead.
		// FileTreeNode.findPath matches against this text.
		if(name.length() > 0)
			return name;
		else
			return file.getAbsolutePath();
	}

	protected void loadChildren()
	{
		File[] files = file.listFiles();
		// listFiles returns null for unreadable or vanished directories. The node then simply has
		// no children.
		if(files == null)
			return;
		VirtualFileManager manager = VirtualFileManager.getInstance();
		for(int i = 0; i < files.length; i++)
		{
			if(files[i].isDirectory())
			{
				// A directory with no VirtualFile for its URL is left out of the tree.
				VirtualFile virtualFile = manager.findFileByUrl(VirtualFileManager.buildUrl("file", files[i].getAbsolutePath()));
				if(virtualFile != null)
					childNodes.add(new JarDirectoryNode(virtualFile, folderIcon, options));
			}
			else if(FileTreeChooser.isZipOrJarFile(files[i]) && options.getArchivesSelectable())
			{
				// The "!/" suffix addresses the root inside the archive. For example, /lib/a.jar
				// becomes the jar URL with path "/lib/a.jar!/".
				VirtualFile virtualFile = manager.findFileByUrl(VirtualFileManager.buildUrl("jar", files[i].getAbsolutePath() + "!/"));
				if(virtualFile != null)
					childNodes.add(new JarFileNode(virtualFile, jarIcon, options));
			}
		}
	}

	public File getFile()
	{
		return file;
	}
}
