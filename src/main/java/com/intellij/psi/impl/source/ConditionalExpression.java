/*
 * Represents a conditional expression with the condition as the first child and the else branch as
 * the last child. The then branch is the first expression after the first child of type 75.
 * getTypeElement combines the types of the two branches.
 */
package com.intellij.psi.impl.source;

class ConditionalExpression extends CompositeElement
    implements com.intellij.psi.PsiSuperExpression
{
    protected ConditionalExpression()
    {
        super(ElementType.CONDITIONAL_EXPRESSION);
    }

    public com.intellij.psi.PsiExpression getCondition()
    {
        return (com.intellij.psi.PsiExpression) firstChild;
    }

    public com.intellij.psi.PsiExpression getThenExpression()
    {
        // Starts just past the type-75 child and skips any non-expression children until a
        // PsiExpression is reached.
        TreeElement child = TreeLinks.findChildByType(this, (short) 75);
        child = child.nextSibling;
        while (! (child instanceof com.intellij.psi.PsiExpression))
        {
            child = child.nextSibling;
        }
        return (com.intellij.psi.PsiExpression) child;
    }

    public com.intellij.psi.PsiExpression getElseExpression()
    {
        return (com.intellij.psi.PsiExpression) lastChild;
    }

    public com.intellij.psi.PsiTypeElement getTypeElement()
    {
        com.intellij.psi.PsiExpression left = getThenExpression();
        com.intellij.psi.PsiExpression right = getElseExpression();
        com.intellij.psi.PsiTypeElement leftType = left.getTypeElement();
        com.intellij.psi.PsiTypeElement rightType = right.getTypeElement();
        // A missing type on one branch yields the other branch's type. When both exist, the one
        // assignable from the other wins: for example, then A and else B with
        // A.isAssignableFrom(B) gives A. If neither accepts the other, the result is null.
        if (leftType == null)
            return rightType;
        if (rightType == null)
            return leftType;
        if (leftType.isAssignableFrom(rightType))
            return leftType;
        if (rightType.isAssignableFrom(leftType))
            return rightType;
        return null;
    }

    public void accept(com.intellij.psi.PsiElementVisitor xVisitor)
    {
        xVisitor.visitConditionalExpression(this);
    }

    public String toString()
    {
        return "PsiConditionalExpression:" + getName();
    }
}
