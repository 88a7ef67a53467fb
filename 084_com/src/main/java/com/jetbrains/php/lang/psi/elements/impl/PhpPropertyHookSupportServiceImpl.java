/*
 * Computes the type of a PHP property hook, either from its short arrow expression or by inference
 * over the hook's control flow.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.psi.PhpPropertyHookSupportService;
import com.jetbrains.php.lang.psi.elements.PhpPropertyHook;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpPropertyHookSupportServiceImpl implements PhpPropertyHookSupportService {

  @Override
  public @NotNull PhpType getType(@NotNull PhpPropertyHook hook) {
    PsiElement shortArrowValue = FunctionImpl.getShortArrowArgument(hook);
    // A short arrow hook takes the type of its single expression, wrapped in a new PhpType.
    if (shortArrowValue != null) {
      return new PhpType().add(FunctionImpl.getType(shortArrowValue));
    }
    // Otherwise the type is inferred from control flow, with a callback that answers false for
    // every value.
    return FunctionImpl.getInferredControlFlowType(hook.getControlFlow(), v -> false);
  }
}
