/*
 * Builds the IntelliJ formatting model for PHP code that is interleaved with HTML. Each block
 * wraps one PHP syntax node and answers the formatter's questions about it: its child blocks, its
 * indent, the spacing between two adjacent children, and the indent for a newly typed child. It
 * also supplies the wrap and alignment given to each child, all driven by the PHP common code
 * style settings. HTML regions are not formatted here; their blocks come from the HTML formatter
 * as foreign wrappers and are adopted as children. Two pieces of per-block state span calls: a
 * sticky flag that turns all later spacing read-only once an incomplete node is seen, and a
 * chained-call wrap that child parameter lists can nest their wraps under.
 */
package com.jetbrains.php.lang;

import com.intellij.formatting.ASTBlock;
import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.ChildAttributes;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.formatting.Wrap;
import com.intellij.formatting.WrapType;
import com.intellij.formatting.templateLanguages.BlockWithParent;
import com.intellij.formatting.templateLanguages.DataLanguageBlockWrapper;
import com.intellij.formatting.templateLanguages.TemplateLanguageBlock;
import com.intellij.formatting.templateLanguages.TemplateLanguageBlockFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.TokenType;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.formatter.FormatterUtil;
import com.intellij.psi.formatter.WrappingUtil;
import com.intellij.psi.formatter.xml.SyntheticBlock;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.php.lang.documentation.phpdoc.parser.PhpDocElementTypes;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.parser.PhpStubElementTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Formatting block for PHP code mixed with template (HTML) blocks.
 */
class PhpBlock extends TemplateLanguageBlock {

    /**
     * Captured once in the constructor from the superclass, so getTextRange keeps returning the
     * range the block was created with.
     */
    private final TextRange myTextRange;
    /**
     * Indent of this block's own node relative to its parent, computed once by getChildIndent when
     * the block is built. It may be null, for example for an unmatched opening tag or an
     * incomplete node. getIndent may replace a none indent with the indent of an enclosing HTML
     * block.
     */
    private Indent myIndent;
    /**
     * isRequiredRange applies range offsets directly to this node's text, so the ranges it is
     * given must be measured from the start of this node.
     */
    private final ASTNode myTopmostNode;

    /**
     * One alignment shared by every child that createChildAlignment chooses to align, so all those
     * children start in the same column.
     */
    private Alignment myChildAlignment;
    /**
     * Created as a child of myChildAlignment and used only for the contents of an array literal
     * that is passed as a call or declaration parameter.
     */
    private Alignment mySecondaryAlignment;

    /**
     * Stays null until createChildWrap meets an arrow of a chained method call. It is then exposed
     * through getChildWrap, so a parameter-list block under this one can nest its parameter wraps
     * under it.
     */
    private Wrap myChildWrap;

    /**
     * The PHP language section of the code style settings. Almost every spacing, indent, wrap and
     * alignment decision below reads one of its flags.
     */
    private CommonCodeStyleSettings mySettings;
    /**
     * Sticky: once getSpacing meets an incomplete node in this block, every later spacing request
     * on the same block returns read-only spacing, even for complete pairs.
     */
    private boolean isIncomplete;

    /**
     * True only for heredoc nodes. The line-feed helpers then ask for zero minimum line feeds, so
     * formatting never inserts new lines inside heredoc text.
     */
    private boolean myDoNotAddChildLFs;

    public PhpBlock(ASTNode node, Wrap wrap, Alignment alignment, CodeStyleSettings settings, @NotNull TemplateLanguageBlockFactory blockFactory, @Nullable List<DataLanguageBlockWrapper> foreignChildren) {
        super(node, wrap, alignment, blockFactory, settings, foreignChildren);
        myDoNotAddChildLFs = node.getElementType() == PhpElementTypes.HEREDOC;
        mySettings = getSettings().getCommonSettings(PhpLanguage.INSTANCE);
        myTextRange = super.getTextRange();
        // Must run after mySettings is assigned, because getChildIndent reads it for the
        // case-indent and brace-style rules.
        myIndent = getChildIndent();

        // PhpFormatterUtil.getTopmostNode supplies the node whose text isRequiredRange slices.
        myTopmostNode = PhpFormatterUtil.getTopmostNode(node);

        myChildAlignment = Alignment.createAlignment();
        // The secondary alignment is derived from the primary one, so array contents inside an
        // argument list are tied to the alignment of the array keyword and closing parenthesis.
        mySecondaryAlignment = Alignment.createChildAlignment(myChildAlignment);
    }

    /**
     * Returns the range cached at construction rather than asking the superclass again.
     */
    @NotNull
    public TextRange getTextRange() {
        return myTextRange;
    }

    /**
     * Read by a parameter-list child block in createChildWrap. It returns null unless this block
     * has already created a wrap for a chained-call arrow.
     */
    public Wrap getChildWrap() {
        return myChildWrap;
    }

    /**
     * Reports whether a range covers any non-whitespace text of the topmost node. For example,
     * with node text "a  b", the range from 1 to 3 gives two spaces and returns false, while the
     * range from 0 to 2 gives "a " and returns true.
     */
    public boolean isRequiredRange(TextRange range) {
        final String text = myTopmostNode.getText();
        if (text == null)
            return false;

        String rangeText = range.substring(text);
        // Whitespace-only ranges are not required.
        if ("".equals(rangeText.trim()))
            return false;
        return true;
    }

    @Override
    protected List<Block> buildChildren() {
        if (myNode.getFirstChildNode() != null) {
            if (myNode.getElementType() == PhpElementTypes.HTML) {
                final List<Block> children = new ArrayList<Block>();
                for (DataLanguageBlockWrapper wrapper : getForeignChildren()) {
                    children.add(wrapper);
                    // Links each foreign wrapper back to this block, so the parent chain runs from
                    // the HTML blocks to the PHP block that holds them.
                    wrapper.setParent(this);
                }
                return children;
            } else if(nodeShouldNotBeFormatted()) {
                // Returning no children leaves the whole string as one unit whose inner whitespace
                // the formatter does not touch.
                return Collections.emptyList();
            }
            return super.buildChildren();
        }
        return EMPTY;
    }

    /**
     * Only string literal nodes are excluded from formatting.
     */
    private boolean nodeShouldNotBeFormatted() {
        return myNode.getElementType() == PhpElementTypes.STRING;
    }

    /**
     * Gives the indent and alignment for a child about to be inserted at newChildIndex, for
     * example when Enter is pressed. It looks at the preceding child block and starts from that
     * block's indent, then overrides it by the preceding token type. If the preceding block is a
     * foreign HTML wrapper, the question goes to the wrapped HTML block. Index 0, or an index past
     * the end of the list, goes to the superclass. Alignment is always null on the PHP path.
     */
    @NotNull
    public ChildAttributes getChildAttributes(final int newChildIndex) {
        IElementType type = myNode.getElementType();
        Indent indent = Indent.getNoneIndent();

        List<Block> childBlockList = getSubBlocks();
        ASTBlock prevBlock;
        Alignment alignment = null;
        // Needs a real preceding sibling: the index must be at least 1 and the previous index must
        // lie inside the child list. The assignment inside the condition fetches that sibling.
        if (newChildIndex > 0 && (newChildIndex - 1) < childBlockList.size() &&
                (prevBlock = (ASTBlock) childBlockList.get(newChildIndex - 1)) != null) {
            if (prevBlock instanceof DataLanguageBlockWrapper) {
                final ChildAttributes childAttributes =
                        ((DataLanguageBlockWrapper) prevBlock).getOriginal().getChildAttributes(newChildIndex);
                if (childAttributes != null)
                    return childAttributes;
            } else {
                // By default a new line keeps the indent of the sibling before it.
                indent = prevBlock.getIndent();
                ASTNode prevNode = prevBlock.getNode();
                IElementType prevBlockType = prevNode.getElementType();

                // After an opening brace, comma, colon, either parenthesis or an else, the new
                // line goes one level deeper than this block.
                if (prevBlockType == PhpTokenTypes.chLBRACE || prevBlockType == PhpTokenTypes.opCOMMA
                        || prevBlockType == PhpTokenTypes.opCOLON || prevBlockType == PhpTokenTypes.chLPAREN ||
                        prevBlockType == PhpTokenTypes.chRPAREN || prevBlockType == PhpTokenTypes.kwELSE ||
                        prevBlockType == PhpElementTypes.ELSE) {
                    indent = Indent.getNormalIndent();
                } else if (prevBlockType == PhpElementTypes.CASE || prevBlockType == PhpElementTypes.CASE_DEFAULT) {
                    // After a case, the new line either stays inside the case body or returns to
                    // case level. That depends on whether the case already ends in break or
                    // return. With INDENT_CASE_FROM_SWITCH on and an indent size of 4, the body
                    // indent becomes 8 spaces and the next case a normal indent. With it off, the
                    // body gets a normal indent and the next case none.
                    Indent switchIndent = Indent.getNoneIndent();
                    Indent caseIndent = Indent.getNormalIndent();
                    if (mySettings.INDENT_CASE_FROM_SWITCH) {
                        switchIndent = Indent.getNormalIndent();
                        caseIndent = Indent.getSpaceIndent(getSettings().getIndentSize(PhpFileType.INSTANCE) * 2);
                    }
                    // Descends to the deepest last block of the case, such as the semicolon of a
                    // break statement, whose parent then shows how the case ended.
                    Block lastBlock = getLastInternalBlock(prevBlock);
                    if (isEndOfCaseAt(lastBlock))
                        indent = switchIndent;
                    else
                        indent = caseIndent;
                } else if ((prevBlockType == PhpTokenTypes.IDENTIFIER && type == PhpElementTypes.CLASS) ||
                        type == PhpElementTypes.TOP_GROUP_STATEMENT) {
                    // An identifier directly in a class node, or any top-level group statement,
                    // gives a new line with no indent.
                    indent = Indent.getNoneIndent();
                } else if (prevBlockType == PhpTokenTypes.PHP_CLOSING_TAG) {
                    // After a closing tag that is preceded by an opening tag, the new line gets no
                    // indent; otherwise the ChildAttributes carries a null indent.
                    indent = PhpFormatterUtil.isPrecededBy(prevNode, PhpTokenTypes.PHP_OPENING_TAG) ? Indent.getNoneIndent() : null;
                } else if (type == PhpElementTypes.GROUP_STATEMENT) {
                    // Inside a group statement, any other preceding token still yields one normal
                    // indent level.
                    indent = Indent.getNormalIndent();
                }
                ChildAttributes attributes = new ChildAttributes(indent, alignment);
                if (attributes != null)
                    return attributes;
            }
        } else {
            // Index 0, or an index past the end of the child list, is handled by the superclass.
            ChildAttributes childAttributes = super.getChildAttributes(newChildIndex);
            if (childAttributes != null)
                return childAttributes;
        }

        // Reached only when an HTML wrapper's original block or the superclass returns null
        // attributes.
        throw new IllegalStateException();
    }

    /**
     * Follows the last sub-block down each level until it reaches a block with no sub-blocks, and
     * returns that block. A block with no children is returned as it is.
     */
    private static Block getLastInternalBlock(Block block) {
        final List<Block> childBlocks = block.getSubBlocks();
        if (childBlocks.size() > 0) {
            Block lastBlock = childBlocks.get(childBlocks.size() - 1);
            return getLastInternalBlock(lastBlock);
        } else {
            return block;
        }
    }

    /**
     * True only when the block is a PhpBlock whose parent is also a PhpBlock over a break or
     * return node. A foreign HTML block, or a block with no PHP parent, always counts as not
     * ending the case.
     */
    private static boolean isEndOfCaseAt(Block block) {
        if (!(block instanceof PhpBlock))
            return false;
        BlockWithParent parent = ((PhpBlock) block).getParent();
        if (!(parent instanceof PhpBlock))
            return false;
        IElementType elementType = ((PhpBlock) parent).getNode().getElementType();
        if (elementType == PhpElementTypes.BREAK || elementType == PhpElementTypes.RETURN) {
            return true;
        }
        return false;
    }

    /**
     * When this block has no indent of its own and sits directly inside an HTML wrapper around a
     * synthetic HTML block, it takes that block's child indent, so PHP nested in HTML markup
     * follows the markup's depth. In every other case the indent computed at construction is
     * returned.
     */
    public Indent getIndent() {
        if (myIndent == Indent.getNoneIndent()) {
            final BlockWithParent parentBlock = getParent();
            if (parentBlock instanceof DataLanguageBlockWrapper) {
                DataLanguageBlockWrapper dataBlock = (DataLanguageBlockWrapper) parentBlock;
                Block original = dataBlock.getOriginal();
                if (original instanceof SyntheticBlock)
                    return ((SyntheticBlock)original).getChildIndent(); // TODO check it out
            }
        }
        return myIndent;
    }

    /**
     * Decides the whitespace between two adjacent children through a long chain of checks in which
     * the first match wins, so reordering the checks changes the output. Both children are cast to
     * ASTBlock, so both must be AST-backed blocks. If no rule matches, the local spacing variable
     * is returned; it is still null at that point, which leaves the spacing unspecified.
     */
    public Spacing getSpacing(Block child1, Block child2) {
        final IElementType type = myNode.getElementType();

        ASTNode astNode = ((ASTBlock) child1).getNode();
        ASTNode astNode2 = ((ASTBlock) child2).getNode();

        // A child without an AST node gets read-only spacing, which keeps the existing whitespace.
        if (astNode == null || astNode2 == null)
            return Spacing.getReadOnlySpacing();

        IElementType child1Type = astNode.getElementType();
        IElementType child2Type = astNode2.getElementType();

        // Any incomplete child, now or in an earlier call on this block, switches to read-only
        // spacing, so half-typed code is not rearranged.
        if (!isIncomplete && !FormatterUtil.isIncompleted(astNode) && !FormatterUtil.isIncompleted(astNode2)) {
            Spacing spacing = null;

            // Finds a PHP tag that touches the gap: a closing tag as the right child, or as its
            // first node, or an opening tag as the left child, or as its last node. If both are
            // present, the opening tag found afterwards wins.
            ASTNode phpTagNode = null;
            if (child2Type == PhpTokenTypes.PHP_CLOSING_TAG)
                phpTagNode = astNode2;
            else if (astNode2.getFirstChildNode() != null && astNode2.getFirstChildNode().getElementType() == PhpTokenTypes.PHP_CLOSING_TAG)
                phpTagNode = astNode2.getFirstChildNode();

            if (child1Type == PhpTokenTypes.PHP_OPENING_TAG || child1Type == PhpTokenTypes.PHP_ECHO_OPENING_TAG)
                phpTagNode = astNode;
            else if (astNode.getLastChildNode() != null && astNode.getLastChildNode().getElementType() == PhpTokenTypes.PHP_OPENING_TAG)
                phpTagNode = astNode.getLastChildNode();

            //  TODO comment ( and phpdoc ) goes in html, but belongs to the nearest php group
            if (phpTagNode != null) {
                // The tag's length, negated for a closing tag, is passed with the tag to
                // findAssociatedNode, which looks for an HTML-language node tied to it.
                int nChars = phpTagNode.getTextLength();
                if (phpTagNode.getElementType() == PhpTokenTypes.PHP_CLOSING_TAG)
                    nChars = -nChars;
                ASTNode phpInHtml = PhpFormatterUtil.findAssociatedNode(phpTagNode, nChars, HTMLLanguage.INSTANCE);

                // When that HTML text holds no line break after trimming, the PHP sits inline in
                // markup. The gap then gets exactly one space, or none when the tag already ends
                // in a space or the left child is a line comment.
                if (phpInHtml != null && !phpInHtml.getText().trim().contains("\n")) {
                    if (!phpTagNode.getText().endsWith(" ") &&
                            (child1Type != PhpTokenTypes.LINE_COMMENT)) {
                        return addSingleSpaceIf(true);
                    } else {
                        return addSingleSpaceIf(false);
                    }
                }
            }
            // A line comment runs to the end of the line, so whatever follows it must start on a
            // new line.
            if (child1Type == PhpTokenTypes.LINE_COMMENT) {
                return addLineFeedsAfter(astNode, 1);
            }

            // A comment on the right that is not a doc comment stays on the same line, one space
            // away, when the node before it contains no line break. Otherwise the right-hand type
            // is replaced by the first non-comment, non-whitespace node after the left child. A
            // doc comment before a function is therefore spaced as if the function itself
            // followed.
            if (isComment(child2Type)) {
                if (!(astNode2.getPsi() instanceof PhpDocComment)) {
                    ASTNode prevNode = astNode2.getTreePrev();
                    if (prevNode != null && !prevNode.getText().contains("\n"))
                        return addSingleSpaceIf(true);

                }
                ASTNode nextSibling = getNonCommentSibling(astNode, true);
                if (nextSibling != null)
                    child2Type = nextSibling.getElementType();
            }
            // The global keyword is always followed by one space before its variable list.
            if (child1Type == PhpTokenTypes.kwGLOBAL && child2Type == PhpElementTypes.GLOBAL)
                return addSingleSpaceIf(true);

            // Inside a class body, blank-line settings apply after the opening brace, between two
            // fields, and between a method and another member. getDeclarationBlankLines adds one,
            // so BLANK_LINES_AROUND_METHOD = 1 asks for 2 line feeds, which is one empty line.
            if (type == PhpElementTypes.CLASS) {
                if (child1Type == PhpTokenTypes.chLBRACE) {
                    return getDeclarationBlankLines(mySettings.BLANK_LINES_AFTER_CLASS_HEADER);
                }
                if (PhpFormatterUtil.isClassField(child1Type) && PhpFormatterUtil.isClassField(child2Type))
                    return getDeclarationBlankLines(mySettings.BLANK_LINES_AROUND_FIELD);

                if ((child1Type == PhpElementTypes.CLASS_METHOD && PhpFormatterUtil.isClassMemberMember(child2Type)) ||
                    (child2Type == PhpElementTypes.CLASS_METHOD && PhpFormatterUtil.isClassMemberMember(child1Type))
                    )
                    return getDeclarationBlankLines(mySettings.BLANK_LINES_AROUND_METHOD);
            }

            // After an opening brace and before a closing brace there is normally a line break,
            // and before the brace KEEP_BLANK_LINES_BEFORE_RBRACE limits the kept blank lines.
            // Inside field references, heredocs, variables and arrays the braces get no spaces and
            // no forced break instead.
            if (child1Type == PhpTokenTypes.chLBRACE || child2Type == PhpTokenTypes.chRBRACE) {
                if (type != PhpElementTypes.FIELD_REFERENCE && type != PhpElementTypes.HEREDOC
                        && type != PhpElementTypes.VARIABLE && type != PhpElementTypes.ARRAY) {
                    if (child2Type == PhpTokenTypes.chRBRACE)
                        return addLineFeedsAfter(astNode, 1, mySettings.KEEP_BLANK_LINES_BEFORE_RBRACE);
                    return addLineFeedsAfter(astNode, 1);
                }
                return addSingleSpaceIf(false);
            }

            // A constants declaration on either side puts it on a line of its own.
            if (child1Type == PhpElementTypes.CONSTANTS || child2Type == PhpElementTypes.CONSTANTS) {
                return addLineFeedsAfter(astNode, 1);
            }

            // Spacing just inside parentheses depends on the construct that owns them; see
            // getParenSpacing.
            if (child1Type == PhpTokenTypes.chLPAREN || child2Type == PhpTokenTypes.chRPAREN) {
                return getParenSpacing(type);
            }

            // Ternary pieces are settled here, before the general operator rules below can claim
            // the question mark or colon.
            if (type == PhpElementTypes.TERNARY_EXPRESSION) {
                if (child1Type == PhpTokenTypes.opQUEST)
                    return addSingleSpaceIf(mySettings.SPACE_AFTER_QUEST);
                if (child2Type == PhpTokenTypes.opQUEST)
                    return addSingleSpaceIf(mySettings.SPACE_BEFORE_QUEST);
                if (child1Type == PhpTokenTypes.opCOLON)
                    return addSingleSpaceIf(mySettings.SPACE_BEFORE_COLON);
                if (child2Type == PhpTokenTypes.opCOLON)
                    return addSingleSpaceIf(mySettings.SPACE_AFTER_COLON);
            }

            // The space before an opening parenthesis is chosen by what precedes it: a declared
            // function or method name, a called name, or one of the control keywords.
            if (child2Type == PhpTokenTypes.chLPAREN) {
                if ((type == PhpElementTypes.FUNCTION || type == PhpElementTypes.CLASS_METHOD) &&
                        child1Type == PhpTokenTypes.IDENTIFIER)
                    return addSingleSpaceIf(mySettings.SPACE_BEFORE_METHOD_PARENTHESES);

                if ((type == PhpElementTypes.FUNCTION_CALL || type == PhpElementTypes.METHOD_REFERENCE) &&
                        child1Type == PhpTokenTypes.IDENTIFIER)
                    return addSingleSpaceIf(mySettings.SPACE_BEFORE_METHOD_CALL_PARENTHESES);

                if (child1Type == PhpTokenTypes.kwIF || child1Type == PhpTokenTypes.kwELSEIF)
                    return addSingleSpaceIf(mySettings.SPACE_BEFORE_IF_PARENTHESES);
                if (child1Type == PhpTokenTypes.kwWHILE)
                    return addSingleSpaceIf(mySettings.SPACE_BEFORE_WHILE_PARENTHESES);
                if (child1Type == PhpTokenTypes.kwFOR || child1Type == PhpTokenTypes.kwFOREACH)
                    return addSingleSpaceIf(mySettings.SPACE_BEFORE_FOR_PARENTHESES);
                if (child1Type == PhpTokenTypes.kwSWITCH)
                    return addSingleSpaceIf(mySettings.SPACE_BEFORE_SWITCH_PARENTHESES);

                if (child1Type == PhpTokenTypes.kwCATCH)
                    return addSingleSpaceIf(mySettings.SPACE_BEFORE_CATCH_PARENTHESES);
            }

            // Assignment operators are checked before the binary-expression rules, in any parent,
            // so an assignment is never spaced by an arithmetic or logical setting.
            if (PhpFormatterUtil.isAssignmentOperator(child1Type) || PhpFormatterUtil.isAssignmentOperator(child2Type)) {
                return addSingleSpaceIf(mySettings.SPACE_AROUND_ASSIGNMENT_OPERATORS);
            }
            // For binary expressions, operator categories are tried in a fixed order: logical,
            // equality, relational, bitwise, additive, multiplicative, shift. The first category
            // that matches either child decides.
            if (PhpElementTypes.BINARY_EXPRESSIONS.contains(type)) {
                if (PhpFormatterUtil.isLogicalOperator(child1Type) || PhpFormatterUtil.isLogicalOperator(child2Type)) {
                    return addSingleSpaceIf(mySettings.SPACE_AROUND_LOGICAL_OPERATORS);
                } else if (PhpFormatterUtil.isEqualityOperator(child1Type) || PhpFormatterUtil.isEqualityOperator(child2Type)) {
                    return addSingleSpaceIf(mySettings.SPACE_AROUND_EQUALITY_OPERATORS);
                } else if (PhpFormatterUtil.isComparisonOperator(child1Type) || PhpFormatterUtil.isComparisonOperator(child2Type)) {
                    return addSingleSpaceIf(mySettings.SPACE_AROUND_RELATIONAL_OPERATORS);
                } else if (PhpFormatterUtil.isBitwiseOperator(child1Type) || PhpFormatterUtil.isBitwiseOperator(child2Type)) {
                    return addSingleSpaceIf(mySettings.SPACE_AROUND_BITWISE_OPERATORS);
                } else if (PhpFormatterUtil.isAdditiveOperator(child1Type) || PhpFormatterUtil.isAdditiveOperator(child2Type)) {
                    return addSingleSpaceIf(mySettings.SPACE_AROUND_ADDITIVE_OPERATORS);
                } else if (PhpFormatterUtil.isMultiplicativeOperator(child1Type) || PhpFormatterUtil.isMultiplicativeOperator(child2Type)) {
                    return addSingleSpaceIf(mySettings.SPACE_AROUND_MULTIPLICATIVE_OPERATORS);
                } else if (PhpFormatterUtil.isShiftOperator(child1Type) || PhpFormatterUtil.isShiftOperator(child2Type)) {
                    return addSingleSpaceIf(mySettings.SPACE_AROUND_SHIFT_OPERATORS);
                }
            }

            // These expression kinds get no space between their children.
            if (type == PhpElementTypes.INFIX_EXPRESSION || type == PhpElementTypes.INFIX_WRITE_EXPRESSION ||
                    type == PhpElementTypes.POSTFIX_EXPRESSION)
                return addSingleSpaceIf(false);

            // Before a body block or an opening brace, the brace-style rules apply. A group
            // statement after a colon is left to later rules. A null result means the statement
            // type is not listed and the checks continue.
            if ((child2Type == PhpElementTypes.GROUP_STATEMENT && child1Type != PhpTokenTypes.opCOLON) || child2Type == PhpTokenTypes.chLBRACE) {
                spacing = getSpacingBeforeLeftBrace(astNode, type);
                if (spacing != null)
                    return spacing;
            }

            if (child1Type == PhpTokenTypes.kwARRAY && child2Type == PhpTokenTypes.chLPAREN)
                return addSingleSpaceIf(mySettings.SPACE_BEFORE_ARRAY_INITIALIZER_LBRACE);


            // Else, elseif, catch and the while of a do-while either start a new line or follow
            // the closing brace after one space, depending on their own new-line setting.
            if (child2Type == PhpElementTypes.ELSE || child2Type == PhpElementTypes.ELSE_IF) {
                return mySettings.ELSE_ON_NEW_LINE ? addLineFeedsAfter(astNode, 1) : addSingleSpaceIf(true);
            } else if (child2Type == PhpElementTypes.CATCH) {
                return mySettings.CATCH_ON_NEW_LINE ? addLineFeedsAfter(astNode, 1) : addSingleSpaceIf(true);

            } else if (type == PhpElementTypes.DO_WHILE && child2Type == PhpTokenTypes.kwWHILE) {
                return mySettings.WHILE_ON_NEW_LINE ? addLineFeedsAfter(astNode, 1) : addSingleSpaceIf(true);

            }

            // Inside square brackets the spacing is forced, so existing line breaks there are
            // removed rather than kept.
            if (child1Type == PhpTokenTypes.chLBRACKET || child2Type == PhpTokenTypes.chRBRACKET) {
                return forceSingleSpaceIf(mySettings.SPACE_WITHIN_BRACKETS);
            }

            if (child1Type == PhpTokenTypes.opCOMMA) {
                return addSingleSpaceIf(mySettings.SPACE_AFTER_COMMA);
            } else if (child2Type == PhpTokenTypes.opCOMMA) {
                return addSingleSpaceIf(mySettings.SPACE_BEFORE_COMMA);
            }

            // for (;;) {}
            if (type == PhpElementTypes.FOR) {
                // Inside a for header, the semicolon settings apply instead of the general rule
                // that breaks the line after a semicolon.
                if (child1Type == PhpTokenTypes.opSEMICOLON) {
                    return  addSingleSpaceIf(mySettings.SPACE_AFTER_SEMICOLON);
                } else if (child2Type == PhpTokenTypes.opSEMICOLON) {
                    return  addSingleSpaceIf(mySettings.SPACE_BEFORE_SEMICOLON);
                }
            }

            if (PhpFormatterUtil.isCastOperator(child1Type)) {
                return addSingleSpaceIf(mySettings.SPACE_AFTER_TYPE_CAST);
            }

            // Within a group statement, blank lines around a class next to another global
            // declaration come from the class setting. After any other global declaration there
            // are 2 line feeds, which is one empty line. By Java precedence the last condition
            // reads: a statement-level node or semicolon on the left with no closing tag on the
            // right, or a statement-level node on the right with no opening tag on the left. Each
            // such pair goes on separate lines.
            if (PhpElementTypes.ANY_GROUP_STATEMENT.contains(type)) {
                if ((child1Type == PhpElementTypes.CLASS && PhpFormatterUtil.isGlobalDeclaration(child2Type)) ||
                        (child2Type == PhpElementTypes.CLASS && PhpFormatterUtil.isGlobalDeclaration(child1Type))) {
                    return getDeclarationBlankLines(mySettings.BLANK_LINES_AROUND_CLASS);
                } else if (PhpFormatterUtil.isGlobalDeclaration(child1Type)) {
                    return addLineFeedsAfter(astNode, 2);
                } else if (((PhpFormatterUtil.someStatementLevel(child1Type)) ||
                            child1Type == PhpTokenTypes.opSEMICOLON)
                            &&
                            child2Type != PhpTokenTypes.PHP_CLOSING_TAG
                        ||
                            PhpFormatterUtil.someStatementLevel(child2Type) &&
                            child1Type != PhpTokenTypes.PHP_OPENING_TAG) {
                    return addLineFeedsAfter(astNode, 1);
                }
            }

            // Any comment on the left, including a block or doc comment, puts the next child on a
            // new line.
            if (isComment(child1Type)) {
                return addLineFeedsAfter(astNode, 1);
            }
            if (child1Type == PhpTokenTypes.kwRETURN && child2Type != PhpTokenTypes.opSEMICOLON) {
                return addSingleSpaceIf(true);
            }


            // A line break follows the colon of a case label, and one separates two consecutive
            // case blocks.
            if ((PhpFormatterUtil.isCaseBlock(type) && child1Type == PhpTokenTypes.opCOLON) ||
                    (PhpFormatterUtil.isCaseBlock(child1Type) && PhpFormatterUtil.isCaseBlock(child2Type))) {
                return addLineFeedsAfter(astNode, 1);
            }

            // Around extends and implements clauses there is always one space. Otherwise a
            // semicolon hugs what precedes it, with breaks forced out, and the next child goes on
            // a new line after it. Modifiers are followed by one space, and arrows get no spaces.
            if (child2Type != PhpElementTypes.EXTENDS_LIST && child2Type != PhpElementTypes.IMPLEMENTS_LIST
                    && child1Type != PhpTokenTypes.kwIMPLEMENTS && child1Type != PhpTokenTypes.kwEXTENDS)
            {
                if (child2Type == PhpTokenTypes.opSEMICOLON) {
                    return forceSingleSpaceIf(false);
                } else if (child1Type == PhpTokenTypes.opSEMICOLON) {
                    return addLineFeedsAfter(astNode, 1);
                } else if (child1Type == PhpElementTypes.MODIFIER_LIST || PhpFormatterUtil.isModifier(child1Type)) {
                    return addSingleSpaceIf(true);
                } else if (child1Type != PhpTokenTypes.ARROW && child2Type != PhpTokenTypes.ARROW) {
                    // phpDoc
                    if (child1Type == PhpTokenTypes.DOC_LEADING_ASTERISK && child2Type == PhpTokenTypes.phpDocTag) {
                        // In a doc comment, one space separates the leading asterisk from a tag.
                        return addSingleSpaceIf(true);
                    }
                    // The body of a control statement without braces, right after the closing
                    // parenthesis, stays on the same line only if
                    // KEEP_CONTROL_STATEMENT_IN_ONE_LINE is set.
                    if (child1Type == PhpTokenTypes.chRPAREN
                                &&
                        (child2Type == PhpElementTypes.STATEMENT || PhpElementTypes.STATEMENTS.contains(child2Type))) {
                        if (mySettings.KEEP_CONTROL_STATEMENT_IN_ONE_LINE) {
                            return addSingleSpaceIf(true);
                        } else {
                            return addLineFeedsAfter(astNode, 1);
                        }
                    }
                    // No rule matched, and spacing is still null, so this gap is left unspecified.
                    return spacing;
                } else {
                    return addSingleSpaceIf(false);
                }
            } else {
                return addSingleSpaceIf(true);
            }
        } else {
            // From this point on, the whole block answers read-only spacing.
            isIncomplete = true;
            return Spacing.getReadOnlySpacing();
        }
    }

    /**
     * Normally asks for at least lineFeeds line breaks, keeps existing breaks per
     * KEEP_LINE_BREAKS, and allows up to blankLinesToKeep blank lines. One exception applies: if
     * the node sits in a group statement that PhpFormatterUtil.isSimpleGroup accepts, and that
     * group is the body of a function or method, and KEEP_SIMPLE_METHODS_IN_ONE_LINE is set, the
     * result is a forced single space, so the body stays on one line.
     */
    private Spacing addLineFeedsAfter(ASTNode astNode, int lineFeeds, int blankLinesToKeep) {
        ASTNode parent = astNode.getTreeParent();
        if (parent != null && parent.getElementType() == PhpElementTypes.GROUP_STATEMENT && PhpFormatterUtil.isSimpleGroup(parent)) {
            ASTNode statementNode = parent.getTreeParent();
            if (statementNode != null) {
                IElementType statementType = statementNode.getElementType();
                if ((statementType == PhpElementTypes.FUNCTION || statementType == PhpElementTypes.CLASS_METHOD) &&
                        mySettings.KEEP_SIMPLE_METHODS_IN_ONE_LINE)
                    return forceSingleSpaceIf(true);
            }
        }

        // Heredoc blocks never gain line breaks.
        final int minLF = myDoNotAddChildLFs ? 0 : lineFeeds;
        return Spacing.createSpacing(0, 0, minLF, mySettings.KEEP_LINE_BREAKS, blankLinesToKeep);
    }

    /**
     * Same as the three-argument form, with blank lines limited by KEEP_BLANK_LINES_IN_CODE.
     */
    private Spacing addLineFeedsAfter(ASTNode astNode, int lineFeeds) {
        final int minLF = myDoNotAddChildLFs ? 0 : lineFeeds;
        return addLineFeedsAfter(astNode, minLF, mySettings.KEEP_BLANK_LINES_IN_CODE);
    }

    /**
     * The number of line feeds is blankLines + 1, because one line feed alone gives zero empty
     * lines. A setting of 2 therefore needs 3 line feeds.
     */
    private Spacing getDeclarationBlankLines(int blankLines) {
        return Spacing.createSpacing(0, 0, blankLines + 1, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_DECLARATIONS);
    }

    /**
     * Exactly one space, or none when the flag is false. No line break is required, but existing
     * ones survive when KEEP_LINE_BREAKS is set.
     */
    private Spacing addSingleSpaceIf(boolean isOptionSet){
        final int spaces = isOptionSet ? 1 : 0;
        return Spacing.createSpacing(spaces, spaces, 0, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
    }

    /**
     * Like addSingleSpaceIf, but line breaks and blank lines are never kept, so the two children
     * end up on the same line.
     */
    private static Spacing forceSingleSpaceIf(boolean isOptionSet){
        final int spaces = isOptionSet ? 1 : 0;
        return Spacing.createSpacing(spaces, spaces, 0, false, 0);
    }

    /**
     * Walks siblings in one direction, skipping comments and whitespace, and returns the first
     * other node. It returns null when the chain runs out or when it starts from null. It recurses
     * once per skipped node.
     */
    @Nullable
    private static ASTNode getNonCommentSibling(ASTNode astNode, boolean isNext) {
        if (astNode != null) {
            ASTNode sibling;
            if (isNext)
                sibling = astNode.getTreeNext();
            else
                sibling = astNode.getTreePrev();

            if (sibling != null && !isComment(sibling.getElementType()) && !(sibling.getPsi() instanceof PsiWhiteSpace))
                return sibling;
            return getNonCommentSibling(sibling, isNext);
        } else {
            return null;
        }
    }

    /**
     * Picks the spacing setting for the inside of parentheses from the owning construct. If and
     * elseif share a setting, as do while and do-while, and for and foreach. A function
     * declaration and a function call have separate settings. Array parentheses use the
     * array-initializer brace setting, and any other parent uses the generic parentheses setting.
     */
    private Spacing getParenSpacing(IElementType type) {
        if (type == PhpElementTypes.IF) {
            return addSingleSpaceIf(mySettings.SPACE_WITHIN_IF_PARENTHESES);
        }
        if (type == PhpElementTypes.ELSE_IF) {
            return addSingleSpaceIf(mySettings.SPACE_WITHIN_IF_PARENTHESES);
        } else if (type == PhpElementTypes.WHILE || type == PhpElementTypes.DO_WHILE) {
            return addSingleSpaceIf(mySettings.SPACE_WITHIN_WHILE_PARENTHESES);
        } else if (type == PhpElementTypes.FOR || type == PhpElementTypes.FOREACH) {
            return addSingleSpaceIf(mySettings.SPACE_WITHIN_FOR_PARENTHESES);
        } else if (type == PhpElementTypes.CATCH) {
            return addSingleSpaceIf(mySettings.SPACE_WITHIN_CATCH_PARENTHESES);
        } else if (type == PhpElementTypes.SWITCH) {
            return addSingleSpaceIf(mySettings.SPACE_WITHIN_SWITCH_PARENTHESES);
        } else if (type == PhpElementTypes.FUNCTION) {
            return addSingleSpaceIf(mySettings.SPACE_WITHIN_METHOD_PARENTHESES);
        } else if (type == PhpElementTypes.FUNCTION_CALL) {
            return addSingleSpaceIf(mySettings.SPACE_WITHIN_METHOD_CALL_PARENTHESES);
        } else if (type == PhpElementTypes.ARRAY) {
            return addSingleSpaceIf(mySettings.SPACE_WITHIN_ARRAY_INITIALIZER_BRACES);
        } else {
            return addSingleSpaceIf(mySettings.SPACE_WITHIN_PARENTHESES);
        }
    }

    /**
     * Returns the spacing before a statement's opening brace or body block. Classes and functions
     * or methods have their own brace-style settings; other statements use BRACE_STYLE. With
     * end-of-line style the brace stays on the same line, one space away or none per the matching
     * setting. Any other style puts the brace on a new line. Arrays get no space. Null is returned
     * for an end-of-line statement type not listed, so getSpacing goes on with its later rules.
     */
    @Nullable
    private Spacing getSpacingBeforeLeftBrace(ASTNode prevNode, IElementType parentType) {
        if (parentType == PhpElementTypes.CLASS) {
            if (mySettings.CLASS_BRACE_STYLE == CodeStyleSettings.END_OF_LINE)
                return forceSingleSpaceIf(mySettings.SPACE_BEFORE_CLASS_LBRACE);
            else
                return addLineFeedsAfter(prevNode, 1);
        } else if (parentType == PhpElementTypes.FUNCTION || parentType == PhpElementTypes.CLASS_METHOD) {
            if (mySettings.METHOD_BRACE_STYLE == CodeStyleSettings.END_OF_LINE)
                return forceSingleSpaceIf(mySettings.SPACE_BEFORE_METHOD_LBRACE);
            else
                return addLineFeedsAfter(prevNode, 1);
        } else if (parentType == PhpElementTypes.ARRAY) {
            return addSingleSpaceIf(false);
        } else {
            if (mySettings.BRACE_STYLE != CodeStyleSettings.END_OF_LINE)
                return addLineFeedsAfter(prevNode, 1);
            else {
                if (parentType == PhpElementTypes.IF) {
                    // For if, the space is forced, so a line break before the brace is removed.
                    // The other statements below keep existing breaks when KEEP_LINE_BREAKS is
                    // set.
                    return forceSingleSpaceIf(mySettings.SPACE_BEFORE_IF_LBRACE);
                } else if (parentType == PhpElementTypes.ELSE || parentType == PhpElementTypes.ELSE_IF) {
                    return addSingleSpaceIf(mySettings.SPACE_BEFORE_ELSE_LBRACE);
                } else if (parentType == PhpElementTypes.WHILE) {
                    return addSingleSpaceIf(mySettings.SPACE_BEFORE_WHILE_LBRACE);
                } else if (parentType == PhpElementTypes.FOR || parentType == PhpElementTypes.FOREACH) {
                    return addSingleSpaceIf(mySettings.SPACE_BEFORE_FOR_LBRACE);
                } else if (parentType == PhpElementTypes.DO_WHILE) {
                    return addSingleSpaceIf(mySettings.SPACE_BEFORE_DO_LBRACE);
                } else if (parentType == PhpElementTypes.SWITCH) {
                    return addSingleSpaceIf(mySettings.SPACE_BEFORE_SWITCH_LBRACE);
                } else if (parentType == PhpElementTypes.TRY) {
                    return addSingleSpaceIf(mySettings.SPACE_BEFORE_TRY_LBRACE);
                } else if (parentType == PhpElementTypes.CATCH) {
                    return addSingleSpaceIf(mySettings.SPACE_BEFORE_CATCH_LBRACE);
                }
                return null;
            }
        }
    }

    /**
     * A block is a leaf exactly when its node has no child nodes, which matches the EMPTY child
     * list from buildChildren.
     */
    public boolean isLeaf() {
        return myNode.getFirstChildNode() == null;
    }

    /**
     * Tells the superclass which element type holds template text, so HTML nodes are treated as
     * foreign content.
     */
    @Nullable
    protected IElementType getTemplateTextElementType() {
        return PhpElementTypes.HTML;
    }

    /**
     * A top-level group statement whose only child is an HTML node gets no block of its own, so
     * that HTML is formatted only by the HTML side. Every other node is left to the superclass.
     */
    protected boolean shouldBuildBlockFor(ASTNode childNode) {
        if (childNode.getElementType() == PhpElementTypes.TOP_GROUP_STATEMENT) {
            final ASTNode grandChildNode = childNode.getFirstChildNode();
            if (grandChildNode != null && grandChildNode.getElementType() == PhpElementTypes.HTML &&
                    grandChildNode.getTreeNext() == null) {
                return false;
            }
        }
        return super.shouldBuildBlockFor(childNode);
    }

    /**
     * Despite its name, this returns the indent of this block's own node relative to its parent
     * block, and the constructor stores it as myIndent.
     */
    @Nullable
    protected Indent getChildIndent() {
        return getChildIndent(myNode);
    }

    /**
     * Chooses the indent by checking rules in order, and the first match returns. It checks, in
     * turn: file level, opening tags, else and do-while parts, cases, body contents by brace
     * style, doc comments, first-column comments, continuation rules for non-first children,
     * list-like parents, and fallbacks. A null result is returned for unmatched tags and
     * incomplete nodes.
     */
    private Indent getChildIndent(ASTNode child) {
        IElementType myType = child.getElementType();
        ASTNode parent = child.getTreeParent();
        IElementType parentType = parent != null ? parent.getElementType() : null;
        // Direct children of the file node are never indented.
        if (parentType == PhpStubElementTypes.FILE)
           return Indent.getNoneIndent();
        // An opening tag that PhpFormatterUtil.isUnmatchedPhpTag accepts gets a null indent. At
        // top level or under the template root it starts at column zero; elsewhere it gets one
        // level.
        if (myType == PhpTokenTypes.PHP_OPENING_TAG) {
            if (PhpFormatterUtil.isUnmatchedPhpTag(child))
                return null;
            if (parentType == PhpElementTypes.TOP_GROUP_STATEMENT || PhpFormatterUtil.isUnderTemplateRoot(child.getPsi())) {
                return Indent.getNoneIndent();
            } else {
                return Indent.getNormalIndent();
            }
        } else if (myType == PhpElementTypes.ELSE ||
                myType == PhpElementTypes.ELSE_IF ||
                (parentType == PhpElementTypes.DO_WHILE && myType == PhpTokenTypes.kwWHILE)) {
            // These parts line up with the statement they continue, such as an else under its if.
            return Indent.getNoneIndent();
            // TODO do while 
        } else if (parentType == PhpElementTypes.SWITCH && (myType == PhpElementTypes.CASE || myType == PhpElementTypes.CASE_DEFAULT)) {
            // Case labels get one level inside the switch only when INDENT_CASE_FROM_SWITCH is
            // set.
            if (mySettings.INDENT_CASE_FROM_SWITCH)
                return Indent.getNormalIndent();
            else
                return Indent.getNoneIndent();
        } else if (belongsToBody(child)) {
            // statementType names the statement that owns the body. For a child of a group
            // statement, it is the group's parent, so a statement inside if braces is indented by
            // the if's brace style.
            IElementType statementType = parentType;
            if (PhpElementTypes.ANY_GROUP_STATEMENT.contains(parentType)) {
                ASTNode statementNode = parent.getTreeParent();
                if (statementNode != null)
                    statementType = statementNode.getElementType();
                // A nested group statement is indented one level, unless its owner is the file
                // node.
                if (myType == PhpElementTypes.GROUP_STATEMENT) {
                    return statementType == PhpElementTypes.FILE ? Indent.getNoneIndent() : Indent.getNormalIndent();
                }
            }
            // Namespace bodies add no indent.
            if (statementType == PhpElementTypes.NAMESPACE) {
                return Indent.getNoneIndent();
            }
            // With NEXT_LINE_SHIFTED, the class braces and members all get one level. With
            // NEXT_LINE_SHIFTED2, the braces get one level and members get twice the indent size,
            // so 8 spaces when the size is 4. Other class brace styles use the shared
            // internal-indent rule.
            if (statementType == PhpElementTypes.CLASS) {
                if (mySettings.CLASS_BRACE_STYLE == CodeStyleSettings.NEXT_LINE_SHIFTED)
                    return Indent.getNormalIndent();
                else if (mySettings.CLASS_BRACE_STYLE == CodeStyleSettings.NEXT_LINE_SHIFTED2) {
                    if (myType == PhpTokenTypes.chLBRACE || myType == PhpTokenTypes.chRBRACE)
                        return Indent.getNormalIndent();
                    else
                        return Indent.getSpaceIndent(getSettings().getIndentSize(PhpFileType.INSTANCE) * 2);
                } else
                    return getInternalIndent(child, mySettings.CLASS_BRACE_STYLE);
            } else if (statementType == PhpElementTypes.FUNCTION || statementType == PhpElementTypes.CLASS_METHOD) {
                return getInternalIndent(child, mySettings.METHOD_BRACE_STYLE);
            } else if (PhpFormatterUtil.isControlStatement(statementType) || PhpElementTypes.ANY_GROUP_STATEMENT.contains(statementType)) {
                // Closing keywords of alternative syntax that
                // PhpFormatterUtil.isAltSyntaxEndKeyword accepts line up with their statement.
                if (PhpFormatterUtil.isAltSyntaxEndKeyword(myType))
                    return Indent.getNoneIndent();
                return getInternalIndent(child, mySettings.BRACE_STYLE);
            }
        }
        // Doc comment asterisks and the closing mark are moved one column in, so they sit under
        // the first asterisk of the opening mark.
        if (myType == PhpTokenTypes.DOC_LEADING_ASTERISK || myType == PhpTokenTypes.DOC_COMMENT_END) {
            return Indent.getSpaceIndent(1);
        }
        // With KEEP_FIRST_COLUMN_COMMENT, a comment stays at absolute column zero when the
        // whitespace before it ends with a line break. For example "\n" qualifies, but "\n  " does
        // not, because the comment is already indented.
        if (PhpTokenTypes.COMMENTS.contains(myType) && mySettings.KEEP_FIRST_COLUMN_COMMENT) {
            ASTNode prevNode = child.getTreePrev();
            if (prevNode != null && (prevNode instanceof PsiWhiteSpace)) {
                int eolPos = prevNode.getText().lastIndexOf('\n');
                if (eolPos >= 0 && eolPos == prevNode.getTextLength() - 1) {
                    return Indent.getAbsoluteNoneIndent();
                }
            }
        }
        // The continuation rules below apply only to children that have a previous sibling, so the
        // first part of an expression stays in place.
        if (child.getTreePrev() != null) {
            // In a call or method reference, the arrow and the name get a continuation indent when
            // wrapped, and the other parts get none.
            if (parentType == PhpElementTypes.FUNCTION_CALL || parentType == PhpElementTypes.METHOD_REFERENCE) {
                if (myType == PhpTokenTypes.ARROW || myType == PhpTokenTypes.IDENTIFIER) {
                    return Indent.getContinuationIndent();
                }
                return Indent.getNoneIndent();
            }
            if (parentType == PhpElementTypes.RETURN  || parentType == PhpElementTypes.EXPRESSION) {
                return Indent.getContinuationIndent();
            }
            // Operands of a binary expression get a continuation indent, unless the topmost
            // enclosing expression itself begins on a fresh line. In that case they get none, so a
            // wrapped operand does not add a level below an already broken-off expression.
            if (PhpElementTypes.BINARY_EXPRESSIONS.contains(parentType)) {
                ASTNode topExpression = PhpFormatterUtil.getTopExpression(child);
                if (topExpression != null) {
                    ASTNode prevNode = topExpression.getTreePrev();
                    if (prevNode != null && prevNode.getText().trim().length() == 0 && prevNode.textContains('\n')) {
                        return Indent.getNoneIndent();
                    }
                }
                return Indent.getContinuationIndent();
            }
            // A binary expression nested in another construct is continued, except directly inside
            // for and foreach headers, which have their own alignment rules.
            if (PhpElementTypes.BINARY_EXPRESSIONS.contains(myType) && parentType != PhpElementTypes.FOR
                    && parentType != PhpElementTypes.FOREACH)
                return Indent.getContinuationIndent();
            if (parentType == PhpElementTypes.PRINT_EXPRESSION)
                return Indent.getContinuationIndent();

            // In an assignment, a nested assignment gets no extra indent. Other parts get a
            // continuation indent that skips the first part.
            if (PhpFormatterUtil.isAssignment(parentType)) {
                if (PhpFormatterUtil.isAssignment(myType))
                    return Indent.getNoneIndent();
                return Indent.getContinuationWithoutFirstIndent();
            }
        }
        // Array keys, values and key-value pairs go one level inside the array.
        if (parentType == PhpElementTypes.ARRAY &&
                (myType == PhpElementTypes.ARRAY_KEY || myType == PhpElementTypes.HASH_ARRAY_ELEMENT || myType == PhpElementTypes.ARRAY_VALUE)) {
            return Indent.getNormalIndent();
        }

        // Only the parts of a for or foreach header that PhpFormatterUtil.isAlignable accepts get
        // one level here.
        if (parentType == PhpElementTypes.FOR || parentType == PhpElementTypes.FOREACH) {
            if (PhpFormatterUtil.isAlignable(myType))
                return Indent.getNormalIndent();
        }

        if (parentType == PhpElementTypes.PARAMETER_LIST) {
            return Indent.getNormalIndent();
        }
        if (parentType == PhpElementTypes.IMPLEMENTS_LIST || parentType == PhpElementTypes.EXTENDS_LIST) {
            return Indent.getNormalIndent();
        }
        // Fallbacks apply in order. Comments outside group statements and group statements
        // themselves get one level. Ternary parts from the question mark on are continued.
        // Incomplete nodes give null, and everything else gets none.
        if (isComment(myType) && !PhpElementTypes.ANY_GROUP_STATEMENT.contains(parentType)) {
            return Indent.getNormalIndent();
        } else if (PhpElementTypes.ANY_GROUP_STATEMENT.contains(myType)) {
            return Indent.getNormalIndent();
        } else if (parentType == PhpElementTypes.TERNARY_EXPRESSION &&
                PhpFormatterUtil.isNodeAtOrAfter(child, PhpTokenTypes.opQUEST)) {
            return Indent.getContinuationIndent();
        } else if (FormatterUtil.isIncompleted(myNode) || (parent != null && FormatterUtil.isIncompleted(parent))) {
            return null;
        } else {
            return Indent.getNoneIndent();
        }
    }

    /**
     * Gives the indent inside a body for a given brace style. A body group is shifted one level
     * only for the two shifted styles. Braces and the do and else keywords get none. Other
     * statements get one level, except under NEXT_LINE_SHIFTED, where the group already carries
     * that level. Under NEXT_LINE_SHIFTED2 the group and its statements each add a level, so
     * statements sit one level past the braces.
     */
    private static Indent getInternalIndent(ASTNode child, int braceStyle) {
        IElementType childType = child.getElementType();
        if (childType == PhpElementTypes.GROUP_STATEMENT) {
            return (braceStyle == CodeStyleSettings.NEXT_LINE_SHIFTED || braceStyle == CodeStyleSettings.NEXT_LINE_SHIFTED2)
                    ? Indent.getNormalIndent() : Indent.getNoneIndent();
        } else if (childType == PhpTokenTypes.chRBRACE || childType == PhpTokenTypes.chLBRACE
                || childType == PhpTokenTypes.kwDO || childType == PhpTokenTypes.kwELSE) {
            return Indent.getNoneIndent();
        } else {
            if (braceStyle == CodeStyleSettings.NEXT_LINE_SHIFTED)
                return Indent.getNoneIndent();
            else
                return Indent.getNormalIndent();
        }
    }

    /**
     * Only these three types count as comments for spacing and indent. The COMMENTS and tsCOMMENTS
     * token sets used elsewhere are separate checks.
     */
    private static boolean isComment(IElementType myType) {
        return myType == PhpTokenTypes.C_STYLE_COMMENT
                || myType == PhpTokenTypes.LINE_COMMENT
                || myType == PhpDocElementTypes.DOC_COMMENT;
    }

    /**
     * Decides whether a node belongs to the body of its enclosing statement, which selects the
     * brace-style indent rules. Type-based checks run first. Braces, group statements and class
     * members are body. Control keywords and parentheses are not. After that the parent's type
     * decides, and a node with no parent is not body.
     */
    private static boolean belongsToBody(ASTNode child) {
        IElementType childType = child.getElementType();
        if (childType == PhpTokenTypes.chRBRACE || childType == PhpTokenTypes.chLBRACE) {
            return true;
        }
        if (PhpElementTypes.ANY_GROUP_STATEMENT.contains(childType)) {
            return true;
        }
        if (PhpFormatterUtil.isClassMemberMember(childType)) {
            return true;
        }
        if (PhpFormatterUtil.CONTROL_STATEMENTS_KEYWORDS.contains(childType)) {
            return false;
        }
        if (childType == PhpTokenTypes.chLPAREN || childType == PhpTokenTypes.chRPAREN) {
            return false;
        }
        ASTNode treeParent = child.getTreeParent();
        if (treeParent == null) {
            return false;
        }
        IElementType type = treeParent.getElementType();
        if (PhpFormatterUtil.isControlStatement(type)) {
            return true;
        }
        if (PhpElementTypes.ANY_GROUP_STATEMENT.contains(type)) {
            return true;
        }
        // The statement after an if's closing parenthesis, with whitespace skipped, counts as the
        // if's body.
        if (type == PhpElementTypes.IF && childType != PhpTokenTypes.chRPAREN) {
            ASTNode treePrev = child.getTreePrev();
            while (treePrev != null && treePrev.getElementType() == TokenType.WHITE_SPACE) {
                treePrev = treePrev.getTreePrev();
            }
            if (treePrev != null && treePrev.getElementType() == PhpTokenTypes.chRPAREN)
                return true;
        }
        // A comment directly followed, across whitespace only, by a group statement belongs to the
        // body, so it is indented like that block.
        if (PhpTokenTypes.tsCOMMENTS.contains(childType)) {
            // TODO check what comment is doing after closing tag
            ASTNode treeNext = child.getTreeNext();
            while (treeNext != null && treeNext.getElementType() == TokenType.WHITE_SPACE) {
                treeNext = treeNext.getTreeNext();
            }
            if (treeNext != null && PhpElementTypes.ANY_GROUP_STATEMENT.contains(treeNext.getElementType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives the wrap for each child by checking rules in order, where the first match returns.
     * Commas and semicolons always keep the superclass's default wrap. If no rule matches, that
     * default is returned too.
     */
    protected Wrap createChildWrap(ASTNode child) {
        Wrap defaultWrap = super.createChildWrap(child);
        IElementType childType = child.getElementType();
        IElementType parentType = myNode.getElementType();

        if (childType == PhpTokenTypes.opCOMMA || childType == PhpTokenTypes.opSEMICOLON) {
            return defaultWrap;
        }
        // Names inside an extends or implements list wrap per EXTENDS_LIST_WRAP, while the list as
        // a whole wraps per EXTENDS_KEYWORD_WRAP.
        if ((parentType == PhpElementTypes.EXTENDS_LIST || parentType == PhpElementTypes.IMPLEMENTS_LIST) &&
                childType != PhpTokenTypes.kwEXTENDS && childType != PhpTokenTypes.kwIMPLEMENTS) {
            return Wrap.createWrap(WrappingUtil.getWrapType(mySettings.EXTENDS_LIST_WRAP), true);
        }
        if (childType == PhpElementTypes.IMPLEMENTS_LIST || childType == PhpElementTypes.EXTENDS_LIST) {
            return Wrap.createWrap(WrappingUtil.getWrapType(mySettings.EXTENDS_KEYWORD_WRAP), true);
        }
        // A parameter list's children wrap by the call settings or the declaration settings,
        // depending on the grandparent node. If wrapping is off for that kind, or there is no
        // grandparent, the later rules apply.
        if (parentType == PhpElementTypes.PARAMETER_LIST) {
            ASTNode superParent = myNode.getTreeParent();
            if (superParent != null) {
                if ((superParent.getElementType() == PhpElementTypes.FUNCTION_CALL
                                || superParent.getElementType() == PhpElementTypes.METHOD_REFERENCE)
                                    &&
                                mySettings.CALL_PARAMETERS_WRAP != CodeStyleSettings.DO_NOT_WRAP) {
                    // The list's first child node wraps always or never, following the
                    // left-parenthesis-on-next-line setting.
                    if (myNode.getFirstChildNode() == child) {
                        if (mySettings.CALL_PARAMETERS_LPAREN_ON_NEXT_LINE)
                            return Wrap.createWrap(WrapType.ALWAYS, true);
                        else
                            return Wrap.createWrap(WrapType.NONE, true);
                    }
                    // When PREFER_PARAMETERS_WRAP is off and the enclosing block already made a
                    // chained-call wrap, parameter wraps are created as children of that wrap.
                    // Without that wrap, a plain call-parameter wrap is used.
                    if (!mySettings.PREFER_PARAMETERS_WRAP && getParent() instanceof PhpBlock) {
                        PhpBlock parentBlock = (PhpBlock) getParent();
                        if (parentBlock.getChildWrap() != null) {
                            return Wrap.createChildWrap(parentBlock.getChildWrap(), WrappingUtil.getWrapType(
                                                mySettings.CALL_PARAMETERS_WRAP),
                                                    true);
                        }
                    }
                    return Wrap.createWrap(WrappingUtil.getWrapType(mySettings.CALL_PARAMETERS_WRAP), true);
                } else if ((superParent.getElementType() == PhpElementTypes.FUNCTION
                                || superParent.getElementType() == PhpElementTypes.CLASS_METHOD)
                                    &&
                                mySettings.METHOD_PARAMETERS_WRAP != CodeStyleSettings.DO_NOT_WRAP) {
                    if (myNode.getFirstChildNode() == child) {
                        if (mySettings.METHOD_PARAMETERS_LPAREN_ON_NEXT_LINE)
                            return Wrap.createWrap(WrapType.ALWAYS, true);
                        else
                            return Wrap.createWrap(WrapType.NONE, true);
                    }
                    return Wrap.createWrap(WrappingUtil.getWrapType(mySettings.METHOD_PARAMETERS_WRAP), true);
                }
            }
        }
        // A call's closing parenthesis is always wrapped when call-parameter wrapping is on and
        // the parenthesis goes on the next line. An arrow that PhpFormatterUtil.isAtChainedCall
        // accepts wraps per METHOD_CALL_CHAIN_WRAP, and that wrap is stored in myChildWrap for
        // parameter lists. Any other arrow never wraps.
        if (parentType == PhpElementTypes.FUNCTION_CALL || parentType == PhpElementTypes.METHOD_REFERENCE) {
            if (mySettings.CALL_PARAMETERS_WRAP != CodeStyleSettings.DO_NOT_WRAP
                    &&
                    childType == PhpTokenTypes.chRPAREN && mySettings.CALL_PARAMETERS_RPAREN_ON_NEXT_LINE)
                return Wrap.createWrap(WrapType.ALWAYS, true);
        
            if (childType == PhpTokenTypes.ARROW) {
                if (PhpFormatterUtil.isAtChainedCall(child)) {
                    myChildWrap = Wrap.createWrap(WrappingUtil.getWrapType(mySettings.METHOD_CALL_CHAIN_WRAP), true);
                    return myChildWrap;
                }
                return Wrap.createWrap(WrapType.NONE, true);
            }
        }
        // A declaration's closing parenthesis is always wrapped when method-parameter wrapping is
        // on and the parenthesis goes on the next line.
        if ((parentType == PhpElementTypes.FUNCTION || parentType == PhpElementTypes.CLASS_METHOD)
                &&
            mySettings.METHOD_PARAMETERS_WRAP != CodeStyleSettings.DO_NOT_WRAP
                    &&
            childType == PhpTokenTypes.chRPAREN && mySettings.METHOD_PARAMETERS_RPAREN_ON_NEXT_LINE) {
            return Wrap.createWrap(WrapType.ALWAYS, true);
        }
        // When for-statement wrapping is on, for and foreach headers delegate to the static helper
        // with their new-line-after-left and new-line-before-right settings.
        if ((parentType == PhpElementTypes.FOR || parentType == PhpElementTypes.FOREACH)
                &&
            mySettings.FOR_STATEMENT_WRAP != CodeStyleSettings.DO_NOT_WRAP ) {
            return createChildWrap(child,
                    mySettings.FOR_STATEMENT_WRAP,
                    mySettings.FOR_STATEMENT_LPAREN_ON_NEXT_LINE,
                    mySettings.FOR_STATEMENT_RPAREN_ON_NEXT_LINE);
        }

        // In binary expressions, an operand right after an operator does not wrap when the sign
        // goes on the next line, so the break falls before the operator. For a + b, the plus wraps
        // and b stays with it. Operators themselves wrap only in that mode; otherwise they fall
        // through to the rules below.
        if (mySettings.BINARY_OPERATION_WRAP != CodeStyleSettings.DO_NOT_WRAP &&
                PhpElementTypes.BINARY_EXPRESSIONS.contains(parentType)) {
            if (!PhpFormatterUtil.isBinaryOperator(childType)) {
                if (PhpFormatterUtil.isPrecededBy(child, PhpFormatterUtil.BINARY_OPERATORS) &&
                        mySettings.BINARY_OPERATION_SIGN_ON_NEXT_LINE)
                    return Wrap.createWrap(WrapType.NONE, true);
                return Wrap.createWrap(WrappingUtil.getWrapType(mySettings.BINARY_OPERATION_WRAP), true);
            } else if (mySettings.BINARY_OPERATION_SIGN_ON_NEXT_LINE)
                return Wrap.createWrap(WrappingUtil.getWrapType(mySettings.BINARY_OPERATION_WRAP), true);
        }
        // Assignments follow the same pattern. With the sign on the next line, the operator gets a
        // NORMAL wrap and the value after it never wraps. Otherwise every part uses
        // ASSIGNMENT_WRAP.
        if (mySettings.ASSIGNMENT_WRAP != CodeStyleSettings.DO_NOT_WRAP &&
                (parentType == PhpElementTypes.ASSIGNMENT_EXPRESSION || parentType == PhpElementTypes.MULTIASSIGNMENT_EXPRESSION)) {
            if (!PhpFormatterUtil.isAssignmentOperator(childType) && PhpFormatterUtil.isPrecededBy(child, PhpFormatterUtil.ASSIGNMENT_OPERATORS) &&
                    mySettings.PLACE_ASSIGNMENT_SIGN_ON_NEXT_LINE) {
                return Wrap.createWrap(WrapType.NONE, true);
            }
            if (PhpFormatterUtil.isAssignmentOperator(childType) &&
                    mySettings.PLACE_ASSIGNMENT_SIGN_ON_NEXT_LINE) {
                return Wrap.createWrap(WrapType.NORMAL, true);
            }
            return Wrap.createWrap(WrappingUtil.getWrapType(mySettings.ASSIGNMENT_WRAP), true);
        }
        // In a ternary, the question mark and colon wrap NORMAL only when signs go on the next
        // line; otherwise they fall through. Operands after them never wrap in that mode, and all
        // other operands use TERNARY_OPERATION_WRAP.
        if (parentType == PhpElementTypes.TERNARY_EXPRESSION) {
            if (childType == PhpTokenTypes.opQUEST || childType == PhpTokenTypes.opCOLON) {
                if (mySettings.TERNARY_OPERATION_SIGNS_ON_NEXT_LINE)
                    return Wrap.createWrap(WrapType.NORMAL, true);
            } else {
                if (PhpFormatterUtil.isPrecededBy(child, PhpTokenTypes.opQUEST) || PhpFormatterUtil.isPrecededBy(child, PhpTokenTypes.opCOLON)) {
                    if (mySettings.TERNARY_OPERATION_SIGNS_ON_NEXT_LINE)
                        return Wrap.createWrap(WrapType.NONE, true);
                }
                return Wrap.createWrap(WrappingUtil.getWrapType(mySettings.TERNARY_OPERATION_WRAP), true);
            }
        }
        // WrappingUtil picks array element wraps, treating the parentheses as the array's
        // delimiters.
        if (parentType == PhpElementTypes.ARRAY) {
            return Wrap.createWrap(WrappingUtil.getArrayInitializerWrapType(
                    mySettings, child, PhpTokenTypes.chLPAREN, PhpTokenTypes.chRPAREN), true);
        }

        // With MODIFIER_LIST_WRAP set, the function or class keyword always wraps, which puts any
        // modifiers in front of it on their own line.
        if ((parentType == PhpElementTypes.CLASS_METHOD && childType == PhpTokenTypes.kwFUNCTION) ||
                (parentType == PhpElementTypes.CLASS && childType == PhpTokenTypes.kwCLASS)) {
            if (mySettings.MODIFIER_LIST_WRAP) {
                return Wrap.createWrap(WrapType.ALWAYS, true);
            }
        }
        return defaultWrap;
    }

    /**
     * For a header wrapped by a parent setting: the right parenthesis wraps always if it belongs
     * on its own line, and never otherwise. The left parenthesis never wraps. The first element
     * after the left parenthesis wraps always or never per the new-line-after flag. Every other
     * element uses the parent wrap type.
     */
    private static Wrap createChildWrap(ASTNode child, int parentWrap, boolean newLineAfterLBrace, boolean newLineBeforeRBrace) {
        IElementType childType = child.getElementType();
        if (childType == PhpTokenTypes.chLPAREN || childType == PhpTokenTypes.chRPAREN) {
            if (childType == PhpTokenTypes.chRPAREN && newLineBeforeRBrace)
                return Wrap.createWrap(WrapType.ALWAYS, true);
            return Wrap.createWrap(WrapType.NONE, true);
        } else if (PhpFormatterUtil.isPrecededBy(child, PhpTokenTypes.chLPAREN)) {
            if (newLineAfterLBrace) {
                return Wrap.createWrap(WrapType.ALWAYS, true);
            }
            return Wrap.createWrap(WrapType.NONE, true);
        }
        return Wrap.createWrap(WrappingUtil.getWrapType(parentWrap), true);
    }

    /**
     * Picks the alignment for each child by checking rules in order, where the first match
     * returns. Echo opening tags and the echo right after one are never aligned. Statements in a
     * group share one alignment unless the group holds HTML. Array, binary-operation, parameter,
     * extends-list and for-header alignment follow their settings. Anything
     * PhpFormatterUtil.isAlignable rejects gets no alignment from the later rules.
     */
    @Nullable
    protected Alignment createChildAlignment(ASTNode child) {
        IElementType parentType = myNode.getElementType();
        IElementType childType = child.getElementType();

        if (childType == PhpTokenTypes.PHP_ECHO_OPENING_TAG) {
            return null;
        } else if (childType == PhpElementTypes.ECHO) {
            ASTNode prevChild = child.getTreePrev();
            // Only a single whitespace node between the echo and its tag is skipped.
            if (prevChild != null && (prevChild.getPsi() instanceof PsiWhiteSpace)) {
                prevChild = prevChild.getTreePrev();
                if (prevChild != null && prevChild.getElementType() == PhpTokenTypes.PHP_ECHO_OPENING_TAG)
                    return null;
            }
        }

        if (childType == PhpTokenTypes.PHP_OPENING_TAG) {
            // An opening tag token that contains a line break is aligned with the other aligned
            // children of this block.
            if (child.getText().contains("\n"))
                return myChildAlignment;
            else
                return null;
        }

        // Every child of a group statement except the braces, comments and closing tags shares one
        // alignment, so the statements start in the same column.
        if (parentType == PhpElementTypes.GROUP_STATEMENT && childType != PhpTokenTypes.chLBRACE && childType != PhpTokenTypes.chRBRACE
                && !PhpTokenTypes.COMMENTS.contains(childType)
                && childType != PhpTokenTypes.PHP_CLOSING_TAG)
        {
            // If the group contains any HTML node, none of its children are aligned.
            if (myNode.findChildByType(PhpElementTypes.HTML) != null) {
                return null;
            }
            return myChildAlignment;
        }

        // For a multi-line array passed as a parameter, the keyword and closing parenthesis share
        // the primary alignment. The opening parenthesis and the elements use the secondary one.
        // For other arrays only the elements are aligned.
        if (parentType == PhpElementTypes.ARRAY && mySettings.ALIGN_MULTILINE_ARRAY_INITIALIZER_EXPRESSION) {
            ASTNode superParent = myNode.getTreeParent();
            if (superParent != null && superParent.getElementType() == PhpElementTypes.PARAMETER_LIST) {
                if (childType == PhpTokenTypes.chLPAREN)
                    return mySecondaryAlignment;
                if (childType == PhpTokenTypes.kwARRAY || childType == PhpTokenTypes.chRPAREN)
                    return myChildAlignment;
                return mySecondaryAlignment;
            }
            if (childType == PhpElementTypes.ARRAY_KEY || childType == PhpElementTypes.HASH_ARRAY_ELEMENT || childType == PhpElementTypes.ARRAY_VALUE)
                return myChildAlignment;
        }

        // With ALIGN_MULTILINE_BINARY_OPERATION set, every child of a binary expression, operators
        // included, shares one alignment.
        if (PhpElementTypes.BINARY_EXPRESSIONS.contains(parentType) && mySettings.ALIGN_MULTILINE_BINARY_OPERATION)
            return myChildAlignment;

        if (!PhpFormatterUtil.isAlignable(childType))
            return null;

        // A parameter list is aligned by the declaration setting or the call setting, chosen by
        // its parent node. Any other parent leaves it unaligned by this rule.
        if (parentType == PhpElementTypes.PARAMETER_LIST) {
            final ASTNode boundParent = myNode.getTreeParent();
            final IElementType boundElType = boundParent.getElementType();
            boolean doAlign = false;

            if (boundElType == PhpElementTypes.FUNCTION || boundElType == PhpElementTypes.CLASS_METHOD) {
                doAlign = mySettings.ALIGN_MULTILINE_PARAMETERS;
            } else if (boundElType == PhpElementTypes.FUNCTION_CALL || boundElType == PhpElementTypes.METHOD_REFERENCE) {
                doAlign = mySettings.ALIGN_MULTILINE_PARAMETERS_IN_CALLS;
            }
            if (doAlign)
                return myChildAlignment;
        }

        if ((parentType == PhpElementTypes.IMPLEMENTS_LIST || parentType == PhpElementTypes.EXTENDS_LIST) &&
                mySettings.ALIGN_MULTILINE_EXTENDS_LIST) {
            return myChildAlignment;
        }

        if ((parentType == PhpElementTypes.FOR || parentType == PhpElementTypes.FOREACH) && mySettings.ALIGN_MULTILINE_FOR) {
            return myChildAlignment;
        }

        // No rule applied, so the child is not aligned.
        return null;
    }
}
