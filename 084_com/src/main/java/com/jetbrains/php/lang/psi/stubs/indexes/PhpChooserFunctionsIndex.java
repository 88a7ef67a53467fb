/*
 * Records, for each PHP function with parameters, which parameter positions it can hand back
 * unchanged, and lets callers look up those positions for a call. getDataFromAST inspects every
 * non-throw path into the function's exit point and accepts the function only when each path is a
 * return whose values are all parameter variables. isPassedParameter walks control flow backwards
 * from each such read to make sure the variable was not written first. getReturnedIndices serves
 * call sites: it lists every argument position for global min and max, and otherwise intersects
 * the sets stored for the function declarations found through getDataHierarchyAware.
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.DataExternalizer;
import com.jetbrains.php.codeInsight.PhpCodeInsightUtil;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlowUtil;
import com.jetbrains.php.codeInsight.controlFlow.PhpInstructionProcessor;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpAccessVariableInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpArrayAccessInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpReturnInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpThrowInstruction;
import com.jetbrains.php.codeInsight.typeInference.PhpVariableInferredTypeAnalyzerProcessor;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.inspections.controlFlow.constantCondition.PhpPreviousDfaAnalyzerProcessor;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.Variable;

import it.unimi.dsi.fastutil.ints.IntConsumer;
import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpChooserFunctionsIndex extends PhpCustomFunctionIndex<@NotNull IntSet> {
  /**
   * Shared result when the index holds no data for a call, so no new set is built in that case.
   */
  private static final IntSet EMPTY_SET = new IntOpenHashSet();

  @Override
  protected @Nullable IntSet getDataFromAST(@NotNull Function function) {
    List<Parameter> parameters = Arrays.asList(function.getParameters());
    // A function without parameters has nothing to pass through, so no entry is stored.
    if (parameters.isEmpty()) {
      return null;
    }
    // Throw paths never produce a returned value, so they are dropped and cannot reject the
    // function.
    List<PhpInstruction> predecessors = ContainerUtil.filter(function.getControlFlow().getExitPoint().getPredecessors(),
                                                             instruction -> !(instruction instanceof PhpThrowInstruction));
    IntSet res = new IntOpenHashSet();
    for (PhpInstruction predecessor : predecessors) {
      // Any non-return path, or a return that processWrappedValues rejects, makes the result
      // unknown, so the whole function gets no entry instead of a partial set.
      if (!(predecessor instanceof PhpReturnInstruction) ||
          !PhpPreviousDfaAnalyzerProcessor.processWrappedValues(((PhpReturnInstruction)predecessor).getArgument(), element -> {
            if (element instanceof Variable) {
              // Maps the returned variable to the position of the parameter with the same name;
              // for function f($a, $b) { return $b; } this gives 1, so the stored set is {1}.
              int i = ContainerUtil.indexOf(parameters, p -> PhpLangUtil.equalsParameterNames(p.getName(), ((Variable)element).getName()));
              // A local variable that merely shares a parameter's name, or a parameter reassigned
              // before the return, is rejected here.
              if (i >= 0 && isPassedParameter((Variable)element)) {
                res.add(i);
                return true;
              }
            }
            return false;
          }, false)) {
        return null;
      }
    }
    // An empty set is stored as no entry, so callers never tell "none" apart from "unknown".
    return res.isEmpty() ? null : res;
  }

  /**
   * True only when the variable's read can be located in the control flow and no earlier write
   * reaches it.
   */
  private boolean isPassedParameter(Variable argument) {
    PhpAccessVariableInstruction instruction = PhpControlFlowUtil.getAccessInstruction(argument, PhpAccessVariableInstruction.class);
    if (instruction == null) {
      return false;
    }
    Ref<Boolean> overwritten = new Ref<>(false);
    // The walk stops at the first write found, because one overwrite is enough to reject the
    // parameter.
    PhpControlFlowUtil.processPredecessors(instruction, false, new PhpInstructionProcessor() {
      @Override
      public boolean processAccessVariableInstruction(PhpAccessVariableInstruction instruction) {
        if (PhpLangUtil.equalsVariableNames(instruction.getVariableName(), argument.getName()) &&
            instruction.getAccess().isWrite()) {
          overwritten.set(true);
          return false;
        }
        return super.processAccessVariableInstruction(instruction);
      }

      @Override
      public boolean processArrayAccessInstruction(PhpArrayAccessInstruction instruction) {
        // A write such as $a['k'] = 1 changes $a itself, so array writes are matched by their base
        // variable's name.
        CharSequence name = PhpVariableInferredTypeAnalyzerProcessor.getBaseVariableName(instruction);
        if (PhpLangUtil.equalsVariableNames(name, argument.getName()) &&
            instruction.getAccess().isWrite()) {
          overwritten.set(true);
          return false;
        }
        return super.processArrayAccessInstruction(instruction);
      }
    });
    return !overwritten.get();
  }

  @Override
  protected DataExternalizer<IntSet> getExternalizer() {
    // Reuses the externalizer of PhpFunctionsWithNotCatchedDynamicPassedCallsIndex, so IntSet
    // values are stored in that index's format.
    return PhpFunctionsWithNotCatchedDynamicPassedCallsIndex.EXTERNALIZER;
  }

  /**
   * Gives the argument positions whose value a call may return; an empty set means no position is
   * known.
   */
  public static @NotNull IntSet getReturnedIndices(FunctionReference reference) {
    if (PhpCodeInsightUtil.isGlobalFunctionCallWithName(reference, "min") ||
        PhpCodeInsightUtil.isGlobalFunctionCallWithName(reference, "max")) {
      // the usual case is min/max(int $param1, int...$params) and min/max(array $value, ...$values), let's treat any element as possible value
      return new IntOpenHashSet(IntStream.range(0, reference.getParameters().length).toArray());
    }

    // Only positions shared by every stored declaration survive: if one declaration returns {0, 1}
    // and another {1}, the call gets {1}.
    IntSet set = PhpCustomFunctionIndex.getDataHierarchyAware(reference, PhpChooserFunctionsIndex.class)
      .stream().reduce(PhpChooserFunctionsIndex::intersection).orElse(EMPTY_SET);
    return set;
  }

  /**
   * Builds a new set holding the values present in both inputs, leaving both inputs unchanged.
   */
  private static IntSet intersection(IntSet set, IntSet set1) {
    IntSet res = new IntOpenHashSet();
    set.forEach((IntConsumer)i -> {
      if (set1.contains(i)) res.add(i);
    });
    return res;
  }
}
