package com.intellij.ide.structureView;

import com.intellij.ide.CommanderPanel;
import com.intellij.ide.IJCodeEditor;
import com.intellij.ide.commander.psitree.AbstractPsiTreeBuilder;
import com.intellij.ide.commander.tree.TreeCommander;
import com.intellij.jd.nodes.PsiElementNode;
import com.intellij.project.Project;
import com.intellij.psi.PsiFile;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * The classes, methods and fields of the file shown in the project's code editor, as a tree. A
 * double click shows the element in the editor.
 */
public class StructureView extends JPanel {
  private final Project project;
  private AbstractPsiTreeBuilder builder;

  public StructureView(Project project) {
    super(new BorderLayout());
    this.project = project;
  }

  /**
   * Builds the tree again for the file that the editor shows now.
   */
  public void refresh() {
    if (builder != null) builder.dispose();
    builder = null;
    removeAll();
    IJCodeEditor editor = (IJCodeEditor)project.findComponent(IJCodeEditor.class);
    final PsiFile file = editor != null ? (PsiFile)editor.getPanel().lookup("psi.File") : null;
    if (file != null) {
      builder = new AbstractPsiTreeBuilder("Structure", project, true) {
        public int getViewType() {
          return 2;
        }

        // The root stands for the file, so that the classes that an edit puts in it get nodes.
        protected void initializeView() {
          PsiElementNode root = new PsiElementNode(file);
          root.setInitialized(true);
          getTreeModel().setRoot(root);
          getNodeMap().put(file, root);
          addFileNode(file, getTreeModel(), getNodeMap(), root, true);
        }
      };
      builder.initialize();
      final JTree tree = new JTree(builder.getTreeModel());
      tree.setRootVisible(false);
      tree.setShowsRootHandles(true);
      // The class nodes are inserted later on the event thread; the hidden root is expanded after
      // them, since a root without children could not be expanded when the tree was made.
      final TreePath rootPath = new TreePath(builder.getTreeModel().getRoot());
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          tree.expandPath(rootPath);
        }
      });
      TreeCommander commander = new TreeCommander(tree);
      commander.setViewMode(2);
      commander.setBuilder(builder);
      tree.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          TreePath path = tree.getPathForLocation(e.getX(), e.getY());
          if (e.getClickCount() == 2 && path != null && path.getLastPathComponent() instanceof PsiElementNode) {
            CommanderPanel.openInEditor(project, ((PsiElementNode)path.getLastPathComponent()).getElement());
          }
        }
      });
      add(commander.getScrollPane(), BorderLayout.CENTER);
    }
    revalidate();
    repaint();
  }
}
