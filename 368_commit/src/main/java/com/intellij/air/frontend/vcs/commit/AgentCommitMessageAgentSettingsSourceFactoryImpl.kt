/*
 * Carries the two settings services and the draft options from the popup manager into each
 * AgentCommitMessageAgentSettingsState that the settings editor creates. The editor supplies only
 * the flow of available routes, so the draft mode and route chosen by the caller stay fixed for
 * one popup.
 */
package com.intellij.air.frontend.vcs.commit

import com.intellij.air.frontend.prompt.api.AgentLaunchSettingsAvailableRoutes
import com.intellij.air.frontend.prompt.api.AgentLaunchSettingsSourceFactory
import com.intellij.air.settings.AgentCommitMessageAgentSettings
import com.intellij.air.settings.AgentCommitMessageSettings
import com.intellij.air.shared.session.AgentLaunchRoute

import kotlinx.coroutines.flow.StateFlow

internal class AgentCommitMessageAgentSettingsSourceFactoryImpl(
  private val choice: AgentCommitMessageAgentSettings,
  private val history: AgentCommitMessageSettings,
  private val manualDraft: Boolean = false,
  private val draftRoute: AgentLaunchRoute? = null,
) : AgentLaunchSettingsSourceFactory<AgentCommitMessageAgentSettingsState> {
  /**
   * Each call builds a new state object; the routes flow is passed through and is not kept by this
   * factory.
   */
  override fun create(
    availableRoutes: StateFlow<AgentLaunchSettingsAvailableRoutes>,
  ): AgentCommitMessageAgentSettingsState =
    AgentCommitMessageAgentSettingsState(
      choice = choice,
      history = history,
      availableRoutes = availableRoutes,
      manualDraft = manualDraft,
      draftRoute = draftRoute,
    )
}
