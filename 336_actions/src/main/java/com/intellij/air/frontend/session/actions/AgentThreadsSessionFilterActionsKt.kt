/*
 * Provides shared helpers for the session filter menus. They give access to the application-level
 * view state service and a read of its current state. They also map mode, status filter, visible
 * limit and group-by values to localized text from AgentThreadsBundle. effectiveGroupBy combines
 * the persisted group-by with a single-project check supplied by the caller.
 */
@file:JvmName("AgentThreadsSessionFilterActionsKt")

package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.session.toolwindow.state.AgentThreadViewState
import com.intellij.air.frontend.session.toolwindow.state.AgentThreadViewStateService
import com.intellij.air.settings.SessionGroupBy
import com.intellij.air.settings.SessionStatusFilter
import com.intellij.air.settings.SessionsVisibleLimit
import com.intellij.air.settings.getInSingleProjectView
import com.intellij.air.settings.getVisibleSessionCount
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.threads.model.AgentThreadViewMode
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

internal fun viewStateService(): AgentThreadViewStateService = service()

/**
 * Reads the state flow's current value on each call, so callers see the latest snapshot and
 * nothing is cached here.
 */
internal fun viewState(): AgentThreadViewState = viewStateService().state.value

internal fun filterModeLabel(mode: AgentThreadViewMode): String =
  when (mode) {
    AgentThreadViewMode.ACTIVE -> AgentThreadsBundle.message("toolwindow.filter.mode.active")
    // ARCHIVED is labeled with the completed text key.
    AgentThreadViewMode.ARCHIVED -> AgentThreadsBundle.message("toolwindow.filter.mode.completed")
    AgentThreadViewMode.ALL -> AgentThreadsBundle.message("toolwindow.filter.mode.all")
  }

internal fun statusFilterLabel(status: SessionStatusFilter): String =
  when (status) {
    SessionStatusFilter.IN_PROGRESS -> AgentThreadsBundle.message("toolwindow.filter.status.inProgress")
    SessionStatusFilter.INPUT_REQUIRED -> AgentThreadsBundle.message("toolwindow.filter.status.inputRequired")
    SessionStatusFilter.UNREAD -> AgentThreadsBundle.message("toolwindow.filter.status.unread")
    SessionStatusFilter.DRAFT -> AgentThreadsBundle.message("toolwindow.filter.status.draft")
  }

internal fun sessionsVisibleLabel(limit: SessionsVisibleLimit): String =
  when (limit) {
    SessionsVisibleLimit.FIVE -> AgentThreadsBundle.message("toolwindow.filter.visible.five")
    SessionsVisibleLimit.TEN -> AgentThreadsBundle.message("toolwindow.filter.visible.ten")
    SessionsVisibleLimit.FIFTEEN -> AgentThreadsBundle.message("toolwindow.filter.visible.fifteen")
    SessionsVisibleLimit.ALL -> AgentThreadsBundle.message("toolwindow.filter.visible.all")
  }

internal fun sessionsVisibleSummary(limit: SessionsVisibleLimit): String =
  limit.getVisibleSessionCount()?.toString() ?: AgentThreadsBundle.message("toolwindow.filter.summary.all")

/**
 * The single-project test is a predicate injected by the caller, so that decision is made outside
 * this function.
 */
internal fun effectiveGroupBy(project: Project, isSingleProjectView: (Project) -> Boolean): SessionGroupBy {
  val persisted = viewState().groupBy
  // In a single-project view the persisted value is mapped through getInSingleProjectView;
  // otherwise it is returned unchanged.
  return if (isSingleProjectView(project)) persisted.getInSingleProjectView() else persisted
}

internal fun groupByLabel(groupBy: SessionGroupBy): String =
  when (groupBy) {
    SessionGroupBy.NONE -> AgentThreadsBundle.message("toolwindow.filter.groupBy.none")
    SessionGroupBy.STATUS -> AgentThreadsBundle.message("toolwindow.filter.groupBy.status")
    SessionGroupBy.DATE -> AgentThreadsBundle.message("toolwindow.filter.groupBy.date")
    SessionGroupBy.UNREAD -> AgentThreadsBundle.message("toolwindow.filter.groupBy.unread")
    SessionGroupBy.PROJECT -> AgentThreadsBundle.message("toolwindow.filter.groupBy.project")
  }
