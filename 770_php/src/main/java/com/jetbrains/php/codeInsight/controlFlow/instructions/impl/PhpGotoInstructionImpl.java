/*
 * Marks a goto as a linear instruction whose presentation label is the word goto.
 */
package com.jetbrains.php.codeInsight.controlFlow.instructions.impl;

import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpGotoInstruction;

public class PhpGotoInstructionImpl extends PhpSimpleInstruction implements PhpGotoInstruction {
  public PhpGotoInstructionImpl() {
    super("goto");
  }
}
