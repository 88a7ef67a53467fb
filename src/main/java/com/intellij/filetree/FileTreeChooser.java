/*
 * Static helpers that build and run a modal tree chooser over the local file roots. The tree
 * starts from a hidden RootsNode whose children load lazily as they are expanded. The caller's
 * ChooserOptions set the selection mode and node filtering. An optional preselected file is
 * located with findPath and expanded. After confirmation, the selected nodes are mapped to Files
 * or VirtualFiles and stored back into the options. A boolean result says whether anything was
 * chosen.
 */
package com.intellij.filetree;

import com.intellij.ui.DefaultDialog;
import com.intellij.vfs.VirtualFile;
import com.intellij.vfs.VirtualFileManager;
import com.intellij.vfs.jar.JarFileSystem;
import com.intellij.vfs.local.LocalFileSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class FileTreeChooser
{
	public static boolean showDialog(Component parent, ChooserOptions options)
	{
		return showDialog(parent, null, options);
	}


	public static boolean showDialog(Component parent, File preselectedFile, final ChooserOptions options)
	{
		final JTree tree = new JTree();
		// Pressing Escape while the tree has focus disposes the enclosing dialog.
		tree.registerKeyboardAction(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						Dialog dialog = (Dialog) SwingUtilities.getAncestorOfClass(Dialog.class, tree);
						if(dialog != null)
							dialog.dispose();
					}
				},
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_FOCUSED
		);

		JComponent scrollPane = new JScrollPane(tree);
		tree.putClientProperty("JTree.lineStyle", "Angled");
		tree.setCellRenderer(new FileTreeCellRenderer());
		scrollPane.setPreferredSize(new Dimension(400, 400));

		FileTreeNode rootNode = new RootsNode(options);
		DefaultTreeModel model = new DefaultTreeModel(rootNode);
		// The root is hidden, so the drive roots appear as top-level rows with their own expand
		// handles.
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);

		tree.setModel(model);

		if(options.isMultipleSelection())
			tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		else
			tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(scrollPane, BorderLayout.CENTER);

		if(preselectedFile != null)
		{
			// findPath splits on '/', so Windows separators are converted first. For example,
			// "C:\work\a" becomes "C:/work/a".
			String path = preselectedFile.getAbsolutePath().replace(File.separatorChar, '/');
			// findPath returns the deepest node it matched. A path that only partly exists still
			// selects its nearest existing ancestor.
			final TreePath treePath = rootNode.findPath(new TreePath(rootNode), path);
			if(treePath != null)
			{
				tree.expandPath(treePath);
				tree.setSelectionPath(treePath);
				// The scroll is queued rather than run now, because the tree is not yet inside a
				// shown dialog at this point.
				SwingUtilities.invokeLater(
						new Runnable()
						{
							public void run()
							{
								tree.scrollPathToVisible(treePath);
							}
						}
				);
			}
		}

		// On cancel, this returns false and leaves options.getSelectedValues untouched.
		if(!DefaultDialog.showDialog(parent, "Select a path", panel, null))
			return false;

		TreePath[] selectedPaths = tree.getSelectionPaths();
		if(selectedPaths == null)
			return false;
		// Only DirectoryNode, JarDirectoryNode and JarFileNode selections produce values. Other
		// node types are skipped.
		ArrayList selectedValues = new ArrayList();
		for(int i = 0; i < selectedPaths.length; i++)
		{
			Object o = selectedPaths[i].getLastPathComponent();
			if(o instanceof DirectoryNode)
				selectedValues.add(((DirectoryNode) o).getFile());
			else if(o instanceof JarDirectoryNode)
			{
				VirtualFile file = ((JarDirectoryNode) o).getDirectory();
				// a local archive is returned as the root of its jar file system
				if(isArchive(file) && file.getFileSystem() instanceof LocalFileSystem)
				{
					String url = VirtualFileManager.buildUrl("jar", file.getPath() + "!/");
					file = VirtualFileManager.getInstance().findFileByUrl(url);
				}
				selectedValues.add(file);
			}
			else if(o instanceof JarFileNode)
			{
				VirtualFile file = ((JarFileNode) o).getArchiveFile();
				// This uses the same conversion as the directory branch. A local .jar is handed
				// back as its jar file-system root, "path!/".
				if(isArchive(file) && file.getFileSystem() instanceof LocalFileSystem)
				{
					String url = VirtualFileManager.buildUrl("jar", file.getPath() + "!/");
					file = VirtualFileManager.getInstance().findFileByUrl(url);
				}
				selectedValues.add(file);
			}
		}
		// Returns false when no selected node mapped to a value. The options then keep their
		// earlier selection.
		if(selectedValues.size() == 0)
			return false;
		options.setSelectedValues(selectedValues.toArray());
		return true;
	}

	/**
	 * Matches by a case-insensitive extension. "Lib.JAR" is accepted, but a directory named
	 * "x.zip" is not.
	 */
	public static boolean isZipOrJarFile(File file)
	{
		String name = file.getName().toLowerCase();
		return (name.endsWith(".zip") || name.endsWith(".jar")) && !file.isDirectory();
	}

	/**
	 * Every jar file-system entry counts as an archive. Local files count only if they are
	 * non-directories ending in .zip or .jar. Any other file system gives false.
	 */
	public static boolean isArchive(VirtualFile file)
	{
		if(file.getFileSystem() instanceof JarFileSystem)
			return true;
		if(file.getFileSystem() instanceof LocalFileSystem)
		{
			String name = file.getName().toLowerCase();
			return (name.endsWith(".zip") || name.endsWith(".jar")) && !file.isDirectory();
		}
		return false;
	}

	/**
	 * True only for the root entry inside an archive, whose path ends in "!/", for example
	 * "/lib/a.jar!/".
	 */
	public static boolean isJarRoot(VirtualFile file)
	{
		if(!(file.getFileSystem() instanceof JarFileSystem))
			return false;
		return file.getPath().endsWith("!/");
	}
}
