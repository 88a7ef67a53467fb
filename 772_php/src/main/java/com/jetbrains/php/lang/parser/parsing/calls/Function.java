/*
 * Parses PHP call-like constructs: plain and namespaced function calls, calls on variables,
 * define(...) calls, static member calls and class constant references after '::', and first-class
 * callable syntax. parse tries define first, then a variable callee, then a name, static or
 * parenthesized callee. It uses markers to roll back when the tokens don't form a call, and
 * returns the construct's element type or EMPTY_INPUT. Argument lists go through
 * parseFunctionCallParameterList, which wraps the arguments in a PARAMETER_LIST node. A stateful
 * ParameterListParserPart records whether any partial-application placeholder appeared, which
 * turns the result into a callable type.
 */
package com.jetbrains.php.lang.parser.parsing.calls;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.jetbrains.php.PhpFrontBackBundle;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.ListParsingHelper;
import com.jetbrains.php.lang.parser.ParserPart;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.parser.PhpParserErrors;
import com.jetbrains.php.lang.parser.PhpPsiBuilder;
import com.jetbrains.php.lang.parser.PhpStubElementTypes;
import com.jetbrains.php.lang.parser.parsing.Namespace;
import com.jetbrains.php.lang.parser.parsing.classes.ClassReference;
import com.jetbrains.php.lang.parser.parsing.expressions.Expression;
import com.jetbrains.php.lang.parser.parsing.expressions.PrimaryExpression;

import org.jetbrains.annotations.NotNull;

import static com.jetbrains.php.lang.lexer.PhpTokenTypes.*;
import static com.jetbrains.php.lang.parser.PhpElementTypes.EMPTY_INPUT;

public final class Function {
  /**
   * Tokens listed in the error reported when nothing parses after '::' in the variable branch of
   * parse.
   */
  private static final TokenSet AFTER_SCOPE_RES = TokenSet.create(VARIABLE, IDENTIFIER, DOLLAR, chLBRACE);

  /**
   * Keeps a complete "name:" prefix; on partial progress, such as an identifier without a colon,
   * it rolls back so the argument is parsed from its first token.
   */
  private static boolean parseOptionalName(PhpPsiBuilder builder) {
    PsiBuilder.Marker nameIdentifier = builder.mark();

    if (eatNamedArgumentPart(builder)) {
      nameIdentifier.drop();
      return true;
    } else {
      nameIdentifier.rollbackTo();
      return false;
    }
  }

  /**
   * A keyword followed by ':' is remapped to IDENTIFIER and both tokens are skipped, so
   * keyword-spelled names work as argument names. Otherwise an identifier and a colon must both be
   * eaten.
   */
  private static boolean eatNamedArgumentPart(PhpPsiBuilder builder) {
    if (builder.compare(PhpTokenTypes.tsKEYWORDS) && builder.lookAhead() == opCOLON) {
      builder.remapToIdentifier();
      builder.advanceLexer();
      builder.advanceLexer();
      return true;
    } else {
      return builder.compareAndEat(IDENTIFIER) && builder.compareAndEat(opCOLON);
    }
  }

  /**
   * Matches define with an optional leading namespace separator, ignoring case, so "\DEFINE("
   * qualifies. Only when '(' follows the name is the call node completed; anything else is fully
   * rolled back, including the NS_REFERENCE node.
   */
  public static IElementType tryToParseDefine(PhpPsiBuilder builder) {
    PsiBuilder.Marker functionCall = builder.mark();
    PsiBuilder.Marker namespace = builder.mark();

    if (builder.compareAndEat(NAMESPACE_RESOLUTION)) {
      namespace.done(PhpElementTypes.NS_REFERENCE);
    } else {
      namespace.drop();
    }

    if (builder.compare(IDENTIFIER)) {
      String text = builder.getTokenText();
      if (text != null && text.equalsIgnoreCase("define")) {
        builder.advanceLexer();
        if (builder.compare(chLPAREN)) {
          // The node itself gets a function call or callable type; DEFINE is only the return
          // value.
          functionCall.done(parseFunctionCallParamListOrCallable(builder, true));
          return PhpStubElementTypes.DEFINE;
        }
      }
    }

    functionCall.rollbackTo();
    return EMPTY_INPUT;
  }

  /**
   * Matches exactly "(...)"; any other sequence, such as '(' followed by an argument, is rolled
   * back so nothing is consumed.
   */
  public static boolean tryParseFirstClassCallable(PhpPsiBuilder builder) {
    PsiBuilder.Marker marker = builder.mark();
    if (builder.compareAndEat(chLPAREN) && builder.compareAndEat(opVARIADIC) && builder.compareAndEat(chRPAREN)) {
      marker.drop();
      return true;
    }
    marker.rollbackTo();
    return false;
  }

  public static IElementType parse(PhpPsiBuilder builder) {
    IElementType result;

    result = tryToParseDefine(builder);
    if (result != EMPTY_INPUT) return result;

    // A variable callee such as $fn(...) is closed as its own node, and the rest is then parsed as
    // a function call.
    PsiBuilder.Marker variable = builder.mark();

    result = Variable.parseVariableWithoutObjects(builder);

    if (result != EMPTY_INPUT) {
      variable.done(result);
      return parseFunctionCallParamListOrCallable(builder, true);
    } else {
      variable.drop();
    }

    // Covers name, static and parenthesized callees; this marker undoes all of them when neither
    // '(' nor '::' follows.
    PsiBuilder.Marker rollback = builder.mark();

    Namespace.parseReference(builder);

    if (builder.compare(IDENTIFIER) || builder.compare(kwSTATIC) || builder.compare(chLPAREN)) {
      // The parenthesized node is kept only when parseParens reports PARENTHESIZED_EXPRESSION.
      // Otherwise '(' is current again, so the check below treats it as an argument list.
      if (builder.compare(chLPAREN)) {
        PsiBuilder.Marker parens = builder.mark();
        IElementType parse = PrimaryExpression.parseParens(builder);
        if (parse == PhpElementTypes.PARENTHESIZED_EXPRESSION) {
          parens.done(PhpElementTypes.PARENTHESIZED_EXPRESSION);
        } else {
          parens.rollbackTo();
        }
      } else {
        // Skips the name or static token; it is parsed again as a class reference if '::' follows.
        builder.advanceLexer();
      }
      if (builder.compare(chLPAREN)) {
        rollback.drop();

        return parseFunctionCallParamListOrCallable(builder, true);
      } else if (builder.compare(SCOPE_RESOLUTION)) {
        // Rewinds to the start so ClassReference.parse builds the class part as its own node
        // before '::'.
        rollback.rollbackTo();
        rollback = builder.mark();
        ClassReference.parse(builder);
        builder.match(SCOPE_RESOLUTION);

        // A keyword-spelled member name becomes a method call with '(', and a class constant
        // reference without it.
        if (builder.compareAndEat(PhpTokenTypes.tsKEYWORDS)) {
          rollback.drop();

          if (builder.compare(chLPAREN)) {
            return parseFunctionCallParamListOrCallable(builder, false);
          } else {
            return PhpElementTypes.CLASS_CONSTANT_REFERENCE;
          }
        } else if (builder.compareAndEat(IDENTIFIER)) {
          // An identifier without '(', as in A::B, is not handled here: everything is rolled back
          // and EMPTY_INPUT returned.
          if (builder.compare(chLPAREN)) {
            rollback.drop();

            return parseFunctionCallParamListOrCallable(builder, false);
          } else {
            rollback.rollbackTo();

            return EMPTY_INPUT;
          }
        } else if (builder.compareAndEat(chLBRACE)) {
          IElementType parse = Expression.parse(builder);
          if (parse == EMPTY_INPUT) {
            builder.error(PhpParserErrors.expected(PhpFrontBackBundle.message("expression1")));
          }
          builder.match(chRBRACE);

          rollback.drop();
          if (builder.compare(chLPAREN)) {
            return parseFunctionCallParamListOrCallable(builder, false);
          } else {
            return PhpElementTypes.CLASS_CONSTANT_REFERENCE;
          }
        } else {
          // Anything else, such as A::$f, goes to parseVariable. The preceding marker wraps
          // results that are neither empty nor a plain VARIABLE, and an empty result is reported
          // against AFTER_SCOPE_RES. The construct is then parsed as a method call with an
          // argument list.
          variable = rollback.precede();
          result = parseVariable(builder, rollback);

          if (result == EMPTY_INPUT) {
            builder.error(PhpParserErrors.expected(AFTER_SCOPE_RES));
            variable.drop();
          } else if (result == PhpStubElementTypes.VARIABLE) {
            variable.drop();
          } else {
            variable.done(result);
          }

          return parseFunctionCallParamListOrCallable(builder, false);
        }
      }
    }

    rollback.rollbackTo();
    return EMPTY_INPUT;
  }

  /**
   * Chooses the result type. Either "(...)" or a placeholder among the arguments gives a callable:
   * function or method according to isFunction. Otherwise the result is FUNCTION_CALL or
   * METHOD_REFERENCE. For example, f(?, 2) gives CALLABLE_FUNCTION and A::m(1) gives
   * METHOD_REFERENCE.
   */
  @NotNull
  public static IElementType parseFunctionCallParamListOrCallable(PhpPsiBuilder builder, boolean isFunction) {
    if (tryParseFirstClassCallable(builder)) {
      IElementType type = isFunction ? PhpElementTypes.CALLABLE_FUNCTION : PhpElementTypes.CALLABLE_METHOD;

      return type;
    }

    boolean isPartialFunctionApplication = parseFunctionCallParameterList(builder, true);

    if (isPartialFunctionApplication) {
      IElementType type = isFunction ? PhpElementTypes.CALLABLE_FUNCTION : PhpElementTypes.CALLABLE_METHOD;

      return type;
    }

    IElementType type = isFunction ? PhpElementTypes.FUNCTION_CALL : PhpElementTypes.METHOD_REFERENCE;
    return type;
  }

  /**
   * Closes a node only for a plain VARIABLE. Other results are returned unwrapped for the caller
   * to wrap, and the local marker is dropped.
   */
  private static IElementType parseVariable(PhpPsiBuilder builder, PsiBuilder.Marker rollback) {
    PsiBuilder.Marker variable;
    IElementType result;
    variable = builder.mark();

    result = Variable.parseVariableWithoutObjects(builder, rollback, PhpElementTypes.FIELD_REFERENCE);

    if (result == PhpStubElementTypes.VARIABLE) {
      variable.done(result);
    } else {
      variable.drop();
    }
    return result;
  }

  /**
   * Placeholders are disallowed here, so '?' and a bare '...' get no placeholder handling.
   */
  public static void parseFunctionCallParameterList(PhpPsiBuilder builder) {
    parseFunctionCallParameterList(builder, false);
  }

  /**
   * PARAMETER_LIST covers only the arguments, not the parentheses. A comma still current after the
   * list is eaten with an "expression expected" error. The return is always false when
   * placeholders are disallowed, since only the allowed branches set the flag.
   */
  private static boolean parseFunctionCallParameterList(PhpPsiBuilder builder, boolean allowPartialArgumentPlaceholders) {
    builder.match(chLPAREN);
    PsiBuilder.Marker paramList = builder.mark();
    ParameterListParserPart parserPart = new ParameterListParserPart(allowPartialArgumentPlaceholders);
    // The first argument is parsed here as the lead expression. The same part instance is handed
    // to the helper, so its flag reflects every argument it parsed.
    ListParsingHelper.parseCommaDelimitedExpressionWithLeadExpr(builder, parserPart.parse(builder), parserPart, true);
    if (builder.compareAndEat(opCOMMA)) {
      builder.error(PhpParserErrors.getExpressionExpectedMessage());
    }
    paramList.done(PhpElementTypes.PARAMETER_LIST);
    builder.match(chRPAREN);

    return parserPart.hasPartialArgumentPlaceholder();
  }

  /**
   * Parses one argument per call and keeps state across calls, so a new instance is created for
   * each argument list.
   */
  private static final class ParameterListParserPart implements ParserPart {
    private final boolean allowPartialArgumentPlaceholders;
    /**
     * Set once a '?' or bare '...' placeholder is parsed; never reset.
     */
    private boolean hasPartialArgumentPlaceholder;

    private ParameterListParserPart(boolean allowPartialArgumentPlaceholders) {
      this.allowPartialArgumentPlaceholders = allowPartialArgumentPlaceholders;
    }

    /**
     * Order matters: an optional "name:" prefix, then a '?' placeholder, then '...' as spread or
     * placeholder, then "&$var", then a plain expression.
     */
    @Override
    public IElementType parse(PhpPsiBuilder builder) {
      boolean optionalNameParsed = parseOptionalName(builder);

      if (allowPartialArgumentPlaceholders && builder.compare(opQUEST)) {
        parsePartialArgumentPlaceholder(builder);

        return PhpElementTypes.PARTIAL_ARGUMENT_PLACEHOLDER;
      }

      if (builder.compare(opVARIADIC)) {
        // '...' counts as a placeholder only when nothing parses after it and ',' or ')' follows,
        // as in f(1, ...). In f(...$xs) the marker is dropped and the spread operand's type is
        // returned.
        if (allowPartialArgumentPlaceholders) {
          PsiBuilder.Marker unpackingOrPlaceholder = builder.mark();

          builder.advanceLexer();

          IElementType expression = Expression.parse(builder);

          if (expression == EMPTY_INPUT && (builder.compare(opCOMMA) || builder.compare(chRPAREN))) {
            unpackingOrPlaceholder.done(PhpElementTypes.PARTIAL_ARGUMENT_PLACEHOLDER);

            hasPartialArgumentPlaceholder = true;

            return PhpElementTypes.PARTIAL_ARGUMENT_PLACEHOLDER;
          }
          else {
            unpackingOrPlaceholder.drop();

            return expression;
          }
        }

        // With placeholders off, '...' is skipped and its operand is parsed below as an ordinary
        // argument.
        builder.advanceLexer();
      }

      // If no VARIABLE follows '&', only the variable attempt is undone. The '&' stays consumed
      // and the expression is parsed after it.
      if (builder.compareAndEat(opBIT_AND)) {
        PsiBuilder.Marker variableMarker = builder.mark();

        IElementType result = Variable.parse(builder);

        if (result == PhpStubElementTypes.VARIABLE) {
          variableMarker.done(PhpStubElementTypes.VARIABLE);

          return result;
        } else {
          variableMarker.rollbackTo();
        }
      }

      IElementType expression = Expression.parse(builder);

      // A name with no value, as in f(a: ), is reported, and EXPRESSION is returned instead of
      // EMPTY_INPUT.
      if (expression == EMPTY_INPUT && optionalNameParsed) {
        builder.error(PhpParserErrors.getExpressionExpectedMessage());

        return PhpElementTypes.EXPRESSION;
      }

      return expression;
    }

    /**
     * Wraps the single '?' token in its own node.
     */
    private void parsePartialArgumentPlaceholder(PhpPsiBuilder builder) {
      PsiBuilder.Marker placeholder = builder.mark();
      builder.advanceLexer();
      placeholder.done(PhpElementTypes.PARTIAL_ARGUMENT_PLACEHOLDER);

      hasPartialArgumentPlaceholder = true;
    }

    private boolean hasPartialArgumentPlaceholder() {
      return hasPartialArgumentPlaceholder;
    }
  }
}
