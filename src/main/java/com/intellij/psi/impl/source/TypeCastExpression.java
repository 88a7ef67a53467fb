/*
 * Maps a cast node's children to roles and back. getCastType and getOperand call findChildByRole,
 * which returns the first child of a fixed element type, or the first child in EXPRESSION_SET for
 * OPERAND. getChildRole turns a child's element type back into a role, and getTypeElement returns
 * the same node as getCastType.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiTypeCast;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.impl.PsiLogger;

/**
 * Cast node: parentheses of types 61 and 62, a type element of type 132 and an expression.
 */
class TypeCastExpression extends CompositeElement implements PsiTypeCast {
  protected TypeCastExpression(){
    super(ElementType.TYPE_CAST_EXPRESSION);
  }

  public com.intellij.psi.PsiTypeElement getCastType(){
    return (PsiTypeElement)findChildByRole(ChildRole.TYPE);
  }

  public PsiExpression getOperand(){
    return (PsiExpression)findChildByRole(ChildRole.OPERAND);
  }

  public com.intellij.psi.PsiTypeElement getTypeElement(){
    return getCastType();
  }

  public TreeElement findChildByRole(int role){
    // Rejected roles such as NONE go to PsiLogger.isDefaultEnabled as false and, if that call
    // returns, fall to default and give null.
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
    switch(role){
      default:
        return null;

      case ChildRole.LPARENTH:
        return TreeLinks.findChildByType(this, (short)61);

      case ChildRole.RPARENTH:
        return TreeLinks.findChildByType(this, (short)62);

      case ChildRole.TYPE:
        // Only the first TYPE child is returned; a second one still gets the TYPE role from
        // getChildRole but is never found here.
        return TreeLinks.findChildByType(this, ElementType.TYPE);

      case ChildRole.OPERAND:
        return TreeLinks.findChildByTypes(this, ElementType.EXPRESSION_SET);
    }
  }

  public int getChildRole(TreeElement child){
    PsiLogger.isDefaultEnabled(child.parent == this);
    switch(child.elementType){
      default:
        // Uses instanceof PsiExpression, while findChildByRole uses EXPRESSION_SET. Both must keep
        // matching the same children for the role lookup to round-trip.
        if(child instanceof PsiExpression){
          return ChildRole.OPERAND;
        }
        else{
          return ChildRole.NONE;
        }

      case 61:
        return ChildRole.LPARENTH;

      case 62:
        return ChildRole.RPARENTH;

      case ElementType.TYPE:
        return ChildRole.TYPE;
    }
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitTypeCast(this);
  }

  public String toString(){
    return "PsiTypeCastExpression:" + getName();
  }
}
