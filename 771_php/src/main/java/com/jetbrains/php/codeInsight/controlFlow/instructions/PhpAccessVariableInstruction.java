/*
 * Control-flow instruction that accesses a variable by name, possibly carrying the PSI element
 * assigned to it.
 */
package com.jetbrains.php.codeInsight.controlFlow.instructions;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PhpAccessVariableInstruction extends PhpAccessInstruction {
  /**
   * Shared zero-length array for empty results of this type.
   */
  PhpAccessVariableInstruction[] EMPTY_ARRAY = new PhpAccessVariableInstruction[0];

  @NotNull
  CharSequence getVariableName();

  @Nullable
  PsiElement getAssignedValue();
}
