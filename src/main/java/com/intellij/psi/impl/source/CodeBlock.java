/*
 * Represents a braced block of statements, with role lookup for the two brace children and role 56
 * for any child that is a PsiStatement. insertRange expands all chameleon children before
 * inserting and replaces a missing anchor with the closing-brace role.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.impl.source.expression.ChameleonExpander;

class CodeBlock extends CompositeElement
implements com.intellij.psi.PsiCodeBlock
{
    protected CodeBlock() {
        super(ElementType.CODE_BLOCK);
    }

    public com.intellij.psi.PsiStatement[] getStatements()
    {
        return (com.intellij.psi.PsiStatement[]) filterChildren(ElementType.STATEMENT_SET, CompositeArrayFactories.PARAMETER_ARRAY_FACTORY);
    }

    public void insertRange(TreeElement first, TreeElement last, TreeElement anchor, boolean before) {
        // Expanding first means the closing-brace lookup and the insertion work on the full child
        // list rather than on unexpanded chameleon children.
        ChameleonExpander.expandAll(this);
        if(anchor == null) {
            // With no anchor, the new range goes just before the closing brace, after every
            // existing statement.
            anchor = findChildByRole(ChildRole.RBRACE);
            before = true;
        }
        super.insertRange(first, last, anchor, before);
    }

    public TreeElement findChildByRole(int role) {
        com.intellij.psi.impl.PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
        switch(role){
        case ChildRole.LBRACE:
            // Both braces are checked only at the ends of the child list: type 63 must be the
            // first child and type 64 the last, otherwise null is returned.
            if(firstChild.elementType == 63)
                return firstChild;
            else
                return null;

        case ChildRole.RBRACE:
            if(lastChild.elementType == 64)
                return lastChild;
            else
                return null;

        default:
            return null;
        }
    }

    public int getChildRole(TreeElement child) {
        com.intellij.psi.impl.PsiLogger.isDefaultEnabled(child.parent == this);
        switch(child.elementType){
        case 64:
            return matchesChildRole(child, ChildRole.RBRACE);

        case 63:
            return matchesChildRole(child, ChildRole.LBRACE);

        default:
            // Any child implementing PsiStatement counts as a statement with role 56, whatever
            // its type.
            if(child instanceof com.intellij.psi.PsiStatement) {
                return 56;
            }
            return 0;
        }
    }

    public void accept(com.intellij.psi.PsiElementVisitor xVisitor) {
        xVisitor.visitCodeBlock(this);
    }

    public String toString() {
        return "PsiCodeBlock";
    }
}
