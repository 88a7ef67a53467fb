/*
 * Offers for implementation only methods that are abstract or that belong to an interface, then
 * applies the shared overridable and non-final checks; the base class does the collecting,
 * choosing and inserting.
 */
package com.jetbrains.php.lang.actions;

import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;

public class PhpImplementMethodsHandler extends PhpOverrideImplementMethodsHandlerBase {
  @Override
  protected boolean canOverrideOrIMplement(PhpClass baseClass, Method method) {
    if (!baseClass.isInterface() && !method.isAbstract()) {
      return false;
    }

    return super.canOverrideOrIMplement(baseClass, method);
  }

  @Override
  protected String getNoCandidatesHintMessage() {
    return "No candidate methods to implement";
  }

  @Override
  protected String getDialogTitle() {
    return "Choose methods to implement";
  }
}
