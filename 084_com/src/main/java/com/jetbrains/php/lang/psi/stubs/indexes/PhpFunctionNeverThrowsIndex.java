package com.jetbrains.php.lang.psi.stubs.indexes;

import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpCallInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpCatchConditionInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpConstructorCallInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpThrowInstruction;
import com.jetbrains.php.lang.psi.elements.Function;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * This index stores fully qualified names of user-defined functions that never throw exceptions.
 * These are functions that do not contain any control flow instructions that represent statements like `throw`, `catch` or
 * function calls or constructor invocations (we assume that called or instantiated functions can also throw exceptions).
 */
@ApiStatus.Internal
public final class PhpFunctionNeverThrowsIndex extends PhpCustomFunctionPredicateIndex {
  @Override
  public boolean accepts(@NotNull Function function) {
    // Deliberately conservative. Any call or constructor call rejects the function, even one to a
    // function that never throws, and so does any catch condition. A body with none of these
    // instructions, such as an empty one, is accepted.
    return !ContainerUtil.exists(
      function.getControlFlow().getInstructions(),
      (PhpInstruction i) -> i instanceof PhpThrowInstruction ||
           i instanceof PhpCatchConditionInstruction ||
           i instanceof PhpCallInstruction ||
           i instanceof PhpConstructorCallInstruction);
  }
}
