/*
 * Lets the inherited see-tag parser accept extra reference tokens: DOC_LAB, DOC_RAB, and a
 * DOC_TEXT token whose text is exactly "!".
 */
package com.jetbrains.php.lang.documentation.phpdoc.parser.tags;

import com.intellij.psi.tree.IElementType;
import com.jetbrains.php.lang.parser.PhpPsiBuilder;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpUnitCoversTagParser extends PhpDocSeeTagParser {
  @Override
  protected boolean isAllowedRefIdentifierTokens(@NotNull PhpPsiBuilder builder) {
    return super.isAllowedRefIdentifierTokens(builder) ||
           isAllowedPhpUnitRefIdentifierToken(builder.getTokenType(), builder.getTokenText());
  }

  /**
   * Works from a bare token type and text, so it needs no builder. The text only matters for
   * DOC_TEXT: a DOC_LAB is accepted whatever its text.
   */
  public static boolean isAllowedPhpUnitRefIdentifierToken(IElementType tokenType, String builderTokenText) {
    return tokenType == DOC_LAB ||
           tokenType == DOC_RAB ||
           tokenType == DOC_TEXT && "!".equals(builderTokenText);
  }
}
