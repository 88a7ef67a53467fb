package com.intellij.ide;

import com.intellij.project.Project;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * The project's commander: two sides that each list the project's sources one level at a time.
 */
public class IJCommander extends JPanel {
  private final CommanderPanel leftPanel;
  private final CommanderPanel rightPanel;

  public IJCommander(Project project) {
    super(new BorderLayout());
    leftPanel = new CommanderPanel(this, project);
    rightPanel = new CommanderPanel(this, project);
    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);
    splitPane.setResizeWeight(0.5);
    add(splitPane, BorderLayout.CENTER);
  }

  public CommanderPanel getLeftPanel() {
    return leftPanel;
  }

  public CommanderPanel getRightPanel() {
    return rightPanel;
  }

  CommanderPanel getOtherPanel(CommanderPanel panel) {
    return panel == leftPanel ? rightPanel : leftPanel;
  }

  public void dispose() {
    leftPanel.dispose();
    rightPanel.dispose();
  }
}
