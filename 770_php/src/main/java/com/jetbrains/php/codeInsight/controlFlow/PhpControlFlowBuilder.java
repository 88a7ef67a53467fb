/*
 * Turns one PHP scope into a control flow graph by walking its syntax tree and emitting
 * instructions in evaluation order. Each new instruction is joined to the previous one unless the
 * current point is unreachable. Branching constructs emit a host instruction followed by a true
 * and a false condition instruction, and use private marker instructions as join and jump targets;
 * build() later splices the markers out and numbers the remaining instructions. Stacks of
 * break/continue targets, short-circuit condition targets and active catch clauses are shared
 * across the recursive visits, so every visitor must push and pop them in matched pairs. Variable
 * reads and writes become access instructions whose kind getAccess derives from the variable's
 * parent element.
 */
package com.jetbrains.php.codeInsight.controlFlow;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.Stack;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.PhpWorkaroundUtil;
import com.jetbrains.php.codeInsight.PhpCodeInsightUtil;
import com.jetbrains.php.codeInsight.PhpScopeHolder;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpAccessVariableInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpCaseConditionInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpCatchMatchingInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpConditionInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpEntryPointInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpExitPointInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpForeachConditionInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpGotoInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpHostInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpLinearInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpStatementInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.impl.PhpAccessVariableInstructionImpl;
import com.jetbrains.php.codeInsight.controlFlow.instructions.impl.PhpCallInstructionImpl;
import com.jetbrains.php.codeInsight.controlFlow.instructions.impl.PhpCaseConditionInstructionImpl;
import com.jetbrains.php.codeInsight.controlFlow.instructions.impl.PhpCatchMatchingInstructionImpl;
import com.jetbrains.php.codeInsight.controlFlow.instructions.impl.PhpConditionInstructionImpl;
import com.jetbrains.php.codeInsight.controlFlow.instructions.impl.PhpEntryPointInstructionImpl;
import com.jetbrains.php.codeInsight.controlFlow.instructions.impl.PhpExitPointInstructionImpl;
import com.jetbrains.php.codeInsight.controlFlow.instructions.impl.PhpForeachConditionInstructionImpl;
import com.jetbrains.php.codeInsight.controlFlow.instructions.impl.PhpGotoInstructionImpl;
import com.jetbrains.php.codeInsight.controlFlow.instructions.impl.PhpHostInstructionImpl;
import com.jetbrains.php.codeInsight.controlFlow.instructions.impl.PhpIncludeInstructionImpl;
import com.jetbrains.php.codeInsight.controlFlow.instructions.impl.PhpInstructionImpl;
import com.jetbrains.php.codeInsight.controlFlow.instructions.impl.PhpLinearInstructionImpl;
import com.jetbrains.php.codeInsight.controlFlow.instructions.impl.PhpReturnInstructionImpl;
import com.jetbrains.php.codeInsight.controlFlow.instructions.impl.PhpSimpleInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.impl.PhpStatementInstructionImpl;
import com.jetbrains.php.codeInsight.controlFlow.instructions.impl.PhpThrowInstructionImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocVariable;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.AssignmentExpression;
import com.jetbrains.php.lang.psi.elements.BinaryExpression;
import com.jetbrains.php.lang.psi.elements.Catch;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.DoWhile;
import com.jetbrains.php.lang.psi.elements.Else;
import com.jetbrains.php.lang.psi.elements.ElseIf;
import com.jetbrains.php.lang.psi.elements.For;
import com.jetbrains.php.lang.psi.elements.Foreach;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.Global;
import com.jetbrains.php.lang.psi.elements.If;
import com.jetbrains.php.lang.psi.elements.Include;
import com.jetbrains.php.lang.psi.elements.MethodReference;
import com.jetbrains.php.lang.psi.elements.MultiassignmentExpression;
import com.jetbrains.php.lang.psi.elements.ParameterList;
import com.jetbrains.php.lang.psi.elements.PhpBreak;
import com.jetbrains.php.lang.psi.elements.PhpCase;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpContinue;
import com.jetbrains.php.lang.psi.elements.PhpEmpty;
import com.jetbrains.php.lang.psi.elements.PhpExit;
import com.jetbrains.php.lang.psi.elements.PhpIsset;
import com.jetbrains.php.lang.psi.elements.PhpNamespace;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpReturn;
import com.jetbrains.php.lang.psi.elements.PhpSwitch;
import com.jetbrains.php.lang.psi.elements.PhpThrow;
import com.jetbrains.php.lang.psi.elements.PhpUnset;
import com.jetbrains.php.lang.psi.elements.PhpUseList;
import com.jetbrains.php.lang.psi.elements.SelfAssignmentExpression;
import com.jetbrains.php.lang.psi.elements.Statement;
import com.jetbrains.php.lang.psi.elements.TernaryExpression;
import com.jetbrains.php.lang.psi.elements.Try;
import com.jetbrains.php.lang.psi.elements.UnaryExpression;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.elements.While;
import com.jetbrains.php.lang.psi.visitors.PhpRecursiveElementVisitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jetbrains.buildServer.util.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The overrides replace the visitor's default child walk for constructs whose evaluation order or
 * branching matters. Elements without an override are descended normally, so the variables and
 * calls nested in them still produce instructions.
 */
public class PhpControlFlowBuilder extends PhpRecursiveElementVisitor {
    private static final Logger LOG = Logger.getInstance("#com.jetbrains.php.codeInsight.controlFlow.PhpControlFlowBuilder");

    /**
     * The scope whose children are walked; the scope element itself gets no instruction.
     */
    private final PhpScopeHolder myScopeHolder;
    /**
     * Holds the non-marker instructions in emission order. After build() each instruction's
     * position here becomes its number, so the entry instruction is 0 and the exit instruction is
     * the last index.
     */
    private final List<PhpInstruction> instructions = new ArrayList<PhpInstruction>();
    /**
     * Holds the placeholder targets created by the visitors; they take part in the graph while it
     * is built, but build() splices them out and they never reach the result.
     */
    private final List<PhpMarkerInstruction> markerInstructions = new ArrayList<PhpMarkerInstruction>();
    /**
     * The innermost loop or switch is at the end, and getBreakInstruction counts levels back from
     * there. This list is kept in step with myContinueTargetList by push/popBreakContinueTargets.
     */
    private final List<PhpInstruction> myBreakTargetList = new ArrayList<PhpInstruction>();
    private final List<PhpInstruction> myContinueTargetList = new ArrayList<PhpInstruction>();
    /**
     * Holds the catch matching instructions of every try block currently being walked, innermost
     * last. Calls and throws take a copy of it at the point they are emitted.
     */
    private final List<PhpCatchMatchingInstruction> myCatchMatchingList = new ArrayList<PhpCatchMatchingInstruction>();

    /**
     * These paired stacks are pushed and popped together and hold the true and false condition
     * instructions of the condition currently being walked. Short-circuit operators jump to their
     * tops to skip the rest of an enclosing condition.
     */
    private final Stack<PhpConditionInstruction> myTrueTargets = new Stack<PhpConditionInstruction>();
    private final Stack<PhpConditionInstruction> myFalseTargets = new Stack<PhpConditionInstruction>();

    /**
     * The next instruction will be joined to this one. Null means the current point is
     * unreachable, for example right after a return, so the next instruction gets no predecessor
     * from the linear flow.
     */
    private PhpInstruction lastInstruction = null;
    private final PhpEntryPointInstruction myEntryInstruction = new PhpEntryPointInstructionImpl();
    private final PhpExitPointInstruction myExitInstruction = new PhpExitPointInstructionImpl();

    public PhpControlFlowBuilder(@NotNull PhpScopeHolder scopeHolder) {
        myScopeHolder = scopeHolder;
    }

    public PhpControlFlow build() {
        // The entry goes first so that it gets number 0, and everything the children emit hangs
        // off it.
        addInstruction(myEntryInstruction);
        myScopeHolder.acceptChildren(this);
        // If the last instruction the scope emitted is reachable, it flows into the exit; returns,
        // throws and exits have already been joined to the exit by jump().
        addInstruction(myExitInstruction);

        // Splices out each marker: its predecessors are redirected to its single successor, and
        // that successor inherits those predecessors. Markers are handled in emission order, and a
        // chain of markers still collapses because edges rewritten by an earlier removal are seen
        // by the later one. For example, a while loop's end marker points back at its begin
        // marker, and removing the begin marker first retargets the end marker to the begin
        // marker's successor.
        for (PhpMarkerInstruction curInstruction : markerInstructions) {
            Collection<PhpInstruction> predInstructions = curInstruction.getPredecessors();
            // Dropping the marker from its own predecessor set keeps a self edge from being
            // carried over to the successor.
            predInstructions.remove(curInstruction);
            PhpInstruction successor = curInstruction.getSuccessor();
            for (PhpInstruction predInstruction : predInstructions) {
                predInstruction.replaceSuccessor(curInstruction, successor);
            }

            // Only a marker that has a successor needs that successor's predecessor set updated.
            if (successor != null) {
                successor.getPredecessors().remove(curInstruction);
                successor.getPredecessors().addAll(predInstructions);
            }
        }

        // Numbers follow array positions and skip markers, which are absent from the list. The
        // cast relies on every emitted non-marker instruction being a PhpInstructionImpl.
        for (int i = 0; i < instructions.size(); i++) {
            ((PhpInstructionImpl)instructions.get(i)).myNumber = i;
        }

        return new PhpControlFlowImpl(instructions.toArray(new PhpInstruction[instructions.size()]));
    }

    /**
     * Marks the current point unreachable, so the next addInstruction creates no edge from the old
     * last instruction.
     */
    private void interruptFlow() {
        lastInstruction = null;
    }

    /**
     * Every emitted instruction passes through here: it is joined after the current instruction,
     * if that one is reachable, and then becomes the current instruction. Markers go to their own
     * list so that build() can remove them.
     */
    private void addInstruction(@NotNull PhpInstruction instruction) {
        if (lastInstruction != null) {
            lastInstruction.join(instruction);
        }
        lastInstruction = instruction;
        if (instruction instanceof PhpMarkerInstruction) {
            markerInstructions.add((PhpMarkerInstruction)instruction);
        } else {
            instructions.add(instruction);
        }
    }

    private PhpStatementInstruction addStatementInstruction(@NotNull Statement statement) {
        PhpStatementInstruction statementInstruction = new PhpStatementInstructionImpl(statement);
        addInstruction(statementInstruction);
        return statementInstruction;
    }

    /**
     * Adds an edge to an instruction that may be emitted earlier or later, then leaves the current
     * point unreachable. When the current point is already unreachable nothing happens, so dead
     * code adds no edges.
     */
    private void jump(@NotNull PhpInstruction endInstruction) {
        if (lastInstruction != null) {
            lastInstruction.join(endInstruction);
            interruptFlow();
        }
    }

    /**
     * Must mirror the push made when the enclosing loop or switch started, because both lists are
     * trimmed from the end together.
     */
    private void popBreakContinueTargets() {
        myBreakTargetList.remove(myBreakTargetList.size() - 1);
        myContinueTargetList.remove(myContinueTargetList.size() - 1);
    }

    private void pushBreakContinueTargets(PhpMarkerInstruction breakTarget, PhpMarkerInstruction continueTarget) {
        myBreakTargetList.add(breakTarget);
        myContinueTargetList.add(continueTarget);
    }

    /**
     * The asserts check that the pair comes in true/false order, since short-circuit jumps read
     * the two stacks by polarity.
     */
    private void pushConditionTargets(@NotNull PhpConditionInstruction trueTarget, @NotNull PhpConditionInstruction falseTarget) {
        assert trueTarget.getResult();
        assert !falseTarget.getResult();
        myTrueTargets.push(trueTarget);
        myFalseTargets.push(falseTarget);
    }

    private void popConditionTargets() {
        myTrueTargets.pop();
        myFalseTargets.pop();
    }

    /**
     * Resolves break n: a level below 1 counts as 1, and a level deeper than the nesting gives
     * null. With an outer and an inner loop the list is [outerOut, innerOut], so break 2 gives
     * index 2 - 2 = 0, the outer loop's exit.
     */
    @Nullable
    private PhpInstruction getBreakInstruction(int number) {
        if (number < 1) {
            number = 1;
        }
        if (number > myBreakTargetList.size()) {
            return null;
        }
        return myBreakTargetList.get(myBreakTargetList.size() - number);
    }

    /**
     * Applies the same rule as getBreakInstruction to the continue targets; for example, continue
     * 1 inside a single loop returns that loop's continue target.
     */
    @Nullable
    private PhpInstruction getContinueInstruction(int number) {
        if (number < 1) {
            number = 1;
        }
        if (number > myContinueTargetList.size()) {
            return null;
        }
        return myContinueTargetList.get(myContinueTargetList.size() - number);
    }

    /**
     * Nested class bodies produce no instructions in this flow.
     */
    public void visitPhpClass(PhpClass clazz) {

    }

    /**
     * Namespace contents add nothing to this flow.
     */
    public void visitPhpNamespace(PhpNamespace namespace) {

    }

    /**
     * The function body is never walked, so a nested function or closure contributes no statements
     * here. For a closure, the use-clause variables count as accesses at the point where the
     * closure appears, with the kind getAccess gives a use-list variable: read, or read-ref when
     * the variable's first child is the & token.
     */
    public void visitPhpFunction(Function function) {
        //closures: record accesses of the variables listed in the use clause
        if (function.isClosure()) {
            PhpUseList useList = PhpPsiUtil.findStrictChildOfClass(function, PhpUseList.class);
            if (useList != null) {
                Variable[] variables = PhpPsiUtil.findChildrenByClass(useList, Variable.class);
                for (Variable variable : variables) {
                    String variableName = variable.getName();
                    // Variables without a name are skipped.
                    if (!StringUtil.isEmpty(variableName)) {
                        addInstruction(new PhpAccessVariableInstructionImpl(variable, variableName, getAccess(variable)));
                    }
                }
            }
        }
    }

    /**
     * A use list reached by the generic walk adds nothing; use-clause accesses come only from
     * visitPhpFunction.
     */
    public void visitPhpUseList(PhpUseList useList) {

    }

    @Override
    public void visitPhpStatement(Statement statement) {
        // The statement instruction comes before the instructions of everything inside the
        // statement.
        addStatementInstruction(statement);
        super.visitPhpStatement(statement);
    }

    public void visitPhpInclude(Include include) {
        // The included expression goes through the generic expression visit before the include
        // instruction is added, so its accesses come first.
        visitPhpExpression(include);
        addInstruction(new PhpIncludeInstructionImpl());
    }

    /**
     * Emits the statement, the condition accesses and a host instruction. Two branches leave the
     * host: the true condition followed by the body, and the false condition followed by the
     * elseif and else chain. Both branches meet at ifOut.
     */
    public void visitPhpIf(If ifStatement) {
        addStatementInstruction(ifStatement);
        PhpMarkerInstruction ifOutInstruction = new PhpMarkerInstruction();

        PhpPsiElement condition = ifStatement.getCondition();
        PhpHostInstruction ifConditionHost = createHostInstruction();
        PhpConditionInstruction trueIfConditionInstruction = createTrueConditionInstruction(condition);
        PhpConditionInstruction falseIfConditionInstruction = createFalseConditionInstruction(condition);
        // The targets are pushed only while the condition is walked, so && and || inside it can
        // jump straight to this if's true or false branch. After the pop, the body sees the stacks
        // as they were before.
        pushConditionTargets(trueIfConditionInstruction, falseIfConditionInstruction);
        if (condition != null) {
            condition.accept(this);
        }
        popConditionTargets();
        // The host is the branch point, and the true condition follows it linearly.
        addInstruction(ifConditionHost);
        addInstruction(trueIfConditionInstruction);
        Statement thenStatement = ifStatement.getStatement();
        if (thenStatement != null) {
            thenStatement.accept(this);
        }
        // This is skipped when the then branch ended in return, break or similar, because jump
        // ignores an unreachable point.
        jump(ifOutInstruction);
        // Rewinding to the host makes the false condition a second successor of the host, instead
        // of letting it follow the then branch.
        lastInstruction = ifConditionHost;
        addInstruction(falseIfConditionInstruction);

        ElseIf[] elseIfBranches = ifStatement.getElseIfBranches();
        // Each elseif hangs off the previous false condition, so its condition is reached only
        // when every earlier condition was false.
        for (ElseIf elseIfBranch : elseIfBranches) {
            PhpPsiElement elseIfCondition = elseIfBranch.getCondition();
            PhpHostInstruction elseIfConditionHost = createHostInstruction();
            PhpConditionInstruction trueElseIfConditionInstruction = createTrueConditionInstruction(elseIfCondition);
            PhpConditionInstruction falseElseIfConditionInstruction = createFalseConditionInstruction(elseIfCondition);
            pushConditionTargets(trueElseIfConditionInstruction, falseElseIfConditionInstruction);
            if (elseIfCondition != null) {
                elseIfCondition.accept(this);
            }
            popConditionTargets();
            addInstruction(elseIfConditionHost);
            addInstruction(trueElseIfConditionInstruction);
            Statement elseIfThenStatement = elseIfBranch.getStatement();
            if (elseIfThenStatement != null) {
                elseIfThenStatement.accept(this);
            }
            jump(ifOutInstruction);
            lastInstruction = elseIfConditionHost;
            addInstruction(falseElseIfConditionInstruction);
        }

        Else elseBranch = ifStatement.getElseBranch();
        if (elseBranch != null) {
            PhpPsiElement elseStatement = elseBranch.getStatement();
            if (elseStatement != null) {
                elseStatement.accept(this);
            }
        }
        // Without an else, the last false condition flows straight into ifOut.
        addInstruction(ifOutInstruction);
    }

    /**
     * Uses the same host and two-condition layout as an if; when the true variant is null, the
     * true condition jumps directly to the end marker.
     */
    public void visitPhpTernaryExpression(TernaryExpression expression) {
        PhpMarkerInstruction ternaryOut = new PhpMarkerInstruction();

        PsiElement condition = expression.getCondition();
        PhpHostInstruction conditionHost = createHostInstruction();
        PhpConditionInstruction trueConditionInstruction = createTrueConditionInstruction(condition);
        PhpConditionInstruction falseConditionInstruction = createFalseConditionInstruction(condition);
        pushConditionTargets(trueConditionInstruction, falseConditionInstruction);
        if (condition != null) {
            condition.accept(this);
        }
        popConditionTargets();
        addInstruction(conditionHost);
        addInstruction(trueConditionInstruction);
        PsiElement trueVariant = expression.getTrueVariant();
        if (trueVariant != null) {
            trueVariant.accept(this);
        }
        jump(ternaryOut);
        lastInstruction = conditionHost;
        addInstruction(falseConditionInstruction);
        PsiElement falseVariant = expression.getFalseVariant();
        if (falseVariant != null) {
            falseVariant.accept(this);
        }
        addInstruction(ternaryOut);
    }

    /**
     * Only the short-circuit operators build branches; every other binary operator falls through
     * to the default walk, which visits the operands in order.
     */
    public void visitPhpBinaryExpression(BinaryExpression expression) {
        PsiElement operation = expression.getOperation();
        if (operation != null) {
            IElementType type = operation.getNode().getElementType();
            if (PhpCodeInsightUtil.tsSHORT_CIRCUIT_AND_OPS.contains(type)) {
                PhpMarkerInstruction binaryOut = new PhpMarkerInstruction();
                PsiElement leftOperand = expression.getLeftOperand();
                PhpHostInstruction conditionHost = createHostInstruction();
                PhpConditionInstruction trueConditionInstruction = createTrueConditionInstruction(leftOperand);
                PhpConditionInstruction falseConditionInstruction = createFalseConditionInstruction(leftOperand);
                // The left operand gets this operator's own targets. So in ($a || $b) && $c, a
                // true $a jumps straight to this && expression's true condition and evaluates $c,
                // skipping $b.
                pushConditionTargets(trueConditionInstruction, falseConditionInstruction);
                if (leftOperand != null) {
                    leftOperand.accept(this);
                }
                popConditionTargets();
                addInstruction(conditionHost);
                addInstruction(falseConditionInstruction);
                // Inside an enclosing condition, a false left operand goes straight to that
                // condition's false branch: in if ($a && $b), a false $a reaches the if's false
                // condition without passing $b. Outside any condition it goes to this expression's
                // end marker.
                if (myFalseTargets.empty()) {
                    jump(binaryOut);
                } else {
                    jump(myFalseTargets.peek());
                }
                // Rewinding to the host makes the true condition its other successor, followed by
                // the right operand.
                lastInstruction = conditionHost;
                addInstruction(trueConditionInstruction);
                PsiElement rightOperand = expression.getRightOperand();
                if (rightOperand != null) {
                    rightOperand.accept(this);
                }
                addInstruction(binaryOut);
                return;
            } else if (PhpCodeInsightUtil.tsSHORT_CIRCUIT_OR_OPS.contains(type)) {
                PhpMarkerInstruction binaryOut = new PhpMarkerInstruction();
                PsiElement leftOperand = expression.getLeftOperand();
                PhpHostInstruction conditionHost = createHostInstruction();
                PhpConditionInstruction trueConditionInstruction = createTrueConditionInstruction(leftOperand);
                PhpConditionInstruction falseConditionInstruction = createFalseConditionInstruction(leftOperand);
                pushConditionTargets(trueConditionInstruction, falseConditionInstruction);
                if (leftOperand != null) {
                    leftOperand.accept(this);
                }
                popConditionTargets();
                addInstruction(conditionHost);
                addInstruction(trueConditionInstruction);
                if (myTrueTargets.empty()) {
                    jump(binaryOut);
                } else {
                    jump(myTrueTargets.peek());
                }
                lastInstruction = conditionHost;
                addInstruction(falseConditionInstruction);
                PsiElement rightOperand = expression.getRightOperand();
                if (rightOperand != null) {
                    rightOperand.accept(this);
                }
                addInstruction(binaryOut);
                return;
            }
        }
        super.visitPhpBinaryExpression(expression);
    }

    /**
     * Layout: the initialisers, a begin marker, every condition expression, the host, the true
     * condition, the body, the continue target, the repeated expressions, and an end marker that
     * jumps back to the begin marker. The false condition leaves to forOut.
     */
    public void visitPhpFor(For forStatement) {
        addStatementInstruction(forStatement);
        PhpMarkerInstruction loopBeginInstruction = new PhpMarkerInstruction();
        PhpMarkerInstruction loopEndInstruction = new PhpMarkerInstruction();
        PhpMarkerInstruction continueTargetInstruction = new PhpMarkerInstruction();
        PhpMarkerInstruction forOutInstruction = new PhpMarkerInstruction();
        // continue targets the marker placed before the repeated expressions, so those expressions
        // still run after a continue.
        pushBreakContinueTargets(forOutInstruction, continueTargetInstruction);

        //initialization
        PhpPsiElement[] initialExpressions = PhpWorkaroundUtil.getInitialForExpressions(forStatement);
        for (PhpPsiElement initialExpression : initialExpressions) {
            initialExpression.accept(this);
        }
        addInstruction(loopBeginInstruction);

        //loop condition
        PhpPsiElement[] conditionalExpressions = PhpWorkaroundUtil.getConditionalForExpressions(forStatement);
        PhpHostInstruction conditionHost = createHostInstruction();
        PhpConditionInstruction trueConditionInstruction;
        PhpConditionInstruction falseConditionInstruction;
        // Only the last conditional expression becomes the condition's element, although all of
        // them are walked. With no condition, both condition instructions carry null and the host
        // still gets a false branch.
        if (conditionalExpressions.length > 0) {
            PhpPsiElement condition = conditionalExpressions[conditionalExpressions.length - 1];
            trueConditionInstruction = createTrueConditionInstruction(condition);
            falseConditionInstruction = createFalseConditionInstruction(condition);
        } else {
            trueConditionInstruction = createTrueConditionInstruction((PsiElement)null);
            falseConditionInstruction = createFalseConditionInstruction((PsiElement)null);
        }
        pushConditionTargets(trueConditionInstruction, falseConditionInstruction);
        // Every condition expression is walked with the loop's targets pushed, so a short-circuit
        // jump in any of them reaches the loop's branches.
        for (PhpPsiElement conditionalExpression : conditionalExpressions) {
            conditionalExpression.accept(this);
        }

        popConditionTargets();
        addInstruction(conditionHost);
        addInstruction(trueConditionInstruction);
        Statement loopBody = forStatement.getStatement();
        if (loopBody != null) {
            loopBody.accept(this);
        }
        addInstruction(continueTargetInstruction);

        final PhpPsiElement[] repeatedExpressions = PhpWorkaroundUtil.getRepeatedForExpressions(forStatement);
        for (PhpPsiElement repeatedExpression : repeatedExpressions) {
            repeatedExpression.accept(this);
        }
        addInstruction(loopEndInstruction);
        // The back edge goes to the begin marker, so the condition expressions are evaluated again
        // on every iteration.
        jump(loopBeginInstruction);

        // The loop exits from the host through the false condition into forOut, which is also
        // where break lands.
        lastInstruction = conditionHost;
        addInstruction(falseConditionInstruction);
        addInstruction(forOutInstruction);
        popBreakContinueTargets();
    }

    public void visitPhpWhile(While whileStatement) {
        addStatementInstruction(whileStatement);
        PhpMarkerInstruction loopBeginInstruction = new PhpMarkerInstruction();
        PhpMarkerInstruction loopEndInstruction = new PhpMarkerInstruction();
        PhpMarkerInstruction whileOutInstruction = new PhpMarkerInstruction();
        // continue goes to the begin marker, so the condition is evaluated again before the next
        // iteration.
        pushBreakContinueTargets(whileOutInstruction, loopBeginInstruction);
        addInstruction(loopBeginInstruction);

        PhpPsiElement condition = whileStatement.getCondition();
        PhpHostInstruction conditionHost = createHostInstruction();
        PhpConditionInstruction trueConditionInstruction = createTrueConditionInstruction(condition);
        PhpConditionInstruction falseConditionInstruction = createFalseConditionInstruction(condition);
        pushConditionTargets(trueConditionInstruction, falseConditionInstruction);
        if (condition != null) {
            condition.accept(this);
        }
        popConditionTargets();
        addInstruction(conditionHost);
        addInstruction(trueConditionInstruction);
        Statement whileBody = whileStatement.getStatement();
        if (whileBody != null) {
            whileBody.accept(this);
        }

        addInstruction(loopEndInstruction);
        // The back edge leaves from the end marker; flow that ended in break or return inside the
        // body adds no edge here.
        jump(loopBeginInstruction);
        // Rewinding to the host gives it its false branch, which leads to whileOut.
        lastInstruction = conditionHost;
        addInstruction(falseConditionInstruction);
        addInstruction(whileOutInstruction);
        popBreakContinueTargets();
    }

    /**
     * The body comes first and the condition after it; the true condition jumps back to the begin
     * marker, and the false condition leads out through doWhileOut.
     */
    public void visitPhpDoWhile(DoWhile doWhileStatement) {
        addStatementInstruction(doWhileStatement);
        PhpMarkerInstruction loopBeginInstruction = new PhpMarkerInstruction();
        PhpMarkerInstruction doWhileOutInstruction = new PhpMarkerInstruction();
        PhpMarkerInstruction continueTargetInstruction = new PhpMarkerInstruction();
        // The continue target is placed after the body, right before the condition. The condition
        // is emitted after the body.
        pushBreakContinueTargets(doWhileOutInstruction, continueTargetInstruction);

        addInstruction(loopBeginInstruction);

        Statement doWhileBody = doWhileStatement.getStatement();
        if (doWhileBody != null) {
            doWhileBody.accept(this);
        }
        addInstruction(continueTargetInstruction);

        PhpPsiElement condition = doWhileStatement.getCondition();
        PhpHostInstruction conditionHost = createHostInstruction();
        PhpConditionInstruction trueConditionInstruction = createTrueConditionInstruction(condition);
        PhpConditionInstruction falseConditionInstruction = createFalseConditionInstruction(condition);
        pushConditionTargets(trueConditionInstruction, falseConditionInstruction);
        if (condition != null) {
            condition.accept(this);
        }
        popConditionTargets();

        addInstruction(conditionHost);
        addInstruction(trueConditionInstruction);
        // This is the loop's back edge; it leaves from the true condition, so the body repeats
        // only after the condition has been evaluated.
        jump(loopBeginInstruction);

        lastInstruction = conditionHost;
        addInstruction(falseConditionInstruction);
        addInstruction(doWhileOutInstruction);
        popBreakContinueTargets();
    }

    /**
     * The array, key and value are walked after the begin marker, so each iteration records a
     * fresh write of the key and value before the condition.
     */
    public void visitPhpForeach(Foreach foreachStatement) {
        addStatementInstruction(foreachStatement);
        PhpMarkerInstruction loopBeginInstruction = new PhpMarkerInstruction();
        PhpMarkerInstruction loopEndInstruction = new PhpMarkerInstruction();
        PhpMarkerInstruction foreachOutInstruction = new PhpMarkerInstruction();
        pushBreakContinueTargets(foreachOutInstruction, loopBeginInstruction);

        addInstruction(loopBeginInstruction);

        PsiElement array = foreachStatement.getArray();
        if (array != null) {
            array.accept(this);
        }

        Variable key = foreachStatement.getKey();
        if (key != null) {
            key.accept(this);
        }
        Variable value = foreachStatement.getValue();
        if (value != null) {
            value.accept(this);
        }

        PhpMarkerInstruction trueBranchBegin = new PhpMarkerInstruction();
        // The condition instruction is given the body's begin marker. interruptFlow then cuts the
        // linear edge, so the body marker gets no predecessor from the linear flow here.
        PhpForeachConditionInstruction conditionInstruction = new PhpForeachConditionInstructionImpl(array, key, value, trueBranchBegin);
        addInstruction(conditionInstruction);
        interruptFlow();
        addInstruction(trueBranchBegin);
        Statement loopBodyStatement = foreachStatement.getStatement();
        if (loopBodyStatement != null) {
            loopBodyStatement.accept(this);
        }

        addInstruction(loopEndInstruction);
        jump(loopBeginInstruction);
        // Rewinding to the condition makes foreachOut its linear successor; foreachOut is also the
        // break target.
        lastInstruction = conditionInstruction;
        addInstruction(foreachOutInstruction);
        popBreakContinueTargets();
    }

    /**
     * Emits the argument, then every case argument with its case condition instruction in one
     * chain, then a jump to the default block. After that come the case bodies back to back,
     * followed by the default body.
     */
    public void visitPhpSwitch(PhpSwitch switchStatement) {
        addStatementInstruction(switchStatement);
        PhpMarkerInstruction switchOutInstruction = new PhpMarkerInstruction();
        PhpMarkerInstruction defaultStatementBegin = new PhpMarkerInstruction();
        // Inside a switch, both break and continue leave it.
        pushBreakContinueTargets(switchOutInstruction, switchOutInstruction);

        PsiElement switchArgument = switchStatement.getArgument();
        if (switchArgument != null) {
            switchArgument.accept(this);
        }

        PhpCase[] cases = switchStatement.getCases();
        PsiElement[] caseArguments = new PsiElement[cases.length];
        PsiElement[] caseStatements = new PsiElement[cases.length];
        for (int i = 0; i < cases.length; i++) {
            PhpCase curCase = cases[i];
            caseArguments[i] = curCase.getArgument();
            caseStatements[i] = curCase.getStatement();
        }
        PhpMarkerInstruction[] caseStatementBegins = new PhpMarkerInstruction[cases.length];
        // Each case argument is walked just before its condition instruction, in source order.
        // Each condition instruction is given its body's begin marker, and the chain between them
        // is the no-match path.
        for (int i = 0; i < cases.length; i++) {
            PsiElement caseArgument = caseArguments[i];
            if (caseArgument != null) {
                caseArgument.accept(this);
            }
            caseStatementBegins[i] = new PhpMarkerInstruction();
            PhpCaseConditionInstruction lastCaseConditionInstruction =
                    new PhpCaseConditionInstructionImpl(caseArgument, switchArgument, caseStatementBegins[i]);
            addInstruction(lastCaseConditionInstruction);
        }
        // When the last case fails, control goes to the default block; with no cases at all, this
        // jump comes straight after the argument.
        jump(defaultStatementBegin);


        // Bodies are emitted consecutively, so a body that does not end in break falls into the
        // next case's begin marker. The default body comes after all case bodies, whatever its
        // position in the source.
        for (int i = 0; i < cases.length; i++) {
            addInstruction(caseStatementBegins[i]);
            PsiElement caseStatement = caseStatements[i];
            if (caseStatement != null) {
                caseStatement.accept(this);
            }
        }

        // With no default case, this marker leads straight to switchOut.
        addInstruction(defaultStatementBegin);
        PhpCase defaultCase = switchStatement.getDefaultCase();
        if (defaultCase != null) {
            Statement statement = defaultCase.getStatement();
            if (statement != null) {
                statement.accept(this);
            }
        }
        addInstruction(switchOutInstruction);
        popBreakContinueTargets();
    }

    /**
     * After the return instruction the point becomes unreachable, so code after it gets no
     * predecessor.
     */
    public void visitPhpReturn(PhpReturn returnStatement) {
        addStatementInstruction(returnStatement);
        PsiElement argument = returnStatement.getArgument();
        if (argument != null) {
            argument.accept(this);
        }
        addInstruction(new PhpReturnInstructionImpl(argument));
        jump(myExitInstruction);
    }

    public void visitPhpBreak(PhpBreak breakStatement) {
        addStatementInstruction(breakStatement);
        PsiElement argument = breakStatement.getArgument();
        if (argument != null) {
            argument.accept(this);
        }

        // The goto instruction is added before the jump, so the edge to the target leaves from it.
        PhpGotoInstruction gotoInstruction = new PhpGotoInstructionImpl();
        addInstruction(gotoInstruction);

        if (argument != null) {
            // A level that toInt cannot turn into an integer jumps to the first entry of the list,
            // the outermost loop or switch. When no target exists, including a break outside any
            // loop, flow is not interrupted and continues after the goto.
            final Integer arg = PhpCodeInsightUtil.toInt(argument);
            if (arg == null) {
                if (myBreakTargetList.size() > 0) {
                    jump(myBreakTargetList.get(0));
                }
            } else {
                PhpInstruction breakTarget = getBreakInstruction(arg);
                if (breakTarget != null) {
                    jump(breakTarget);
                }
            }
        } else {
            PhpInstruction breakTarget = getBreakInstruction(1);
            if (breakTarget != null) {
                jump(breakTarget);
            }
        }
    }

    /**
     * Resolves the continue target the same way visitPhpBreak resolves its target, but over the
     * continue list.
     */
    public void visitPhpContinue(PhpContinue continueStatement) {
        addStatementInstruction(continueStatement);
        PsiElement argument = continueStatement.getArgument();
        if (argument != null) {
            argument.accept(this);
        }

        PhpLinearInstruction gotoInstruction = new PhpGotoInstructionImpl();
        addInstruction(gotoInstruction);

        if (argument != null) {
            final Integer arg = PhpCodeInsightUtil.toInt(argument);
            if (arg == null) {
                if (myContinueTargetList.size() > 0) {
                    jump(myContinueTargetList.get(0));
                }
            } else {
                PhpInstruction continueTarget = getContinueInstruction(arg);
                if (continueTarget != null) {
                    jump(continueTarget);
                }
            }
        } else {
            PhpInstruction continueTarget = getContinueInstruction(1);
            if (continueTarget != null) {
                jump(continueTarget);
            }
        }
    }

    /**
     * Children are walked first, so anything nested inside the variable is recorded before the
     * variable's own access. A variable whose name cannot be read gets no access.
     */
    public void visitPhpVariable(Variable variable) {
        super.visitPhpVariable(variable);
        if (variable.canReadName()) {
            addInstruction(new PhpAccessVariableInstructionImpl(variable, variable.getName(), getAccess(variable)));
        }
    }

    /**
     * Doc variables record a DOC_DEF_ACCESS access rather than a read or write.
     */
    public void visitPhpDocVariable(PhpDocVariable phpDocVariable) {
        super.visitPhpDocVariable(phpDocVariable);

        String name = phpDocVariable.getName();
        if (StringUtil.isNotEmpty(name)) {
            addInstruction(new PhpAccessVariableInstructionImpl(phpDocVariable, name, PhpAccessVariableInstruction.Access.DOC_DEF_ACCESS));
        }
    }

    /**
     * For compact(), each argument that converts to a non-empty name records a light read of that
     * variable before the call instruction. die and exit called as functions send the flow to the
     * exit instruction after the call.
     */
    public void visitPhpFunctionCall(FunctionReference reference) {
        super.visitPhpFunctionCall(reference);
        final String functionName = reference.getName();
        if (functionName != null && "compact".equals(functionName)) {
            final ParameterList parameterList = reference.getParameterList();
            if (parameterList != null) {
                for (PsiElement parameter : parameterList.getParameters()) {
                    if (parameter instanceof PhpPsiElement) {
                        final String varName = PhpCodeInsightUtil.toString(parameter);
                        if (StringUtil.isNotEmpty(varName)) {
                            assert varName != null;
                            PhpAccessVariableInstruction.Access access = PhpAccessVariableInstruction.Access.LIGHT_READ_ACCESS;
                            addInstruction(new PhpAccessVariableInstructionImpl((PhpPsiElement)parameter, varName, access));
                        }
                    }
                }
            }

        }

        // The call instruction comes after the argument instructions, because super walks the
        // children first.
        processCall(reference);

        if (functionName != null && ("die".equals(functionName) || "exit".equals(functionName))) {
            jump(myExitInstruction);
        }
    }

    /**
     * The children are walked first, then the call instruction is added.
     */
    public void visitPhpMethodReference(MethodReference reference) {
        super.visitPhpMethodReference(reference);
        processCall(reference);
    }

    /**
     * The catch list is copied, so later pushes and pops by enclosing try blocks do not change
     * what this call recorded.
     */
    private void processCall(@NotNull FunctionReference reference) {
        addInstruction(new PhpCallInstructionImpl(reference, new ArrayList<PhpCatchMatchingInstruction>(myCatchMatchingList)));
    }

    /**
     * Unlike a die() or exit() call, this expression adds no statement instruction. Its argument
     * is evaluated, then a simple exit instruction is added, then the flow ends at the scope exit.
     */
    public void visitPhpExit(PhpExit exitExpression) {
        PhpPsiElement argument = exitExpression.getArgument();
        if (argument != null) {
            argument.accept(this);
        }
        PhpLinearInstruction exitInstruction = new PhpSimpleInstruction("exit");
        addInstruction(exitInstruction);
        jump(myExitInstruction);
    }

    /**
     * The only graph edge added here goes to the scope exit. Which catches may receive the
     * exception is recorded in the copied catch list, not as edges.
     */
    public void visitPhpThrow(PhpThrow throwStatement) {
        addStatementInstruction(throwStatement);
        PsiElement argument = throwStatement.getArgument();
        if (argument != null) {
            argument.accept(this);
        }
        PhpLinearInstruction throwInstruction = new PhpThrowInstructionImpl(argument, new ArrayList<PhpCatchMatchingInstruction>(myCatchMatchingList));

        addInstruction(throwInstruction);
        jump(myExitInstruction);
    }

    /**
     * Emits the body and a jump out, then a chain of catch matching instructions. Each one is
     * given its catch body's marker, and the chain itself is the no-match path. After the last
     * one, an unmatched exception goes to the scope exit.
     */
    public void visitPhpTry(Try tryStatement) {
        addStatementInstruction(tryStatement);
        PhpMarkerInstruction tryInstructionOut = new PhpMarkerInstruction();

        Catch[] catches = tryStatement.getCatchClauses();
        PhpCatchMatchingInstruction[] catchConditions = new PhpCatchMatchingInstruction[catches.length];
        PhpMarkerInstruction[] catchConditionsBegins = new PhpMarkerInstruction[catches.length];
        // The matching instructions are created and pushed before the body is walked, so calls and
        // throws in the body capture them.
        for (int i = 0; i < catches.length; i++) {
            Catch aCatch = catches[i];
            catchConditionsBegins[i] = new PhpMarkerInstruction();
            PhpMarkerInstruction trueBranchInstruction = catchConditionsBegins[i];
            Variable exception = aCatch.getException();
            ClassReference exceptionType = aCatch.getExceptionType();
            PhpCatchMatchingInstruction catchConditionInstruction = new PhpCatchMatchingInstructionImpl(exceptionType, exception, trueBranchInstruction);
            catchConditions[i] = catchConditionInstruction;
            myCatchMatchingList.add(catchConditionInstruction);
        }

        Statement tryBody = tryStatement.getStatement();
        if (tryBody != null) {
            tryBody.accept(this);
        }

        jump(tryInstructionOut);

        // They are popped after the body but before the catch bodies, so a throw inside a catch
        // sees only the catches of outer try blocks.
        for (int i = 0; i < catches.length; i++) {
            myCatchMatchingList.remove(myCatchMatchingList.size() - 1);
        }

        // The first matching instruction gets no linear predecessor, because the jump above left
        // the point unreachable. Each later one follows the previous one through the rewind at the
        // end of the loop.
        for (int i = 0; i < catches.length; i++) {
            addInstruction(catchConditions[i]);
            interruptFlow();
            addInstruction(catchConditionsBegins[i]);
            // Visiting the catch walks its exception variable, which getAccess reports as a write,
            // and then its body.
            catches[i].accept(this);
            jump(tryInstructionOut);
            lastInstruction = catchConditions[i];
        }

        // Without catch clauses nothing is emitted after the body, and flow leaves only through
        // tryOut.
        if (catches.length > 0) {
            jump(myExitInstruction);
        }

        addInstruction(tryInstructionOut);
    }

    /**
     * The value is walked before the target, so in $a = $a + 1 the read of $a comes before its
     * write.
     */
    public void visitPhpAssignmentExpression(AssignmentExpression expr) {
        PsiElement value = expr.getValue();
        if (value != null) {
            value.accept(this);
        }

        PsiElement variable = expr.getVariable();
        if (variable != null) {
            variable.accept(this);
        }
    }

    /**
     * Uses the same order as a plain assignment; getAccess marks the target as read-write.
     */
    public void visitPhpSelfAssignmentExpression(SelfAssignmentExpression expression) {
        PsiElement value = expression.getValue();
        if (value != null) {
            value.accept(this);
        }

        PsiElement variable = expression.getVariable();
        if (variable != null) {
            variable.accept(this);
        }
    }

    /**
     * The right side comes first, then each list target in order, and getAccess reports each
     * target as a write.
     */
    public void visitPhpMultiassignmentExpression(MultiassignmentExpression multiassignmentExpression) {
        PsiElement value = multiassignmentExpression.getValue();
        if (value != null) {
            value.accept(this);
        }

        for (Variable variable : multiassignmentExpression.getVariables()) {
            variable.accept(this);
        }
    }

    /**
     * It has no behaviour of its own; it serves only as a join or jump target, and build() removes
     * it.
     */
    private static class PhpMarkerInstruction extends PhpLinearInstructionImpl {
    }


    private static PhpHostInstruction createHostInstruction() {
        return new PhpHostInstructionImpl();
    }

    private static PhpConditionInstruction createTrueConditionInstruction(@Nullable PsiElement condition) {
        return new PhpConditionInstructionImpl(condition, true);
    }

    private static PhpConditionInstruction createFalseConditionInstruction(@Nullable PsiElement condition) {
        return new PhpConditionInstructionImpl(condition, false);
    }

    /**
     * Decides how a variable-like element is used by looking only at its direct parent. The checks
     * run in order, the first match wins, and a plain read is the fallback.
     */
    @NotNull
    public static PhpAccessVariableInstruction.Access getAccess(@NotNull final PhpPsiElement anchor) {
        PsiElement variableParent = anchor.getParent();
        // Every child of a multi-assignment other than its value is a target, so list($a, $b) = $x
        // gives $a and $b write access and $x read access.
        if (variableParent instanceof MultiassignmentExpression) {
            return (((MultiassignmentExpression)variableParent).getValue() != anchor) ? PhpAccessVariableInstruction.Access.WRITE_ACCESS :
                    PhpAccessVariableInstruction.Access.READ_ACCESS;
        }
        // In $a .= $b the target $a is both read and written, while the other operand is only
        // read.
        if (variableParent instanceof SelfAssignmentExpression) {
            return anchor == ((SelfAssignmentExpression)variableParent).getVariable() ? PhpAccessVariableInstruction.Access.READ_WRITE_ACCESS :
                    PhpAccessVariableInstruction.Access.READ_ACCESS;
        }
        if (variableParent instanceof AssignmentExpression) {
            // In an assignment by reference, the target gets write-ref and the source gets
            // read-ref; otherwise they get write and read.
            boolean isByRef = PhpWorkaroundUtil.isAssignByReference((AssignmentExpression)variableParent);
            return ((AssignmentExpression)variableParent).getVariable() == anchor ? isByRef ? PhpAccessVariableInstruction.Access.WRITE_REF_ACCESS :
                    PhpAccessVariableInstruction.Access.WRITE_ACCESS : isByRef ? PhpAccessVariableInstruction.Access.READ_REF_ACCESS : PhpAccessVariableInstruction.Access.READ_ACCESS;
        }
        if (variableParent instanceof Foreach) {
            Foreach foreach = (Foreach)variableParent;
            // A key or value preceded by an & token is written by reference. If nothing precedes
            // it, the later checks decide.
            if (foreach.getKey() == anchor || foreach.getValue() == anchor) {
                PsiElement prevSibling = PhpPsiUtil.getPrevSiblingIgnoreWhitespace(anchor);
                if (prevSibling != null) {
                    if (PhpTokenTypes.opBIT_AND == prevSibling.getNode().getElementType()) {
                        return PhpAccessVariableInstruction.Access.WRITE_REF_ACCESS;
                    } else {
                        return PhpAccessVariableInstruction.Access.WRITE_ACCESS;
                    }
                }
            }
        }
        // Only the two write-type unary element types count as read-write; any other unary parent
        // falls through to the later checks.
        if (variableParent instanceof UnaryExpression) {
            IElementType parentType = variableParent.getNode().getElementType();
            if (parentType == PhpElementTypes.INFIX_WRITE_EXPRESSION || parentType == PhpElementTypes.POSTFIX_EXPRESSION) {
                return PhpAccessVariableInstruction.Access.READ_WRITE_ACCESS;
            }
        }
        // The access for a call argument is decided each time it is queried: read-ref when the
        // variable reports write access, plain read otherwise, so exactly one of the two holds.
        if (variableParent instanceof ParameterList && anchor instanceof Variable) {
            return new PhpAccessVariableInstruction.Access.DefaultAccess() {
                @Override
                public boolean isReadRef() {
                    return ((Variable)anchor).isWriteAccess();
                }

                @Override
                public boolean isRead() {
                    return !isReadRef();
                }

                public String toString() {
                    return PhpBundle.message("control.flow.access.variable.readOrReadRef");
                }
            };
        }
        // Unsetting a variable itself is an unset access; any other element directly under unset
        // is only lightly read.
        if (variableParent instanceof PhpUnset) {
            return anchor instanceof Variable ? PhpAccessVariableInstruction.Access.UNSET_ACCESS :
                    PhpAccessVariableInstruction.Access.LIGHT_READ_ACCESS;
        }
        // isset and empty only test their operand, so the operand counts as a light read.
        if (variableParent instanceof PhpEmpty || variableParent instanceof PhpIsset) {
            return PhpAccessVariableInstruction.Access.LIGHT_READ_ACCESS;
        }
        // A global statement binds its variables by reference, hence write-ref.
        if (variableParent instanceof Global) {
            return PhpAccessVariableInstruction.Access.WRITE_REF_ACCESS;
        }
        if (variableParent instanceof Catch) {
            return PhpAccessVariableInstruction.Access.WRITE_ACCESS;
        }
        // In a closure use clause, a variable whose first child is the & token is captured by
        // reference.
        if (variableParent instanceof PhpUseList) {
            PsiElement firstChild = anchor.getFirstChild();
            if (firstChild != null && PhpTokenTypes.opBIT_AND == firstChild.getNode().getElementType()) {
                return PhpAccessVariableInstruction.Access.READ_REF_ACCESS;
            }
            return PhpAccessVariableInstruction.Access.READ_ACCESS;
        }

        final IElementType parentType = variableParent.getNode().getElementType();
        // Variables in a static declaration receive a value there, so they count as writes.
        if (parentType == PhpElementTypes.STATIC_STATEMENT) {
            return PhpAccessVariableInstruction.Access.WRITE_ACCESS;
        }

        return PhpAccessVariableInstruction.Access.READ_ACCESS;
    }
}
