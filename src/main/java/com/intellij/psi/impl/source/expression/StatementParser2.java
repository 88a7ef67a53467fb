/*
 * Parses a token range expected to open with token 63 into a list of statement nodes, using
 * recursive descent keyed on the current token type. parse reads the opening token, then
 * repeatedly asks parseStatement for a node and falls back to a single leaf when none matches.
 * Each statement parser starts on its keyword token and, when a required part is missing, rewinds
 * the shared FilteringLexer to that keyword's offset and returns null; some parsers instead return
 * a partly filled node. finishStatement adds an optional 67 terminator or, when a statement
 * without one spans a line break, parses again only the text before the break.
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
import com.intellij.util.text.CharScanner;

public class StatementParser2 extends ParserBase {
    public static TreeElement parse(char[] buffer, int start, int end) {
        Lexer baseLexer = createLexer();
        FilteringLexer lexer = new FilteringLexer(baseLexer, ElementType.WHITE_SPACE_OR_COMMENT_SET);
        lexer.reset(buffer, start, end);
        CompositeElement statements = ElementFactory.createComposite(ElementType.TEMP_ELEMENT);
        // The opening token is read as a leaf whatever its type; the call only receives whether it
        // is 63.
        PsiLogger.isDefaultEnabled (lexer.getTokenType() == 63);
        TreeLinks.appendChild(statements, ParserUtil.readLeaf(lexer));
        lexer.advance();

        // Negative types mean end of input, so the loop runs until the filtered lexer is
        // exhausted.
        while (lexer.getTokenType() >= 0) {
            CompositeElement statement = parseStatement(lexer);
            if (statement != null) {
                TreeLinks.appendChild(statements, statement);
            } else {
                // One leaf per unmatched token makes the loop advance even when parseStatement
                // returns null.
                TreeLinks.appendChild(statements, ParserUtil.readLeaf(lexer));
                lexer.advance();
            }
        }
        ParserUtil.bindRange(statements, baseLexer, start, end);
        return statements.firstChild;
    }

    /**
     * Dispatches on the current token. A sub-parser that returns null has rewound to where it
     * started. The default branch tries, in order, an expression with operators, a plain
     * expression, a declaration, a labeled statement, and finally the bare expression again.
     */
    private static CompositeElement parseStatement(FilteringLexer lexer) {
        switch (lexer.getTokenType()) {
            case 34:
                return parseIfStatement(lexer);

            case 57:
                return parseWhileStatement(lexer);

            case 25:
                return parseDoWhileStatement(lexer);

            case 48:
                return parseSwitchStatement(lexer);

            // Tokens 18 and 24 share one parser, which requires an expression only after 18.
            case 18:
            case 24:
                return parseSwitchLabelStatement(lexer);

            case 16:
                return parseBreakStatement(lexer);

            case 23:
                return parseContinueStatement(lexer);

            case 54:
                return parseReturnStatement(lexer);

            case 67:
                // A lone 67 forms a complete EMPTY_STATEMENT with no finishStatement step, which
                // is also how a bare 67 in a for loop's init position is accepted.
                CompositeElement emptyStatement = ElementFactory.createComposite(ElementType.EMPTY_STATEMENT);
                TreeLinks.appendChild(emptyStatement, ParserUtil.readLeaf(lexer));
                lexer.advance();
                return emptyStatement;

            case 51: {
                return parseThrowStatement(lexer);
            }

            case 32:
                return parseForStatement(lexer);

            case 49:
                return parseSynchronizedStatement(lexer);

            case 58:
                return parseTryStatement(lexer);

            case 63:
                return parseBlockStatement(lexer);

            default:
                // exprStart lets later alternatives restart from the statement's first token, and
                // exprEnd lets the fallback step over the already parsed expression without
                // parsing it again.
                int exprStart = ParserUtil.getOffset(lexer);
                TreeElement expression = ExpressionParser.parseExpression(lexer);
                int exprEnd = ParserUtil.getOffset(lexer);

                if (expression != null) {
                    // operators sequence
                    int operatorsCount = 1;
                    // operatorsCount starts at 1 for the leading expression and grows by one for
                    // each 68 token followed by a parsed operand; expressionListStatement stays
                    // null if no 68 follows.
                    CompositeElement expressionListStatement = null;
                    while (lexer.getTokenType() == 68) {
                        CompositeElement op = ElementFactory.createComposite(ElementType.EXPRESSION_LIST);
                        expressionListStatement = ElementFactory.createComposite(ElementType.EXPRESSION_LIST_STATEMENT);
                        TreeLinks.appendChild(expressionListStatement, op);
                        TreeLinks.appendChild(op, expression);
                        int start = ParserUtil.getOffset(lexer);
                        LeafElement externalOperator = ParserUtil.readLeaf(lexer);
                        lexer.advance();
                        TreeElement operand = ExpressionParser.parseExpression(lexer);
                        // Rewinding to the 68 token leaves it as the next token for
                        // finishStatement; if this happens on the first 68, operatorsCount stays 1
                        // and the single-expression path below is taken.
                        if (operand == null) {
                            ParserUtil.rewind(lexer, start);
                            break;
                        }
                        TreeLinks.appendChild(op, externalOperator);
                        TreeLinks.appendChild(op, operand);
                        operatorsCount++;
                    }

                    // Example: two expressions joined by one 68 token give operatorsCount 2, so
                    // the list statement is returned and finishStatement handles the terminator.
                    if (operatorsCount > 1) return finishStatement(expressionListStatement, lexer, exprStart);

                    // A 135 expression is not taken at once. The lexer returns to its start so
                    // that the declaration and labeled statement forms get a chance. The expression is
                    // still used as the fallback below.
                    if (expression.elementType != ElementType.REFERENCE_EXPRESSION) {
                        // Any expression kind other than a reference is final here and gets no
                        // declaration or label attempt.
                        CompositeElement expressionStatement = ElementFactory.createComposite(ElementType.EXPRESSION_STATEMENT);
                        TreeLinks.appendChild(expressionStatement, expression);
                        return finishStatement(expressionStatement, lexer, exprStart);
                    } else {
                        ParserUtil.rewind(lexer, exprStart);
                    }
                }

                // After a reference expression the lexer is back at exprStart here; a match is
                // wrapped as DECLARATION_STATEMENT and, unlike the expression forms, does not pass
                // through finishStatement.
                TreeElement declaration = StatementParser.parseStatement(lexer, 9);
                if (declaration != null) {
                    CompositeElement declarationStatement = ElementFactory.createComposite(ElementType.DECLARATION_STATEMENT);
                    TreeLinks.appendChild(declarationStatement, declaration);
                    return declarationStatement;
                }

                // try to parse labeled statement
                if (lexer.getTokenType() == 2) {
                    // The label leaf is built before checking for 76; if 76 does not follow, the
                    // leaf is dropped and the lexer rewound to exprStart.
                    LeafElement label = ParserUtil.readLeaf(lexer);
                    lexer.advance();
                    if (lexer.getTokenType() == 76) {
                        CompositeElement labeledStatement = ElementFactory.createComposite(ElementType.LABELED_STATEMENT);
                        TreeLinks.appendChild(labeledStatement, label);
                        TreeLinks.appendChild(labeledStatement, ParserUtil.readLeaf(lexer));
                        lexer.advance();

                        // The labeled statement is kept even when nothing parses after 76, so the
                        // label and 76 alone still form a node.
                        CompositeElement statement = parseStatement(lexer);
                        if (statement != null) TreeLinks.appendChild(labeledStatement, statement);

                        return labeledStatement;
                    } else {
                        ParserUtil.rewind(lexer, exprStart);
                    }
                }

                if (expression != null) {
                    // if nothing else can be matched, return previously parsed expression
                    ParserUtil.rewind(lexer, exprEnd);
                    CompositeElement expressionStatement = ElementFactory.createComposite(ElementType.EXPRESSION_STATEMENT);
                    TreeLinks.appendChild(expressionStatement, expression);
                    return finishStatement(expressionStatement, lexer, exprStart);
                }
                // Null reaches the caller, which in parse reads the current token as a single
                // leaf.
                return null;
        }
    }

    /**
     * Needs 61, a condition and 62 after the keyword; missing any of them rewinds to the keyword
     * and returns null. After that nothing fails: a missing then-branch or else-branch still
     * returns the node built so far, and token 27 is looked for only after a then-branch.
     */
    private static CompositeElement parseIfStatement(FilteringLexer lexer) {
        PsiLogger.isDefaultEnabled (lexer.getTokenType() == 34);
        int startPos = ParserUtil.getOffset(lexer);
        CompositeElement ifStatement = ElementFactory.createComposite(ElementType.IF_STATEMENT);
        TreeLinks.appendChild(ifStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        // The keyword leaf is already in ifStatement, but returning null drops the whole node, so
        // a partial tree never reaches a caller.
        if (lexer.getTokenType() != 61) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(ifStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        TreeElement condition = ExpressionParser.parseExpression(lexer);
        if (condition == null) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(ifStatement, condition);

        if (lexer.getTokenType() != 62) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(ifStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        // The then-branch is any statement, including a nested if, so a 27 after a nested if is
        // taken by the innermost if, which reaches this check first.
        CompositeElement thenBranch = parseStatement(lexer);
        // Returning here without rewinding keeps the keyword, parentheses and condition as an if
        // node with no branch.
        if (thenBranch == null) return ifStatement;
        TreeLinks.appendChild(ifStatement, thenBranch);

        if (lexer.getTokenType() != 27) return ifStatement;
        TreeLinks.appendChild(ifStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        CompositeElement elseBranch = parseStatement(lexer);
        // When 27 is not followed by a statement, the 27 leaf stays in the node and is not
        // rewound.
        if (elseBranch == null) return ifStatement;
        TreeLinks.appendChild(ifStatement, elseBranch);

        return ifStatement;
    }

    /**
     * Every part after the keyword is required: 61, test, 62 and a body statement; any failure
     * rewinds to the keyword and returns null, discarding the partly built node.
     */
    private static CompositeElement parseWhileStatement(FilteringLexer lexer) {
        PsiLogger.isDefaultEnabled (lexer.getTokenType() == 57);
        int startPos = ParserUtil.getOffset(lexer);
        CompositeElement whileStatement = ElementFactory.createComposite(ElementType.WHILE_STATEMENT);
        TreeLinks.appendChild(whileStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        if (lexer.getTokenType() != 61) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(whileStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        TreeElement test = ExpressionParser.parseExpression(lexer);
        if (test == null) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(whileStatement, test);

        if (lexer.getTokenType() != 62) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(whileStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        // The body is any statement, so a lone 67 after the 62 gives an EMPTY_STATEMENT body.
        CompositeElement body = parseStatement(lexer);
        if (body == null) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(whileStatement, body);

        return whileStatement;
    }

    /**
     * Required sequence after the keyword: 61, an init statement, 67, 62 and a body; the condition
     * between init and 67 and the update statement between 67 and 62 are optional.
     */
    private static CompositeElement parseForStatement(FilteringLexer lexer) {
        PsiLogger.isDefaultEnabled (lexer.getTokenType() == 32);
        int startPos = ParserUtil.getOffset(lexer);
        CompositeElement forStatement = ElementFactory.createComposite(ElementType.FOR_STATEMENT);
        TreeLinks.appendChild(forStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        if (lexer.getTokenType() != 61) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(forStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        // init is a full statement, so it takes its own terminator: a bare 67 becomes an
        // EMPTY_STATEMENT, and an expression statement's 67 is consumed by finishStatement.
        CompositeElement init = parseStatement(lexer);
        if (init == null) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(forStatement, init);

        TreeElement condition = ExpressionParser.parseExpression(lexer);
        if (condition != null) {
            TreeLinks.appendChild(forStatement, condition);
        }

        // This 67 must follow the condition, or follow the init statement directly when no
        // condition was parsed.
        if (lexer.getTokenType() != 67) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(forStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        // The update also goes through parseStatement, so its nested finishStatement takes a 67 if
        // one appears before 62.
        CompositeElement update = parseStatement(lexer);
        if (update != null) {
            TreeLinks.appendChild(forStatement, update);
        }

        if (lexer.getTokenType() != 62) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(forStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        CompositeElement body = parseStatement(lexer);
        if (body == null) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(forStatement, body);

        return forStatement;
    }

    /**
     * Requires a body statement, then 57, 61, a condition and 62; only the trailing 67 is
     * optional, and this parser adds it itself instead of calling finishStatement, so no
     * line-break split applies here.
     */
    private static CompositeElement parseDoWhileStatement(FilteringLexer lexer) {
        PsiLogger.isDefaultEnabled (lexer.getTokenType() == 25);
        int startPos = ParserUtil.getOffset(lexer);
        CompositeElement doWhileStatement = ElementFactory.createComposite(ElementType.DO_WHILE_STATEMENT);
        TreeLinks.appendChild(doWhileStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        CompositeElement body = parseStatement(lexer);

        // The body is appended only after 57 is confirmed; on failure the body tokens and the
        // keyword are all given back by rewinding.
        if (body == null || lexer.getTokenType() != 57) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(doWhileStatement, body);
        TreeLinks.appendChild(doWhileStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        if (lexer.getTokenType() != 61) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(doWhileStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        TreeElement condition = ExpressionParser.parseExpression(lexer);
        if (condition == null) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(doWhileStatement, condition);

        if (lexer.getTokenType() != 62) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(doWhileStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        // optional terminator
        if (lexer.getTokenType() == 67) {
            TreeLinks.appendChild(doWhileStatement, ParserUtil.readLeaf(lexer));
            lexer.advance();
        }
        return doWhileStatement;
    }

    /**
     * Requires 61, an expression, 62 and a code block from parseCodeBlock; any missing part
     * rewinds to the keyword and returns null.
     */
    private static CompositeElement parseSwitchStatement(FilteringLexer lexer) {
        PsiLogger.isDefaultEnabled (lexer.getTokenType() == 48);
        int startPos = ParserUtil.getOffset(lexer);
        CompositeElement switchStatement = ElementFactory.createComposite(ElementType.SWITCH_STATEMENT);
        TreeLinks.appendChild(switchStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        if (lexer.getTokenType() != 61) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(switchStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        TreeElement expr = ExpressionParser.parseExpression(lexer);
        if (expr == null) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(switchStatement, expr);

        if (lexer.getTokenType() != 62) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(switchStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        CompositeElement body = parseCodeBlock(lexer);
        if (body == null) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(switchStatement, body);

        return switchStatement;
    }

    /**
     * Handles both label tokens: 18 must be followed by an expression or the parser rewinds and
     * returns null, while 24 takes none. The trailing 76 is optional, so a label without it still
     * forms a node.
     */
    private static CompositeElement parseSwitchLabelStatement(FilteringLexer lexer) {
        PsiLogger.isDefaultEnabled (lexer.getTokenType() == 18 || lexer.getTokenType() == 24);
        // Saved before readLeaf and advance move the lexer, since the branch below depends on
        // which label token started the statement.
        short firstToken = lexer.getTokenType();
        int startPos = ParserUtil.getOffset(lexer);
        CompositeElement switchLabel = ElementFactory.createComposite(ElementType.SWITCH_LABEL_STATEMENT);
        TreeLinks.appendChild(switchLabel, ParserUtil.readLeaf(lexer));
        lexer.advance();

        if (firstToken == 18) {
            TreeElement expr = ExpressionParser.parseExpression(lexer);
            if (expr == null) {
                ParserUtil.rewind(lexer, startPos);
                return null;
            }
            TreeLinks.appendChild(switchLabel, expr);
        }

        if (lexer.getTokenType() == 76) {
            TreeLinks.appendChild(switchLabel, ParserUtil.readLeaf(lexer));
            lexer.advance();
        }

        return switchLabel;
    }

    /**
     * Keeps an optional token 2 after the keyword as a leaf and leaves the terminator and any
     * line-break split to finishStatement.
     */
    private static CompositeElement parseBreakStatement(FilteringLexer lexer) {
        PsiLogger.isDefaultEnabled (lexer.getTokenType() == 16);
        int start = ParserUtil.getOffset(lexer);
        CompositeElement breakStatement = ElementFactory.createComposite(ElementType.BREAK_STATEMENT);
        TreeLinks.appendChild(breakStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        // Only a token of type 2 directly after the keyword is taken; anything else is left for
        // finishStatement.
        if (lexer.getTokenType() == 2) {
            TreeLinks.appendChild(breakStatement, ParserUtil.readLeaf(lexer));
            lexer.advance();
        }

        return finishStatement(breakStatement, lexer, start);
    }

    /**
     * Same shape as parseBreakStatement: keyword, optional token 2, then finishStatement.
     */
    private static CompositeElement parseContinueStatement(FilteringLexer lexer) {
        PsiLogger.isDefaultEnabled (lexer.getTokenType() == 23);
        int start = ParserUtil.getOffset(lexer);
        CompositeElement continueStatement = ElementFactory.createComposite(ElementType.CONTINUE_STATEMENT);
        TreeLinks.appendChild(continueStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        if (lexer.getTokenType() == 2) {
            TreeLinks.appendChild(continueStatement, ParserUtil.readLeaf(lexer));
            lexer.advance();
        }

        return finishStatement(continueStatement, lexer, start);
    }

    private static CompositeElement parseReturnStatement(FilteringLexer lexer) {
        PsiLogger.isDefaultEnabled (lexer.getTokenType() == 54);
        // start is the keyword's offset, passed to finishStatement as the point a second parse
        // would begin from.
        int start = ParserUtil.getOffset(lexer);
        CompositeElement returnStatement = ElementFactory.createComposite(ElementType.RETURN_STATEMENT);
        TreeLinks.appendChild(returnStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        // The value is optional, so a bare 54 still yields a node.
        TreeElement value = ExpressionParser.parseExpression(lexer);
        if (value != null) {
            TreeLinks.appendChild(returnStatement, value);
        }

        return finishStatement(returnStatement, lexer, start);
    }

    /**
     * Unlike parseReturnStatement, the expression is required: without it the lexer goes back to
     * the keyword and null is returned.
     */
    private static CompositeElement parseThrowStatement(FilteringLexer lexer) {
        PsiLogger.isDefaultEnabled (lexer.getTokenType() == 51);
        int startPos = ParserUtil.getOffset(lexer);
        CompositeElement throwStatement = ElementFactory.createComposite(ElementType.THROW_STATEMENT);
        TreeLinks.appendChild(throwStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        TreeElement tail = ExpressionParser.parseExpression(lexer);
        if (tail != null) {
            TreeLinks.appendChild(throwStatement, tail);
        } else {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }

        return finishStatement(throwStatement, lexer, startPos);
    }

    /**
     * Requires 61, a lock expression, 62 and a code block; the body must come from parseCodeBlock
     * rather than parseStatement.
     */
    private static CompositeElement parseSynchronizedStatement(FilteringLexer lexer) {
        PsiLogger.isDefaultEnabled (lexer.getTokenType() == 49);
        int startPos = ParserUtil.getOffset(lexer);
        CompositeElement synchronizedStatement = ElementFactory.createComposite(ElementType.SYNCHRONIZED_STATEMENT);
        TreeLinks.appendChild(synchronizedStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        if (lexer.getTokenType() != 61) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(synchronizedStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        TreeElement lock = ExpressionParser.parseExpression(lexer);
        if (lock == null) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(synchronizedStatement, lock);

        if (lexer.getTokenType() != 62) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(synchronizedStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        CompositeElement body = parseCodeBlock(lexer);
        if (body == null) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(synchronizedStatement, body);

        return synchronizedStatement;
    }

    /**
     * Only the block after the keyword is required, and a failure there rewinds and returns null.
     * Each 19 clause is taken in full or left untouched, and a malformed clause ends parsing with
     * the node built so far.
     */
    private static CompositeElement parseTryStatement(FilteringLexer lexer) {
        PsiLogger.isDefaultEnabled (lexer.getTokenType() == 58);
        int startPos = ParserUtil.getOffset(lexer);
        CompositeElement tryStatement = ElementFactory.createComposite(ElementType.TRY_STATEMENT);
        TreeLinks.appendChild(tryStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        CompositeElement tryBlock = parseCodeBlock(lexer);
        if (tryBlock == null) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(tryStatement, tryBlock);

        // Catch clauses repeat while the next token is 19, each appending its leaves and block
        // directly to tryStatement rather than to a nested node.
        while (lexer.getTokenType() == 19) {
            int catchStart = ParserUtil.getOffset(lexer);
            // The 19 and 61 leaves are held aside and appended only once the parameter and 62 are
            // confirmed, so a rejected clause adds nothing and is rewound to its 19 token.
            LeafElement catchKeyword = ParserUtil.readLeaf(lexer);
            lexer.advance();

            if (lexer.getTokenType() != 61) {
                ParserUtil.rewind(lexer, catchStart);
                return tryStatement;
            }
            LeafElement lParenth = ParserUtil.readLeaf(lexer);
            lexer.advance();

            // The parameter is read with StatementParser.parseInitializer, the same routine
            // ExpressionListParser tries first for each item.
            TreeElement parameter = StatementParser.parseInitializer(lexer);
            if (parameter == null || lexer.getTokenType() != 62) {
                ParserUtil.rewind(lexer, catchStart);
                return tryStatement;
            }
            TreeLinks.appendChild(tryStatement, catchKeyword);
            TreeLinks.appendChild(tryStatement, lParenth);
            TreeLinks.appendChild(tryStatement, parameter);
            TreeLinks.appendChild(tryStatement, ParserUtil.readLeaf(lexer));
            lexer.advance();

            CompositeElement catchBlock = parseCodeBlock(lexer);
            // A missing catch block is not rewound: the keyword, parentheses and parameter already
            // added stay in the node, and no 30 clause is looked for.
            if (catchBlock == null) {
                return tryStatement;
            }
            TreeLinks.appendChild(tryStatement, catchBlock);
        }

        if (lexer.getTokenType() == 30) {
            TreeLinks.appendChild(tryStatement, ParserUtil.readLeaf(lexer));
            lexer.advance();

            // As with catch, the 30 leaf stays in the node even when no block follows it.
            CompositeElement finallyBlock = parseCodeBlock(lexer);
            if (finallyBlock == null) {
                return tryStatement;
            }

            TreeLinks.appendChild(tryStatement, finallyBlock);
        }
        return tryStatement;
    }

    /**
     * Always returns a node and never rewinds; it appends whatever parseCodeBlock returns, and
     * parseStatement sends it only token 63.
     */
    private static CompositeElement parseBlockStatement(FilteringLexer lexer) {
        PsiLogger.isDefaultEnabled (lexer.getTokenType() == 63);
        CompositeElement blockStatement = ElementFactory.createComposite(ElementType.BLOCK_STATEMENT);
        TreeLinks.appendChild(blockStatement, parseCodeBlock(lexer));
        return blockStatement;
    }

    /**
     * If the next token is 67 it becomes the statement's last leaf. Otherwise, when input remains,
     * it looks for a line-break character inside the statement text and, if one is found, parses
     * the statement again over a range cut at that point.
     */
    private static CompositeElement finishStatement (CompositeElement firstPart, FilteringLexer lexer, int statementStart) {
        if (lexer.getTokenType() == 67) {
            TreeLinks.appendChild(firstPart, ParserUtil.readLeaf(lexer));
            lexer.advance();
        } else if (lexer.getTokenType() >= 0) {
            // getMarkedPosition gives the end of the last token the statement consumed, and
            // newTokenStart is where the next unconsumed token begins.
            int tokenStart = lexer.getMarkedPosition();
            int newTokenStart = lexer.getTokenStart();
            char[] buffer = lexer.getBuffer();
            int newlinePos = CharScanner.findLastOf(buffer, newTokenStart, "\n\r");
            // two parts have found
            if (statementStart < newlinePos && newlinePos < tokenStart) {
                ParserUtil.rewind(lexer, statementStart);
                // The range end is saved before reset narrows the lexer to stop at newlinePos.
                int end = lexer.getBufferEnd();
                lexer.reset(buffer, statementStart, newlinePos);
                // This nested parseStatement may itself call finishStatement over the narrower
                // range; firstPart is dropped in favour of its result, which can be null.
                CompositeElement firstPart2 = parseStatement(lexer);
                // Resetting with the saved end resumes the full range from where the nested parse
                // stopped, and the reset also clears the marked position to -1.
                lexer.reset(buffer, lexer.getTokenStart(), end);
                return firstPart2;
            }
        }
        return firstPart;
    }
}
