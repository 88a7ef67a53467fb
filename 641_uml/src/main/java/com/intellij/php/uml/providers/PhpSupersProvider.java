/*
 * Supplies the diagram's super types list for a PHP class by walking its class hierarchy into a
 * set, then turning that set into an array. Non-class elements give an empty array, and the action
 * is enabled only on PHP classes.
 */
package com.intellij.php.uml.providers;

import com.intellij.diagram.extras.providers.SupersProvider;
import com.intellij.openapi.project.Project;
import com.intellij.php.uml.PhpUmlBundle;
import com.intellij.psi.PsiElement;
import com.intellij.util.CommonProcessors;
import com.jetbrains.php.PhpClassHierarchyUtils;
import com.jetbrains.php.lang.psi.elements.PhpClass;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class PhpSupersProvider extends SupersProvider<PsiElement> {
  @Override
  public PsiElement @NotNull [] getElements(final PsiElement element, final @NotNull Project project) {
    // A set keeps each super type once, even if the hierarchy walk reaches it more than once.
    Set<PhpClass> items = new HashSet<>();
    if (element instanceof PhpClass) {
      collectAllSupers(((PhpClass)element),items);
    }
    return items.toArray(PsiElement.EMPTY_ARRAY);
  }

  @Override
  public @NotNull String getHeaderName(final PsiElement element, final @NotNull Project project) {
    return PhpUmlBundle.message("php.uml.show.super.types.for.0", ((element instanceof PhpClass) ? ((PhpClass)element).getName() : ""));
  }

  @Override
  public @NotNull Comparator<? super PsiElement> getComparator() {
    return PSI_COMPARATOR;
  }

  public static void collectAllSupers(PhpClass element, Set<PhpClass> set) {
    // A null class adds nothing and leaves the set as it was.
    if (element == null) return;

    // The collect processor adds every class the walk visits to the caller's set, so results build
    // up across calls that share one set.
    PhpClassHierarchyUtils.processSuperClasses(element, false, true, new CommonProcessors.CollectProcessor<>(set));
  }

  @Override
  public boolean isEnabledOn(PsiElement element) {
    return element instanceof PhpClass;
  }
}
