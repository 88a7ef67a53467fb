/*
 * Finds the run of PHP statements inside a selection so that each of the surrounders can wrap it,
 * for example in a block, an if, a loop, a try/catch or a function. getElementsToSurround first
 * trims whitespace at the selection edges. If the start sits inside a doc comment, it moves the
 * start up to the whole comment. It then walks forward through siblings, replacing any token that
 * is not whitespace or a comment with its enclosing Statement. The walk stops at the first element
 * that is not wholly inside the range. getSurrounders hands out one shared array.
 */
package com.jetbrains.php.surroundWith;

import com.intellij.lang.ASTNode;
import com.intellij.lang.surroundWith.SurroundDescriptor;
import com.intellij.lang.surroundWith.Surrounder;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.elements.Statement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PhpStatementSurroundDescriptor implements SurroundDescriptor {
  /**
   * Built once and returned to every caller of getSurrounders.
   */
  private static final Surrounder[] SURROUNDERS = new Surrounder[] {
    new PhpBlockSurrounder(),
    new PhpIfSurrounder(),
    new PhpIfElseSurrounder(),
    new PhpWhileSurrounder(),
    new PhpDoWhileSurrounder(),
    new PhpForSurrounder(),
    new PhpForeachSurrounder(),
    new PhpTryCatchSurrounder(),
    new PhpFunctionSurrounder(),
  };

  @NotNull
  public PsiElement[] getElementsToSurround(PsiFile file, int startOffset, int endOffset) {
    PsiElement startElement = file.findElementAt(startOffset);
    // endOffset is exclusive, so the last selected character sits at endOffset - 1.
    PsiElement endElement = file.findElementAt(endOffset - 1);
    TextRange range = new TextRange(startOffset, endOffset);
    if ((startElement == null) || (endElement == null)) return PsiElement.EMPTY_ARRAY;
    if (startElement instanceof PsiWhiteSpace) {
      if (endElement instanceof PsiWhiteSpace) {
        // The whole selection falls inside one whitespace token, so there is nothing to surround.
        if (startElement == endElement) return PsiElement.EMPTY_ARRAY;
        // Steps back off trailing whitespace to the element before it.
        endElement = endElement.getPrevSibling();
      }
      startElement = startElement.getNextSibling();
      if (! ((startElement != null) && (endElement != null)) ) return PsiElement.EMPTY_ARRAY;
      // Shrinks the range to the trimmed elements so the containment check below measures them,
      // not the whitespace that was dropped.
      range = new TextRange(startElement.getTextRange().getStartOffset(), endElement.getTextRange().getEndOffset());
    }
    PsiElement parent = startElement.getParent();
    // A start inside a doc comment is widened to the whole comment, so the comment is wrapped
    // along with the statements after it.
    if (parent != null && parent instanceof PhpDocComment) {
      startElement = parent;
    }
    List<PsiElement> elements = new ArrayList<PsiElement>();
    for (PsiElement currElement = startElement; currElement != null; currElement = currElement.getNextSibling()) {
      if (! isWhitespaceOrComment(currElement) && ! (currElement instanceof Statement)) {
        // Lifts a token to its enclosing Statement; if there is none, currElement becomes null and
        // the loop ends.
        currElement = PsiTreeUtil.getParentOfType(currElement, Statement.class);
      }
      // Stops at the first element that reaches past the range, so the result is a contiguous run
      // of siblings. For example, a selection over two statements and half of a third yields the
      // first two and the whitespace between them.
      if (currElement == null || !range.contains(currElement.getTextRange())) {
        break;
      }
      elements.add(currElement);
    }
    return elements.toArray(new PsiElement[elements.size()]);
  }

  /**
   * Whitespace, doc comments and line or C-style comment tokens are kept as they are instead of
   * being lifted to a Statement.
   */
  private static boolean isWhitespaceOrComment(PsiElement element) {
    if (element instanceof PsiWhiteSpace || element instanceof PhpDocComment) {
      return true;
    }
    ASTNode node = element.getNode();
    assert node != null;
    IElementType elType = node.getElementType();
    if (elType == PhpTokenTypes.LINE_COMMENT || elType == PhpTokenTypes.C_STYLE_COMMENT) {
      return true;
    }
    return false;
  }

  @NotNull
  public Surrounder[] getSurrounders() {
    return SURROUNDERS;
  }
}
