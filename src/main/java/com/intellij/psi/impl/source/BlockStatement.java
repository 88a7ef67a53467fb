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
        return (com.intellij.psi.PsiCodeBlock)findChildByRole(60);
    }

    public TreeElement findChildByRole(int role) {
        com.intellij.psi.impl.PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
        switch(role){
        case 60:
            return TreeLinks.findChildByType(this, (short) 126);

        default:
            return null;
        }
    }

    public int getChildRole(TreeElement child) {
        com.intellij.psi.impl.PsiLogger.isDefaultEnabled(child.parent == this);
        switch(child.elementType){
        case 126:
            return 60;

        default:
            return 0;
        }
    }

    public void accept(com.intellij.psi.PsiElementVisitor xVisitor) {
        xVisitor.visitTypeElementOwner(this);
    }

    public String toString() {
        return "PsiBlockStatement";
    }
}
