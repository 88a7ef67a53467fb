package com.intellij.psi;

public interface PsiAssignment extends PsiExpression {
}
