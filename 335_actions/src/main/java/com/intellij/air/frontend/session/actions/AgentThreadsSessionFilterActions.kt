/*
 * Gives the session filter actions shared helpers. They include access to the view-state service
 * and its current state, and a presentation lookup that works with or without a live update
 * session. There is also a summary text for the visible-session limit and a check for whether
 * session list options can be written.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.core.settings.AgentHostSettingsAvailability
import com.intellij.air.frontend.core.settings.AgentHostSettingsState
import com.intellij.air.frontend.core.settings.getVisibleSessionCount
import com.intellij.air.frontend.session.toolwindow.state.AgentThreadViewState
import com.intellij.air.frontend.session.toolwindow.state.AgentThreadViewStateService
import com.intellij.air.settings.SessionsVisibleLimit
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.UpdateSession
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.components.service

const val MULTILINE_SESSION_VIEW_ACTION_REGISTRY_KEY = "air.sessions.multiline.view.action"

const val SHOW_CONTRIBUTED_GROUP_ID = "AgentThreads.SessionFilters.Show.Contributed"

internal fun viewStateService(): AgentThreadViewStateService = service()

internal fun viewState(): AgentThreadViewState = viewStateService().state.value

internal fun AnActionEvent.updatedPresentation(action: AnAction): Presentation {
  val liveSession = updateSession
  // Inside a live update session, its presentation is reused. Otherwise a clone of the template is
  // updated through ActionUtil with a new event built from this event's context, place, UI kind
  // and input event, so the template itself is not changed.
  if (liveSession != UpdateSession.EMPTY) {
    return liveSession.presentation(action)
  }
  val template = action.templatePresentation
  val clone = template.clone()
  val event = AnActionEvent.createEvent(dataContext, clone, place, uiKind, inputEvent)
  ActionUtil.updateAction(action, event)
  return clone
}

/**
 * Shows the number when getVisibleSessionCount returns one, and the bundle's "all" label when it
 * returns null.
 */
internal fun sessionsVisibleSummary(limit: SessionsVisibleLimit): String = getVisibleSessionCount(limit)?.toString() ?: AgentThreadsBundle.message("toolwindow.filter.summary.all")

/**
 * Whether session list options can be changed, i.e. a host API is available.
 */
fun sessionListOptionsWritable(): Boolean {
  // True for every availability except NO_HOST_API.
  return service<AgentHostSettingsState>().state.value.availability != AgentHostSettingsAvailability.NO_HOST_API
}
