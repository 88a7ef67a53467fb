/*
 * PHP code fragment that is at once a PHP file, a PHP PSI element and a platform code fragment.
 */
package com.jetbrains.php.lang.psi;

import com.intellij.psi.PsiCodeFragment;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpReference;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public interface PhpExpressionCodeFragment extends PhpFile, PhpPsiElement, PsiCodeFragment {

  /**
   * Returns an immutable empty list by default, so no reference resolves through the fragment
   * unless an implementation overrides this.
   */
  default @NotNull Collection<? extends PsiElement> resolve(final @NotNull PhpReference reference) {
    return Collections.emptyList();
  }

}
