/*
 * Reports PHP conditions, assertions, null-safe dereferences, boolean variable reads, assignments
 * and unset calls whose outcome is already decided by an earlier check of the same variable,
 * field, constant, array element, function call or cast. For each scope holder the visitor walks
 * the control flow twice: first over condition instructions, then over returns, call arguments and
 * variable accesses. Each time it derives the state the current expression implies, then searches
 * predecessor instructions with a matching "previous" DFA processor for a state that covers or
 * excludes it. Text ranges of reported expressions are shared by both passes so that enclosing or
 * nested expressions are not reported twice. The static helpers pick the processor, compare states
 * and build messages and quick fixes.
 */
package com.jetbrains.php.lang.inspections.controlFlow;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.jetbrains.php.codeInsight.PhpScopeHolder;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlow;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlowBuilder;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlowUtil;
import com.jetbrains.php.codeInsight.controlFlow.PhpCustomExitPointRegistry;
import com.jetbrains.php.codeInsight.controlFlow.PhpInstructionProcessor;
import com.jetbrains.php.codeInsight.controlFlow.PhpMatchArmConditionInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpAccessInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpAccessVariableInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpCallInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpCaseConditionInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpConditionInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpReturnInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.impl.PhpAccessVariableInstructionImpl;
import com.jetbrains.php.codeInsight.controlFlow.instructions.impl.PhpForLoopHostInstructionImpl;
import com.jetbrains.php.codeInsight.controlFlow.instructions.impl.PhpInstructionImpl;
import com.jetbrains.php.codeInsight.controlFlow.instructions.impl.PhpNullSafeDerefConditionInstructionImpl;
import com.jetbrains.php.codeInsight.typeInference.PhpAmbiguousCompositeTypeState;
import com.jetbrains.php.codeInsight.typeInference.PhpDfaBaseStateConditionDFAnalyzer;
import com.jetbrains.php.codeInsight.typeInference.PhpDfaBasedAnalyzerProcessor.PhpVariableDfaStateWithInstruction;
import com.jetbrains.php.codeInsight.typeInference.PhpDfaBasedTypeState;
import com.jetbrains.php.codeInsight.typeInference.PhpStrictVariableDfaState;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.annotator.PhpDeleteElementQuickFix;
import com.jetbrains.php.lang.inspections.PhpInspection;
import com.jetbrains.php.lang.inspections.PhpScopeHolderVisitor;
import com.jetbrains.php.lang.inspections.codeSmell.PhpInstanceofIsAlwaysTrueInspection;
import com.jetbrains.php.lang.inspections.controlFlow.constantCondition.PhpInitialDfaBasedTypeStateAnalyzer;
import com.jetbrains.php.lang.inspections.controlFlow.constantCondition.PhpPreviousDfaAnalyzerProcessor;
import com.jetbrains.php.lang.inspections.controlFlow.constantCondition.PhpPreviousDfaBaseStateConditionDFAnalyzer;
import com.jetbrains.php.lang.inspections.controlFlow.constantCondition.PhpStateArgumentInfo;
import com.jetbrains.php.lang.inspections.controlFlow.constantCondition.array.PhpDfaBasedArrayAnalyzerProcessor;
import com.jetbrains.php.lang.inspections.controlFlow.constantCondition.array.PhpPreviousArrayDfaAnalyzerProcessor;
import com.jetbrains.php.lang.inspections.controlFlow.constantCondition.cast.PhpDfaBasedTypeCastAnalyzerProcessor;
import com.jetbrains.php.lang.inspections.controlFlow.constantCondition.cast.PhpPreviousTypeCastDfaAnalyzerProcessor;
import com.jetbrains.php.lang.inspections.controlFlow.constantCondition.constant.PhpDfaBasedConstantAnalyzerProcessor;
import com.jetbrains.php.lang.inspections.controlFlow.constantCondition.constant.PhpPreviousConstantDfaAnalyzerProcessor;
import com.jetbrains.php.lang.inspections.controlFlow.constantCondition.field.PhpDfaBasedFieldAnalyzerProcessor;
import com.jetbrains.php.lang.inspections.controlFlow.constantCondition.field.PhpPreviousFieldDfaAnalyzerProcessor;
import com.jetbrains.php.lang.inspections.controlFlow.constantCondition.function.PhpDfaBasedFunctionAnalyzerProcessor;
import com.jetbrains.php.lang.inspections.controlFlow.constantCondition.function.PhpPreviousFunctionDfaAnalyzerProcessor;
import com.jetbrains.php.lang.inspections.controlFlow.constantCondition.variable.PhpDfaBasedVariableAnalyzerProcessor;
import com.jetbrains.php.lang.inspections.controlFlow.constantCondition.variable.PhpPreviousVariableDfaAnalyzerProcessor;
import com.jetbrains.php.lang.inspections.type.PhpExpressionAlwaysConstantEvaluator;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.AssignmentExpression;
import com.jetbrains.php.lang.psi.elements.BinaryExpression;
import com.jetbrains.php.lang.psi.elements.For;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.MethodReference;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.ParenthesizedExpression;
import com.jetbrains.php.lang.psi.elements.PhpMatchArm;
import com.jetbrains.php.lang.psi.elements.PhpMatchExpression;
import com.jetbrains.php.lang.psi.elements.PhpSwitch;
import com.jetbrains.php.lang.psi.elements.UnaryExpression;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.jetbrains.php.PhpBundle.message;
import static com.jetbrains.php.lang.inspections.codeSmell.PhpBooleanUsageVisitor.isInBooleanUsageContext;
import static com.jetbrains.php.lang.inspections.codeSmell.PhpParameterByRefIsNotUsedAsReferenceInspection.isReturnedFromReturnByRefFunction;
import static com.jetbrains.php.lang.lexer.PhpTokenTypes.opSILENCE;
import static com.jetbrains.php.lang.lexer.PhpTokenTypes.tsLOGICAL_OPS;
import static com.jetbrains.php.lang.psi.PhpPsiUtil.isOfType;
import static com.jetbrains.php.lang.psi.elements.impl.VariableImpl.isLocalWriteAccess;
import static com.jetbrains.php.lang.psi.resolve.types.PhpType.isBooleanGlobal;

@ApiStatus.Internal
public final class PhpConditionAlreadyCheckedInspection extends PhpInspection {
  /**
   * Fallback state for null-safe dereferences, tried in getCompatibleState only after comparing
   * against NOT_FALSE gives no answer.
   */
  private static final PhpStrictVariableDfaState STRICT_NOT_NULL = new PhpStrictVariableDfaState(PhpDfaBasedTypeState.NOT_NULL);
  /**
   * Composite of strict true and false, used as the state of a boolean variable read so that the
   * backward search can match an earlier check of either value; traceBackConcreteBooleanState
   * later works out which of the two it was.
   */
  @ApiStatus.Internal public static final PhpDfaBasedTypeState STRICT_BOOLEAN_STATE =
    new PhpAmbiguousCompositeTypeState(PhpDfaBaseStateConditionDFAnalyzer.STRICT_ALWAYS_TRUE,
                                       PhpDfaBasedTypeState.ALWAYS_FALSE);
  /**
   * Turns a descriptor into the reported value: an earlier state that covers the current one gives
   * TRUE, and one that excludes it gives FALSE.
   */
  static final Function<PhpStateCompatibilityDescriptor, PhpExpressionAlwaysConstantEvaluator.ConstantValue> COMPATIBILITY_TO_VALUE =
    d -> d.myCompatibilityResult ? PhpExpressionAlwaysConstantEvaluator.ConstantValue.TRUE : PhpExpressionAlwaysConstantEvaluator.ConstantValue.FALSE;

  @Override
  public @NotNull PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    // The visitor's check runs once per scope holder; the holder, isOnTheFly flag and the ranges
    // collected below are captured by the nested processors.
    return new PhpScopeHolderVisitor() {
      @Override
      protected void check(@NotNull PhpScopeHolder scopeHolder) {
        // The flow comes from the custom exit point registry, and the same call is used again in
        // createForConditionalPreviousProcessor, so both see the same instructions.
        PhpControlFlow flow = PhpCustomExitPointRegistry.getControlFlow(scopeHolder);
        // Ranges of expressions already reported in this scope. checkCondition skips any candidate
        // that encloses one of them, and doCheckAnchor and isCoveredByAnyRange skip any candidate
        // lying inside one.
        Collection<TextRange> checkedRanges = new HashSet<>();

        // Text ranges of every condition that appears in at least one condition instruction with a
        // true result; the first pass uses this to skip the false-branch instruction of such a
        // condition.
        Set<TextRange> conditionsPresentedInControlFlowConditions =
          StreamEx.of(flow.getInstructions())
            .select(PhpConditionInstruction.class)
            .filter(PhpConditionInstruction::getResult)
            .map(PhpConditionInstruction::getCondition)
            .nonNull()
            .map(PsiElement::getTextRange)
            .toSet();

        // Counts how often each case condition element has been seen, so that a case reached along
        // several paths is examined only on the first visit.
        Object2IntMap<PsiElement> visitedSwitchCases = new Object2IntOpenHashMap<>();

        // Only variables in this set are checked for assignments that repeat the value they
        // already hold.
        Set<CharSequence> assignedAtLeastTwice = collectVariableNamesAssignedAtLeastTwice(flow);

        // First pass: conditions of if, loop, case and match arm instructions. A condition is
        // added to checkedRanges only when checkCondition reports it.
        PhpControlFlowUtil.processFlow(flow, new PhpInstructionProcessor() {
          @Override
          public boolean processConditionInstruction(PhpConditionInstruction instruction) {
            PsiElement condition = instruction.getCondition();
            if (condition != null) {
              // conditions also reached with a true result are checked on that branch
              if (!instruction.getResult() && conditionsPresentedInControlFlowConditions.contains(condition.getTextRange())) {
                return super.processConditionInstruction(instruction);
              }
              // each case condition is checked only once
              if (instruction instanceof PhpCaseConditionInstruction) {
                // The fastutil map returns its default value of 0 for an element not yet present,
                // so the first visit sees 0, is recorded as 1 and is checked, while later visits
                // see a positive count and are skipped.
                int visits = visitedSwitchCases.getInt(condition);
                visitedSwitchCases.put(condition, visits + 1);
                if (visits > 0) return super.processConditionInstruction(instruction);
              }
              if (checkCondition(instruction, condition, false, checkedRanges)) {
                checkedRanges.add(condition.getTextRange());
              }
            }
            return super.processConditionInstruction(instruction);
          }
        });

        // Second pass, run after every condition has had its chance, so checkedRanges already
        // holds the conditions reported in the first pass.
        PhpControlFlowUtil.processFlow(flow,
                                       new PhpInstructionProcessor() {
                                         @Override
                                         public boolean processReturnInstruction(PhpReturnInstruction instruction) {
                                           PsiElement anchor = instruction.getAnchor();
                                           // A returned expression is checked like a condition,
                                           // but only if doCheckAnchor finds it evaluable.
                                           doCheckAnchor(instruction, anchor);

                                           return super.processReturnInstruction(instruction);
                                         }

                                         @Override
                                         public boolean processPhpCallInstruction(PhpCallInstruction instruction) {
                                           // Each argument of a call is examined on its own, so
                                           // one call can produce a report per argument.
                                           for (PsiElement parameter : instruction.getFunctionReference().getParameters()) {
                                             doCheckAnchor(instruction, parameter);
                                           }

                                           return super.processPhpCallInstruction(instruction);
                                         }

                                         private void doCheckAnchor(PhpInstruction instruction, PsiElement anchor) {
                                           // Skips anchors that lie inside an already reported
                                           // range. The opposite direction, an anchor that
                                           // encloses a reported range, is rejected inside
                                           // checkCondition.
                                           if (anchor != null && !ContainerUtil.exists(checkedRanges, c -> c.contains(anchor.getTextRange()))) {
                                             PhpExpressionAlwaysConstantEvaluator.ConstantValue value =
                                               PhpExpressionAlwaysConstantEvaluator.ConstantValue.fromValue(anchor, true);
                                             // Only anchors for which ConstantValue.fromValue
                                             // gives something other than UNKNOWN are passed on to
                                             // checkCondition.
                                             if (value != PhpExpressionAlwaysConstantEvaluator.ConstantValue.UNKNOWN) {
                                               if (checkCondition(instruction, anchor, false, checkedRanges)) {
                                                 checkedRanges.add(anchor.getTextRange());
                                               }
                                             }
                                           }
                                         }

                                         @Override
                                         public boolean processInstruction(PhpInstruction instruction) {
                                           // Gives every instruction, not only variable accesses,
                                           // the chance to be checked as a redundant unset.
                                           tryCheckUnsetAccess(instruction);
                                           return super.processInstruction(instruction);
                                         }


                                         private void tryCheckUnsetAccess(PhpInstruction instruction) {
                                           // For an unset access, asks whether the earlier flow
                                           // already implies the argument is not set. The
                                           // overridden value is UNKNOWN, so a covering state is
                                           // reported with that value, while an excluding state
                                           // makes the supplier return null and nothing is
                                           // reported.
                                           if (instruction instanceof PhpAccessInstruction && ((PhpAccessInstruction)instruction).getAccess().isUnset()) {
                                             PsiElement anchor = instruction.getAnchor();
                                             // tryCreateInfo returns null for anchors it cannot
                                             // describe as a variable, field, constant, array,
                                             // function or cast argument; those are not checked.
                                             PhpStateArgumentInfo info = PhpStateArgumentInfo.tryCreateInfo(anchor, true);
                                             if (info == null) return;

                                             checkAlreadyCompatibleInstruction(
                                               instruction,
                                               anchor,
                                               new PhpVariableDfaStateWithInstruction<>(info.getArgumentName(),
                                                                               PhpDfaBaseStateConditionDFAnalyzer.NOT_ISSET,
                                                                               instruction),
                                               PhpExpressionAlwaysConstantEvaluator.ConstantValue.UNKNOWN);
                                           }
                                         }

                                         @Override
                                         public boolean processAccessVariableInstruction(PhpAccessVariableInstruction instruction) {
                                           // Runs here as well because this override handles
                                           // variable accesses itself.
                                           tryCheckUnsetAccess(instruction);

                                           Variable variable = ObjectUtils.tryCast(instruction.getAnchor(), Variable.class);
                                           if (variable == null) return true;

                                           // Also true when the instruction has no text range at
                                           // all, so such accesses are skipped.
                                           if(isCoveredByAnyRange(checkedRanges, instruction)) return true;

                                           // Variables returned from a function that returns by
                                           // reference are left alone.
                                           if (isReturnedFromReturnByRefFunction(variable)) return true;

                                           // Read-write accesses and variables passed directly as
                                           // arguments to a call whose name is empty are not
                                           // checked.
                                           if (instruction.getAccess().isReadWrite() || argumentOfDynamicFunction(variable)) {
                                             return true;
                                           }

                                           // A reported variable's range is recorded so that later
                                           // anchors inside it are not reported again.
                                           if (doCheckVariableAccess(instruction, variable, assignedAtLeastTwice)) {
                                             checkedRanges.add(variable.getTextRange());
                                           }

                                           if (instruction.getAccess().isUnset()) return true;

                                           return super.processAccessVariableInstruction(instruction);
                                         }
                                       });
      }

      // Collects names that appear as assignment targets or as plain-variable right-hand sides
      // more than once in the flow. Both sides count toward the same tally: for `$a = $b; $b = 1;`
      // the name b is seen once as a source and once as a target, so b is returned and a is not.
      private @NotNull Set<CharSequence> collectVariableNamesAssignedAtLeastTwice(PhpControlFlow flow) {
        Set<CharSequence> assignedOnce = new HashSet<>();
        Set<CharSequence> assignedAtLeastTwice = new HashSet<>();
        PhpControlFlowUtil.processFlow(flow, new PhpInstructionProcessor() {
          @Override
          public boolean processAccessVariableInstruction(PhpAccessVariableInstruction instruction) {
            PsiElement value = instruction.getAssignedValue();
            if (value != null) {
              CharSequence name = instruction.getVariableName();
              // Set.add returns false when the name is already present, which marks a second
              // occurrence.
              if (!assignedOnce.add(name)) {
                assignedAtLeastTwice.add(name);
              }
              if (value instanceof Variable) {
                String assignedName = ((Variable)value).getName();
                if (!assignedOnce.add(assignedName)) {
                  assignedAtLeastTwice.add(assignedName);
                }
              }
            }
            return super.processAccessVariableInstruction(instruction);
          }
        });
        return assignedAtLeastTwice;
      }

      // Tries three checks in order and stops at the first report: the assigned value against what
      // is known about the target, the same with the roles swapped, and finally a boolean read
      // against earlier checks. Returns true only when a problem was registered.
      final boolean doCheckVariableAccess(PhpAccessVariableInstruction instruction, @NotNull Variable variable, Set<CharSequence> variableNamesAssignedAtLeastTwice) {
        PsiElement assignedValue = instruction.getAssignedValue();
        if (assignedValue != null) {
          if (doCheckForAssignment(instruction, variable, assignedValue, variableNamesAssignedAtLeastTwice)) return true;

          // The swapped call only does something when the assigned value is itself a Variable,
          // because doCheckForAssignment requires its second argument to be one; for `$a = $b` it
          // asks whether the state derived from $a already holds for $b.
          if (doCheckForAssignment(instruction, assignedValue, variable, variableNamesAssignedAtLeastTwice)) return true;
        }

        // The boolean-read check applies only to reads that are not local writes and whose global
        // type resolves to boolean.
        if (isLocalWriteAccess(variable) || !isBooleanGlobal(variable.getProject(), variable.getType())) {
          return false;
        }

        PhpVariableDfaStateWithInstruction<PhpDfaBasedTypeState> stateWithInstruction =
          new PhpVariableDfaStateWithInstruction<>(
            instruction.getVariableName(),
            STRICT_BOOLEAN_STATE,
            instruction,
            PhpStateArgumentInfo.tryCreateInfo(variable, true));

        // Reports only a concrete TRUE or FALSE found by traceBackConcreteBooleanState, and
        // nothing when the variable is a write access in the isWriteAccess(true) sense.
        return doCheckState(instruction, variable, false, stateWithInstruction, (d) -> {
          PhpExpressionAlwaysConstantEvaluator.ConstantValue value = traceBackConcreteBooleanState(variable, d);
          return value != null && variable.isWriteAccess(true) ? null : value;
        });
      }

      // Reports an assignment whose value the target already holds, but only for targets whose
      // name is in the assigned-at-least-twice set. The reported value is fixed at TRUE.
      private boolean doCheckForAssignment(PhpAccessVariableInstruction instruction, @NotNull PsiElement variable,
                                           @NotNull PsiElement value, Set<CharSequence> variableNamesAssignedAtLeastTwice) {
        if (variable instanceof Variable && variableNamesAssignedAtLeastTwice.contains(((Variable)variable).getName())) {
          PhpVariableDfaStateWithInstruction<PhpDfaBasedTypeState> stateForAssignment = getStateForAssignment(variable, value, instruction);
          return checkAlreadyCompatibleInstruction(instruction,
                                                   variable,
                                                   stateForAssignment,
                                                   PhpExpressionAlwaysConstantEvaluator.ConstantValue.TRUE);
        }
        return false;
      }

      // Reports only when the earlier state covers compatibleState; an excluding state maps to
      // null in the supplier, so it is not reported. A null compatibleState means no state could
      // be built and yields false.
      final boolean checkAlreadyCompatibleInstruction(PhpInstruction instruction,
                                                @NotNull PsiElement anchor,
                                                PhpVariableDfaStateWithInstruction<PhpDfaBasedTypeState> compatibleState,
                                                PhpExpressionAlwaysConstantEvaluator.ConstantValue overriddenConstantValue) {
        return compatibleState != null &&
               doCheckState(instruction, anchor, false, compatibleState,
                            (d) -> COMPATIBILITY_TO_VALUE.apply(d) == PhpExpressionAlwaysConstantEvaluator.ConstantValue.TRUE
                                   ? overriddenConstantValue
                                   : null);
      }

      // Derives one or more states from the condition and reports it on the first state that an
      // earlier instruction already covers or excludes. Returns true only when a problem was
      // registered, which the callers use to record the condition's range.
      final boolean checkCondition(PhpInstruction instruction,
                             PsiElement condition,
                             boolean searchFromSelf,
                             Collection<? extends TextRange> checkedRanges) {

        TextRange conditionRange = condition.getTextRange();
        // A condition enclosing an already reported range is skipped, so that `$a && $b` is not
        // reported once `$b` inside it has been.
        if (ContainerUtil.exists(checkedRanges, t -> conditionRange.contains(t))) return false;

        // For a supported assertion call only its arguments are examined for side effects, since
        // the call itself would otherwise always count as one; any side effect stops the check.
        boolean canContainSideEffect = isAssertion(condition)
                                       ? ContainerUtil.exists(((FunctionReference)condition).getParameters(), r -> PhpSideEffectDetector.canContainSideEffect(r))
                                       : PhpSideEffectDetector.canContainSideEffect(condition);
        if (canContainSideEffect) return false;

        // Non-condition instructions such as returns and calls are treated like a true branch.
        boolean result = !(instruction instanceof PhpConditionInstruction) || ((PhpConditionInstruction)instruction).getResult();
        // The flag passed to getState is false only for the false branch of a condition when
        // searchFromSelf is false; in every other case the states are derived as if the condition
        // held.
        for (PhpVariableDfaStateWithInstruction<PhpDfaBasedTypeState> state : getState(instruction, condition, searchFromSelf || result, true)) {
          if (doCheckState(instruction, condition, searchFromSelf, state, COMPATIBILITY_TO_VALUE)) {
            return true;
          }
        }

        return false;
      }

      // True for calls to a built-in assertion supported by the control flow builder or a
      // third-party assertion supported by the DFA analyzer.
      private static boolean isAssertion(PsiElement condition) {
        return condition instanceof FunctionReference reference && (PhpControlFlowBuilder.isSupportedBuiltInAssertion(reference) ||
                                                                    PhpDfaBaseStateConditionDFAnalyzer.isSupportedThirdPartyAssertion(reference));
      }

      // Finds the earlier instruction that decides the given state, turns the match into a
      // constant value with the supplier, applies the suppression rules and registers the problem.
      // Returns true when the expression should count as handled, which includes the suppressed
      // cases below, and false when no earlier decision was found or the supplier returned null.
      private boolean doCheckState(PhpInstruction instruction, PsiElement condition, boolean searchFromSelf,
                                   PhpVariableDfaStateWithInstruction<PhpDfaBasedTypeState> state,
                                   Function<PhpStateCompatibilityDescriptor, PhpExpressionAlwaysConstantEvaluator.@Nullable ConstantValue> constantValueSupplier) {
        // States without a variable name, or with an UNKNOWN state, cannot be matched against
        // earlier checks.
        if (state == null || StringUtil.isEmpty(state.getVariableName()) || state.getState() == PhpDfaBasedTypeState.UNKNOWN) {
          return false;
        }

        // A logical expression such as `$a && $b` is matched only when its state is a composite; a
        // plain state derived from one operand would not describe the whole expression.
        if (isLogicalExpr(condition) && !(state.getState() instanceof PhpAmbiguousCompositeTypeState)) {
          return false;
        }

        PhpStateCompatibilityDescriptor p = getAlreadyCheckedInstruction(instruction, condition, state, searchFromSelf, null);
        if (p == null) return false;

        PhpInstruction alreadyCheckedInstruction = p.myInstruction;
        PsiElement alreadyCoveredCondition = alreadyCheckedInstruction.getAnchor();
        // When the deciding anchor is a function, its state comes from the function's declaration,
        // so the anchor becomes the parameter with the state's variable name; with no such
        // parameter the anchor becomes null and nothing is reported.
        if (alreadyCoveredCondition instanceof com.jetbrains.php.lang.psi.elements.Function) {
          alreadyCoveredCondition = findParameterByName((com.jetbrains.php.lang.psi.elements.Function)alreadyCoveredCondition, state.getVariableName());
        }

        boolean prevInstructionIsCondition = alreadyCheckedInstruction instanceof PhpConditionInstruction;
        // Whether the deciding instruction was a condition, and on which branch, picks between the
        // message variants that name the earlier condition.
        boolean result = !prevInstructionIsCondition || ((PhpConditionInstruction) alreadyCheckedInstruction).getResult();

        if (alreadyCoveredCondition != null) {
          PhpExpressionAlwaysConstantEvaluator.ConstantValue value = constantValueSupplier.apply(p);
          if (value == null) return false;

          // Null-safe dereferences are reported by handleNullSafeDeref and then counted as handled
          // whether or not it registered a problem.
          if (instruction instanceof PhpNullSafeDerefConditionInstructionImpl) {
            handleNullSafeDeref(instruction.getAnchor(), alreadyCoveredCondition.getText(), value, prevInstructionIsCondition, result);
            return true;
          }

          // A case or match arm that is always true is counted as handled without a report when
          // the switch or match has a default, or when it is the last condition of the last match
          // arm.
          if (instruction instanceof PhpCaseConditionInstruction && value == PhpExpressionAlwaysConstantEvaluator.ConstantValue.TRUE) {
            PsiElement anchor = instruction.getAnchor();

            if (isDefaultCaseExists(anchor)) return true;

            if (instruction instanceof PhpMatchArmConditionInstruction && isLastConditionInMatch(anchor)) return true;
          }

          // See isLogicalExpressionSemanticMayChangeAfterRemoval: such operands are counted as
          // handled without a report.
          if (isLogicalExpressionSemanticMayChangeAfterRemoval(condition, value)) return true;

          // An always-true operand of the first argument of assert() is counted as handled without
          // a report.
          if (value == PhpExpressionAlwaysConstantEvaluator.ConstantValue.TRUE && isLogicalPartOfAssertion(condition)) return true;

          // 1 for TRUE and 0 for anything else; it selects the wording inside the message
          // patterns.
          int choice = value == PhpExpressionAlwaysConstantEvaluator.ConstantValue.TRUE ? 1 : 0;

          if (instruction instanceof PhpAccessVariableInstructionImpl) {
            // When the access is an assignment inside an AssignmentExpression, the whole
            // assignment is highlighted with a quick fix that jumps to the earlier cause; any
            // other variable access gets the "always has value" message and the variable-specific
            // quick fixes.
            if (((PhpAccessVariableInstructionImpl)instruction).getAssignedValue() != null &&
                condition.getParent() instanceof AssignmentExpression) {
              holder.problem(condition.getParent(), message("inspection.message.variable.already.equal.to.assigned.value"))
                .fix(createNavigateToCauseFix(alreadyCoveredCondition, value))
                .register();
            }
            else {
              holder.registerProblem(condition,
                                     message("variable.always.have.value.0", choice),
                                     getFixes((Variable)condition, value, isOnTheFly));
            }
            return true;
          }

          // All other expressions get a message naming the earlier condition and quick fixes that
          // include navigation to it.
          @Nls String message = getMessage(condition, alreadyCoveredCondition, prevInstructionIsCondition, result, choice);
          holder.registerProblem(condition, message, getFixes(condition, alreadyCoveredCondition, isOnTheFly, value));

          return true;
        }

        return false;
      }

      // Picks one of six message patterns. A PhpFile anchor means the state was found at the start
      // of the file, so there is no earlier expression to name; otherwise assertions and plain
      // conditions each have a variant for an earlier condition branch, which carries the branch
      // result as 1 or 0, and a variant for an earlier evaluation.
      private static @NotNull @Nls String getMessage(PsiElement condition,
                                              PsiElement alreadyCoveredCondition,
                                              boolean prevInstructionIsCondition,
                                              boolean result,
                                              int choice) {
        if(alreadyCoveredCondition instanceof PhpFile){
          return isAssertion(condition)
                 ? message("inspection.message.assertion.always.true", choice)
                 : message("inspection.message.always.true", choice);
        }

        if (isAssertion(condition)) {
          return prevInstructionIsCondition
                 ? message("inspection.message.assertion.always.true.because",
                           choice, alreadyCoveredCondition.getText(),
                           result ? 1 : 0)
                 : message("inspection.message.assertion.always.true.because.evaluated",
                           choice, alreadyCoveredCondition.getText());
        }

        return prevInstructionIsCondition
               ? message("inspection.message.always.true.because", choice, alreadyCoveredCondition.getText(), result ? 1 : 0)
               : message("inspection.message.always.true.because.evaluated", choice, alreadyCoveredCondition.getText());
      }

      // Registers a problem only for TRUE. It is placed on the first non-whitespace sibling after
      // the dereferenced expression, highlighted like an unused symbol and offered with a quick
      // fix that deletes that element. For other values the message is built but not registered.
      private void handleNullSafeDeref(PsiElement classReference,
                                       final String alreadyCoveredCondition,
                                       PhpExpressionAlwaysConstantEvaluator.ConstantValue value,
                                       boolean prevInstructionIsCondition,
                                       boolean prevInstructionResult) {
        int choice = value == PhpExpressionAlwaysConstantEvaluator.ConstantValue.TRUE ? 1 : 0;
        if (classReference == null) return;
        @Nls String message =
          (prevInstructionIsCondition
           ? message("inspection.nullsafe.deref.unnecessary.because",
                     choice, alreadyCoveredCondition,
                     prevInstructionResult ? 1 : 0)
           : message("inspection.nullsafe.deref.unnecessary.because.evaluated",
                     choice, alreadyCoveredCondition));
        if (value == PhpExpressionAlwaysConstantEvaluator.ConstantValue.TRUE) {
          final PsiElement opQuest = PhpPsiUtil.getNextSiblingIgnoreWhitespace(classReference, true);
          if (opQuest == null) return;
          holder.registerProblem(opQuest, message, ProblemHighlightType.LIKE_UNUSED_SYMBOL, LocalQuickFix.from(new PhpDeleteElementQuickFix(opQuest)));
        }
      }
    };
  }

  /**
   * Runs up to three backward searches from the instruction and returns the first result found.
   * The first uses a plain previous processor, the second the same processor stopping on
   * negations, and the third one limited to a for loop's conditional expressions. The third result
   * is kept only when it excludes the current state; a covering state from it is dropped. The
   * optional customizer is applied to each processor before its walk.
   */
  @ApiStatus.Internal
  public static @Nullable PhpConditionAlreadyCheckedInspection.PhpStateCompatibilityDescriptor getAlreadyCheckedInstruction(@NotNull PhpInstruction instruction,
                                                                                                                            PsiElement condition,
                                                                                                                            PhpVariableDfaStateWithInstruction<PhpDfaBasedTypeState> currentState,
                                                                                                                            boolean searchFromSelf,
                                                                                                                            @Nullable Consumer<PhpPreviousDfaAnalyzerProcessor> processorCustomizer) {
    PhpStateFromPreviousDFA previousStateFromDFA = getStateFromPreviousDFA(instruction,
                                                                           searchFromSelf,
                                                                           createPreviousProcessor(condition,
                                                                                                   currentState,
                                                                                                   false),
                                                                           processorCustomizer);

    PhpStateCompatibilityDescriptor compatibleStateFromPreviousDFA =
      getCompatibleState(instruction, condition, currentState, previousStateFromDFA);
    if (compatibleStateFromPreviousDFA != null) {
      return compatibleStateFromPreviousDFA;
    }

    PhpStateFromPreviousDFA previousStateFromDfaStopOnNegations = getStateFromPreviousDFA(instruction,
                                                                                          searchFromSelf,
                                                                                          createPreviousProcessor(condition,
                                                                                                                  currentState,
                                                                                                                  true),
                                                                                          processorCustomizer);

    PhpStateCompatibilityDescriptor compatibleStateFromPreviousDfaStopOnNegations =
      getCompatibleState(instruction, condition, currentState, previousStateFromDfaStopOnNegations);
    if (compatibleStateFromPreviousDfaStopOnNegations != null) {
      return compatibleStateFromPreviousDfaStopOnNegations;
    }

    PhpStateFromPreviousDFA previousStateFromForInitialExpressions = getStateFromPreviousDFA(instruction,
                                                                                             searchFromSelf,
                                                                                             createForConditionalPreviousProcessor(
                                                                                               condition,
                                                                                               currentState),
                                                                                             processorCustomizer);

    PhpStateCompatibilityDescriptor compatibleStateFromForInitialExpressions =
      getCompatibleState(instruction, condition, currentState, previousStateFromForInitialExpressions);
    if (compatibleStateFromForInitialExpressions != null && !compatibleStateFromForInitialExpressions.myCompatibilityResult) {
      return compatibleStateFromForInitialExpressions;
    }

    return null;
  }

  @NotNull
  private static PhpStateFromPreviousDFA getStateFromPreviousDFA(@NotNull PhpInstruction instruction,
                                                                 boolean searchFromSelf, final @Nullable PhpPreviousDfaAnalyzerProcessor dfaStateProcessor,
                                                                 @Nullable Consumer<PhpPreviousDfaAnalyzerProcessor> processorCustomizer) {
    // No processor could be built for this argument kind, so an empty result is returned and
    // getCompatibleState then returns null.
    if (dfaStateProcessor == null) {
      return new PhpStateFromPreviousDFA(null, null);
    }
    if (processorCustomizer != null) {
      processorCustomizer.accept(dfaStateProcessor);
    }
    // The processor is filled by walking the instruction's predecessors and is then read for the
    // state it found and the states it skipped.
    PhpControlFlowUtil.processPredecessors(instruction, searchFromSelf, dfaStateProcessor);
    PhpVariableDfaStateWithInstruction<PhpDfaBasedTypeState> state = dfaStateProcessor.getState();
    MultiMap<PhpDfaBasedTypeState, PhpDfaBasedTypeState> states = dfaStateProcessor.getSkippedStates();

    return new PhpStateFromPreviousDFA(state, states);
  }


  private static @Nullable PhpPreviousDfaAnalyzerProcessor createPreviousProcessor(PsiElement condition,
                                                                                   PhpVariableDfaStateWithInstruction<PhpDfaBasedTypeState> currentState,
                                                                                   boolean stopOnNegations) {
    // The search's outer range is the condition's own range, and global mode is always on here.
    return createPreviousAnalyzer(condition, currentState, stopOnNegations, condition.getTextRange(), true);
  }

  /**
   * Builds a processor only when the condition is one of a for loop's conditional expressions. The
   * loop's last repeated expression is set as the stop condition, so the walk ends there instead
   * of continuing along the loop's back edge. Returns null when any part of this is missing.
   */
  private static PhpPreviousDfaAnalyzerProcessor createForConditionalPreviousProcessor(PsiElement condition,
                                                                                      PhpVariableDfaStateWithInstruction<PhpDfaBasedTypeState> currentState) {

    For aFor = ObjectUtils.tryCast(condition.getParent(), For.class);
    if (aFor != null && ArrayUtil.indexOf(aFor.getConditionalExpressions(), condition) >= 0) {
      PhpPreviousDfaAnalyzerProcessor processor = createPreviousProcessor(condition, currentState, true);
      if (processor == null) return null;

      // The for host instruction is looked up in the flow of the loop's own scope holder; a
      // missing scope holder or instruction gives null.
      PhpScopeHolder scopeHolder = PhpPsiUtil.getScopeHolder(aFor);
      PhpForLoopHostInstructionImpl instruction =
        scopeHolder != null ? (PhpForLoopHostInstructionImpl)PhpCustomExitPointRegistry.getControlFlow(scopeHolder)
          .getInstruction(aFor, PhpForLoopHostInstructionImpl.class) : null;

      PhpInstructionImpl lastRepeatedExpression = instruction != null ? instruction.getLastRepeatedExpression() : null;
      if (lastRepeatedExpression == null) return null;

      processor.setConditionToStop(lastRepeatedExpression::equals);
      return processor;
    }

    return null;
  }

  /**
   * Climbs from the condition through parentheses and logical binary expressions, then returns
   * true when the topmost such expression is the first argument of a plain, non-method call whose
   * name matches assert. For `assert($x > 0 && $y)` and the condition `$y`, the climb stops at the
   * `&&` expression, which is parameter 0 of assert, so the result is true.
   */
  public static boolean isLogicalPartOfAssertion(PsiElement condition) {
    PsiElement argument = condition;
    PsiElement parent;
    while (isLogicalPartOfArgument(parent = argument.getParent())) {
      argument = parent;
    }

    FunctionReference functionCall = PhpPsiUtil.getParentOfClass(argument, FunctionReference.class);
    if (functionCall != null && !(functionCall instanceof MethodReference) && functionCall.getParameter(0) == argument &&
        PhpLangUtil.equalsFunctionNames(functionCall.getName(), "assert")) {
      return true;
    }

    return false;
  }

  private static boolean isLogicalPartOfArgument(PsiElement parent) {
    return parent instanceof ParenthesizedExpression ||
           (parent instanceof BinaryExpression && tsLOGICAL_OPS.contains(((BinaryExpression)parent).getOperationType()));
  }

  /**
   * Builds a throwaway state with a placeholder type state only to obtain the right previous
   * processor for the variable, then asks that processor's analyzer for the primitive type check
   * state of the assigned value, with integer range states turned off. Returns the placeholder
   * copied with that state, or null when no info, processor or primitive state is available.
   */
  static @Nullable PhpVariableDfaStateWithInstruction<PhpDfaBasedTypeState> getStateForAssignment(@NotNull PsiElement variable,
                                                                                                  @NotNull PsiElement assignedValue,
                                                                                                  PhpInstruction instruction) {
    PhpStateArgumentInfo variableInfo = PhpStateArgumentInfo.tryCreateInfo(variable, true);
    if (variableInfo == null) return null;

    final PhpVariableDfaStateWithInstruction<PhpDfaBasedTypeState> proxyState =
        new PhpVariableDfaStateWithInstruction<>(variableInfo.getArgumentName(),
                                                 new PhpDfaBasedTypeState("dummy"), instruction, variableInfo);
    PhpPreviousDfaAnalyzerProcessor processor =
      createPreviousAnalyzer(variable, proxyState, false, variable.getTextRange(), true);

    if (processor != null) {
      PhpPreviousDfaBaseStateConditionDFAnalyzer analyzer = processor.createAnalyzer();
      analyzer.setTryToCreateIntRangeState(false);
      PhpDfaBasedTypeState primitiveTypeCheckState = analyzer.getPrimitiveTypeCheckState(assignedValue, false, true);
      if (primitiveTypeCheckState != null) {
        return proxyState.copy(primitiveTypeCheckState);
      }
    }

    return null;
  }

  /**
   * True when the anchor is the last condition of the last arm of its enclosing match; for
   * `match($x) { 1 => a, 2, 3 => b }` only the condition 3 qualifies.
   */
  static boolean isLastConditionInMatch(PsiElement anchor) {
    PhpMatchExpression matchExpression = PhpPsiUtil.getParentOfClass(anchor, PhpMatchExpression.class);
    if (matchExpression != null) {
      PhpMatchArm lastArm = ContainerUtil.getLastItem(matchExpression.getMatchArms());
      return lastArm != null && ContainerUtil.getLastItem(lastArm.getConditions()) == anchor;
    }

    return false;
  }

  /**
   * True when the variable is a direct argument of its nearest enclosing call and that call's name
   * is empty.
   */
  static boolean argumentOfDynamicFunction(Variable variable) {
    FunctionReference functionCall = PhpPsiUtil.getParentOfClass(variable, FunctionReference.class);
    if (functionCall != null && StringUtil.isEmpty(functionCall.getName())) {
      return ArrayUtil.contains(variable, functionCall.getParameters());
    }
    return false;
  }

  /**
   * Two cases apply when the condition is an operand of a logical binary expression. First, a left
   * operand that is FALSE under `and` or TRUE under `or` with a right operand that may have side
   * effects: for `$ok && save()` with `$ok` always false, save() is never reached. Second, the
   * whole expression is not used in a boolean context and the global type of the other operand is
   * not boolean.
   */
  static boolean isLogicalExpressionSemanticMayChangeAfterRemoval(PsiElement condition, PhpExpressionAlwaysConstantEvaluator.ConstantValue value) {
    PsiElement parent = condition.getParent();
    if (parent instanceof BinaryExpression && isLogicalExpr(parent)) {
      PsiElement left = ((BinaryExpression)parent).getLeftOperand();
      PsiElement right = ((BinaryExpression)parent).getRightOperand();

      if (left == condition) {
        IElementType operationType = ((BinaryExpression)parent).getOperationType();
        if (((operationType == PhpTokenTypes.opAND && value == PhpExpressionAlwaysConstantEvaluator.ConstantValue.FALSE) ||
                (operationType == PhpTokenTypes.opOR && value == PhpExpressionAlwaysConstantEvaluator.ConstantValue.TRUE)) &&
               PhpSideEffectDetector.canContainSideEffect(right)) {
          return true;
        }
      }

      if (!isInBooleanUsageContext(parent) &&
          !new PhpType().add(left == condition ? right : left).global(condition.getProject()).isBoolean()) {
        return true;
      }
    }

    return false;
  }

  /**
   * The switch and match lookups are independent: a default in either enclosing construct is
   * enough.
   */
  static boolean isDefaultCaseExists(@Nullable PsiElement anchor) {
    PhpSwitch phpSwitch = PhpPsiUtil.getParentOfClass(anchor, PhpSwitch.class);
    if (phpSwitch != null && phpSwitch.getDefaultCase() != null) {
      return true;
    }

    PhpMatchExpression phpMatchExpression = PhpPsiUtil.getParentOfClass(anchor, PhpMatchExpression.class);
    return phpMatchExpression != null && phpMatchExpression.getDefaultMatchArm() != null;
  }

  /**
   * Tests strict true and false separately against the earlier state and returns a value only when
   * exactly one of them gives the descriptor's compatibility result. With an earlier strict-true
   * state and a covering descriptor, true agrees and false does not, giving TRUE; if both or
   * neither agree the result is null.
   */
  static PhpExpressionAlwaysConstantEvaluator.@Nullable ConstantValue traceBackConcreteBooleanState(Variable variable,
                                                                                                    PhpStateCompatibilityDescriptor descriptor) {
    boolean trueCompatible = isCompatible(variable,
                                          descriptor,
                                          PhpDfaBaseStateConditionDFAnalyzer.STRICT_ALWAYS_TRUE);

    boolean falseCompatible = isCompatible(variable, descriptor, PhpDfaBasedTypeState.ALWAYS_FALSE);
    if (trueCompatible != falseCompatible) {
      return trueCompatible ? PhpExpressionAlwaysConstantEvaluator.ConstantValue.TRUE : PhpExpressionAlwaysConstantEvaluator.ConstantValue.FALSE;
    }

    return null;
  }

  /**
   * An inconclusive comparison counts as incompatible, and no skipped states are taken into
   * account.
   */
  private static boolean isCompatible(Variable variable, PhpStateCompatibilityDescriptor descriptor, PhpDfaBasedTypeState state) {
    Boolean compatibleState = isCompatibleState(variable, descriptor.myPreviousCompatibleState, state, MultiMap.empty());
    return compatibleState != null && compatibleState == descriptor.myCompatibilityResult;
  }

  /**
   * Shortcut that takes the variable name and argument info from the current state.
   */
  @ApiStatus.Internal
  public static @Nullable PhpPreviousDfaAnalyzerProcessor createPreviousAnalyzer(@NotNull PsiElement condition,
                                                                          PhpVariableDfaStateWithInstruction<PhpDfaBasedTypeState> currentState,
                                                                          boolean stopOnNegations, TextRange outerTextRange, boolean global) {
    return createAnalyzer(condition.getProject(),
                          currentState.getVariableName().toString(),
                          stopOnNegations,
                          outerTextRange,
                          condition,
                          currentState,
                          currentState.getInfo(),
                          global);
  }

  /**
   * Picks the previous-state processor by the first rule that applies: function info, then type
   * cast info, then names accepted by the constant, field and array processors in that order, and
   * finally a plain variable processor bound to the condition's scope holder. The order matters
   * when a name is accepted by more than one processor.
   */
  @ApiStatus.Internal
  public static @Nullable PhpPreviousDfaAnalyzerProcessor createAnalyzer(@NotNull Project project,
                                                                  String stateVariableName,
                                                                  boolean stopOnNegations,
                                                                  TextRange outerTextRange,
                                                                  PsiElement condition,
                                                                  PhpVariableDfaStateWithInstruction<PhpDfaBasedTypeState> currentState,
                                                                  PhpStateArgumentInfo info,
                                                                  boolean global) {

    if (info instanceof PhpStateArgumentInfo.PhpFunctionStateArgumentInfo) {
      return new PhpPreviousFunctionDfaAnalyzerProcessor(project,
                                                         stateVariableName,
                                                         stopOnNegations,
                                                         outerTextRange,
                                                         (PhpStateArgumentInfo.PhpFunctionStateArgumentInfo)info,
                                                         currentState,
                                                         global,
                                                         findSameFunctionCall(condition, (PhpStateArgumentInfo.PhpFunctionStateArgumentInfo)info));
    }

    if (info instanceof PhpStateArgumentInfo.PhpTypeCastArgumentInfo) {
      return new PhpPreviousTypeCastDfaAnalyzerProcessor(project,
                                                         stateVariableName,
                                                         stopOnNegations,
                                                         outerTextRange,
                                                         (PhpStateArgumentInfo.PhpTypeCastArgumentInfo)info,
                                                         currentState, global);
    }

    if (PhpPreviousConstantDfaAnalyzerProcessor.applicable(stateVariableName)) {
      return PhpPreviousConstantDfaAnalyzerProcessor.createFromVariableName(project,
                                                                            stateVariableName,
                                                                            condition,
                                                                            stopOnNegations,
                                                                            outerTextRange,
                                                                            currentState,
                                                                            global);
    }

    if (PhpPreviousFieldDfaAnalyzerProcessor.applicable(stateVariableName)) {
      return PhpPreviousFieldDfaAnalyzerProcessor.createFromVariableName(project,
                                                                         stateVariableName,
                                                                         condition,
                                                                         stopOnNegations,
                                                                         outerTextRange,
                                                                         currentState,
                                                                         global);
    }

    if (PhpPreviousArrayDfaAnalyzerProcessor.applicable(stateVariableName)) {
      return PhpPreviousArrayDfaAnalyzerProcessor.createFromVariableName(project,
                                                                         stateVariableName,
                                                                         condition,
                                                                         stopOnNegations,
                                                                         outerTextRange,
                                                                         currentState,
                                                                         global);
    }


    return new PhpPreviousVariableDfaAnalyzerProcessor(project,
                                                       stateVariableName,
                                                       stopOnNegations,
                                                       outerTextRange,
                                                       currentState, true, global, PhpPsiUtil.getScopeHolder(condition));
  }

  /**
   * Returns the first call within the condition, the condition itself included, whose signature
   * equals the info's signature, or null.
   */
  private static @Nullable FunctionReference findSameFunctionCall(PsiElement condition,
                                                          PhpStateArgumentInfo.PhpFunctionStateArgumentInfo info) {

    return ContainerUtil.find(PhpPsiUtil.findChildrenNonStrict(condition, FunctionReference.class),
                              c -> c.getSignature().equals(info.getSignature()));
  }

  /**
   * Runs every initial-state processor on the condition and keeps the non-null states that are not
   * UNKNOWN. Runs of consecutive states for the same variable name are then de-duplicated by the
   * state's custom hash code. Only adjacent entries are merged, so for states on $a, $a, $b, $a
   * the first two may merge but the last $a is kept alongside them.
   */
  public static @NotNull Collection<PhpVariableDfaStateWithInstruction<PhpDfaBasedTypeState>> getState(PhpInstruction conditionInstruction,
                                                                                                           PsiElement condition,
                                                                                                           boolean result, boolean global) {
    final Collection<PhpVariableDfaStateWithInstruction<PhpDfaBasedTypeState>> res = new ArrayList<>();

    for (PhpInitialDfaBasedTypeStateAnalyzer<?> processor : createProcessorsToFindInitialState()) {
      if (!global) {
        // Must be set before processCondition, since the processor then works in non-global mode
        // for this run.
        processor.setNonGlobal();
      }

      processor.processCondition(conditionInstruction, condition, result);

      PhpVariableDfaStateWithInstruction<PhpDfaBasedTypeState> state = processor.getState();
      if (state == null || state.getState() == PhpDfaBasedTypeState.UNKNOWN) continue;

      res.add(state);
    }

    return StreamEx.of(res)
      .groupRuns((s1, s2) -> PhpLangUtil.equalsVariableNames(s1.getVariableName(), s2.getVariableName()))
      .flatMap(statesForSameVariable -> StreamEx.of(statesForSameVariable)
                                                  .distinct(s -> s.getState().getCustomHashCode()))
      .toList();
  }

  /**
   * Adds the instanceof quick fix when one is offered for the value, and, in on-the-fly mode, a
   * quick fix that introduces the constant, but only for TRUE or FALSE.
   */
  static LocalQuickFix @NotNull [] getFixes(Variable variable,
                                            PhpExpressionAlwaysConstantEvaluator.ConstantValue constantValue,
                                            boolean isOnTheFly) {
    @NotNull Collection<LocalQuickFix> fixes = new ArrayList<>();
    ContainerUtil
      .addIfNotNull(fixes, PhpInstanceofIsAlwaysTrueInspection.getFix(constantValue, variable));
    if (isOnTheFly &&
        (constantValue == PhpExpressionAlwaysConstantEvaluator.ConstantValue.TRUE ||
         constantValue == PhpExpressionAlwaysConstantEvaluator.ConstantValue.FALSE)) {
      fixes.add(new PhpExpressionAlwaysConstantEvaluator.PhpIntroduceConstantQuickFix(constantValue));
    }
    return fixes.toArray(LocalQuickFix.EMPTY_ARRAY);
  }

  /**
   * Twelve processors: the six argument kinds without reversing binary expressions, followed by
   * the same six with reversing.
   */
  public static @NotNull List<PhpInitialDfaBasedTypeStateAnalyzer<?>> createProcessorsToFindInitialState() {
    return ContainerUtil.concat(getProcessors(false), getProcessors(true));
  }

  /**
   * New instances are created on every call because each processor keeps the state it found.
   */
  private static List<PhpInitialDfaBasedTypeStateAnalyzer<?>> getProcessors(boolean reverseBinaryExpression) {
    return Arrays.asList(
      new PhpDfaBasedVariableAnalyzerProcessor(reverseBinaryExpression),
      new PhpDfaBasedFieldAnalyzerProcessor(reverseBinaryExpression),
      new PhpDfaBasedConstantAnalyzerProcessor(reverseBinaryExpression),
      new PhpDfaBasedArrayAnalyzerProcessor(reverseBinaryExpression),
      new PhpDfaBasedFunctionAnalyzerProcessor(reverseBinaryExpression),
      new PhpDfaBasedTypeCastAnalyzerProcessor(reverseBinaryExpression));
  }

  /**
   * Matches parameter names with PHP's parameter name rules and returns null when no parameter
   * matches.
   */
  public static @Nullable Parameter findParameterByName(com.jetbrains.php.lang.psi.elements.Function function, CharSequence name) {
    return ContainerUtil.find(function.getParameters(), param -> PhpLangUtil.equalsParameterNames(param.getName(), name));
  }

  /**
   * True for a unary expression whose operator is the @ silence operator.
   */
  public static boolean isSilenceOperator(PsiElement element) {
    return element instanceof UnaryExpression && isOfType(((UnaryExpression) element).getOperation(), opSILENCE);
  }

  /**
   * Compares the state found by a backward search with the current state. No state, or an UNKNOWN
   * or AMBIGUOUS one, gives null. For variable accesses an excluding result is dropped, so only
   * covering earlier states are reported there. For a null-safe dereference an inconclusive result
   * is retried against NOT_FALSE and then STRICT_NOT_NULL, keeping the first non-null answer.
   */
  private static @Nullable PhpStateCompatibilityDescriptor getCompatibleState(@NotNull PhpInstruction instruction,
                                                                             PsiElement condition,
                                                                             PhpVariableDfaStateWithInstruction<PhpDfaBasedTypeState> currentState,
                                                                             PhpStateFromPreviousDFA previousStateFromDFA) {
    PhpVariableDfaStateWithInstruction<PhpDfaBasedTypeState> previousState = previousStateFromDFA.state();
    MultiMap<PhpDfaBasedTypeState, PhpDfaBasedTypeState> skippedStates = previousStateFromDFA.parentToChildMapOfSkippedStates();
    if (previousState == null) return null;

    PhpDfaBasedTypeState previousDfaState = previousState.getState();
    if (previousDfaState.is(PhpDfaBasedTypeState.UNKNOWN) || previousDfaState.is(PhpDfaBasedTypeState.AMBIGUOUS)) return null;

    Boolean compatibleState = isCompatibleState(condition, previousDfaState, currentState.getState(), skippedStates);
    if (instruction instanceof PhpAccessVariableInstruction) {
      if (compatibleState == Boolean.FALSE) return null;
    }

    if (compatibleState == null && currentState.getInstruction() instanceof PhpNullSafeDerefConditionInstructionImpl) {
      //@formatter:off
      compatibleState =
        ObjectUtils.chooseNotNull(
          isCompatibleState(condition, previousDfaState, PhpDfaBasedTypeState.NOT_FALSE, skippedStates),
          isCompatibleState(condition, previousDfaState, STRICT_NOT_NULL, skippedStates));
      //@formatter:on
    }
    return
      compatibleState != null
      ? new PhpStateCompatibilityDescriptor(previousState.getInstruction(), compatibleState, previousDfaState)
      : null;
  }

  /**
   * Exclusion is tested first, so a state that both excludes and covers counts as excluded; null
   * means the earlier state decides nothing.
   */
  private static @Nullable Boolean isCompatibleState(PsiElement condition,
                                                     PhpDfaBasedTypeState previousDfaState,
                                                     PhpDfaBasedTypeState state,
                                                     MultiMap<PhpDfaBasedTypeState, PhpDfaBasedTypeState> skippedStates) {
    if (previousDfaState.excludedBy(condition.getProject(), state, true, skippedStates)) {
      return false;
    }
    if (previousDfaState.coveredBy(condition.getProject(), state, true, skippedStates)) {
      return true;
    }

    return null;
  }

  /**
   * Reads by reference count as modifying only in global mode; writes, writes by reference and
   * unsets always count.
   */
  public static boolean isModifyingAccess(PhpAccessInstruction.Access access, boolean global) {
    return access.isWrite() || access.isWriteRef() || access.isUnset() || global && access.isReadRef();
  }

  /**
   * Parentheses are stripped first, so `(($a || $b))` counts as logical.
   */
  static boolean isLogicalExpr(PsiElement condition) {
    condition = PhpPsiUtil.unparenthesize(condition);
    return condition instanceof BinaryExpression && tsLOGICAL_OPS.contains(((BinaryExpression)condition).getOperationType());
  }

  /**
   * Adds the instanceof quick fix when one is offered for the value and, in on-the-fly mode only,
   * navigation to the earlier condition.
   */
  static LocalQuickFix @NotNull [] getFixes(PsiElement redundantCondition,
                                            PsiElement conditionToNavigate,
                                            boolean isOnTheFly,
                                            PhpExpressionAlwaysConstantEvaluator.ConstantValue constantValue) {
    @NotNull Collection<LocalQuickFix> fixes = new ArrayList<>();
    ContainerUtil.addIfNotNull(fixes, PhpInstanceofIsAlwaysTrueInspection.getFix(constantValue, redundantCondition));
    if (isOnTheFly) {
      fixes.add(LocalQuickFix.from(createNavigateToCauseFix(conditionToNavigate, constantValue)));
    }
    return fixes.toArray(LocalQuickFix.EMPTY_ARRAY);
  }

  /**
   * The hint text uses the same 1-or-0 choice as the messages, 1 only for TRUE.
   */
  static @NotNull PhpNavigateToElementQuickFix createNavigateToCauseFix(PsiElement conditionToNavigate, PhpExpressionAlwaysConstantEvaluator.ConstantValue value) {
      int choice = value == PhpExpressionAlwaysConstantEvaluator.ConstantValue.TRUE ? 1 : 0;
      return new PhpNavigateToElementQuickFix(conditionToNavigate, message("intention.family.name.navigate.to.cause"),
                                              message("hint.evaluation.makes.subsequent.condition.always.true", choice));
  }

  /**
   * Uses the instruction's own anchor range when it is a PhpInstructionImpl, otherwise the
   * anchor's range. An instruction with no range is reported as covered, so callers skip it.
   */
  static boolean isCoveredByAnyRange(@NotNull Collection<TextRange> ranges, @NotNull PhpInstruction instruction) {
    PsiElement anchor = instruction.getAnchor();
    TextRange instructionRange =
      instruction instanceof PhpInstructionImpl instructionImpl ? instructionImpl.getAnchorTextRange() :
      anchor != null ? anchor.getTextRange() : null;

    return instructionRange == null || ContainerUtil.exists(ranges, c -> c.contains(instructionRange));
  }


  /**
   * Result of a backward search: the instruction whose state decided the check, whether that state
   * covers (true) or excludes (false) the current one, and the earlier state itself, which
   * traceBackConcreteBooleanState compares again.
   */
  public static class PhpStateCompatibilityDescriptor {
    final PhpInstruction myInstruction;
    public final boolean myCompatibilityResult;
    private final PhpDfaBasedTypeState myPreviousCompatibleState;

    private PhpStateCompatibilityDescriptor(PhpInstruction instruction,
                                            boolean compatibilityResult,
                                            PhpDfaBasedTypeState previousCompatibleState) {
      myInstruction = instruction;
      myCompatibilityResult = compatibilityResult;
      myPreviousCompatibleState = previousCompatibleState;
    }
  }

  /**
   * State found by a backward search together with the skipped states, keyed from parent to child;
   * both are null when no processor could be built.
   */
  @ApiStatus.Internal
  public record PhpStateFromPreviousDFA(@Nullable PhpVariableDfaStateWithInstruction<PhpDfaBasedTypeState> state,
                                        @Nullable MultiMap<PhpDfaBasedTypeState, PhpDfaBasedTypeState> parentToChildMapOfSkippedStates) {

  }
}
