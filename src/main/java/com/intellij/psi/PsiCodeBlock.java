package com.intellij.psi;

public interface PsiCodeBlock extends PsiNode {
  PsiStatement[] getStatements();
}
