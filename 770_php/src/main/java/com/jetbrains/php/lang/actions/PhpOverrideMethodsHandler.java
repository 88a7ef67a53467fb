/*
 * Offers for overriding only concrete methods of ordinary classes, that is, methods that are not
 * abstract and not from an interface. The shared overridable and non-final checks then apply, and
 * the base class does the rest.
 */
package com.jetbrains.php.lang.actions;

import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;

public class PhpOverrideMethodsHandler extends PhpOverrideImplementMethodsHandlerBase {
  @Override
  protected boolean canOverrideOrIMplement(PhpClass baseClass, Method method) {
    if (!baseClass.isInterface() && !method.isAbstract()) {
      return super.canOverrideOrIMplement(baseClass, method);
    }

    return false;
  }

  @Override
  protected String getNoCandidatesHintMessage() {
    return "No candidate methods to override";
  }

  @Override
  protected String getDialogTitle() {
    return "Choose methods to override";
  }
}
