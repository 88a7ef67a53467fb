/*
 * Control-flow instruction for a yield: the statement is declared non-null, while its argument may
 * be null.
 */
package com.jetbrains.php.codeInsight.controlFlow.instructions;

import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.psi.elements.PhpYield;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PhpYieldInstruction extends PhpInstruction {
  @Nullable
  PsiElement getArgument();

  @NotNull
  PhpYield getStatement();
}
