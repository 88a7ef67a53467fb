/*
 * Leaf node of element type 2 over a slice of a character buffer; getTokenType reports the same
 * constant that is passed to the superclass constructor.
 */
package com.intellij.psi.impl.source;

class Identifier extends LeafElement implements com.intellij.psi.PsiIdentifier {
    protected Identifier(char[] xBuffer, int xStart, int xLength) {
        super((short) 2, xBuffer, xStart, xLength);
    }

    public short getTokenType() {
        return 2;
    }

    public void accept(com.intellij.psi.PsiElementVisitor xVisitor) {
        xVisitor.visitIdentifier(this);
    }

    public String toString() {
        return "PsiIdentifier:" + getName();
    }
}
