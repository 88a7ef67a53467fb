/*
 * Composite node for a synchronized statement that maps its children to roles: parentheses of
 * types 61 and 62, the keyword, the code-block body and the lock expression. getLockExpression and
 * getBody read through findChildByRole.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiAnnotationList;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.impl.PsiLogger;

/**
 * Synchronized statement: parenthesised lock expression, body of type 126 and an optional type-49
 * element found as SYNCHRONIZED_KEYWORD.
 */
public class SynchronizedStatement extends CompositeElement implements PsiAnnotationList {
  protected SynchronizedStatement() {
    super(ElementType.SYNCHRONIZED_STATEMENT);
  }

  public PsiExpression getLockExpression(){
    return (PsiExpression)findChildByRole(ChildRole.SYNCHRONIZED_LOCK_EXPRESSION);
  }

  public PsiCodeBlock getBody(){
    return (PsiCodeBlock)findChildByRole(ChildRole.BODY);
  }

  public TreeElement findChildByRole(int role){
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
    switch(role){
      default:
        return null;

      case ChildRole.LPARENTH:
        // Each role is the first child of its type; a missing token gives null.
        return TreeLinks.findChildByType(this, (short)61);

      case ChildRole.RPARENTH:
        return TreeLinks.findChildByType(this, (short)62);

      case ChildRole.BODY:
        return TreeLinks.findChildByType(this, ElementType.CODE_BLOCK);

      case ChildRole.SYNCHRONIZED_KEYWORD:
        return TreeLinks.findChildByType(this, (short)49);

      case ChildRole.SYNCHRONIZED_LOCK_EXPRESSION:
        // The lock expression is the first child whose type is in EXPRESSION_SET, whereas
        // getChildRole gives that role to any child implementing PsiExpression; one test goes by
        // type set, the other by interface.
        return TreeLinks.findChildByTypes(this, ElementType.EXPRESSION_SET);
    }
  }

  public int getChildRole(TreeElement child){
    PsiLogger.isDefaultEnabled(child.parent == this);
    switch(child.elementType){
      // Default is listed first, but the type cases are still matched before it.
      default:
        if(child instanceof PsiExpression){
          return ChildRole.SYNCHRONIZED_LOCK_EXPRESSION;
        }
        else{
          return ChildRole.NONE;
        }

      case 61:
        return ChildRole.LPARENTH;

      case 62:
        return ChildRole.RPARENTH;

      case 49:
        return ChildRole.SYNCHRONIZED_KEYWORD;

      case ElementType.CODE_BLOCK:
        return ChildRole.BODY;
    }
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitSynchronizedStatement(this);
  }

  public String toString(){
    return "PsiSynchronizedStatement";
  }
}
