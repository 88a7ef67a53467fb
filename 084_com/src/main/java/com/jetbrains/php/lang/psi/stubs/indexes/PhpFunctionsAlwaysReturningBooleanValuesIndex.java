/*
 * Collects, per PHP file, the fully qualified names of top-level functions that are not methods
 * and whose explored returns all evaluate to a known constant value. It stores them as a string
 * collection under KEY. collectValues filters the functions through alwaysReturningBooleanValues,
 * which walks each function's control flow. EXTERNALIZER writes and reads the resulting
 * collection.
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

import com.intellij.openapi.util.Ref;
import com.intellij.util.indexing.ID;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlowUtil;
import com.jetbrains.php.codeInsight.controlFlow.PhpInstructionProcessor;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpExitPointInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpReturnInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpYieldInstruction;
import com.jetbrains.php.lang.inspections.parameterCountMismatch.PhpFuncGetArgUsageProvider;
import com.jetbrains.php.lang.inspections.type.PhpExpressionAlwaysConstantEvaluator;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;

import java.util.Collection;
import java.util.HashSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public final class PhpFunctionsAlwaysReturningBooleanValuesIndex extends PhpFlatCollectionIndexBase<Collection<String>> {

  @NonNls
  public static final ID<Boolean, Collection<String>> KEY = ID.create("php.function.always.re");

  @ApiStatus.Internal
  public static final PhpCollectionExternalizer<String> EXTERNALIZER = new PhpCollectionExternalizer<>(EnumeratorStringDescriptor.INSTANCE, HashSet::new);

  @Override
  @ApiStatus.Internal
  protected Collection<String> collectValues(@NotNull PhpFile file) {
    // Methods are excluded explicitly, and collecting into a set merges duplicate FQNs.
    return PhpFuncGetArgUsageProvider.findTopLevelFunctions(file)
      .filter(Predicate.not(Method.class::isInstance))
      .filter(PhpFunctionsAlwaysReturningBooleanValuesIndex::alwaysReturningBooleanValues)
      .map(PhpNamedElement::getFQN)
      .collect(Collectors.toSet());
  }

  /**
   * Returns true only if at least one return was seen, no path reached the exit point, no yield
   * was met and every return argument evaluated to something other than UNKNOWN. For example,
   * return true on all paths passes. A path that reaches the exit point without a return fails the
   * whole function.
   */
  private static boolean alwaysReturningBooleanValues(@NotNull Function function) {
    // Null means no return seen yet, and a null left at the end gives false.
    Ref<Boolean> alwaysReturnBoolean = Ref.create();
    Ref<Boolean> ambiguous = Ref.create(false);
    PhpControlFlowUtil.processSuccessors(function.getControlFlow().getEntryPoint(), true, new PhpInstructionProcessor() {
      @Override
      public boolean processReturnInstruction(@NotNull PhpReturnInstruction instruction) {
        // Once FALSE the flag stays FALSE, so a single unknown return fails the function.
        // Otherwise each return overwrites it.
        if (alwaysReturnBoolean.get() != Boolean.FALSE) {
          alwaysReturnBoolean.set(PhpExpressionAlwaysConstantEvaluator.ConstantValue.fromValue(instruction.getArgument(), false) != PhpExpressionAlwaysConstantEvaluator.ConstantValue.UNKNOWN);
        }
        // Returning false stops exploring past this return, so only paths without a return reach
        // the exit point.
        return false;
      }

      @Override
      public boolean processYieldInstruction(@NotNull PhpYieldInstruction instruction) {
        // A yield forces FALSE, which no later return can undo.
        alwaysReturnBoolean.set(Boolean.FALSE);
        return false;
      }

      @Override
      public boolean processExitPointInstruction(PhpExitPointInstruction instruction) {
        // The answer is already false here, so haltTraversal ends the whole walk rather than only
        // this path.
        ambiguous.set(true);
        haltTraversal();
        return false;
      }
    });
    return !ambiguous.get() && alwaysReturnBoolean.get() == Boolean.TRUE;
  }

  @ApiStatus.Internal
  @Override
  public @NotNull ID<Boolean, Collection<String>> getName() {
    return KEY;
  }

  @ApiStatus.Internal
  @Override
  public @NotNull DataExternalizer<Collection<String>> getValueExternalizer() {
    return EXTERNALIZER;
  }

  @ApiStatus.Internal
  @Override
  public int getVersion() {
    // Adds this index's own offset to the base version, so a change in either one rebuilds the
    // index.
    return super.getVersion() + 3;
  }
}
