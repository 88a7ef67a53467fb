package com.jetbrains.php.lang.parser;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;

import org.jetbrains.annotations.ApiStatus;

/**
 * Helper for parsing comma-separated lists of expressions.
 */
@ApiStatus.Internal
public final class ListParsingHelper {

  /**
   * Parses comma delimited expression.
   *
   * @param builder          builder
   * @param parser           expression parser
   * @param eatFollowComma   defines whether parser should eat last comma if the is no following expression
   * @return numbers of parsed expressions that are in list: 0, if there is no one expression: [1; N] if there is at least one: -1
   * if followed comma was eaten
   */
  public static int parseCommaDelimitedExpressionWithLeadExpr(PhpPsiBuilder builder, ParserPart parser,
                                                              boolean eatFollowComma) {
    // The lead expression is parsed here, so the returned count includes it.
    return parseDelimitedExpressionWithLeadExpr(builder, parser.parse(builder), parser, PhpTokenTypes.opCOMMA, eatFollowComma, false);
  }

  public static int parseCommaDelimitedExpressionWithLeadExpr(PhpPsiBuilder builder,
                                                              IElementType lead,
                                                              ParserPart parser,
                                                              boolean eatFollowComma) {
    return parseDelimitedExpressionWithLeadExpr(builder, lead, parser, PhpTokenTypes.opCOMMA, eatFollowComma, false);
  }

  public static int parseCommaDelimitedExpressionWithLeadExpr(PhpPsiBuilder builder,
                                                              IElementType lead,
                                                              ParserPart parser,
                                                              boolean eatFollowComma,
                                                              boolean allowEmptyExpression) {
    return parseDelimitedExpressionWithLeadExpr(builder, lead, parser, PhpTokenTypes.opCOMMA, eatFollowComma, allowEmptyExpression);
  }

  /**
   * Parses expressions delimited by the delimiter.
   *
   * @param builder                  builder
   * @param lead                     previously parsed expression result
   * @param parser                   expression parser
   * @param delimiter                delimiter
   * @param eatFollowDelimiter       defines whether parser should eat last comma if the is no following expression
   * @param allowEmptyExpression     defines whether parser should should produce an error if expression is empty
   * @return numbers of parsed expressions that are in list: 0, if there is no one expression: [1; N] if there is at least one: -1 if
   * followed comma was eaten
   */
  public static int parseDelimitedExpressionWithLeadExpr(PhpPsiBuilder builder,
                                                         IElementType lead,
                                                         ParserPart parser,
                                                         IElementType delimiter,
                                                         boolean eatFollowDelimiter,
                                                         boolean allowEmptyExpression) {
    return parseDelimitedExpressionWithLeadExpr(builder, lead, parser, TokenSet.create(delimiter), eatFollowDelimiter,
                                                allowEmptyExpression);
  }

  public static int parseDelimitedExpressionWithLeadExpr(PhpPsiBuilder builder,
                                                         IElementType lead,
                                                         ParserPart parser,
                                                         TokenSet delimiters,
                                                         boolean eatFollowDelimiter,
                                                         boolean allowEmptyExpression) {
    // An empty lead with no delimiter is an empty list (0); with a delimiter, as in ", b", the
    // missing lead still counts as one element.
    if (lead == PhpElementTypes.EMPTY_INPUT) {
      if (!builder.compare(delimiters)) {
        return 0;
      }

      if (!allowEmptyExpression) {
        builder.error(PhpParserErrors.getExpressionExpectedMessage());
      }
    }

    // Starts at 1 for the lead, even when the lead was empty.
    int count = 1;
    // Tracks the position just after the last element that was parsed, so a trailing delimiter can
    // be given back.
    PsiBuilder.Marker beforeLastCommaMarker = builder.mark();

    while (builder.compareAndEat(delimiters)) {
      // With allowEmptyExpression, an empty element goes to the else branch and is counted like a
      // parsed one.
      if (parser.parse(builder) == PhpElementTypes.EMPTY_INPUT && !allowEmptyExpression) {
        // An empty element followed by another delimiter, as in "a,,b", is reported and not
        // counted; the loop then parses b.
        if (builder.compare(delimiters)) {
          builder.error(PhpParserErrors.getExpressionExpectedMessage());
          continue;
        }

        // Only a trailing delimiter reaches this, since nothing follows to eat, so -1 is always
        // the final result.
        if (eatFollowDelimiter) {
          count = -1;
        }
        else {
          builder.error(PhpParserErrors.getExpressionExpectedMessage());
        }
      }
      else {
        count++;
        // Move the marker past each parsed element.
        beforeLastCommaMarker.drop();
        beforeLastCommaMarker = builder.mark();
      }
    }

    if (!eatFollowDelimiter) {
      // Rewind to just after the last parsed element, giving any trailing delimiter back to the
      // caller.
      beforeLastCommaMarker.rollbackTo();
    }
    else {
      beforeLastCommaMarker.drop();
    }

    return count;
  }

}
