package com.intellij.ide;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * Lays out the main window's body: the project view on the left, the desktop in the middle and
 * the message view below them, shown only while it has tabs.
 */
public class ToolWindowManager extends JPanel {
  private final JSplitPane horizontalSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
  private final JSplitPane verticalSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
  private ProjectFrame desktop;
  private MessageViewPanel messageView;
  private boolean shown = true;
  private final PropertyChangeListener contentsListener = new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent event) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          update();
        }
      });
    }
  };

  public ToolWindowManager() {
    super(new BorderLayout());
    horizontalSplit.setResizeWeight(0.25);
    verticalSplit.setResizeWeight(0.7);
    verticalSplit.setTopComponent(horizontalSplit);
    add(verticalSplit, BorderLayout.CENTER);
  }

  public void install(ProjectView projectView, ProjectFrame desktop, MessageViewPanel messageView) {
    this.desktop = desktop;
    horizontalSplit.setLeftComponent(projectView);
    horizontalSplit.setRightComponent(desktop);
    if (this.messageView != messageView) {
      if (this.messageView != null) this.messageView.removePropertyChangeListener("contents", contentsListener);
      messageView.addPropertyChangeListener("contents", contentsListener);
      verticalSplit.setBottomComponent(messageView);
      this.messageView = messageView;
    }
    update();
  }

  /**
   * Brings forward the panel: the message view tab that holds it, or else the desktop.
   */
  public void activate(Object panel) {
    MessageViewContent[] contents = messageView.getContents();
    for (int i = 0; i < contents.length; i++) {
      if (contents[i].getComponent() == panel) {
        messageView.selectContent(contents[i]);
        update();
        return;
      }
    }
    desktop.activate(panel);
  }

  /**
   * Shows the message view while it has tabs and hides it when it has none.
   */
  public void update() {
    boolean show = messageView.getContents().length > 0;
    // Kept apart from isVisible: a caller may show the message view itself (the form editor does),
    // and its divider must still come up from the bottom.
    if (show != shown) {
      messageView.setVisible(show);
      if (show) verticalSplit.setDividerLocation(0.7);
      shown = show;
    }
    revalidate();
    repaint();
  }
}
