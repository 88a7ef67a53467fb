/*
 * A break statement node that finds its label by role and resolves its target by walking up the
 * parent chain. Without a label it stops at the nearest enclosing loop or switch; with a label it
 * stops at the labeled statement whose label has the same name.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiAnnotationTarget;
import com.intellij.psi.PsiArrayAccess;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiStatement;
import com.intellij.psi.impl.PsiLogger;

public class PsiBreakStatementImpl extends CompositeElement implements PsiArrayAccess{
  protected PsiBreakStatementImpl(){
    super(ElementType.BREAK_STATEMENT);
  }

  public PsiIdentifier getLabelIdentifier(){
    return (PsiIdentifier)findChildByRole(83);
  }

  public PsiStatement findTargetStatement(){
    PsiIdentifier identifier = getLabelIdentifier();
    // Unlabeled case: the first ancestor of type while, for, do-while or switch is returned, and
    // other ancestors are passed over.
    if(identifier == null){
      for(TreeElement parent = this.parent; parent != null; parent = parent.parent){
        switch(parent.elementType){
          case ElementType.WHILE_STATEMENT:
          case ElementType.FOR_STATEMENT:
          case ElementType.DO_WHILE_STATEMENT:
          case ElementType.SWITCH_STATEMENT:
            return (PsiStatement)parent;
        }
      }
    }
    else{
      String name = identifier.getName();
      // Labeled case: each LABELED_STATEMENT ancestor has its label identifier compared by name,
      // and the statement it wraps is returned. If no ancestor matches, the method falls through
      // to null.
      for(CompositeElement parent = this.parent; parent != null;parent=parent.parent){
        if(parent.elementType == ElementType.LABELED_STATEMENT && parent.findChildByRole(ChildRole.LABEL_IDENTIFIER).hasName(name)){
          return ((PsiAnnotationTarget)parent).getStatement();
        }
      }
    }

    return null;
  }

  /**
   * Roles and child types pair up both ways with getChildRole: SEMICOLON with 67, 83 with 2 (the
   * role getLabelIdentifier reads), and 81 with 16. Each child is looked up through
   * TreeLinks.findChildByType.
   */
  public TreeElement findChildByRole(int role){
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
    switch(role){
      case ChildRole.SEMICOLON:
        return TreeLinks.findChildByType(this, (short) 67);

      case 83:
        return TreeLinks.findChildByType(this, (short) 2);

      case 81:
        return TreeLinks.findChildByType(this, (short) 16);

      default:
        return null;
    }
  }

  public int getChildRole(TreeElement element){
    PsiLogger.isDefaultEnabled(element.parent == this);
    switch(element.elementType){
      case 2:
        return 83;

      case 67:
        return ChildRole.SEMICOLON;

      case 16:
        return 81;

      default:
        return 0;
    }
  }

  public void accept(PsiElementVisitor v){
    v.visitBreakStatement(this);
  }

  public String toString(){
    return "PsiBreakStatement";
  }
}
