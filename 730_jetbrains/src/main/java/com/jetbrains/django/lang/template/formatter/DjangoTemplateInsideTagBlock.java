/*
 * Leaf formatting block that builds no children, carries a wrap of type NONE and reports the
 * containing template's data language as its own.
 */
package com.jetbrains.django.lang.template.formatter;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.BlockEx;
import com.intellij.formatting.Spacing;
import com.intellij.formatting.Wrap;
import com.intellij.formatting.WrapType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.formatter.common.AbstractBlock;
import com.intellij.psi.formatter.xml.XmlFormattingPolicy;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DjangoTemplateInsideTagBlock extends AbstractBlock implements BlockEx {

  private static final Logger logger = Logger.getInstance("#com.jetbrains.django.lang.template.formatter.DjangoTemplateBlock");
  /**
   * Supplies only the blank-line limit that getSpacing uses.
   */
  private final XmlFormattingPolicy policy;

  protected DjangoTemplateInsideTagBlock(ASTNode node,
                                         Alignment alignment,
                                         XmlFormattingPolicy policy) {
    super(node, Wrap.createWrap(WrapType.NONE, false), alignment);
    this.policy = policy;
  }

  @Override
  protected List<Block> buildChildren() {
    return EMPTY;
  }

  @Override
  public Spacing getSpacing(Block child1, @NotNull Block child2) {
    // Allows zero to unlimited spaces and no required line feed, does not keep line breaks, and
    // caps blank lines at the policy's keep-blank-lines setting.
    return Spacing.createSpacing(0, Integer.MAX_VALUE, 0, false, policy.getKeepBlankLines());
  }

  @Override
  public boolean isLeaf() {
    return true;
  }

  @Nullable
  @Override
  public Language getLanguage() {
    // Falls back to the node's own language when the file has no Django view provider.
    return DjangoTemplateFormatterUtil.getTemplateDataLanguage(getNode().getPsi());
  }
}
