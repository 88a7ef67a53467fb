/*
 * Represents a prefix operation as a node whose first child is the operator token (role 63) and
 * whose last child is the operand. getTypeElement derives the result type from the token's element
 * type and the operand's type. It uses the element factory's built-in int and boolean types where
 * the operand type is not kept.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiJavaToken;

class PrefixExpression extends CompositeElement implements com.intellij.psi.TokenHolder {
    protected PrefixExpression() {
        super(ElementType.PREFIX_EXPRESSION);
    }

    public com.intellij.psi.PsiExpression getExpression() {
        return (com.intellij.psi.PsiExpression)findChildByRole(ChildRole.OPERAND);
    }

    public PsiJavaToken getToken() {
        return (PsiJavaToken)findChildByRole(63);
    }

    public com.intellij.psi.PsiTypeElement getTypeElement() {
        com.intellij.psi.impl.PsiElementFactoryImpl factory = (com.intellij.psi.impl.PsiElementFactoryImpl)((com.intellij.psi.impl.PsiManagerImpl)getManager()).getElementFactory();
        com.intellij.psi.PsiTypeElement operand = getExpression().getTypeElement();
        // Tokens of types 74, 77 and 78 go through the promotion check, while 91 and 92 keep the
        // operand type and 73 yields boolean. Any other type reaches the default branch and
        // returns null. Example: a type-77 token on a "char" operand returns factory.intType,
        // while on a "long" operand it returns the operand's type unchanged.
        switch(((TreeElement)getToken()).elementType){
        case 74:
        case 77:
        case 78:
            // byte, char and short operands are promoted to int
            if(!operand.getName().equals("byte") && !operand.getName().equals("char") && !operand.getName().equals("short"))
                return operand;
            return factory.intType;

        case 91:
        case 92:
            return operand;

        case 73:
            return factory.booleanType;

        default:
            com.intellij.psi.impl.PsiLogger.isDefaultEnabled(false);
            return null;
        }
    }

    public TreeElement findChildByRole(int role) {
        com.intellij.psi.impl.PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
        switch(role){
        case 63:
            return firstChild;

        case ChildRole.OPERAND:
            return lastChild;

        default:
            return null;
        }
    }

    public int getChildRole(TreeElement child) {
        com.intellij.psi.impl.PsiLogger.isDefaultEnabled(child.parent == this);
        if(child == firstChild)
            return 63;
        if(child == lastChild)
            return ChildRole.OPERAND;
        else
            return 0;
    }

    public void accept(com.intellij.psi.PsiElementVisitor xVisitor) {
        xVisitor.visitPrefixExpression(this);
    }

    public String toString() {
        return "PsiPrefixExpression:" + getName();
    }
}
