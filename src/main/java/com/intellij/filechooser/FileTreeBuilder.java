/*
 * Shows the local file system as a lazily loaded Swing tree and keeps it in step with virtual file
 * system events. The constructor adds a node for each drive root, then listens for tree expansion
 * and file events. A node that can hold children starts with one LoadingNode placeholder and is
 * listed in unloadedNodes. Expanding it calls loadChildren and drops the placeholder; collapsing
 * it discards its children and restores the placeholder. nodeMap links each shown VirtualFile to
 * its node and is shared by lookups, event handlers and disposeNode. SelectionOptions decides
 * which files, archives and jar roots get nodes.
 */
package com.intellij.filechooser;

import com.intellij.ide.LoadingNode;
import com.intellij.util.SwingDispatcher;
import com.intellij.util.enumeration.CopiedEnumeration;
import com.intellij.vfs.VirtualFileEvent;
import com.intellij.vfs.VirtualFileListener;
import com.intellij.vfs.VirtualFileManager;
import com.intellij.vfs.VirtualFile;
import com.intellij.vfs.VirtualFilePropertyEvent;
import com.intellij.vfs.jar.JarFileSystem;
import com.intellij.vfs.local.LocalFileSystem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Builds the file nodes of a JTree and keeps them in sync with the virtual file system.
 */

class FileTreeBuilder implements VirtualFileListener, TreeExpansionListener {
    /**
     * Its expansion events drive loading, and createFolder and treeCollapsed read and change its
     * selection.
     */
    private JTree tree;

    /** the root node of the tree model */
    private DefaultMutableTreeNode rootNode;
    /**
     * Filters that decide which files, archives and jar roots get nodes, and whether an archive is
     * listed as a local file or as its jar root.
     */
    private SelectionOptions settings;
    private DefaultTreeModel treeModel;
    /**
     * VirtualFile to node; entries are added when a node is made and removed only by disposeNode,
     * so a file inside a collapsed folder has no entry.
     */
    private HashMap nodeMap = new HashMap();
    /**
     * Nodes holding only a placeholder; treeExpanded loads a node only if it is listed here, and
     * contains() checks the list one entry at a time.
     */
    private ArrayList unloadedNodes = new ArrayList();
    /**
     * 0 selects folderFirstComparator, any other value unsortedComparator.
     */
    private int sortMode = 0;

    /**
     * Checks whether a file of the local file system is a zip, jar or war archive.
     */
    static boolean isArchiveFile(VirtualFile file)
    {
        // Archives inside a jar are not counted, and the extension must match exactly, so
        // upper-case "ZIP" is not an archive.
        if(!(file.getFileSystem() instanceof LocalFileSystem)) return false;
        String s = file.getExtension();
        if("zip".equals(s)) return true;
        if("jar".equals(s)) return true;
        if("war".equals(s)) return true;

        return false;
    }

    /**
     * True only for the top entry of an archive opened through JarFileSystem, which has no parent
     * there.
     */
    static boolean isJarRoot(VirtualFile file)
    {
        return file.getFileSystem() instanceof JarFileSystem && file.getParent() == null;
    }


    public FileTreeBuilder(JTree tree, DefaultTreeModel model, SelectionOptions settings)
    {
        this.tree = tree;
        this.treeModel = model;
        this.settings = settings;
        // The model's root must be a DefaultMutableTreeNode, or this cast throws.
        rootNode = (DefaultMutableTreeNode)treeModel.getRoot();
        VirtualFileManager.getInstance().addVirtualFileListener(this);
        loadRoots();
        tree.addTreeExpansionListener(this);
    }

    public void dispose()
    {
        VirtualFileManager.getInstance().removeVirtualFileListener(this);
        nodeMap.clear();
    }

    /**
     * Returns null for a file with no node, such as one inside a collapsed folder.
     */
    public DefaultMutableTreeNode getNodeFor(VirtualFile file)
    {
        return (DefaultMutableTreeNode)nodeMap.get(file);
    }

    public VirtualFile expandTo(VirtualFile file)
    {
        // A file that already has a node is returned at once and nothing is expanded.
        if(getNodeFor(file) != null) return file;

        ArrayList list = new ArrayList();
        VirtualFile dir = file;
        while(dir != null) {
            if(dir.getFileSystem() instanceof JarFileSystem) {
                while(dir.getParent() != null) dir = dir.getParent();
                String url = dir.getUrl();
                String path = url.substring("jar://".length(), url.length() - "!/".length());
                VirtualFile fsFile = VirtualFileManager.getInstance().findFileByUrl(VirtualFileManager.buildUrl("file", path));
                // If the archive's local file cannot be found, the walk stops with the folders
                // gathered so far.
                if(fsFile == null) break;
                dir = fsFile.getParent();
                if(dir == null) break;
            }
            // Adding at the front leaves the list ordered from root down to the file.
            list.add(0, dir);
            dir = dir.getParent();
        }

        // Outermost folders expand first, so each expandPath loads children through treeExpanded
        // and gives the next, deeper folder a node before the loop reaches it.
        SwingDispatcher.dispatch(new Runnable() {
          public void run()
          {
              Iterator i = list.iterator();
              while(i.hasNext()) {
                  VirtualFile dir = (VirtualFile)i.next();
                  DefaultMutableTreeNode node = getNodeFor(dir);
                  // Entries with no node, such as filtered-out folders, are skipped.
                  if(node != null) tree.expandPath(new TreePath(node.getPath()));
              }
          }
        });
        // Runs before the queued expansion; returns the deepest collected entry, or null if none.
        return list.size() > 0 ? (VirtualFile)list.get(list.size() - 1) : null;
    }

    public void createFolder()
    {
        TreePath path = tree.getSelectionPath();
        if(path == null) return;
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
        if(!(node.getUserObject() instanceof TreeFileNode)) return;
        VirtualFile file = ((TreeFileNode)node.getUserObject()).getFile();
        if(!file.isDirectory()) return;
        String name = JOptionPane.showInputDialog(null, "Enter a new folder name:", "New Folder", JOptionPane.QUESTION_MESSAGE);
        // Null means the dialog was cancelled.
        if(name == null) return;
        try {
            VirtualFile newFolder = file.createChildDirectory(this, name);
            // Expanding the parent loads its children if it was still unloaded, so the lookup
            // below can find the new folder.
            tree.expandPath(path);
            node = (DefaultMutableTreeNode)nodeMap.get(newFolder);
            if(node != null) {
                TreePath newPath = new TreePath(node.getPath());
                tree.setSelectionPath(newPath);
                tree.scrollPathToVisible(newPath);
            }
        }
        catch(IOException e) {
            JOptionPane.showMessageDialog(null, "Could not create new folder", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    protected void loadRoots()
    {
        VirtualFileManager manager = VirtualFileManager.getInstance();

        File[] roots = File.listRoots();
        for(int i = 0; i < roots.length; i++) {
            // don't want floppy drives
            if(roots[i].getPath().toLowerCase().startsWith("a:")) continue;
            // Roots the local file system cannot resolve get no node.
            VirtualFile root = LocalFileSystem.getInstance().findFileByPath(roots[i].getAbsolutePath());
            if(root == null) continue;
            TreeFileNode data = new TreeFileNode(root, root.isHidden());
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(data);
            nodeMap.put(root, node);
            // Only a root folder, or a root archive while jars are allowed, gets a placeholder and
            // is expandable.
            if(root.isDirectory() || (isArchiveFile(root) && settings.getAllowJars())) {
                unloadedNodes.add(node);
                node.add(new LoadingNode());
            }
            else node.setAllowsChildren(false);

            insertNode(node, rootNode, false);
        }
    }

    protected void loadChildren(VirtualFile file)
    {
        // Jar roots stay empty while jars are not allowed.
        if(isJarRoot(file) && !settings.getAllowJars()) return;
        // do we really have to load them now?
        VirtualFile children[] = file.getChildren();

        if(children == null) return; // unreadable directory

        for(int i = 0; i < children.length; i++) {
            VirtualFile child = children[i];
            // Not using the local file system, "/x/lib.jar" is replaced by its jar root
            // "/x/lib.jar!/"; archives that cannot be opened are skipped.
            if(isArchiveFile(child) && !settings.getAllowArchives()) continue;
            if(isArchiveFile(child) && !settings.getUseLocalFileSystem()) {
                String url = child.getPath();
                child = JarFileSystem.getInstance().findFileByPath(url + "!/");
                if(child == null) continue;
            }
            // An archive kept on the local file system is listed while archives are allowed.
            if(child.isFile() && !settings.getAllowFiles() && !(isArchiveFile(child) && settings.getAllowArchives())) continue;

            boolean isArchive = false;
            if(settings.getUseLocalFileSystem()) isArchive = isArchiveFile(child);
            else isArchive = isJarRoot(child);
            TreeFileNode data = new TreeFileNode(child, isArchive);
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(data);
            nodeMap.put(child, node);
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode)nodeMap.get(file);
            // && binds before ||: a folder that is not a jar root, or a jar root while jars are
            // allowed, gets a placeholder; the rest become leaves.
            if(!isJarRoot(child) && child.isDirectory() || (isJarRoot(child) && settings.getAllowJars())) {
                unloadedNodes.add(node);
                node.add(new LoadingNode());
            }
            else node.setAllowsChildren(false);

            // Inserted at once at its sorted place; the placeholder is still child 0 here and
            // treeExpanded removes it afterwards.
            insertNode(node, parent, false);
        }
    }

//- VirtualFileListener ------------------------------------------------------------------------------

    public void beforePropertyChange(VirtualFilePropertyEvent evt) { }

    public void contentsChanged(VirtualFileEvent evt) { }

    /**
     * Adds a leaf node for the new file below its parent's node, if the
     * parent is shown in the tree, files or archives are allowed and
     * loadChildren would list the file: an archive only while archives are
     * allowed, another file only while files are.
     */
    public void fileDataCreated(VirtualFileEvent evt)
    {
        // With neither files nor archives allowed, no data file is ever shown.
        if(!settings.getAllowFiles() && !settings.getAllowArchives()) return;

        VirtualFile parent = evt.getParent();
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)nodeMap.get(parent);
        // A parent with no node is not shown or is collapsed; its listing will include the file
        // when loaded.
        if(parentNode == null) return;
        // if it is a new file, we don't have to worry about unloaded children
        VirtualFile file = evt.getFile();
        // An archive needs archives allowed; any other file needs files allowed, e.g. "a.zip" with
        // archives off is dropped even when files are on.
        if(isArchiveFile(file) ? !settings.getAllowArchives() : file.isFile() && !settings.getAllowFiles()) return;
        TreeFileNode data = new TreeFileNode(file, isArchiveFile(file));
        // Created with allowsChildren false, so the node is a leaf and never loads children.
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(data, false);
        nodeMap.put(file, node);
        // The map entry is set now, but the tree insert is queued through SwingDispatcher.
        insertNode(node, parentNode, true);
    }

    public void fileFolderCreated(VirtualFileEvent evt)
    {
        // unless the parent node is still unloaded, the file gets a new, unloaded node
        VirtualFile parent = evt.getParent();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodeMap.get(parent);
        if(node != null && unloadedNodes.contains(node)) return;
        // No settings are checked here, unlike fileDataCreated.
        VirtualFile file = evt.getFile();
        TreeFileNode data = new TreeFileNode(file, false);
        DefaultMutableTreeNode folderNode = new DefaultMutableTreeNode(data);
        unloadedNodes.add(folderNode);
        folderNode.add(new LoadingNode());
        nodeMap.put(file, folderNode);
        insertNode(folderNode, node, true);
    }

    public void fileDataDeleted(VirtualFileEvent evt)
    {
        VirtualFile file = evt.getFile();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodeMap.get(file);
        // Files with no node are ignored.
        if(node == null) return;
        // The node and its whole subtree leave the tree and nodeMap.
        treeModel.removeNodeFromParent(node);
        disposeNode(node);
    }

    public void fileFolderDeleted(VirtualFileEvent evt)
    {
        VirtualFile file = evt.getFile();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodeMap.get(file);
        if(node == null) return;
        // Removed from the model first, then disposeNode clears the map entries of the whole
        // subtree.
        treeModel.removeNodeFromParent(node);
        disposeNode(node);
    }

    public void propertyChanged(VirtualFilePropertyEvent evt) { }

    public void beforeContentsChange(VirtualFileEvent evt) { }

    public void beforeFileDataDeletion(VirtualFileEvent evt) { }

    public void beforeFileFolderDeletion(VirtualFileEvent evt) { }

    public void contentsQueried(VirtualFileEvent evt) { }

//- TreeExpansionListener --------------------------------------------------------------------------

    public void treeCollapsed(TreeExpansionEvent evt)
    {
        TreePath path = evt.getPath();
        TreePath selectedPath = tree.getSelectionPath();

        // isDescendant is also true for the same path, so a selection at or below the collapsing
        // node moves to it before its children are discarded.
        if(selectedPath != null && path.isDescendant(selectedPath)) tree.setSelectionPath(path);

        DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
        Object nodeData = node.getUserObject();

        // The model root and other nodes without a TreeFileNode keep their children.
        if(!(nodeData instanceof TreeFileNode)) return;

        // Discarding children forces a fresh listing on the next expansion.
        removeChildNodes(node);

        unloadedNodes.add(node);
        node.add(new LoadingNode());
        // removeAllChildren and add do not notify the model, so reload tells it the structure
        // changed.
        treeModel.reload(node);
    }

    public void treeExpanded(TreeExpansionEvent evt)
    {
        TreePath path = evt.getPath();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();

        // Already loaded nodes expand with their existing children.
        if(!unloadedNodes.contains(node)) return;
        unloadedNodes.remove(node);

        Object nodeData = node.getUserObject();

        if(nodeData instanceof TreeFileNode) loadChildren(((TreeFileNode)nodeData).getFile());

        // remove the placeholder child
        treeModel.removeNodeFromParent((MutableTreeNode)node.getChildAt(0));
    }

    private void removeChildNodes(DefaultMutableTreeNode node)
    {
        // Disposes each child depth first, then detaches them all without notifying the model;
        // callers remove the node or reload it afterwards.
        for(CopiedEnumeration i = new CopiedEnumeration(node.children()); i.hasMoreElements(); ) {
             disposeNode((DefaultMutableTreeNode)i.nextElement());
        }

        node.removeAllChildren();
    }

    private void disposeNode(DefaultMutableTreeNode node)
    {
        // Children first, so every map entry in the subtree is removed.
        removeChildNodes(node);
        Object userData = node.getUserObject();

        if(userData instanceof TreeFileNode) {
            // Placeholders carry no TreeFileNode and have no map entry.
            nodeMap.remove(((TreeFileNode)userData).getFile());
        }

        node.setUserObject(null);
    }

    private void insertNode(final DefaultMutableTreeNode node, final DefaultMutableTreeNode parentNode, boolean async)
    {
        // With no parent node, the node is left out of the tree.
        if(parentNode == null) return;

        if(async) {
            SwingDispatcher.dispatch(new Runnable() {
                public void run()
                {
                    // Computed when the queued task runs, so the index fits the children present
                    // at that time.
                    int insertIndex = findInsertIndex(node, parentNode);
                    treeModel.insertNodeInto(node, parentNode, insertIndex);
                }
            });
        }
        else {
            int insertIndex = findInsertIndex(node, parentNode);
            treeModel.insertNodeInto(node, parentNode, insertIndex);
        }
    }

    /**
     * Returns the index at which node belongs among the children of
     * parentNode in the current sort order.
     */
    private int findInsertIndex(DefaultMutableTreeNode node, DefaultMutableTreeNode parentNode)
    {
        // Example: children [placeholder, "docs" folder, "b.txt"] plus new "a.txt" sort to
        // [placeholder, docs, a.txt, b.txt], giving index 2.
        ArrayList list = childrenOf(parentNode);
        list.add(node);
        Collections.sort(list, sortMode == 0 ? folderFirstComparator : unsortedComparator);
        // DefaultMutableTreeNode does not override equals, so indexOf finds this exact node.
        return list.indexOf(node);
    }

    /**
     * Folders are group 0 and come first; files and jar roots are group 1, so jar roots sort among
     * files.
     */
    private static int getSortGroup(TreeFileNode fileNode)
    {
        VirtualFile file = fileNode.getFile();
        if(!file.isDirectory()) return 1;
        if(file.getFileSystem() instanceof JarFileSystem && file.getParent() == null) return 1;
        return 0;
    }

    private ArrayList childrenOf(DefaultMutableTreeNode node)
    {
        ArrayList list = new ArrayList();
        for(int i = 0; i < node.getChildCount(); i++) {
            list.add(node.getChildAt(i));
        }
        return list;
    }

    private static final Comparator unsortedComparator = new Comparator()
    {
        public int compare(Object obj1, Object obj2)
        {
            // Collections.sort is stable, so with every pair equal the new node, added last, stays
            // last and is appended.
            return 0;
        }
    };

    private static final Comparator folderFirstComparator = new Comparator()
    {
        public int compare(Object obj1, Object obj2)
        {
            // A null or non-file node (the loading placeholder) sorts before every file node, so
            // the placeholder stays the first child.
            boolean isFile1 = obj1 instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode)obj1).getUserObject() instanceof TreeFileNode;
            boolean isFile2 = obj2 instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode)obj2).getUserObject() instanceof TreeFileNode;
            // With one file node and one other, 0 - 1 = -1 puts the other first; two non-file
            // nodes compare equal.
            if(!isFile1 || !isFile2) return (isFile1 ? 1 : 0) - (isFile2 ? 1 : 0);
            TreeFileNode fileNode1 = (TreeFileNode)((DefaultMutableTreeNode)obj1).getUserObject();
            TreeFileNode fileNode2 = (TreeFileNode)((DefaultMutableTreeNode)obj2).getUserObject();
            int sortValue1 = getSortGroup(fileNode1);
            int sortValue2 = getSortGroup(fileNode2);
            if(sortValue1 != sortValue2) return sortValue1 - sortValue2;
            // Within a group, names from toString compare case-insensitively, so "Beta" sorts
            // after "alpha".
            return fileNode1.toString().toLowerCase().compareTo(fileNode2.toString().toLowerCase());
        }
    };
}
