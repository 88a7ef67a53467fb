/*
 * Builds and maintains a Swing tree model of usages under a hidden root: an optional summary node,
 * a code-usages group, and an optional non-code group. When packages are shown, each group holds
 * directory nodes; file nodes sit under those (or directly under the group), and line nodes sit
 * under the files. Directory and file nodes are kept in case-insensitive name order, and line
 * nodes in line and column order, or merged per line. The constructor reads the two display
 * options from RefactoringOptions, builds the tree, and then registers the manager as a PSI change
 * listener. Most PSI events mark it invalidated and ask nodes to re-resolve, while "writable"
 * events update file nodes and their parents' read-only markers. Callers show the tree through
 * createTree and must call dispose or removeChangeListener to detach from PsiManager.
 */
package com.intellij.usageTree.impl;

import com.intellij.application.ComponentRegistry;
import com.intellij.codeEditor.CodeEditorManager;
import com.intellij.debugger.Debugger;
import com.intellij.ide.commander.CommanderFactory;
import com.intellij.ide.commander.UsageTreeHolder;
import com.intellij.editor.EditorModel;
import com.intellij.project.Project;
import com.intellij.psi.PsiChangeEvent;
import com.intellij.psi.PsiChangeListener;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiLiteralToken;
import com.intellij.psi.PsiNonCodeElement;
import com.intellij.usageTree.model.UsageInfo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

public class UsageNodeManager implements PsiChangeListener {
  private UsageInfo[] usages;
  private DefaultTreeModel treeModel;
  private Project project;
  private boolean showPackages = true;
  private boolean mergeSameLine = false;
  private UsageViewModel viewModel;
  /**
   * Only invalidateAll sets this flag, and nothing in this class sets it back to false.
   */
  private boolean invalidated = false;
  /**
   * Maps each UsageInfo to its UsageLineNode. It lives across rebuilds, so a rebuild reuses
   * existing line nodes and can find the file of a usage whose element is no longer valid.
   */
  private Hashtable usageToNode = new Hashtable();
  /**
   * Used as a set of line nodes (each node is both key and value) whose breakpoint toggle left a
   * breakpoint in place; dispose toggles those breakpoints off again.
   */
  private Hashtable breakpointNodes = new Hashtable();

  public UsageNodeManager(UsageViewModel viewModel, UsageInfo[] usages, Project project) {
    this.usages = usages;
    this.project = project;
    this.viewModel = viewModel;
    // The "*" root is never shown, because createTree calls setRootVisible(false).
    treeModel = new DefaultTreeModel(new UsageTextNode("*"));

    RefactoringOptions options = (RefactoringOptions)project.getComponent(RefactoringOptions.class);
    showPackages = options.isShowPackages();
    mergeSameLine = options.isMergeSameLine();

    // The first build happens before the listener is registered. The listener then stays
    // registered until dispose or removeChangeListener is called.
    rebuildTree();

    ((PsiManager)project.getComponent(PsiManager.class)).addChangeListener(this);
  }

  public boolean isInvalidated() {
    return invalidated;
  }

  public Project getProject() {
    return project;
  }

  public UsageTreeHolder createTree() {
    // The anonymous subclass installs TreeRowVisibility as the UI whenever updateUI runs. It also
    // forces every row height request to 0.
    JTree tree = new JTree(treeModel) {
      public void updateUI() { setUI(new TreeRowVisibility()); }
      // A row height of 0 lets each row take its renderer's height.
      public void setRowHeight(int rowHeight) { super.setRowHeight(0); }
    };
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

    tree.updateUI();

    tree.setCellRenderer(new UsageTreeCellRenderer());
    tree.putClientProperty("JTree.lineStyle", "Angled");
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);

    // The tree is wrapped in a UsageTreeHolder made by the CommanderFactory component from the
    // registry, and that holder is what callers get back.
    UsageTreeHolder commander = ((CommanderFactory)ComponentRegistry.getInstance().getComponent(CommanderFactory.class)).createCommander(tree);
    commander.setViewMode(2);

    return commander;
  }

  /**
   * This decides which group a usage lands in: literal tokens and non-code elements count as
   * non-code, and everything else counts as code.
   */
  private static boolean isCodeUsage(PsiNode element) {
    return !(element instanceof PsiLiteralToken) && !(element instanceof PsiNonCodeElement);
  }

  /**
   * Returns true when at least one usage has a non-null, valid element that is unselected and not
   * writable; null or invalid elements are ignored. The check runs inside a read action, and a
   * one-element array carries the result out of the anonymous Runnable.
   */
  public boolean hasReadOnlyUsages() {
    final boolean[] isReadonly = new boolean[1];
    ((PsiManager)project.getComponent(PsiManager.class)).runReadAction(new Runnable() {
      public void run() {
        for (int i = 0; i < usages.length; i++) {
          if (usages[i].element != null && usages[i].element.isValid() && !usages[i].isSelected() && !usages[i].element.isWritable()) {
            isReadonly[0] = true;
            return;
          }
        }
        isReadonly[0] = false;
      }
    });
    return isReadonly[0];
  }

  public boolean isShowPackages() {
    return showPackages;
  }

  /**
   * Setting the current value returns early, with no option write and no rebuild. Otherwise the
   * project option is stored first, then the tree is rebuilt.
   */
  public void setShowPackages(boolean showPackages) {
    if (this.showPackages == showPackages) return;
    ((RefactoringOptions)project.getComponent(RefactoringOptions.class)).setShowPackages(showPackages);
    this.showPackages = showPackages;
    rebuildTree();
  }

  public boolean isMergeSameLine() {
    return mergeSameLine;
  }

  /**
   * This has the same early return as setShowPackages; a change is stored in RefactoringOptions
   * and the tree is rebuilt.
   */
  public void setMergeSameLine(boolean mergeSameLine) {
    if (this.mergeSameLine == mergeSameLine) return;
    ((RefactoringOptions)project.getComponent(RefactoringOptions.class)).setMergeSameLine(mergeSameLine);
    this.mergeSameLine = mergeSameLine;
    rebuildTree();
  }

  public boolean isWritable() {
    return viewModel.isWritable();
  }

  /**
   * A node can be edited only when the view model is writable and the node is a selectable
   * UsageTreeNode. fillTreeModel marks the summary and its element node unselectable.
   */
  public boolean isEditable(Object element) {
    if (!viewModel.isWritable()) return false;
    if (!(element instanceof UsageTreeNode)) return false;
    if (!((UsageTreeNode)element).isSelectable()) return false;
    return true;
  }

  private void rebuildTree() {
    updateTreeModel(treeModel, showPackages, usageToNode);
  }

  /**
   * The fill runs inside a read action. The whole-tree nodeStructureChanged event fires
   * afterwards, so views re-read every node. showPackages comes from the argument, but
   * mergeSameLine comes from the field.
   */
  public void updateTreeModel(final DefaultTreeModel treeModel, final boolean showPackages, final Hashtable usageInfoToUsageNodeMap) {
    ((PsiManager)project.getComponent(PsiManager.class)).runReadAction(new Runnable() {
      public void run() {
        fillTreeModel(treeModel, showPackages, mergeSameLine, usageInfoToUsageNodeMap, viewModel, usages, project);
      }
    });
    treeModel.nodeStructureChanged((DefaultMutableTreeNode)treeModel.getRoot());
  }

  private static void fillTreeModel(DefaultTreeModel treeModel,
                                    boolean showPackages,
                                    boolean mergeSameLine,
                                    Hashtable usageNodes,
                                    UsageViewModel viewModel, UsageInfo[] usages, Project project) {
    // Each build starts from an empty root, but line nodes come back from usageNodes when they
    // already exist.
    DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)treeModel.getRoot();

    rootNode.removeAllChildren();

    // The summary branch appears only when getSummary is non-null. Its child points at the
    // element's own file, at the element's name offset.
    String elementDescription = viewModel.getSummary();
    if (elementDescription != null) {
      UsageTextNode summaryNode = new UsageTextNode(elementDescription);
      summaryNode.setSelectable(false);
      rootNode.add(summaryNode);
      PsiNode element = viewModel.getElement();
      if (element != null) {
        PsiFile containingFile = element.getContainingFile();
        UsageTreeNode elementNode = new DirectoryNode(viewModel.getElement(), containingFile, element.getNameOffset());
        elementNode.setSelectable(false);
        summaryNode.add(elementNode);
      }
    }

    // The main group is always added, even with zero usages. Its text is set only after the loop,
    // once counts are known.
    UsageTextNode usagesGroupNode = new UsageTextNode();
    rootNode.add(usagesGroupNode);

    UsageTextNode otherGroupNode = null;
    if (viewModel.hasNonCodeUsagesGroup()) {
      otherGroupNode = new UsageTextNode();
      rootNode.add(otherGroupNode);
    }

    // Each group has its own tables, mapping PsiDirectory to display name and PsiFile to file
    // name. They serve both as name caches for sorting and as the per-group file count.
    Hashtable usagesDirectories = new Hashtable();
    Hashtable usagesFiles = new Hashtable();
    Hashtable otherDirectories = new Hashtable();
    Hashtable otherFiles = new Hashtable();

    for (int i = 0, usagesLength = usages.length; i < usagesLength; i++) {
      UsageInfo usageInfo = usages[i];
      PsiFile usageInfoFile = null;
      // An invalid usage takes its file from the line node of an earlier build. On the first
      // build there is none, so the assertion fires and the usage is skipped.
      if (usageInfo.element.isValid()) {
        usageInfoFile = usageInfo.element.getContainingFile();
      }
      else {
        UsageLineNode usageNode = (UsageLineNode)usageNodes.get(usageInfo);
        if (usageNode != null)
          usageInfoFile = usageNode.getPsiFile();
      }

      Assert.assertTrue("UsagesNodeManager.doInitTreeModel: PsiFile is null", usageInfoFile != null);
      if (usageInfoFile == null) continue;
      DefaultMutableTreeNode groupNode;
      Hashtable currentDirectories;
      Hashtable currentFiles;
      // When there is no non-code group, non-code usages fall into the main group together with
      // code usages.
      if (isCodeUsage(usageInfo.element) || otherGroupNode == null) {
        groupNode = usagesGroupNode;
        currentDirectories = usagesDirectories;
        currentFiles = usagesFiles;
      }
      else {
        groupNode = otherGroupNode;
        currentDirectories = otherDirectories;
        currentFiles = otherFiles;
      }

      DefaultMutableTreeNode nodeToAddTo;
      // With packages hidden, file nodes hang directly under the group node.
      if (showPackages) {
        nodeToAddTo = getOrCreateDirectoryNode(usageInfoFile, groupNode, currentDirectories);
      }
      else {
        nodeToAddTo = groupNode;
      }

      AbstractUsageNode fileNode = getOrCreateFileNode(usageInfoFile, nodeToAddTo, currentFiles);
      // The file's document is handed to addUsageNode, which passes it only to line nodes it
      // creates.
      EditorModel doc = ((CodeEditorManager)project.getComponent(CodeEditorManager.class)).getDocument(usageInfoFile);
      addUsageNode(usageInfo, fileNode, doc, usageNodes, viewModel, mergeSameLine);
    }

    {
      // usagesFiles holds one entry per distinct file in the main group. Example: 5 code usages
      // spread over 2 files give getCodeUsagesText(2, 5).
      int files = usagesFiles.size();
      // Both counts walk the whole usages array rather than the tree, so they include any usage
      // skipped above.
      int mainUsages = countMainUsages(usages, viewModel);
      String text = viewModel.getCodeUsagesText(files, mainUsages);
      usagesGroupNode.setText(text);
    }

    if (otherGroupNode != null) {
      int files = otherFiles.size();
      int otherUsages = countOtherUsages(usages, viewModel);
      String text = viewModel.getNonCodeUsagesText(files, otherUsages);
      otherGroupNode.setText(text);
    }
  }

  /**
   * This follows the grouping rule in fillTreeModel. For example, 3 code usages and 2 literal
   * usages give 3 here and 2 in countOtherUsages when the non-code group exists, but 5 and 0
   * without it.
   */
  private static int countMainUsages(UsageInfo[] usages, UsageViewModel viewModel) {
    int result = 0;
    for (int i = 0; i < usages.length; i++) {
      UsageInfo usage = usages[i];
      if (!viewModel.hasNonCodeUsagesGroup() || isCodeUsage(usage.element)) result++;
    }
    return result;
  }

  private static int countOtherUsages(UsageInfo[] usages, UsageViewModel viewModel) {
    int result = 0;
    for (int i = 0; i < usages.length; i++) {
      UsageInfo usage = usages[i];
      if (viewModel.hasNonCodeUsagesGroup() && !isCodeUsage(usage.element)) result++;
    }
    return result;
  }


  /**
   * Scans the group's children in order and stops at the node for the same PsiDirectory (an
   * identity match) or at the first directory whose name sorts after the new one. That stop index
   * is where a new node goes. Example: with children "alpha" and "gamma", a new "Beta" stops at
   * index 1, because "gamma" compared with "Beta" is greater. A full scan appends at the end.
   */
  private static DefaultMutableTreeNode getOrCreateDirectoryNode(PsiFile usageInfoFile,
                                    DefaultMutableTreeNode groupNode,

                                    Hashtable usageInfoToDirectoryName) {
    PsiDirectory containingDirectory = usageInfoFile.getContainingDirectory();
    String directoryName = (String)usageInfoToDirectoryName.get(containingDirectory);
    if (directoryName == null) {
      directoryName = DirectoryUtil.getDisplayName(containingDirectory);
      usageInfoToDirectoryName.put(containingDirectory, directoryName);
    }
    DirectoryNode directoryNodeToAddTo = null;
    int matchingPlace;
    for (matchingPlace = 0; matchingPlace < groupNode.getChildCount(); matchingPlace++) {
      TreeNode child = groupNode.getChildAt(matchingPlace);
      // Children that are not directory nodes are passed over, but they still count toward the
      // insertion index.
      if (!(child instanceof DirectoryNode)) continue;
      DirectoryNode childNode = (DirectoryNode)child;
      if (childNode.getPsiElement() == containingDirectory) {
        directoryNodeToAddTo = childNode;
        break;
      }
      // Every directory child was inserted by this method during the current build, so its name is
      // already in the table.
      String childDirectoryName = (String)usageInfoToDirectoryName.get(childNode.getPsiElement());
      if (childDirectoryName.compareToIgnoreCase(directoryName) > 0) break;
    }

    if (directoryNodeToAddTo == null) {
      directoryNodeToAddTo = new DirectoryNode(containingDirectory, null, 0);
      groupNode.insert(directoryNodeToAddTo, matchingPlace);
    }

    // This only ever turns the read-only marker on. childrenChanged recomputes it when a file's
    // writable state changes.
    if (!usageInfoFile.isWritable()) {
        directoryNodeToAddTo.setHasReadOnlyContent(true);
    }

    return directoryNodeToAddTo;
  }

  /**
   * Uses the same ordered scan as getOrCreateDirectoryNode, keyed by file name under the given
   * parent. Every child there is cast to AbstractUsageNode, so the parent must hold only file
   * nodes.
   */
  private static AbstractUsageNode getOrCreateFileNode(PsiFile usageInfoFile,
                                           DefaultMutableTreeNode directoryNodeToAddTo,
                                           Hashtable usageInfoToFileName) {

    String fileName = (String)usageInfoToFileName.get(usageInfoFile);
    if (fileName == null) {
      fileName = usageInfoFile.getVirtualFile().getName();
      usageInfoToFileName.put(usageInfoFile, fileName);
    }
    AbstractUsageNode fileNodeToAddTo = null;
    int matchingPlace = 0;
    for (matchingPlace = 0; matchingPlace < directoryNodeToAddTo.getChildCount(); matchingPlace++) {
      AbstractUsageNode childNode = (AbstractUsageNode)directoryNodeToAddTo.getChildAt(matchingPlace);
      if (childNode.getPsiElement() == usageInfoFile) {
        fileNodeToAddTo = childNode;
        break;
      }
      String childFileName = (String)usageInfoToFileName.get(childNode.getPsiElement());
      if (childFileName.compareToIgnoreCase(fileName) > 0) break;
    }

    if (fileNodeToAddTo == null) {
      // A file node is a DirectoryNode whose element and file are both the PsiFile; updateWritable
      // later matches it through getPsiFile.
      fileNodeToAddTo = new DirectoryNode(usageInfoFile, usageInfoFile, 0);
      directoryNodeToAddTo.insert(fileNodeToAddTo, matchingPlace);
    }

    return fileNodeToAddTo;
  }

  private static void addUsageNode(UsageInfo usageInfo,
                            AbstractUsageNode fileNodeToAddTo,
                            EditorModel document,
                            Hashtable usageInfoToUsageNodeMap,
                            UsageViewModel viewModel,
                            boolean mergeSameLine) {
    // An existing line node is reused. A new one takes its active state from viewModel.isReadOnly
    // and is recorded in the map.
    UsageLineNode lineNodeToAdd = (UsageLineNode)usageInfoToUsageNodeMap.get(usageInfo);
    if (lineNodeToAdd == null) {
      lineNodeToAdd = new UsageLineNode(usageInfo, fileNodeToAddTo.getPsiFile(), document);
      lineNodeToAdd.setActive(viewModel.isReadOnly());
      usageInfoToUsageNodeMap.put(usageInfo, lineNodeToAdd);
    }

    int index;
    for (index = fileNodeToAddTo.getChildCount() - 1; index >= 0; index--) {
      UsageLineNode lineNode = (UsageLineNode)fileNodeToAddTo.getChildAt(index);
      if (lineNode.getLineNumber() < lineNodeToAdd.getLineNumber()) break;

      if (!mergeSameLine && lineNode.getLineNumber() == lineNodeToAdd.getLineNumber() && lineNode.getColumnNumber() < lineNodeToAdd.getColumnNumber()) break;

      // When merging, the first same-line child found absorbs the new node. An existing UsageGroup
      // just adds it. A plain line node is replaced at the same index by a new UsageGroup built
      // from it, and that group then takes the new node.
      if (mergeSameLine && lineNode.getLineNumber() == lineNodeToAdd.getLineNumber()) {
        if (lineNode instanceof UsageGroup) {
          ((UsageGroup)lineNode).addNode(lineNodeToAdd);
          return;
        }
        else {
          fileNodeToAddTo.remove(lineNode);
          final UsageGroup usageGroup = new UsageGroup(lineNode);
          usageGroup.setActive(viewModel.isReadOnly());
          usageGroup.addNode(lineNodeToAdd);
          fileNodeToAddTo.insert(usageGroup, index);
          return;
        }
      }
    }
    // If no child stopped the walk, index is -1 here and the node is inserted first.
    index += 1;
    fileNodeToAddTo.insert(lineNodeToAdd, index);
  }

  /**
   * Returns an empty array for anything that is not a UsageTreeNode. Otherwise it returns the
   * usages of line nodes found depth-first under the node.
   */
  public UsageInfo[] getSelectedUsages(Object node) {
    Vector componentToAdd = new Vector();
    collectUsages(componentToAdd, node);
    return (UsageInfo[])componentToAdd.toArray(new UsageInfo[componentToAdd.size()]);
  }

  private void collectUsages(Vector componentToAdd, Object node) {
    if (!(node instanceof UsageTreeNode)) return;
    UsageTreeNode treeNode = (UsageTreeNode)node;
    // The walk does not descend below a UsageLineNode; only that node's own usage is taken.
    if (treeNode instanceof UsageLineNode) {
      componentToAdd.addElement(((UsageLineNode)treeNode).getUsageInfo());
      return;
    }
    for (int i = 0; i < treeNode.getChildCount(); i++) {
      collectUsages(componentToAdd, treeNode.getChildAt(i));
    }
  }

  /**
   * Does nothing when no line node is mapped to the usage.
   */
  public void removeUsage(UsageInfo usageInfo) {
    final UsageLineNode usageNode = getUsageNode(usageInfo);
    if (usageNode != null) removeNode(usageNode);
  }

  public UsageLineNode getUsageNode(UsageInfo usageInfo) {
    return (UsageLineNode)usageToNode.get(usageInfo);
  }

  /**
   * Works out the following node before removing, so the caller can move the selection there. If
   * the parent is an AbstractUsageNode that is now empty, the parent is removed too, recursively,
   * and the result comes from the highest node removed. Anything that is not a MutableTreeNode
   * returns null.
   */
  public TreeNode removeNode(Object node) {
    if (!(node instanceof MutableTreeNode)) return null;
    TreeNode result = getNextSibling((MutableTreeNode)node);
    TreeNode parentNode = ((MutableTreeNode)node).getParent();
    treeModel.removeNodeFromParent((MutableTreeNode)node);
    if (parentNode instanceof AbstractUsageNode && parentNode.getChildCount() == 0)
      return removeNode(parentNode);
    return result;
  }

  /**
   * Climbs the tree until some ancestor has a later sibling. It returns null once it passes the
   * root.
   */
  private TreeNode getNextSibling(TreeNode node) {
    TreeNode parent = node.getParent();
    if (parent == null) return null;
    int index = parent.getIndex(node);

    if (index < parent.getChildCount() - 1)
      return parent.getChildAt(index + 1);
    else
      return getNextSibling(parent);
  }

  /**
   * Returns true if the node itself or any descendant is a UsageLineNode.
   */
  public boolean containsUsageNode(TreeNode treeNode) {
    if (treeNode instanceof UsageLineNode) return true;
    for (int i = 0; i < treeNode.getChildCount(); i++) {
      TreeNode childNode = treeNode.getChildAt(i);
      if (containsUsageNode(childNode)) return true;
    }
    return false;
  }

  /**
   * Toggles a breakpoint at each line node's document line in the subtree. A node is marked
   * excluded exactly when the debugger then reports a breakpoint there, and breakpointNodes
   * follows that mark. Calling this twice toggles back. If there is no Debugger component, it
   * returns at the first line node without the nodeChanged event or the recursion.
   */
  public void updateBreakpoints(TreeNode node) {
    if (node instanceof UsageLineNode) {
      final UsageLineNode lineNode = (UsageLineNode)node;
      final Debugger dbg = (Debugger)project.getComponent(Debugger.class);
      if (dbg == null) return;
      dbg.toggleBreakpoint(lineNode.getDocument(), lineNode.getLineNumber());
      if (dbg.hasBreakpoint(lineNode.getDocument(), lineNode.getLineNumber()))
        lineNode.setExcluded(true);
      else
        lineNode.setExcluded(false);
      if (lineNode.isExcluded())
        breakpointNodes.put(lineNode, lineNode);
      else
        breakpointNodes.remove(lineNode);
    }
    treeModel.nodeChanged(node);
    for (int i = 0; i < node.getChildCount(); i++) {
      TreeNode child = node.getChildAt(i);
      updateBreakpoints(child);
    }
  }

  /**
   * Sets the flag on the node and its whole subtree, then recomputes every UsageTreeNode ancestor
   * from its leaves. Example: for a file with two lines, flagging one leaves the file unflagged;
   * flagging the second flags the file and then its directory.
   */
  public void setNodeUsageFlag(Object node, boolean flag) {
    if (!(node instanceof UsageTreeNode)) return;
    UsageTreeNode treeNode = (UsageTreeNode)node;
    setUsageFlagRecursive(treeNode, flag);
    for (TreeNode parent = treeNode.getParent(); parent instanceof UsageTreeNode; parent = parent.getParent())
      ((UsageTreeNode)parent).setUsageFlag(allChildrenFlagged((UsageTreeNode)parent));
  }

  /**
   * Only leaves' flags decide the result; the flags of inner nodes are ignored. Non-UsageTreeNode
   * children are skipped, and a node with no children yields true.
   */
  private boolean allChildrenFlagged(UsageTreeNode node) {
    for (int i = 0; i < node.getChildCount(); i++) {
      TreeNode child = node.getChildAt(i);
      if (child instanceof UsageTreeNode) {
        if (child.getChildCount() == 0)
          if (!((UsageTreeNode)child).isUsageFlag()) return false;

        if (!allChildrenFlagged((UsageTreeNode)child)) return false;
      }
    }
    return true;
  }

  private void setUsageFlagRecursive(UsageTreeNode node, boolean flag) {
    node.setUsageFlag(flag);
    treeModel.nodeChanged(node);
    for (int i = 0; i < node.getChildCount(); i++) {
      TreeNode child = node.getChildAt(i);
      if (child instanceof UsageTreeNode) setUsageFlagRecursive((UsageTreeNode)child, flag);
    }
  }

  /**
   * Returns true if this node or any UsageTreeNode below it has a flag equal to type. The two
   * checks together test isUsageFlag() == type.
   */
  public boolean hasNodeWithFlag(Object nodeObject, boolean type) {
    if (!(nodeObject instanceof UsageTreeNode)) return false;
    UsageTreeNode node = (UsageTreeNode)nodeObject;
    if (type && node.isUsageFlag()) return true;
    if (!type && !node.isUsageFlag()) return true;
    for (int i = 0; i < node.getChildCount(); i++) {
      TreeNode child = node.getChildAt(i);
      if (hasNodeWithFlag(child, type)) return true;
    }
    return false;
  }

  /**
   * Only detaches the listener; breakpoints and nodes are left as they are.
   */
  public void removeChangeListener() {
    ((PsiManager)project.getComponent(PsiManager.class)).removeChangeListener(this);
  }

  /**
   * Detaches first, then toggles off breakpoints that still exist on excluded tracked nodes, and
   * finally disposes every line node and empties the root.
   */
  public void dispose() {
    ((PsiManager)project.getComponent(PsiManager.class)).removeChangeListener(this);
    for (Enumeration enumeration = breakpointNodes.elements(); enumeration.hasMoreElements(); ) {
      UsageLineNode s = (UsageLineNode)enumeration.nextElement();
      if (!s.isExcluded()) continue;
      final Debugger dbg = (Debugger)project.getComponent(Debugger.class);
      if (dbg == null) continue;
      if (dbg.hasBreakpoint(s.getDocument(), s.getLineNumber()))
        dbg.toggleBreakpoint(s.getDocument(), s.getLineNumber());
    }
    breakpointNodes.clear();

    clearNodes(usageToNode, treeModel);
  }


  /**
   * This is static and takes its own map and model, so it works on any pair filled through
   * updateTreeModel. The root's children are removed directly, with no model event.
   */
  public static void clearNodes(Hashtable usageToNode, DefaultTreeModel treeModel) {
    for (Enumeration enumeration = usageToNode.elements(); enumeration.hasMoreElements();) {
      ((UsageLineNode)enumeration.nextElement()).dispose();
    }
    usageToNode.clear();
    ((DefaultMutableTreeNode)treeModel.getRoot()).removeAllChildren();
  }

  /**
   * These before-change events are ignored. The remaining events below invalidate the tree, except
   * childrenChanged.
   */
  public void beforeChildAddition(PsiChangeEvent event) {}
  public void beforeChildRemoval(PsiChangeEvent event) {}
  public void beforeChildReplacement(PsiChangeEvent event) {}
  public void beforeChildMovement(PsiChangeEvent event) {}

  public void beforeChildrenChange(PsiChangeEvent event) {
    invalidateAll();
  }

  public void beforePropertyChange(PsiChangeEvent event) {
    invalidateAll();
  }

  public void propertyChanged(PsiChangeEvent event) {
    invalidateAll();
  }

  public void childAdded(PsiChangeEvent event) {
    invalidateAll();
  }

  /**
   * Only events with the "writable" property are handled, and these do not invalidate the tree.
   * The container is assumed to be a PsiFile.
   */
  public void childrenChanged(PsiChangeEvent event) {
    String propertyName = event.getPropertyName();
    if (!"writable".equals(propertyName)) return;

    PsiFile file = (PsiFile)event.getContainer();

    DefaultMutableTreeNode root = (DefaultMutableTreeNode)treeModel.getRoot();

    // Keys are the parents to recompute; the Boolean.TRUE values only make the table act as a set,
    // so each parent appears once.
    Hashtable refreshNodes = new Hashtable();
    for (int i = 0; i < root.getChildCount(); i++) {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode)root.getChildAt(i);
      updateWritable(child, file, refreshNodes);
    }
    // Each collected parent is recomputed once. Its flag is true if any DirectoryNode child is not
    // writable.
    for (Enumeration enumeration = refreshNodes.keys(); enumeration.hasMoreElements(); ) {
      DirectoryNode directoryNode = (DirectoryNode)enumeration.nextElement();
      boolean hasReadOnlyContent = false;
      for (int i = 0; i < directoryNode.getChildCount(); i++) {
        TreeNode childNode = directoryNode.getChildAt(i);
        if (childNode instanceof DirectoryNode) {
          if (!((DirectoryNode)childNode).isWritable()) {
            hasReadOnlyContent = true;
            break;
          }
        }
      }
      directoryNode.setHasReadOnlyContent(hasReadOnlyContent);
      treeModel.nodeChanged(directoryNode);
    }
  }

  /**
   * Searches the whole subtree depth-first for DirectoryNodes whose file equals the changed file,
   * then copies that file's writable state into each match. Directory nodes built with a null file
   * never match. Each matching node's AbstractUsageNode parent is recorded for recomputation.
   */
  public void updateWritable(DefaultMutableTreeNode node, PsiFile file, Hashtable refreshNodes) {
    if (node instanceof DirectoryNode) {
      DirectoryNode directoryNode = (DirectoryNode)node;
      PsiNode fileNode = directoryNode.getPsiFile();
      if (fileNode != null && fileNode.equals(file)) {
        directoryNode.setWritable(fileNode.isWritable());
        treeModel.nodeChanged(directoryNode);
        if (directoryNode.getParent() instanceof AbstractUsageNode) {
          refreshNodes.put(directoryNode.getParent(), Boolean.TRUE);
        }
      }
    }
    for (int i = 0; i < node.getChildCount(); i++) {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
      updateWritable(child, file, refreshNodes);
    }
  }


  /**
   * Marks the manager invalidated and asks every AbstractUsageNode in the tree to re-resolve. The
   * tree structure itself is not changed.
   */
  private void invalidateAll() {
    invalidated = true;
    refreshNodes((TreeNode)treeModel.getRoot());
  }

  private void refreshNodes(TreeNode root) {
    if (root == null) return;
    int i = 0;
    if (root instanceof AbstractUsageNode) {
      AbstractUsageNode usageNode = (AbstractUsageNode)root;
      // Only nodes that report a successful resolve are repainted through nodeChanged.
      if (usageNode.tryResolve()) {
        treeModel.nodeChanged(root);
      }
    }
    for (i = 0; i < root.getChildCount(); i++)
      refreshNodes(root.getChildAt(i));
  }
}
