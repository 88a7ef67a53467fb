/*
 * Indexes a formatter block tree so that the block for a PSI element can be found by its text
 * range, and a block's parent can be found too. The traversal started by doBuild records each
 * block's parent. It also records range keys for Django tag, outer-language, HTML tag and
 * synthetic blocks. Replacements registered through replace are applied on lookup, so callers get
 * the substitute wherever the original was recorded.
 */
package com.jetbrains.django.lang.template.formatter;

import com.google.common.collect.Sets;
import com.intellij.formatting.ASTBlock;
import com.intellij.formatting.Block;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.formatter.xml.SyntheticBlock;
import com.intellij.psi.html.HtmlTag;
import com.intellij.psi.templateLanguages.OuterLanguageElement;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.django.lang.template.psi.impl.DjangoTagElementImpl;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BlockIndex extends BlockTreeProcessor {
  /**
   * Keyed by exact TextRange, so a later block with the same range overwrites the earlier entry.
   */
  private final Map<TextRange, Block> rangeToBlock = ContainerUtil.newTroveMap();
  private final Map<Block, Block> parentByBlock = ContainerUtil.newTroveMap();
  private final Map<Block, Block> replacements = ContainerUtil.newTroveMap();

  public void doBuild(Block root) {
    processSubtree(root);
  }

  @Nullable
  public Block getBlockForPsi(PsiElement psi) {
    return getBlock(psi.getTextRange());
  }

  @Nullable
  public Block getParent(PsiElement psi) {
    Block b = getBlockForPsi(psi);
    if (b == null) return null;
    return getParent(b);
  }

  @Nullable
  public Block getParent(@NotNull Block b) {
    // The child is resolved through replacements before lookup, so a replacement finds a parent
    // only if updateParent was called for it; the parent found is resolved the same way.
    Block parent = parentByBlock.get(get(b));
    return get(parent);
  }

  @Nullable
  public Block getBlock(TextRange r) {
    return get(rangeToBlock.get(r));
  }

  @Override
  protected void processBlock(Block cur, Block parent) {
    if (cur instanceof ASTBlock) {
      ASTBlock node = (ASTBlock)cur;
      PsiElement element = node.getNode().getPsi();
      // Only these PSI kinds get a range entry; other AST blocks appear only as children and
      // parents.
      if (element instanceof DjangoTagElementImpl || element instanceof OuterLanguageElement || element instanceof HtmlTag) {
        updateRangeToBlockMapping(element.getTextRange(), cur);
      }
    } else if (cur instanceof SyntheticBlock) {
      updateRangeToBlockMapping(cur.getTextRange(), cur);
    }

    // A null parent leaves no parent entry.
    if (parent != null) updateParent(cur, parent);
  }

  protected void updateRangeToBlockMapping(@NotNull TextRange textRange, @NotNull Block block) {
    rangeToBlock.put(textRange, block);
  }

  public void updateParent(List<Block> subBlocks, Block parent) {
    for (Block b : subBlocks) {
      updateParent(b, parent);
    }
  }

  public void updateParent(Block child, Block parent) {
    parentByBlock.put(child, parent);
  }

  public void replace(@NotNull Block original, @NotNull Block replacement) {
    replacements.put(original, replacement);
  }

  @Nullable
  public Block get(@Nullable Block b) {
    if (b == null) return null;
    Block replacement = replacements.get(b);
    return replacement == null ? b : replacement;
  }

  @NotNull
  public Set<Block> get(@NotNull Set<Block> s) {
    // Builds a new set, so two originals with the same replacement collapse into one entry.
    Set<Block> gotten = Sets.newHashSet();
    for (Block block : s) {
      Block gottenBlock = get(block);
      if (gottenBlock != null) {
        gotten.add(gottenBlock);
      }
    }
    return gotten;
  }

  public boolean equalBlocks(Block xBlock, Block yBlock) {
    // two missing blocks are not treated as equal
    if (xBlock == null && yBlock == null) return false;
    // Compares by identity after replacement, so a block and its replacement count as equal, while
    // one null and one non-null block do not.
    return get(xBlock) == get(yBlock);
  }

}
