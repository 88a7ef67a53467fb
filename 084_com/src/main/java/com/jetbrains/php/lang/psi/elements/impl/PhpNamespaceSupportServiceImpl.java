/*
 * Suggests namespace names for a PHP namespace declaration by passing the directory of its
 * containing file to the PSR-based namespace provider.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.psi.PsiDirectory;
import com.jetbrains.php.lang.psi.PhpNamespaceSupportService;
import com.jetbrains.php.lang.psi.elements.PhpNamespace;
import com.jetbrains.php.roots.PhpNamespaceByPsrProvider;

import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpNamespaceSupportServiceImpl implements PhpNamespaceSupportService {

  @Override
  public @NotNull List<String> suggestNamespaces(@NotNull PhpNamespace namespace) {
    // The provider works from the directory that holds the file, not from the file itself.
    PsiDirectory dir = namespace.getContainingFile().getParent();
    return PhpNamespaceByPsrProvider.INSTANCE.suggestNamespaces(dir);
  }
}
