/*
 * Groups one agent turn's markdown messages with its cost, and recomputes the combined text and
 * timestamp on every read.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.messages

import com.intellij.air.frontend.session.view.gui.viewmodels.tools.MarkdownViewModel
import com.intellij.air.shared.core.thread.AgentThreadCost
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentResponse(
  private val messages: List<MarkdownViewModel>,
  val turnCost: AgentThreadCost?,
) {
  /**
   * Blank texts are skipped, and the result is null when none remain, as with an empty list.
   */
  val markdown: String?
    get() = messages
      .map { it.text.value }
      .filter { it.isNotBlank() }
      .joinToString("\n\n")
      .ifEmpty { null }

  val updatedAt: Long
    get() = messages.lastOrNull()?.updatedAt?.value ?: 0L
}
