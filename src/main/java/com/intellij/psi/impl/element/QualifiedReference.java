/*
 * A reference by simple name to a class, held either as a qualified name resolved through the
 * manager on each lookup or as a class already known. Each constructor sets one of qualifiedName
 * and targetClass and sets the other to null, and getNameIdentifier, getNameString and
 * getLastChild branch on which one is set.
 */
package com.intellij.psi.impl.element;

import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNameHolder;
import com.intellij.psi.PsiNode;

public class QualifiedReference extends BasePsiElement implements PsiNameHolder {
  private final String name;
  private final String qualifiedName;
  private final PsiClassLike targetClass;

  public QualifiedReference(PsiManager manager, String name, String qualifiedName) {
    super(manager);
    this.name = name;
    this.qualifiedName = qualifiedName;
    targetClass = null;
  }

  public QualifiedReference(PsiManager manager, String name, PsiClassLike targetClass) {
    super(manager);
    this.name = name;
    this.targetClass = targetClass;
    qualifiedName = null;
  }

  /**
   * A qualified name is looked up on every call. Each miss is passed to reportUnresolved again and
   * returns null.
   */
  public PsiNode getNameIdentifier() {
    if (qualifiedName != null) {
      // This local shadows the field, which is null in this branch anyway.
      PsiClassLike targetClass = manager.findClass(qualifiedName);
      if (targetClass == null) {
        manager.reportUnresolved(this);
      }
      return targetClass;
    }

    return targetClass;
  }

  public String getName() {
    return name;
  }

  /**
   * A qualified name is returned as given without resolving it; otherwise the name is read from
   * the known class.
   */
  public String getNameString() {
    return qualifiedName != null ? qualifiedName : targetClass.getQualifiedName();
  }

  /**
   * The copy keeps the same form, so a name-based copy still resolves lazily and a class-based
   * copy shares the same class object.
   */
  public PsiNode getLastChild() {
    if (qualifiedName != null) {
      return new QualifiedReference(manager, name, qualifiedName);
    }
    else {
      return new QualifiedReference(manager, name, targetClass);
    }
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitNameHolder(this);
  }

  public String toString() {
    return "PsiReference:" + name;
  }
}
