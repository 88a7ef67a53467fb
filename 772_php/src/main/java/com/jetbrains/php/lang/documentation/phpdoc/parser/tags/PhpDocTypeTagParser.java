/*
 * Parses a tag body that may open with an identifier or a variable, then an optional "=" text
 * token and a list of types, and then hands the rest of the tag to the base parser. The static
 * helpers consume the current token only when both its type and its text match.
 */
package com.jetbrains.php.lang.documentation.phpdoc.parser.tags;

import com.intellij.psi.tree.IElementType;
import com.jetbrains.php.lang.parser.PhpPsiBuilder;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public abstract class PhpDocTypeTagParser extends PhpDocTagParser {
  @Override
  protected boolean parseContents(PhpPsiBuilder builder) {
    if (builder.compareAndEat(DOC_IDENTIFIER) || PhpDocVarTagParser.parseVar(builder)) {
      compareAndEatText(builder, "="); // optional assignment operator
      parseTypes(builder);
    }
    return super.parseContents(builder);
  }

  public static boolean compareAndEatText(@NotNull PhpPsiBuilder builder, final String text) {
    return compareAndEatWithText(builder, text, DOC_TEXT);
  }

  public static boolean compareAndEatWithText(@NotNull PhpPsiBuilder builder, final String text, IElementType elementType) {
    // Both checks must pass: a DOC_IDENTIFIER "=" is left unconsumed, and so is a DOC_TEXT "==".
    if (builder.getTokenType() == elementType && text.equals(builder.getTokenText())) {
      builder.advanceLexer();
      return true;
    }
    return false;
  }
}
