/*
 * Builds the formatting block tree for a template node by turning each non-blank child node into a
 * sub-block: nodes the utility calls complex recurse as this block type, the rest become
 * inside-tag blocks, and template character nodes get no block. The abstract base caches the
 * children, returned here as an immutable list. Spacing between children keeps the XML policy's
 * blank-line count and picks between zero-to-one space and exactly one space depending on whether
 * either side is a tag or expression delimiter. The language is the template data language of the
 * node's PSI element.
 */
package com.jetbrains.django.lang.template.formatter;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.intellij.formatting.ASTBlock;
import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.BlockEx;
import com.intellij.formatting.ReadOnlyBlockContainer;
import com.intellij.formatting.Spacing;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.formatter.FormatterUtil;
import com.intellij.psi.formatter.common.AbstractBlock;
import com.intellij.psi.formatter.xml.XmlFormattingPolicy;
import com.jetbrains.django.lang.template.parsing.DjangoTemplateTokenTypes;
import com.jetbrains.django.lang.template.psi.DjangoTemplatePsiUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DjangoTemplateBlock extends AbstractBlock implements ReadOnlyBlockContainer, BlockEx {
  private final static Logger log = Logger.getInstance("#com.jetbrains.django.lang.template.formatter.DjangoTemplateBlock");
  
  private final XmlFormattingPolicy formattingPolicy;
  private final ASTNode node;

  protected DjangoTemplateBlock(@NotNull ASTNode node, @Nullable Wrap wrap, @Nullable Alignment alignment, @NotNull XmlFormattingPolicy formattingPolicy) {
    super(node, wrap, alignment);
    this.formattingPolicy = formattingPolicy;
    this.node = node;
  }

  @Override
  protected List<Block> buildChildren() {
    if (node.getFirstChildNode() != null) {
      List<Block> subBlocks = Lists.newArrayList();
      ASTNode child = node.getFirstChildNode();
      while (child != null) {
        // Whitespace-only and zero-length nodes get no block; the spacing computed between their
        // neighbours governs that gap instead.
        if (!FormatterUtil.containsWhiteSpacesOnly(child) && child.getTextLength() > 0) {
          // addChildBlock returns the node it was given, so the walk simply continues from that
          // child.
          child = addChildBlock(subBlocks, child);
        }
        if (child != null) {
          // Checks through the logger that the walk never leaves the direct children of this node.
          log.assertTrue(child.getTreeParent() == node);
          child = child.getTreeNext();
        }
      }
      // Copying into an immutable list keeps callers from altering the children the base caches.
      return ImmutableList.copyOf(subBlocks);
    }
    else {
      return EMPTY;
    }
  }

  private ASTNode addChildBlock(List<Block> result, ASTNode child) {    
    // Template character nodes produce no block at all.
    if (!DjangoTemplatePsiUtil.isTemplateCharacters(child)) {
      if (DjangoTemplateFormatterUtil.isComplexElement(child)) {
        result.add(new DjangoTemplateBlock(child, null, null, formattingPolicy));
      }
      else {
        result.add(new DjangoTemplateInsideTagBlock(child, null, formattingPolicy));
      }      
    }
    
    return child;
  }

  @Override
  public Spacing getSpacing(Block child1, @NotNull Block child2) {
    // try to fit tag into one line
    
    ASTBlock ast1 = (ASTBlock) child1;
    // A child that is not an ASTBlock would fail these casts with ClassCastException.
    ASTBlock ast2 = (ASTBlock) child2;
    
    // Between two ordinary blocks 0 to 1 spaces are allowed, so e.g. a name and a filter may be
    // joined; next to a tag or expression delimiter exactly one space is forced. Line feeds are 0
    // and existing breaks are not kept, so the construct is pulled onto one line.
    if (!isDelimiterBlock(ast1) && !isDelimiterBlock(ast2)) {
      return Spacing.createSpacing(0, 1, 0, false, formattingPolicy.getKeepBlankLines());
    }
    else {
      return Spacing.createSpacing(1, 1, 0, false, formattingPolicy.getKeepBlankLines());
    }
  }

  
  private static boolean isDelimiterBlock(ASTBlock b) {
    // A null block counts as no delimiter, so a null first child takes the ordinary-block spacing.
    if (b == null) {
      return false;
    }
    return b.getNode().getElementType() == DjangoTemplateTokenTypes.DJANGO_EXPRESSION_START ||
      b.getNode().getElementType() == DjangoTemplateTokenTypes.DJANGO_EXPRESSION_END ||
      b.getNode().getElementType() == DjangoTemplateTokenTypes.DJANGO_TAG_START ||
      b.getNode().getElementType() == DjangoTemplateTokenTypes.DJANGO_TAG_END;
  }
  
  @Override
  public boolean isLeaf() {
    // A node without children is a leaf, matching the EMPTY list buildChildren returns for it.
    return node.getFirstChildNode() == null;
  }

  @Override
  @Nullable
  public Language getLanguage() {
    return DjangoTemplateFormatterUtil.getTemplateDataLanguage(getNode().getPsi());
  }
}
