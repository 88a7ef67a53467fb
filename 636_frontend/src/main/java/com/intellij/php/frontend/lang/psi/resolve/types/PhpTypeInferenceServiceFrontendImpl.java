/*
 * Answers PHP type inference queries with no types: each method ignores its argument and returns
 * the empty PhpType.
 */
package com.intellij.php.frontend.lang.psi.resolve.types;

import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeInferenceService;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpTypeInferenceServiceFrontendImpl implements PhpTypeInferenceService {

  @Override
  public @NotNull PhpType getType(final @Nullable PsiElement element) {
    // A null element gets the same empty result as any other element.
    return PhpType.EMPTY;
  }

  @Override
  public @NotNull PhpType getClosureFunctionType(@NotNull Function function) {
    // The function is not inspected, so every function gets the empty type.
    return PhpType.EMPTY;
  }

}
