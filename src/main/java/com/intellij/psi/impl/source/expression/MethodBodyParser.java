/*
 * Parses a buffer range into a list of statement nodes, optionally preceded by a header. Unless
 * skipHeader is set, it first tries a PACKAGE_STATEMENT led by token 43, then always adds an
 * IMPORT_LIST node that, when token 36 is next, holds one leaf of type 109 spanning a run of
 * tokens. Statements are then read one by one through StatementParser, and tokens that start no
 * statement are gathered into composites of type 172. The result is the first child of a temporary
 * root, with the range bound to the unfiltered lexer.
 */
package com.intellij.psi.impl.source.expression;

import com.intellij.lexer.Lexer;
import com.intellij.psi.impl.source.CompositeElement;
import com.intellij.psi.impl.source.ElementFactory;
import com.intellij.psi.impl.source.ElementType;
import com.intellij.psi.impl.source.TreeElement;
import com.intellij.psi.impl.source.TreeLinks;

public class MethodBodyParser extends ParserBase {
    public static TreeElement parseWithoutMarker(char[] buffer, int start, int end) {
        // Passes false for skipHeader, so the header step runs.
        return parse(buffer, start, end, false);
    }

    public static TreeElement parse(char[] buffer, int start, int end, boolean skipHeader) {
        Lexer baseLexer = createLexer();
        // Whitespace and comments never reach the parser, but bindRange below gets the unfiltered
        // baseLexer.
        FilteringLexer lexer = new FilteringLexer(baseLexer, ElementType.WHITE_SPACE_OR_COMMENT_SET);
        lexer.reset(buffer, start, end);
        CompositeElement root = ElementFactory.createComposite(ElementType.TEMP_ELEMENT);

        if (!skipHeader) {
            TreeElement caseClause = parseCaseClause(lexer);
            if (caseClause != null) TreeLinks.appendChild(root, caseClause);
            CompositeElement importList = ElementFactory.createComposite(ElementType.IMPORT_LIST);
            TreeLinks.appendChild(root, importList);
            if (lexer.getTokenType() == 36) {
                // The leaf spans from the start of the first token to the end of the last one
                // consumed, so filtered whitespace between them is included; tokens at offsets
                // 10–14 and 17–25 give a leaf covering 10–25.
                int referencedNameOffset = lexer.getTokenStart();
                int referencedNameEnd = lexer.getTokenEnd();
                while (true) {
                    short tokenType = lexer.getTokenType();
                    if (tokenType < 0) break;
                    if (tokenType == 21) break;
                    if (tokenType == 39) break;
                    // The run stops at end of input, at token 21 or 39, or at any token in
                    // MODIFIER_SET, and the stopping token is left for the statement loop.
                    if (ElementType.MODIFIER_SET [tokenType]) break;
                    referencedNameEnd = lexer.getTokenEnd();
                    lexer.advance();
                }
                TreeLinks.appendChild(importList, ElementFactory.createLeaf((short) 109, lexer.getBuffer(), referencedNameOffset, referencedNameEnd));
            }
        }

        CompositeElement strayTokens = null;
        while (lexer.getTokenType() >= 0) {
            TreeElement statement = StatementParser.parseStatement(lexer, 1);
            if (statement != null) {
                TreeLinks.appendChild(root, statement);
                // Clearing the group means stray tokens after a parsed statement start a new 172
                // node instead of joining the earlier one.
                strayTokens = null;
                continue;
            }
            if (strayTokens == null) {
                strayTokens = ElementFactory.createComposite((short) 172);
                TreeLinks.appendChild(root, strayTokens);
            }
            final TreeElement leaf = ParserUtil.readLeaf(lexer);
            TreeLinks.appendChild(strayTokens, leaf);
            lexer.advance();
        }

        ParserUtil.bindRange(root, baseLexer, start, end);
        return root.firstChild;
    }

    private static TreeElement parseCaseClause(FilteringLexer lexer) {
        if (lexer.getTokenType() != 43) return null;

        int start = ParserUtil.getOffset(lexer);
        CompositeElement packageStatement = ElementFactory.createComposite(ElementType.PACKAGE_STATEMENT);
        TreeLinks.appendChild(packageStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        CompositeElement packageReference = parseList(lexer, ElementType.PACKAGE_REFERENCE, true);
        if (packageReference == null) {
            // Rewinding to the offset of token 43 leaves the input as it was, so the same tokens
            // are parsed again by the later steps.
            ParserUtil.rewind(lexer, start);
            return null;
        }
        TreeLinks.appendChild(packageStatement, packageReference);

        if (lexer.getTokenType() == 67) {
            TreeLinks.appendChild(packageStatement, ParserUtil.readLeaf(lexer));
            lexer.advance();
        }

        return packageStatement;
    }
}
