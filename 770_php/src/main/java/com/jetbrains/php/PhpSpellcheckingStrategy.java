/*
 * Chooses a spellcheck tokenizer for each PHP element. Named PhpDoc elements get the empty
 * tokenizer, string literals get a tokenizer that checks only their literal-text child tokens, and
 * any other element goes to the base strategy.
 */
package com.jetbrains.php;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.tree.IElementType;
import com.intellij.spellchecker.inspections.CheckArea;
import com.intellij.spellchecker.inspections.TextSplitter;
import com.intellij.spellchecker.tokenizer.SpellcheckingStrategy;
import com.intellij.spellchecker.tokenizer.Token;
import com.intellij.spellchecker.tokenizer.Tokenizer;
import com.jetbrains.php.lang.PhpLanguage;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocPsiElement;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpSpellcheckingStrategy extends SpellcheckingStrategy {
  @Override
  @NotNull
  public Tokenizer getTokenizer(PsiElement element) {
    // Skips spellchecking only for elements that are both name-identifier owners and PhpDoc
    // elements.
    if (element instanceof PsiNameIdentifierOwner && element instanceof PhpDocPsiElement) {
      Tokenizer tokenizer = EMPTY_TOKENIZER;
      if (tokenizer != null) return tokenizer;
    } else if (element instanceof StringLiteralExpression) {
      // Creates a new anonymous tokenizer on each call. It returns one Token for the whole
      // literal, and that token's splitter limits the areas checked.
      Tokenizer stringLiteralTokenizer = new Tokenizer() {
        @Override
        public Token[] tokenize(@NotNull PsiElement element) {
          return new Token[]{
              new Token(element, new TextSplitter() {
                @Override
                public List<CheckArea> split(@Nullable String text, @NotNull TextRange range) {
                  List<CheckArea> results = new ArrayList<>();
                  // Child ranges are file offsets, so subtracting the literal's start makes them
                  // relative to the literal. Example: a literal at offset 100 with a text child at
                  // 101–106 passes range 1–6 to doSplit.
                  int elementOffset = element.getTextRange().getStartOffset();
                  // only the literal text parts of the string are checked, not embedded expressions
                  PsiElement e = element.getFirstChild();
                  // Walks only the literal's direct children, so text nested deeper inside an
                  // embedded expression is never checked.
                  while (e != null) {
                    ASTNode astNode = e.getNode();
                    if (astNode != null) {
                      IElementType type = astNode.getElementType();
                      if (type == PhpTokenTypes.STRING_LITERAL || type == PhpTokenTypes.STRING_LITERAL_SINGLE_QUOTE || type == PhpTokenTypes.HEREDOC_CONTENTS) {
                        doSplit(text, astNode.getTextRange().shiftRight(-elementOffset), results);
                      }
                    }
                    e = e.getNextSibling();
                  }
                  // Returns null instead of an empty list when no child had one of the three text
                  // token types.
                  return results.size() > 0 ? results : null;
                }
              })
          };
        }
      };
      if (stringLiteralTokenizer != null) return stringLiteralTokenizer;
    } else {
      // Elements that are neither named PhpDoc elements nor string literals use the default
      // tokenizer choice.
      Tokenizer tokenizer = super.getTokenizer(element);
      if (tokenizer != null) return tokenizer;
    }

    //noinspection ConstantConditions
    return null;
  }


  @NotNull
  @Override
  public Language getLanguage() {
    return PhpLanguage.INSTANCE;
  }
}
