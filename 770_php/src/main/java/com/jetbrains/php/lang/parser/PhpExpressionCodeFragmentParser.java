/*
 * Parses a code fragment meant to hold a single PHP expression. The first expression gets its own
 * node, every token after it is reported as an error, and everything ends up under one root node.
 */
package com.jetbrains.php.lang.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.php.lang.parser.parsing.expressions.Expression;

import org.jetbrains.annotations.NotNull;

public class PhpExpressionCodeFragmentParser implements PsiParser {
  public PhpExpressionCodeFragmentParser() {
  }

  @NotNull
  public ASTNode parse(final IElementType root, final PsiBuilder builder) {
    final PhpPsiBuilder phpBuilder = new PhpPsiBuilder(builder);
    final PsiBuilder.Marker mark = phpBuilder.mark();

    boolean hasAnyExpressions = false;
    while (!phpBuilder.eof()) {
      if (hasAnyExpressions) {
        // After the first expression, each remaining token gets an expression-expected error and
        // is then skipped.
        builder.error(PhpParserErrors.EXPRESSION_EXPECTED_MESSAGE);
      }
      else {
        final PsiBuilder.Marker expr = phpBuilder.mark();

        IElementType type = Expression.parse(phpBuilder);
        // EMPTY_INPUT means no expression starts at this token, so its marker is dropped and the
        // token is flagged as unexpected.
        if (type != PhpElementTypes.EMPTY_INPUT) {
          expr.done(type);
          hasAnyExpressions = true;
          // Expression.parse has already consumed the expression's tokens, so the loop skips
          // advanceLexer here.
          continue;
        }
        else {
          expr.drop();
          builder.error(PhpParserErrors.unexpected(builder.getTokenType()));
        }
      }
      // Advancing on each pass without a parsed expression ensures the loop ends even when nothing was parsed.
      builder.advanceLexer();
    }

    // The root marker must be closed before getTreeBuilt can return the tree.
    mark.done(root);
    return phpBuilder.getTreeBuilt();
  }
}
