/*
 * Shared parsing steps for the expression parsers, all driven by a FilteringLexer that hides the
 * tokens of ElementType.WHITE_SPACE_OR_COMMENT_SET. Each step looks at the current token, builds
 * nodes with ElementFactory and TreeLinks, and advances. A step that cannot finish resets the
 * lexer to a saved offset through ParserUtil.rewind and returns null, so the caller can try
 * another shape from the same spot. parseCodeBlock keeps a whole block as one unparsed leaf, and
 * parseType builds type nodes on top of parseList's dotted names. parseWith runs parseList over a
 * full buffer and then restores the hidden tokens with ParserUtil.bindRange.
 */
package com.intellij.psi.impl.source.expression;

import com.intellij.lexer.Lexer;
import com.intellij.lexer.LexerImpl;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.source.CompositeElement;
import com.intellij.psi.impl.source.ElementFactory;
import com.intellij.psi.impl.source.ElementType;
import com.intellij.psi.impl.source.LeafElement;
import com.intellij.psi.impl.source.TreeElement;
import com.intellij.psi.impl.source.TreeLinks;

public class ParserBase {
  /**
   * Gives null unless the whole buffer is one dotted name: parseList fails on a first token other
   * than 2, and any token left over afterwards also rejects it.
   */
  public static CompositeElement parseWith(char[] buffer, short elementType, boolean allowLineBreaks) {
    Lexer baseLexer = createLexer();
    FilteringLexer lexer = new FilteringLexer(baseLexer, ElementType.WHITE_SPACE_OR_COMMENT_SET);
    lexer.reset(buffer, 0, buffer.length);

    CompositeElement result = parseList(lexer, elementType, allowLineBreaks);
    if (result == null) return null;

    if (lexer.getTokenType() >= 0) return null;

    // The unfiltered base lexer is passed so the hidden text between leaves can be lexed again and
    // put back.
    ParserUtil.bindRange(result, baseLexer, 0, buffer.length);

    return result;
  }

  /**
   * Skips a balanced run starting at token 63 without building its inner tree; the depth counter
   * rises on 63 and falls on 64. Example: 63 63 64 64 gives depths 1, 2, 1, 0, and the leaf ends
   * at the end of the last 64.
   */
  protected static CompositeElement parseCodeBlock(FilteringLexer lexer) {
    if (lexer.getTokenType() != 63) return null;

    int startOffset = lexer.getTokenStart();
    lexer.advance();
    int counter = 1;
    int endOffset;
    while (true) {
      short tid = lexer.getTokenType();
      if (tid < 0) {
        // If the run ends before depth zero, the leaf ends at the current token's start and no
        // closing token is needed.
        endOffset = lexer.getTokenStart();
        break;
      }

      if (tid == 63) {
        counter++;
      }
      else if (tid == 64) {
        counter--;
      }

      if (counter == 0) {
        endOffset = lexer.getTokenEnd();
        lexer.advance();
        break;
      }

      lexer.advance();
    }

    CompositeElement codeBlock = ElementFactory.createComposite(ElementType.CODE_BLOCK);
    // The one leaf of type 111 covers the opening token through the closing one.
    TreeLinks.appendChild(codeBlock, ElementFactory.createLeaf((short) 111, lexer.getBuffer(), startOffset, endOffset));

    return codeBlock;
  }

  /**
   * A literal or dotted name, followed by any number of 65 66 pairs. Each pair wraps the
   * type so far in a new node of type 132, so the nesting grows to the left.
   */
  protected static CompositeElement parseType(FilteringLexer lexer, boolean allowLineBreaks) {
    CompositeElement type;
    TreeElement element;
    short tid = lexer.getTokenType();
    if (tid < 0) return null;

    if (ElementType.LITERAL_SET[tid]) {
      element = ParserUtil.readLeaf(lexer);
      lexer.advance();
    }
    else if (tid == 2) {
      // Cannot be null here, since the token is 2 and CODE_REFERENCE is a handled type.
      element = parseList(lexer, ElementType.CODE_REFERENCE, allowLineBreaks);
    }
    else {
      return null;
    }

    type = ElementFactory.createComposite(ElementType.TYPE);
    TreeLinks.appendChild(type, element);
    while (true) {
      if (lexer.getTokenType() == 65) {
        int startOffset = ParserUtil.getOffset(lexer);
        LeafElement lbracket = ParserUtil.readLeaf(lexer);
        lexer.advance();
        if (lexer.getTokenType() == 66) {
          CompositeElement arrayType = ElementFactory.createComposite(ElementType.TYPE);
          TreeLinks.appendChild(arrayType, type);
          TreeLinks.appendChild(arrayType, lbracket);
          TreeLinks.appendChild(arrayType, ParserUtil.readLeaf(lexer));
          lexer.advance();
          type = arrayType;
        } else {
          // A 65 without a following 66 is handed back so the caller sees it, and the type built
          // so far is returned.
          ParserUtil.rewind(lexer, startOffset);
          break;
        }
      } else {
        break;
      }
    }

    return type;
  }

  /**
   * Reads a dotted sequence of 2 tokens, grouping from the left: a.b.c becomes ((a.b).c). Inner
   * nodes get the qualifier type and the outermost gets elementType. For 114 that means inner
   * nodes of type 116.
   */
  protected static CompositeElement parseList(FilteringLexer lexer, short elementType, boolean allowLineBreaks) {
    if (lexer.getTokenType() != 2) return null;

    short qualifierType;
    switch(elementType) {
      case ElementType.CODE_REFERENCE:
        qualifierType = ElementType.QUALIFIED_REFERENCE;
        break;

      case ElementType.PACKAGE_REFERENCE:
      case ElementType.QUALIFIED_REFERENCE:
        qualifierType = elementType;
        break;

      case ElementType.CLASS_REFERENCE:
        qualifierType = ElementType.PACKAGE_REFERENCE;
        break;

      default:
        // Unknown element types end the parse with null before any token is consumed.
        PsiLogger.isDefaultEnabled(false);
        return null;
    }

    LeafElement firstName = ParserUtil.readLeaf(lexer);
    lexer.advance();
    // The first name is typed elementType when it stands alone and qualifierType when a dot 69
    // follows it. Example with CODE_REFERENCE and a.b.c: a becomes QUALIFIED_REFERENCE, (a.b) is
    // also QUALIFIED_REFERENCE, and ((a.b).c) is CODE_REFERENCE.
    CompositeElement head = ElementFactory.createComposite(lexer.getTokenType() != 69 ? elementType : qualifierType);
    TreeLinks.appendChild(head, firstName);
    LeafElement name;

    while(lexer.getTokenType() == 69) {
      int start = ParserUtil.getOffset(lexer);
      LeafElement dot = ParserUtil.readLeaf(lexer);
      lexer.advance();

      if (lexer.getTokenType() == 2) {
        name = ParserUtil.readLeaf(lexer);
        lexer.advance();
      }
      else if (allowLineBreaks) {
        // With line breaks allowed, a dot with no name after it stays in the tree as the last
        // child of the result.
        name = null;
      }
      else {
        // Otherwise the dot is handed back. A head already typed as qualifierType, because a dot
        // followed it, is retyped to elementType by moving its children to a new node.
        ParserUtil.rewind(lexer, start);

        // Needed only when the two types differ; for PACKAGE_REFERENCE and QUALIFIED_REFERENCE
        // they are the same.
        if (qualifierType != elementType) {
          CompositeElement typedHead = ElementFactory.createComposite(elementType);
          TreeElement treeElement = head.firstChild;
          TreeElement lastChild = head.lastChild;
          head.lastChild = null;
          head.firstChild = null;
          TreeLinks.appendChild(typedHead, treeElement);
          head = typedHead;
        }

        break;
      }

      CompositeElement link = ElementFactory.createComposite(name != null && lexer.getTokenType() == 69 ? qualifierType : elementType);
      TreeLinks.appendChild(link, head);
      TreeLinks.appendChild(link, dot);

      // A node ending in the dangling dot gets elementType, because the type choice above picks
      // qualifierType only when a name was read.
      if (name == null) return link;

      TreeLinks.appendChild(link, name);
      head = link;
    }

    return head;
  }

  /**
   * Line breaks are allowed here, so a dotted type may end in a dangling dot.
   */
  protected static CompositeElement parseOptional(FilteringLexer lexer) {
    return parseType(lexer, true);
  }

  /**
   * A fresh lexer per call, so parsers share no lexer state.
   */
  protected static Lexer createLexer() {
    return new LexerImpl();
  }
}
