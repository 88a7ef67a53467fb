/*
 * PSI node for a Mako tag that reads its name from child tokens and collects its attribute
 * children.
 */
package com.jetbrains.mako.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.jetbrains.mako.MakoTokenTypes;

import org.jetbrains.annotations.NotNull;

public class MakoTag extends MakoPsiElement {
  public MakoTag(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public String getName() {
    // A qualified tag name wins over a plain one. When neither child is present the name is the
    // empty string, never null.
    PsiElement name = findChildByType(MakoTokenTypes.MAKO_QUALIFIED_TAG_NAME);
    if (name == null)
      name = findChildByType(MakoTokenTypes.MAKO_TAG_NAME);
    return name != null ? name.getText() : "";
  }

  public MakoTagAttribute[] getAttributes() {
    return findChildrenByClass(MakoTagAttribute.class);
  }

  @Override
  public String toString() {
    return "MakoTag";
  }
}
