/*
 * Rebalances a formatter block tree so that the two ends of each Django template tag pair become
 * siblings, then indents the blocks between them. reformat indexes the block tree in a BlockIndex,
 * gathers tag pairs from the PSI file, and passes each pair through balanceBlocks, balancePair and
 * indentPair. When the ends sit at different depths, moveToOneLevel detaches the blocks that
 * follow the start and those that precede the end at each ancestor level. It then re-adds them,
 * together with the end block, under the start block's parent. Every edit is applied to the shared
 * index, and the code re-fetches blocks through blockIndex.get and getParent between steps instead
 * of reusing earlier references.
 */
package com.jetbrains.django.lang.template.formatter;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.intellij.formatting.ASTBlock;
import com.intellij.formatting.Block;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.formatter.xml.XmlFormattingPolicy;
import com.intellij.psi.html.HtmlTag;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.xml.util.XmlTagUtil;
import com.jetbrains.django.lang.template.parsing.DjangoTemplateTokenTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no state across calls; the only state is the BlockIndex that each reformat call creates.
 * Subclasses can supply their own index through createBlockIndex or change the indentation step
 * through indentPair.
 */
public class DjangoTemplateBlockTreeFormatter {

    @NotNull
    public Block reformat(@Nullable XmlFormattingPolicy xmlFormattingPolicy, @NotNull Block model, @NotNull PsiElement file) {
        Block result = model;
        // The index must be built from the incoming tree before any pair is balanced, because
        // every lookup and modification below goes through it.
        BlockIndex blockIndex = createBlockIndex();
        blockIndex.doBuild(result);

        DjangoTagPairsRetrieveVisitor visitor = new DjangoTagPairsRetrieveVisitor();
        file.accept(visitor);

        List<PsiElement[]> tagPairs = visitor.getTagPairs();

        // Pairs are balanced in the reverse of the order the visitor reported them.
        Collections.reverse(tagPairs);

        // Each iteration receives the tree returned by the previous one, so later pairs see the
        // moves made for earlier pairs.
        for (PsiElement[] pair : tagPairs) {
            result = balanceBlocks(xmlFormattingPolicy, result, pair, blockIndex);
        }

        return result;
    }

    /**
     * Override point for a customised index; reformat calls it once per run.
     */
    protected BlockIndex createBlockIndex() {
        return new BlockIndex();
    }

    /**
     * Turns one tag pair into blocks and balances it. If either end maps to no block, or both ends
     * map to the same block, the model is returned unchanged.
     */
    private Block balanceBlocks(@Nullable XmlFormattingPolicy xmlFormattingPolicy,
                                @NotNull Block model,
                                @NotNull PsiElement[] pair,
                                @NotNull BlockIndex blockIndex) {
        Block result = model;
        // Element order is kept: the first element is treated as the start, the last as the end,
        // and anything between as inner blocks.
        Block[] blocks = getBlocksFor(pair, blockIndex);
        // A pair with fewer than two elements cannot have distinct ends, so it is rejected with an
        // exception rather than skipped.
        if (blocks.length < 2) {
            throw new IllegalArgumentException("blocks length should be >=2");
        }

        Block blockStart = getValidBlock(blocks[0], blockIndex);
        Block blockEnd = getValidBlock(blocks[blocks.length - 1], blockIndex);

        // A set, so inner elements that resolve to the same block are indented once.
        Set<Block> innerBlocks = Sets.newHashSet();
        if (blocks.length > 2) {
            for (int i = 1; i < blocks.length - 1; i++) {
                innerBlocks.add(getValidBlock(blocks[i], blockIndex));
            }
        }

        // Identity comparison, so two elements inside the same HTML start tag resolve to one block
        // and are left alone.
        if (blockStart != blockEnd
          && blockStart != null && blockEnd != null) {
            result = balancePair(xmlFormattingPolicy, blockStart, blockEnd, innerBlocks, blockIndex);
        }
        return result;
    }

    /**
     * Maps a block to its current counterpart in the index. A block whose PSI lies inside an HTML
     * start or end tag is replaced by the block covering that whole start or end tag, so the
     * markup moves as a unit. Injections in HTML, blocks with no enclosing HtmlTag, and blocks in
     * a tag body are looked up directly. Null in gives null out.
     */
    @Nullable
    private static Block getValidBlock(@Nullable Block sourceBlock, @NotNull BlockIndex blockIndex) {
        if (sourceBlock == null) {
            return null;
        }

        if (sourceBlock instanceof ASTBlock) {
            ASTBlock astBlock = (ASTBlock)sourceBlock;

            HtmlTag parent = PsiTreeUtil.getParentOfType(astBlock.getNode().getPsi(), HtmlTag.class);
            if (parent != null && astBlock.getNode().getElementType() != DjangoTemplateTokenTypes.DJANGO_INJECTION_IN_HTML) {

                TextRange textRangetToLookFor = null;
                TextRange startTagTextRange = XmlTagUtil.getStartTagRange(parent);
                // Example: in <div class="{% if x %}a{% endif %}">, the if block's range lies
                // inside the start tag range, so the whole start tag's block is returned for both
                // ends.
                if (startTagTextRange != null && startTagTextRange.contains(astBlock.getTextRange())) {
                    textRangetToLookFor = startTagTextRange;
                }
                else {
                    TextRange endTagRange = XmlTagUtil.getEndTagRange(parent);
                    if (endTagRange != null && endTagRange.contains(astBlock.getTextRange())) {
                        textRangetToLookFor = endTagRange;
                    }
                }

                if (textRangetToLookFor != null) {

                    return blockIndex.getBlock(textRangetToLookFor);
                }
            }
        }

        return blockIndex.get(sourceBlock);
    }


    /**
     * Lifts the end block to the start block's level when needed, then indents everything between
     * the two under the start block's parent.
     */
    private Block balancePair(@Nullable XmlFormattingPolicy xmlFormattingPolicy,
                              @NotNull Block blockStart,
                              @NotNull Block blockEnd,
                              @NotNull Set<Block> innerBlocks,
                              @NotNull BlockIndex blockIndex) {
        Block result;
        Block commonParent = commonParentOf(blockIndex, blockStart, blockEnd);

        // The last entries of both chains are passed to moveToOneLevel as the level anchors for
        // start and end.
        ArrayList<Block> parentsStart = DjangoTemplateFormatterUtil.getParents(blockStart, commonParent, blockIndex);

        ArrayList<Block> parentsEnd = DjangoTemplateFormatterUtil.getParents(blockEnd, commonParent, blockIndex);
        // Moving is skipped when no common parent was found, when both blocks are already direct
        // children of it, or when either chain is empty.
        if (commonParent != null && !atOneLevel(blockStart, blockEnd, commonParent, blockIndex)
          && parentsStart.size() > 0 && parentsEnd.size() > 0) {
            moveToOneLevel(blockStart,
                           blockEnd,
                           commonParent,
                           parentsStart.get(parentsStart.size() - 1),
                           parentsEnd.get(parentsEnd.size() - 1), blockIndex);
        }

        // Start, end and inner blocks are re-fetched after any moves, and the start's parent at
        // that point serves as the common parent for indentation.
        result =
          indentPair(xmlFormattingPolicy, blockIndex.get(blockStart), blockIndex.get(blockEnd), blockIndex.get(innerBlocks), blockIndex,
                     blockIndex.getParent(blockStart));
        return result;
    }

    /**
     * Hook for subclasses. The default builds an indent modification for the blocks between start
     * and end, applies it to the index, and returns what apply returns.
     */
    protected Block indentPair(@Nullable XmlFormattingPolicy xmlFormattingPolicy,
                               Block blockStart,
                               Block blockEnd,
                               Set<Block> innerBlocks,
                               BlockIndex blockIndex,
                               Block commonParent) {
        return BlockModification.
          indentInnerBlocksBetween(xmlFormattingPolicy, blockStart, blockEnd, innerBlocks, commonParent).apply(blockIndex);
    }

    /**
     * Move start and end blocks to the one level.
     * Level is <b>levelParentStart or levelParentEnd</b> parent
     *
     * @param blockStart       start block to move up
     * @param blockEnd         end block to move up
     * @param commonParent     parent to stop search for blocks to move
     * @param levelParentStart parentNode of blockStart to build level to move
     * @param levelParentEnd   parentNode of blockEnd to build level to move
     */
    private static void moveToOneLevel(@NotNull Block blockStart,
                                       @NotNull Block blockEnd,
                                       @NotNull Block commonParent,
                                       @NotNull Block levelParentStart,
                                       @NotNull Block levelParentEnd,
                                       @NotNull BlockIndex blockIndex) {

        // Stays null unless the start block sits directly in commonParent. In that case it is the
        // block that getPrevFor returns for the end's level anchor, and it becomes the insertion
        // point.
        Block localCommonParent = null;
        if (blockIndex.get(commonParent) == blockIndex.getParent(blockStart)) {
            localCommonParent = DjangoTemplateFormatterUtil.getPrevFor(blockIndex.get(levelParentEnd), blockIndex);
        }

        // collect blocks after the start block
        List<Block> after = moveAllAfterToLevel(blockStart, commonParent, blockIndex.getParent(blockStart), blockIndex);

        // collect blocks after the end block
        List<Block> before = moveAllAfterToLevel(blockEnd, commonParent, blockIndex.getParent(blockStart), blockIndex);

        // Collection before the end resumes after this marker: the local common parent when set,
        // otherwise the start's level anchor.
        Block blockBefore = null != localCommonParent ? localCommonParent : levelParentStart;

        // Resulting order: trailing blocks of the start's ancestors, then the blocks preceding the
        // end, then the end itself, then the end's trailing blocks.
        after.addAll(moveAllBeforeToLevel(blockEnd, commonParent, blockBefore, blockIndex.getParent(blockStart), blockIndex));

        after.addAll(before);
        if (!after.isEmpty()) {
            // All collected blocks are inserted under the start block's parent, after the current
            // version of localCommonParent.
            BlockModification.addBlocksAfter(after, blockIndex.getParent(blockStart), blockIndex.get(localCommonParent)).apply(blockIndex);
        }
    }

    /**
     * Move block to the one level with commonParent
     *
     * @param block          block to move
     * @param commonParent   parent node to stop search for blocks to move
     * @param levelAfterNode node after we move all blocks
     * @return list of blocks to move. These blocks are deleted from their parents
     */
    private static List<Block> moveAllBeforeToLevel(@NotNull Block block,
                                                    @NotNull Block commonParent,
                                                    @NotNull Block levelAfterNode,
                                                    @NotNull Block lastInChain,
                                                    @NotNull BlockIndex blockIndex) {

        // The caller's commonParent becomes the recursion's stop node, and levelAfterNode becomes
        // the marker after which collection resumes. Example: with C holding [A, X, B] and B
        // holding [Y, E], block E and marker A give [Y] from B, then [X] from C, so afterLevel is
        // [Y, X].
        List<Block> afterLevel = Lists.newArrayList();
        DjangoTemplateBlockTreeFormatter.collectBlocksBeforeLevel(blockIndex.getParent(block), blockIndex.get(block), blockIndex.get(
          commonParent),
                                                                  blockIndex.get(levelAfterNode),
                                                                  blockIndex.getParent(lastInChain),
                                                                  blockIndex, afterLevel);

        // The block itself is detached last so the caller can re-insert it with its preceding
        // blocks.
        BlockModification.deleteBlocksFrom(Arrays.asList(blockIndex.get(block)), blockIndex.getParent(block))
          .apply(blockIndex);

        // Reversing restores document order across levels, so the example becomes [X, Y] and then
        // [X, Y, E].
        Collections.reverse(afterLevel);
        afterLevel.add(block);
        return afterLevel;
    }

    /**
     * Starts the recursive collector at the block's parent and returns the detached trailing
     * blocks, lowest level first.
     */
    private static List<Block> moveAllAfterToLevel(@NotNull Block block,
                                                   @NotNull Block commonParent,
                                                   @NotNull Block lastInChain,
                                                   @NotNull BlockIndex blockIndex) {
        List<Block> before = Lists.newArrayList();
        DjangoTemplateBlockTreeFormatter.moveAllAfterToLevel(blockIndex.getParent(block), blockIndex.get(block), blockIndex.get(
          commonParent),
                                                             lastInChain,
                                                             blockIndex, before);
        return before;
    }

    /**
     * Climbs from node to commonParent. At every level except localCommonParent it detaches the
     * siblings following levelToMove and appends them. Example: start S in P, P in A, A in
     * commonParent C, with localCommonParent P. P is skipped, A loses the blocks after P, and the
     * climb ends at C.
     */
    private static void moveAllAfterToLevel(@NotNull Block node,
                                            @NotNull Block levelToMove,
                                            @NotNull Block commonParent,
                                            @NotNull Block localCommonParent,
                                            @NotNull BlockIndex blockIndex,
                                            @NotNull List<Block> firstPart) {
        // Identity check against commonParent ends the climb; reaching a node whose parent is null
        // also ends it.
        if (node!= commonParent) {
            final List<Block> subBlocks = node.getSubBlocks();
            if (node!= localCommonParent) {
                List<Block> toDelete= Lists.newArrayList();
                // Collection switches on only after levelToMove itself is seen, so it and earlier
                // siblings stay. If levelToMove is not a child of node, nothing is taken.
                boolean stopAggergation = false;
                for (Block block : subBlocks) {
                    if (stopAggergation) {
                        toDelete.add(block);
                    }
                    if (block == levelToMove) {
                        stopAggergation = true;
                    }
                }
                if (!toDelete.isEmpty()) {
                  BlockModification
                    .deleteBlocksFrom(toDelete, node)
                    .apply(blockIndex);
                }

                firstPart.addAll(toDelete);
            }
            final Block parent = blockIndex.getParent(node);
            if (parent!=null) {
                // The next level's anchor is looked up through the index as the parent of the
                // current anchor.
                final Block parentNode = blockIndex.getParent(levelToMove);
                moveAllAfterToLevel(parent, parentNode, blockIndex.get(commonParent), blockIndex.get(localCommonParent), blockIndex,
                                    firstPart);
            }
        }
    }

    /**
     * Climbs from node upward, detaching the siblings that precede levelToMove at each level and
     * adding each level's blocks in reverse. The climb stops after processing localCommonParent,
     * or when node becomes null.
     */
    private static void collectBlocksBeforeLevel(Block node,
                                                 Block levelToMove,
                                                 Block localCommonParent,
                                                 Block commonParent,
                                                 Block lastInChain,
                                                 BlockIndex blockIndex,
                                                 List<Block> afterLevel) {
        if (node != null) {
            final List<Block> subBlocks = node.getSubBlocks();
            List<Block> toDelete = Lists.newArrayList();
            // At the stop level, collection starts switched off and turns on only after the
            // commonParent marker is passed, so only blocks between that marker and levelToMove
            // are taken. At lower levels, everything before levelToMove is taken.
            boolean stopAggergation = node == localCommonParent;
            for (Block block : subBlocks) {
                if (block == levelToMove) {
                    stopAggergation = true;
                }
                if (!stopAggergation) {
                    toDelete.add(block);
                }
                if (block == commonParent) {
                    //when start block is end block
                    stopAggergation = false;
                }
            }
            if (!toDelete.isEmpty()) {
                BlockModification
                  .deleteBlocksFrom(toDelete, node)
                  .apply(blockIndex);
                // Reversed here so that when moveAllBeforeToLevel reverses the whole list, each
                // level comes back in document order.
                Collections.reverse(toDelete);
                afterLevel.addAll(toDelete);
            }

            if (node != localCommonParent) {
                final Block parent = blockIndex.getParent(node);
                final Block parentBlock = blockIndex.getParent(levelToMove);
                collectBlocksBeforeLevel(parent, parentBlock, blockIndex.get(localCommonParent), blockIndex.get(commonParent),
                                         blockIndex.get(lastInChain), blockIndex, afterLevel);
            }
        }
    }


    /**
     * True only when both blocks' current parents are commonParent itself, compared by identity.
     */
    private static boolean atOneLevel(@NotNull Block blockStart,
                                      @NotNull Block blockEnd,
                                      @NotNull Block commonParent,
                                      @NotNull BlockIndex blockIndex) {
        Block startParentBlock = blockIndex.getParent(blockStart);
        Block endParentBlock = blockIndex.getParent(blockEnd);
        return startParentBlock == commonParent && endParentBlock == commonParent;
    }

    /**
     * When findCommonParent returns null, balancePair skips the moving step.
     */
    @Nullable
    private static Block commonParentOf(BlockIndex blockIndex, Block... blocks) {
        return DjangoTemplateFormatterUtil.findCommonParent(blockIndex, blocks);
    }

    /**
     * Maps each element to a block in the same order. Entries are whatever getBlockForPsi returns,
     * and getValidBlock accepts null.
     */
    private static Block[] getBlocksFor(@NotNull PsiElement[] pair, @NotNull BlockIndex blockIndex) {
        Block[] blocks = new Block[pair.length];
        for (int i = 0; i < pair.length; i++) {
            PsiElement psiElement = pair[i];
            blocks[i] = blockIndex.getBlockForPsi(psiElement);
        }
        return blocks;
    }

}
