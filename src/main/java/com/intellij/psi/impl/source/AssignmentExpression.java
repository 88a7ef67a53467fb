/*
 * Represents an assignment as a node whose first child is the left operand (role 61) and whose
 * last child is the right operand (role 62). The operator (role 63) is the first child whose type
 * is in a fixed set of twelve type codes. The result type is taken from the left operand.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiJavaToken;

class AssignmentExpression extends CompositeElement
    implements com.intellij.psi.PsiBinaryOperation
{
    private static final boolean assignmentOperators[];

    static {
        // makeSet builds a boolean table indexed by element type, so lookups here and in
        // getChildRole are single array reads.
        assignmentOperators = com.intellij.lexer.BooleanArrayUtil.makeSet((short)173, new short[] {
            70, 98, 99, 103, 96, 97, 104, 105,
            106, 100, 101, 102
        });
    }

    protected AssignmentExpression() {
        super(ElementType.ASSIGNMENT_EXPRESSION);
    }

    public com.intellij.psi.PsiExpression getLeftOperand() {
        return (com.intellij.psi.PsiExpression)findChildByRole(61);
    }

    public com.intellij.psi.PsiExpression getRightOperand() {
        return (com.intellij.psi.PsiExpression)findChildByRole(62);
    }

    public PsiJavaToken getOperationSign() {
        return (PsiJavaToken)findChildByRole(63);
    }

    public com.intellij.psi.PsiTypeElement getTypeElement() {
        return getLeftOperand().getTypeElement();
    }

    public TreeElement findChildByRole(int role) {
        com.intellij.psi.impl.PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
        switch(role){
        case 61:
            return firstChild;

        case 63:
            return TreeLinks.findChildByTypes(this, assignmentOperators);

        case 62:
            return lastChild;

        default:
            return null;
        }
    }

    public int getChildRole(TreeElement child) {
        com.intellij.psi.impl.PsiLogger.isDefaultEnabled(child.parent == this);
        // The first and last positions are tested before the operator table, so a lone child gets
        // role 61 and never 62.
        if(child == firstChild)
            return 61;
        if(child == lastChild)
            return 62;
        if(assignmentOperators[child.elementType])
            return 63;
        else
            return 0;
    }

    public void accept(com.intellij.psi.PsiElementVisitor xVisitor) {
        xVisitor.visitAssignmentExpression(this);
    }

    public String toString() {
        return "PsiAssignmentExpression:" + getName();
    }
}
