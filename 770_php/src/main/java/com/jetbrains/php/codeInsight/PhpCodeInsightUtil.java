/*
 * Static, stateless helpers for PHP code insight. They turn number and string literal PSI elements
 * into Java values, rank operator token types by binding strength, and decide from control-flow
 * predecessors whether a variable access may go through a reference. They also check whether a
 * function body holds any statement. Token sets group the associative operators and the
 * short-circuiting logical operators. The class cannot be instantiated.
 */
package com.jetbrains.php.codeInsight;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlowUtil;
import com.jetbrains.php.codeInsight.controlFlow.PhpInstructionProcessor;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpAccessVariableInstruction;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocPsiElement;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.GroupStatement;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.Variable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhpCodeInsightUtil {
    private PhpCodeInsightUtil() {
    }

    /**
     * Plus and concatenation, the operators grouped here as associative.
     */
    public static final TokenSet tsASSOCIATIVE_OPS = TokenSet.create(PhpTokenTypes.opPLUS, PhpTokenTypes.opCONCAT);
    /**
     * Both the keyword form and the symbol form of logical and.
     */
    public static final TokenSet tsSHORT_CIRCUIT_AND_OPS = TokenSet.create(PhpTokenTypes.opLIT_AND, PhpTokenTypes.opAND);
    /**
     * Both the keyword form and the symbol form of logical or.
     */
    public static final TokenSet tsSHORT_CIRCUIT_OR_OPS = TokenSet.create(PhpTokenTypes.opLIT_OR, PhpTokenTypes.opOR);
    /**
     * Union of the short-circuit and and or sets above.
     */
    public static final TokenSet tsSHORT_CIRCUIT_OPS = TokenSet.create(PhpTokenTypes.opLIT_OR, PhpTokenTypes.opLIT_AND, PhpTokenTypes.opAND,
            PhpTokenTypes.opOR);

    /**
     * Only NUMBER elements are converted, via their first child token. Integer literals go through
     * Integer.parseInt, so text it rejects, such as hex like "0x1A" or values beyond int range,
     * yields null. Float literals are truncated toward zero, so "3.9" gives 3, and a float above
     * int range narrows to Integer.MAX_VALUE. Every other element gives null.
     */
    @Nullable
    public static Integer toInt(@NotNull final PsiElement value) {
        ASTNode node = value.getNode();
        IElementType elementType = node.getElementType();
        if (PhpElementTypes.NUMBER.equals(elementType)) {
            node = node.getFirstChildNode();
            if (node == null) {
                return null;
            }
            elementType = node.getElementType();
            if (PhpTokenTypes.INTEGER_LITERAL.equals(elementType)) {
                try {
                    return Integer.parseInt(node.getText());
                } catch (NumberFormatException ignored) {
                }
            } else if (PhpTokenTypes.FLOAT_LITERAL.equals(elementType)) {
                try {
                    return (int) Float.parseFloat(node.getText());
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Attempts to convert a PsiElement to a string (e.g. '"Foo"' => 'Foo', '2' => '2').
     *
     * @param value a {@link PhpElementTypes#STRING} or {@link PhpElementTypes#NUMBER} element
     * @return string representation of a value, or null for other elements
     */
    @Nullable
    public static String toString(@NotNull final PsiElement value) {
        // Only the surrounding quotes are removed; the inner text is returned as written. A number
        // comes back as its source text unchanged.
        ASTNode node = value.getNode();
        IElementType elementType = node.getElementType();
        if (PhpElementTypes.STRING.equals(elementType)) {
            return StringUtil.stripQuotesAroundValue(value.getText());
        } else if (PhpElementTypes.NUMBER.equals(elementType)) {
            return value.getText();
        }

        return null;
    }

    /**
     * A higher number binds tighter and -1 means an unknown operator. For example, opMUL gets 15
     * and opPLUS 14, so in "a + b * c" the product groups first. Keyword and/or/xor rank below
     * assignment (4), while the symbol forms || and && rank above it (6 and 7).
     */
    public static int getOperatorPriority(@NotNull final IElementType opType) {
        if (PhpTokenTypes.opCOMMA.equals(opType)) {
            return 0;
        }
        if (PhpTokenTypes.opLIT_OR.equals(opType)) {
            return 1;
        }
        if (PhpTokenTypes.opLIT_XOR.equals(opType)) {
            return 2;
        }
        if (PhpTokenTypes.opLIT_AND.equals(opType)) {
            return 3;
        }
        if (PhpTokenTypes.tsASGN_OPS.contains(opType)) {
            return 4;
        }
        if (PhpTokenTypes.tsTERNARY_OPS.contains(opType)) {
            return 5;
        }
        if (PhpTokenTypes.opOR.equals(opType)) {
            return 6;
        }
        if (PhpTokenTypes.opAND.equals(opType)) {
            return 7;
        }
        if (PhpTokenTypes.opBIT_OR.equals(opType)) {
            return 8;
        }
        if (PhpTokenTypes.opBIT_XOR.equals(opType)) {
            return 9;
        }
        if (PhpTokenTypes.opBIT_AND.equals(opType)) {
            return 10;
        }
        if (PhpTokenTypes.tsCOMPARE_EQUALITY_OPS.contains(opType)) {
            return 11;
        }
        if (PhpTokenTypes.tsCOMPARE_ORDER_OPS.contains(opType)) {
            return 12;
        }
        if (PhpTokenTypes.tsSHIFT_OPS.contains(opType)) {
            return 13;
        }
        if (PhpTokenTypes.opPLUS.equals(opType) || PhpTokenTypes.opMINUS.equals(opType) || PhpTokenTypes.opCONCAT.equals(opType)) {
            return 14;
        }
        if (PhpTokenTypes.opMUL.equals(opType) || PhpTokenTypes.opDIV.equals(opType) || PhpTokenTypes.opREM.equals(opType)) {
            return 15;
        }
        if (PhpTokenTypes.opNOT.equals(opType)) {
            return 16;
        }
        if (PhpTokenTypes.kwINSTANCEOF.equals(opType)) {
            return 17;
        }
        if (PhpTokenTypes.tsCAST_OPS.contains(opType) || PhpTokenTypes.opSILENCE.equals(opType) || PhpTokenTypes.opBIT_NOT.equals(opType)) {
            return 18;
        }
        if (PhpTokenTypes.opINCREMENT.equals(opType) || PhpTokenTypes.opDECREMENT.equals(opType)) {
            return 19;
        }
        if (PhpTokenTypes.chLBRACKET.equals(opType)) {
            return 20;
        }
        if (PhpTokenTypes.kwCLONE.equals(opType) || PhpTokenTypes.kwNEW.equals(opType)) {
            return 21;
        }
        return -1;
    }

    /**
     * Returns true when the accessed variable resolves to a by-reference parameter, or when
     * walking control-flow predecessors finds a by-reference write to the same variable name. A
     * by-value parameter returns false without any walk. A variable whose name cannot be read
     * statically is also reported as not referenced.
     */
    public static boolean isReferenced(@NotNull final PhpAccessVariableInstruction accessInstruction) {
        final PhpPsiElement variableElement = accessInstruction.getAnchor();

        if (!(variableElement instanceof Variable)) {
            return false;
        }

        Variable accessedVariable = (Variable) variableElement;

        PsiElement resolved = accessedVariable.resolve();
        if (resolved instanceof Parameter) {
            return ((Parameter) resolved).isPassByRef();
        }

        if (!accessedVariable.canReadName()) {
            return false;
        }

        final String accessedVariableName = accessedVariable.getName();
        // A Ref is used because the anonymous processor cannot assign a local variable of the
        // enclosing method.
        final Ref<Boolean> isReferenced = new Ref<>(false);
        PhpControlFlowUtil.processPredecessors(accessInstruction, true,
                new PhpInstructionProcessor() {
                    @Override
                    public boolean processAccessVariableInstruction(@NotNull PhpAccessVariableInstruction instruction) {
                        if (PhpLangUtil.equalsVariableNames(accessedVariableName, instruction.getVariableName())) {
                            if (instruction.getAccess().isWriteRef()) {
                                isReferenced.set(true);
                                // Returning false stops the walk at the first by-reference write;
                                // true keeps visiting further predecessors.
                                return false;
                            }
                        }

                        return true;
                    }
                });
        return isReferenced.get();
    }

    /**
     * Finds the first GroupStatement anywhere under the function with a depth-first search; with
     * none, for example a function without a body, the result is true. Only direct children that
     * are PhpPsiElement and not PhpDoc count as statements, so whitespace and non-PSI comments
     * still leave the body empty.
     */
    public static boolean isEmptyBody(@NotNull Function element) {
        final GroupStatement body = (GroupStatement) PsiTreeUtil.findChildOfType(element, GroupStatement.class);
        if (body != null) {
            for (PsiElement statement : body.getChildren()) {
                if (statement instanceof PhpPsiElement && !(statement instanceof PhpDocPsiElement)) {
                    return false;
                }
            }
        }
        return true;
    }
}
