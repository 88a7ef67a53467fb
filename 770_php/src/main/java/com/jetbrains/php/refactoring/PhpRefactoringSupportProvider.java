/*
 * Plugs the PHP handlers for the introduce variable, constant and field refactorings into the IDE
 * refactoring framework, and turns off in-place rename for every PHP element.
 */
package com.jetbrains.php.refactoring;

import com.intellij.lang.refactoring.RefactoringSupportProvider;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.RefactoringActionHandler;
import com.jetbrains.php.refactoring.introduce.introduceConstant.PhpIntroduceConstantHandler;
import com.jetbrains.php.refactoring.introduce.introduceField.PhpIntroduceFieldHandler;
import com.jetbrains.php.refactoring.introduce.introduceVariable.PhpIntroduceVariableHandler;

public class PhpRefactoringSupportProvider extends RefactoringSupportProvider {

  @Override
  public RefactoringActionHandler getIntroduceVariableHandler() {
    // Each request gets a fresh handler instance; no handler state is shared between invocations.
    return new PhpIntroduceVariableHandler();
  }

  @Override
  public boolean isInplaceRenameAvailable(final PsiElement element, final PsiElement context) {
    // Returns false whatever the element and context, so rename is never performed in place for
    // PHP elements.
    return false;
  }

  @Override
  public RefactoringActionHandler getIntroduceConstantHandler() {
    return new PhpIntroduceConstantHandler();
  }

  @Override
  public RefactoringActionHandler getIntroduceFieldHandler() {
    return new PhpIntroduceFieldHandler();
  }

}
