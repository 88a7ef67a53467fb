/*
 * Composite node for a labeled statement that maps children to roles and back: type 2 to
 * LABEL_IDENTIFIER, type 76 to COLON, and any type in ElementType.STATEMENT_SET to STATEMENT.
 * getLabelIdentifier and getStatement read through findChildByRole, so both role methods must
 * agree on which child holds which role.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiAnnotationTarget;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiStatement;
import com.intellij.psi.impl.PsiLogger;

public class LabeledStatement extends CompositeElement implements PsiAnnotationTarget {
  protected LabeledStatement(){
    super(ElementType.LABELED_STATEMENT);
  }

  public PsiIdentifier getLabelIdentifier(){
    return (PsiIdentifier)findChildByRole(ChildRole.LABEL_IDENTIFIER);
  }

  public PsiStatement getStatement(){
    return (PsiStatement)findChildByRole(ChildRole.STATEMENT);
  }

  public int getChildRole(TreeElement child){
    PsiLogger.isDefaultEnabled(child.parent == this);
    // The default branch is written first, but Java still tries both cases before it; a type
    // outside STATEMENT_SET gets NONE.
    switch(child.elementType){
      default:
        if(ElementType.STATEMENT_SET[child.elementType]){
          return ChildRole.STATEMENT;
        }
        else{
          return ChildRole.NONE;
        }

      case 76:
        return ChildRole.COLON;

      case 2:
        return ChildRole.LABEL_IDENTIFIER;
    }
  }

  public TreeElement findChildByRole(int role){
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
    switch(role){
      default:
        return null;

      case ChildRole.COLON:
        return TreeLinks.findChildByType(this, (short)76);

      case ChildRole.LABEL_IDENTIFIER:
        // Returns the first child without checking its type, so this relies on the label
        // identifier leading the child list.
        return firstChild;

      case ChildRole.STATEMENT:
        // The statement is the first child whose type is in STATEMENT_SET, the same set
        // getChildRole tests.
        return TreeLinks.findChildByTypes(this, ElementType.STATEMENT_SET);
    }
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitLabeledStatement(this);
  }

  public String toString(){
    return "PsiLabeledStatement";
  }
}
