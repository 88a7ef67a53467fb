package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.openapi.diagnostic.Logger
import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.flavours.gfm.GFMFlavourDescriptor
import org.intellij.markdown.parser.CancellationToken
import org.intellij.markdown.parser.MarkdownParser

/**
 * Locates fenced code blocks in markdown and extracts their language info strings.
 *
 * Backed by [org.intellij.markdown.parser.MarkdownParser] with the GFM flavour.
 * Fences nested inside blockquotes, lists, or any other container are reported too;
 * [AgentMessageMarkdownFence.isTopLevel] distinguishes them. The result is sorted
 * by start offset; a parser failure is logged and yields an empty list.
 */
internal fun agentMessageMarkdownFences(markdown: String): List<AgentMessageMarkdownFence> {
  // A fence opener needs at least three backticks or tildes, so text with neither run cannot hold
  // a fence and the parse is skipped.
  if ((!markdown.contains(BACKTICK_FENCE)) && (!markdown.contains(TILDE_FENCE))) {
    return emptyList()
  }
  val tree = runCatching { parseBlockStructure(markdown) }.onFailure { error ->
    LOG.warn("Markdown fence scan failed", error)
  }.getOrNull() ?: return emptyList()
  val fences = mutableListOf<AgentMessageMarkdownFence>()
  // Breadth-first walk: only direct children of the root are top level; every node queued below it
  // carries false.
  val pending = ArrayDeque<Pair<ASTNode, Boolean>>(listOf(tree to true))
  while (true) {
    val (node, isTopLevel) = pending.removeFirstOrNull() ?: break
    for (child in node.children) {
      // Fence nodes are recorded but never queued, so their own tokens are not walked.
      if (child.type == MarkdownElementTypes.CODE_FENCE) {
        fences.add(child.toFence(markdown = markdown, isTopLevel = isTopLevel))
      }
      else {
        pending.add(child to false)
      }
    }
  }
  // The breadth-first walk reports shallow fences before deeper ones that may precede them, so
  // sorting restores document order.
  return fences.sortedBy { fence -> fence.startOffset }
}

/**
 * Runs the block parser over [markdown] and returns the parsed tree.
 *
 * Inline content is not parsed.
 */
internal fun parseBlockStructure(markdown: String): ASTNode {
  return MarkdownParser(GFMFlavourDescriptor(), cancellationToken = CancellationToken.NonCancellable).parse(
    type = MESSAGE_ROOT,
    text = markdown,
    parseInlines = false,
  )
}

/**
 * Converts a parser [ASTNode] of type [org.intellij.markdown.MarkdownElementTypes.CODE_FENCE]
 * into a token-free [AgentMessageMarkdownFence].
 *
 * The content range starts after the opening line's EOL and runs up to the start of the
 * closing fence; an unclosed fence extends to the end of the node. For a closed fence
 * followed by "\n", the end offset also covers that newline.
 */
internal fun ASTNode.toFence(markdown: String, isTopLevel: Boolean): AgentMessageMarkdownFence {
  val closer = children.findLast { node -> node.type == MarkdownTokenTypes.CODE_FENCE_END }
  val eol = children.find { node -> node.type == MarkdownTokenTypes.EOL }
  // With no EOL the node is only the opening line, so the content range is empty at the node end.
  val contentStart = eol?.endOffset ?: endOffset
  // Keeps the range from inverting, so substring below cannot throw when the closer starts before
  // contentStart.
  val contentEnd = (closer?.startOffset ?: endOffset).coerceAtLeast(contentStart)
  // For "```\nx\n```\nnext", the closed fence ends after the newline, so following text starts
  // exactly at end.
  val end = if (closer != null && markdown.getOrNull(endOffset) == '\n') {
    endOffset + 1
  }
  else {
    endOffset
  }
  // A fence with no info string gets an empty lang.
  val lang = tokenText(markdown, MarkdownTokenTypes.FENCE_LANG)?.trim()?.toString() ?: ""
  return AgentMessageMarkdownFence(
    startOffset = startOffset,
    endOffset = end,
    lang = lang,
    content = markdown.substring(contentStart, contentEnd).removeSuffix("\n"),
    contentStartOffset = contentStart,
    contentEndOffset = contentEnd,
    isClosed = closer != null,
    isTopLevel = isTopLevel,
    openerDepth = tokenText(markdown, MarkdownTokenTypes.CODE_FENCE_START)?.let { text -> indent(text) } ?: 0,
    closerDepth = closer?.let { node -> indent(markdown.substring(node.startOffset, node.endOffset)) },
  )
}

private fun ASTNode.tokenText(markdown: String, type: IElementType): String? {
  val token = children.find { node -> node.type == type } ?: return null
  return markdown.substring(token.startOffset, token.endOffset)
}

private fun indent(text: String): Int {
  // Counts spaces only; a tab ends the run.
  return text.takeWhile { it == ' ' }.length
}

private val MESSAGE_ROOT = IElementType("AGENT_MESSAGE")

private val LOG: Logger = Logger.getInstance(AgentMessageMarkdownFence::class.java)

private const val BACKTICK_FENCE: String = "```"
private const val TILDE_FENCE: String = "~~~"
