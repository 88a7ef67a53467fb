/*
 * Represents a foreach loop's continue-or-exit branch as a condition instruction that passes its
 * true-branch target to the parent class. It holds the iterated expression, key and value
 * elements, and any of them may be null.
 */
package com.jetbrains.php.codeInsight.controlFlow.instructions.impl;

import com.intellij.psi.PsiElement;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpForeachConditionInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpInstruction;

import org.jetbrains.annotations.NotNull;

public class PhpForeachConditionInstructionImpl extends PhpConditionBranchInstructionImpl implements PhpForeachConditionInstruction {
  final PsiElement myArray;
  final PsiElement myKey;
  final PsiElement myValue;

  public PhpForeachConditionInstructionImpl(final PsiElement array, final PsiElement key, final PsiElement value, @NotNull PhpInstruction trueBranchInstruction) {
    super(trueBranchInstruction);
    myArray = array;
    myKey = key;
    myValue = value;
  }

  public PsiElement getArray() {
    return myArray;
  }

  public PsiElement getKey() {
    return myKey;
  }

  public PsiElement getValue() {
    return myValue;
  }

  @NotNull
  @Override
  protected String getConditionPresentation() {
    // Each missing element prints as the word null, so an array $a with no key and value $v reads
    // "$a as null => $v".
    return (myArray != null ? myArray.getText() : "null") + " as " + (myKey != null ? myKey.getText() : "null") + " => " + (myValue != null ? myValue.getText() : "null");
  }
}
