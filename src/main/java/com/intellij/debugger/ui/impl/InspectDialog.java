/*
 * A modal dialog that hosts a ThreadsTreeBuilder tree and supplies that tree's popup menus.
 * updateContext hands a node and a thread to the tree to show. Escape or closing the window
 * disposes it. Size and location are kept in static fields across instances, so a new dialog opens
 * where the last one was closed.
 */
package com.intellij.debugger.ui.impl;

import com.intellij.debugger.actions.AdjustArrayRangeAction;
import com.intellij.debugger.actions.InspectAction;
import com.intellij.debugger.ui.NodeFactory;
import com.intellij.debugger.ui.impl.nodes.ArrayNode;
import com.intellij.debugger.ui.impl.nodes.DebugNode;
import com.intellij.debugger.ui.impl.nodes.ValueNode;
import com.intellij.jd.actions.ActionBase;
import com.intellij.jd.actions.ActionGroup;
import com.intellij.jd.actions.ActionPopupMenu;
import com.intellij.project.Project;
import com.sun.jdi.ThreadReference;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public class InspectDialog extends JDialog implements NodeFactory {
  /**
   * Shared by every instance; null until the first dialog is disposed.
   */
  private static Dimension savedSize = null;
  private static Point savedLocation = null;
  ThreadsTreeBuilder panel;

  private Project project;

  public InspectDialog(Frame parent, Project project, String title) {
    super(parent, title, true);

    // Closing the window calls the dispose override below, which saves the geometry.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    this.project = project;

    panel = new ThreadsTreeBuilder(this.project);
    panel.setBorder(BorderFactory.createEtchedBorder());
    getContentPane().add(panel);
    panel.setNodeActionHandler(this);

    // Escape disposes the dialog whenever the tree or a component inside it has focus.
    panel.getTree().registerKeyboardAction(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
  }

  public ActionPopupMenu createPopupMenu(Object source, final DebugNode node) {
    ActionGroup group = new ActionGroup();

    if (node != null) {
      group.addAction(new InspectAction(node, panel.getCurrentThread()));
    }

    if (node instanceof ArrayNode) {
      group.addAction(new AdjustArrayRangeAction((ArrayNode) node, panel));
    }
    else if (node instanceof ValueNode && ((ValueNode) node).isIntegral()) {
      final ValueNode valueNode = (ValueNode) node;
      group.addAction(new ActionBase(valueNode.isShowHex() ? "Show Decimal Value" : "Show Hex Value") {
        private ValueNode pending = valueNode;

        public void actionPerformed(ActionEvent e) {
          if (pending != null) {
            if (DebuggerLog.DEBUG_ENABLED) {
              DebuggerLog.debug("[InspectViewDialog] myNode.showHexValue() == " + pending.isShowHex());
            }

            pending.setShowHex(!pending.isShowHex());
            panel.refresh();
            pending = null;
          }
        }
      });
    }

    // The group is empty only when node is null; returning null then means no menu is shown.
    if (group.getActionCount() > 0) {
      return new ActionPopupMenu(source, group);
    }
    else {
      return null;
    }
  }

  public void addNotify() {
    super.addNotify();

    // The first dialog packs to its preferred size; later ones reuse the saved size.
    if (savedSize == null) {
      pack();
    }
    else {
      setSize(savedSize);
    }

    if (savedLocation == null) {
      Dimension parentSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension size = getSize();
      // Centers on the screen: a 600x400 dialog on a 1920x1080 screen is placed at (660, 340).
      setLocation((parentSize.width - size.width) / 2, (parentSize.height - size.height) / 2);
    }
    else {
      setLocation(savedLocation);
    }
  }

  public void dispose() {
    // getSize and getLocation fill the stored objects when they are non-null, otherwise they
    // create new ones.
    savedSize = getSize(savedSize);
    savedLocation = getLocation(savedLocation);

    project = null;
    // The tree panel is disposed along with the dialog, and the fields are nulled after it.
    panel.dispose();
    panel = null;
    super.dispose();
  }

  public void updateContext(DebugNode node, ThreadReference thread) {
    panel.restoreNode(node, thread);
  }
}
