/*
 * Models a class initializer block as a tree node whose parent is taken to be the owning class.
 * Children are looked up by role: the modifier list by ChildRole.MODIFIER_LIST and the code block
 * by role 17. getChildRole maps a child back to a role number, and role 17 comes back from both
 * directions, so the two methods stay consistent for the code block.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.PsiLogger;

class ClassInitializer extends com.intellij.psi.impl.source.CompositeElement implements com.intellij.psi.PsiClassOwner {
  public ClassInitializer() {
    super(ElementType.CLASS_INITIALIZER);
  }

  /**
   * Casts the parent directly, so a ClassCastException follows if the parent is not a
   * PsiClassLike.
   */
  public com.intellij.psi.PsiClassLike getJavaClass() {
    return (com.intellij.psi.PsiClassLike)parent;
  }

  public com.intellij.psi.PsiModifierList getModifierList() {
    return (com.intellij.psi.PsiModifierList)findChildByRole(ChildRole.MODIFIER_LIST);
  }

  /**
   * Despite the name, returns the CODE_BLOCK child found through role 17, or null if there is
   * none.
   */
  public com.intellij.psi.PsiCodeBlock getTypeList() {
    return (com.intellij.psi.PsiCodeBlock)findChildByRole(17);
  }

  public com.intellij.psi.impl.source.TreeElement findChildByRole(int role) {
    // The role is passed through ChildRole.isValidRole to PsiLogger.isDefaultEnabled before
    // dispatching; any role other than the two handled ones gives null.
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
    switch (role) {
      default:
        return null;

      case ChildRole.MODIFIER_LIST:
        return com.intellij.psi.impl.source.TreeLinks.findChildByType(this, ElementType.MODIFIER_LIST);

      case 17:
        return com.intellij.psi.impl.source.TreeLinks.findChildByType(this, ElementType.CODE_BLOCK);
    }
  }

  /**
   * A MODIFIER_LIST child gets 8, a CODE_BLOCK child gets 17, and any other child gets 0; the
   * parent check expects the child to belong to this node.
   */
  public int getChildRole(com.intellij.psi.impl.source.TreeElement child) {
    PsiLogger.isDefaultEnabled(child.parent == this);
    switch (child.elementType) {
      default:
        return 0;

      case ElementType.MODIFIER_LIST:
        return 8;

      case ElementType.CODE_BLOCK:
        return 17;
    }
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitClassInitializer(this);
  }

  public String toString() {
    return "PsiClassInitializer";
  }
}
