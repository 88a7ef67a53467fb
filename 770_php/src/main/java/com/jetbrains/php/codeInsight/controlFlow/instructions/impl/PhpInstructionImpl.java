/*
 * Base for every control-flow instruction: it stores predecessor links and a number, while
 * subclasses decide how successors are stored and reported through appendSuccessors. join makes
 * only the backward link, and process calls the generic processor callback. toString prints the
 * number, predecessors and successors as sorted number lists.
 */
package com.jetbrains.php.codeInsight.controlFlow.instructions.impl;

import com.jetbrains.php.codeInsight.controlFlow.PhpInstructionProcessor;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpInstruction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public abstract class PhpInstructionImpl implements PhpInstruction {
  private ArrayList<PhpInstruction> myPredecessors = new ArrayList<PhpInstruction>();

  @NotNull
  public final Collection<PhpInstruction> getPredecessors() {
    return myPredecessors;
  }

  public abstract void appendSuccessors(@NotNull Collection<PhpInstruction> instructionGroup);

  /**
   * Public and never assigned in this class, so it stays 0 until the graph builder sets it; num
   * and toString read it.
   */
  public int myNumber;

  public final int num() {
    return myNumber;
  }

  /**
   *
   * @param next - added successor
   */
  public void join(@NotNull PhpInstruction next) {
    // Subclasses that override join call this first and then record the forward edge themselves.
    next.getPredecessors().add(this);
  }

  public boolean process(@NotNull PhpInstructionProcessor processor) {
    return processor.processInstruction(this);
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("(N:");
    builder.append(num());
    builder.append(") ");

    builder.append("(P:");
    builder.append(getNumbers(getPredecessors()));
    builder.append(") ");

    builder.append("(S:");
    Collection<PhpInstruction> successors = new ArrayList<PhpInstruction>();
    appendSuccessors(successors);
    builder.append(getNumbers(successors));
    builder.append(")");
    return builder.toString();
  }

  private static String getNumbers(@NotNull Collection<PhpInstruction> instructions) {
    StringBuilder builder = new StringBuilder();

    int[] nums = new int[instructions.size()];
    int k = 0;
    for (PhpInstruction i : instructions) {
      nums[k] = i.num();
      ++k;
    }
    // Sorting makes the output independent of collection order: predecessors numbered 7, 2 and 5
    // print as 2,5,7, and an empty collection prints as an empty string.
    Arrays.sort(nums);
    for (int i = 0; i < nums.length; ++i) {
      if (i != 0) {
        builder.append(",");
      }
      builder.append(nums[i]);
    }
    return builder.toString();
  }
}
