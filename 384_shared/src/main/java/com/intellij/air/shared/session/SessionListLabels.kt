/*
 * Turns the session list's filter, status, visible-limit and grouping settings into display text,
 * with each function reading one fixed key from AgentThreadsBundle. The functions hold no state
 * and can be called in any order.
 */
package com.intellij.air.shared.session

import com.intellij.air.settings.SessionFilterMode
import com.intellij.air.settings.SessionGroupBy
import com.intellij.air.settings.SessionStatusFilter
import com.intellij.air.settings.SessionsVisibleLimit
import com.intellij.air.shared.threads.model.AgentThreadViewMode
import com.intellij.air.shared.threads.model.toSessionFilterMode
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object SessionListLabels {
  fun filterTitle(): String = AgentThreadsBundle.message("toolwindow.filter.title.filterMode")

  fun statusesTitle(): String = AgentThreadsBundle.message("toolwindow.filter.title.statuses")

  fun visibleTitle(): String = AgentThreadsBundle.message("toolwindow.filter.title.visible")

  fun groupByTitle(): String = AgentThreadsBundle.message("toolwindow.filter.title.groupBy")

  fun showTime(): String = AgentThreadsBundle.message("toolwindow.filter.show.time")

  /**
   * Reuses the text key of the thread-cost toggle action instead of a filter key, so renaming that
   * action also renames this option.
   */
  fun showCost(): String = AgentThreadsBundle.message("action.AgentThreads.ToggleThreadCost.text")

  /**
   * Likewise reuses the text key of the changed-files toggle action.
   */
  fun showChanges(): String = AgentThreadsBundle.message("action.AgentThreads.ToggleChangedFiles.text")

  /**
   * The when has no else branch, as in the mappings below, so any constant added to the enum must
   * get its own key here before this compiles.
   */
  fun filterMode(mode: SessionFilterMode): String = when (mode) {
    SessionFilterMode.ACTIVE -> AgentThreadsBundle.message("toolwindow.filter.mode.active")
    SessionFilterMode.COMPLETED -> AgentThreadsBundle.message("toolwindow.filter.mode.completed")
    SessionFilterMode.ALL -> AgentThreadsBundle.message("toolwindow.filter.mode.all")
  }

  /**
   * Converts the view mode first and then delegates, so both overloads give the same text for the
   * same filter mode.
   */
  fun filterMode(mode: AgentThreadViewMode): String = filterMode(mode.toSessionFilterMode())

  fun status(status: SessionStatusFilter): String = when (status) {
    SessionStatusFilter.IN_PROGRESS -> AgentThreadsBundle.message("toolwindow.filter.status.inProgress")
    SessionStatusFilter.INPUT_REQUIRED -> AgentThreadsBundle.message("toolwindow.filter.status.inputRequired")
    SessionStatusFilter.UNREAD -> AgentThreadsBundle.message("toolwindow.filter.status.unread")
    SessionStatusFilter.DRAFT -> AgentThreadsBundle.message("toolwindow.filter.status.draft")
  }

  /**
   * The label comes only from the bundle, and nothing here derives it from the limit's count.
   */
  fun visibleLimit(limit: SessionsVisibleLimit): String = when (limit) {
    SessionsVisibleLimit.FIVE -> AgentThreadsBundle.message("toolwindow.filter.visible.five")
    SessionsVisibleLimit.TEN -> AgentThreadsBundle.message("toolwindow.filter.visible.ten")
    SessionsVisibleLimit.FIFTEEN -> AgentThreadsBundle.message("toolwindow.filter.visible.fifteen")
    SessionsVisibleLimit.ALL -> AgentThreadsBundle.message("toolwindow.filter.visible.all")
  }

  /**
   * Every grouping option, including NONE, maps to its own key.
   */
  fun groupBy(groupBy: SessionGroupBy): String = when (groupBy) {
    SessionGroupBy.NONE -> AgentThreadsBundle.message("toolwindow.filter.groupBy.none")
    SessionGroupBy.STATUS -> AgentThreadsBundle.message("toolwindow.filter.groupBy.status")
    SessionGroupBy.DATE -> AgentThreadsBundle.message("toolwindow.filter.groupBy.date")
    SessionGroupBy.UNREAD -> AgentThreadsBundle.message("toolwindow.filter.groupBy.unread")
    SessionGroupBy.PROJECT -> AgentThreadsBundle.message("toolwindow.filter.groupBy.project")
  }
}
