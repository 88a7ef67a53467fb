/*
 * Placeholder node labelled "stub"; it equals any other StubNode instance.
 */
package com.intellij.debugger.ui.impl.nodes;

public class StubNode extends DebugNode{
  public StubNode(){
    super(null, "stub");
    setName("StubNode:");
  }

  public boolean equals(Object o) {
    return o instanceof StubNode;
  }
}
