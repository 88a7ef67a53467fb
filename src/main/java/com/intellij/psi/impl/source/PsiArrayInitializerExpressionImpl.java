/*
 * A composite node for an array initializer expression. It maps children to roles by element type,
 * returns its expression children through filterChildren, and has no type element.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiArrayHolder;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.impl.PsiLogger;

class PsiArrayInitializerExpressionImpl extends CompositeElement implements PsiArrayHolder{
  protected PsiArrayInitializerExpressionImpl(){
    super(ElementType.ARRAY_INITIALIZER_EXPRESSION);
  }

  /**
   * Keeps only the children whose type is flagged in EXPRESSION_SET and collects them into a
   * PsiExpression array through the expression array factory.
   */
  public PsiExpression[] getElements(){
    return (PsiExpression[])filterChildren(ElementType.EXPRESSION_SET, CompositeArrayFactories.EXPRESSION_ARRAY_FACTORY);
  }

  public PsiTypeElement getTypeElement(){
    return null;
  }

  public int getChildRole(TreeElement element){
    PsiLogger.isDefaultEnabled(element.parent == this);
    switch(element.elementType){
      case 63:
        return ChildRole.LBRACE;

      case 64:
        return ChildRole.RBRACE;

      case 68:
        return 23;

      default:
        // For any other type, a child flagged in EXPRESSION_SET gets role 59 and everything else
        // gets 0.
        if(ElementType.EXPRESSION_SET[element.elementType]) return 59;
        return 0;
    }
  }

  public TreeElement findChildByRole(int role){
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
    switch(role){
      case ChildRole.LBRACE:
        // The first child is returned as the opening brace without its type being checked.
        return firstChild;

      case ChildRole.RBRACE:
        // The last child counts as the closing brace only when its type is 64, the type that
        // getChildRole maps to RBRACE.
        if(lastChild.elementType == 64) return lastChild;
        return null;

      default:
        return null;
    }
  }

  public void accept(PsiElementVisitor v){
    v.visitArrayInitializerExpression(this);
  }

  public String toString(){
    return "PsiArrayInitializerExpression:" + getName();
  }
}
