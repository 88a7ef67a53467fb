package com.intellij.psi;

public interface PsiJavaToken extends PsiNode {
  short getTokenType();
}
