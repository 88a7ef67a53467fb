/*
 * Lets the platform edit the text inside a PHP string literal. The editable part is the literal's
 * value range, and each edit rebuilds the literal from its full text.
 */
package com.jetbrains.php.lang.psi.manipulators;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.AbstractElementManipulator;
import com.intellij.util.IncorrectOperationException;
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class StringLiteralManipulator extends AbstractElementManipulator<StringLiteralExpression> {

  @Override
  public StringLiteralExpression handleContentChange(@NotNull StringLiteralExpression expr, @NotNull TextRange range, String newContent) throws IncorrectOperationException {
    // The range is relative to the literal's own text. It is spliced into getText(), and
    // updateText builds the replacement element, which is cast back to a string literal.
    return (StringLiteralExpression) expr.updateText(range.replace(expr.getText(), newContent));
  }

  @Override
  public @NotNull TextRange getRangeInElement(@NotNull StringLiteralExpression element) {
    return element.getValueRange();
  }
}
