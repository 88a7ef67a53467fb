/*
 * Implements the method support service, taking method icons from the shared class-member icon
 * provider and giving fixed answers to the other queries. No method counts as final by PHPDoc or
 * as a test, and the local type passes through unchanged.
 */
package com.intellij.php.frontend.lang.psi;

import com.intellij.util.Processor;
import com.jetbrains.php.PhpClassMemberIconProvider;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.psi.PhpMethodSupportService;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import javax.swing.Icon;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpMethodSupportServiceFrontendImpl implements PhpMethodSupportService {
  @Override
  public @Nullable Icon getMethodIcon(@NotNull Method method) {
    return PhpClassMemberIconProvider.getMethodIcon(method);
  }

  @Override
  public boolean isFinalByPhpDoc(@NotNull Method method) {
    return false;
  }

  @Override
  public boolean isTestMethod(@NotNull Method method) {
    return false;
  }

  @Override
  public @NotNull PhpType refineMethodLocalType(@NotNull Method method, @NotNull PhpType superLocalType) {
    return superLocalType;
  }

  @Override
  public boolean processSuperMethodDocs(@NotNull Method method, @NotNull Processor<? super PhpDocComment> processor) {
    // True is returned without ever calling the processor, so no super-method doc comment is
    // visited, and callers see a finished walk rather than one stopped early.
    return true;
  }
}
