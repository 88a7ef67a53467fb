package com.intellij.air.frontend.session.view.gui.ui.markdown

internal class AgentMessageMarkdownFenceIndex {
  private var markdown = ""
  private var fences: List<AgentMessageMarkdownFence> = emptyList()
  private var stableOffset = 0

  /**
   * Scans fences from the most recently completed Markdown block so prefix-preserving updates avoid rescanning
   * stable history.
   */
  fun scan(nextMarkdown: String): List<AgentMessageMarkdownFence> {
    // Only text that grew at the end can reuse earlier results. Anything else is parsed from
    // scratch.
    val appendedBlock = nextMarkdown.length >= markdown.length && nextMarkdown.startsWith(markdown)
    val nextFences = when {
      !appendedBlock -> parseFrom(nextMarkdown, 0)
      nextMarkdown.length == markdown.length -> fences
      canExtendUnfinishedFence(nextMarkdown) -> extendUnfinishedFence(nextMarkdown)
      canKeepFences(nextMarkdown) -> fences
      else -> parseFrom(nextMarkdown, stableOffset)
    }

    markdown = nextMarkdown
    fences = nextFences
    return nextFences
  }

  /**
   * An open top-level fence whose opener line ends with a newline can simply grow to the new end.
   * This needs no carriage returns and no appended line that could close it.
   */
  private fun canExtendUnfinishedFence(nextMarkdown: String): Boolean {
    val fence = fences.lastOrNull()
    if (fence == null || fence.isComplete || !fence.isTopLevel) return false
    if (markdown.getOrNull(fence.contentStartOffset - 1) != '\n') return false
    if (markdown.endsWith('\r')) return false
    if (nextMarkdown.indexOf('\r', markdown.length) >= 0) return false
    // The closer is three of the opener's marker character, read after its indent. The scan starts
    // at the old last line, because that line may continue into the appended text.
    val closer = markdown[fence.startOffset + fence.openerIndent].toString().repeat(3)
    // The fence can only be extended if no line of the appended text starts, after spaces or tabs, with a closer.
    var lineStart = maxOf(fence.contentStartOffset, markdown.lastIndexOf('\n', startIndex = markdown.length - 1) + 1)
    while (lineStart < nextMarkdown.length) {
      var cursor = lineStart
      while (cursor < nextMarkdown.length && (nextMarkdown[cursor] == ' ' || nextMarkdown[cursor] == '\t')) cursor++
      if (nextMarkdown.startsWith(closer, cursor)) return false
      // Stops after the last line, which has no following newline.
      lineStart = nextMarkdown.indexOf('\n', lineStart).takeIf { it >= 0 }?.plus(1) ?: break
    }
    return true
  }

  private fun extendUnfinishedFence(nextMarkdown: String): List<AgentMessageMarkdownFence> {
    val fence = fences.last()
    return fences.dropLast(1) + fence.copy(
      endOffset = nextMarkdown.length,
      source = topLevelFenceSource(nextMarkdown.substring(fence.contentStartOffset), fence.openerIndent),
      contentEndOffset = nextMarkdown.length,
    )
  }

  private fun canKeepFences(nextMarkdown: String): Boolean {
    if (markdown.endsWith('\r')) return false
    for (index in markdown.length until nextMarkdown.length) {
      // Carriage returns and fence markers in the appended text may change the fences.
      val c = nextMarkdown[index]
      if (c == '\r' || c == '`' || c == '~') return false
    }
    for (index in markdown.lastIndexOf('\n') + 1 until markdown.length) {
      // Fence markers on the last line may combine with the appended text.
      if (markdown[index] == '`' || markdown[index] == '~') return false
    }
    val fence = fences.lastOrNull() ?: return true
    // An unfinished fence captures every following line as embed source.
    if (!fence.isComplete) return false
    // A fence closed before the end of the text cannot be affected by appended plain text.
    if (fence.endOffset != markdown.length) return true
    // A newline right after a fence that ends the text requires a rescan.
    if (nextMarkdown[markdown.length] == '\n') return false
    return true
  }

  private fun parseFrom(nextMarkdown: String, offset: Int): List<AgentMessageMarkdownFence> {
    val block = if (offset == 0) nextMarkdown else nextMarkdown.substring(offset)
    val scan = scanMarkdownFences(block)
    // Fences before offset are kept. Fences from the rescanned block are shifted back to full-text
    // offsets.
    val retained = if (offset == 0) emptyList() else fences.takeWhile { fence -> fence.startOffset < offset }
    // The next incremental rescan starts at this scan's last block, the only part appended text
    // can change.
    stableOffset = offset + scan.lastBlockStart
    return if (offset == 0 || scan.fences.isEmpty()) {
      retained + scan.fences
    }
    else {
      retained + scan.fences.map { fence ->
        fence.copy(
          startOffset = fence.startOffset + offset,
          endOffset = fence.endOffset + offset,
          contentStartOffset = fence.contentStartOffset + offset,
          contentEndOffset = fence.contentEndOffset + offset,
        )
      }
    }
  }
}
