/*
 * Handles quote typing in Blade editors. A token counts as an opening quote only if it is a PHP
 * double-quote start or a single-quoted string literal. Because every literal is reported as
 * unclosed, typing such a quote lets the editor add its partner.
 */
package com.jetbrains.php.blade.lang;

import com.intellij.codeInsight.editorActions.QuoteHandler;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;

import org.jetbrains.annotations.NotNull;

public final class BladeQuoteHandler implements QuoteHandler {
  @Override
  public boolean isClosingQuote(@NotNull HighlighterIterator iterator, int offset) {
    // Returning false means the editor never steps over a typed quote as if it closed an existing
    // one.
    return false;
  }

  @Override
  public boolean isOpeningQuote(@NotNull HighlighterIterator iterator, int offset) {
    IElementType type = iterator.getTokenType();
    return type == PhpTokenTypes.chLDOUBLE_QUOTE || type == PhpTokenTypes.STRING_LITERAL_SINGLE_QUOTE;
  }

  @Override
  public boolean hasNonClosedLiteral(@NotNull Editor editor, @NotNull HighlighterIterator iterator, int offset) {
    // Returning true unconditionally treats every opening quote as lacking a partner.
    return true;
  }

  @Override
  public boolean isInsideLiteral(@NotNull HighlighterIterator iterator) {
    return false;
  }
}
