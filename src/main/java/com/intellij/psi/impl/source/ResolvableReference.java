/*
 * Resolves a package reference by passing its text from TreeUtil.getText to the manager's package
 * lookup; on failure the manager is told through reportUnresolved and null is still returned.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiManager;

class ResolvableReference extends ReferenceElement {
    protected ResolvableReference() {
        super(ElementType.PACKAGE_REFERENCE);
    }

    public com.intellij.psi.PsiNode resolve() {
        PsiManager manager = getManager();
        com.intellij.psi.PsiNamedNode node = manager.findPackage(getNameString());
        if(node == null)
            manager.reportUnresolved(this);
        return node;
    }

    public String getNameString() {
        return TreeUtil.getText(this);
    }
}
