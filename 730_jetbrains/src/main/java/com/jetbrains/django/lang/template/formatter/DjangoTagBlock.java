/*
 * Holds a composite formatting block for a template tag construct, keeping references to its
 * opening and closing tag blocks alongside the child list. Unlike the composite block, it accepts
 * any child list without an emptiness check. Alignment and spacing are left unset, the indent and
 * alignment of a new child come from the formatter utility, and the language is taken from the
 * first child able to report one.
 */
package com.jetbrains.django.lang.template.formatter;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.BlockEx;
import com.intellij.formatting.ChildAttributes;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.lang.Language;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DjangoTagBlock extends MutableCompositeBlockBase {
  
  /**
   * Stored as given; nothing checks that either tag is non-null or is one of subBlocks.
   */
  private final Block openTag;
  private final Block closeTag;

  public DjangoTagBlock(List<Block> subBlocks, Block openTag, Block closeTag) {    
    super(subBlocks);
    
    this.openTag = openTag;
    this.closeTag = closeTag;    
  }

  public Block getOpenTag() {
    return openTag;
  }

  public Block getCloseTag() {
    return closeTag;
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
    // Same policy as the composite block: the indent depends on the insertion index and the
    // existing children.
    Indent indent = DjangoTemplateFormatterUtil.getChildIndent(newChildIndex, getSubBlocks());
    return new ChildAttributes(indent, DjangoTemplateFormatterUtil.getFirstChildAlignment(this));
  }  
  
  @Override
  public boolean isIncomplete() {
    // Always complete, so on Enter after its last child the formatter asks the parent, not this
    // block, for the new child's attributes.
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
      // Stops at the first BlockEx child, even when that child reports a null language.
      if (block instanceof BlockEx) {
        return ((BlockEx) block).getLanguage();
      }
    }
    
    // fallback to default language
    return null;
  }
}
