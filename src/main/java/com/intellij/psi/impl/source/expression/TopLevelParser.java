/*
 * Parses a range as a run of declarations under a temporary root, allowing every kind but local
 * variables. Tokens that start no declaration are kept, with dotted names grouped as
 * QUALIFIED_REFERENCE nodes. After bindRange the first child is returned, with the others
 * following as siblings.
 */
package com.intellij.psi.impl.source.expression;

import com.intellij.lexer.Lexer;
import com.intellij.psi.impl.source.CompositeElement;
import com.intellij.psi.impl.source.ElementFactory;
import com.intellij.psi.impl.source.ElementType;
import com.intellij.psi.impl.source.TreeElement;
import com.intellij.psi.impl.source.TreeLinks;

public class TopLevelParser extends ParserBase {
  public static TreeElement parseTokens(char[] buffer, int start, int end) {
    Lexer baseLexer = createLexer();
    FilteringLexer lexer = new FilteringLexer(baseLexer, ElementType.WHITE_SPACE_OR_COMMENT_SET);
    lexer.reset(buffer, start, end);

    CompositeElement fileRoot = ElementFactory.createComposite(ElementType.TEMP_ELEMENT);
    CompositeElement unparsedRoot = null;
    while(lexer.getTokenType() >= 0) {
      TreeElement element = StatementParser.parseStatement(lexer, StatementParser.IF_FLAG | StatementParser.NEW_FLAG | StatementParser.DO_FLAG | StatementParser.PARENS_FLAG);
      if (element != null) {
        TreeLinks.appendChild(fileRoot, element);
        // Reset so that the next unparsed run opens a new container after this declaration.
        unparsedRoot = null;
      } else {
        // tokens that do not start a statement are collected into one container until the next statement
        if(unparsedRoot == null) {
          unparsedRoot = ElementFactory.createComposite((short) 172);
          TreeLinks.appendChild(fileRoot, unparsedRoot);
        }
        // Non-null only at a token 2; otherwise a single leaf is read and the lexer advanced, so
        // each pass makes progress.
        element = parseList(lexer, ElementType.QUALIFIED_REFERENCE, true);
        if (element != null) {
          TreeLinks.appendChild(unparsedRoot, element);
        } else {
          TreeLinks.appendChild(unparsedRoot, ParserUtil.readLeaf(lexer));
          lexer.advance();
        }
      }
    }
    ParserUtil.bindRange(fileRoot, baseLexer, start, end);
    return fileRoot.firstChild;
  }

}
