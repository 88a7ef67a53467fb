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
    /**
     * The first token is expected to be 63 and becomes a leaf whatever it is. After that, each
     * position yields either a statement or a single stray leaf that is skipped, so the loop moves
     * forward.
     */
    public static TreeElement parse(char[] buffer, int start, int end) {
        Lexer _lexer = createLexer();
        FilteringLexer lexer = new FilteringLexer(_lexer, ElementType.WHITE_SPACE_OR_COMMENT_SET);
        lexer.reset(buffer, start, end);
        CompositeElement _statements = ElementFactory.createComposite(ElementType.TEMP_ELEMENT);
        PsiLogger.isDefaultEnabled (lexer.getTokenType() == 63);
        TreeLinks.appendChild(_statements, ParserUtil.readLeaf(lexer));
        lexer.advance();

        while (lexer.getTokenType() >= 0) {
            CompositeElement statement = parseStatement(lexer);
            if (statement != null) {
                TreeLinks.appendChild(_statements, statement);
            } else {
                TreeLinks.appendChild(_statements, ParserUtil.readLeaf(lexer));
                lexer.advance();
            }
        }
        ParserUtil.bindRange(_statements, _lexer, start, end);
        return _statements.firstChild;
    }

    /**
     * Dispatches on the current token. A sub-parser that returns null has rewound to where it
     * started. The default branch tries, in order, an expression with operators, a plain
     * expression, a declaration, an assignment, and finally the bare expression again.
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
                // A lone 67 token forms its own 153 node.
                CompositeElement _breakpoint = ElementFactory.createComposite(ElementType.EMPTY_STATEMENT);
                TreeLinks.appendChild(_breakpoint, ParserUtil.readLeaf(lexer));
                lexer.advance();
                return _breakpoint;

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
                // Both offsets are kept so that later alternatives can rewind to the start of the
                // expression or to just after it.
                int exprStart = ParserUtil.getOffset(lexer);
                TreeElement expression = ExpressionParser.parseExpression(lexer);
                int exprEnd = ParserUtil.getOffset(lexer);

                if (expression != null) {
                    // operators sequence
                    int operatorsCount = 1;
                    CompositeElement _operators = null;
                    // Reads a run of 68 tokens, each followed by an operand. If an operand is
                    // missing, the lexer returns to that 68 token and the run stops there.
                    while (lexer.getTokenType() == 68) {
                        CompositeElement op = ElementFactory.createComposite(ElementType.EXPRESSION_LIST);
                        _operators = ElementFactory.createComposite(ElementType.EXPRESSION_LIST_STATEMENT);
                        TreeLinks.appendChild(_operators, op);
                        TreeLinks.appendChild(op, expression);
                        int start = ParserUtil.getOffset(lexer);
                        LeafElement externalOperator = ParserUtil.readLeaf(lexer);
                        lexer.advance();
                        TreeElement operand = ExpressionParser.parseExpression(lexer);
                        if (operand == null) {
                            ParserUtil.rewind(lexer, start);
                            break;
                        }
                        TreeLinks.appendChild(op, externalOperator);
                        TreeLinks.appendChild(op, operand);
                        operatorsCount++;
                    }

                    // True only when at least one operator and its operand were read.
                    if (operatorsCount > 1) return finishStatement(_operators, lexer, exprStart);

                    // A 135 expression is not taken at once. The lexer returns to its start so
                    // that the declaration and assignment forms get a chance. The expression is
                    // still used as the fallback below.
                    if (expression.elementType != ElementType.REFERENCE_EXPRESSION) {
                        CompositeElement _expression = ElementFactory.createComposite(ElementType.EXPRESSION_STATEMENT);
                        TreeLinks.appendChild(_expression, expression);
                        return finishStatement(_expression, lexer, exprStart);
                    } else {
                        ParserUtil.rewind(lexer, exprStart);
                    }
                }

                // A declaration is wrapped in a 157 node and ends the search.
                TreeElement declaration = StatementParser.parseStatement(lexer, 9);
                if (declaration != null) {
                    CompositeElement _statement = ElementFactory.createComposite(ElementType.DECLARATION_STATEMENT);
                    TreeLinks.appendChild(_statement, declaration);
                    return _statement;
                }

                // try to parse assignment statement
                if (lexer.getTokenType() == 2) {
                    LeafElement identifier = ParserUtil.readLeaf(lexer);
                    lexer.advance();
                    if (lexer.getTokenType() == 76) {
                        CompositeElement assignment = ElementFactory.createComposite(ElementType.LABELED_STATEMENT);
                        TreeLinks.appendChild(assignment, identifier);
                        TreeLinks.appendChild(assignment, ParserUtil.readLeaf(lexer));
                        lexer.advance();

                        CompositeElement _value = parseStatement(lexer);
                        if (_value != null) TreeLinks.appendChild(assignment, _value);

                        return assignment;
                    } else {
                        // Returns to the start so the fallback below begins from a known position.
                        ParserUtil.rewind(lexer, exprStart);
                    }
                }

                if (expression != null) {
                    // if nothing else can be matched, return previously parsed expression
                    ParserUtil.rewind(lexer, exprEnd);
                    CompositeElement _expression = ElementFactory.createComposite(ElementType.EXPRESSION_STATEMENT);
                    TreeLinks.appendChild(_expression, expression);
                    return finishStatement(_expression, lexer, exprStart);
                }
                return null;
        }
    }

    /**
     * 34, 61, expression and 62 are mandatory; if any is missing, the lexer rewinds to the 34
     * token. The statement, the 27 token and the second statement that follow are optional. A
     * missing one ends the node with everything read so far kept consumed.
     */
    private static CompositeElement parseIfStatement(FilteringLexer lexer) {
        PsiLogger.isDefaultEnabled (lexer.getTokenType() == 34);
        int startPos = ParserUtil.getOffset(lexer);
        CompositeElement ifStatement = ElementFactory.createComposite(ElementType.IF_STATEMENT);
        TreeLinks.appendChild(ifStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        if (lexer.getTokenType() != 61) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(ifStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        TreeElement expr1 = ExpressionParser.parseExpression(lexer);
        if (expr1 == null) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(ifStatement, expr1);

        if (lexer.getTokenType() != 62) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(ifStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        CompositeElement expr2 = parseStatement(lexer);
        if (expr2 == null) return ifStatement;
        TreeLinks.appendChild(ifStatement, expr2);

        if (lexer.getTokenType() != 27) return ifStatement;
        TreeLinks.appendChild(ifStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        CompositeElement expr3 = parseStatement(lexer);
        if (expr3 == null) return ifStatement;
        TreeLinks.appendChild(ifStatement, expr3);

        return ifStatement;
    }

    /**
     * All parts are mandatory: 57, 61, expression, 62 and a statement. Any failure rewinds to the
     * 57 token and discards the node.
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

        CompositeElement expr = parseStatement(lexer);
        if (expr == null) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(whileStatement, expr);

        return whileStatement;
    }

    /**
     * Sequence: 32, 61, a statement, an optional expression, 67, an optional statement, 62 and a
     * mandatory statement. Any missing mandatory part rewinds to the 32 token.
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

        CompositeElement init = parseStatement(lexer);
        if (init == null) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(forStatement, init);

        TreeElement expr = ExpressionParser.parseExpression(lexer);
        if (expr != null) {
            TreeLinks.appendChild(forStatement, expr);
        }

        if (lexer.getTokenType() != 67) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(forStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        CompositeElement action = parseStatement(lexer);
        if (action != null) {
            TreeLinks.appendChild(forStatement, action);
        }

        if (lexer.getTokenType() != 62) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(forStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        CompositeElement jump = parseStatement(lexer);
        if (jump == null) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(forStatement, jump);

        return forStatement;
    }

    /**
     * The statement after 25 is parsed before the 57 check. Any later failure rewinds to the 25
     * token, so none of these tokens stay consumed.
     */
    private static CompositeElement parseDoWhileStatement(FilteringLexer lexer) {
        PsiLogger.isDefaultEnabled (lexer.getTokenType() == 25);
        int startPos = ParserUtil.getOffset(lexer);
        CompositeElement doWhileStatement = ElementFactory.createComposite(ElementType.DO_WHILE_STATEMENT);
        TreeLinks.appendChild(doWhileStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        CompositeElement _type = parseStatement(lexer);

        if (_type == null || lexer.getTokenType() != 57) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(doWhileStatement, _type);
        TreeLinks.appendChild(doWhileStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        if (lexer.getTokenType() != 61) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(doWhileStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        TreeElement init = ExpressionParser.parseExpression(lexer);
        if (init == null) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(doWhileStatement, init);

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
     * Sequence: 48, 61, expression, 62 and a parenthesized part, all mandatory.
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

        CompositeElement _body = parseCodeBlock(lexer);
        if (_body == null) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(switchStatement, _body);

        return switchStatement;
    }

    private static CompositeElement parseSwitchLabelStatement(FilteringLexer lexer) {
        PsiLogger.isDefaultEnabled (lexer.getTokenType() == 18 || lexer.getTokenType() == 24);
        short firstToken = lexer.getTokenType();
        int startPos = ParserUtil.getOffset(lexer);
        CompositeElement switchLabel = ElementFactory.createComposite(ElementType.SWITCH_LABEL_STATEMENT);
        TreeLinks.appendChild(switchLabel, ParserUtil.readLeaf(lexer));
        lexer.advance();

        // Only 18 requires an expression after it. 24 takes none. Both accept an optional trailing
        // 76.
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

    private static CompositeElement parseBreakStatement(FilteringLexer lexer) {
        PsiLogger.isDefaultEnabled (lexer.getTokenType() == 16);
        int start = ParserUtil.getOffset(lexer);
        CompositeElement breakStatement = ElementFactory.createComposite(ElementType.BREAK_STATEMENT);
        TreeLinks.appendChild(breakStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        // At most one 2 token is taken after the 16 token.
        if (lexer.getTokenType() == 2) {
            TreeLinks.appendChild(breakStatement, ParserUtil.readLeaf(lexer));
            lexer.advance();
        }

        return finishStatement(breakStatement, lexer, start);
    }

    private static CompositeElement parseContinueStatement(FilteringLexer lexer) {
        PsiLogger.isDefaultEnabled (lexer.getTokenType() == 23);
        int start = ParserUtil.getOffset(lexer);
        CompositeElement continueStatement = ElementFactory.createComposite(ElementType.CONTINUE_STATEMENT);
        TreeLinks.appendChild(continueStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        // At most one 2 token is taken after the 23 token.
        if (lexer.getTokenType() == 2) {
            TreeLinks.appendChild(continueStatement, ParserUtil.readLeaf(lexer));
            lexer.advance();
        }

        return finishStatement(continueStatement, lexer, start);
    }

    private static CompositeElement parseReturnStatement(FilteringLexer lexer) {
        PsiLogger.isDefaultEnabled (lexer.getTokenType() == 54);
        int start = ParserUtil.getOffset(lexer);
        CompositeElement returnStatement = ElementFactory.createComposite(ElementType.RETURN_STATEMENT);
        TreeLinks.appendChild(returnStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        // The label is optional, so a bare 54 still yields a node.
        TreeElement label = ExpressionParser.parseExpression(lexer);
        if (label != null) {
            TreeLinks.appendChild(returnStatement, label);
        }

        return finishStatement(returnStatement, lexer, start);
    }

    private static CompositeElement parseThrowStatement(FilteringLexer lexer) {
        PsiLogger.isDefaultEnabled (lexer.getTokenType() == 51);
        int startPos = ParserUtil.getOffset(lexer);
        CompositeElement throwStatement = ElementFactory.createComposite(ElementType.THROW_STATEMENT);
        TreeLinks.appendChild(throwStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        // A 51 token with no expression after it is not a statement here.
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
     * Sequence: 49, 61, expression, 62 and a parenthesized part, all mandatory.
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

        TreeElement value = ExpressionParser.parseExpression(lexer);
        if (value == null) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(synchronizedStatement, value);

        if (lexer.getTokenType() != 62) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(synchronizedStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        CompositeElement nameElement = parseCodeBlock(lexer);
        if (nameElement == null) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(synchronizedStatement, nameElement);

        return synchronizedStatement;
    }

    private static CompositeElement parseTryStatement(FilteringLexer lexer) {
        PsiLogger.isDefaultEnabled (lexer.getTokenType() == 58);
        int startPos = ParserUtil.getOffset(lexer);
        CompositeElement tryStatement = ElementFactory.createComposite(ElementType.TRY_STATEMENT);
        TreeLinks.appendChild(tryStatement, ParserUtil.readLeaf(lexer));
        lexer.advance();

        CompositeElement args = parseCodeBlock(lexer);
        if (args == null) {
            ParserUtil.rewind(lexer, startPos);
            return null;
        }
        TreeLinks.appendChild(tryStatement, args);

        // Each 19 group needs 61, an initializer and 62. An incomplete group is rewound to its 19
        // token and the call ends before it.
        while (lexer.getTokenType() == 19) {
            int nameStart = ParserUtil.getOffset(lexer);
            LeafElement _separator = ParserUtil.readLeaf(lexer);
            lexer.advance();

            if (lexer.getTokenType() != 61) {
                ParserUtil.rewind(lexer, nameStart);
                return tryStatement;
            }
            LeafElement _equals = ParserUtil.readLeaf(lexer);
            lexer.advance();

            TreeElement argument = StatementParser.parseInitializer(lexer);
            if (argument == null || lexer.getTokenType() != 62) {
                ParserUtil.rewind(lexer, nameStart);
                return tryStatement;
            }
            // The 19 and 61 leaves are appended only after the initializer and 62 are confirmed,
            // so a rewound group leaves nothing in the tree.
            TreeLinks.appendChild(tryStatement, _separator);
            TreeLinks.appendChild(tryStatement, _equals);
            TreeLinks.appendChild(tryStatement, argument);
            TreeLinks.appendChild(tryStatement, ParserUtil.readLeaf(lexer));
            lexer.advance();

            CompositeElement _nameArgs = parseCodeBlock(lexer);
            // Here the group stays consumed and in the tree even though no parenthesized part
            // follows.
            if (_nameArgs == null) {
                return tryStatement;
            }
            TreeLinks.appendChild(tryStatement, _nameArgs);
        }

        // An optional 30 token followed by a parenthesized part. If that part is missing, the 30
        // leaf is still kept.
        if (lexer.getTokenType() == 30) {
            TreeLinks.appendChild(tryStatement, ParserUtil.readLeaf(lexer));
            lexer.advance();

            CompositeElement _annotationVal = parseCodeBlock(lexer);
            if (_annotationVal == null) {
                return tryStatement;
            }

            TreeLinks.appendChild(tryStatement, _annotationVal);
        }
        return tryStatement;
    }

    /**
     * No start offset is taken, so nothing in this method rewinds.
     */
    private static CompositeElement parseBlockStatement(FilteringLexer lexer) {
        PsiLogger.isDefaultEnabled (lexer.getTokenType() == 63);
        CompositeElement blockStatement = ElementFactory.createComposite(ElementType.BLOCK_STATEMENT);
        TreeLinks.appendChild(blockStatement, parseCodeBlock(lexer));
        return blockStatement;
    }

    /**
     * Takes a 67 terminator when one follows. Otherwise, if the line-break position found from the
     * next token lies after the statement start and before the end of the last consumed token, the
     * statement is reparsed on the text up to that break alone. Example: the statement starts at
     * 10, the last token ends at 30 and the break is at 20, so only [10, 20) is reparsed.
     */
    private static CompositeElement finishStatement (CompositeElement firstPart, FilteringLexer lexer, int statementStart) {
        if (lexer.getTokenType() == 67) {
            TreeLinks.appendChild(firstPart, ParserUtil.readLeaf(lexer));
            lexer.advance();
        } else if (lexer.getTokenType() >= 0) {
            int tokenStart = lexer.getMarkedPosition();
            int newTokenStart = lexer.getTokenStart();
            char[] buffer = lexer.getBuffer();
            int newlinePos = CharScanner.findLastOf(buffer, newTokenStart, "\n\r");
            // two parts have found
            if (statementStart < newlinePos && newlinePos < tokenStart) {
                ParserUtil.rewind(lexer, statementStart);
                int end = lexer.getBufferEnd();
                // Narrowing the range keeps the recursive parse from running past the line break.
                // The reset also sets the marked position back to -1.
                lexer.reset(buffer, statementStart, newlinePos);
                // May be null when nothing matches the shortened range.
                CompositeElement firstPart2 = parseStatement(lexer);
                // Restores the original buffer end and continues from wherever the shortened parse
                // stopped.
                lexer.reset(buffer, lexer.getTokenStart(), end);
                return firstPart2;
            }
        }
        return firstPart;
    }
}
