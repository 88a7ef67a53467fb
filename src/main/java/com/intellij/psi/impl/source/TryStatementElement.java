/*
 * Tree node for a try statement that assigns roles to its children by element type, and to code
 * blocks by position. The role-48 child is the first CODE_BLOCK child. getParameterTypes collects
 * the code blocks after it up to the first type-30 child, and role 52 is the first code block
 * after that type-30 child.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiAnnotatedElement;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiParameterHolder;
import com.intellij.psi.impl.PsiLogger;

import java.util.Vector;

public class TryStatementElement extends CompositeElement implements PsiParameterHolder {
  protected TryStatementElement() {
    super(ElementType.TRY_STATEMENT);
  }

  public PsiCodeBlock getReturnTypeElement() {
    return (PsiCodeBlock)findChildByRole(48);
  }

  public PsiCodeBlock[] getParameterTypes() {
    // Requires a role-48 child: a null result here makes the nextSibling read in the loop throw
    // NullPointerException.
    final TreeElement returnType = (TreeElement)getReturnTypeElement();
    Vector params = new Vector();
    for (TreeElement child = returnType.nextSibling; child != null; child = child.nextSibling) {
      if (child instanceof PsiCodeBlock) {
        params.add(child);
      }
      else if (child.elementType == 30) {
        break;
      }
    }

    // Blocks appear in tree order; the array is empty when no code block follows role 48 before a
    // type-30 child.
    return (PsiCodeBlock[])params.toArray(new PsiCodeBlock[params.size()]);
  }

  public PsiAnnotatedElement[] getParameters() {
    // PARAMETER_FLAGS selects children by element type through filterChildren, which also expands
    // chameleons first.
    return (PsiAnnotatedElement[])filterChildren(CompositeArrayFactories.PARAMETER_FLAGS, CompositeArrayFactories.LIST_ARRAY_FACTORY);
  }

  public PsiCodeBlock getDefaultType() {
    return (PsiCodeBlock)findChildByRole(52);
  }

  public TreeElement findChildByRole(int role) {
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
    switch(role) {
      case 48:
        return TreeLinks.findChildByType(this, ElementType.CODE_BLOCK);

      case 47:
        return TreeLinks.findChildByType(this, (short)30);

      case 52:
        TreeElement lparenth = findChildByRole(47);
        // Without a type-30 child there is no role-52 block.
        if (lparenth == null) return null;
        for(TreeElement child = lparenth.nextSibling; child != null; child = child.nextSibling) {
          if (child instanceof PsiCodeBlock) {
            return child;
          }
        }
        return null;

      case 45:
        return TreeLinks.findChildByType(this, (short)58);

      default:
        return null;
    }
  }

  public int getChildRole(TreeElement child) {
    PsiLogger.isDefaultEnabled(child.parent == this);
    switch (child.elementType) {
      case 62:
        return 51;

      case 19:
        return 46;

      case 30:
        return 47;

      case 58:
        return 45;

      case 61:
        return 50;

      case ElementType.PARAMETER:
        return 15;

      default:
        // A code block is role 48 if it is the first CODE_BLOCK, role 52 if it is the first after
        // the type-30 child, and 49 otherwise.
        if (child instanceof PsiCodeBlock) {
          if (findChildByRole(48) == child) return 48;
          if (findChildByRole(52) == child) return 52;
          return 49;
        }
        else {
          return 0;
        }
    }
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitTryStatement(this);
  }

  public String toString() {
    return "PsiTryStatement";
  }
}
