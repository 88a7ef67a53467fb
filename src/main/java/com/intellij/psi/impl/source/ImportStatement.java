/*
 * Represents an import statement and exposes its imported reference. A class reference child takes
 * priority, and a package reference child is the fallback; isVarargs reports whether a package
 * reference child is present.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiNameHolder;

class ImportStatement extends com.intellij.psi.impl.source.CompositeElement implements com.intellij.psi.PsiThrowsHolder {
  protected ImportStatement() {
    super(ElementType.IMPORT_STATEMENT);
  }

  /**
   * Returns true when a PACKAGE_REFERENCE child exists, whether or not a CLASS_REFERENCE child is
   * also present.
   */
  public boolean isVarargs() {
    return TreeLinks.findChildByType(this, ElementType.PACKAGE_REFERENCE) != null;
  }

  /**
   * Returns the CLASS_REFERENCE child when present, otherwise the PACKAGE_REFERENCE child, and
   * null when the statement has neither.
   */
  public com.intellij.psi.PsiNameHolder getThrowsList() {
    PsiNameHolder nameHolder = (PsiNameHolder)TreeLinks.findChildByType(this, ElementType.CLASS_REFERENCE);
    if (nameHolder == null) {
      nameHolder = (PsiNameHolder)TreeLinks.findChildByType(this, ElementType.PACKAGE_REFERENCE);
    }

    return nameHolder;
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitImportStatement(this);
  }

  public String toString() {
    return "PsiImportStatement";
  }
}
