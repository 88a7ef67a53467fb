/*
 * Represents a throw statement whose children are found by role: role 57 is the first child of
 * type 51, role 58 is the first child in EXPRESSION_SET, and the semicolon role is the first child
 * of type 67. getScope returns the role-58 child.
 */
package com.intellij.psi.impl.source;

public class ThrowStatement extends CompositeElement
    implements com.intellij.psi.PsiScopeOwner
{
    protected ThrowStatement() {
        super(ElementType.THROW_STATEMENT);
    }

    public com.intellij.psi.PsiExpression getScope() {
        return (com.intellij.psi.PsiExpression)findChildByRole(58);
    }

    public TreeElement findChildByRole(int role) {
        com.intellij.psi.impl.PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
        switch(role){
        case 57:
            return TreeLinks.findChildByType(this, (short) 51);

        case 58:
            return TreeLinks.findChildByTypes(this, ElementType.EXPRESSION_SET);

        case ChildRole.SEMICOLON:
            return TreeLinks.findChildByType(this, (short) 67);

        default:
            return null;
        }
    }

    public int getChildRole(TreeElement child) {
        com.intellij.psi.impl.PsiLogger.isDefaultEnabled(child.parent == this);
        switch(child.elementType){
        case 51:
            return 57;

        case 67:
            return ChildRole.SEMICOLON;

        default:
            // Once types 51 and 67 have been checked, any PsiExpression child is classified as
            // role 58, whatever its element type.
            if(child instanceof com.intellij.psi.PsiExpression)
                return 58;
            return 0;
        }
    }

    public void accept(com.intellij.psi.PsiElementVisitor xVisitor) {
        xVisitor.visitThrowStatement(this);
    }

    public String toString() {
        return "PsiThrowStatement";
    }
}
