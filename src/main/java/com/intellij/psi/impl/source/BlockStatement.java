/*
 * A block-statement node exposing one code-block child under the body role. getTypeElement asks
 * findChildByRole, which returns the first code-block child via TreeLinks, and getChildRole maps
 * that child type back to the same role, so both directions agree.
 */
package com.intellij.psi.impl.source;

public class BlockStatement extends CompositeElement
implements com.intellij.psi.PsiTypeElementOwner
{
    protected BlockStatement() {
        super(ElementType.BLOCK_STATEMENT);
    }

    /**
     * Returns the first child of type 126 cast to a code block, or null when none exists.
     */
    public com.intellij.psi.PsiCodeBlock getTypeElement() {
        return (com.intellij.psi.PsiCodeBlock)findChildByRole(ChildRole.BODY);
    }

    public TreeElement findChildByRole(int role) {
        com.intellij.psi.impl.PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
        switch(role){
        case ChildRole.BODY:
            // With several code-block children only the first is returned, though getChildRole
            // reports the body role for each.
            return TreeLinks.findChildByType(this, ElementType.CODE_BLOCK);

        default:
            return null;
        }
    }

    public int getChildRole(TreeElement child) {
        com.intellij.psi.impl.PsiLogger.isDefaultEnabled(child.parent == this);
        switch(child.elementType){
        case ElementType.CODE_BLOCK:
            return ChildRole.BODY;

        default:
            // Every other child type gets role 0, which findChildByRole answers with null.
            return 0;
        }
    }

    public void accept(com.intellij.psi.PsiElementVisitor xVisitor) {
        xVisitor.visitBlockStatement(this);
    }

    public String toString() {
        return "PsiBlockStatement";
    }
}
