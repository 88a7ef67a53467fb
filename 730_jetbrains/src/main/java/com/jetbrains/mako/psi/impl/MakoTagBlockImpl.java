/*
 * PSI node for a Mako tag block whose name comes from its child MakoTag.
 */
package com.jetbrains.mako.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.jetbrains.mako.MakoTokenTypes;
import com.jetbrains.mako.psi.MakoTagBlock;

import org.jetbrains.annotations.NotNull;

public class MakoTagBlockImpl extends MakoPsiElement implements MakoTagBlock {
  public MakoTagBlockImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public String getName() {
    // Without a MakoTag child, the name tokens are looked up directly under the block, qualified
    // name first. The result is the empty string when neither token exists.
    MakoTag tag = findChildByClass(MakoTag.class);
    if (tag == null) {
      PsiElement name = findChildByType(MakoTokenTypes.MAKO_QUALIFIED_TAG_NAME);
      if (name == null)
        name = findChildByType(MakoTokenTypes.MAKO_TAG_NAME);
      return name != null ? name.getText() : "";
    }
    return tag.getName();
  }

  @Override
  public String toString() {
    return "MakoTagBlock";
  }
}
