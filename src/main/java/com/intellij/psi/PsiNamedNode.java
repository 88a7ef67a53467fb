package com.intellij.psi;

import com.intellij.util.MessageException;

/**
 * Visited through visitPackage. Both name setters may fail with MessageException.
 */
public interface PsiNamedNode extends PsiNode {
    String getQualifiedName();

    PsiDirectory[] getDirectories();

    String getNameValue();

    void setNameValue(String newName) throws MessageException;

    void setQualifiedName(String qualified) throws MessageException;

    PsiNamedNode getParentPackage();
}
