package com.intellij.psi.impl;

public class PsiManagerImpl implements com.intellij.psi.PsiManager {
}
