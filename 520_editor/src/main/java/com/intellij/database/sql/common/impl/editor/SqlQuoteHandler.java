/*
 * Decides how the editor pairs quotes in SQL: which characters open a literal, when a literal
 * counts as unclosed, and what closing text to insert for custom-quoted literals. It handles plain
 * string, delimited-identifier and unclosed tokens, plus custom left quotes of the form q'X or
 * ones starting with '$'. Each override first tries the base token-set logic or a cheap check,
 * then inspects the highlighter token and document characters. The nested Concat and Ms classes
 * add string-concatenation support with the operators || and + respectively.
 */
package com.intellij.database.sql.common.impl.editor;

import com.intellij.codeInsight.editorActions.JavaLikeQuoteHandler;
import com.intellij.codeInsight.editorActions.MultiCharQuoteHandler;
import com.intellij.codeInsight.editorActions.SimpleTokenSetQuoteHandler;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokens;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlQuoteHandler extends SimpleTokenSetQuoteHandler implements MultiCharQuoteHandler {
  public SqlQuoteHandler() {
    super(SqlTokens.SQL_STRING_TOKEN,
          SqlTokens.SQL_IDENT_DELIMITED,
          SqlTokens.SQL_UNCLOSED_TOKEN,
          SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN,
          SqlTokens.SQL_CUSTOM_LQUOTE);
  }

  @Override
  public boolean isOpeningQuote(@NotNull HighlighterIterator it, int offset) {
    if (super.isOpeningQuote(it, offset)) return true;

    IElementType type = it.getTokenType();

    // A custom left quote opens a literal only when the caret sits on its last character, e.g. the
    // '[' of q'[.
    if (type == SqlTokens.SQL_CUSTOM_LQUOTE && offset == it.getEnd() - 1) {
      return true;
    }
    else if (SqlTokens.SQL_UNCLOSED_TOKEN == type || SqlTokens.SQL_STRING_TOKEN == type) {
      // Looks at most four characters into the token, up to the offset. For "'abc" at s=10, offset
      // 10: e=11, e-2 < s so q is 0, and the first quote is at 10, giving true. For "q'x" at
      // offset 11: e=12, q='q', giving false, so the q-quote prefix is left to the custom-quote
      // path.
      int s = it.getStart();
      int e = Math.min(s + 4, offset + 1);
      CharSequence chars = it.getDocument().getCharsSequence();
      char q = e - 2 < s ? 0 : chars.charAt(e - 2);

      return (q != 'q' && q != 'Q') && StringUtil.indexOf(chars, '\'', s, e) == offset;
    }

    return false;
  }

  @Override
  protected boolean isNonClosedLiteral(HighlighterIterator iterator, CharSequence chars) {
    // A token that spans a line break is treated as unclosed, whatever its type.
    if (StringUtil.indexOf(chars.subSequence(iterator.getStart(), iterator.getEnd()), '\n') > -1) return true;

    IElementType type = iterator.getTokenType();

    if (type == SqlTokens.SQL_CUSTOM_LQUOTE) {
      // Peeks at the following token and steps back, so the iterator is left where the caller had
      // it.
      if (iterator.atEnd()) return false;
      iterator.advance();
      type = iterator.getTokenType();
      iterator.retreat();
      return type != SqlTokens.SQL_CUSTOM_RQUOTE && type != SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN;
    }
    else if (type == SqlTokens.SQL_UNCLOSED_TOKEN) {
      return true;
    }
    return super.isNonClosedLiteral(iterator, chars);
  }

  @Override
  public @Nullable CharSequence getClosingQuote(@NotNull HighlighterIterator it, int offset) {
    IElementType type = it.getTokenType();
    // The caret normally sits just after the left quote, in the next token. In that case the
    // previous token is examined, and the iterator is moved back afterwards.
    boolean move = type != SqlTokens.SQL_CUSTOM_LQUOTE;

    if (move) {
      // At document start there is no previous token to retreat to.
      if (it.getStart() == 0) return null;
      it.retreat();
      type = it.getTokenType();
    }

    int s = it.getStart();
    int e = it.getEnd();

    if (move) it.advance();

    // Closing text is produced only when the offset is exactly at the end of a custom left quote.
    if (type == SqlTokens.SQL_CUSTOM_LQUOTE && offset == e) {
      CharSequence seq = it.getDocument().getCharsSequence();

      // A quote that starts with '$' is closed by repeating its whole text, so $tag$ yields $tag$.
      if (seq.charAt(s) == '$') {
        return  seq.subSequence(s, e);
      }

      // Otherwise, the last three characters must read q'X (either case of q); shorter tokens get
      // no closing text.
      if (e - 3 < s) return null;

      char q = seq.charAt(e - 3);
      if (q != 'q' && q != 'Q') return null;

      q = seq.charAt(e - 2);
      if (q != '\'') return null;

      q = seq.charAt(e - 1);

      char c;
      // Bracket openers close with their partner, so q'[ yields "]'". Any other delimiter closes
      // with itself, so q'# yields "#'".
      switch (q) {
        case '<':
          c = '>';
          break;
        case '(':
          c = ')';
          break;
        case '[':
          c = ']';
          break;
        case '{':
          c = '}';
          break;
        default:
          c = q;
          break;
      }

      return c + "'";
    }
    else {
      return null;
    }
  }

  /**
   * Adds concatenation of SQL string tokens using the || operator, accepts any token type as a
   * literal, and never wraps the concatenation in parentheses.
   */
  public static class Concat extends SqlQuoteHandler implements JavaLikeQuoteHandler {
    private static final TokenSet CONCAT_SET = TokenSet.create(SqlTokens.SQL_STRING_TOKEN);

    @Override
    public @NotNull TokenSet getConcatenatableStringTokenTypes() {
      return CONCAT_SET;
    }

    @Override
    public String getStringConcatenationOperatorRepresentation() {
      return "||";
    }

    @Override
    public TokenSet getStringTokenTypes() {
      return null;
    }

    @Override
    public boolean isAppropriateElementTypeForLiteral(final @NotNull IElementType tokenType) {
      return true;
    }

    @Override
    public boolean needParenthesesAroundConcatenation(PsiElement element) {
      return false;
    }
  }

  /**
   * Uses + as the concatenation operator and refuses to concatenate a string used as a named
   * parameter value.
   */
  public static final class Ms extends Concat {

    @Override
    public boolean canBeConcatenated(@NotNull PsiElement element) {
      PsiElement parent = element.getParent();

      // Skips nested string-literal wrappers, so the check applies to the first non-literal
      // ancestor.
      while (parent != null && PsiUtilCore.getElementType(parent) == SqlCompositeElementTypes.SQL_STRING_LITERAL) {
        parent = parent.getParent();
      }

      if (PsiUtilCore.getElementType(parent) == SqlCompositeElementTypes.SQL_NAMED_PARAMETER_VALUE) {
        return false;
      }

      return super.canBeConcatenated(element);
    }

    @Override
    public String getStringConcatenationOperatorRepresentation() {
      return "+";
    }
  }
}
