/*
 * Parses a code fragment as one type element, or reports an error and skips a token. If no
 * expression has been parsed yet, it tries a return-type element and wraps it in a node of the
 * returned type. If an expression was already parsed, or the type parse finds nothing, it reports
 * an error and consumes the current token.
 */
package com.jetbrains.php.lang.parser;

import com.intellij.lang.PsiBuilder;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.php.lang.parser.parsing.functions.Function;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public class PhpTypeCodeFragmentParser extends PhpElementCodeFragmentParser {
  @ApiStatus.Internal
  public PhpTypeCodeFragmentParser(@NotNull Project project) {
    super(project);
  }

  @Override
  public boolean parseFragment(@NotNull PsiBuilder psiBuilder, @NotNull PhpPsiBuilder phpPsiBuilder, boolean expressionParsed) {
    if (expressionParsed) {
      psiBuilder.error(PhpParserErrors.getClassReferenceExpectedMessage());
    } else {
      PsiBuilder.Marker classReferenceMarker = phpPsiBuilder.mark();
      final IElementType result = Function.parseReturnTypeElement(phpPsiBuilder);
      if (result != PhpElementTypes.EMPTY_INPUT) {
        classReferenceMarker.done(result);
        return true;
      } else {
        classReferenceMarker.drop();
        psiBuilder.error(PhpParserErrors.unexpected(psiBuilder.getTokenType()));
      }
    }

    // Consume the current token, so that a token reported as an error is skipped.
    psiBuilder.advanceLexer();
    // Returns the incoming flag: true after the "class reference expected" error, and false when
    // the type parse found nothing.
    return expressionParsed;
  }
}
