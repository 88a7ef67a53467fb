/*
 * Handles quote pairing for strings, raw strings and character literals, with bad characters also
 * counted as quote tokens. Inside a raw string, a '"' or '\'' at the offset is treated as both an
 * opening and a closing quote. Everywhere else the base token-set logic decides.
 */
package com.selradex.template;

import com.intellij.codeInsight.editorActions.SimpleTokenSetQuoteHandler;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public final class GoTemplateQuoteHandler extends SimpleTokenSetQuoteHandler {
  public GoTemplateQuoteHandler() {
    super(GoTemplateTypes.STRING, GoTemplateTypes.RAW_STRING, GoTemplateTypes.CHAR, TokenType.BAD_CHARACTER);
  }

  @Override
  public boolean isOpeningQuote(@NotNull HighlighterIterator iterator, int offset) {
    return isQuoteInRawString(iterator, offset) || super.isOpeningQuote(iterator, offset);
  }

  @Override
  public boolean isClosingQuote(@NotNull HighlighterIterator iterator, int offset) {
    return isQuoteInRawString(iterator, offset) || super.isClosingQuote(iterator, offset);
  }

  /**
   * Reads the character at offset straight from the document, and yields false when the iterator
   * exposes no document.
   */
  private static boolean isQuoteInRawString(HighlighterIterator iterator, int offset) {
    if (iterator.getTokenType() == GoTemplateTypes.RAW_STRING) {
      Document document = iterator.getDocument();
      if (document != null) {
        char c = document.getCharsSequence().charAt(offset);
        return c == '"' || c == '\'';
      }
    }
    return false;
  }
}
