/*
 * Declares a manipulator for PHPDoc type elements that keeps the base class's content range but
 * rejects every content change.
 */
package com.jetbrains.php.psalm.lang;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.AbstractElementManipulator;
import com.intellij.util.IncorrectOperationException;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocType;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public class PhpDocTypeManipulator extends AbstractElementManipulator<PhpDocType> {

  @Override
  public @Nullable PhpDocType handleContentChange(@NotNull PhpDocType element,
                                                  @NotNull TextRange range,
                                                  String newContent) throws IncorrectOperationException {
    // Any edit routed through this manipulator fails, so callers have to handle
    // IncorrectOperationException rather than expect a rewritten type.
    throw new IncorrectOperationException();
  }
}
