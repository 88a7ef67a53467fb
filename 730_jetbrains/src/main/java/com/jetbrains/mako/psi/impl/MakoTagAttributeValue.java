/*
 * PSI node for an attribute value. getValue returns the node text with surrounding quotes removed
 * by PythonStringUtil, and this is the path MakoTagAttribute passes to MakoFileReferenceSet.
 */
package com.jetbrains.mako.psi.impl;

import com.intellij.lang.ASTNode;
import com.jetbrains.mako.validation.MakoElementVisitor;
import com.jetbrains.python.PythonStringUtil;

import org.jetbrains.annotations.NotNull;

public class MakoTagAttributeValue extends MakoPsiElement {
  public MakoTagAttributeValue(@NotNull ASTNode node) {
    super(node);
  }

  public String getValue() {
    return PythonStringUtil.stripQuotesAroundValue(getText());
  }

  @Override
  public String toString() {
    return "MakoTagAttributeValue";
  }

  @Override
  protected void acceptMakoVisitor(MakoElementVisitor visitor) {
    visitor.visitMakoAttributeValue(this);
  }
}
