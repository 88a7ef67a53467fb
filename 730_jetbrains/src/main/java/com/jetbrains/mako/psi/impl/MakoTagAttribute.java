/*
 * PSI node for one tag attribute. Its name comes from the ATTR_NAME child and its value from a
 * MakoTagAttributeValue child. A "file" attribute also exposes file references built from that
 * value.
 */
package com.jetbrains.mako.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.jetbrains.mako.MakoTokenTypes;
import com.jetbrains.mako.ref.MakoFileReferenceSet;
import com.jetbrains.mako.validation.MakoElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MakoTagAttribute extends MakoPsiElement {
  public MakoTagAttribute(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public String getName() {
    PsiElement name = findChildByType(MakoTokenTypes.ATTR_NAME);
    return name != null ? name.getText() : "";
  }

  @Nullable
  public MakoTagAttributeValue getValue() {
    return findChildByClass(MakoTagAttributeValue.class);
  }

  @Override
  public String toString() {
    return "MakoTagAttribute";
  }

  @NotNull
  @Override
  public PsiReference[] getReferences() {
    // References come only from an attribute named exactly "file" that has a value child. The
    // value is unquoted by MakoTagAttributeValue.getValue and then split by MakoFileReferenceSet
    // into one reference per path segment, so "a/b.mako" gives references for "a" and "b.mako".
    // Every other case returns the shared empty array.
    String name = getName();
    if ("file".equals(name)) {
      MakoTagAttributeValue value = getValue();
      if (value != null) {
        String path = value.getValue();
        MakoFileReferenceSet referenceSet = new MakoFileReferenceSet(path, this);
        FileReference[] references = referenceSet.getAllReferences();
        return references;
      }
    }
    return PsiReference.EMPTY_ARRAY;
  }

  @Override
  protected void acceptMakoVisitor(MakoElementVisitor visitor) {
    visitor.visitMakoAttribute(this);
  }
}
