package com.intellij.ide;

import com.intellij.command.CommandProcessor;
import com.intellij.editor.EditorLineActions;
import com.intellij.editor.EditorView;
import com.intellij.ide.commander.CommanderItem;
import com.intellij.ide.commander.CommanderListPanel;
import com.intellij.ide.commander.CommanderListener;
import com.intellij.ide.commander.psitree.AbstractPsiTreeBuilder;
import com.intellij.ide.commander.psitree.AbstractTreeBuilder;
import com.intellij.ide.commander.tree.TreeCommander;
import com.intellij.application.ComponentRegistry;
import com.intellij.jd.nodes.PsiElementNode;
import com.intellij.project.Project;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiUtilCore;
import com.intellij.util.ObjectLookup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * One side of the commander: the directories, files, classes and members of the project's source
 * roots, one level at a time. Opening a file or member shows it in the code editor. While it holds
 * the focus it answers "psi.Element" and "psi.File" with its selected item and "psi.TargetElement"
 * with what the other side shows.
 */
public class CommanderPanel extends JPanel implements ObjectLookup, CommanderListener {
  private final IJCommander owner;
  private final Project project;
  private final AbstractPsiTreeBuilder builder;
  private final TreeCommander commander;

  public CommanderPanel(IJCommander owner, Project project) {
    super(new BorderLayout());
    this.owner = owner;
    this.project = project;
    builder = new ProjectTreeBuilder(project);
    builder.initialize();
    JTree tree = new JTree(builder.getTreeModel());
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);
    commander = new TreeCommander(tree);
    commander.setBuilder(builder);
    commander.setListener(this);
    commander.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Object value = getListPanel().getList().getSelectedValue();
        if (value instanceof PsiElementNode) openInEditor(CommanderPanel.this.project, ((PsiElementNode)value).getElement());
      }
    });
    add(commander.getScrollPane(), BorderLayout.CENTER);
  }

  public AbstractTreeBuilder getBuilder() {
    return builder;
  }

  public CommanderListPanel getListPanel() {
    return commander.getListPanel();
  }

  /**
   * The element whose children this side lists, or null at the top.
   */
  public PsiNode getCurrentElement() {
    Object node = commander.getPrimary();
    return node instanceof PsiElementNode ? ((PsiElementNode)node).getElement() : null;
  }

  /**
   * Lists the level that holds the element's node and selects it. A file that declares classes
   * has no node of its own; its first class is selected then.
   */
  public void select(PsiNode element) {
    if (element instanceof PsiFile) {
      PsiClassLike[] classes = ((PsiFile)element).getClasses();
      if (classes != null && classes.length > 0) element = classes[0];
    }
    final PsiElementNode node = builder.findOrExpandNode(element);
    if (node == null) return;
    // the builder inserts the class nodes of a newly expanded directory later on the event thread
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (node.getParent() == null) return;
        commander.setCurrentNode(node.getParent());
        getListPanel().getList().setSelectedValue(node, true);
      }
    });
  }

  public Object lookup(String role) {
    if ("psi.TargetElement".equals(role)) return owner.getOtherPanel(this).getCurrentElement();
    Object value = getListPanel().getList().getSelectedValue();
    PsiNode element = value instanceof PsiElementNode ? ((PsiElementNode)value).getElement() : null;
    if (element == null) return null;
    if ("psi.Element".equals(role)) return element;
    if ("psi.File".equals(role)) return element instanceof PsiFile ? (PsiFile)element : element.getContainingFile();
    return null;
  }

  public void dispose() {
    builder.dispose();
  }

  public void onItemAdded(CommanderItem item) {
  }

  public void onItemRemoved(CommanderItem item) {
  }

  public void showPopupMenu(Component invoker, int x, int y) {
    PopupMenu popupMenu = (PopupMenu)ComponentRegistry.getInstance().getComponent(PopupMenu.class);
    popupMenu.show(invoker, x, y);
  }

  /**
   * Shows the file of the element in the project's code editor, with the caret at the element's
   * name (getNameOffset is the offset of the name in the file; getTextOffset is only relative to
   * the parent).
   */
  public static void openInEditor(Project project, final PsiNode element) {
    final PsiFile file = element instanceof PsiFile ? (PsiFile)element : element.getContainingFile();
    if (file == null) return;
    final IJCodeEditor editor = (IJCodeEditor)project.getComponent(IJCodeEditor.class);
    CommandProcessor.getInstance().executeCommand(new Runnable() {
      public void run() {
        editor.openFile(file);
        IJBrowser.getInstance().getDesktop().activate(editor.getPanel());
        EditorView view = editor.getEditorView();
        if (element != file) EditorLineActions.moveCaret(view, element.getNameOffset(), false, 1);
        editor.requestDefaultFocus();
      }
    }, "Navigate", null);
  }

  /**
   * Lists the project's source roots under its root.
   */
  private static class ProjectTreeBuilder extends AbstractPsiTreeBuilder {
    ProjectTreeBuilder(Project project) {
      super("Project", project, false);
    }

    public int getViewType() {
      return 1;
    }

    protected void initializeView() {
      PsiDirectory[] roots = ((PsiManager)getProject().getComponent(PsiManager.class)).findDirectories(1);
      for (int i = 0; i < roots.length; i++) {
        addDirectoryNode(roots[i], getTreeModel(), getNodeMap(), (com.intellij.jd.nodes.BaseNode)getTreeModel().getRoot(), false, false, isFlattenFiles());
      }
    }

    /**
     * The manager makes the files under a removed or added source root anew: each directory there
     * that has been listed lists its files again, in place of the nodes of the old ones.
     */
    protected void onSourcePathRootsChanged(PsiDirectory[] oldRoots, PsiDirectory[] newRoots) {
      Object[] nodes = getNodeMap().values().toArray();
      for (int i = 0; i < nodes.length; i++) {
        PsiElementNode node = (PsiElementNode)nodes[i];
        if (!node.isInitialized() || !isUnder(node.getElement(), oldRoots) && !isUnder(node.getElement(), newRoots)) continue;
        for (int j = node.getChildCount() - 1; j >= 0; j--) {
          PsiElementNode child = (PsiElementNode)node.getChildAt(j);
          if (child.getElement() instanceof PsiDirectory) continue;
          getNodeMap().remove(child.getElement());
          getTreeModel().removeNodeFromParent(child);
        }
        PsiFile[] files = ((PsiDirectory)node.getElement()).getFiles();
        for (int j = 0; j < files.length; j++) addFileNode(files[j], getTreeModel(), getNodeMap(), node, isFlattenFiles());
      }
    }

    private static boolean isUnder(PsiNode element, PsiDirectory[] roots) {
      for (int i = 0; roots != null && i < roots.length; i++) {
        if (element instanceof PsiDirectory && PsiUtilCore.isAncestorOf(roots[i], element, false)) return true;
      }
      return false;
    }
  }
}
