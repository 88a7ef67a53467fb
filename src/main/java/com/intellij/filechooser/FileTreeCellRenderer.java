/*
 * Sets the icon for each row of a file tree. The base renderer first sets up the text and the
 * selection and focus look, and then, for nodes whose user object is a TreeFileNode, the icon is
 * replaced.
 */
package com.intellij.filechooser;

import com.intellij.fileTypes.FileTypeManager;
import com.intellij.util.IconLoader;
import com.intellij.vfs.VirtualFile;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class FileTreeCellRenderer extends com.intellij.ui.plaf.menu.BegTreeCellRenderer
{
  private static final Icon closedIcon = IconLoader.loadIcon("/nodes/TreeClosed.gif");
  private static final Icon openIcon = IconLoader.loadIcon("/nodes/TreeOpen.gif");
  private static final Icon jarIcon = IconLoader.loadIcon("/nodes/jar.gif");

  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean _expanded, boolean leaf, int row,
                                                boolean hasFocus)
  {
    // Must run first so the base renderer prepares this component; the setIcon calls below then
    // override whatever icon it chose.
    super.getTreeCellRendererComponent(tree,value,sel,_expanded,leaf,row,hasFocus);
    if (value instanceof DefaultMutableTreeNode) {
        Object o = ((DefaultMutableTreeNode)value).getUserObject();
        if (o instanceof TreeFileNode) {
          TreeFileNode fileNode = (TreeFileNode) o;
          FileTypeManager fileTypeManager = FileTypeManager.getInstance();
          VirtualFile file = fileNode.getFile();
          // Archive is tested before directory, so an archive node always gets the jar icon even
          // if its file reports being a directory. Directories get the open or closed folder icon
          // by expansion state, and any other file gets the icon of the file type matched from its
          // name.
          if (fileNode.isArchive())
            setIcon(jarIcon);
          else if (file.isDirectory()) {
            if (_expanded)
                setIcon(openIcon);
            else
                setIcon(closedIcon);
          }
          else
            setIcon(fileTypeManager.getFileTypeIcon(fileTypeManager.getFileTypeByFileName(fileNode.getFile().getName())));
        }
    }

    return this;
  }
}
