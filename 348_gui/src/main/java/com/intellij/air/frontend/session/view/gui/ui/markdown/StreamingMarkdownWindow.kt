package com.intellij.air.frontend.session.view.gui.ui.markdown

import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode

/**
 * Splits a live Markdown buffer at a stable block boundary.
 *
 * Completed blocks are safe to render incrementally. When the parser cannot prove closure of the last block, that
 * block stays in [unstable]; this favors raw-text fallback over premature Markdown rendering.
 */
fun splitStreamingMarkdownWindow(markdown: String): StreamingMarkdownWindow {
  if (markdown.isEmpty()) {
    return StreamingMarkdownWindow(stable = "", unstable = "")
  }

  // If parsing fails, the whole buffer stays unstable and renders as raw text.
  val tree = runCatching { parseBlockStructure(markdown) }.getOrNull()
  if (tree == null) {
    return StreamingMarkdownWindow(stable = "", unstable = markdown)
  }
  // Whitespace-only blocks are dropped, so trailing blank lines never become the last block.
  val blocks = tree.children.filter { block ->
    block.endOffset > block.startOffset &&
    markdown.substring(block.startOffset, block.endOffset).isNotBlank()
  }
  if (blocks.isEmpty()) {
    return StreamingMarkdownWindow(stable = "", unstable = markdown)
  }

  val lastBlock = blocks.last()
  val stableEnd = when {
    // A closed fence is complete and is stable through the line break after its closing marker.
    lastBlock.type == MarkdownElementTypes.CODE_FENCE &&
    lastBlock.children.any { child -> child.type == MarkdownTokenTypes.CODE_FENCE_END } -> {
      afterLineBreak(markdown, lastBlock.endOffset)
    }
    // Every block before the last is complete; the last may still grow.
    blocks.size > 1 -> lastBlock.startOffset
    // A lone paragraph is closed only once a blank line follows; otherwise nothing is stable.
    lastBlock.type == MarkdownElementTypes.PARAGRAPH && markdown.endsWithBlankLine() -> markdown.length
    else -> 0
  }

  return StreamingMarkdownWindow(
    stable = markdown.substring(0, stableEnd),
    unstable = markdown.substring(stableEnd),
  )
}

private fun afterLineBreak(markdown: String, offset: Int): Int =
  when {
    // CRLF is consumed as a single break.
    markdown.startsWith("\r\n", offset) -> offset + 2
    markdown.getOrNull(offset) == '\r' || markdown.getOrNull(offset) == '\n' -> offset + 1
    else -> offset
  }

private fun String.endsWithBlankLine(): Boolean =
  endsWith("\n\n") || endsWith("\r\r") || endsWith("\r\n\r\n")
