/*
 * Records, per PHP file, the start offset of every array-access instruction found by walking the
 * file's control flow. The values are stored as an int list, using the int-array externalizer
 * shared with PhpInvokeCallsOffsetsIndex.
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

import com.intellij.util.indexing.ID;
import com.intellij.util.io.DataExternalizer;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlowUtil;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpArrayAccessInstruction;
import com.jetbrains.php.lang.psi.PhpFile;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * An index which contains information about places with array access operator <...>[<...>].
 */
@ApiStatus.Internal
public final class PhpArrayAccessOffsetsIndex extends PhpFlatCollectionIndexBase<IntList> {
  @NonNls public static final ID<Boolean, IntList> KEY = ID.create("php.array.access.offsets");

  @Override
  public @NotNull ID<Boolean, IntList> getName() {
    return KEY;
  }

  @Override
  protected IntList collectValues(@NotNull PhpFile file) {
    MyArrayAccessCollector collector = new MyArrayAccessCollector();
    // The collector fills myList as processFile walks the instructions, so offsets follow
    // traversal order.
    PhpControlFlowUtil.processFile(file, collector);
    return collector.myList;
  }

  @Override
  public @NotNull DataExternalizer<IntList> getValueExternalizer() {
    return PhpInvokeCallsOffsetsIndex.IntArrayExternalizer.INSTANCE;
  }

  private static final class MyArrayAccessCollector extends PhpControlFlowUtil.PhpRecursiveInstructionProcessor {
    private final IntList myList = new IntArrayList();

    @Override
    public boolean processArrayAccessInstruction(PhpArrayAccessInstruction instruction) {
      // The offset is the start of the instruction's anchor element, not of the index expression.
      myList.add(instruction.getAnchor().getTextRange().getStartOffset());
      // Delegating to super keeps the base processor's handling and return value for this
      // instruction.
      return super.processArrayAccessInstruction(instruction);
    }
  }
}
