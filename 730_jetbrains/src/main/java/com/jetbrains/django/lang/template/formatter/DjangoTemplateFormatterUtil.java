/*
 * Helpers for the Django template formatter that walk block trees through a BlockIndex, choose
 * indents and alignments for new children, and resolve a template's data language. getParents
 * builds the parent chains: it starts at index.get of a block and follows index.getParent until
 * null, so each list runs from the nearest entry to the root. Both findCommonParent methods
 * compare these chains from the root end. getPrevFor requires that the parent the index reports
 * lists the block among its sub-blocks.
 */
package com.jetbrains.django.lang.template.formatter;

import com.google.common.collect.Lists;
import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.jetbrains.django.lang.template.DjangoTemplateFileViewProvider;
import com.jetbrains.django.lang.template.psi.impl.DjangoTagElementImpl;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DjangoTemplateFormatterUtil {
  private DjangoTemplateFormatterUtil() {
  }

  public static boolean isComplexElement(ASTNode child) {
    PsiElement psi = child.getPsi();
    return psi instanceof DjangoTagElementImpl;
  }

  @Nullable
  public static Block findCommonParent(@NotNull BlockIndex index, @NotNull Block... blocks) {
    if (blocks.length == 0) {
      return null;
    }

    Block commonParent = null;

    // Null entries are skipped. A single non-null block is returned as it is. All-null input, or
    // any pair with no shared chain entry, gives null.
    for (Block block : blocks) {
      if (block == null) {
        continue;
      }
      if (commonParent == null) {
        commonParent = block;
      } else {
        commonParent = findCommonParent(commonParent, block, index);
      }
      if (commonParent == null) {
        return null;
      }
    }
    return commonParent;
  }

  @Nullable
  public static Block findCommonParent(@NotNull Block block1, @NotNull Block block2, final BlockIndex index) {
    if (block1 == block2) {
      return block1;
    }

    ArrayList<Block> parents1 = getParents(block1, index);
    ArrayList<Block> parents2 = getParents(block2, index);

    final int size = Math.min(parents1.size(), parents2.size());
    Block parent = null;
    // Walks both chains from the root end while the entries are equal and keeps the last match.
    // Example: chains [A, B, R] and [C, B, R] match R, then B, then A differs from C, so B is
    // returned. Different roots give null.
    for (int i = 1; i <= size; i++) {
      final Block block3 = parents1.get(parents1.size() - i);
      final Block block4 = parents2.get(parents2.size() - i);
      if (!block3.equals(block4)) {
        return parent;
      }
      parent = block3;
    }
    return parent;
  }

  public static ArrayList<Block> getParents(Block block1, BlockIndex index) {
    return getParents(block1, null, index);
  }

  @NotNull
  public static ArrayList<Block> getParents(@NotNull Block block1, @Nullable final Block lastElementToGetParentsFor, @NotNull BlockIndex index) {
    ArrayList<Block> list = Lists.newArrayList();
    Block block = index.get(block1);
    while (true) {
      // The stop block is compared by reference and is not added to the list.
      if (block == null || block == lastElementToGetParentsFor) break;
      list.add(block);
      block = index.getParent(block);
    }
    return list;
  }

  @Nullable
  public static Block getPrevFor(Block treeElement, BlockIndex index) {
    final Block parent = index.getParent(treeElement);
    int i = parent.getSubBlocks().indexOf(treeElement);
    if (i == -1) {
      throw new IllegalStateException("element should be within children of his father");
    }

    if (i-1 >= 0) {
      return parent.getSubBlocks().get(i-1);
    }
    return null;
  }

  @NotNull
  public static Indent getChildIndent(int child, @NotNull List<Block> children) {
    Indent preferredChildIndent = null;
    // Clamps the position, then uses the indent of the block at that position, or the one before
    // it when the position is past the end. Example: with three children, position 5 becomes 3 and
    // uses the third child's indent, while position 1 uses the second child's. Position 0 or
    // below, or a null indent, gives no indent.
    if (child > children.size()) {
      child = children.size();
    }
    if (child > 0) {
      preferredChildIndent = children.get(child - 1).getIndent();
      if (child < children.size()) {
        preferredChildIndent = children.get(child).getIndent();
      }
    }

    if (preferredChildIndent == null) {
      preferredChildIndent = Indent.getNoneIndent();
    }
    return preferredChildIndent;
  }

  @Nullable
  protected static Alignment getFirstChildAlignment(Block block) {
    final List<Block> subBlocks = block.getSubBlocks();
    // Sub-blocks are checked in order, so the first non-null alignment wins. An empty list gives
    // null.
    for (Block b : subBlocks) {
      Alignment alignment = b.getAlignment();
      if (alignment != null) {
        return alignment;
      }
    }
    return null;
  }

  @Nullable
  public static Language getTemplateDataLanguage(@Nullable PsiElement psiElement) {
    if (psiElement == null)
      return null;
    PsiFile psiFile = psiElement.getContainingFile();
    // Django view providers supply their template data language; for any other provider the
    // element's own language is returned.
    if (psiFile.getViewProvider() instanceof DjangoTemplateFileViewProvider)
      return ((DjangoTemplateFileViewProvider)(psiFile.getViewProvider())).getTemplateDataLanguage();

    return psiElement.getLanguage();
  }
}
