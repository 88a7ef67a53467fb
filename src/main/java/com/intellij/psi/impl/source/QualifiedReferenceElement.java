package com.intellij.psi.impl.source;

import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiNode;

class QualifiedReferenceElement extends ReferenceElement{
  protected QualifiedReferenceElement(){
    super(ElementType.QUALIFIED_REFERENCE);
  }

  /**
   * Tries ReferenceResolver first. When that gives null, it falls back to looking up the whole
   * reference text as a class name, then as a package name (the qualifier of a class's name).
   */
  public PsiNode resolve(){
    PsiClassLike class_ = ReferenceResolver.resolveReference(this, this);
    if (class_ != null) return class_;

    String text = TreeUtil.getText((TreeElement)this);

    class_ = getManager().findClass(text);
    return class_ != null ? class_ : getManager().findPackage(text);
  }

  /**
   * Same order as resolve: the resolved qualified name, else the raw text.
   */
  public String getNameString(){
    PsiClassLike class_ = ReferenceResolver.resolveReference(this, this);
    if (class_ != null) return class_.getQualifiedName();

    return TreeUtil.getText((TreeElement)this);
  }
}
