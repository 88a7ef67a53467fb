/*
 * Supplies the diagram's implementations list for a PHP class by asking the project's PHP index
 * for all its subclasses by fully qualified name. Any other element yields an empty array and is
 * not offered the action.
 */
package com.intellij.php.uml.providers;

import com.intellij.diagram.extras.providers.ImplementationsProvider;
import com.intellij.openapi.project.Project;
import com.intellij.php.uml.PhpUmlBundle;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.lang.psi.elements.PhpClass;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

public class PhpImplementationsProvider extends ImplementationsProvider<PsiElement> {
  @Override
  public PsiElement @NotNull [] getElements(final PsiElement element, final @NotNull Project project) {
    // Starts as an empty list so that non-class elements still return an empty array.
    Collection<PhpClass> items = new ArrayList<>();
    if (element instanceof PhpClass) {
      items = PhpIndex.getInstance(project).getAllSubclasses(((PhpClass)element).getFQN());
    }
    return items.toArray(PhpClass.EMPTY_ARRAY);
  }

  @Override
  public @NotNull String getHeaderName(final PsiElement element, final @NotNull Project project) {
    // A non-class element gets an empty string in the header placeholder.
    return PhpUmlBundle.message("php.uml.show.implementations.for.0", ((element instanceof PhpClass) ? ((PhpClass)element).getName() : ""));
  }

  @Override
  public @NotNull Comparator<? super PsiElement> getComparator() {
    return PSI_COMPARATOR;
  }

  @Override
  public boolean isEnabledOn(PsiElement element) {
    return element instanceof PhpClass;
  }
}
