/*
 * A placeholder composite node that ElementFactory.createComposite builds for TEMP_ELEMENT;
 * visiting it only reports through PsiLogger.isDefaultEnabled(false).
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.PsiLogger;

public class TempElement extends com.intellij.psi.impl.source.CompositeElement {
  protected TempElement() {
    super(ElementType.TEMP_ELEMENT);
  }

  /**
   * The visitor is never called, so a traversal reaching this node visits nothing for it.
   */
  public void accept(PsiElementVisitor visitor) {
    PsiLogger.isDefaultEnabled(false);
  }

  public String toString() {
    return "TempElement";
  }
}
