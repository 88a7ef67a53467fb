/*
 * Gives linear instructions one PSI element, fixed at construction and possibly null, that return
 * and throw instructions expose through getArgument.
 */
package com.jetbrains.php.codeInsight.controlFlow.instructions.impl;

import com.intellij.psi.PsiElement;

/**
 * Stores argument upon creation.
 */
public abstract class PhpInstructionWithArgument extends PhpLinearInstructionImpl {
  private PsiElement myArgument;

  public PhpInstructionWithArgument(PsiElement argument) {
    myArgument = argument;
  }

  public PsiElement getArgument() {
    return myArgument;
  }
}
