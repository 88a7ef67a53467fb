/*
 * Resolves a PHP language construct by looking up its fully qualified name among global functions
 * in the project's PHP index, returning whatever functions are indexed under that name, which may
 * be none or several.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.lang.psi.PhpLanguageConstructSupportService;
import com.jetbrains.php.lang.psi.elements.PhpLanguageConstruct;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;

import java.util.Collection;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpLanguageConstructSupportServiceImpl implements PhpLanguageConstructSupportService {
  @Override
  public @NotNull Collection<? extends PhpNamedElement> resolveGlobal(@NotNull PhpLanguageConstruct construct) {
    return PhpIndex.getInstance(construct.getProject()).getFunctionsByFQN(construct.getFQN());
  }
}
