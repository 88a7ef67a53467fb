/*
 * Tree node for a class reference; resolve looks up a class by the node's full text through
 * PsiManager and reports the node unresolved when nothing is found.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNode;

class ClassRefElement extends ReferenceElement {
  protected ClassRefElement() {
    super(ElementType.CLASS_REFERENCE);
  }

  public PsiNode resolve() {
    PsiManager manager = getManager();
    PsiClassLike aClass = manager.findClass(getNameString());
    if (aClass == null) manager.reportUnresolved(this);

    return aClass;
  }

  /**
   * The whole text of the node serves as the name, so a qualified reference passes its dotted form
   * to findClass.
   */
  public String getNameString() {
    return TreeUtil.getText(this);
  }
}
