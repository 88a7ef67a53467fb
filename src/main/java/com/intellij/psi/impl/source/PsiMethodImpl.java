/*
 * Method declaration node whose accessors each resolve a role to a child through findChildByRole,
 * mostly by element type, while getChildRole maps a child back to its role. A node with no TYPE
 * child counts as a constructor. The name child of type 2 is expected to exist, because
 * getNameOffset and toString dereference it.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiLambdaExpression;
import com.intellij.psi.PsiLiteralExpressionHolder;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.impl.PsiLogger;

class PsiMethodImpl extends CompositeElement implements PsiMethod {
  public PsiMethodImpl(){
    super(ElementType.METHOD);
  }

  /**
   * Assumes the parent is a PsiClassLike; otherwise the cast throws ClassCastException.
   */
  public PsiClassLike getContainingClass(){
    return (PsiClassLike)parent;
  }

  public PsiIdentifier getNameIdentifier(){
    return (PsiIdentifier)TreeLinks.findChildByType(this, (short) 2);
  }

  public PsiTypeElement getReturnTypeElement(){
    return (PsiTypeElement)findChildByRole(ChildRole.TYPE);
  }

  public PsiModifierList getModifierList(){
    return (PsiModifierList)findChildByRole(ChildRole.MODIFIER_LIST);
  }

  public PsiParameterList getThrowsList(){
    return (PsiParameterList)findChildByRole(ChildRole.THROWS_LIST);
  }

  /**
   * Constructors are told apart only by the absence of a TYPE child, since a constructor declares
   * no return type.
   */
  public boolean isConstructor(){
    return TreeLinks.findChildByType(this, ElementType.TYPE) == null;
  }

  public PsiLiteralExpressionHolder getDocComment(){
    return (PsiLiteralExpressionHolder)findChildByRole(ChildRole.DOC_COMMENT);
  }

  public PsiCodeBlock getBody() {
    return(PsiCodeBlock)findChildByRole(17);
  }

  public PsiLambdaExpression getParameterList(){
    return (PsiLambdaExpression)findChildByRole(ChildRole.PARAMETER_LIST);
  }

  public int getNameOffset(){
    return getNameIdentifier().getNameOffset();
  }

  public TreeElement findChildByRole(int role){
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
    switch(role){
      case ChildRole.TYPE:
        return TreeLinks.findChildByType(this, ElementType.TYPE);

      case ChildRole.MODIFIER_LIST:
        return TreeLinks.findChildByType(this, ElementType.MODIFIER_LIST);

      case ChildRole.NAME:
        return TreeLinks.findChildByType(this, (short) 2);

      case ChildRole.PARAMETER_LIST:
        return TreeLinks.findChildByType(this, ElementType.PARAMETER_LIST);

      case ChildRole.THROWS_LIST:
        return TreeLinks.findChildByType(this, ElementType.THROWS_LIST);

      // The doc comment counts only as the first child of type 5, and the semicolon only as the
      // last child of type 67. The same types anywhere else get no role.
      case ChildRole.DOC_COMMENT:
        if(firstChild.elementType == 5) return firstChild;
        return null;

      case 17:
        return TreeLinks.findChildByType(this, ElementType.CODE_BLOCK);

      case ChildRole.SEMICOLON:
        if(lastChild.elementType == 67) return lastChild;
        return null;

      default:
        return null;
    }
  }

  /**
   * TYPE, type 5, type 2 and type 67, whose roles findChildByRole ties to a position or a first
   * match, go through matchesChildRole. The other types map straight to their role, and role 17 is
   * the CODE_BLOCK child in both directions.
   */
  public int getChildRole(TreeElement child){
    PsiLogger.isDefaultEnabled(child.parent == this);
    switch(child.elementType){
      case ElementType.TYPE:
        return matchesChildRole(child, ChildRole.TYPE);

      case 5:
        return matchesChildRole(child, ChildRole.DOC_COMMENT);

      case ElementType.MODIFIER_LIST:
        return ChildRole.MODIFIER_LIST;

      case 2:
        return matchesChildRole(child, ChildRole.NAME);

      case ElementType.PARAMETER_LIST:
        return ChildRole.PARAMETER_LIST;

      case ElementType.THROWS_LIST:
        return ChildRole.THROWS_LIST;

      case ElementType.CODE_BLOCK:
        return 17;

      case 67:
        return matchesChildRole(child, ChildRole.SEMICOLON);

      default:
        return 0;
    }
  }

  public void accept(PsiElementVisitor visitor){
    visitor.visitMethod(this);
  }

  public String toString(){
    return "PsiMethod:" + getNameIdentifier().getName();
  }
}
