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

  public PsiClassLike getContainingClass(){
    return (PsiClassLike)parent;
  }

  public PsiIdentifier getNameIdentifier(){
    return (PsiIdentifier)TreeLinks.findChildByType(this, (short) 2);
  }

  public PsiTypeElement getReturnTypeElement(){
    return (PsiTypeElement)findChildByRole(10);
  }

  public PsiModifierList getModifierList(){
    return (PsiModifierList)findChildByRole(8);
  }

  public PsiParameterList getThrowsList(){
    return (PsiParameterList)findChildByRole(16);
  }

  public boolean isConstructor(){
    return TreeLinks.findChildByType(this, (short) 132) == null;
  }

  public PsiLiteralExpressionHolder getDocComment(){
    return (PsiLiteralExpressionHolder)findChildByRole(7);
  }

  public PsiCodeBlock getBody() {
    return(PsiCodeBlock)findChildByRole(17);
  }

  public PsiLambdaExpression getParameterList(){
    return (PsiLambdaExpression)findChildByRole(14);
  }

  public int getNameOffset(){
    return getNameIdentifier().getNameOffset();
  }

  public TreeElement findChildByRole(int role){
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
    switch(role){
      case 10:
        return TreeLinks.findChildByType(this, (short) 132);

      case 8:
        return TreeLinks.findChildByType(this, (short) 123);

      case 9:
        return TreeLinks.findChildByType(this, (short) 2);

      case 14:
        return TreeLinks.findChildByType(this, (short) 133);

      case 16:
        return TreeLinks.findChildByType(this, (short) 134);

      case 7:
        if(firstChild.elementType == 5) return firstChild;
        return null;

      case 17:
        return TreeLinks.findChildByType(this, (short) 126);

      case 22:
        if(lastChild.elementType == 67) return lastChild;
        return null;

      default:
        return null;
    }
  }

  public int getChildRole(TreeElement child){
    PsiLogger.isDefaultEnabled(child.parent == this);
    switch(child.elementType){
      case 132:
        return matchesChildRole(child, 10);

      case 5:
        return matchesChildRole(child, 7);

      case 123:
        return 8;

      case 2:
        return matchesChildRole(child, 9);

      case 133:
        return 14;

      case 134:
        return 16;

      case 126:
        return 17;

      case 67:
        return matchesChildRole(child, 22);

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
