/*
 * Accepts a function as always throwing when every control-flow edge into its exit point comes
 * from a throw instruction or from a catch condition whose result is false. The accept decision
 * feeds PhpCustomFunctionPredicateIndex, which this class extends.
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpCatchConditionInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpThrowInstruction;
import com.jetbrains.php.lang.psi.elements.Function;

import java.util.Collection;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * This index stores fully qualified names of user-defined functions that always throw
 * exceptions.
 */
@ApiStatus.Internal
public final class PhpFunctionAlwaysThrowsIndex extends PhpCustomFunctionPredicateIndex {
  @Override
  public boolean accepts(@NotNull Function function) {
    // The predecessors are the instructions that flow directly into the function's exit point.
    Collection<PhpInstruction> exitPointPredecessors = function.getControlFlow().getExitPoint().getPredecessors();
    // An empty set means nothing reaches the exit, and it is rejected here, because
    // ContainerUtil.all would otherwise be true for an empty collection.
    return !exitPointPredecessors.isEmpty() &&
           ContainerUtil.all(exitPointPredecessors,
                             i -> i instanceof PhpThrowInstruction ||
                                  i instanceof PhpCatchConditionInstruction && !((PhpCatchConditionInstruction)i).getResult());
  }
}
