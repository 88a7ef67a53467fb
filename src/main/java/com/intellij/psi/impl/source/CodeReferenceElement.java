/*
 * Represents a code reference whose resolution goes through ReferenceResolver, and whose display
 * name is the resolved class's qualified name, or the source text when it does not resolve.
 */
package com.intellij.psi.impl.source;

class CodeReferenceElement extends com.intellij.psi.impl.source.ReferenceElement {
  protected CodeReferenceElement() {
    super(ElementType.CODE_REFERENCE);
  }

  public com.intellij.psi.PsiNode resolve() {
    return ReferenceResolver.resolveReference(this, this);
  }

  /**
   * Resolves again on each call rather than caching; for example a reference resolving to a class
   * gives that class's qualified name, while an unresolved one gives its own tree text from
   * TreeUtil.getText.
   */
  public String getNameString() {
    com.intellij.psi.PsiClassLike resolvedClass = ReferenceResolver.resolveReference(this, this);
    if (resolvedClass != null) {
      return resolvedClass.getQualifiedName();
    } else {
      return TreeUtil.getText((TreeElement)this);
    }
  }
}
