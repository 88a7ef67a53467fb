/*
 * Turns NoReturn attributes on PHP functions into exit-point data. getExitDataFromAttributes picks
 * each attribute on a function whose FQN matches EXIT_POINT_ATTRIBUTE_FQN and builds one
 * PhpExitPointFunctionData from it. That data carries the owning class name, the function name,
 * the namespace and the expected arguments read from the attribute by the inherited
 * getExpectedArguments.
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpAttribute;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.stubs.indexes.expectedArguments.PhpExpectedFunctionArgument;
import com.jetbrains.php.lang.psi.stubs.indexes.expectedArguments.PhpExpectedFunctionClassConstantArgument;

import java.util.Collection;
import java.util.stream.Collectors;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * This class provides expected arguments for PHP functions, defined in JetBrains\PhpStorm\NoReturn attribute.
 */
@ApiStatus.Internal
public class PhpAttributeExpectedArgumentsProvider extends PhpMetaExpectedArgumentsProvider {
  public static final PhpAttributeExpectedArgumentsProvider INSTANCE = new PhpAttributeExpectedArgumentsProvider();
  public static final String EXIT_POINT_ATTRIBUTE_FQN = "\\JetBrains\\PhpStorm\\NoReturn";

  @Override
  protected boolean anyExpectedArgument(PhpExpectedFunctionArgument argument) {
    // True only for class-constant arguments whose class FQN equals the NoReturn attribute name
    // under PhpLangUtil's class-name comparison. Every other argument kind is rejected.
    return argument instanceof PhpExpectedFunctionClassConstantArgument && PhpLangUtil
      .equalsClassNames(((PhpExpectedFunctionClassConstantArgument)argument).getClassFqn(), EXIT_POINT_ATTRIBUTE_FQN);
  }

  private PhpExitPointFunctionData create(Function function, @NotNull PhpAttribute attribute) {
    // The class name is filled only for a Method with a containing class; plain functions and
    // methods without one get null.
    PhpClass containingClass = function instanceof Method ? ((Method)function).getContainingClass() : null;
    return new PhpExitPointFunctionData(
      containingClass != null
      ? containingClass.getName()
      : null,
      function.getName(),
      function.getNamespaceName(),
      true,
      getExpectedArguments(attribute));
  }

  public Collection<PhpExitPointFunctionData> getExitDataFromAttributes(Function function) {
    // Produces one entry per matching attribute, so a repeated attribute gives repeated entries,
    // and a function without one gives an empty list.
    return function.getAttributes().stream()
      .filter(a -> PhpLangUtil.equalsClassNames(a.getFQN(), EXIT_POINT_ATTRIBUTE_FQN))
      .map(attribute -> create(function, attribute))
      .collect(Collectors.toList());
  }
}
