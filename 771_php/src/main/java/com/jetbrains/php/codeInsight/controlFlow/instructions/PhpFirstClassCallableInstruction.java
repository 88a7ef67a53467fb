/*
 * Control-flow instruction exposing the PHP callable function it refers to, which is declared
 * non-null.
 */
package com.jetbrains.php.codeInsight.controlFlow.instructions;

import com.jetbrains.php.lang.psi.elements.PhpCallableFunction;

import org.jetbrains.annotations.NotNull;

public interface PhpFirstClassCallableInstruction extends PhpInstruction {
  @NotNull
  PhpCallableFunction getCallableFunction();
}
