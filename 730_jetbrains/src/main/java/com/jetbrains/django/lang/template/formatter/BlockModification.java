/*
 * Rewrites a Django template formatter block tree by editing the children of one parent block at a
 * time, keeping the parent links in a BlockIndex in step. Each modification builds the new child
 * list in applyToChildren, and apply installs that list. An empty list deletes the parent from its
 * own parent. A MutableBlock parent gets the list set directly and caches are dropped up to the
 * root. Any other parent is wrapped in a MutableBlockWrapper that replaces it in the grandparent,
 * so apply can climb the tree through further modifications until it reaches a mutable block or
 * the root.
 */
package com.jetbrains.django.lang.template.formatter;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.intellij.formatting.ASTBlock;
import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Wrap;
import com.intellij.formatting.WrapType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.formatter.xml.AbstractXmlBlock;
import com.intellij.psi.formatter.xml.XmlFormattingPolicy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BlockModification {

  /**
   * Kind of edit; the tag-uniting modification also reports INDENT_INNER.
   */
  private enum Type {
    ADD, DELETE, REPLACE, INDENT_INNER
  }

  private final Type type;
  /**
   * The block whose sub-blocks are rewritten; apply may delete it or swap it for a wrapper.
   */
  protected final Block myParentBlock;

  public BlockModification(Type type, @NotNull Block myParentBlock) {
    this.type = type;
    this.myParentBlock = myParentBlock;
  }

  public Type getType() {
    return type;
  }

  /**
   * Gets an immutable snapshot of the parent's current sub-blocks and returns the new list;
   * implementations may update index entries for blocks they drop, wrap or replace.
   */
  public abstract List<Block> applyToChildren(ImmutableList<Block> children, BlockIndex index);

  /**
   * Returns the top block touched by the change: the root after cache dropping, or whatever the
   * chained delete or replace on the grandparent returns.
   */
  public Block apply(BlockIndex index) {
    List<Block> children = applyToChildren(ImmutableList.copyOf(myParentBlock.getSubBlocks()), index);
    // Children created by applyToChildren have no index entry yet, so they are linked to the
    // parent before anything else reads the index.
    index.updateParent(children, myParentBlock);
    Block grandPaParent = index.getParent(myParentBlock);
    if (children.isEmpty()) {
      // No children left, so the parent itself is removed from the grandparent by a delete applied
      // one level up.
      return deleteBlocksFrom(Arrays.asList(myParentBlock), grandPaParent).apply(index);
    }
    else if (myParentBlock instanceof MutableBlock) {
      ((MutableBlock)myParentBlock).setSubBlocks(children);
      // Changing sub-blocks makes cached layout data stale in this block's ancestors too, so
      // caches are dropped along the whole chain.
      if (grandPaParent != null) {
        return dropCachesUpToRoot(grandPaParent, index);
      }
      return myParentBlock;
    }
    else {
      // An immutable parent cannot take new children, so a wrapper carries them instead.
      MutableBlockWrapper block = new MutableBlockWrapper(myParentBlock, children);
      // Relinks the children to the wrapper, because the earlier update pointed them at the
      // unwrapped parent.
      index.updateParent(children, block);
      index.updateParent(block, grandPaParent);
      if (grandPaParent != null) {
        // Swaps the wrapper into the grandparent's children, which runs apply again one level
        // higher.
        return replace(myParentBlock, block, grandPaParent).apply(index);
      }
      // At the root there is no grandparent to edit, so only the index mapping records the swap.
      index.replace(myParentBlock, block);
      return block;
    }
  }


  /**
   * Climbs index parent links from the given block, dropping caches on each mutable block and
   * skipping the rest, and returns the topmost block reached.
   */
  private static Block dropCachesUpToRoot(Block root, BlockIndex index) {
    if (root instanceof MutableBlock) {
      ((MutableBlock)root).dropCaches();
    }
    Block parent = index.getParent(root);
    if (parent != null) {
      return dropCachesUpToRoot(parent, index);
    }
    return root;
  }

  @NotNull
  public static BlockModification deleteBlocksFrom(@NotNull List<Block> blocks, @NotNull Block parentBlock) {
    return new DeleteModification(blocks, parentBlock);
  }

  @NotNull
  public static BlockModification addBlocksAfter(@NotNull List<Block> blocks, @NotNull Block parentBlock, @Nullable Block hook) {
    return new AddModification(blocks, parentBlock, hook);
  }

  @NotNull
  public static BlockModification replace(@NotNull Block oldBlock, @NotNull Block newBlock, @NotNull Block grandPaBlock) {
    return new ReplaceModification(oldBlock, newBlock, grandPaBlock);
  }

  @NotNull
  public static BlockModification indentInnerBlocksBetween(@Nullable XmlFormattingPolicy policy,
                                                           @NotNull Block startBlock,
                                                           @NotNull Block endBlock,
                                                           @NotNull Set<Block> skipBlocks,
                                                           @NotNull Block parentBlock) {
    return new IndentInnerModification(policy, startBlock, endBlock, parentBlock, skipBlocks);
  }

  @NotNull
  public static BlockModification uniteTagBlock(@NotNull Block start, @NotNull Block end, @NotNull Block parent) {
    return new UniteTagBlockModification(start, end, parent);
  }

  private static class DeleteModification extends BlockModification {
    private final List<Block> blocks;

    public DeleteModification(@NotNull List<Block> blocks, @NotNull Block parentBlock) {
      super(Type.DELETE, parentBlock);
      this.blocks = blocks;
    }

    @Override
    public List<Block> applyToChildren(ImmutableList<Block> children, BlockIndex index) {
      List<Block> result = Lists.newArrayList();
      result.addAll(children);
      // Every listed block loses its parent link, even one that is not among these children.
      for (Block block : blocks) {
        index.updateParent(block, null);
      }
      // removeAll drops every child equal to a listed block, including duplicates.
      result.removeAll(blocks);
      return result;
    }
  }

  private static class AddModification extends BlockModification {
    @NotNull
    private final List<Block> blocks;

    @Nullable
    private final Block anchor;

    public AddModification(@NotNull List<Block> blocks, @NotNull Block parentBlock, @Nullable Block anchor) {
      super(Type.ADD, parentBlock);
      this.blocks = blocks;
      this.anchor = anchor;
    }

    @Override
    public List<Block> applyToChildren(ImmutableList<Block> children, BlockIndex index) {
      List<Block> result = Lists.newArrayList();
      result.addAll(children);
      // Added blocks take the first existing child's indent, or no indent when there are no
      // children or that indent is null; a block with a different indent is wrapped and given the
      // shared one.
      Indent indent = null;
      if (!children.isEmpty()) {
        indent = children.get(0).getIndent();
      }
      if (indent == null) {
        indent = Indent.getNoneIndent();
      }
      // An insert position of -1 means append; an anchor that is not among the children throws
      // IllegalStateException.
      int creator = -1;
      if (anchor != null) {
        creator = result.indexOf(anchor);
        if (creator == -1) {
          throw new IllegalStateException("after hook should present in subBlocks");
        }
      }
      for (Block b : blocks) {
        if (!indent.equals(b.getIndent())) {
          MutableBlock indented = MutableBlockWrapper.adapt(b, index);
          indented.setIndent(indent);
          b = indented;
        }
        if (anchor != null) {
          // Moving the insert point after each add keeps the new blocks in order: with the anchor
          // at position 2, blocks A and B land at 3 and 4.
          result.add(creator + 1, b);
          creator++;
        }
        else {
          result.add(b);
        }
      }


      return result;
    }
  }

  private static class ReplaceModification extends BlockModification {

    private final Block oldBlock;
    private final Block newBlock;


    public ReplaceModification(@NotNull Block oldBlock, @NotNull Block newBlock, @NotNull Block parentBlock) {
      super(Type.REPLACE, parentBlock);
      this.oldBlock = oldBlock;
      this.newBlock = newBlock;
    }

    @Override
    public List<Block> applyToChildren(ImmutableList<Block> children, BlockIndex index) {
      List<Block> result = Lists.newArrayList();
      for (Block block : children) {
        // Matching goes through the index rather than identity, so a wrapped copy of oldBlock also
        // matches, and every match is replaced and recorded.
        if (index.equalBlocks(oldBlock, block)) {
          result.add(newBlock);
          index.replace(block, newBlock);
        }
        else {
          result.add(block);
        }
      }
      return result;
    }
  }

  private static class IndentInnerModification extends BlockModification {

    @Nullable
    private final XmlFormattingPolicy policy;

    private final Block startBlock;
    private final Block endBlock;
    private final Set<Block> skipBlocks;

    public IndentInnerModification(@Nullable XmlFormattingPolicy policy,
                                   @NotNull Block startBlock,
                                   @NotNull Block endBlock,
                                   @NotNull Block parentBlock,
                                   @NotNull Set<Block> skipBlocks) {
      super(Type.INDENT_INNER, parentBlock);
      this.policy = policy;
      this.startBlock = startBlock;
      this.endBlock = endBlock;
      this.skipBlocks = skipBlocks;
    }

    @Override
    public List<Block> applyToChildren(ImmutableList<Block> children, BlockIndex index) {
      List<Block> result = Lists.newArrayList();

      // open is true between the start and end blocks; group holds inner blocks not yet indented;
      // indentedGroup collects the children of the next indenting block.
      boolean open = false;
      ArrayList<Block> indentedGroup = Lists.newArrayList();
      List<Block> group = Lists.newArrayList();

      Indent valueIndent = null;

      // For children x, S, a, b, E, y: x goes to the result, S opens the range, a and b collect in
      // group, and E flushes them with normal indent. The result is x, an indenting block of S, a,
      // b and E carrying S's original indent, then y.
      for (Block block : children) {
        if (index.equalBlocks(block, endBlock)) {
          open = false;
          addIndentedGroup(index, indentedGroup, group);
          indentedGroup.add(withIndent(Indent.getNoneIndent(), block, index));
          DjangoIndentingBlock indentingBlock = new DjangoIndentingBlock(indentedGroup, valueIndent);
          index.updateParent(indentedGroup, indentingBlock);
          result.add(indentingBlock);
        }
        // A skip block inside the range flushes the pending inner blocks and joins at no indent,
        // so it lines up with the tag rather than the content.
        if (isInSkipBlocks(index, block)) {
          //add inner blocks bindings with indent inside all opening tag
          addIndentedGroup(index, indentedGroup, group);
          group.clear();
          indentedGroup.add(withIndent(Indent.getNoneIndent(), block, index));
        }
        else if (open) {
          group.add(block);
        }
        else if (!(index.equalBlocks(block, startBlock) || index.equalBlocks(block, endBlock))) {
          result.add(block);
        }

        // Checked after the branches above so the start block itself never lands in group or in
        // the result.
        if (index.equalBlocks(block, startBlock)) {
          valueIndent = block.getIndent();
          open = true;
          // The start block gets a NORMAL wrap with wrapping of the first element enabled, unless
          // it already has a wrap.
          indentedGroup.add(withWrap(withIndent(Indent.getNoneIndent(), block, index), Wrap.createWrap(WrapType.NORMAL, true), index));
        }
      }
      return result;
    }

    private boolean isInSkipBlocks(BlockIndex index, Block block) {
      for (Block blockIndent : skipBlocks) {
        if (index.equalBlocks(block, blockIndent)) {
          return true;
        }
      }
      return false;
    }

    private void addIndentedGroup(BlockIndex index, List<Block> indentedGroup, List<Block> group) {
      // With an empty group nothing is added. Otherwise inner blocks get normal indent and, when a
      // policy is given, value blocks take the policy's text wrap type while attribute blocks get
      // no wrap.
      if (!group.isEmpty()) {
        List<Block> settingBlocks = withIndentBlocks(Indent.getNormalIndent(), group, index);
        if (policy != null) {
          settingBlocks = wrapBlocks(settingBlocks,
                                     Wrap.createWrap(AbstractXmlBlock.getWrapType(policy.getTextWrap(null)), true),
                                     Wrap.createWrap(WrapType.NONE, true),
                                     index);
        }
        indentedGroup.addAll(settingBlocks);
      }
    }

    private static List<Block> wrapBlocks(List<Block> settingBlocks, Wrap valueWrap, Wrap attributeWrap, BlockIndex index) {
      List<Block> wrappedBlocks = Lists.newArrayList();
      for (Block block : settingBlocks) {
        Block wrapped;
        if (isInAttribute(block)) {
          wrapped = withWrap(block, attributeWrap, index);
        }
        else {
          wrapped = withWrap(block, valueWrap, index);
        }
        wrappedBlocks.add(wrapped);
      }
      return wrappedBlocks;
    }

    /**
     * Looks through a mutable wrapper to its original block, then asks the model builder whether
     * that block's PSI element lies in an attribute; blocks without an AST node count as outside.
     */
    private static boolean isInAttribute(Block block) {
      Block origin = block;
      if (block instanceof MutableBlock) {
        origin = (Block)((MutableBlockWrapper)block).getOriginalBlock();
      }
      if (origin instanceof ASTBlock) {
        ASTNode n = ((ASTBlock)origin).getNode();
        if (n != null) {
          PsiElement psi = n.getPsi();
          return DjangoTemplateFormattingModelBuilder.isInAttribute(psi);
        }
      }
      return false;
    }

    private static Block withWrap(Block block, Wrap wrap, BlockIndex index) {
      // An existing wrap is kept, so only unwrapped blocks get the given wrap.
      if (block.getWrap() == null) {
        MutableBlock wrapped = MutableBlockWrapper.adapt(block, index);
        wrapped.setWrap(wrap);
        return wrapped;
      }
      else {
        return block;
      }
    }

    @NotNull
    private static List<Block> withIndentBlocks(@NotNull Indent indent, @NotNull List<Block> blocks, @NotNull BlockIndex index) {
      List<Block> indented = Lists.newArrayList();
      for (Block block : blocks) {
        indented.add(withIndent(indent, block, index));
      }
      return indented;
    }

    @NotNull
    private static Block withIndent(@NotNull Indent indent, @NotNull Block block, @NotNull BlockIndex index) {
      // A block is adapted only when its indent differs, so unchanged blocks keep their identity
      // in the list.
      if (!indent.equals(block.getIndent())) {
        MutableBlock indented = MutableBlockWrapper.adapt(block, index);
        indented.setIndent(indent);
        return indented;
      }
      else {
        return block;
      }
    }
  }

  private static class UniteTagBlockModification extends BlockModification {
    private final Block startTag;
    private final Block endTag;

    public UniteTagBlockModification(@NotNull Block startTag,
                                     @NotNull Block endTag,
                                     @NotNull Block parent) {
      super(Type.INDENT_INNER, parent);
      this.startTag = startTag;
      this.endTag = endTag;
    }

    @Override
    public List<Block> applyToChildren(ImmutableList<Block> children, BlockIndex index) {
      List<Block> blocks = Lists.newArrayList();
      List<Block> tagBlocks = Lists.newArrayList();
      boolean addToTag = false;
      for (final Block block : children) {
        // Start and end tags are found by reference, not through the index, and are passed to the
        // tag block separately from the blocks strictly between them.
        if (block == endTag) {
          addToTag = false;
          // The new tag block takes the place of the start tag, the inner blocks and the end tag
          // in the parent's list.
          Block tag = new DjangoTagBlock(tagBlocks, startTag, endTag);
          blocks.add(tag);
          index.updateParent(tagBlocks, tag);
        }
        else if (block == startTag) {
          addToTag = true;
        }
        else if (addToTag) {
          tagBlocks.add(block);
        }
        else {
          blocks.add(block);
        }
      }
      return blocks;
    }
  }
}
