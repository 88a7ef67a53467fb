/*
 * Builds an IntelliJ PSI tree for indentation-based Sass on top of a shared indent-aware
 * preprocessor parser. Parsing starts in parseRoot, which reads an optional charset and then a
 * root declaration block. Every block ends where getCurrentIndent() drops back to the indent of
 * the line that opened it. Each item in a block is tried against an ordered chain of parse
 * methods, many of which set rollback markers so they can try one form and then fall back to
 * another. Expressions go through OperationParserHelper, which reads the operator table below and
 * calls back into parseSimpleExpression. The one mutable field, allowImportantInTermList, is
 * switched on only while a variable value is being parsed.
 */
package org.jetbrains.plugins.sass.parser;

import com.intellij.indentation.OperationParserHelper;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesAndCommentsBinder;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.parsing.IndentPreprocessorParser;
import com.intellij.psi.css.impl.parsing.PreprocessorTokenTypeProvider;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.sass.psi.SASSElementTypes;
import org.jetbrains.plugins.sass.psi.SASSTokenTypes;

public class SASSParser extends IndentPreprocessorParser implements OperationParserHelper.BinaryOperationParser {

  /**
   * Operator levels for OperationParserHelper. parseExpression starts at the last index, so the
   * logical/percent set is the outermost level and multiply/divide is the innermost,
   * tightest-binding one.
   */
  private static final TokenSet[] OPERATOR_PRIORITY = new TokenSet[] {
    TokenSet.create(SASSTokenTypes.MULTIPLY, SASSTokenTypes.DIVIDE),
    TokenSet.create(SASSTokenTypes.PLUS, SASSTokenTypes.MINUS),
    TokenSet.create(SASSTokenTypes.GE, SASSTokenTypes.GREATER_THAN,
                    SASSTokenTypes.LE, SASSTokenTypes.LESS_THAN,
                    SASSTokenTypes.EQQ, SASSTokenTypes.NEQ),
    TokenSet.create(SASSTokenTypes.AND, SASSTokenTypes.OR, SASSTokenTypes.NOT, CssElementTypes.CSS_PERCENT)
   };

  /**
   * Pairs index by index with OPERATOR_PRIORITY (four entries each), so a binary operation at any
   * level becomes an EXPRESSION node.
   */
  private static final IElementType[] OPERATOR_ELEMENT_TYPES= new IElementType[] {
    SASSElementTypes.EXPRESSION, SASSElementTypes.EXPRESSION,
    SASSElementTypes.EXPRESSION, SASSElementTypes.EXPRESSION,
  };

  /**
   * Returning tokens.size() places the left edge after every preceding whitespace and comment
   * token, so none of them fall inside the node.
   */
  private static final WhitespacesAndCommentsBinder SKIP_ALL_FROM_LEFT_BINDER = new WhitespacesAndCommentsBinder() {
    @Override
    public int getEdgePosition(List<IElementType> tokens, boolean atStreamEdge, TokenTextGetter getter) {
      return tokens.size();
    }
  };

  /**
   * Returning 0 places the left edge before all preceding whitespace and comments, so the node
   * absorbs them.
   */
  private static final WhitespacesAndCommentsBinder EMPTY_LEFT_BINDER = new WhitespacesAndCommentsBinder() {
    @Override
    public int getEdgePosition(List<IElementType> tokens, boolean atStreamEdge, TokenTextGetter getter) {
      return 0;
    }
  };

  /**
   * Counts AND and OR as identifiers as well, so words that the lexer marks as logical operators
   * can still be accepted where a name is expected. parseSupportsCondition also uses this set to
   * spot a combinator after the first parenthesised condition.
   */
  private static final TokenSet POSSIBLE_IDENTIFIERS = TokenSet.create(CssElementTypes.CSS_IDENT,
                                                                                   SASSTokenTypes.IDENTIFIER,
                                                                                   SASSTokenTypes.AND,
                                                                                   SASSTokenTypes.OR);
  /**
   * True only while parseVariableValue runs, and reset right after. parseSimpleExpression checks
   * it to accept CSS_IMPORTANT as a plain term inside a variable value.
   */
  private boolean allowImportantInTermList = false;

  protected boolean parseSelectorSuffix() {
    // The first alternative that consumes input wins, so the order decides how an ambiguous prefix
    // is read.
    return parseInterpolation() || parsePlaceholderSelector() || parseClass() || parseIdSelector() || parsePseudo() || parseAttribute();
  }

  @Override
  protected IElementType getAmpersandTokenType() {
    return SASSTokenTypes.AMPERSAND;
  }

  private boolean parsePlaceholderSelector() {
    // After advance(), rawLookup(-1) is the percent sign only when no whitespace sits between it
    // and the next token. So a name is read only when it is glued to the percent; otherwise an
    // empty PLACEHOLDER_SELECTOR is still produced.
    if (currentTokenIn(CssElementTypes.CSS_PERCENT)) {
      final PsiBuilder.Marker placeholderSelector = mark();
      advance();
      if (!isNewLine() && rawLookup(-1) == CssElementTypes.CSS_PERCENT) {
        parseIdentOrInterpolation();
        parseInterpolationAfterIdent();
      }
      placeholderSelector.done(SASSElementTypes.PLACEHOLDER_SELECTOR);
      return true;
    } else {
      return false;
    }
  }

  protected TokenSet getPossibleIdentifiers() {
    return POSSIBLE_IDENTIFIERS;
  }

  private boolean parseKeyframes() {
    if (getTokenType() != CssElementTypes.CSS_KEYFRAMES_SYM) {
      return false;
    }
    // The indent of the @keyframes line bounds the block. Frames are parsed only while later lines
    // are indented deeper than it.
    final int parentIndent = getCurrentIndent();
    final PsiBuilder.Marker keyframes = mark();

    advance();
    if (isNewLine() || !parseIdentOrInterpolation()) {
      errorUntilEol("keyframes name expected");
    } else {
      parseInterpolationAfterIdent();
    }

    // A missing indented block is reported, but the rule node is still completed.
    if (parentIndent >= getCurrentIndent()) {
      error("keyframes block expected");
    }

    // The empty body is intended: the condition itself parses one frame or Sass construct per
    // pass. The loop stops at the first line neither method can consume.
    while (parentIndent < getCurrentIndent() && (parseKeyframesRuleset(parentIndent) || parseSassConstructionsDeclarations())) {
    }

    keyframes.done(CssElementTypes.CSS_KEYFRAMES_RULE);
    return true;
  }

  @Override
  protected boolean parseInterpolation() {
    if (currentTokenIn(SASSTokenTypes.INTERPOLATION_PREFIX)) {
      final PsiBuilder.Marker interpolation = mark();
      advance();

      // Wraps only the content between the prefix and the suffix, so skipped tokens get the
      // "Invalid term" error without the prefix. The marker is dropped when the term list parses.
      final PsiBuilder.Marker possibleError = mark();

      if (!parseTermList(false, SASSTokenTypes.INTERPOLATION_SUFFIX)) {
        advanceUntil(TokenSet.create(SASSTokenTypes.INTERPOLATION_SUFFIX));
        possibleError.error("Invalid term");
      } else {
        possibleError.drop();
      }

      // When the suffix is missing, the interpolation node is closed before errorUntilEol. This
      // keeps the erroneous rest of the line outside the node.
      if (isNewLine() || !currentTokenIn(SASSTokenTypes.INTERPOLATION_SUFFIX)) {
        interpolation.done(SASSElementTypes.INTERPOLATION);
        errorUntilEol("unclosed interpolation");
      } else {
        // Whitespace right before the closing suffix is reported, but the suffix is still consumed
        // so the node stays well formed.
        if (CssElementTypes.WHITESPACES.contains(rawLookup(-1))) {
          error("unexpected whitespace");
        }

        advance();
        interpolation.done(SASSElementTypes.INTERPOLATION);
      }

      return true;
    } else {
      return false;
    }
  }

  /**
   * Recognises a nested property block. Example: "font:" alone on a line followed by deeper lines
   * such as "family: x". The first call fails because a value is required and the line ends. The
   * retry without a required value succeeds, and the deeper lines become its declaration block. A
   * value followed by a deeper block is accepted on the first try.
   */
  protected boolean parsePropertyRuleset() {
    PsiBuilder.Marker rulesetMarker = mark(true);

    int indent = getCurrentIndent();
    boolean parsedWithValue = parseDeclaration(true, true, true);

    // select parsing depending on if block after top level declaration exists
    if (parsedWithValue && indent < getCurrentIndent()
        || !parsedWithValue && parseDeclaration(false, true, true)) {
      parseDeclarationBlock(indent);

      done(rulesetMarker, SASSElementTypes.PROPERTY_RULESET);
      return true;
    }

    // A declaration with a value but no deeper block is rolled back here. parseStyleDeclarations
    // then parses it again as a plain declaration.
    rollbackTo(rulesetMarker);
    return false;
  }

  private boolean parseVariableDeclaration() {
    return parseVariableDeclaration(true);
  }

  /**
   * Matches "$name: value" with an optional trailing !default. The VARIABLE node sits inside the
   * VARIABLE_DECLARATION node. A missing value is reported, but the declaration is still built.
   * Callers inside media-expression parentheses pass false because ')' follows instead of a line
   * end.
   */
  private boolean parseVariableDeclaration(boolean expectEolOrEof) {
    if (currentTokenIn(SASSTokenTypes.VARIABLE) && lookAhead(1) == SASSTokenTypes.COLON) {
      final PsiBuilder.Marker variableDeclaration = mark();
      final PsiBuilder.Marker variableNameMarker = mark();
      advance();
      done(variableNameMarker, SASSElementTypes.VARIABLE);
      advance();
      if (!parseVariableValue(true)) {
        error("variable value expected");
      }
      // DEFAULT ends the term list through isTermListFinished. This is what lets it be consumed
      // here instead of being swallowed into the value.
      if (currentTokenIn(SASSTokenTypes.DEFAULT)) {
        advance();
      }
      done(variableDeclaration, SASSElementTypes.VARIABLE_DECLARATION);
      if (expectEolOrEof) {
        expectEolOrEof();
      }
      return true;
    }
    return false;
  }

  private boolean parseVariableDeclarationWithoutValue() {
    if (currentTokenIn(SASSTokenTypes.VARIABLE)) {
      final PsiBuilder.Marker variableDeclaration = mark();
      final PsiBuilder.Marker variableNameMarker = mark();
      advance();
      done(variableNameMarker, SASSElementTypes.VARIABLE);
      done(variableDeclaration, SASSElementTypes.VARIABLE_DECLARATION);
      return true;
    }
    return false;
  }

  private boolean parseVariableValue(boolean strict, IElementType... stopElements) {
    allowImportantInTermList = true;
    boolean result = parseTermList(strict, stopElements);
    allowImportantInTermList = false;
    return result;
  }

  /**
   * A possibleRuleset marker is opened before the include itself. When the following lines are
   * indented deeper, the include plus that content block are wrapped together as CSS_RULESET.
   * Otherwise the marker is dropped and only the INCLUDE node remains.
   */
  protected boolean parseInclude() {
    if (getTokenType() == SASSTokenTypes.INCLUDE) {
      final int includeIndent = getCurrentIndent();
      final PsiBuilder.Marker possibleRuleset = mark();
      final PsiBuilder.Marker marker = mark();
      advance();

      if (currentTokenIn(SASSTokenTypes.IDENTIFIER, SASSTokenTypes.FUNCTION_TOKEN)) {
        advance();

        // Arguments are read only if they stay on the include's line.
        if (!isNewLine()) {
          parseParameterList();
        }
      } else {
        error("Mixin name expected");
      }

      done(marker, SASSElementTypes.INCLUDE);
      expectEolOrEof();
      if (getCurrentIndent() > includeIndent) {
        final PsiBuilder.Marker declarationBlockMarker = mark();

        while (!eof() && getCurrentIndent() > includeIndent) {
          // parseSmthInBlock consumes an error token when it fails. The rollback undoes that
          // before keyframes are tried.
          PsiBuilder.Marker toRollback = mark(true);

          //content
          if (parseSmthInBlock(includeIndent)) {
            drop(toRollback);
          } else {  // and keyframes
            rollbackTo(toRollback);
            if (!parseKeyframesRuleset(includeIndent)) {
              // When both attempts fail, exactly one token is skipped as an error, so the loop
              // always moves forward.
              PsiBuilder.Marker errorMarker = mark();
              advance();
              errorMarker.error("Unexpected token");
            }
          }
        }

        done(declarationBlockMarker, SASSElementTypes.DECLARATION_BLOCK);
        declarationBlockMarker.setCustomEdgeTokenBinders(null, WHITE_SPACES_AFTER_BINDER);
        possibleRuleset.done(CssElementTypes.CSS_RULESET);
      } else {
        possibleRuleset.drop();
      }

      return true;
    }
    return false;
  }

  /**
   * Flags: whether a value must follow on the same line, whether the line must end after the
   * declaration, and whether a colon-less or "name:word" form should be left for selector parsing.
   * Any failure path rolls the marker back, so no tokens or errors stay behind.
   */
  private boolean parseDeclaration(boolean requirePropertyValue, boolean requireNewLineAfterDeclaration, boolean couldBeSelector) {
    final PsiBuilder.Marker declarationMarker = mark(true);

    boolean colonWasBefore = false;
    // Accepts the colon-first form ":name value", but only when the colon is directly followed by
    // a non-whitespace token.
    if (currentTokenIn(SASSTokenTypes.COLON) && !SASSTokenTypes.WHITESPACE_TOKENS.contains(rawLookup(1))) {
      advance();
      colonWasBefore = true;
    }

    if (currentTokenIn(SASSTokenTypes.MULTIPLY)) {
      advance();
    }

    // Properties whose identifier ends in "filter" have their value read with the lenient
    // parseTermList(false, false) and no trailing check. An interpolation right after the name
    // cancels this.
    boolean filterProperty = getTokenType() == CssElementTypes.CSS_IDENT && getTokenText().endsWith("filter");
    if (parseIdentOrInterpolation()) {
      if (parseInterpolationAfterIdent()) {
        filterProperty = false;
      }

      if (!colonWasBefore) {
        // The colon after the name must be followed by whitespace. So "a:hover" fails here and,
        // with couldBeSelector set, is rolled back for selector parsing.
        if (!isNewLine() && currentTokenIn(SASSTokenTypes.COLON) && SASSTokenTypes.WHITESPACE_TOKENS.contains(rawLookup(1))) {
          advance();
        } else if(couldBeSelector) {
          rollbackTo(declarationMarker);
          return false;
        }
      }

      // With requirePropertyValue set, a value must start on the same line. Otherwise this falls
      // to the "property value" error and the rollback.
      if ((!requirePropertyValue || !isNewLine()) && !eof()) {
        if (filterProperty) {
          parseTermList(false, false);
        } else if (parseTermList()) {
          if (!isNewLine() && !eof()) {
            if (requireNewLineAfterDeclaration) {
              // When the line must end after the value, the only extra token allowed is
              // !important; anything else is reported as an unexpected term.
              expect(SASSTokenTypes.IMPORTANT, "unexpected term");
            } else {
              if (currentTokenIn(SASSTokenTypes.IMPORTANT)) {
                advance();
              }
            }
          }
        } else if (requirePropertyValue) {
          // A required value that does not parse still yields a TERM_LIST node. It holds every
          // token up to where the term list is considered finished, so the declaration shape is
          // kept for later code.
          final PsiBuilder.Marker termListMarker = mark();
          error("value expected");

          while (!isTermListFinished()) {
            advance();
          }

          done(termListMarker, SASSElementTypes.TERM_LIST);
        }

        done(declarationMarker, SASSElementTypes.DECLARATION);

        if (requireNewLineAfterDeclaration) {
          expectEolOrEof();
        }
        return true;
      } else {
        error(CssBundle.message("expected", "property value"));
      }
    }
    rollbackTo(declarationMarker);
    return false;
  }

  @Override
  protected boolean selectorsCouldBeInANewLine() {
    return false;
  }

  /**
   * Handles "(name: value)", "($var: value)" and "($var)". The node is completed even when none of
   * those forms matches, but true is returned only when one of them parses.
   */
  protected boolean parseMediaExpression() {
    boolean result = false;

    if (getTokenType() == CssElementTypes.CSS_LPAREN) {
      final PsiBuilder.Marker mediaExpression = mark();
      expect(CssElementTypes.CSS_LPAREN, "'('");

      if (parseDeclaration(false, false, false) || parseVariableDeclaration(false) || parseVariableDeclarationWithoutValue()) {
        expect(CssElementTypes.CSS_RPAREN, "')");
        result = true;
      }

      mediaExpression.done(CssElementTypes.CSS_MEDIA_EXPRESSION);
    }
    return result;
  }

  @Override
  protected boolean isInterpolation() {
    return currentTokenIn(SASSTokenTypes.INTERPOLATION_PREFIX);
  }

  @Override
  protected boolean isIdSelectorStart() {
    // Also treats a hash sign directly followed by an interpolation prefix as the start of an id
    // selector.
    return super.isIdSelectorStart() || currentTokenIn(SASSTokenTypes.HASH_SIGN) && rawLookup(1) == SASSTokenTypes.INTERPOLATION_PREFIX;
  }

  @Override
  protected boolean isTermListFinished() {
    // Stops a term list at !default, so parseVariableDeclaration can take that token itself.
    return currentTokenIn(SASSTokenTypes.DEFAULT) || super.isTermListFinished();
  }

  private void parseFunctionBody(int parentIndent) {
    // When the body is not indented deeper and the previous line is not blank, the body is parsed
    // again one level shallower. Example: parentIndent 2 with the next line at indent 2 retries
    // with 1, so that line is read as the body. A blank previous line leaves the body empty.
    if (parentIndent >= getCurrentIndent()) {
      error("function body expected");

      if (!isPrevLineIsEmpty()) {
        parseFunctionBody(parentIndent - 1);
      }
      return;
    }

    final PsiBuilder.Marker functionBody = mark();
    while (!eof() && getCurrentIndent() > parentIndent) {
      // Functions accept only variable declarations, control directives in function mode (whose
      // blocks are again function bodies) and @return. Anything else on the line becomes a single
      // error.
      if (!(parseVariableDeclaration() || parseControlDirectives(false) || parseReturnStatement())) {
        PsiBuilder.Marker errorMarker = mark();
        // The advance() before advanceUntilEol guarantees at least one token is consumed, so the
        // loop cannot stall.
        advance();
        advanceUntilEol();
        errorMarker.error("functions can only contain variable declarations and control directives");
      }
    }

    functionBody.done(SASSElementTypes.FUNCTION_BODY);
    // Leading comments bind into the body and trailing whitespace stays outside it.
    functionBody.setCustomEdgeTokenBinders(COMMENTS_BEFORE_BINDER, WHITE_SPACES_AFTER_BINDER);
  }

  @Override
  protected void parseDeclarationBlock(int parentIndent) {
    // Uses the same shallow-retry rule as parseFunctionBody. The error is reported first, and a
    // DECLARATION_BLOCK node is built even when it ends up empty.
    if (parentIndent >= getCurrentIndent()) {
      error("declaration block expected");
    }

    final PsiBuilder.Marker declarationBlockMarker = mark();

    if (parentIndent < getCurrentIndent()) {
      parseRootDeclarationBlock(parentIndent);
    } else {
      if (!isPrevLineIsEmpty()) {
        parseRootDeclarationBlock(parentIndent - 1);
      }
    }

    done(declarationBlockMarker, SASSElementTypes.DECLARATION_BLOCK);
    declarationBlockMarker.setCustomEdgeTokenBinders(COMMENTS_BEFORE_BINDER, WHITE_SPACES_AFTER_BINDER);
  }

  private void parseRootDeclarationBlock(int parentIndent) {
    // Each pass tries a block item. If that fails, it rolls back and tries keyframes. If that also
    // fails, it rolls back and runs parseSmthInBlock again, this time keeping its error and
    // one-token skip so the loop progresses. parseRoot passes -1, so any indent of 0 or more is
    // inside the block.
    while (!eof() && getCurrentIndent() > parentIndent) {
      PsiBuilder.Marker toRollback = mark(true);

      //content
      if (parseSmthInBlock(parentIndent)) {
        drop(toRollback);
      } else { // or keyframes
        rollbackTo(toRollback);

        toRollback = mark(true);
        if (parseKeyframesRuleset(parentIndent)) {
          toRollback.drop();
        } else {
          rollbackTo(toRollback);
          parseSmthInBlock(parentIndent);
        }
      }
    }
  }

  private boolean parseSmthInBlock(int parentIndent) {
    // Returns false even after it has consumed an error token. Callers rely on this to decide
    // whether to roll back. A stray variable that is not a declaration is parsed as a VARIABLE
    // node with an error.
    if (!parseStyleDeclarations(parentIndent) && !parseSassConstructionsDeclarations()) {
      if (parseVariable()) {
        error("Unexpected variable");
      } else {
        PsiBuilder.Marker errorMarker = mark();
        advance();
        errorMarker.error("Unexpected token");
      }
      return false;
    } else {
      return true;
    }
  }

  private boolean parseSassConstructionsDeclarations() {
    // Alternatives are tried in order, and the first one that consumes input wins.
    return parseVariableDeclaration() || parseMixin() || parseControlDirectives(true) || parseFunctionDeclaration()
       || parseInclude() || parseImport(SASSTokenTypes.NOT, SASSTokenTypes.ONLY, SASSTokenTypes.AND)
       || parseContent();
  }

  private boolean parseStyleDeclarations(int parentIndent) {
    // Order matters: parsePropertyRuleset must run before the plain parseDeclaration, and
    // declarations before parseRuleset, so "name: value" lines are not taken as selectors.
    return parseNamespaceList(parentIndent) || parseCharset() || parsePropertyRuleset() ||
           parseDeclaration(true, true, true) || parseRuleset(parentIndent) || parsePage() ||
           parseDocument() || parseRegion() || parseKeyframes() || parseSupports() || parseFontFace() || parseViewPort()
           || parseExtend() || parsePageMarginRules() || parseRulesetMedia();
  }

  private boolean parseSupports() {
    if (getTokenType() == CssElementTypes.CSS_SUPPORTS_SYM) {
      final int indent = getCurrentIndent();
      final PsiBuilder.Marker supports = mark();
      advance();


      // The declaration block is parsed even when the condition fails, so nested content is still
      // structured.
      if (!parseSupportsCondition()) {
          errorUntilEol(CssBundle.message("expected", "@supports condition"));
      }
      parseDeclarationBlock(indent);
      supports.done(CssElementTypes.CSS_SUPPORTS);
      return true;
    }
    return false;
  }

  private boolean parseSupportsCondition() {
    PsiBuilder.Marker conditionList = mark(true);
    PsiBuilder.Marker condition = mark();
    // A "not" condition becomes one CSS_SUPPORTS_CONDITION, and the outer list marker is dropped.
    if (parseSupportsNegation()) {
      condition.done(CssElementTypes.CSS_SUPPORTS_CONDITION);
      conditionList.drop();
      return true;
    }
    if (parseSupportsConditionsInParens()) {
      // A word after the first parenthesised group turns the result into a list. The first
      // combinator chooses AND_LIST, OR_LIST, or UNKNOWN_LIST for any other word. Without such a
      // word, the result is a single CONDITION.
      if (currentTokenIn(POSSIBLE_IDENTIFIERS)) {
        IElementType listType;
        if (currentTokenIn(SASSTokenTypes.AND)) {
          listType = CssElementTypes.CSS_SUPPORTS_CONDITION_AND_LIST;
          parseSupportsMultiConditions(SASSTokenTypes.AND, "and");
        }
        else if (currentTokenIn(SASSTokenTypes.OR)) {
          listType = CssElementTypes.CSS_SUPPORTS_CONDITION_OR_LIST;
          parseSupportsMultiConditions(SASSTokenTypes.OR, "or");
        }
        else {
          listType = CssElementTypes.CSS_SUPPORTS_CONDITION_UNKNOWN_LIST;
          parseSupportsMultiConditions(null, "and' or 'or");
        }
        condition.drop();
        conditionList.done(listType);
      }
      else {
        condition.done(CssElementTypes.CSS_SUPPORTS_CONDITION);
        conditionList.drop();
      }
      return true;
    }
    rollbackTo(conditionList);
    return false;
  }

  private void parseSupportsMultiConditions(@Nullable IElementType expectedElementType, @NotNull String errorMessage) {
    // Continues while the next token is an identifier on the same line or an AND/OR token. A
    // combinator that differs from the expected one is consumed as an error, so "(a) and (b) or
    // (c)" flags the "or".
    while ((currentTokenIn(SASSTokenTypes.IDENTIFIER) && !isNewLine()) || currentTokenIn(SASSTokenTypes.OR, SASSTokenTypes.AND)) {
      if (!currentTokenIn(expectedElementType)) {
        final PsiBuilder.Marker error = mark();
        advance();
        error.error(CssBundle.message("expected", '\'' + errorMessage + '\''));
      }
      else {
        advance();
      }
      // A combinator without a following parenthesised condition reports the error to the end of
      // the line and stops the list.
      if (!parseSupportsConditionsInParens()) {
        errorUntilEol(CssBundle.message("expected", "(@supports condition)"));
        break;
      }
    }
  }

  private boolean parseSupportsNegation() {
    if (currentTokenIn(SASSTokenTypes.NOT)) {
      advance();
      if (!parseSupportsConditionsInParens()) {
        errorUntilEol(CssBundle.message("expected", "(@supports condition)"));
      }
      return true;
    }
    return false;
  }

  private boolean parseSupportsConditionsInParens() {
    if (parseSupportsGeneralEnclosed()) {
      return true;
    }
    if (getTokenType() == CssElementTypes.CSS_LPAREN) {
      advance();
      // Inside parentheses, either a nested condition or a same-line "name: value" declaration is
      // accepted. This returns true once "(" is seen, even if what follows is wrong.
      if (!parseSupportsCondition() && !parseDeclaration(true, false, false)) {
        errorUntil(TokenSet.create(CssElementTypes.CSS_RPAREN), CssBundle.message("expected", "@supports condition"));
      }
      parseRightParenthesis();
      return true;
    }
    return false;
  }

  private boolean parseSupportsGeneralEnclosed() {
    IElementType initialToken = getTokenType();
    // Matches a function token or "(" followed by the identifier "any" or "unused"
    // (case-insensitive), and consumes it through the closing parenthesis. Any other content is
    // rolled back.
    if (initialToken == SASSTokenTypes.FUNCTION_TOKEN || initialToken == CssElementTypes.CSS_LPAREN) {
      PsiBuilder.Marker markerToRollback = mark(true);
      advance();
      String tokenText = getTokenText();
      if (currentTokenIn(SASSTokenTypes.IDENTIFIER) && ("any".equalsIgnoreCase(tokenText) || "unused".equalsIgnoreCase(tokenText))) {
        advance();
        parseRightParenthesis();
        markerToRollback.drop();
        return true;
      }
      else {
        rollbackTo(markerToRollback);
      }
    }
    return false;
  }

  private boolean parseReturnStatement() {
    if (getTokenType() == SASSTokenTypes.RETURN) {
      final PsiBuilder.Marker returnStatement = mark();
      advance();

      // The @return value is parsed strictly, but a missing value is not reported.
      parseVariableValue(true);

      returnStatement.done(SASSElementTypes.RETURN_STATEMENT);
      return true;
    }
    return false;
  }

  private boolean parseContent() {
    if (getTokenType() == SASSTokenTypes.CONTENT) {
      final PsiBuilder.Marker atRule = mark();
      advance();
      atRule.done(SASSElementTypes.CONTENT_STATEMENT);
      expectEolOrEof();
      return true;
    }
    return false;
  }

  private boolean parseNamespaceList(int parentIndent) {
    final PsiBuilder.Marker importList = mark();
    boolean result = false;

    // Namespace rules are collected only when the current token starts a line. The list node is
    // created only if at least one rule was parsed.
    if (isNewLine()) {
      while (parentIndent < getCurrentIndent() && parseNamespace()) {
        result = true;
      }
    }

    if (result) {
      importList.done(CssElementTypes.CSS_NAMESPACE_LIST);
    } else {
      importList.drop();
    }

    return result;
  }

  private boolean parseExtend() {
    if (getTokenType() == SASSTokenTypes.EXTEND_TOKEN) {
      final PsiBuilder.Marker marker = mark();
      advance();

      // The selector list is bounded by the indent current at the @extend line.
      if (!parseSelectorList(getCurrentIndent())) {
        error("Selector expected");
      }

      done(marker, SASSElementTypes.EXTEND);
      expectEolOrEof();
      return true;
    }
    return false;
  }

  @Override
  protected boolean parseArgument() {
    // Parses one parameter of a mixin or function signature: "$x", "$args..." or "$x: default".
    // The default value ends at a comma, so the next parameter is left for the caller.
    final PsiBuilder.Marker declaration = mark();
    
    if (parseVariable()) {
      parseThreeDots();

      if (currentTokenIn(SASSTokenTypes.COLON)) {
        advance();
        if (!parseVariableValue(true, CssElementTypes.CSS_COMMA)) {
          error("variable value expected");
        }
      }
      done(declaration, SASSElementTypes.VARIABLE_DECLARATION);
      return true;
    }
    drop(declaration);
    return false;
  }

  private boolean parseFunction() {
    if (getTokenType() == CssElementTypes.CSS_FUNCTION_TOKEN && lookAhead(1) == CssElementTypes.CSS_LPAREN) {
      final PsiBuilder.Marker functionInvocationMarker = mark();
      String functionName = getTokenText();

      advance();

      PsiBuilder.Marker beforeParenthesis = mark(true);
      expect(CssElementTypes.CSS_LPAREN, "'(' expected");
      // The form "alpha(opacity=value)" uses '=' instead of a parameter list, so it is parsed
      // separately. Any other content rolls back to just before "(".
      if ("alpha".equals(functionName) && "opacity".equals(getTokenText())) {
        advance();
        expect(CssElementTypes.CSS_EQ, "'=' expected");
        parseTermList();
        parseRightParenthesis();
        beforeParenthesis.drop();
      } else {
        rollbackTo(beforeParenthesis);

        if (!parseParameterList()) {
          error("'(' expected");
          // If the parameter list fails at a line end, the node is still closed but false is
          // returned.
          if (isNewLine()) {
            error("')' expected");
            done(functionInvocationMarker, CssElementTypes.CSS_FUNCTION);
            return false;
          }
        }
      }

      done(functionInvocationMarker, CssElementTypes.CSS_FUNCTION);
      return true;
    }
    return false;
  }

  protected boolean parseParameter() {
    // A keyword argument "$name: value" becomes a VARIABLE_DECLARATION. "$list..." with the
    // periods glued to the variable becomes a CSS_TERM. Anything else is read as a value that ends
    // at a comma.
    if (getTokenType() == SASSTokenTypes.VARIABLE && lookAhead(1) == SASSTokenTypes.COLON) {
      final PsiBuilder.Marker declarationMarker = mark();

      parseVariable();

      parseThreeDots();

      if (currentTokenIn(SASSTokenTypes.COLON)) {
        advance();
        parseVariableValue(true, CssElementTypes.CSS_COMMA);
      }

      done(declarationMarker, SASSElementTypes.VARIABLE_DECLARATION);
      return true;
    } else if (getTokenType() == SASSTokenTypes.VARIABLE && rawLookup(1) == CssElementTypes.CSS_PERIOD) {
      final PsiBuilder.Marker term = mark();
      parseVariable();
      parseThreeDots();
      term.done(CssElementTypes.CSS_TERM);
      return true;
    }

    return parseVariableValue(false, CssElementTypes.CSS_COMMA);
  }

  private boolean parseMixin() {
    // EQUALS is accepted in the same position as MIXIN. The mixin body is bounded by the indent of
    // this line, and arguments are read only on the same line.
    if (currentTokenIn(SASSTokenTypes.MIXIN, SASSTokenTypes.EQUALS)) {
      final int indent = getCurrentIndent();
      final PsiBuilder.Marker marker = mark();
      advance();

      if (currentTokenIn(SASSTokenTypes.IDENTIFIER, SASSTokenTypes.FUNCTION_TOKEN)) {
        advance();
        if (!isNewLine()) {
          parseArgumentList();
        }
        expectEolOrEof();

        parseDeclarationBlock(indent);
      } else {
        error("mixin name expected");
      }
      done(marker, SASSElementTypes.MIXIN);
      return true;
    }
    return false;
  }

  private boolean parseFunctionDeclaration() {
    if (getTokenType() == SASSTokenTypes.FUNCTION_KEYWORD) {
      final int indent = getCurrentIndent();
      final PsiBuilder.Marker marker = mark();
      advance();

      // Only a FUNCTION_TOKEN name leads to arguments and a body. A plain identifier only reports
      // the missing '(' and parses no body.
      if (getTokenType() == SASSTokenTypes.FUNCTION_TOKEN) {
        advance();
        if (!parseArgumentList()) {
          error("function arguments expected");
        }
        expectEolOrEof();
        parseFunctionBody(indent);
      } else {
        if (parseIdent()) {
          expect(CssElementTypes.CSS_LPAREN, "'(' expected");
        } else {
          error("function name expected");
        }
      }
      done(marker, SASSElementTypes.FUNCTION_DECLARATION);
      return true;
    }
    return false;
  }

  @Override
  protected void parseRoot(IElementType root) {
    final PsiBuilder.Marker rootMarker = mark();
    // A null token type at the very start means the file holds only whitespace and comments, which
    // are skipped by the builder.
    final boolean hasCommentsAndWhitespacesOnly = getTokenType() == null;

    final PsiBuilder.Marker stylesheetMarker = mark();

    parseCharset();

    final PsiBuilder.Marker rulesetListMarker = mark();
    parseRootDeclarationBlock(-1);
    done(rulesetListMarker, CssElementTypes.CSS_RULESET_LIST);
    rulesetListMarker.setCustomEdgeTokenBinders(COMMENTS_BEFORE_BINDER, null);

    // When root is STYLESHEET, the root marker itself carries that type. Otherwise a STYLESHEET
    // node is nested inside root, and its left edge excludes the leading tokens in a
    // comments-and-whitespace-only file but includes them in any other file.
    if (root == SASSElementTypes.STYLESHEET) {
      drop(stylesheetMarker);
      collapse(rootMarker, root);
    } else {
      collapse(stylesheetMarker, SASSElementTypes.STYLESHEET);
      stylesheetMarker.setCustomEdgeTokenBinders(hasCommentsAndWhitespacesOnly ? SKIP_ALL_FROM_LEFT_BINDER : EMPTY_LEFT_BINDER, null);
      done(rootMarker, root);
    }
  }

  protected IElementType getIndentElementType() {
    return SASSTokenTypes.INDENT;
  }

  protected IElementType getEolElementType() {
    return SASSTokenTypes.EOL;
  }

  private boolean parseCharset() {
    if (getTokenType() != CssElementTypes.CSS_CHARSET_SYM) {
      return false;
    }

    final PsiBuilder.Marker charset = mark();

    advance();
    // After the charset string, each remaining token on the line is reported and skipped one at a
    // time.
    parseString(true);

    while (!eof() && !isNewLine()) {
      error("end of line expected");
      advance();
    }

    charset.done(CssElementTypes.CSS_CHARSET);

    return true;
  }

  protected boolean parseExpression() {
    // Starts at the loosest operator level, the last index of OPERATOR_PRIORITY.
    return OperationParserHelper.callParsingBinaryOperation(this, OPERATOR_PRIORITY.length - 1);
  }

  @NotNull
  protected TokenSet getComments() {
    return SASSTokenTypes.COMMENTS;
  }

  @Override
  protected boolean ruleCouldContainBraces() {
    return false;
  }

  @NotNull
  @Override
  protected PreprocessorTokenTypeProvider getTokenTypeProvider() {
    return SassTokenTypeProvider.getInstance();
  }

  private boolean parseVariable() {
    if (getTokenType() == SASSTokenTypes.VARIABLE) {
      final PsiBuilder.Marker marker = mark();
      advance();
      done(marker, SASSElementTypes.VARIABLE);
      return true;
    }
    return false;
  }
  
  @Override
  protected boolean parseInterpolationAfterIdent() {
    // Continues a name that is glued, with no whitespace, to a preceding identifier or
    // interpolation, for example an identifier followed by an interpolation and a suffix. It
    // returns true once the first glued token qualifies, and stops at whitespace, a line end, end
    // of file, or a token outside the continuation set.
    if (!eof() && !isNewLine() && !hasWhitespaceBefore() && currentTokenIn(SASSTokenTypes.TOKENS_AFTER_INTERPOLATION_OR_IDENT)) {
      while(!eof() && !isNewLine() && !hasWhitespaceBefore()) {
        if (parseInterpolation() || parseIdent()) {
          continue;
        } else if (currentTokenIn(SASSTokenTypes.TOKENS_AFTER_INTERPOLATION_OR_IDENT)) {
          advance();
        } else {
          break;
        }
      }
      
      return true;
    } else {
      return false;
    }
  }

  private void parseThreeDots() {
    // Uses raw lookups, so the three periods match only when no whitespace separates them.
    if (getTokenType() == CssElementTypes.CSS_PERIOD && rawLookup(1) == CssElementTypes.CSS_PERIOD && rawLookup(2) == CssElementTypes.CSS_PERIOD) {
      advance();
      advance();
      advance();
    }
  }

  private boolean parseControlDirectives(boolean withDeclarations) {
    return parseIf(withDeclarations) || parseEach(withDeclarations) || parseWhile(withDeclarations) || parseFor(withDeclarations) || parseWarn() || parseDebug();
  }

  private boolean parseIf(boolean withDeclarations) {
    if (currentTokenIn(SASSTokenTypes.IF)) {
      final PsiBuilder.Marker ifStatement = mark();

      // The first @if branch uses the indent of the @if line. Each "@else if" must start a new
      // line and takes its own line's indent as the block bound.
      parseSingleIfTokens(withDeclarations, getCurrentIndent());

      while (isNewLine() && currentTokenIn(SASSTokenTypes.ELSE_IF)) {
        final int indent = getCurrentIndent();
        parseSingleIfTokens(withDeclarations, indent);
      }

      // A final @else must be followed by a line end. Its block is then bounded by the indent of
      // the @else line.
      if (isNewLine() && currentTokenIn(SASSTokenTypes.ELSE)) {
        final int indent = getCurrentIndent();
        advance();
        if (isNewLine()) {
          parseInnerBlock(indent, withDeclarations);
        } else {
          errorUntilEol("if statement or new line expected");
        }
      }
      ifStatement.done(SASSElementTypes.IF_STATEMENT);

      return true;
    }

    return false;
  }

  private void parseSingleIfTokens(boolean withDeclarations, int indent) {
    advance();
    // The condition must start on the keyword's line. Otherwise the rest of the line is reported.
    if (isNewLine() || !parseExpression()) {
      errorUntilEol(CssBundle.message("expected", "condition"));
    }
    expectEolOrEof();
    parseInnerBlock(indent, withDeclarations);
  }

  private boolean parseEach(boolean withDeclarations) {
    if (currentTokenIn(SASSTokenTypes.EACH)) {
      final int indent = getCurrentIndent();
      final PsiBuilder.Marker eachStatement = mark();
      advance();

      if (isNewLine() || !parseVariableDeclarationWithoutValue()) {
        errorUntilEol(CssBundle.message("expected", "variable"));
      }

      // "in" is matched by token text, not by token type.
      if (!isNewLine() && "in".equals(getTokenText())) {
        advance();
      } else {
        errorUntilEol(CssBundle.message("expected", "in"));
      }

      if (isNewLine() || !parseExpression()) {
        errorUntilEol(CssBundle.message("expected", "list"));
      }

      // Extra comma-separated expressions on the same line are added to the list being iterated.
      while (!isNewLine() && currentTokenIn(CssElementTypes.CSS_COMMA)) {
        advance();
        parseExpression();
      }

      expectEolOrEof();
      parseInnerBlock(indent, withDeclarations);
      eachStatement.done(SASSElementTypes.FOR_STATEMENT);
      return true;
    }

    return false;
  }

  private boolean parseWhile(boolean withDeclarations) {
    if (currentTokenIn(SASSTokenTypes.WHILE)) {
      final int indent = getCurrentIndent();
      final PsiBuilder.Marker whileStatement = mark();
      advance();

      if (isNewLine() || !parseExpression()) {
        errorUntilEol(CssBundle.message("expected", "condition"));
      }
      expectEolOrEof();
      parseInnerBlock(indent, withDeclarations);
      whileStatement.done(SASSElementTypes.WHILE_STATEMENT);
      return true;
    }

    return false;
  }

  private boolean parseFor(boolean withDeclarations) {
    if (currentTokenIn(SASSTokenTypes.FOR)) {
      final int indent = getCurrentIndent();
      final PsiBuilder.Marker forStatement = mark();
      advance();

      if (isNewLine() || !parseVariableDeclarationWithoutValue()) {
        errorUntilEol(CssBundle.message("expected", "variable"));
      }

      if (!isNewLine() && "from".equals(getTokenText())) {
        advance();
      } else {
        errorUntilEol(CssBundle.message("expected", "from"));
      }

      if (isNewLine() || !parseExpression()) {
        errorUntilEol(CssBundle.message("expected", "expression"));
      }

      // The text is read before the line-end check. It is used only when the keyword stays on the
      // same line: "through" or "to".
      final String tokenText = getTokenText();
      if (!isNewLine() && ("through".equals(tokenText) || "to".equals(tokenText))) {
        advance();
      } else {
        errorUntilEol(CssBundle.message("expected", "through or to"));
      }

      if (isNewLine() || !parseExpression()) {
        errorUntilEol(CssBundle.message("expected", "expression"));
      }

      expectEolOrEof();
      parseInnerBlock(indent, withDeclarations);
      forStatement.done(SASSElementTypes.FOR_STATEMENT);
      return true;
    }

    return false;
  }

  private void parseInnerBlock(int parentIndent, boolean withDeclarations) {
    // Blocks inside a function can hold only function-body items. Elsewhere they are full
    // declaration blocks.
    if (withDeclarations) {
      parseDeclarationBlock(parentIndent);
    } else {
      parseFunctionBody(parentIndent);
    }
  }

  private boolean parseDebug() {
    if (currentTokenIn(SASSTokenTypes.DEBUG)) {
      final PsiBuilder.Marker warnStatement = mark();
      advance();

      // The subject expression is required, but its absence only reports an error and the
      // statement node is still built.
      if (!parseExpression()) {
        errorUntilEol(CssBundle.message("expected", "subject"));
      }
      warnStatement.done(SASSElementTypes.DEBUG_STATEMENT);

      return true;
    }

    return false;
  }

  private boolean parseWarn() {
    if (currentTokenIn(SASSTokenTypes.WARN)) {
      final PsiBuilder.Marker warnStatement = mark();
      advance();

      // Same shape as parseDebug: a required subject expression, with the node built even on
      // error.
      if (!parseExpression()) {
        errorUntilEol(CssBundle.message("expected", "subject"));
      }
      warnStatement.done(SASSElementTypes.WARN_STATEMENT);
      return true;
    }
    return false;
  }

  @Override
  public boolean parseSimpleExpression() {
    boolean result = false;

    // Returns false on a new line or when nothing matches. The fixed order is function,
    // parenthesis, variable, number, identifier or interpolation, then single tokens, then string.
    // Unicode ranges, hashes and URLs are each consumed as one token. CSS_IMPORTANT is consumed
    // only while a variable value is being parsed.
    if (!isNewLine()) {

      result = true;
      if (!parseFunction() && !parseParenthesis() && !parseVariable() && !parseNumber()) {
        if (parseIdentOrInterpolation()) {
          parseInterpolationAfterIdent();
        } else if (!currentTokenIn(CssElementTypes.CSS_UNICODE_RANGE, CssElementTypes.CSS_HASH, CssElementTypes.CSS_URL)
                   && !(allowImportantInTermList && currentTokenIn(CssElementTypes.CSS_IMPORTANT))) {
          if (!parseString(true)) {
            result = false;
          }
        } else {
          advance();
        }
      }
    }

    return result;
  }

  public TokenSet getWhitespaceTokenSet() {
    return SASSTokenTypes.WHITESPACE_TOKENS;
  }

  /**
   * No prefix or postfix operators exist, so the matching element-type getters below return null.
   */
  public TokenSet getPrefixOperators() {
    return TokenSet.EMPTY;
  }

  public TokenSet getPostfixOperators() {
    return TokenSet.EMPTY;
  }

  public TokenSet[] getOperatorsByPriority() {
    return OPERATOR_PRIORITY;
  }

  @Nullable
  public IElementType getPostfixExpressionElementType() {
    return null;
  }

  @Nullable
  public IElementType getPrefixExpressionElementType() {
    return null;
  }

  public IElementType[] getOperationElementTypes() {
    return OPERATOR_ELEMENT_TYPES;
  }

  private boolean isPrevLineIsEmpty() {
    // Walks raw tokens back to the EOL that ends the previous line, then past any INDENT and
    // WHITE_SPACE before it. If another EOL is found, that line was blank. Example: tokens "EOL
    // EOL INDENT x" at x stop first at step -2, then step -3 is EOL, so the result is true. The
    // walk stops at the start of the stream, where rawLookup gives null.
    int step = 0;
    while (rawLookup(step) != null && rawLookup(step) != SASSTokenTypes.EOL) step--;
    step--;
    while (tokenIn(rawLookup(step), SASSTokenTypes.INDENT, SASSTokenTypes.WHITE_SPACE)) step--;
    return rawLookup(step) == SASSTokenTypes.EOL;
  }

  @Override
  protected IElementType getMultiplyToken() {
    return SASSTokenTypes.MULTIPLY;
  }

  /**
   * The interpolation prefix and suffix token types, handed to the shared base parser.
   */
  @Override
  protected IElementType getInterpolationPrefixToken() {
    return SASSTokenTypes.INTERPOLATION_PREFIX;
  }

  @Override
  protected IElementType getInterpolationSuffixToken() {
    return SASSTokenTypes.INTERPOLATION_SUFFIX;
  }
}
