/*
 * Models a throw with its linear successor plus catch-matching targets. The constructor registers
 * this instruction as a predecessor of every catch target, so those backward edges exist without
 * join calls. appendSuccessors reports the linear successor first, then all catch targets.
 */
package com.jetbrains.php.codeInsight.controlFlow.instructions.impl;

import com.intellij.psi.PsiElement;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpCatchMatchingInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpThrowInstruction;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Besides its linear successor, a throw instruction jumps to each of its catch targets.
 */
public class PhpThrowInstructionImpl extends PhpInstructionWithArgument implements PhpThrowInstruction {
  private final Collection<PhpCatchMatchingInstruction> myCatchTargets;

  public PhpThrowInstructionImpl(PsiElement argument, @NotNull Collection<PhpCatchMatchingInstruction> catchTargets) {
    super(argument);
    // The collection is kept by reference, so targets added to it later are reported as successors
    // but get no predecessor link.
    myCatchTargets = catchTargets;
    for(PhpCatchMatchingInstruction catchTarget : catchTargets) {
      catchTarget.getPredecessors().add(this);
    }
  }

  @NotNull
  public Collection<PhpCatchMatchingInstruction> getCatchTargets() {
    return myCatchTargets;
  }

  @Override
  public void appendSuccessors(@NotNull Collection<PhpInstruction> instructions) {
    super.appendSuccessors(instructions);
    instructions.addAll(myCatchTargets);
  }
}
