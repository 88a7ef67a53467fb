/*
 * Groups a non-empty list of formatting blocks under one parent block with a given indent and
 * wrap, built on a mutable composite base. The non-empty rule is checked both in the constructor
 * and whenever the children are replaced. It returns no alignment or spacing rule of its own, asks
 * the formatter utility for the indent and alignment of a child inserted at an index, and reports
 * the language of its first child that can tell one.
 */
package com.jetbrains.django.lang.template.formatter;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.BlockEx;
import com.intellij.formatting.ChildAttributes;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.formatting.Wrap;
import com.intellij.formatting.WrapType;
import com.intellij.lang.Language;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DjangoCompositeBlock extends MutableCompositeBlockBase {
  
  public DjangoCompositeBlock(@NotNull List<Block> subBlocks) {    
    // The one-argument form uses no indent and a normal wrap whose boolean argument is the
    // platform's wrap-first-element flag.
    this(subBlocks, null, Wrap.createWrap(WrapType.NORMAL, true));    
  }

  public DjangoCompositeBlock(@NotNull List<Block> subBlocks, @Nullable Indent indent, @Nullable Wrap wrap) {
    super(subBlocks);
    // Only a zero-size list is rejected, with IllegalArgumentException; a null list fails with
    // NullPointerException inside the check instead.
    checkSubBlocks(subBlocks);
    
    setIndent(indent);
    setWrap(wrap);
  }

  private static void checkSubBlocks(List<Block> subBlocks) {
    if (subBlocks.size() < 1)
      throw new IllegalArgumentException("subBlocks should not be empty");
  }

  @Override
  public void setSubBlocks(List<Block> subBlocks) {
    // Validating before delegating means a rejected list leaves the previous children in place.
    checkSubBlocks(subBlocks);
    super.setSubBlocks(subBlocks);
  }

  @Override
  public Alignment getAlignment() {
    return null;
  }

  @Override
  public Spacing getSpacing(Block child1, @NotNull Block child2) {
    return null;
  }

  @NotNull
  @Override
  public ChildAttributes getChildAttributes(int newChildIndex) {
    // The indent depends on both the insertion index and the current children, so inserting at 0
    // and at the end may differ.
    Indent indent = DjangoTemplateFormatterUtil.getChildIndent(newChildIndex, getSubBlocks());
    return new ChildAttributes(indent, DjangoTemplateFormatterUtil.getFirstChildAlignment(this));
  }  
  
  @Override
  public boolean isIncomplete() {
    return false;
  }

  @Override
  public boolean isLeaf() {
    return false;
  }
  
  @Override
  @Nullable
  public Language getLanguage() {
    // try to find block with language
    for (Block block : getSubBlocks()) {
      // Returns on the first BlockEx child even if its language is null; later children are never
      // consulted, and with none the default language applies.
      if (block instanceof BlockEx) {
        return ((BlockEx) block).getLanguage();
      }
    }
    
    // fallback to default language
    return null;
  }
}
