/*
 * Tree node pairing an object reference with a PsiClassLike type; ThreadsTreeBuilder always treats
 * it as expandable.
 */
package com.intellij.debugger.ui.impl.nodes;

import com.intellij.psi.PsiClassLike;
import com.sun.jdi.ObjectReference;

public class ObjectNode extends DebugNode{
  private PsiClassLike type;

  public ObjectNode(ObjectReference obj, PsiClassLike type){
    super(obj);
    this.type = type;
  }

  public PsiClassLike getType(){
    return type;
  }

  public ObjectReference getObjectReference(){
    return (ObjectReference)getUserObject();
  }
}
