/*
 * Lets a Codex thread view be rebound from terminal title changes by pulling a thread id out of
 * the title and comparing it with the id the view expects.
 */
package com.intellij.air.frontend.providers.codex.thread.view

import com.intellij.air.frontend.session.view.tui.AgentThreadTuiBehavior
import com.intellij.air.frontend.session.view.tui.AgentThreadTuiBehaviorFile
import com.intellij.air.frontend.session.view.tui.AgentThreadViewTerminalTitleThreadRebindSignal

internal class CodexAgentThreadTuiBehavior : AgentThreadTuiBehavior {
  /**
   * The pending-refresh retry is declined whatever file is passed.
   */
  override fun supportsPendingThreadRefreshRetry(file: AgentThreadTuiBehaviorFile): Boolean = false

  override fun supportsTerminalTitleThreadRebind(): Boolean = true

  override fun extractTerminalTitleThreadRebindSignal(applicationTitle: String?): AgentThreadViewTerminalTitleThreadRebindSignal? {
    // Null, empty or all-whitespace titles give no signal; the trimmed title is searched and
    // handed on for title extraction.
    val normalizedTitle = applicationTitle?.trim()?.takeIf(String::isNotEmpty) ?: return null
    val match = CODEX_THREAD_ID_IN_TERMINAL_TITLE_REGEX.find(normalizedTitle) ?: return null
    // The id is lowercased so later comparisons don't depend on the title's letter case.
    return AgentThreadViewTerminalTitleThreadRebindSignal(
      threadId = match.value.lowercase(),
      title = extractCodexThreadTitle(normalizedTitle, match),
    )
  }

  override fun matchesExpectedTerminalTitleThreadId(applicationTitle: String?, expectedThreadId: String): Boolean {
    val fullThreadId = extractTerminalTitleThreadRebindSignal(applicationTitle)?.threadId
    if (fullThreadId != null) {
      return fullThreadId.equals(expectedThreadId.trim(), ignoreCase = true)
    }

    // No full id in the title: fall back to matching the first segment of the expected id as a whole word
    val expectedPrefix = CODEX_THREAD_ID_REGEX.matchEntire(expectedThreadId.trim())?.value?.substringBefore('-') ?: return false
    // Word boundaries keep the prefix from matching inside a longer word; a null title becomes
    // empty and never matches.
    return Regex("\\b${Regex.escape(expectedPrefix)}\\b", RegexOption.IGNORE_CASE).containsMatchIn(applicationTitle.orEmpty())
  }

}
