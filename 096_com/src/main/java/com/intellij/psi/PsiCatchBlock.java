package com.intellij.psi;

public interface PsiCatchBlock extends PsiStatement {
}
