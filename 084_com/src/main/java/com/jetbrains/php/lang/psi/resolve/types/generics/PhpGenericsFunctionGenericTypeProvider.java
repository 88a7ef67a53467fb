/*
 * Resolves generic return types for plain functions. The function's own doc comment and the first
 * type of its doc type drive template substitution, and there is never a containing class to draw
 * templates from. complete() takes the parametrized parts of a signature, resolves the functions
 * it names, substitutes those parts into each function's template info and unions the results.
 */
package com.jetbrains.php.lang.psi.resolve.types.generics;

import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeSignatureKey;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpGenericsFunctionGenericTypeProvider extends PhpGenericsBaseExtendedWithGenericTypeProvider<Function> {

  @Override
  public char getKey() {
    return PhpTypeSignatureKey.FUNCTION.getKey();
  }

  @Override
  protected Class<Function> getElementClass() {
    return Function.class;
  }

  @Override
  protected PhpClass getContainingClass(Function element) {
    // Functions have no class context, so class-level templates never take part in their
    // substitution.
    return null;
  }

  @Override
  protected @Nullable Collection<TemplateInfo> getSubstitutedTemplateInfo(Function m, Collection<Function> visited, boolean global) {
    // A function already in visited yields null, which stops recursive resolution from looping.
    if (!visited.add(m)) return null;
    return getSubstitutedTemplateInfo(m, m.getDocComment(), ContainerUtil.getFirstItem(m.getDocType().getTypes()));
  }

  @Override
  protected Collection<String> getDeclaredTypes(Function m) {
    return m.getDocType().getTypesWithParametrisedParts();
  }

  @Override
  public @Nullable PhpType complete(Project project, String expression, int depth) {
    final List<String> parameters = PhpType.getParametrizedParts(expression);
    // With no parametrized parts there is nothing to substitute, so an empty type is returned
    // rather than null.
    if (parameters.isEmpty()) return PhpType.EMPTY;

    // Failed substitutions are dropped by nonNull, and the remaining types are merged into one
    // PhpType, so two resolved functions contribute the union of their substituted types.
    return resolveTargetMembers(project, expression, PhpIndex.getInstance(project), Collections.emptyMap(), depth)
      .flatMap(m -> getSubstitutedTemplateInfo(m, true).stream())
      .map(info -> substituteTemplateType(info, parameters))
      .nonNull()
      .reduce(new PhpType(), PhpType::add, PhpType::or);
  }
}
