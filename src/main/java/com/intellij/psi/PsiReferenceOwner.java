/*
 * Statement node exposing one PsiConstructorCall child through getReferenceType.
 */
package com.intellij.psi;

public interface PsiReferenceOwner extends PsiStatement {

    PsiConstructorCall getReferenceType();
}
