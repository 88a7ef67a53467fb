package com.intellij.ide;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * The popup menu of the code editor. It opens on a popup click anywhere in a code editor panel.
 */
public class EditorPopupMenu extends PopupMenu {
  private static final String[][] GROUPS = {
    {"Cut", "Copy", "Paste"},
    {"FindUsages", "FindUsagesInFile", "RenameElement"},
    {"Compile", "Run"},
    {"ToggleBreakpoint"},
  };

  public EditorPopupMenu() {
    super(GROUPS);
  }

  public Object createComponent() {
    super.createComponent();
    Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
      public void eventDispatched(AWTEvent event) {
        MouseEvent mouseEvent = (MouseEvent)event;
        Component component = mouseEvent.getComponent();
        if (mouseEvent.isPopupTrigger() && component != null &&
            SwingUtilities.getAncestorOfClass(IJCodeEditor.EditorPanel.class, component) != null) {
          show(component, mouseEvent.getX(), mouseEvent.getY());
        }
      }
    }, AWTEvent.MOUSE_EVENT_MASK);
    return this;
  }
}
