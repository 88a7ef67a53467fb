/*
 * Exposes the code review toggles for showing ignored files and grouping unversioned files as
 * observable flows with setters, resolved as an application service.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.openapi.components.service
import kotlinx.coroutines.flow.StateFlow

internal interface AgentSessionCodeReviewViewOptionsState {
  val showIgnored: StateFlow<Boolean>
  val groupUnversioned: StateFlow<Boolean>

  fun setShowIgnored(show: Boolean)
  fun setGroupUnversioned(group: Boolean)

  companion object {
    fun getInstance(): AgentSessionCodeReviewViewOptionsState =
      service<AgentSessionCodeReviewViewOptionsState>()
  }
}
