package com.jetbrains.php.codeInsight.controlFlow.instructions.impl;

import org.jetbrains.annotations.NotNull;

/**
 * Linear instruction that only carries a text label for its presentation.
 */
public class PhpSimpleInstruction extends PhpLinearInstructionImpl {
  private final String myText;

  public PhpSimpleInstruction(@NotNull String text) {
    myText = text;
  }

  /**
   * The label follows the closing parenthesis with no space, e.g. "(N:2) (P:1) (S:3)goto".
   */
  @Override
  public String toString() {
    return super.toString() + myText;
  }
}
