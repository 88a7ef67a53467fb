/*
 * Parses a range into a flat run of nodes under a temporary root. Each token 36 followed by a name
 * starts an IMPORT_STATEMENT node, and every other token becomes a leaf of its own. After
 * bindRange restores the skipped text, the first child is returned and the rest follow as its
 * siblings.
 */
package com.intellij.psi.impl.source.expression;

import com.intellij.lexer.Lexer;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.source.CompositeElement;
import com.intellij.psi.impl.source.ElementFactory;
import com.intellij.psi.impl.source.ElementType;
import com.intellij.psi.impl.source.TreeElement;
import com.intellij.psi.impl.source.TreeLinks;

public class SimpleParser extends ParserBase {
  public static TreeElement parseRange(char[] buffer, int start, int end) {
    Lexer baseLexer = createLexer();
    FilteringLexer lexer = new FilteringLexer(baseLexer, ElementType.WHITE_SPACE_OR_COMMENT_SET);
    lexer.reset(buffer, start, end);

    CompositeElement fileRoot = ElementFactory.createComposite(ElementType.TEMP_ELEMENT);
    while(lexer.getTokenType() >= 0) {
      CompositeElement element = parseSection(lexer);
      if (element != null) {
        TreeLinks.appendChild(fileRoot, element);
      }
      else {
        // The fallback always consumes one token, so the loop always makes progress.
        TreeLinks.appendChild(fileRoot, ParserUtil.readLeaf(lexer));
        lexer.advance();
      }
    }
    ParserUtil.bindRange(fileRoot, baseLexer, start, end);
    return fileRoot.firstChild;
  }

  private static CompositeElement parseSection(FilteringLexer lexer) {
    if (lexer.getTokenType() != 36) return null;
    int start = ParserUtil.getOffset(lexer);

    CompositeElement element = ElementFactory.createComposite(ElementType.IMPORT_STATEMENT);
    TreeLinks.appendChild(element, ParserUtil.readLeaf(lexer));
    lexer.advance();

    if (lexer.getTokenType() != 2) {
      // A 36 not followed by a name is handed back and later stored as a plain leaf.
      ParserUtil.rewind(lexer, start);
      return null;
    }

    // Never null here, since the current token is 2; line breaks are allowed, so a trailing dot
    // can stay in the result.
    CompositeElement list = parseList(lexer, ElementType.CLASS_REFERENCE, true);
    // a name ending in a dangling separator keeps only its qualifier
    if (list.lastChild.elementType == 69) {
      PsiLogger.isDefaultEnabled(list.firstChild.elementType == ElementType.PACKAGE_REFERENCE);
      // Example: 36, a, a dot, then 79 gives a list made of the PACKAGE_REFERENCE node for a and
      // the dot. Only that node is kept, and the 79 leaf follows it.
      TreeLinks.appendChild(element, list.firstChild);
      if (lexer.getTokenType() == 79) {
        TreeLinks.appendChild(element, ParserUtil.readLeaf(lexer));
        lexer.advance();
      }
    } else {
      TreeLinks.appendChild(element, list);
    }

    // An optional 67 closes the statement; without it the node simply ends.
    if (lexer.getTokenType() == 67) {
      TreeLinks.appendChild(element, ParserUtil.readLeaf(lexer));
      lexer.advance();
    }
    return element;
  }
}
