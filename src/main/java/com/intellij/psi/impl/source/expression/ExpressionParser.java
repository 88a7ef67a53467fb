/*
 * Builds an expression tree from a character buffer by recursive descent, with one method for each
 * precedence level. Each level gets its operands from the next tighter level and folds repeated
 * operators into left-nested composite nodes. All methods share one FilteringLexer, and its
 * current position is the only state passed between calls. A method either returns a node after
 * consuming its tokens or returns null. Failed attempts rewind to a saved offset so the caller can
 * try another reading or stop there. parse is the entry point: it requires the whole input to be
 * consumed, then binds text ranges through the unfiltered lexer.
 */
package com.intellij.psi.impl.source.expression;

import com.intellij.lexer.Lexer;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.source.CompositeElement;
import com.intellij.psi.impl.source.ElementFactory;
import com.intellij.psi.impl.source.ElementType;
import com.intellij.psi.impl.source.LeafElement;
import com.intellij.psi.impl.source.TreeElement;
import com.intellij.psi.impl.source.TreeLinks;

public class ExpressionParser extends ParserBase{
  /**
   * Returns null when no expression can be read and also when tokens remain after it. A negative
   * token type marks the end of input.
   */
  public static CompositeElement parse(char[] text) {
    Lexer originalLexer = ParserBase.createLexer();
    // The parsers see only the filtered stream, which skips the WHITE_SPACE_OR_COMMENT_SET tokens.
    // The unfiltered lexer is kept for the bindRange call below.
    FilteringLexer lexer = new FilteringLexer(originalLexer, ElementType.WHITE_SPACE_OR_COMMENT_SET);
    lexer.reset(text, 0, text.length);
    final CompositeElement exprNode = parseExpression(lexer);
    if (exprNode == null) return null;
    // Example: if a second expression follows a complete first one, its first token is still
    // current with a non-negative type, so the whole parse yields null.
    if (lexer.getTokenType() >= 0) return null;
    ParserUtil.bindRange(exprNode, originalLexer, 0, text.length);
    return exprNode;
  }

  /**
   * The loosest level is assignment, so this reads a full expression at any nesting depth. It is
   * called again for parenthesized contents, arguments, indices and initializer elements.
   */
  protected static CompositeElement parseExpression(FilteringLexer lexer) {
    return parseAssignment(lexer);
  }

  /**
   * Reads a conditional-level operand and then checks for one of the twelve listed operator token
   * types. The right side recurses into parseAssignment rather than parseConditional, so two such
   * operators group to the right: x op y op z becomes x op (y op z).
   */
  private static CompositeElement parseAssignment(FilteringLexer lexer){
    CompositeElement lvalue = parseConditional(lexer);
    if (lvalue == null) return null;

    switch (lexer.getTokenType()){
      case 70:
      case 96:
      case 97:
      case 98:
      case 99:
      case 100:
      case 101:
      case 102:
      case 103:
      case 104:
      case 105:
      case 106:{
        // The offset is saved before the operator so that a missing right side puts the lexer back
        // on the operator, leaving it unconsumed for the caller.
        int rewindPoint = ParserUtil.getOffset(lexer);
        LeafElement operator = ParserUtil.readLeaf(lexer);
        lexer.advance();
        CompositeElement rvalue = parseAssignment(lexer);
        if (rvalue == null){
          ParserUtil.rewind(lexer, rewindPoint);
          // The operator leaf already read is dropped. Back in parse, the pending operator token
          // makes the result null.
          return lvalue;
        }
        // Children in order: left side, operator leaf, right side.
        CompositeElement result = ElementFactory.createComposite(ElementType.ASSIGNMENT_EXPRESSION);
        TreeLinks.appendChild(result, lvalue);
        TreeLinks.appendChild(result, operator);
        TreeLinks.appendChild(result, rvalue);
        lvalue = result;
      }
    }
    return lvalue;
  }

  /**
   * Expects token 75, a true branch, token 76 and a false branch. The true branch goes through
   * parseExpression, so it may itself be an assignment. The false branch goes through
   * parseConditional, so a chain of conditionals nests on the false side.
   */
  private static CompositeElement parseConditional(FilteringLexer lexer){
    CompositeElement condition = parseLogicalOr(lexer);
    if (condition == null) return null;

    if (lexer.getTokenType() == 75){
      int rewindPoint = ParserUtil.getOffset(lexer);
      LeafElement quest = ParserUtil.readLeaf(lexer);
      lexer.advance();
      CompositeElement trueExr = parseExpression(lexer);
      // Both the true branch and a following 76 are required; otherwise the else branch restores
      // the lexer to token 75.
      if (trueExr != null && lexer.getTokenType() == 76){
        LeafElement colon = ParserUtil.readLeaf(lexer);
        lexer.advance();
        CompositeElement falseExpr = parseConditional(lexer);
        // Rewinds to before token 75 even though the true branch and the 76 leaf were already
        // built; those nodes are discarded and only the condition survives.
        if (falseExpr == null){
          ParserUtil.rewind(lexer, rewindPoint);
          return condition;
        }
        CompositeElement result = ElementFactory.createComposite(ElementType.CONDITIONAL_EXPRESSION);
        TreeLinks.appendChild(result, condition);
        TreeLinks.appendChild(result, quest);
        TreeLinks.appendChild(result, trueExr);
        TreeLinks.appendChild(result, colon);
        TreeLinks.appendChild(result, falseExpr);
        return result;
      }
      else{
        ParserUtil.rewind(lexer, rewindPoint);
        return condition;
      }
    }
    return condition;
  }

  /**
   * Left-fold loop. Example: three operands joined by two 90 tokens yield BINARY(BINARY(a, op, b),
   * op, c). Operands come from parseLogicalAnd, so that level binds tighter.
   */
  private static CompositeElement parseLogicalOr(FilteringLexer lexer){
    CompositeElement exprNode = parseLogicalAnd(lexer);
    if (exprNode == null) return null;

    while (true){
      if (lexer.getTokenType() != 90) break;
      int rewindPoint = ParserUtil.getOffset(lexer);
      LeafElement operSign = ParserUtil.readLeaf(lexer);
      lexer.advance();
      CompositeElement nextExprNode = parseLogicalAnd(lexer);
      // Restores the lexer to the dangling operator and stops, returning the tree built so far
      // rather than failing.
      if (nextExprNode == null){
        ParserUtil.rewind(lexer, rewindPoint);
        break;
      }
      CompositeElement expr = ElementFactory.createComposite(ElementType.BINARY_EXPRESSION);
      TreeLinks.appendChild(expr, exprNode);
      TreeLinks.appendChild(expr, operSign);
      TreeLinks.appendChild(expr, nextExprNode);
      exprNode = expr;
    }

    return exprNode;
  }

  /**
   * Same left-fold shape as parseLogicalOr, with token 89 and operands from parseBitOr.
   */
  private static CompositeElement parseLogicalAnd(FilteringLexer lexer){
    CompositeElement exprNode = parseBitOr(lexer);
    if (exprNode == null) return null;

    while (true){
      if (lexer.getTokenType() != 89) break;
      int rewindPoint = ParserUtil.getOffset(lexer);
      LeafElement operSign = ParserUtil.readLeaf(lexer);
      lexer.advance();
      CompositeElement nextExprNode = parseBitOr(lexer);
      if (nextExprNode == null){
        ParserUtil.rewind(lexer, rewindPoint);
        break;
      }
      CompositeElement expr = ElementFactory.createComposite(ElementType.BINARY_EXPRESSION);
      TreeLinks.appendChild(expr, exprNode);
      TreeLinks.appendChild(expr, operSign);
      TreeLinks.appendChild(expr, nextExprNode);
      exprNode = expr;
    }

    return exprNode;
  }

  /**
   * Left fold over token 82, with operands from parseBitXor.
   */
  private static CompositeElement parseBitOr(FilteringLexer lexer){
    CompositeElement exprNode = parseBitXor(lexer);
    if (exprNode == null) return null;

    while (true){
      if (lexer.getTokenType() != 82) break;
      int rewindPoint = ParserUtil.getOffset(lexer);
      LeafElement operSign = ParserUtil.readLeaf(lexer);
      lexer.advance();
      CompositeElement nextExprNode = parseBitXor(lexer);
      if (nextExprNode == null){
        ParserUtil.rewind(lexer, rewindPoint);
        break;
      }
      CompositeElement expr = ElementFactory.createComposite(ElementType.BINARY_EXPRESSION);
      TreeLinks.appendChild(expr, exprNode);
      TreeLinks.appendChild(expr, operSign);
      TreeLinks.appendChild(expr, nextExprNode);
      exprNode = expr;
    }

    return exprNode;
  }

  /**
   * Left fold over token 83, with operands from parseBitAnd.
   */
  private static CompositeElement parseBitXor(FilteringLexer lexer){
    CompositeElement exprNode = parseBitAnd(lexer);
    if (exprNode == null) return null;

    while (true){
      if (lexer.getTokenType() != 83) break;
      int rewindPoint = ParserUtil.getOffset(lexer);
      LeafElement operSign = ParserUtil.readLeaf(lexer);
      lexer.advance();
      CompositeElement nextExprNode = parseBitAnd(lexer);
      if (nextExprNode == null){
        ParserUtil.rewind(lexer, rewindPoint);
        break;
      }
      CompositeElement expr = ElementFactory.createComposite(ElementType.BINARY_EXPRESSION);
      TreeLinks.appendChild(expr, exprNode);
      TreeLinks.appendChild(expr, operSign);
      TreeLinks.appendChild(expr, nextExprNode);
      exprNode = expr;
    }

    return exprNode;
  }

  /**
   * Left fold over token 81, with operands from parseEquality.
   */
  private static CompositeElement parseBitAnd(FilteringLexer lexer){
    CompositeElement exprNode = parseEquality(lexer);
    if (exprNode == null) return null;

    while (true){
      if (lexer.getTokenType() != 81) break;
      int rewindPoint = ParserUtil.getOffset(lexer);
      LeafElement operSign = ParserUtil.readLeaf(lexer);
      lexer.advance();
      CompositeElement nextExprNode = parseEquality(lexer);
      if (nextExprNode == null){
        ParserUtil.rewind(lexer, rewindPoint);
        break;
      }
      CompositeElement expr = ElementFactory.createComposite(ElementType.BINARY_EXPRESSION);
      TreeLinks.appendChild(expr, exprNode);
      TreeLinks.appendChild(expr, operSign);
      TreeLinks.appendChild(expr, nextExprNode);
      exprNode = expr;
    }

    return exprNode;
  }

  /**
   * Tokens 85 and 88 share one level, so a mixed chain folds left in source order, for example ((a
   * 85 b) 88 c).
   */
  private static CompositeElement parseEquality(FilteringLexer lexer){
    CompositeElement exprNode = parseRelational(lexer);
    if (exprNode == null) return null;

    while (true){
      if (lexer.getTokenType() != 85 && lexer.getTokenType() != 88) break;
      int rewindPoint = ParserUtil.getOffset(lexer);
      LeafElement operSign = ParserUtil.readLeaf(lexer);
      lexer.advance();
      CompositeElement nextExprNode = parseRelational(lexer);
      if (nextExprNode == null){
        ParserUtil.rewind(lexer, rewindPoint);
        break;
      }
      CompositeElement expr = ElementFactory.createComposite(ElementType.BINARY_EXPRESSION);
      TreeLinks.appendChild(expr, exprNode);
      TreeLinks.appendChild(expr, operSign);
      TreeLinks.appendChild(expr, nextExprNode);
      exprNode = expr;
    }

    return exprNode;
  }

  /**
   * Two forms share this level inside one loop. Token 37 followed by a type from parseOptional
   * builds an INSTANCE_OF_EXPRESSION, and tokens 71, 72, 86 or 87 followed by a shift operand
   * build a binary node. They fold left together, so a binary node can have an instanceof node as
   * its left child. A failed right side returns directly instead of breaking.
   */
  private static CompositeElement parseRelational(FilteringLexer lexer){
    CompositeElement exprNode = parseShift(lexer);
    if (exprNode == null) return null;

    while (true){
      switch (lexer.getTokenType()){
        case 37:{
          int rewindPoint = ParserUtil.getOffset(lexer);
          LeafElement operSign = ParserUtil.readLeaf(lexer);
          lexer.advance();
          CompositeElement typeRef = ParserBase.parseOptional(lexer);
          if (typeRef == null){
            ParserUtil.rewind(lexer, rewindPoint);
            return exprNode;
          }
          CompositeElement expr = ElementFactory.createComposite(ElementType.INSTANCE_OF_EXPRESSION);
          TreeLinks.appendChild(expr, exprNode);
          TreeLinks.appendChild(expr, operSign);
          TreeLinks.appendChild(expr, typeRef);
          exprNode = expr;
          // This break leaves only the switch, so the while loop looks for another operator after
          // the new node.
          break;
        }

        case 71:
        case 72:
        case 86:
        case 87:{
          int rewindPoint = ParserUtil.getOffset(lexer);
          LeafElement operSign = ParserUtil.readLeaf(lexer);
          lexer.advance();
          CompositeElement nextExprNode = parseShift(lexer);
          if (nextExprNode == null){
            ParserUtil.rewind(lexer, rewindPoint);
            return exprNode;
          }
          CompositeElement expr = ElementFactory.createComposite(ElementType.BINARY_EXPRESSION);
          TreeLinks.appendChild(expr, exprNode);
          TreeLinks.appendChild(expr, operSign);
          TreeLinks.appendChild(expr, nextExprNode);
          exprNode = expr;
          break;
        }

        default:
          // Any other token ends the level and leaves that token current.
          return exprNode;
      }
    }
  }

  /**
   * Left fold over tokens 93, 94 and 95, with operands from parseAdditive.
   */
  private static CompositeElement parseShift(FilteringLexer lexer){
    CompositeElement exprNode = parseAdditive(lexer);
    if (exprNode == null) return null;

    while (true){
      if (lexer.getTokenType() != 93 && lexer.getTokenType() != 94 && lexer.getTokenType() != 95)
        break;
      int rewindPoint = ParserUtil.getOffset(lexer);
      LeafElement operSign = ParserUtil.readLeaf(lexer);
      lexer.advance();
      CompositeElement nextExprNode = parseAdditive(lexer);
      if (nextExprNode == null){
        ParserUtil.rewind(lexer, rewindPoint);
        break;
      }
      CompositeElement expr = ElementFactory.createComposite(ElementType.BINARY_EXPRESSION);
      TreeLinks.appendChild(expr, exprNode);
      TreeLinks.appendChild(expr, operSign);
      TreeLinks.appendChild(expr, nextExprNode);
      exprNode = expr;
    }

    return exprNode;
  }

  /**
   * Left fold over tokens 77 and 78, with operands from parseMultiplicative.
   */
  private static CompositeElement parseAdditive(FilteringLexer lexer){
    CompositeElement exprNode = parseMultiplicative(lexer);
    if (exprNode == null) return null;

    while (true){
      if (lexer.getTokenType() != 77 && lexer.getTokenType() != 78) break;
      int rewindPoint = ParserUtil.getOffset(lexer);
      LeafElement operSign = ParserUtil.readLeaf(lexer);
      lexer.advance();
      CompositeElement nextExprNode = parseMultiplicative(lexer);
      if (nextExprNode == null){
        ParserUtil.rewind(lexer, rewindPoint);
        break;
      }
      CompositeElement expr = ElementFactory.createComposite(ElementType.BINARY_EXPRESSION);
      TreeLinks.appendChild(expr, exprNode);
      TreeLinks.appendChild(expr, operSign);
      TreeLinks.appendChild(expr, nextExprNode);
      exprNode = expr;
    }

    return exprNode;
  }

  /**
   * Left fold over tokens 79, 80 and 84, with operands from parseUnary, the tightest binary level.
   */
  private static CompositeElement parseMultiplicative(FilteringLexer lexer){
    CompositeElement exprNode = parseUnary(lexer);
    if (exprNode == null) return null;

    while (true){
      if (lexer.getTokenType() != 79 && lexer.getTokenType() != 80 && lexer.getTokenType() != 84)
        break;
      int rewindPoint = ParserUtil.getOffset(lexer);
      LeafElement operSign = ParserUtil.readLeaf(lexer);
      lexer.advance();
      CompositeElement nextExprNode = parseUnary(lexer);
      if (nextExprNode == null){
        ParserUtil.rewind(lexer, rewindPoint);
        break;
      }
      CompositeElement expr = ElementFactory.createComposite(ElementType.BINARY_EXPRESSION);
      TreeLinks.appendChild(expr, exprNode);
      TreeLinks.appendChild(expr, operSign);
      TreeLinks.appendChild(expr, nextExprNode);
      exprNode = expr;
    }

    return exprNode;
  }

  /**
   * The current token picks the route: 61 tries a cast, six prefix tokens build a
   * PREFIX_EXPRESSION around a recursive unary, and anything else goes through parsePostfix.
   */
  private static CompositeElement parseUnary(FilteringLexer lexer){
    switch (lexer.getTokenType()){
      case 61:{
        // try a type cast first, fall back to a primary expression
        int rewindPoint = ParserUtil.getOffset(lexer);
        LeafElement lparenth = ParserUtil.readLeaf(lexer);
        lexer.advance();
        // If no type is found, or no 62 follows it at once, the tokens are reparsed from 61 as a
        // primary.
        CompositeElement type = ParserBase.parseOptional(lexer);
        if (type == null || lexer.getTokenType() != 62){
          ParserUtil.rewind(lexer, rewindPoint);
          return parsePrimary(lexer);
        }
        LeafElement rparenth = ParserUtil.readLeaf(lexer);
        lexer.advance();
        // When 77, 78, 91 or 92 follows the closing token, the cast reading is kept only if the
        // type's first child has an element type in LITERAL_SET. Otherwise everything from 61 is
        // reparsed as a primary, and the following token is left for an outer level.
        if ((lexer.getTokenType() == 77 || lexer.getTokenType() == 78
             || lexer.getTokenType() == 91 || lexer.getTokenType() == 92)
            && !ElementType.LITERAL_SET[type.firstChild.elementType]){
          ParserUtil.rewind(lexer, rewindPoint);
          return parsePrimary(lexer);
        }
        // The cast operand is itself a unary, so an operand starting with another 61 can produce a
        // cast nested inside a cast.
        CompositeElement expr = parseUnary(lexer);
        if (expr == null){
          ParserUtil.rewind(lexer, rewindPoint);
          return parsePrimary(lexer);
        }
        CompositeElement result = ElementFactory.createComposite(ElementType.TYPE_CAST_EXPRESSION);
        TreeLinks.appendChild(result, lparenth);
        TreeLinks.appendChild(result, type);
        TreeLinks.appendChild(result, rparenth);
        TreeLinks.appendChild(result, expr);
        return result;
      }

      case 73:
      case 74:
      case 77:
      case 78:
      case 91:
      case 92:{
        CompositeElement result = ElementFactory.createComposite(ElementType.PREFIX_EXPRESSION);
        // Unlike the binary levels, a missing operand fails the whole unary. The lexer is restored
        // before the prefix token, and the partly built node is dropped.
        int rewindPoint = ParserUtil.getOffset(lexer);
        TreeLinks.appendChild(result, ParserUtil.readLeaf(lexer));
        lexer.advance();
        CompositeElement expr = parseUnary(lexer);
        if (expr == null){
          ParserUtil.rewind(lexer, rewindPoint);
          return null;
        }
        TreeLinks.appendChild(result, expr);
        return result;
      }

      default:
        return parsePostfix(lexer);
    }
  }

  /**
   * Wraps the primary once for each trailing 91 or 92, and each new node takes the previous one as
   * its child. For example, two trailing tokens give POSTFIX(POSTFIX(primary, t1), t2). These
   * tokens are taken as they come, so nothing needs rewinding.
   */
  private static CompositeElement parsePostfix(FilteringLexer lexer){
    CompositeElement expr = parsePrimary(lexer);
    if (expr == null) return null;
    while (lexer.getTokenType() == 91 || lexer.getTokenType() == 92){
      CompositeElement result = ElementFactory.createComposite(ElementType.POSTFIX_EXPRESSION);
      TreeLinks.appendChild(result, expr);
      TreeLinks.appendChild(result, ParserUtil.readLeaf(lexer));
      lexer.advance();
      expr = result;
    }
    return expr;
  }

  private static CompositeElement parsePrimary(FilteringLexer lexer){
    // This is the start of the whole primary. The suffix loop rewinds here to reparse the same
    // text as a class object access or a qualified keyword.
    int offset = ParserUtil.getOffset(lexer);
    // The first switch sets exprNode to the start of the primary. The loop after it attaches
    // suffixes, such as argument lists, indices and dot parts, each wrapping the current node.
    CompositeElement exprNode;
    primary:
    switch (lexer.getTokenType()){

      // A single token of type 2 becomes a one-leaf reference; any qualification is added later by
      // the suffix loop.
      case 2:{
        exprNode = ElementFactory.createComposite(ElementType.REFERENCE_EXPRESSION);
        TreeLinks.appendChild(exprNode, ParserUtil.readLeaf(lexer));
        lexer.advance();
        break;
      }

      // Each of the token types 6 through 13 becomes a one-leaf LITERAL_EXPRESSION.
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:{
        exprNode = ElementFactory.createComposite(ElementType.LITERAL_EXPRESSION);
        TreeLinks.appendChild(exprNode, ParserUtil.readLeaf(lexer));
        lexer.advance();
        break;
      }

      // After the keyword leaf comes either a code reference (when token 2 is next) or one token
      // from LITERAL_SET. Anything else rewinds to before the keyword and fails the primary.
      case 42:{
        exprNode = ElementFactory.createComposite(ElementType.NEW_EXPRESSION);
        int rewindPoint = ParserUtil.getOffset(lexer);
        TreeLinks.appendChild(exprNode, ParserUtil.readLeaf(lexer));
        lexer.advance();

        TreeElement firstRef;
        if (lexer.getTokenType() == 2){
          firstRef = ParserBase.parseList(lexer, ElementType.CODE_REFERENCE, true);
        } else {
          if (lexer.getTokenType() < 0 || !ElementType.LITERAL_SET[lexer.getTokenType()]){
            ParserUtil.rewind(lexer, rewindPoint);
            return null;
          }
          firstRef = ParserUtil.readLeaf(lexer);
          lexer.advance();
        }

        // With 61 next, arguments are read. If 63 follows and the first part is a CODE_REFERENCE,
        // a body from StatementParser.parseBraces makes an ANONYMOUS_CLASS child, which holds the
        // reference, arguments and body in place of direct children.
        if (lexer.getTokenType() == 61){
          CompositeElement arguments = parseArgumentList(lexer);
          if (lexer.getTokenType() == 63 && firstRef.elementType == ElementType.CODE_REFERENCE){
            TreeElement classBody = StatementParser.parseBraces(lexer);
            CompositeElement anonymousClass = ElementFactory.createComposite(ElementType.ANONYMOUS_CLASS);
            TreeLinks.appendChild(exprNode, anonymousClass);
            TreeLinks.appendChild(anonymousClass, firstRef);
            TreeLinks.appendChild(anonymousClass, arguments);
            TreeLinks.appendChild(anonymousClass, classBody);
            break;
          }
          TreeLinks.appendChild(exprNode, firstRef);
          TreeLinks.appendChild(exprNode, arguments);
          break;
        }

        // Otherwise this is the array form. Each dimension runs from 65 to 66, and the expression
        // between them may be missing, in which case only the two bracket leaves are added.
        TreeLinks.appendChild(exprNode, firstRef);
        // array dimensions, each optionally sized
        while (lexer.getTokenType() == 65){
          int dimensionPoint = ParserUtil.getOffset(lexer);
          LeafElement lbracket = ParserUtil.readLeaf(lexer);
          lexer.advance();
          CompositeElement dimension = parseExpression(lexer);
          // An unclosed dimension rewinds to its 65, and break primary leaves the outer switch
          // with the dimensions read so far. The suffix loop then meets 65 again and tries it as
          // an array access.
          if (lexer.getTokenType() != 66){
            ParserUtil.rewind(lexer, dimensionPoint);
            break primary;
          }
          TreeLinks.appendChild(exprNode, lbracket);
          if (dimension != null) TreeLinks.appendChild(exprNode, dimension);
          TreeLinks.appendChild(exprNode, ParserUtil.readLeaf(lexer));
          lexer.advance();
        }
        // The 63 check means parseArrayInitializer returns a node here, since it returns null only
        // when 63 is not current.
        if (lexer.getTokenType() == 63){
          CompositeElement initializer = parseArrayInitializer(lexer);
          if (initializer != null) TreeLinks.appendChild(exprNode, initializer);
        }
        break;
      }

      // When 61 follows the keyword, the leaf becomes a REFERENCE_EXPRESSION, so the suffix loop's
      // 61 case turns it into a method call. Any other next token gives a SUPER_EXPRESSION.
      case 47:{
        LeafElement superKeyword = ParserUtil.readLeaf(lexer);
        lexer.advance();
        if (lexer.getTokenType() != 61){
          exprNode = ElementFactory.createComposite(ElementType.SUPER_EXPRESSION);
          TreeLinks.appendChild(exprNode, superKeyword);
          break;
        }
        else{
          exprNode = ElementFactory.createComposite(ElementType.REFERENCE_EXPRESSION);
          TreeLinks.appendChild(exprNode, superKeyword);
          break;
        }
      }

      // Same split as token 47: followed by 61 it becomes a callable REFERENCE_EXPRESSION,
      // otherwise a THIS_EXPRESSION.
      case 50:{
        LeafElement thisKeyword = ParserUtil.readLeaf(lexer);
        lexer.advance();
        if (lexer.getTokenType() != 61){
          exprNode = ElementFactory.createComposite(ElementType.THIS_EXPRESSION);
          TreeLinks.appendChild(exprNode, thisKeyword);
          break;
        }
        else{
          exprNode = ElementFactory.createComposite(ElementType.REFERENCE_EXPRESSION);
          TreeLinks.appendChild(exprNode, thisKeyword);
          break;
        }
      }

      // Needs an inner expression and a closing 62; otherwise the primary fails with the lexer
      // back on 61.
      case 61:{
        CompositeElement result = ElementFactory.createComposite(ElementType.PARENTHESIZED_EXPRESSION);
        int rewindPoint = ParserUtil.getOffset(lexer);
        TreeLinks.appendChild(result, ParserUtil.readLeaf(lexer));
        lexer.advance();
        CompositeElement expr = parseExpression(lexer);
        if (expr == null || lexer.getTokenType() != 62){
          ParserUtil.rewind(lexer, rewindPoint);
          return null;
        }
        TreeLinks.appendChild(result, expr);
        TreeLinks.appendChild(result, ParserUtil.readLeaf(lexer));
        lexer.advance();
        exprNode = result;
        break;
      }

      // An initializer can stand as a primary on its own; a null result leaves the lexer where
      // parseArrayInitializer left it.
      case 63:{
        exprNode = parseArrayInitializer(lexer);
        if (exprNode == null) return null;
        break;
      }

      default:
        // The negative check comes first, so end of input never indexes LITERAL_SET with a
        // negative value. The class object access result is returned directly, so no suffixes are
        // attached to it in this call.
        if(lexer.getTokenType() < 0 || !ElementType.LITERAL_SET[lexer.getTokenType()]) return null;
        return parseClassObjectAccess(lexer);
    }

    // Now parse suffixes
    while (true){
      // Each iteration either wraps exprNode and loops, or returns it with the lexer on the first
      // token that is not used.
      switch (lexer.getTokenType()){
        case 61:{
          // Only a reference can take an argument list; for example, a parenthesized expression
          // followed by 61 is returned unchanged.
          if (exprNode.elementType != ElementType.REFERENCE_EXPRESSION) return exprNode;

          CompositeElement result = ElementFactory.createComposite(ElementType.METHOD_CALL_EXPRESSION);
          TreeLinks.appendChild(result, exprNode);
          TreeLinks.appendChild(result, parseArgumentList(lexer));
          exprNode = result;
          break;
        }

        case 65:{
          // Needs an index expression and 66; otherwise the lexer goes back to 65 and the node
          // built so far is returned.
          int rewindPoint = ParserUtil.getOffset(lexer);
          LeafElement lbracket = ParserUtil.readLeaf(lexer);
          lexer.advance();
          CompositeElement expr = parseExpression(lexer);
          if (expr == null || lexer.getTokenType() != 66){
            ParserUtil.rewind(lexer, rewindPoint);
            return exprNode;
          }
          CompositeElement result = ElementFactory.createComposite(ElementType.ARRAY_ACCESS_EXPRESSION);
          TreeLinks.appendChild(result, exprNode);
          TreeLinks.appendChild(result, lbracket);
          TreeLinks.appendChild(result, expr);
          TreeLinks.appendChild(result, ParserUtil.readLeaf(lexer));
          lexer.advance();
          exprNode = result;
          break;
        }

        case 69:{
          int rewindPoint = ParserUtil.getOffset(lexer);
          // Three outcomes after the dot: 21 after a reference means a class object access; 50 or
          // 47 after a reference means a qualified keyword; anything else means a qualified
          // reference.
          LeafElement dot = ParserUtil.readLeaf(lexer);
          lexer.advance();

          // Restarts from the primary's start so the whole qualified name is reparsed as a class
          // object access. On failure it rewinds to before the dot, which stays pending.
          if(lexer.getTokenType() == 21 && exprNode.elementType == ElementType.REFERENCE_EXPRESSION){
            ParserUtil.rewind(lexer, offset);
            CompositeElement result = parseClassObjectAccess(lexer);
            if(result == null) {
              ParserUtil.rewind(lexer, rewindPoint);
              return exprNode;
            } else {
              exprNode = result;
            }
            break;
          }
          if((lexer.getTokenType() != 50 && lexer.getTokenType() != 47) || exprNode.elementType != ElementType.REFERENCE_EXPRESSION) {
            CompositeElement result = ElementFactory.createComposite(ElementType.REFERENCE_EXPRESSION);
            TreeLinks.appendChild(result, exprNode);
            TreeLinks.appendChild(result, dot);
            // If no token 2 follows, the new reference ends at the dot leaf and nothing more is
            // consumed.
            if (lexer.getTokenType() == 2){
              TreeLinks.appendChild(result, ParserUtil.readLeaf(lexer));
              lexer.advance();
            }
            exprNode = result;
            break;
          }
          // qualified keyword: reparse the qualifier as a code reference
          short tokenType = lexer.getTokenType();
          ParserUtil.rewind(lexer, offset);
          CompositeElement typeList = ParserBase.parseList(lexer, ElementType.CODE_REFERENCE, false);
          // The reparsed code reference must stop exactly at the dot that started this branch,
          // checked by comparing the current token start with the offset saved before that dot. If
          // the qualifier covers other text, the reparse is dropped.
          if (typeList != null && lexer.getTokenType() == 69 && lexer.getTokenStart() == rewindPoint) {
            // The composite type depends only on which of the two keyword tokens followed the dot.
            CompositeElement result = ElementFactory.createComposite(tokenType == 50 ? (short) 137 : (short) 138);
            TreeLinks.appendChild(result, typeList);
            TreeLinks.appendChild(result, ParserUtil.readLeaf(lexer));
            lexer.advance();
            // If the same keyword does not follow the re-read dot, the lexer goes back before the
            // dot and the node from before this suffix is returned.
            if(lexer.getTokenType() != tokenType){
              ParserUtil.rewind(lexer, rewindPoint);
              return exprNode;
            } else {
              TreeLinks.appendChild(result, ParserUtil.readLeaf(lexer));
              lexer.advance();
              exprNode = result;
              break;
            }
          }
          // parseList failed or stopped elsewhere, so typeList is discarded and the dot is left
          // pending for the caller.
          ParserUtil.rewind(lexer, rewindPoint);
          return exprNode;
        }

        default:
          return exprNode;
      }
    }
  }

  /**
   * Reads a type, then 69, then 21. Any failure rewinds to the starting token and returns null,
   * so callers can fall back.
   */
  private static CompositeElement parseClassObjectAccess(FilteringLexer lexer){
    // rewindPoint is this method's own starting token. Both failure checks after the type return
    // the lexer to it.
    int rewindPoint = ParserUtil.getOffset(lexer);

    // parseType is called with false, and its result is the first child of the access node.
    CompositeElement type = ParserBase.parseType(lexer, false);
    if(type == null) return null;

    if(lexer.getTokenType() != 69) {
      ParserUtil.rewind(lexer, rewindPoint);
      return null;
    }
    LeafElement dot = ParserUtil.readLeaf(lexer);
    lexer.advance();

    if(lexer.getTokenType() != 21){
      ParserUtil.rewind(lexer, rewindPoint);
      return null;
    }

    // Children in order: type, dot leaf, then the leaf of token 21.
    CompositeElement classAccess = ElementFactory.createComposite(ElementType.CLASS_OBJECT_ACCESS_EXPRESSION);
    TreeLinks.appendChild(classAccess, type);
    TreeLinks.appendChild(classAccess, dot);
    TreeLinks.appendChild(classAccess, ParserUtil.readLeaf(lexer));
    lexer.advance();

    return classAccess;
  }

  /**
   * Reads the opening 61 leaf, then expressions separated by 68, stopping at the first place an
   * expression is missing. The closing 62 is added only if present, so the list can end without it
   * and the caller still gets a non-null node. Example: 61 e 68 e 62 gives five children in that
   * order.
   */
  private static CompositeElement parseArgumentList(FilteringLexer lexer){
    PsiLogger.isDefaultEnabled(lexer.getTokenType() == 61);
    CompositeElement list = ElementFactory.createComposite(ElementType.EXPRESSION_LIST);
    TreeLinks.appendChild(list, ParserUtil.readLeaf(lexer));
    lexer.advance();
    for (; ; ){
      CompositeElement nextExpr = parseExpression(lexer);
      if (nextExpr == null) break;
      TreeLinks.appendChild(list, nextExpr);
      // An expression not followed by 68 ends the loop; the check for 62 below then decides
      // whether a closing leaf is added.
      if (lexer.getTokenType() != 68) break;
      TreeLinks.appendChild(list, ParserUtil.readLeaf(lexer));
      lexer.advance();
    }
    if (lexer.getTokenType() == 62){
      TreeLinks.appendChild(list, ParserUtil.readLeaf(lexer));
      lexer.advance();
    }
    return list;
  }

  /**
   * Returns null only when the current token is not 63; after that it always returns a node,
   * closed or not. The loop checks for 64 before each element, so a 68 just before 64 is accepted.
   * Example: 63 e 68 64 gives children 63, e, 68, 64.
   */
  private static CompositeElement parseArrayInitializer(FilteringLexer lexer){
    if (lexer.getTokenType() != 63) return null;
    CompositeElement expr = ElementFactory.createComposite(ElementType.ARRAY_INITIALIZER_EXPRESSION);
    TreeLinks.appendChild(expr, ParserUtil.readLeaf(lexer));
    lexer.advance();
    for (; ; ){
      if (lexer.getTokenType() == 64){
        TreeLinks.appendChild(expr, ParserUtil.readLeaf(lexer));
        lexer.advance();
        return expr;
      }
      CompositeElement nextExpr = parseExpression(lexer);
      // A missing element returns the initializer as it stands, without a closing leaf.
      if (nextExpr == null) return expr;
      TreeLinks.appendChild(expr, nextExpr);
      if (lexer.getTokenType() == 68){
        TreeLinks.appendChild(expr, ParserUtil.readLeaf(lexer));
        lexer.advance();
        continue;
      }
      // An element followed by neither 68 nor 64 ends the initializer unclosed; when 64 follows,
      // the next turn adds it and returns.
      if (lexer.getTokenType() != 64) return expr;
    }
  }

}
