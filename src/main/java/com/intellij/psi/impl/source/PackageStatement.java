/*
 * Represents a package statement, reading the package name from the text of its PACKAGE_REFERENCE
 * child, and toString shows that name.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiElementVisitor;

class PackageStatement extends com.intellij.psi.impl.source.CompositeElement implements com.intellij.psi.PsiStringHolder {
  public PackageStatement() {
    super(ElementType.PACKAGE_STATEMENT);
  }

  /**
   * Returns null when the statement has no PACKAGE_REFERENCE child.
   */
  public com.intellij.psi.PsiNameHolder getOwnerRef() {
    return (com.intellij.psi.PsiNameHolder)com.intellij.psi.impl.source.TreeLinks.findChildByType(this, ElementType.PACKAGE_REFERENCE);
  }

  /**
   * The name is the literal source text of the reference, as returned by TreeUtil.getText, rather
   * than a resolved name.
   */
  public String getPackageName() {
    return TreeUtil.getText((com.intellij.psi.impl.source.TreeElement)getOwnerRef());
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitPackageStatement(this);
  }

  public String toString() {
    return "PsiPackageStatement:" + getPackageName();
  }
}
