/*
 * Shows a copy of one debugger node as the lone child of this panel's tree and keeps its label
 * across refreshes. restoreNode saves the node's label, key and variable name, makes its value the
 * current context and adds a clone. refresh rebuilds the tree through the parent class, then
 * writes the saved values and state back onto the lone child. hasChildren decides whether a node
 * can be expanded by querying the debuggee through JDI.
 */
package com.intellij.debugger.ui.impl;

import com.intellij.debugger.ui.impl.nodes.ArrayNode;
import com.intellij.debugger.ui.impl.nodes.DebugNode;
import com.intellij.debugger.ui.impl.nodes.ObjectNode;
import com.intellij.debugger.ui.impl.nodes.StackFrameNode;
import com.intellij.debugger.ui.impl.nodes.ThreadGroupNode;
import com.intellij.debugger.ui.impl.nodes.ThreadNode;
import com.intellij.debugger.ui.impl.nodes.ValueNode;
import com.intellij.project.Project;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Value;

public class ThreadsTreeBuilder extends DebuggerTreePanel{
  private ThreadReference thread;
  /**
   * Captured by restoreNode; refresh reapplies them to the rebuilt child.
   */
  private String nodeName;
  private String key;
  private String varName;

  public ThreadsTreeBuilder(Project project){
    super(project);
  }

  public void restoreNode(DebugNode node, ThreadReference thread){
    this.thread = thread;
    // Non-array value nodes keep their label as a prefix that updateLabel joins with the value, so
    // only the prefix is saved.
    if (node instanceof ValueNode && !(node instanceof ArrayNode)) {
      this.nodeName = ((ValueNode)node).getPrefix();
    } else {
      this.nodeName = node.getText();
    }
    this.key = node.getKey();
    this.varName = node.getVarName();

    setCurrentContext(node.getUserObject());

    // A clone is added so the source node keeps its own parent and children.
    DebugNode debugNode = (DebugNode)node.clone();
    addNode(debugNode);
    
    tree.expandRow(0);
  }

  public void refresh(){
    DebugNode rootNode = (DebugNode)treeModel.getRoot();
    String origRootName = null;
    // The old child's name is read before the rebuild so its saved state, such as an array's
    // visible range, loads under that name; errors while loading are ignored.
    if(rootNode.getChildCount() == 1){
      origRootName = ((DebugNode)rootNode.getChildAt(0)).getName();
    }
    super.refresh();
    if(rootNode.getChildCount() == 1){
      final DebugNode node = (DebugNode)rootNode.getChildAt(0);
      if(origRootName != null){
        node.setName(origRootName);
        try {
          node.loadState(nodeRenderers);
        }
        catch (Exception e) {
        }
      }
      if (node instanceof ValueNode && !(node instanceof ArrayNode)) {
        ((ValueNode)node).setPrefix(nodeName);
        ((ValueNode)node).updateLabel();
      }
      else {
        node.setText(nodeName);
      }
      node.setVarName(varName);
      node.setKey(key);
      treeModel.nodeChanged(node);
    }
  }

  protected boolean hasChildren(DebugNode node){
    try{
      if(node instanceof ThreadGroupNode){
        ThreadGroupReference threadGroupReference = ((ThreadGroupNode)node).getThreadGroup();
        return threadGroupReference.threadGroups().size() > 0 || threadGroupReference.threads().size() > 0;
      }
      if(node instanceof ThreadNode){
        return ((ThreadNode)node).getThread().frameCount() > 0;
      }
      // Checked before ValueNode because ArrayNode is a subclass of it; a null or empty array is a
      // leaf.
      if(node instanceof ArrayNode){
        ArrayReference arr =((ArrayNode)node).getArray();
        return (arr != null && (arr.length() > 0));
      }
      if(node instanceof ValueNode){
        Value v = ((ValueNode)node).getValue();
        return v != null && v instanceof ObjectReference;
      }
      if(node instanceof StackFrameNode){
        StackFrameNode sfn = (StackFrameNode)node;
        try{
          StackFrame frame = sfn.getFrame();
          return frame.thisObject() != null || frame.visibleVariables().size() > 0;
        }
        catch(Exception e){
          return false;
        }
      }
      if(node instanceof ObjectNode){
        return true;
      }
    }
    catch (Exception e){
      return false;
    }

    return false;
  }
}
