package com.intellij.ide;

import com.intellij.project.Project;

import java.awt.CardLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * The desktop in the middle of the main window. It shows one panel at a time, at first the code
 * editor of its project; other panels come in when they are activated.
 */
public class ProjectFrame extends JPanel {
  private Component activePanel;

  public ProjectFrame() {
    super(new CardLayout());
  }

  /**
   * Shows the code editor of the project, or nothing for null.
   */
  public void setProject(Project project) {
    removeAll();
    activePanel = null;
    if (project != null) {
      IJCodeEditor editor = (IJCodeEditor)project.findComponent(IJCodeEditor.class);
      if (editor != null) selectTab(editor.getPanel());
    }
    revalidate();
    repaint();
  }

  /**
   * Shows the panel and gives it the focus.
   */
  public void activate(Object panel) {
    selectTab(panel);
    focusActivePanel();
  }

  /**
   * Shows the panel, adding it first when it is new.
   */
  public void selectTab(Object panel) {
    Component component = (Component)panel;
    String name = String.valueOf(System.identityHashCode(component));
    if (component.getParent() != this) add(component, name);
    ((CardLayout)getLayout()).show(this, name);
    activePanel = component;
    revalidate();
  }

  /**
   * The panel shown, or null.
   */
  public Component getActivePanel() {
    return activePanel;
  }

  public void focusActivePanel() {
    if (activePanel instanceof IJCodeEditor.EditorPanel) ((IJCodeEditor.EditorPanel)activePanel).setActive(true);
    else if (activePanel != null) activePanel.requestFocus();
  }
}
