package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.session.view.gui.references.applySourceHtmlBlock
import com.intellij.air.frontend.session.view.gui.ui.markdown.embeds.isMarkdownSourceImageRun
import kotlin.collections.ArrayDeque
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode

/**
 * Returns the length of the source prefix whose blocks can no longer change, plus the pending
 * block past it only when there is exactly one.
 */
fun streamingMarkdownBlocks(markdown: String): StreamingMarkdownBlocks {
    if (markdown.isEmpty()) return StreamingMarkdownBlocks(0, null)

    val tree = try {
        parseBlockStructure(markdown)
    } catch (_: Throwable) {
        return StreamingMarkdownBlocks(0, null)
    } ?: return StreamingMarkdownBlocks(0, null)

    val blocks = markdownBlocks(tree, markdown)
    if (blocks.isEmpty()) return StreamingMarkdownBlocks(0, null)

    val last = blocks.last()
    val completed = if (last.type == MarkdownElementTypes.CODE_FENCE && isClosedFence(last, markdown)) {
        // A fence can contain blank lines, so its successors cannot prove it is complete. A closing
        // fence line is the earliest point where the whole fence is known and therefore stable.
        afterLineBreak(markdown, last.endOffset)
    } else if (blocks.size > 1) {
        val previous = blocks[blocks.size - 2]
        // A blank line between the two blocks shows the last one began a new block, so everything
        // before its line is complete.
        if (markdown.startsNewBlock(previous, last)) {
            markdown.blockLineStart(last)
        } else if (blocks.size > 2) {
            // Without a new block start, `last` may still continue `previous`; only the blocks
            // before `previous` are complete.
            markdown.blockLineStart(previous)
        } else {
            // With only two blocks and no blank line between them, nothing is known to be
            // complete.
            0
        }
    } else if (last.type == MarkdownElementTypes.PARAGRAPH && endsWithBlankLine(markdown)) {
        // A lone paragraph followed by a blank line is finished as a whole.
        markdown.length
    } else {
        0
    }
    val completedLength = closedHtmlElementsLength(blocks, markdown, imageRunStart(blocks, markdown, completed))
    val pending = blocks.filter { it.endOffset > completedLength }
    return StreamingMarkdownBlocks(completedLength, pending.singleOrNull())
}

// An HTML element can span several markdown blocks. While an element is still open, the
// completed length falls back to the line start of the block where the open elements began.
private fun closedHtmlElementsLength(
    blocks: List<ASTNode>,
    markdown: String,
    completedLength: Int,
): Int {
    val openElements = ArrayDeque<Any>()
    var closedLength = 0
    blocks.takeWhile { it.startOffset < completedLength }.forEach { block ->
        if (openElements.isEmpty()) closedLength = markdown.blockLineStart(block)
        if (block.type == MarkdownElementTypes.HTML_BLOCK) applySourceHtmlBlock(block, markdown, openElements)
    }
    return if (openElements.isEmpty()) completedLength else closedLength
}

// Moves a contiguous run of image paragraphs right before the completed length into the pending
// area, so that it stays together with a tail that is or may become part of the same image run.
private fun imageRunStart(
    blocks: List<ASTNode>,
    markdown: String,
    completedLength: Int,
): Int {
    val afterCompleted = blocks.filter { it.startOffset >= completedLength }
    // A completed image is contiguous with the growing tail only as one run.
    if (afterCompleted.dropLast(1).any { markdown.isImageRun(it) }) return completedLength
    if (afterCompleted.lastOrNull()?.let { node ->
            !markdown.isImageRun(node) && !markdown.mayBecomeImageRun(node)
        } == true
    ) return completedLength

    var start = completedLength
    for (block in blocks.asReversed()) {
        if (block.startOffset >= completedLength) continue
        // Walk back only over consecutive image paragraphs ending right before the completed
        // length.
        if (!markdown.isImageRun(block)) break
        start = markdown.blockLineStart(block)
    }
    return start
}

private fun String.isImageRun(node: ASTNode): Boolean =
    node.type == MarkdownElementTypes.PARAGRAPH &&
        isMarkdownSourceImageRun(substring(node.startOffset, node.endOffset))

private fun String.mayBecomeImageRun(node: ASTNode): Boolean =
    node.type == MarkdownElementTypes.PARAGRAPH &&
        substring(node.startOffset, node.endOffset).trimStart().startsWith('!')

/**
 * Top-level block nodes that cover non-blank source text.
 */
fun markdownBlocks(tree: ASTNode, markdown: String): List<ASTNode> =
    tree.children.filter { node ->
        node.endOffset > node.startOffset &&
            !markdown.isBlankBetween(node.startOffset, node.endOffset)
    }

fun String.startsNewBlock(previous: ASTNode, next: ASTNode): Boolean {
    // A line break at or after the start of the next block counts as a new block without looking
    // for a blank line.
    if (indexOf('\n', next.startOffset) >= 0) return true
    val lineStart = blockLineStart(next)
    var sawBlankLine = false
    // If previous ends with a line break, the scan starts on a line with no text yet. A second
    // line break with only whitespace between marks a blank line, and '\r' is skipped so CRLF
    // counts the same.
    var lineIsBlank = previous.endOffset > 0 && this[previous.endOffset - 1] == '\n'
    for (index in previous.endOffset until lineStart) {
        when (this[index]) {
            '\n' -> {
                if (lineIsBlank) sawBlankLine = true
                lineIsBlank = true
            }
            '\r' -> Unit
            else -> if (!this[index].isWhitespace()) lineIsBlank = false
        }
    }
    return sawBlankLine
}

fun String.blockLineStart(block: ASTNode): Int {
    // At offset 0, lastIndexOf returns -1, so the line start is 0. Leading indentation on the
    // block's line is included in the block.
    val lineStart = lastIndexOf('\n', block.startOffset - 1) + 1
    return if (isBlankBetween(lineStart, block.startOffset)) lineStart else block.startOffset
}

private fun isClosedFence(node: ASTNode, markdown: String): Boolean {
    val closing = node.children.lastOrNull { it.type == MarkdownTokenTypes.CODE_FENCE_END }
        ?: return false
    // A closing fence counts only once a line break follows it, because the fence line may still
    // grow.
    return markdown.indexOf('\n', closing.startOffset) >= 0
}

private fun afterLineBreak(markdown: String, offset: Int): Int = when {
    markdown.startsWith("\r\n", offset) -> offset + 2
    markdown.getOrNull(offset) == '\r' || markdown.getOrNull(offset) == '\n' -> offset + 1
    else -> offset
}

private fun endsWithBlankLine(markdown: String): Boolean =
    markdown.endsWith("\n\n") || markdown.endsWith("\r\r") || markdown.endsWith("\r\n\r\n")
