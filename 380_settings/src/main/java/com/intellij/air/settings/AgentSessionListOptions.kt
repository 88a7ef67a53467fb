package com.intellij.air.settings

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Immutable snapshot of the session list view options.
 *
 * [with] never mutates; it returns a new instance with the choice applied.
 */
@ApiStatus.Internal
@Serializable
data class AgentSessionListOptions(
  val filterMode: SessionFilterMode = SESSION_FILTER_MODE_DEFAULT,
  val includedStatuses: Set<SessionStatusFilter> = SESSION_INCLUDED_STATUSES_DEFAULT,
  val visibleLimit: SessionsVisibleLimit = SESSIONS_VISIBLE_LIMIT_DEFAULT,
  val groupBy: SessionGroupBy = SESSION_GROUP_BY_DEFAULT,
  val showTime: Boolean = true,
) {

  /**
   * The new options after applying [choice].
   */
  fun with(choice: AgentSessionListChoice): AgentSessionListOptions = when (choice) {
    is AgentSessionListChoice.Filter -> copy(filterMode = choice.mode)
    is AgentSessionListChoice.Statuses -> copy(includedStatuses = choice.included)
    is AgentSessionListChoice.VisibleLimit -> copy(visibleLimit = choice.limit)
    is AgentSessionListChoice.GroupBy -> copy(groupBy = offeredGroupBy(choice.groupBy))
    is AgentSessionListChoice.ShowTime -> copy(showTime = choice.show)
  }

  /**
   * The new options after applying each of [choices] in order.
   */
  fun with(choices: List<AgentSessionListChoice>): AgentSessionListOptions =
    choices.fold(this) { acc, choice -> acc.with(choice) }
}
