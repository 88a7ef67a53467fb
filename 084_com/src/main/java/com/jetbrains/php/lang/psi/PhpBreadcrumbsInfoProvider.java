/*
 * Supplies PHP breadcrumbs: classes, functions and namespaces become crumbs, of which only classes
 * and functions may stick, and each crumb's label and tooltip are built from the element's kind
 * and name. Breadcrumbs from this provider are off until the user turns them on.
 */
package com.jetbrains.php.lang.psi;

import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.ui.breadcrumbs.BreadcrumbsProvider;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.lang.PhpLanguage;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpNamespace;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpBreadcrumbsInfoProvider implements BreadcrumbsProvider {
  /**
   * Package-private and not final; getLanguages hands out this same array instance on every call.
   */
  Language[] ourLanguages = new Language[]{PhpLanguage.INSTANCE};

  @Override
  public Language[] getLanguages() {
    return ourLanguages;
  }

  @Override
  public boolean acceptElement(@NotNull PsiElement e) {
    return e instanceof PhpClass || e instanceof Function || e instanceof PhpNamespace;
  }

  @Override
  public boolean acceptStickyElement(@NotNull PsiElement e) {
    return e instanceof PhpClass || e instanceof Function;
  }

  @Override
  public boolean isShownByDefault() {
    return false;
  }

  @NotNull
  @Override
  public String getElementInfo(@NotNull PsiElement _e) {
    if (_e instanceof PhpNamedElement e) {
      StringBuilder b = new StringBuilder();

      // Namespaces show their fully qualified name and other elements their short name; a function
      // foo then shows as foo(), and a closure gets a lambda sign before the parentheses.
      b.append(e instanceof PhpNamespace ? ((PhpNamespace)e).getFQN() : e.getName());

      if (e instanceof Function) {
        if (((Function)e).isClosure()) {
          b.append("\u03bb");
        }
        b.append("()");
      }
      // Anonymous classes get the class@anonymous suffix after whatever getName returned.
      if (e instanceof PhpClass && ((PhpClass)e).isAnonymous()) {
        b.append("class@anonymous");
      }

      return b.toString();
    }

    // Elements that are not PHP named elements fall back to their toString text.
    return _e.toString();
  }

  @Override
  public String getElementTooltip(@NotNull PsiElement element) {
    if (element instanceof PhpClass) {
      // Trait is tested before interface, and anything else is labelled Class.
      return ((PhpClass)element).isTrait() ? "Trait" : (((PhpClass)element).isInterface() ? "Interface" : "Class");
    }
    if (element instanceof Function && ((Function)element).isClosure()) {
      return PhpBundle.message("anonymous.function");
    }
    return element.toString();
  }
}
