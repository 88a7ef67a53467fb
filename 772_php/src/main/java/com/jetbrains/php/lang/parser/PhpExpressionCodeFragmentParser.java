package com.jetbrains.php.lang.parser;

import com.intellij.lang.PsiBuilder;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.php.lang.parser.parsing.expressions.Expression;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * Specific PHP code fragment parser for parsing a single expression; anything after it is reported as an error.
 */
@ApiStatus.Internal
public class PhpExpressionCodeFragmentParser extends PhpElementCodeFragmentParser {

  @ApiStatus.Internal
  public PhpExpressionCodeFragmentParser(@NotNull Project project) {
    super(project);
  }

  @Override
  public boolean parseFragment(@NotNull PsiBuilder psiBuilder, @NotNull PhpPsiBuilder phpPsiBuilder,
                               boolean elementParsed) {

    // Once an expression has been parsed, each further token is reported as an error.
    if (elementParsed) {
      psiBuilder.error(PhpParserErrors.getExpressionExpectedMessage());
    }
    else {
      PsiBuilder.Marker expressionMarker = phpPsiBuilder.mark();
      IElementType elementType = Expression.parse(phpPsiBuilder);

      if (elementType != PhpElementTypes.EMPTY_INPUT) {
        // The expression node takes the type the expression parser returned.
        expressionMarker.done(elementType);
        elementParsed = true;
        // The expression consumed its tokens; the next one is checked on the following call.
        return elementParsed;
      }
      else {
        // Nothing parsed: report the current token instead.
        expressionMarker.drop();
        IElementType tokenType = psiBuilder.getTokenType();
        psiBuilder.error(PhpParserErrors.unexpected(tokenType));
      }
    }

    // Advances one token here, even if nothing was consumed, so the eof loop in the base class
    // makes progress.
    psiBuilder.advanceLexer();

    return elementParsed;
  }
}
