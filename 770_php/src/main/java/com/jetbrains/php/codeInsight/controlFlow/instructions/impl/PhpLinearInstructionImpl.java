/*
 * Holds at most one successor for instructions that fall through to a single next step. join adds
 * a predecessor entry through the base class and then overwrites the successor. A second join
 * therefore replaces the forward edge but leaves the stale predecessor entry on the old target.
 */
package com.jetbrains.php.codeInsight.controlFlow.instructions.impl;

import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpLinearInstruction;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PhpLinearInstructionImpl extends PhpInstructionImpl implements PhpLinearInstruction {
  private PhpInstruction mySuccessor;

  public void appendSuccessors(@NotNull Collection<PhpInstruction> instrcutionGroup) {
    if (mySuccessor != null) {
      instrcutionGroup.add(mySuccessor);
    }
  }

  public void replaceSuccessor(@NotNull PhpInstruction oldSuccessor, @Nullable PhpInstruction newSuccessor) {
    if (mySuccessor == oldSuccessor) {
      // A null newSuccessor detaches the forward edge, but the old target's predecessor list is
      // not touched.
      mySuccessor = newSuccessor;
    }
  }

  public final void join(@NotNull PhpInstruction next) {
    super.join(next);
    setSuccessor(next);
  }

  public final PhpInstruction getSuccessor() {
    return mySuccessor;
  }

  public final void setSuccessor(@NotNull PhpInstruction instruction) {
    mySuccessor = instruction;
  }
}
