/*
 * Resolves a signature to its members through the index and returns what they inherit. getType and
 * complete always return null, so the provider acts only in getBySignature. For each method it
 * collects the super methods, and for each parameter it collects the matching super parameters.
 * Both lookups are delegated to PhpDocTypeFromSuperMemberTP.
 */
package com.jetbrains.php.lang.psi.resolve.types;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpTypeFromSuperMemberTP implements PhpTypeProvider4 {
  private static final char KEY = '\u042d';

  @Override
  public char getKey() {
    return KEY;
  }

  @Override
  public @Nullable PhpType getType(PsiElement element) {
    return null;
  }

  @Override
  public @Nullable PhpType complete(String expression, Project project) {
    return null;
  }

  @Override
  public @NotNull Collection<? extends PhpNamedElement> getBySignature(String expression, Set<String> visited, int depth, Project project) {
    // The set removes duplicates when several resolved elements share a super member. Other
    // element kinds add nothing, so the result can be empty but is never null.
    Collection<PhpNamedElement> superMembers = new HashSet<>();

    for (PhpNamedElement element : PhpIndex.getInstance(project).getBySignature(expression)) {
      if (element instanceof Method) {
        PhpDocTypeFromSuperMemberTP.superMethods((Method)element).forEach(superMembers::add);
      }
      else if (element instanceof Parameter) {
        PhpDocTypeFromSuperMemberTP.superParameters(element, expression).forEach(superMembers::add);
      }
    }

    return superMembers;
  }
}
