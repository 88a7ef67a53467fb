/*
 * Delegates element typing to PhpTypeInfo and narrows the type of closure functions.
 */
package com.jetbrains.php.lang.psi.resolve.types;

import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.psi.elements.Function;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpTypeInferenceServiceImpl implements PhpTypeInferenceService {
  @Override
  public @NotNull PhpType getType(@Nullable PsiElement element) {
    return PhpTypeInfo.getType(element);
  }

  @Override
  public @NotNull PhpType getClosureFunctionType(@NotNull Function function) {
    // Drops the parts signed by the array-functions parameter provider. If one type remains, it is
    // returned. Otherwise, if removing unknown leaves exactly one, that one is returned; else the
    // whole filtered type is returned.
    PhpType type = function.getType().filterOut(PhpArrayFunctionsProcessorParameterTypeProvider.KEY::signed);
    if(type.size() == 1) {
      return type;
    }
    if (type.filterUnknown().size() == 1) {
      return type.filterUnknown();
    }
    return type;
  }
}
