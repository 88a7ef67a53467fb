/*
 * Value node for the current this object, labelled "this = ..." with the key always "this" and a
 * name built from the object's unique id, or the bare prefix if reading the id fails.
 */
package com.intellij.debugger.ui.impl.nodes;

import com.sun.jdi.ObjectReference;

public class ContextObjectNode extends ValueNode {
  private String nodeId;
  public ContextObjectNode(ObjectReference obj){
    super(obj);
    try {
      nodeId = "ContextObjectNode:" + obj.uniqueID();
    }
    catch (Exception e) {
      nodeId = "ContextObjectNode:";
    }
    setText("this = " + getText());
  }

  public ObjectReference getObjectReference(){
    return (ObjectReference)getUserObject();
  }
  
  public String getName() {
    return nodeId;
  }

  public String getKey() {
    return "this";
  }
}
