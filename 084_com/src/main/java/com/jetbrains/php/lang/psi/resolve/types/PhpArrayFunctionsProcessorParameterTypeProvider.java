/*
 * Infers the parameter types of a closure passed directly as a callback to the plain functions
 * array_map or array_filter. createLocalType finds the call around the closure and signs the
 * element type of the processed array argument with KEY. complete later strips the two leading
 * characters of such a signature and resolves the rest globally, and getBySignature delegates to
 * the index. getType returns null, so these types arrive only through createLocalType.
 */
package com.jetbrains.php.lang.psi.resolve.types;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.codeInsight.PhpCodeInsightUtil;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ConstantReference;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.MethodReference;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.ParameterList;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpTypedElement;

import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Type provider for parameters of closures passed to functions like {@code array_map} and {@code array_filter}.
 */
@ApiStatus.Internal
public final class PhpArrayFunctionsProcessorParameterTypeProvider implements PhpTypeProvider4 {
  /**
   * Key character marking the signatures produced by createLocalType.
   */
  public static final PhpCharBasedTypeKey KEY = new PhpCharTypeKey('\u8501');

  @Override
  public char getKey() {
    return KEY.getKey();
  }

  @Override
  public @Nullable PhpType getType(PsiElement element) {
    return null;
  }

  public static @Nullable PhpType createLocalType(@NotNull Parameter element) {
    Function closure = PhpPsiUtil.getParentOfClass(element, Function.class);
    // The closure must be an argument expression whose parent is the argument list of a call that
    // is not a method call; any other shape gives null.
    if (closure != null && closure.isClosure()) {
      PhpExpression closureArgument = ObjectUtils.tryCast(closure.getParent(), PhpExpression.class);
      if (closureArgument == null) return null;
      ParameterList parameterList = ObjectUtils.tryCast(closureArgument.getParent(), ParameterList.class);
      if (parameterList == null) return null;
      String functionName = getFunctionName(parameterList);
      if (functionName == null) return null;
      PsiElement[] parameters = parameterList.getParameters();
      // For array_map the closure must be argument 0, and every closure parameter gets the element
      // type of argument 1, as in array_map(fn($x) => $x, $ids). For array_filter the closure must
      // be argument 1. If argument 2 is the key-mode constant, or the parameter is the closure's
      // second one, it gets numeric; otherwise it gets the element type of argument 0. Function
      // names are compared ignoring case.
      int closureIndex = ArrayUtil.indexOf(parameters, closureArgument);
      if (closureIndex == 0 && functionName.equalsIgnoreCase("array_map")) {
        return getElementType(parameters, 1);
      }
      if (closureIndex == 1 && functionName.equalsIgnoreCase("array_filter")) {
        PsiElement mode = parameterList.getParameter(2);
        if ((mode instanceof ConstantReference && "\\ARRAY_FILTER_USE_KEY".equals(((ConstantReference)mode).getFQN())) ||
            PhpCodeInsightUtil.getParameterIndex(element) == 1) {
          return PhpType.NUMERIC;
        }
        return getElementType(parameters, 0);
      }
    }
    return null;
  }

  private static @Nullable String getFunctionName(ParameterList parameterList) {
    FunctionReference functionReference = ObjectUtils.tryCast(parameterList.getParent(), FunctionReference.class);
    if (functionReference != null && !(functionReference instanceof MethodReference)) {
      return functionReference.getName();
    }
    return null;
  }

  private static @Nullable PhpType getElementType(PsiElement[] parameters, int index) {
    // Missing or untyped arguments give null; elementType is mapped so that each element type is
    // signed with KEY and completed later.
    if (index >= parameters.length) return null;
    PhpTypedElement type = (PhpTypedElement)ObjectUtils.tryCast(parameters[index], PhpTypedElement.class);
    return type != null ? type.getType().elementType().map(KEY::sign) : null;
  }

  @Override
  public @Nullable PhpType complete(String expression, Project project) {
    return PhpType.global(project, expression.substring(2));
  }

  @Override
  public Collection<? extends PhpNamedElement> getBySignature(String expression, Set<String> visited, int depth, Project project) {
    return PhpIndex.getInstance(project).getBySignature(expression, visited, depth);
  }
}
