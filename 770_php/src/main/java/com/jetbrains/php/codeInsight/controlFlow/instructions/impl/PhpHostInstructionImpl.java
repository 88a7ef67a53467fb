/*
 * Lets one instruction fan out to many targets by keeping an ordered successor list. Each join
 * records this instruction as the target's predecessor and appends the target. appendSuccessors
 * copies the list into a caller's collection, and replaceSuccessor rewrites entries in place.
 */
package com.jetbrains.php.codeInsight.controlFlow.instructions.impl;

import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpHostInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpInstruction;

import java.util.ArrayList;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This instruction can have any number of successors.
 */
public final class PhpHostInstructionImpl extends PhpInstructionImpl implements PhpHostInstruction {
  private ArrayList<PhpInstruction> mySuccessors = new ArrayList<PhpInstruction>();

  @NotNull
  @Override
  public Collection<PhpInstruction> getSuccessors() {
    // Returns the live list, so callers see later joins and replacements.
    return mySuccessors;
  }

  @Override
  public void join(@NotNull PhpInstruction instruction) {
    super.join(instruction);
    // No duplicate check: joining the same target twice lists it twice, both here and in its
    // predecessors.
    mySuccessors.add(instruction);
  }

  public void appendSuccessors(@NotNull Collection<PhpInstruction> instructions) {
    instructions.addAll(mySuccessors);
  }

  /**
   * Replaces every entry that is the same object as oldSuccessor, not only the first. A null
   * newSuccessor leaves a null slot rather than removing it.
   */
  public void replaceSuccessor(@NotNull PhpInstruction oldSuccessor, @Nullable PhpInstruction newSuccessor) {
    int n = mySuccessors.size();
    for (int i = 0; i < n; ++i) {
      if (mySuccessors.get(i) == oldSuccessor) {
        mySuccessors.set(i, newSuccessor);
      }
    }
  }

  @Override
  public String toString() {
    return super.toString() + " HOST";
  }
}
