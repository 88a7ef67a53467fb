/*
 * Source-tree node for a continue statement with an optional label child of element type 2.
 * getTargetStatement resolves the statement the continue applies to by walking up the parent
 * chain. Without a label, the target is the nearest enclosing while, for or do-while. With a
 * label, the walk looks for the nearest labeled statement whose label matches and returns that
 * statement's inner statement. findChildByRole and getChildRole map roles and element types in
 * both directions.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiAnnotationMember;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiAnnotationTarget;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiStatement;
import com.intellij.psi.impl.PsiLogger;

public class ContinueStatement extends CompositeElement implements PsiAnnotationMember {
  protected ContinueStatement() {
    super(ElementType.CONTINUE_STATEMENT);
  }

  public PsiIdentifier getLabelIdentifier() {
    return (PsiIdentifier)findChildByRole(83);
  }

  public PsiStatement getTargetStatement() {
    PsiNode label = getLabelIdentifier();
    PsiStatement targetStmt;

    if (label == null) {
      // The walk has no stop other than the root, so null means no loop ancestor exists at all.
      for (TreeElement ptr = parent; ptr != null; ptr = ptr.parent) {
        switch (ptr.elementType) {
          case ElementType.WHILE_STATEMENT:
          case ElementType.FOR_STATEMENT:
          case ElementType.DO_WHILE_STATEMENT:
            targetStmt = (PsiStatement)ptr;
            return targetStmt;
        }
      }

      return null;
    }
    else {
      String labelText = label.getName();
      for (CompositeElement ptr = parent; ptr != null; ptr = ptr.parent) {
        // hasName compares text lengths first and only then the names themselves.
        if (ptr.elementType == ElementType.LABELED_STATEMENT && ptr.findChildByRole(ChildRole.LABEL_IDENTIFIER).hasName(labelText)) {
          // The result is the statement inside the labeled statement, not the labeled statement
          // itself.
          return ((PsiAnnotationTarget)ptr).getStatement();
        }
      }
      return null;
    }
  }

  public TreeElement findChildByRole(int role) {
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
    switch (role) {
      default:
        return null;

      case ChildRole.SEMICOLON:
        return TreeLinks.findChildByType(this, (short)67);

      case 82:
        return TreeLinks.findChildByType(this, (short)23);

      case 83:
        return TreeLinks.findChildByType(this, (short)2);
    }
  }

  public int getChildRole(TreeElement child) {
    PsiLogger.isDefaultEnabled(child.parent == this);
    switch (child.elementType) {
      default:
        return 0;

      case 2:
        return 83;

      case 23:
        return 82;

      case 67:
        return ChildRole.SEMICOLON;
    }
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitContinueStatement(this);
  }

  public String toString() {
    return "PsiContinueStatement";
  }
}
