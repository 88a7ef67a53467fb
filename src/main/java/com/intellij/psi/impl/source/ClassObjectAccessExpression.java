/*
 * Expression node whose children are a type, a dot and a class-keyword token, paired with roles
 * both ways: TYPE with TYPE, 69 with DOT and 21 with CLASS_KEYWORD. findChildByRole returns the
 * first child of the matching type, and getChildRole returns NONE for any other child.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiVariableDeclaration;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.element.QualifiedReference;
import com.intellij.psi.impl.element.ReferenceType2;

class ClassObjectAccessExpression extends CompositeElement implements PsiVariableDeclaration {
  protected ClassObjectAccessExpression() {
    super(ElementType.CLASS_OBJECT_ACCESS_EXPRESSION);
  }

  /**
   * Always builds a new java.lang.Class reference, independent of the children; the type-132 child
   * is the type being accessed.
   */
  public PsiTypeElement getTypeElement(){
    return new ReferenceType2(new QualifiedReference(getManager(), "Class", "java.lang.Class"));
  }

  public TreeElement findChildByRole(int role){
    // The role is checked before the switch, so a rejected role such as NONE is passed as false to
    // PsiLogger.isDefaultEnabled and, if that call returns, reaches default and gives null.
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
    switch (role) {
      default:
        return null;

      case ChildRole.TYPE:
        // Only the first TYPE child is returned if there are several.
        return TreeLinks.findChildByType(this, ElementType.TYPE);

      case ChildRole.DOT:
        return TreeLinks.findChildByType(this, (short)69);

      case ChildRole.CLASS_KEYWORD:
        // Type 21 is the same token that PsiClassElement treats as the class keyword.
        return TreeLinks.findChildByType(this, (short)21);
    }
  }

  public int getChildRole(TreeElement child){
    PsiLogger.isDefaultEnabled(child.parent == this);
    switch (child.elementType) {
      default:
        return ChildRole.NONE;

      case 21:
        return ChildRole.CLASS_KEYWORD;

      case 69:
        return ChildRole.DOT;

      case ElementType.TYPE:
        return ChildRole.TYPE;
    }
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitClassObjectAccessExpression(this);
  }

  public String toString(){
    return "PsiClassObjectAccessExpression:" + getName();
  }
}
