package com.jetbrains.php.lang.parser;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.function.Function;

import org.jetbrains.annotations.ApiStatus;

/**
 * Binary left-associative expression parser that saves stack.
 */
@ApiStatus.Internal
public final class BinaryExpressionParsingHelper {
  /**
   * Maximum number of nested binary nodes, one per operator; past it the remaining operands go
   * into one flat node so the tree (and its recursive walks) stays shallow.
   */
  private static final int MAX_DEPTH = 300;

  /**
   * Parses left-associative binary expressions.
   *
   * @param builder            builder
   * @param operator           operators of that expression
   * @param resultType         marker to apply
   * @param rightPartParser    specified for current binary expression parser
   * @param rightSubPartParser parser for the right part of expression
   * @return last parsed token
   */
  public static IElementType parseLeftAssociativeBinary(PhpPsiBuilder builder,
                                                        TokenSet operator,
                                                        IElementType resultType,
                                                        Function<PhpPsiBuilder, IElementType> rightPartParser,
                                                        Function<PhpPsiBuilder, IElementType> rightSubPartParser) {
    PsiBuilder.Marker marker = builder.mark();
    IElementType result = rightPartParser.apply(builder);

    // An empty left operand builds no binary node and leaves the operator unconsumed.
    if (result != PhpElementTypes.EMPTY_INPUT && builder.compareAndEat(operator)) {
      boolean ignorePrecede = false;
      int curDepth = 0;
      result = rightSubPartParser.apply(builder);
      // Close the node over the first two operands, then open a new marker before it so the next
      // operator wraps it: a - b - c becomes ((a - b) - c).
      marker.done(resultType);
      marker = marker.precede();
      curDepth++;
      while (builder.compareAndEat(operator)) {
        result = rightSubPartParser.apply(builder);

        // beyond the depth limit, operands are collected into a single flat node
        if (!ignorePrecede && curDepth > MAX_DEPTH) {
          ignorePrecede = true;
        }

        if (!ignorePrecede) {
          marker.done(resultType);
          marker = marker.precede();
          curDepth++;
        }
      }

      // After the limit, this single done closes every operand parsed since flattening began under
      // one node.
      if (ignorePrecede) {
        marker.done(resultType);
        marker = marker.precede();
      }
    }

    // The last preceded marker never gets completed; with no operator it wrapped only the lone
    // operand, so dropping it leaves that operand unwrapped.
    marker.drop();
    return result;
  }

}
