package com.intellij.psi.impl.source.expression;

import com.intellij.lexer.Lexer;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.source.CompositeElement;
import com.intellij.psi.impl.source.ElementFactory;
import com.intellij.psi.impl.source.ElementType;
import com.intellij.psi.impl.source.TreeElement;
import com.intellij.psi.impl.source.TreeLinks;

public class ExpressionListParser extends ParserBase {
    /**
     * The first token is expected to be 61 and becomes a leaf whatever it is. Each later position
     * tries an initializer, then a 116 list, and otherwise takes one leaf and skips it, so the
     * loop always moves forward.
     */
    public static TreeElement parse(char[] buffer, int start, int end) {
        Lexer _lexer = createLexer();
        FilteringLexer lexer = new FilteringLexer(_lexer, ElementType.WHITE_SPACE_OR_COMMENT_SET);
        lexer.reset(buffer, start, end);
        CompositeElement _list = ElementFactory.createComposite(ElementType.TEMP_ELEMENT);
        PsiLogger.isDefaultEnabled (lexer.getTokenType() == 61);
        TreeLinks.appendChild(_list, ParserUtil.readLeaf(lexer));
        lexer.advance();

        while (lexer.getTokenType() >= 0) {
            CompositeElement item = StatementParser.parseInitializer(lexer);
            if (item != null) {
                TreeLinks.appendChild(_list, item);
            } else {
                CompositeElement _array = parseList(lexer, ElementType.QUALIFIED_REFERENCE, true);
                if (_array != null) {
                    TreeLinks.appendChild(_list, _array);
                } else {
                    TreeLinks.appendChild(_list, ParserUtil.readLeaf(lexer));
                    lexer.advance();
                }
            }
        }
        // bindRange gets the unfiltered lexer, so whitespace and comments are available to it.
        ParserUtil.bindRange(_list, _lexer, start, end);
        return _list.firstChild;
    }
}
