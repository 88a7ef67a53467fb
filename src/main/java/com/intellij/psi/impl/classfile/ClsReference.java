/*
 * A reference to a class by the dotted name read from a class file. It has no children and
 * resolves the name through the manager only when asked.
 */
package com.intellij.psi.impl.classfile;

import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNameHolder;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiUtilCore;
import com.intellij.psi.impl.AbstractPsiElement;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.source.TreeElement;

public class ClsReference extends CompiledElement implements PsiNameHolder {
  private PsiNode parentElement;
  /**
   * Full dotted name. getName and getTextLength use PsiUtilCore.simpleName of it, while getText
   * and getNameString return it whole.
   */
  private final String rawName;

  public ClsReference(PsiNode parentElement, String rawName) {
    this.parentElement = parentElement;
    this.rawName = rawName;
  }

  /**
   * Package-private so ClsClassImpl can attach a reference after building the list that owns it.
   */
  void setParentElement(PsiNode parent) {
    parentElement = parent;
  }

  public PsiNode[] getChildren() {
    return AbstractPsiElement.EMPTY_ELEMENTS;
  }

  public PsiNode getParent() {
    return parentElement;
  }

  public String getName() {
    return PsiUtilCore.simpleName(rawName);
  }

  public int getTextLength() {
    return getName().length();
  }

  public String getNameString() {
    return rawName;
  }

  /**
   * Resolved on every call. Each unresolved call reports this reference as unresolved again.
   */
  public PsiNode getNameIdentifier() {
    // getManager is inherited from CompiledElement. The null result for an unknown class is also
    // what the method returns.
    PsiManager manager = getManager();
    PsiClassLike psiClass = manager.findClass(rawName);
    if (psiClass == null) {
      manager.reportUnresolved(this);
    }
    return psiClass;
  }

  public String getText() {
    return getNameString();
  }

  /**
   * Records the mirror only; there are no child references to pair.
   */
  public void setMirror(TreeElement element) {
    PsiLogger.isDefaultEnabled(mirror == null && element instanceof PsiNameHolder);
    mirror = element;
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitNameHolder(this);
  }

  public String toString() {
    return "PsiReference:" + getName();
  }
}
