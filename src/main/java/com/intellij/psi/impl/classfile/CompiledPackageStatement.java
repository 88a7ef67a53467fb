/*
 * Package statement for a compiled file. The package name is computed once, in the constructor,
 * from the first class's qualified name. getText renders it as "package name;", and the mirror is
 * only stored here. Child and owner-reference queries are unsupported.
 */
package com.intellij.psi.impl.classfile;

import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiNameHolder;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiStringHolder;
import com.intellij.psi.impl.source.TreeElement;

/**
 * Package statement derived from the qualified name of the first entry of getClasses().
 */
class CompiledPackageStatement extends CompiledElement implements PsiStringHolder {
  private CompiledPsiFile classFile;
  private String packageName;

  public CompiledPackageStatement(CompiledPsiFile classFile) {
    this.classFile = classFile;
    // Requires at least one class. "a.b.C" gives "a.b", and a name with no dot gives a null
    // package name.
    String qualifiedName = classFile.getClasses()[0].getQualifiedName();
    int index = qualifiedName.lastIndexOf('.');
    if (index < 0)
      packageName = null;
    else
      packageName = qualifiedName.substring(0, index);
  }

  public PsiNode getParent() {
    return classFile;
  }

  public PsiNameHolder getOwnerRef() {
    PsiLogger.unsupported();
    return null;
  }

  public PsiNode[] getChildren() {
    PsiLogger.unsupported();
    return null;
  }

  public String getPackageName() {
    return packageName;
  }

  public String getText() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("package ");
    buffer.append(getPackageName());
    buffer.append(";");
    return buffer.toString();
  }

  public void setMirror(TreeElement mirror) {
    // Expects that no mirror is set yet and that the new one is a PsiStringHolder.
    PsiLogger.isDefaultEnabled(this.mirror == null && mirror instanceof PsiStringHolder);
    this.mirror = mirror;
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitPackageStatement(this);
  }

  public String toString() {
    return "PsiPackageStatement:" + getPackageName();
  }
}
