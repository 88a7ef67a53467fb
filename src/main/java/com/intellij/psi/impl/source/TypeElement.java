/*
 * Represents a type whose first child is a code reference, a nested TYPE element or some other
 * child, and nested TYPE elements are followed recursively. getReferenceElement and
 * getCanonicalText both rely on this recursion. isArray and getComponentType both test whether the
 * first child is itself a PsiTypeElement, and assignability is delegated to TypeUtil.
 */
package com.intellij.psi.impl.source;

class TypeElement extends CompositeElement implements com.intellij.psi.PsiTypeElement {
    protected TypeElement() {
        super(ElementType.TYPE);
    }

    protected TypeElement(short elementType)
    {
        super(elementType);
    }

    public com.intellij.psi.PsiNameHolder getReferenceElement()
    {
        // Recurses through nested TYPE first children until a CODE_REFERENCE is found; any other
        // first child gives null.
        switch (firstChild.elementType)
        {
        case ElementType.CODE_REFERENCE:
            return (com.intellij.psi.PsiNameHolder) firstChild;
        case ElementType.TYPE:
            return ((com.intellij.psi.PsiTypeElement) firstChild).getReferenceElement();
        default:
            return null;
        }
    }

    public String getCanonicalText() {
        StringBuffer buf = new StringBuffer();
        TreeElement child = firstChild;
        while(child != null) {
            switch(child.elementType){
            case ElementType.CODE_REFERENCE:
                // A code reference contributes the qualified name of what its getNameIdentifier
                // returns, or its text when that is null. Nested types contribute their own
                // canonical text, and any other child contributes its text.
                com.intellij.psi.PsiClassLike aClass = (com.intellij.psi.PsiClassLike)((com.intellij.psi.PsiNameHolder)child).getNameIdentifier();
                if(aClass != null)
                    buf.append(aClass.getQualifiedName());
                else
                    buf.append(TreeUtil.getText(child));
                break;
            case ElementType.TYPE:
                buf.append(((com.intellij.psi.PsiTypeElement)child).getCanonicalText());
                break;
            default:
                buf.append(TreeUtil.getText(child));
            }
            child = child.nextSibling;
        }
        return buf.toString();
    }

    public boolean isPrimitive()
    {
        // Primitive means exactly one child, and that child's element type is in LITERAL_SET.
        return firstChild.nextSibling == null && ElementType.LITERAL_SET[firstChild.elementType];
    }
    public boolean isArray()
    {
        return firstChild instanceof com.intellij.psi.PsiTypeElement;
    }
    public com.intellij.psi.PsiTypeElement getComponentType()
    {
        if (firstChild instanceof com.intellij.psi.PsiTypeElement)
        {
            return (com.intellij.psi.PsiTypeElement) firstChild;
        }
        else
        {
            return null;
        }
    }

    /**
     * Assignability is directional, so a.isAssignableFrom(b) can differ from b.isAssignableFrom(a).
     */
    public boolean isAssignableFrom(com.intellij.psi.PsiTypeElement another) {
        return com.intellij.psi.impl.TypeUtil.isAssignable(this, another);
    }

    public void accept(com.intellij.psi.PsiElementVisitor xVisitor) {
        xVisitor.visitTypeElement(this);
    }

    public String toString() {
        return "PsiType:" + getName();
    }
}
