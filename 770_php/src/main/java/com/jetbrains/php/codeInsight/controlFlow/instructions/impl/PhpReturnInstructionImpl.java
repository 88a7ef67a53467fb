/*
 * Marks a return, holding the returned element as its argument. It links like any linear
 * instruction but sends visits to the processor's return callback.
 */
package com.jetbrains.php.codeInsight.controlFlow.instructions.impl;

import com.intellij.psi.PsiElement;
import com.jetbrains.php.codeInsight.controlFlow.PhpInstructionProcessor;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpReturnInstruction;

import org.jetbrains.annotations.NotNull;

public class PhpReturnInstructionImpl extends PhpInstructionWithArgument implements PhpReturnInstruction {
  public PhpReturnInstructionImpl(PsiElement psiElement) {
    super(psiElement);
  }

  @Override
  public boolean process(@NotNull PhpInstructionProcessor processor) {
    return processor.processReturnInstruction(this);
  }
}
