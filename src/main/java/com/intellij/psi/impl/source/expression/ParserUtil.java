/*
 * Low-level helpers over a Lexer: reading the current token as a leaf, rewinding to an offset,
 * consuming runs of tokens, and bindRange, which puts back the tokens a filtering lexer skipped.
 * The parsers build trees holding only significant leaves. bindRange walks those leaves in order,
 * relexes each gap between neighbouring leaves with the unfiltered lexer and inserts the tokens
 * found there, and also adds the text before the first leaf and after the last. It finally runs
 * moveMarkers. Every gap is relexed by resetting the same lexer, so the lexer is left at a new
 * position afterwards.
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

public class ParserUtil {
  public static LeafElement readLeaf(Lexer lexer) {
    short tokenType = lexer.getTokenType();
    // A negative token type marks the end of input, where null is returned.
    if (tokenType < 0) return null;
    return ElementFactory.createLeaf(tokenType, lexer.getBuffer(), lexer.getTokenStart(), lexer.getTokenEnd());
  }

  public static int getOffset(Lexer lexer) {
    return lexer.getTokenStart();
  }

  /**
   * Relexes from offset to the current range end, which is how the parsers back up.
   */
  public static void rewind(Lexer lexer, int offset) {
    lexer.reset(lexer.getBuffer(), offset, lexer.getBufferEnd());
  }

  /**
   * With a null parent the run is only skipped. The count of consumed tokens is returned either
   * way, and the stopping token is left current.
   */
  public static int consumeWhile(CompositeElement parent, Lexer lexer, boolean[] set) {
    int i = 0;
    while (true) {
      short tid = lexer.getTokenType();
      if (tid < 0 || !set[tid]) {
        break;
      }
      if(parent != null) {
        TreeLinks.appendChild(parent, readLeaf(lexer));
      }
      lexer.advance();
      i++;
    }

    return i;
  }

  /**
   * The token equal to element is not consumed.
   */
  public static int consumeUntil(CompositeElement parent, Lexer lexer, short element) {
    int i = 0;
    while (true) {
      short tid = lexer.getTokenType();
      if (tid < 0 || tid == element) {
        break;
      }
      if (parent != null) {
        TreeLinks.appendChild(parent, readLeaf(lexer));
      }
      lexer.advance();
      i++;
    }

    return i;
  }

  public static void bindRange(CompositeElement root, Lexer lexer, int startOffset, int endOffset) {
    // attachRanges fills this with the start of the first leaf and the end of the last; both stay
    // -1 when the tree has no leaf.
    int[] offsets = new int[] {-1, -1};
    attachRanges(root, lexer, offsets);

    if (offsets[0] >= 0) {
      attachWhitespace(root.firstChild, lexer, startOffset, offsets[0]);
    }

    // Trailing text after the last leaf, or the whole range when there is no leaf at all, is
    // appended at the end of root. A token outside the whitespace and comment set is appended too,
    // after being reported through PsiLogger.
    if (offsets[1] < endOffset) {
      lexer.reset(lexer.getBuffer(), offsets[1] < 0 ? startOffset : offsets[1], endOffset);
      while(lexer.getTokenType() >= 0) {
        LeafElement leaf = ParserUtil.readLeaf(lexer);
        if (!ElementType.WHITE_SPACE_OR_COMMENT_SET[lexer.getTokenType()]) {
          PsiLogger.isCategoryEnabled("Missed token should be white space or comment:" + leaf, false);
        }
        TreeLinks.appendChild(root, leaf);
        lexer.advance();
      }
    }


    moveMarkers(root);
  }

  /**
   * On return, offsets holds the range of this subtree's leaves. For each child, a leaf sets it to
   * the leaf's own range and a composite to its subtree's range; when an earlier child ended at
   * topEnd, the gap up to this child's start is filled before the child. Example: leaves covering
   * 0 to 1 and 3 to 4 get the tokens of 1 to 3 between them. Children with no leaves leave topEnd
   * as it was.
   */
  private static void attachRanges(CompositeElement root, Lexer lexer, int[] offsets) {
    int topStart = -1;
    int topEnd = -1;
    TreeElement e = root.firstChild;
    while (e != null) {
      if (e instanceof CompositeElement) {
        attachRanges((CompositeElement)e, lexer, offsets);
      } else {
        offsets[0] = ((LeafElement)e).start;
        offsets[1] = offsets[0] + e.getTextLength();
      }

      if (offsets[0] >= 0 && topEnd >= 0) {
        attachWhitespace(e, lexer, topEnd, offsets[0]);
      }

      if (topStart < 0) {
        topStart = offsets[0];
      }
      if (offsets[1] >= 0) {
        topEnd = offsets[1];
      }
      // The inserted gap tokens lie before e, so following nextSibling never revisits them.
      e = e.nextSibling;
    }
    offsets[0] = topStart;
    offsets[1] = topEnd;
  }

  private static void attachWhitespace(TreeElement insertBefore, Lexer lexer, int start, int end) {
    // Adjacent leaves leave no gap.
    if (start == end) return;

    lexer.reset(lexer.getBuffer(), start, end);
    while(lexer.getTokenType() >= 0) {
      LeafElement leaf = ParserUtil.readLeaf(lexer);
      if (!ElementType.WHITE_SPACE_OR_COMMENT_SET[lexer.getTokenType()]) {
        PsiLogger.isCategoryEnabled("Missed token should be white space or comment:" + leaf, false);
      }
      // Each token goes right before the same node, so the gap keeps its original order.
      TreeLinks.insertBefore(insertBefore, leaf);
      lexer.advance();
    }
  }

  // moves a token of type 5, with the whitespace after it, into the start of the declaration that follows
  private static void moveMarkers(CompositeElement root) {
    TreeElement e = root.firstChild;
    while (e != null) {
      if (e.elementType == 5) {
        TreeElement next = e.nextSibling;
        if (next == null) {
          e = e.nextSibling;
          continue;
        }

        TreeElement insertBefore = null;
        if (next.elementType == 1) {
          insertBefore = next;
          next = next.nextSibling;
          if (next == null) {
            e = e.nextSibling;
            continue;
          }
        }

        // The marker goes before the declaration's first child, followed by the type 1 node when
        // there was one.
        if (next.elementType == ElementType.CLASS || next.elementType == ElementType.FIELD || next.elementType == ElementType.METHOD) {
          TreeElement insertBeforeTarget = ((CompositeElement)next).firstChild;
          TreeLinks.removeChild(e);
          TreeLinks.insertBefore(insertBeforeTarget, e);
          if (insertBefore != null) {
            TreeLinks.removeChild(insertBefore);
            TreeLinks.insertBefore(insertBeforeTarget, insertBefore);
          }
        }
      }

      if (e instanceof CompositeElement) {
        moveMarkers((CompositeElement)e);
      }
      e = e.nextSibling;
    }
  }
}
