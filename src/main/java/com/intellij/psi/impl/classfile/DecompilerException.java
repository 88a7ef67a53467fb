/*
 * Signals malformed class-file data, logging each instance when PsiLogger.DEBUG_ENABLED is set.
 */
package com.intellij.psi.impl.classfile;

import com.intellij.psi.impl.PsiLogger;

class DecompilerException extends Exception {
  public DecompilerException() {
    if (PsiLogger.DEBUG_ENABLED){
      PsiLogger.logException(this);
    }
  }
}
