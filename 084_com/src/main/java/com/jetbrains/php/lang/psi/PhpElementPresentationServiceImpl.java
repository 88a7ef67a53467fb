/*
 * Picks the PhpPresentationUtil builder that matches a PHP named element's kind, and falls back to
 * the generic builder for every other named element.
 */
package com.jetbrains.php.lang.psi;

import com.intellij.navigation.ItemPresentation;
import com.jetbrains.php.PhpPresentationUtil;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpNamespace;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpElementPresentationServiceImpl implements PhpElementPresentationService {
  @Override
  @NotNull
  public ItemPresentation getPresentation(@NotNull PhpNamedElement phpElement) {
    // Method is tested before Function so that methods get the method-specific presentation rather
    // than the plain function one.
    if (phpElement instanceof Method) {
      return PhpPresentationUtil.getMethodPresentation((Method)phpElement);
    }
    else if (phpElement instanceof Function) {
      return PhpPresentationUtil.getFunctionPresentation((Function) phpElement);
    }
    else if (phpElement instanceof PhpClass) {
      return PhpPresentationUtil.getClassPresentation((PhpClass)phpElement);
    }
    else if (phpElement instanceof PhpNamespace) {
      return PhpPresentationUtil.getNamespacePresentation((PhpNamespace)phpElement);
    }

    // Reached for any named element that is not a method, function, class or namespace.
    return PhpPresentationUtil.getPresentation(phpElement);
  }
}
