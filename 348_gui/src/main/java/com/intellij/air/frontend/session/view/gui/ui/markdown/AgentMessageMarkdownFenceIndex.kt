/*
 * Caches the fenced code blocks of a markdown string that usually grows by appending. Each scan
 * compares the new text with the last one: appended text that cannot touch a fence marker reuses
 * the cached fences, stretching an open final fence to the new end. Any other change triggers a
 * full rescan, counted by fullScanCount.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

internal class AgentMessageMarkdownFenceIndex {
  private var markdown: String = ""
  private var fences: List<AgentMessageMarkdownFence> = emptyList()
  private var fullScanCountField = 0

  val fullScanCount: Int
    get() = fullScanCountField

  fun scan(nextMarkdown: String): List<AgentMessageMarkdownFence> {
    // Null when the new text does not extend the old one, e.g. "abc" then "abd", which forces a
    // full scan.
    val suffix = nextMarkdown.takeIf { it.startsWith(markdown) }?.substring(markdown.length)
    val nextFences = when {
      suffix == null -> fullScan(nextMarkdown)
      suffix.isEmpty() -> fences
      canReuseFencePrefix(suffix) -> extendUnfinishedFence(nextMarkdown)
      else -> fullScan(nextMarkdown)
    }
    markdown = nextMarkdown
    fences = nextFences
    return nextFences
  }

  private fun canReuseFencePrefix(suffix: String): Boolean {
    // Backticks, tildes or CR in the new text could open or close a fence.
    if (suffix.any { it == '`' || it == '~' || it == '\r' }) {
      return false
    }
    if (markdown.endsWith('\r')) {
      return false
    }
    // Old text "``" plus new "`" could complete a marker, so a partial last line with these
    // characters blocks reuse.
    if (markdown.substringAfterLast('\n').any { it == '`' || it == '~' }) {
      return false
    }
    val lastFence = fences.lastOrNull()
    if (lastFence != null && !lastFence.isComplete && !lastFence.isTopLevel) {
      return false
    }
    if (lastFence != null && lastFence.isComplete && lastFence.endOffset == markdown.length && suffix.startsWith('\n')) {
      return false
    }
    return true
  }

  private fun extendUnfinishedFence(nextMarkdown: String): List<AgentMessageMarkdownFence> {
    val lastFence = fences.lastOrNull()
    if (lastFence == null || lastFence.isComplete) {
      return fences
    }
    // Only the open final fence grows; its content runs to the new end without one trailing
    // newline.
    return fences.dropLast(1) + lastFence.copy(
      contentEndOffset = nextMarkdown.length,
      content = nextMarkdown.substring(lastFence.contentStartOffset).removeSuffix("\n"),
      endOffset = nextMarkdown.length,
    )
  }

  private fun fullScan(nextMarkdown: String): List<AgentMessageMarkdownFence> {
    fullScanCountField += 1
    return agentMessageMarkdownFences(nextMarkdown)
  }
}
