/*
 * Finds fenced code blocks in agent message markdown. scanMarkdownFences skips text that has no
 * ``` or ~~~ marker, parses the rest with the GFM parser through parseWithShownSourceHtml and
 * walks the tree breadth first to collect CODE_FENCE nodes. Each fence node becomes an
 * AgentMessageMarkdownFence holding its offsets, language, indent-trimmed body and opener and
 * closer indents. The fences are sorted by position and returned with the line start of the last
 * closed block. A parse failure is logged and gives an empty scan.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.session.view.gui.references.parseWithShownSourceHtml
import com.intellij.openapi.diagnostic.logger
import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.flavours.gfm.GFMFlavourDescriptor
import org.intellij.markdown.html.HtmlGenerator
import org.intellij.markdown.parser.CancellationToken
import org.intellij.markdown.parser.MarkdownParser

private const val SHOWN_HTML_BLOCK_START_MASK = "x"

internal fun mayHoldMarkdownFence(markdown: String): Boolean {
  return markdown.contains(BACKTICK_FENCE) || markdown.contains(TILDE_FENCE)
}

internal fun scanMarkdownFences(markdown: String): MarkdownFenceScan {
  // A quick substring check: text with neither marker is never parsed and yields no fences with
  // boundary 0.
  if (!mayHoldMarkdownFence(markdown)) return MarkdownFenceScan(emptyList(), 0)

  // Any Throwable from parsing is caught, so a malformed message gives no fences instead of
  // failing the caller.
  val tree = try {
    parseBlockStructure(markdown)
  }
  catch (error: Throwable) {
    LOG.warn("Markdown fence scan failed", error)
    return MarkdownFenceScan(emptyList(), 0)
  }

  val fences = mutableListOf<AgentMessageMarkdownFence>()
  // Breadth-first walk; fences themselves are not descended into
  val queue = ArrayDeque(listOf(tree to true))
  while (queue.isNotEmpty()) {
    val (node, topLevel) = queue.removeFirst()
    node.children.forEach { child ->
      if (child.type == MarkdownElementTypes.CODE_FENCE) {
        fences.add(child.toFence(markdown, topLevel))
      }
      else {
        queue.add(child to false)
      }
    }
  }
  // Breadth-first order follows depth, not position, so sorting restores document order across
  // nesting levels.
  fences.sortBy { it.startOffset }
  return MarkdownFenceScan(fences, tree.lastClosedBlockBoundary(markdown))
}

// Line start of the last non-blank block that has a line break at or after its start;
// 0 if there is none or the block does not begin its line.
internal fun ASTNode.lastClosedBlockBoundary(markdown: String): Int {
  for (index in children.size - 1 downTo 0) {
    val block = children[index]
    if (block.endOffset > block.startOffset &&
        !markdown.isBlankBetween(block.startOffset, block.endOffset) &&
        markdown.indexOf('\n', block.startOffset) >= 0) {
      // lastIndexOf gives -1 when no newline precedes the block, so the line start becomes 0; e.g.
      // a newline at 9 and a block at 12 give 10.
      val lineStart = markdown.lastIndexOf('\n', block.startOffset - 1) + 1
      return if (markdown.isBlankBetween(lineStart, block.startOffset)) lineStart else 0
    }
  }
  return 0
}

/**
 * An empty or reversed range counts as blank.
 */
internal fun String.isBlankBetween(start: Int, end: Int): Boolean {
  return (start until end).all { this[it].isWhitespace() }
}

/**
 * The GFM parser runs non-cancellable on the text that parseWithShownSourceHtml passes in, and
 * only the resulting tree is kept.
 */
internal fun parseBlockStructure(markdown: String): ASTNode {
  return parseWithShownSourceHtml(markdown, false, SHOWN_HTML_BLOCK_START_MASK) { text ->
    MarkdownParser(GFMFlavourDescriptor(), cancellationToken = CancellationToken.NonCancellable)
      .parse(MESSAGE_ROOT, text, false)
  }.tree
}

internal fun ASTNode.toFence(markdown: String): AgentMessageMarkdownFence {
  // A fence is top-level when its parent is the root, that is, when the parent has no parent of
  // its own.
  return toFence(markdown, parent != null && parent?.parent == null)
}

internal fun ASTNode.toFence(markdown: String, isTopLevel: Boolean): AgentMessageMarkdownFence {
  val closer = children.lastOrNull { it.type == MarkdownTokenTypes.CODE_FENCE_END }
  // Content begins after the first EOL token, which ends the opener line; with no EOL, content
  // starts and stays empty at endOffset.
  val contentStart = (children.firstOrNull { it.type == MarkdownTokenTypes.EOL }?.endOffset ?: endOffset)
  // coerceAtLeast keeps contentEnd from falling before contentStart, e.g. when there is no EOL and
  // a closer starts before endOffset.
  val contentEnd = (closer?.startOffset ?: endOffset).coerceAtLeast(contentStart)
  // For a closed fence, the end moves past the newline right after the closer so the range covers
  // the whole closing line. lang is the trimmed info text or empty. closerIndent is null when the
  // fence has no closer.
  return AgentMessageMarkdownFence(
    startOffset = startOffset,
    endOffset = if (closer != null && markdown.getOrNull(endOffset) == '\n') endOffset + 1 else endOffset,
    lang = tokenText(markdown, MarkdownTokenTypes.FENCE_LANG)?.trim().orEmpty(),
    source = fenceSource(markdown),
    contentStartOffset = contentStart,
    contentEndOffset = contentEnd,
    closed = closer != null,
    isTopLevel = isTopLevel,
    openerIndent = tokenText(markdown, MarkdownTokenTypes.CODE_FENCE_START)?.indent() ?: 0,
    closerIndent = closer?.let { markdown.substring(it.startOffset, it.endOffset).indent() },
  )
}

// Body lines after the opener line, with up to the fence's own indent removed from each.
private fun ASTNode.fenceSource(markdown: String): String {
  // Counts the fence's leading spaces, capped at 10 by the common prefix with MAX_FENCE_INDENT.
  val indent = markdown.subSequence(startOffset, endOffset)
    .commonPrefixWith(MAX_FENCE_INDENT)
    .length
  val body = StringBuilder()
  var started = false
  for (child in children) {
    val type = child.type
    if (type == MarkdownTokenTypes.CODE_FENCE_END) break
    if (type == MarkdownTokenTypes.EOL) {
      // The first EOL ends the opener line and is dropped; each later EOL adds a newline to the
      // body.
      if (started) body.append('\n') else started = true
      continue
    }
    if (type == MarkdownTokenTypes.CODE_FENCE_CONTENT && started) {
      // The started flag skips content before the first EOL, and trimIndents removes up to indent
      // leading spaces from each content piece.
      body.append(HtmlGenerator.trimIndents(markdown.subSequence(child.startOffset, child.endOffset), indent))
    }
  }
  // Drops one trailing newline, the one left by the EOL before the closer.
  return body.removeSuffix("\n").toString()
}

/**
 * Applies the same indent trimming and trailing-newline removal as fenceSource to raw body text
 * with a given opener indent.
 */
internal fun topLevelFenceSource(body: CharSequence, openerIndent: Int): String {
  return HtmlGenerator.trimIndents(body, openerIndent).removeSuffix("\n").toString()
}

private fun ASTNode.tokenText(markdown: String, type: IElementType): String? {
  return children.firstOrNull { it.type == type }?.let { markdown.substring(it.startOffset, it.endOffset) }
}

/**
 * Counts leading spaces only; a tab ends the count.
 */
private fun String.indent() = takeWhile { it == ' ' }.length

private val MAX_FENCE_INDENT = " ".repeat(10)

private const val BACKTICK_FENCE = "```"

private const val TILDE_FENCE = "~~~"

private val MESSAGE_ROOT = IElementType("AGENT_MESSAGE")

private val LOG = logger<AgentMessageMarkdownFence>()
