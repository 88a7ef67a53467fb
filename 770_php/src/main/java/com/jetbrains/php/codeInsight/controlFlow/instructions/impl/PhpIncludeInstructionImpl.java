/*
 * Marks an include as a single-successor instruction and sends visits to the processor's include
 * callback instead of the generic one.
 */
package com.jetbrains.php.codeInsight.controlFlow.instructions.impl;

import com.jetbrains.php.codeInsight.controlFlow.PhpInstructionProcessor;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpIncludeInstruction;

import org.jetbrains.annotations.NotNull;

public class PhpIncludeInstructionImpl extends PhpLinearInstructionImpl implements PhpIncludeInstruction {
  public boolean process(@NotNull PhpInstructionProcessor processor) {
    return processor.processIncludeInstruction(this);
  }
}
