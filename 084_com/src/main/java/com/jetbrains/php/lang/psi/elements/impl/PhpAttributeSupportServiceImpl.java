/*
 * Turns each parameter of a PHP attribute into attribute-argument records. Each parameter is
 * looked up, at its own position, in the expected function arguments index. Every value found is
 * paired with the parameter's name. The results are flattened into one list that keeps parameter
 * order.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.lang.psi.PhpAttributeSupportService;
import com.jetbrains.php.lang.psi.elements.PhpAttribute;
import com.jetbrains.php.lang.psi.stubs.indexes.expectedArguments.PhpExpectedFunctionArgumentsIndex;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpAttributeSupportServiceImpl implements PhpAttributeSupportService {
  @Override
  public @NotNull List<PhpAttribute.PhpAttributeArgument> getArgumentsFromPSI(@NotNull PhpAttribute attribute) {
    PsiElement[] arguments = attribute.getParameters();
    // The index i is passed along with each parameter. A parameter with no expected arguments adds
    // nothing to the list, and one with several adds them all, in the order the index returns
    // them.
    return IntStream
      .range(0, arguments.length)
      .mapToObj(i -> arguments(arguments[i], i))
      .flatMap(Collection::stream)
      .collect(Collectors.toList());
  }

  private static @NotNull Collection<PhpAttribute.PhpAttributeArgument> arguments(PsiElement argument, int index) {
    PsiElement identifier = ParameterListImpl.getNameIdentifier(argument);
    // A parameter without a name identifier gets an empty name. Every record built from one
    // parameter shares that name.
    String name = identifier != null ? identifier.getText() : "";
    // The same index is passed as both position bounds, so the lookup covers only this parameter's
    // position.
    return ContainerUtil.map(PhpExpectedFunctionArgumentsIndex.getExpectedFunctionArguments(argument, index, index, null),
               given -> new PhpAttribute.PhpAttributeArgument(name, given));
  }
}
