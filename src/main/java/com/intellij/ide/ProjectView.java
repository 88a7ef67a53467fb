package com.intellij.ide;

import com.intellij.ide.structureView.StructureView;
import com.intellij.project.Project;
import com.intellij.psi.PsiNode;
import com.intellij.util.ObjectLookup;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The left side of the main window: the commander of its project and, on a second tab, the
 * structure of the file in the code editor, built again whenever that tab is chosen.
 */
public class ProjectView extends JPanel {
  private final JTabbedPane tabs = new JTabbedPane(JTabbedPane.BOTTOM);
  private IJCommander commander;
  private StructureView structureView;

  public ProjectView() {
    super(new BorderLayout());
    tabs.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        if (structureView != null && tabs.getSelectedComponent() == structureView) structureView.refresh();
      }
    });
    add(tabs, BorderLayout.CENTER);
  }

  /**
   * Shows the views of the project, or none for null.
   */
  public void setProject(Project project) {
    tabs.removeAll();
    commander = project != null ? (IJCommander)project.findComponent(IJCommander.class) : null;
    structureView = project != null ? (StructureView)project.findComponent(StructureView.class) : null;
    if (commander != null) tabs.addTab("Commander", commander);
    if (structureView != null) tabs.addTab("Structure", structureView);
    revalidate();
    repaint();
  }

  /**
   * Shows in the left side of the commander the element, or the file of the panel, that is given.
   */
  public void select(Object content) {
    Object element = content instanceof ObjectLookup ? ((ObjectLookup)content).lookup("psi.File") : content;
    if (commander == null || !(element instanceof PsiNode)) return;
    tabs.setSelectedComponent(commander);
    commander.getLeftPanel().select((PsiNode)element);
  }
}
