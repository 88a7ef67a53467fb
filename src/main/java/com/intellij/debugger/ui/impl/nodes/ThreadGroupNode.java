/*
 * Wraps a JDI thread group as a tree node, keeping the reference as the user object so
 * getThreadGroup casts it back. The constructor builds the name, var name, key and label from the
 * group; topLevel is only stored and returned.
 */
package com.intellij.debugger.ui.impl.nodes;

import com.sun.jdi.ThreadGroupReference;

/**
 * The name "ThreadGroupNode:<id>" keys saved state. The parent group is shown only when its name
 * is "system" in any case.
 */
public class ThreadGroupNode extends DebugNode{
  private boolean topLevel;

  public ThreadGroupNode(ThreadGroupReference group, boolean topLevel){
    super(group);
    try{
      setName("ThreadGroupNode:" + getThreadGroup().uniqueID());
    }
    catch (Exception e){
      // If uniqueID throws, the name is just the bare prefix, so every such group shares one
      // saved-state key.
      setName("ThreadGroupNode:");
    }
    // getThreadGroup returns the group passed in, because super(group) stored it as the user
    // object.
    setVarName(getThreadGroup().name());
    setKey(getVarName());

    this.topLevel = topLevel;

    final String systemThreadGroupName = "";
    String parentThreadGroupName = null;
    // Root groups have no parent, which leaves the name null and picks the short label.
    parentThreadGroupName = group.parent() != null ? group.parent().name() : null;
    if(parentThreadGroupName != null && "SYSTEM".equals(parentThreadGroupName.toUpperCase())){
      setText("Thread Group \"" + group.name() + "\" in group \"" + parentThreadGroupName + "\"");
    }
    else{
      setText("Thread Group \"" + group.name() + "\"");
    }
  }

  public ThreadGroupReference getThreadGroup(){
    return (ThreadGroupReference)getUserObject();
  }

  public boolean isTopLevel(){
    return topLevel;
  }
}
