package com.intellij.psi;

/**
 * Contains a list of name holders.
 */
public interface PsiParameterList extends PsiNode {
    /**
     * Each parameter is a PsiNameHolder, so its name is available through getNameString.
     */
    PsiNameHolder[] getParameters();
}
