package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemContentDto

/**
 * The shapes one diff item of a turn takes. [Stale] carries no field at all.
 */
private sealed interface TurnItem {
  class Loaded(val content: AgentSessionDiffItemContentDto, val deleted: Boolean) : TurnItem
  class Unavailable(val why: String) : TurnItem
  /**
   * A data object, so every stale item is one shared instance and compares equal.
   */
  data object Stale : TurnItem
}
