/*
 * Models an anonymous class body as a tree node with no name, qualified name, modifier list or
 * type lists, so those getters return null and isInterface returns false. findChildByRole locates
 * children by role and getChildRole classifies a child back into a role, so the two switches have
 * to agree on which element types map to which roles. checkAddChild runs the superclass checks
 * first and then refuses constructors.
 */
package com.intellij.psi.impl.source;

class AnonymousClass extends PsiClassElement implements com.intellij.psi.PsiAnonymousClass {
    protected AnonymousClass() {
        super(ElementType.ANONYMOUS_CLASS);
    }

    /**
     * Returns the first CODE_REFERENCE child found anywhere among the children, whereas role 78 in
     * findChildByRole accepts one only when it is the first child.
     */
    public com.intellij.psi.PsiNameHolder getBaseClassReference(){
        return (com.intellij.psi.PsiNameHolder)TreeLinks.findChildByType(this, ElementType.CODE_REFERENCE);
    }

    public com.intellij.psi.PsiIdentifier getNameIdentifier() {
        return null;
    }

    public String getQualifiedName() {
        return null;
    }

    public com.intellij.psi.PsiModifierList getModifierList() {
        return null;
    }

    public com.intellij.psi.PsiParameterList getSuperTypeList() {
        return null;
    }

    public com.intellij.psi.PsiParameterList getInterfaceTypeList() {
        return null;
    }

    public boolean isInterface() {
        return false;
    }

    public void checkAddChild(com.intellij.psi.PsiNode parent, TreeElement child, boolean replace) throws com.intellij.util.MessageException {
        super.checkAddChild(parent, child, replace);
        // The superclass check runs first, so its own failures are reported before this one; a
        // parent that is a constructor method is then rejected with a MessageException.
        if(parent instanceof com.intellij.psi.PsiMethod && ((com.intellij.psi.PsiMethod)parent).isConstructor())
            throw new com.intellij.util.MessageException("Cannot add constructor to anonymous class.");
    }

    public TreeElement findChildByRole(int role) {
        com.intellij.psi.impl.PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
        switch(role){
        case ChildRole.LBRACE:
            // The type-63 child is searched for across all children, not only the first, while
            // type 64 is accepted only when it is the very last child.
            for(TreeElement child = firstChild; child != null; child = child.nextSibling)
                if(child.elementType == 63)
                    return child;
            return null;

        case ChildRole.RBRACE:
            if(lastChild.elementType == 64)
                return lastChild;
            else
                return null;

        case 73:
            return TreeLinks.findChildByType(this, ElementType.EXPRESSION_LIST);

        case 78:
            if(firstChild.elementType == ElementType.CODE_REFERENCE)
                return firstChild;
            else
                return null;

        default:
            return null;
        }
    }

    public int getChildRole(TreeElement child) {
        com.intellij.psi.impl.PsiLogger.isDefaultEnabled(child.parent == this);
        switch(child.elementType){
        // Brace and code-reference roles are confirmed through matchesChildRole with the expected
        // role, unlike fields, initializers, methods and the expression list, whose roles are
        // returned outright.
        case 63:
            return matchesChildRole(child, ChildRole.LBRACE);

        case ElementType.FIELD:
            return ChildRole.FIELD;

        case 64:
            return matchesChildRole(child, ChildRole.RBRACE);

        case ElementType.CLASS_INITIALIZER:
            return ChildRole.CLASS_INITIALIZER;

        case ElementType.METHOD:
            return ChildRole.METHOD;

        case ElementType.EXPRESSION_LIST:
            return 73;

        case ElementType.CODE_REFERENCE:
            return matchesChildRole(child, 78);

        default:
            return 0;
        }
    }

    public void accept(com.intellij.psi.PsiElementVisitor xVisitor) {
        xVisitor.visitAnonymousClass(this);
    }

    public String toString() {
        return "PsiAnonymousClass";
    }
}
