/*
 * Builds a flat list of syntax nodes for a buffer range. The first token becomes a leaf, and each
 * later position is tried first as an initializer, then as a qualified reference list, and finally
 * kept as a single leaf. Whitespace and comments are filtered out while parsing, and bindRange
 * then gets the unfiltered lexer over the same range. The caller receives the first node, and the
 * rest follow it under a temporary root.
 */
package com.intellij.psi.impl.source.expression;

import com.intellij.lexer.Lexer;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.source.CompositeElement;
import com.intellij.psi.impl.source.ElementFactory;
import com.intellij.psi.impl.source.ElementType;
import com.intellij.psi.impl.source.TreeElement;
import com.intellij.psi.impl.source.TreeLinks;

public class ExpressionListParser extends ParserBase {
    public static TreeElement parse(char[] buffer, int start, int end) {
        Lexer baseLexer = createLexer();
        FilteringLexer lexer = new FilteringLexer(baseLexer, ElementType.WHITE_SPACE_OR_COMMENT_SET);
        lexer.reset(buffer, start, end);
        CompositeElement root = ElementFactory.createComposite(ElementType.TEMP_ELEMENT);
        // The first token is read as a leaf before the loop whatever its type; the call only
        // receives whether it is 61.
        PsiLogger.isDefaultEnabled (lexer.getTokenType() == 61);
        TreeLinks.appendChild(root, ParserUtil.readLeaf(lexer));
        lexer.advance();

        while (lexer.getTokenType() >= 0) {
            CompositeElement item = StatementParser.parseInitializer(lexer);
            if (item != null) {
                TreeLinks.appendChild(root, item);
            } else {
                CompositeElement reference = parseList(lexer, ElementType.QUALIFIED_REFERENCE, true);
                if (reference != null) {
                    TreeLinks.appendChild(root, reference);
                } else {
                    // Reading one leaf and advancing keeps the loop moving when neither parser
                    // matched here.
                    TreeLinks.appendChild(root, ParserUtil.readLeaf(lexer));
                    lexer.advance();
                }
            }
        }
        ParserUtil.bindRange(root, baseLexer, start, end);
        return root.firstChild;
    }
}
