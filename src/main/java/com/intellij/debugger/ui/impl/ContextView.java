/*
 * Shows the local variables of one stack frame of a debugged JVM as a tree, with a frame combo and
 * a thread combo above it. update rebuilds the thread list from the virtual machine and shows the
 * top frame of the current thread. Picking an item in either combo reaches itemStateChanged, which
 * resolves a StackFrame and hands it to showFrame. showFrame refills the combos, rebuilds the
 * root's children from the frame's visible variables plus a node for 'this', and then tells the
 * registered FrameListeners. Each time the code itself changes a combo, this view is first removed
 * as item listener and added back afterwards, so filling the combos does not re-enter
 * itemStateChanged.
 */
package com.intellij.debugger.ui.impl;

import com.intellij.application.ComponentRegistry;
import com.intellij.debugger.actions.AdjustArrayRangeAction;
import com.intellij.debugger.actions.InspectAction;
import com.intellij.debugger.settings.ContextViewSettings;
import com.intellij.debugger.ui.FrameListener;
import com.intellij.debugger.ui.NodeFactory;
import com.intellij.debugger.ui.StackFrameSource;
import com.intellij.debugger.ui.impl.nodes.ArrayNode;
import com.intellij.debugger.ui.impl.nodes.ContextObjectNode;
import com.intellij.debugger.ui.impl.nodes.DebugNode;
import com.intellij.debugger.ui.impl.nodes.MessageNode;
import com.intellij.debugger.ui.impl.nodes.ObjectNode;
import com.intellij.debugger.ui.impl.nodes.StackFrameNode;
import com.intellij.debugger.ui.impl.nodes.ValueNode;
import com.intellij.jd.actions.ActionBase;
import com.intellij.jd.actions.ActionGroup;
import com.intellij.jd.actions.ActionPopupMenu;
import com.intellij.project.Project;
import com.intellij.ui.SplitPanel;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Serves as its own node action handler, so tree popups come from createPopupMenu, and as the item
 * listener of both combos.
 */
public class ContextView extends DebuggerTreePanel implements NodeFactory, ItemListener {
  private JComboBox threadCombo;
  private JComboBox frameCombo;
  /**
   * FrameListeners to tell after each non-null frame is shown; every access synchronizes on the
   * list itself.
   */
  private List listeners = new LinkedList();

  public ContextView(Project project) {
    super(project);

    setNodeActionHandler(this);

    threadCombo = new JComboBox();
    frameCombo = new JComboBox();
    threadCombo.setRenderer(new ThreadCellRenderer());
    // Both combos share one renderer class, which picks an icon by whether the item is a
    // ThreadInfo or a StackFrameLabel.
    frameCombo.setRenderer(new ThreadCellRenderer());

    SplitPanel splitter = new SplitPanel(false);
    splitter.setDividerWidth(5);
    splitter.setPreferredSize(new Dimension(-1, 23));
    splitter.setResizeBehavior(3);
    // The frame combo takes the first side of the splitter and the thread combo the second; the
    // preferred size fixes only the height, at 23.
    splitter.setFirstComponent(frameCombo);
    splitter.setSecondComponent(threadCombo);

    add(splitter, BorderLayout.NORTH);
  }

  public void addListener(FrameListener l) {
    // Null listeners are dropped here, so notifyFrameChanged never holds a null entry.
    if (l == null) {
      return;
    }
    synchronized (listeners) {
      listeners.add(l);
    }
  }

  public void removeListener(FrameListener l) {
    synchronized (listeners) {
      listeners.remove(l);
    }
  }

  private void notifyFrameChanged(final StackFrame frame) {
    // Each listener gets the same source, which always returns the frame that was just shown.
    StackFrameSource source = new StackFrameSource() {
      public StackFrame getFrame() {
        return frame;
      }
    };

    FrameListener[] toNotify;
    synchronized (listeners) {
      // The array is sized to the list, so toArray fills it exactly with the current listeners.
      toNotify = (FrameListener[]) listeners.toArray(new FrameListener[listeners.size()]);

      for (int i = 0; i < toNotify.length; i++) {
        toNotify[i].onFrameSelected(source);
      }
    }
  }

  public void itemStateChanged(ItemEvent e) {
    // A combo change fires DESELECTED for the old item and SELECTED for the new one; handling only
    // SELECTED makes one change show one frame.
    if (e.getStateChange() != ItemEvent.SELECTED) {
      return;
    }

    StackFrame frame = null;

    if (e.getSource() == threadCombo) {
      ThreadReference thread = ((ThreadInfo) e.getItem()).getThreadReference();

      try {
        // A thread with no frames leaves frame null, and showFrame(null) then clears the tree and
        // the frame combo.
        if (thread.frameCount() > 0) {
          frame = thread.frame(0);
        }
      }
      catch (IncompatibleThreadStateException e2) {
        // A thread that is not suspended cannot report its frames, so the view is left as it was.
        return;
      }
    }
    else if (e.getSource() == frameCombo) {
      StackFrameLabel stackFrameLabel = (StackFrameLabel) e.getItem();
      frame = stackFrameLabel.getStackFrame();
    }
    showFrame(frame);
  }

  public void update(VirtualMachine vm, ThreadReference currentThread) {
    // Detached so that populateThreads, which empties and reselects the thread combo, does not
    // fire itemStateChanged.
    threadCombo.removeItemListener(this);
    frameCombo.removeItemListener(this);
    DefaultMutableTreeNode rootNode = (DebugNode) treeModel.getRoot();

    // A leading MessageNode, such as the one showFrame adds when a frame cannot be read, is
    // removed before the view is repopulated.
    if (rootNode.getChildCount() > 0 && rootNode.getChildAt(0) instanceof MessageNode) {
      rootNode.removeAllChildren();
      treeModel.nodeStructureChanged(rootNode);
    }
    // Set before populateThreads, which reads getCurrentThread to mark the current thread and put
    // it first.
    setCurrentThread(currentThread);
    populateThreads(vm, currentThread);
    threadCombo.addItemListener(this);
    frameCombo.addItemListener(this);

    try {
      // A null thread, an empty stack, or any exception while reading the stack all end in the
      // empty view.
      if (currentThread == null || currentThread.frameCount() <= 0) {
        showFrame((StackFrame) null);
      }
      else {
        showFrame(currentThread.frame(0));
      }
    }
    catch (Exception e) {
      showFrame((StackFrame) null);
    }
  }

  public void showFrame(StackFrame frame) {
    // Only the frame combo is emptied; the thread combo keeps its items.
    if (frame == null) {
      DefaultMutableTreeNode rootNode = (DebugNode) treeModel.getRoot();
      rootNode.removeAllChildren();
      treeModel.nodeStructureChanged(rootNode);
      frameCombo.removeItemListener(this);
      frameCombo.removeAllItems();
      frameCombo.addItemListener(this);

      return;
    }
    threadCombo.removeItemListener(this);
    frameCombo.removeItemListener(this);

    // Order matters: the thread combo is pointed at the frame's thread, the frame combo is
    // refilled for that thread with this frame selected, and the thread and context are recorded
    // before any node is built.
    selectThread(frame.thread());
    populateFrames(frame.thread(), frame);
    setCurrentThread(frame.thread());
    setCurrentContext(frame);
    DebugNode rootNode = clearRootNode();

    try {
      // visibleVariables throws AbsentInformationException for code compiled without local
      // variable tables; the catch below turns that into a message node.
      List set = frame.visibleVariables();

      for (Iterator iter = set.iterator(); iter.hasNext();) {
        LocalVariable var = (LocalVariable) iter.next();
        rootNode.add(createVariableNode(frame, var, frame.getValue(var)));
      }

      // Sorting happens before the 'this' node is inserted, so 'this' stays first whatever the
      // setting.
      if (contextViewSettings.SORT_ALPHABETICALLY) {
        sortChildren(rootNode);
      }
      ObjectReference thisObject = frame.thisObject();

      if (thisObject != null) {
        ContextObjectNode thisNode = new ContextObjectNode(thisObject);
        treeModel.insertNodeInto(thisNode, rootNode, 0);
      }
      updateNode(rootNode);
    }
    catch (Exception e) {
      // Any failure discards the partly built children and leaves one message node.
      rootNode.removeAllChildren();
      rootNode.add(new MessageNode("debug info unavailable"));
    }
    // A single structure event covers all the changes above; restoreExpansion must come after it,
    // since a JTree drops expansion state under a node whose structure changed.
    treeModel.nodeStructureChanged(rootNode);
    restoreExpansion();

    threadCombo.addItemListener(this);
    frameCombo.addItemListener(this);
    // Listeners are told only after both combos are listening again.
    notifyFrameChanged(frame);
  }

  public void showValue(Value value) {
    super.showValue(value);
    // After the superclass shows the value, the first row is expanded.
    tree.expandRow(0);
  }

  public void clear() {
    // The combos are emptied with their listeners detached, then the superclass clears the rest.
    clearCombos();
    super.clear();
  }

  public void showRunning() {
    clearCombos();
    super.showRunning();
  }

  /**
   * Builds the node popup: Inspect for any node, then either an array range action or a
   * hex/decimal toggle for integral values, and always Properties, so the menu is never empty.
   */
  public ActionPopupMenu createPopupMenu(Object source, final DebugNode node) {
    ActionGroup group = new ActionGroup();

    if (node != null) {
      group.addAction(new InspectAction(node, getCurrentThread()));
    }

    if (node instanceof ArrayNode) {
      group.addAction(new AdjustArrayRangeAction((ArrayNode) node, this));
    }
    else if (node instanceof ValueNode && ((ValueNode) node).isIntegral()) {
      final ValueNode valueNode = (ValueNode) node;

      // The label is fixed when the menu is built; a node that shows hex offers "Show Decimal
      // Value".
      group.addAction(new ActionBase(valueNode.isShowHex() ? "Show Decimal Value" : "Show Hex Value") {
        // Cleared after the first run, so this menu item toggles its node at most once.
        private ValueNode pending = valueNode;

        public void actionPerformed(ActionEvent e) {
          if (pending != null) {
            pending.setShowHex(!pending.isShowHex());
            refresh();
            pending = null;
          }
        }
      });
    }

    group.addAction(new ActionBase("Properties") {
      public void actionPerformed(ActionEvent e) {
        // The settings component is looked up each time Properties is chosen.
        ContextViewSettings settings = (ContextViewSettings) ComponentRegistry.getInstance().getComponent(ContextViewSettings.class);
        DebuggerSettingsDialog dialog = new DebuggerSettingsDialog(JOptionPane.getRootFrame(), ContextView.this, settings);
        dialog.setVisible(true);
      }
    });

    return new ActionPopupMenu(source, group);
  }

  /**
   * A node counts as expandable when it is a non-empty array, any other object reference, a frame
   * with 'this' or at least one visible variable, or any ObjectNode. Primitive or null values,
   * other node types and frames whose variables cannot be read answer false.
   */
  protected boolean hasChildren(DebugNode node) {
    if (node instanceof ValueNode) {
      ValueNode valueNode = (ValueNode) node;
      Value value = valueNode.getValue();

      if (value != null && value instanceof ObjectReference) {
        if (value instanceof ArrayReference) {
          ArrayReference ref = (ArrayReference) value;
          // A zero-length array answers false.
          return ref.length() > 0;
        }
        else {
          return true;
        }
      }
    }
    else if (node instanceof StackFrameNode) {
      StackFrameNode frameNode = (StackFrameNode) node;

      try {
        StackFrame frame = frameNode.getFrame();
        return frame.thisObject() != null || frame.visibleVariables().size() > 0;
      }

      catch (Exception e) {
      }
    }
    else if (node instanceof ObjectNode) {
      return true;
    }

    return false;
  }

  public void dispose() {
    // The handler is cleared and both item listeners detached before the superclass disposes the
    // rest.
    setNodeActionHandler(null);
    threadCombo.removeItemListener(this);
    frameCombo.removeItemListener(this);
    super.dispose();
  }

  private void selectThread(ThreadReference thread) {
    // Finds the combo entry whose ThreadReference equals the thread; selection changes only if
    // that entry is not already selected, and no match leaves the selection alone.
    int count = threadCombo.getItemCount();

    for (int i = 0; i < count; i++) {
      ThreadInfo item = (ThreadInfo) threadCombo.getItemAt(i);
      ThreadReference itemThread = item.getThreadReference();

      if (thread.equals(itemThread)) {
        if (!item.equals(threadCombo.getSelectedItem())) {
          threadCombo.setSelectedIndex(i);
        }

        break;
      }
    }
  }

  private void populateThreads(VirtualMachine machine, ThreadReference selectedThread) {
    // The current thread is inserted at index 0 and all others appended in allThreads order; with
    // threads A, B, C and B current, the combo reads B, A, C.
    threadCombo.removeAllItems();
    List threadList = machine.allThreads();
    ThreadInfo selectedInfo = null;
    ThreadReference currentThread = getCurrentThread();

    for (Iterator it = threadList.iterator(); it.hasNext();) {
      ThreadReference thread = (ThreadReference) it.next();
      ThreadInfo info = new ThreadInfo(thread, thread.equals(currentThread));

      if (info.isCurrent()) {
        threadCombo.insertItemAt(info, 0);
      }
      else {
        threadCombo.addItem(info);
      }

      if (thread.equals(selectedThread)) {
        selectedInfo = info;
      }
    }

    // The entry for selectedThread wins; otherwise index 0, which is the current thread if it is
    // present.
    if (threadCombo.getItemCount() > 0) {
      if (selectedInfo != null) {
        threadCombo.setSelectedItem(selectedInfo);
      }
      else {
        threadCombo.setSelectedIndex(0);
      }
    }
  }

  private void populateFrames(ThreadReference thread, StackFrame selectedFrame) {
    frameCombo.removeAllItems();
    StackFrameLabel selectedLabel = null;

    try {
      // frames() needs a suspended thread; IncompatibleThreadStateException leaves the combo empty
      // and nothing selected.
      List frames = thread.frames();

      for (Iterator it = frames.iterator(); it.hasNext();) {
        StackFrame frame = (StackFrame) it.next();
        StackFrameLabel label = new StackFrameLabel(frame);
        frameCombo.addItem(label);

        // The entry to select is found by StackFrame equality with the frame being shown.
        if (frame.equals(selectedFrame)) {
          selectedLabel = label;
        }
      }
    }
    catch (IncompatibleThreadStateException e) {
      frameCombo.removeAllItems();
    }

    if (frameCombo.getItemCount() > 0) {
      if (selectedLabel != null) {
        frameCombo.setSelectedItem(selectedLabel);
      }
      else {
        frameCombo.setSelectedIndex(0);
      }
    }
  }

  /**
   * Empties both combos with their listeners detached, so no selection event fires.
   */
  private void clearCombos() {
    threadCombo.removeItemListener(this);
    frameCombo.removeItemListener(this);
    threadCombo.removeAllItems();
    frameCombo.removeAllItems();
    threadCombo.addItemListener(this);
    frameCombo.addItemListener(this);
  }
}
