package com.jetbrains.php.codeInsight.controlFlow;

import com.intellij.openapi.util.Ref;
import com.jetbrains.php.codeInsight.PhpScopeHolder;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpAccessVariableInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpStatementInstruction;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Statement;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.refactoring.PhpEmpty;

import gnu.trove.TIntHashSet;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static helpers for walking PHP control flow graphs; every walk visits each instruction number at
 * most once, so cycles in the graph end.
 */
public class PhpControlFlowUtil {
  private PhpControlFlowUtil() {
  }

  /**
   * Applies {@code processor} to all successors of {@code instruction}.
   * {@code op1 --> op2 --> op3  -> ...}
   *
   * @param instruction          - from where to start
   * @param visitSelf            - if <tt>true</tt> the instruction itself is processed first,
   *                             otherwise processing starts with its successors.
   * @param processor            - what to do
   * <p/>
   * Note: successors of an instruction whose {@link PhpInstruction#process(com.jetbrains.php.codeInsight.controlFlow.PhpInstructionProcessor)}
   * returned <tt>false</tt> are not visited.
   */
  public static void processSuccessors(@NotNull PhpInstruction instruction, boolean visitSelf, @NotNull PhpInstructionProcessor processor) {
    // Visited is keyed by num(), so two instructions that share a number are treated as one. The
    // start instruction is not marked up front: with visitSelf false it is still processed if a
    // loop leads back to it.
    TIntHashSet visited = new TIntHashSet();
    Deque<PhpInstruction> processorPool = new LinkedList<PhpInstruction>();
    if (visitSelf) {
      processorPool.add(instruction);
    }
    else
    {
      instruction.appendSuccessors(processorPool);
    }
    // Breadth-first walk. Successors are appended at the tail and may be queued more than once;
    // duplicates are dropped by the visited check when they reach the head.
    while (processorPool.size() > 0) {
      PhpInstruction curInstruction = processorPool.getFirst();
      if (!visited.contains(curInstruction.num())) {
        visited.add(curInstruction.num());
        // A false result from process() cuts off everything reachable only through this
        // instruction, but the instruction stays visited.
        if (curInstruction.process(processor)) {
          curInstruction.appendSuccessors(processorPool);
        }
      }
      processorPool.removeFirst();
    }
  }

  /**
   * Applies {@code processor} to all predecessors of {@code instruction}.
   *
   * @param instruction          - from where to start
   * @param visitSelf            - if true the instruction itself is processed first,
   *                             otherwise processing starts with its predecessors.
   * @param processor            - what to do
   *                             <p/>
   *                             Note: predecessors of an instruction whose {@link PhpInstruction#process(com.jetbrains.php.codeInsight.controlFlow.PhpInstructionProcessor)}
   *                             returned {@code false} are not visited.
   */
  public static void processPredecessors(@NotNull PhpInstruction instruction, boolean visitSelf, @NotNull PhpInstructionProcessor processor) {
    processPredecessors(instruction, visitSelf, true, processor);
  }

  /**
   * Applies {@code processor} to all predecessors of {@code instruction}.
   *
   * @param instruction          - from where to start
   * @param visitSelf            - if true the instruction itself is processed first,
   *                             otherwise processing starts with its predecessors.
   * @param processBackEdges     - if false only instructions numbered before {@code instruction} are processed
   * @param processor            - what to do
   *                             <p/>
   *                             Note: predecessors of an instruction whose {@link PhpInstruction#process(com.jetbrains.php.codeInsight.controlFlow.PhpInstructionProcessor)}
   *                             returned {@code false} are not visited.
   */
  public static void processPredecessors(@NotNull PhpInstruction instruction, boolean visitSelf,
                                         boolean processBackEdges, @NotNull PhpInstructionProcessor processor) {
    int num = instruction.num();
    TIntHashSet visited = new TIntHashSet();
    Deque<PhpInstruction> processorPool = new LinkedList<PhpInstruction>();
    if (visitSelf) {
      processorPool.add(instruction);
    }
    else {
      processorPool.addAll(instruction.getPredecessors());
    }
    while (processorPool.size() > 0) {
      PhpInstruction curInstruction = processorPool.getFirst();
      if (!visited.contains(curInstruction.num())) {
        visited.add(curInstruction.num());
        // With processBackEdges false, only instructions numbered strictly below the start are
        // processed. Example: starting at 7, predecessor 3 is processed while predecessor 9 is
        // marked visited but neither processed nor expanded. With visitSelf true the start itself
        // fails num > num and nothing is processed at all.
        if ((processBackEdges || num > curInstruction.num()) && curInstruction.process(processor)) {
          processorPool.addAll(curInstruction.getPredecessors());
        }
      }
      processorPool.removeFirst();
    }
  }

  /**
   * @param controlFlow - graph
   * @param processor   - what to do
   * @return index of the first instruction whose processing returned {@code false},
   * or the number of instructions if all of them were processed
   * <p/>
   *
   * Note: instructions after the one whose {@link PhpInstruction#process(com.jetbrains.php.codeInsight.controlFlow.PhpInstructionProcessor)}
   *       returned {@code false} are not processed.
   */
  public static int processFlow(@NotNull PhpControlFlow controlFlow, @NotNull PhpInstructionProcessor processor) {
    // Walks in array order, not graph order. An empty flow returns 0.
    PhpInstruction[] instructions = controlFlow.getInstructions();
    int i;
    for (i = 0; i < instructions.length; i++) {
      if (!instructions[i].process(processor)) {
        break;
      }
    }
    return i;
  }

  @Nullable
  public static PhpAccessVariableInstruction getAccessVariableInstruction(@NotNull PhpControlFlow controlFlow,
                                                                          @NotNull final Variable variable) {
    final PhpInstruction[] instructions = controlFlow.getInstructions();
    int i = PhpControlFlowUtil.processFlow(
      controlFlow, new PhpInstructionProcessor() {
        @Override
        public boolean processAccessVariableInstruction(PhpAccessVariableInstruction instruction) {
          // Identity comparison: only the same PSI element matches, not another occurrence of the
          // same variable.
          if (instruction.getAnchor() == variable) {
            return false;
          }
          return true;
        }
      }
    );
    // i equals the array length when no instruction stopped processing, meaning no match.
    return ((i == 0 || i == instructions.length) ? null : (PhpAccessVariableInstruction)instructions[i]);
  }

  /**
   * Returns the first matching access in instruction-array order, or null if the variable's scope
   * flow has none.
   */
  @Nullable
  public static PhpAccessVariableInstruction getAccessVariableInstruction(@NotNull final Variable variable) {
    PhpScopeHolder scopeHolder = PhpPsiUtil.getScopeHolder(variable);
    PhpInstruction[] instructions = scopeHolder.getControlFlow().getInstructions();

    for (PhpInstruction instruction : instructions) {
      if(instruction instanceof PhpAccessVariableInstruction) {
        if(variable == ((PhpAccessVariableInstruction) instruction).getAnchor()) {
          return (PhpAccessVariableInstruction) instruction;
        }
      }
    }

    return null;
  }

  @Nullable
  public static PhpStatementInstruction getStatementInstruction(@NotNull PhpControlFlow controlFlow, @NotNull final Statement statement) {
    final PhpInstruction[] instructions = controlFlow.getInstructions();
    int i = PhpControlFlowUtil.processFlow(
      controlFlow, new PhpInstructionProcessor() {
        @Override
        public boolean processStatementInstruction(PhpStatementInstruction instruction) {
          // Identity comparison, as for variables above.
          if (instruction.getStatement() == statement) {
            return false;
          }
          return true;
        }
      }
    );
    return ((i == 0 || i == instructions.length) ? null : (PhpStatementInstruction)instructions[i]);
  }

  /**
   * Finds out all statements which may be directly reached from the given point in control flow graph.
   *
   * @param point start position of processing in control flow
   * @return all first statements which can be reached.
   */
  @NotNull
  public static PhpStatementInstruction[] getFollowingStatementInstructions(@NotNull PhpInstruction point) {
    final ArrayList<PhpStatementInstruction> followingStatementInstructions = new ArrayList<PhpStatementInstruction>();
    PhpControlFlowUtil.processSuccessors(
      point, false, new PhpInstructionProcessor() {
        @Override
        public boolean processStatementInstruction(PhpStatementInstruction instruction) {
          followingStatementInstructions.add(instruction);
          // Returning false stops each path at its first statement, so only the nearest statements
          // are collected, each at most once.
          return false;
        }
      }
    );
    return
      followingStatementInstructions.size() == 0 ? PhpEmpty.PHP_STATEMENT_INSTRUCTION_ARRAY :
      followingStatementInstructions.toArray(new PhpStatementInstruction[followingStatementInstructions.size()]);
  }

  public static void processPreviousVariableAccesses(@NotNull PhpAccessVariableInstruction point, boolean processSelf,
                                                     @NotNull PhpInstructionProcessor processor) {
    processPredecessors(point, processSelf, new MyPhpInstructionProcessor(point, processor));
  }

  public static void processFollowingVariableAccesses(@NotNull PhpAccessVariableInstruction point, boolean processSelf,
                                                      @NotNull PhpInstructionProcessor processor) {
    processSuccessors(point, processSelf, new MyPhpInstructionProcessor(point, processor));
  }

  /**
   * Collects PhpAccessVariableInstructions with {@code variableName} that follow {@code point}.
   *
   * @param point          - start logical point
   * @param variableName   - what $var access to watch of
   * @param successorsOnly - if true stops at the first matching access on each path
   * @return array of PhpAccessVariableInstruction
   */
  public static PhpAccessVariableInstruction[] getFollowingVariableAccessInstructions(@NotNull PhpInstruction point,
                                                                                      @NotNull final String variableName,
                                                                                      final boolean successorsOnly) {
    final List<PhpAccessVariableInstruction> followingAccesses = new ArrayList<PhpAccessVariableInstruction>();
    PhpControlFlowUtil.processSuccessors(
      point, false, new PhpInstructionProcessor() {
        @Override
        public boolean processAccessVariableInstruction(PhpAccessVariableInstruction instruction) {
          // Names are compared with PhpLangUtil rules rather than String.equals.
          if (PhpLangUtil.equalsVariableNames(variableName, instruction.getVariableName())) {
            followingAccesses.add(instruction);
            // When successorsOnly is true, the walk does not go past a matching access on that
            // path; later accesses behind it are not collected.
            return !successorsOnly;
          }
          return true;
        }
      }
    );
    return (followingAccesses.size() == 0) ? PhpEmpty.PHP_ACCESS_VARIABLE_INSTRUCTION_ARRAY :
           followingAccesses.toArray(new PhpAccessVariableInstruction[followingAccesses.size()]);
  }

  /**
   * Walks backwards from dominated. It records the dominator if it is reached, and any entry
   * instruction (no predecessors) reached without passing through the dominator. The dominator
   * dominates only when it alone was recorded. If dominated has no predecessors, or no path
   * reaches an entry or the dominator, the list stays empty and the result is false.
   */
  public static boolean isDominator(@NotNull final PhpInstruction dominator, @NotNull final PhpInstruction dominated) {
    if (dominator == dominated) {
      return true;
    }
    final List<PhpInstruction> dominators = new ArrayList<PhpInstruction>();
    processPredecessors(
      dominated, false, new PhpInstructionProcessor() {
        @Override
        public boolean processInstruction(PhpInstruction instruction) {
          if (instruction == dominator) {
            dominators.add(dominator);
            return false;
          }
          else if (instruction.getPredecessors().size() == 0) {
            dominators.add(instruction);
            return false;
          }
          return true;
        }
      }
    );
    return (dominators.size() == 1 && dominators.get(0) == dominator);
  }

  /**
   * True if candidate can be reached by walking predecessors from instruction. The walk stops as
   * soon as it is found. instruction itself is found only through a cycle.
   */
  public static boolean isPredecessor(@NotNull PhpInstruction instruction, @NotNull final PhpInstruction candidate) {
    final Ref<Boolean> isReachedRef = new Ref<Boolean>(false);
    PhpControlFlowUtil.processPredecessors(
      instruction, false, new PhpInstructionProcessor() {
        @Override
        public boolean processInstruction(PhpInstruction curInstruction) {
          if (curInstruction == candidate) {
            isReachedRef.set(true);
          }
          return !isReachedRef.get();
        }
      }
    );
    return isReachedRef.get();
  }

  /**
   * Passes to the wrapped processor only accesses with the same variable name as the start point.
   * Other accesses return true, so the walk goes through them. The wrapped processor's result
   * decides whether the walk continues past a matching access.
   */
  private static class MyPhpInstructionProcessor extends PhpInstructionProcessor {
     private final PhpAccessVariableInstruction myPoint;
     private final PhpInstructionProcessor myProcessor;

     public MyPhpInstructionProcessor(PhpAccessVariableInstruction point, PhpInstructionProcessor processor) {
       myPoint = point;
       myProcessor = processor;
     }

     @Override
     public boolean processAccessVariableInstruction(PhpAccessVariableInstruction instruction) {
       if (PhpLangUtil.equalsVariableNames(myPoint.getVariableName(), instruction.getVariableName())) {
         return myProcessor.processAccessVariableInstruction(instruction);
       }
       return true;
     }
   }
}
