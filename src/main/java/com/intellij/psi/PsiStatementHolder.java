/*
 * Expression node exposing one expression child and one PsiTypeElement child.
 */
package com.intellij.psi;

public interface PsiStatementHolder extends PsiExpression {

    PsiExpression getStatementBody();

    PsiTypeElement getStatementList();
}
