/*
 * Shows the debugged VM's thread groups and threads as a tree and reports the selected node to
 * ContextListeners. update rebuilds the tree through the inherited buildVirtualMachineTree, then
 * opens the first branch and selects the row it reaches. valueChanged, the tree selection
 * callback, wraps the newly selected node in a ContextProvider and passes it to each listener in
 * turn. hasChildren decides which group and thread nodes can expand.
 */
package com.intellij.debugger.ui.impl;

import com.intellij.application.ComponentRegistry;
import com.intellij.debugger.actions.InspectAction;
import com.intellij.debugger.settings.ThreadsViewSettings;
import com.intellij.debugger.ui.ContextListener;
import com.intellij.debugger.ui.ContextProvider;
import com.intellij.debugger.ui.NodeFactory;
import com.intellij.debugger.ui.impl.nodes.DebugNode;
import com.intellij.debugger.ui.impl.nodes.ThreadGroupNode;
import com.intellij.debugger.ui.impl.nodes.ThreadNode;
import com.intellij.jd.actions.ActionBase;
import com.intellij.jd.actions.ActionGroup;
import com.intellij.jd.actions.ActionPopupMenu;
import com.intellij.project.Project;
import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VirtualMachine;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class ThreadsView extends DebuggerTreePanel implements NodeFactory {
  /**
   * ContextListeners told of each new selection; null listeners are refused.
   */
  private List listeners = new LinkedList();

  public ThreadsView(Project project) {
    super(project);
    setNodeActionHandler(this);
  }

  public void update(VirtualMachine vm, ThreadReference currentThread) {
    super.buildVirtualMachineTree(vm, currentThread);
    DefaultMutableTreeNode rootNode = (DebugNode) treeModel.getRoot();

    // An empty tree is left with nothing expanded or selected.
    if (rootNode.getChildCount() == 0) {
      return;
    }
    DefaultMutableTreeNode groupNode = (DebugNode) rootNode.getChildAt(0);
    int row = 0;

    // Each pass expands the current row and steps to that node's first child, which is the next
    // row once it is open. The walk follows the first branch while the node is a group or thread
    // with children, then selects the row it stopped on.
    while (( groupNode instanceof ThreadGroupNode || groupNode instanceof ThreadNode) && groupNode.getChildCount() > 0) {
      tree.expandRow(row++);
      groupNode = (DebugNode) groupNode.getChildAt(0);
    }
    tree.setSelectionRow(row);
  }

  public void addListener(ContextListener listener) {
    if (listener != null) {
      listeners.add(listener);
    }
  }

  public void removeListener(ContextListener listener) {
    listeners.remove(listener);
  }

  public void valueChanged(TreeSelectionEvent e) {
    super.valueChanged(e);
    TreePath treePath = e.getNewLeadSelectionPath();

    // A cleared selection has no new lead path, and listeners are not told.
    if (treePath == null) {
      return;
    }
    final DebugNode node = (DebugNode) treePath.getLastPathComponent();
    // The provider always returns the node that was just selected.
    ContextProvider contextProvider = new ContextProvider() {
      public DebugNode getNode() {
        return node;
      }
    };

    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ((ContextListener) iter.next()).onContextChanged(contextProvider);
    }
  }

  protected boolean hasChildren(DebugNode node) {
    try {
      if (node instanceof ThreadGroupNode) {
        ThreadGroupReference group = ((ThreadGroupNode) node).getThreadGroup();
        // A group can expand when it holds at least one subgroup or thread.
        return group.threadGroups().size() > 0 || group.threads().size() > 0;
      }
      else if (node instanceof ThreadNode) {
        ThreadNode threadNode = (ThreadNode) node;
        // A thread can expand only when it has frames; frameCount throws for a thread that is not
        // suspended, and the catch then answers false.
        return threadNode.getThread().frameCount() > 0;
      }
    }
    catch (Exception e) {}

    return false;
  }

  public ActionPopupMenu createPopupMenu(Object source, DebugNode node) {
    ActionGroup group = new ActionGroup();

    if (node != null) {
      group.addAction(new InspectAction(node, getCurrentThread()));
    }

    // Properties is added for every node, so the menu is never empty.
    group.addAction(new ActionBase("Properties") {
      public void actionPerformed(ActionEvent e) {
        ThreadsViewSettings settings = (ThreadsViewSettings) ComponentRegistry.getInstance().getComponent(ThreadsViewSettings.class);
        DebuggerSettingsDialog dialog = new DebuggerSettingsDialog(JOptionPane.getRootFrame(), ThreadsView.this, settings);
        dialog.setVisible(true);
      }
    });

    return new ActionPopupMenu(source, group);
  }

  public void dispose() {
    // The handler is cleared before the superclass disposes the rest.
    setNodeActionHandler(null);
    super.dispose();
  }
}
