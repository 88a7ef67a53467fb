package com.jetbrains.php.lang.psi;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.util.Processor;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import javax.swing.Icon;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides access to the PHP-specific logic for {@link com.jetbrains.php.lang.psi.elements.Method} operations.
 *
 * <p><strong>This is an experimental API and is not subject to API compatibility requirements.</strong></p>
 */
@ApiStatus.Internal
public interface PhpMethodSupportService {

  /**
   * Resolves an icon for {@link Method}.
   *
   * @param method {@link Method} to resolve {@link Icon} for
   * @return {@link Icon} or {@code null} if no icon found
   */
  @Nullable
  Icon getMethodIcon(@NotNull Method method);

  /**
   * Checks that {@param method} is final by PhpDoc.
   *
   * @param method {@link Method} to check
   * @return {@code true} if method annotated as {@code @final}
   */
  boolean isFinalByPhpDoc(@NotNull Method method);

  /**
   * Checks {@param method} for test signatures.
   *
   * @param method {@link Method} to check
   * @return {@code true} if one of signatures can be found
   */
  boolean isTestMethod(@NotNull Method method);

  /**
   * Check types from signature and refine them if possible.
   *
   * @param method Method to refine inferred type
   * @param phpType inferred type for the {@param method}.
   * @return Refined type or no change in case when there is nothing to refine.
   */
  @NotNull
  PhpType refineMethodLocalType(@NotNull Method method, @NotNull PhpType phpType);

  /**
   * Applies the processor to the {@link PhpDocComment}-s of the methods overridden by {@param context}.
   *
   * @param context {@link Method} to use
   * @param processor {@link Processor} to process doc comments.
   */
  boolean processSuperMethodDocs(@NotNull Method context,
                                        @NotNull Processor<? super PhpDocComment> processor);

  /**
   * Returns the one application-wide implementation registered for this interface. Each call looks
   * it up in the application container and nothing is kept in a static field, so a running
   * application is required and the currently registered implementation is always used.
   */
  static @NotNull PhpMethodSupportService getInstance() {
    // The method is declared non-null, so callers do not check the result; an implementation must
    // be registered for that to hold.
    return ApplicationManager.getApplication().getService(PhpMethodSupportService.class);
  }
}
