/*
 * Handles the actions on the prompt palette's authentication card. Each call is forwarded to a
 * collaborator reached through one session controller: the authentication service, the AI-source
 * preferences host, the settings page helper, or the terminal and agents page launchers. The class
 * holds no state of its own. The working directory, project path and selected agent are read from
 * the controller at the moment each call is made.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.llm.api.AirAiSignInOffer
import com.intellij.air.frontend.llm.api.AirAiSource
import com.intellij.air.frontend.llm.api.AirAiSourceRecoveryAction
import com.intellij.air.frontend.session.preferences.selectors.aisource.showAirAiSettingsPage
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupKey

internal class AgentPromptAuthenticationActions(
  private val controller: AgentPromptPaletteSessionController,
) : AgentPromptAuthenticationActionsService {
  override fun authenticate(
    key: AgentPromptGenerationSettingsLookupKey,
    methodId: String,
    ownerId: String,
  ) {
    // The restart callback is bound to the preferences lane state object that is current when this
    // call runs, so the service can restart that lane without holding the controller.
    controller.authenticationService.authenticate(
      key = key,
      methodId = methodId,
      projectDirectory = controller.sessionModel.resolveWorkingProjectDirectory(),
      ownerId = ownerId,
      restart = AgentPromptLaneRestartRef(state = controller.preferencesLaneState),
    )
  }

  override fun stop(key: AgentPromptGenerationSettingsLookupKey, ownerId: String) {
    controller.authenticationService.stop(key = key, ownerId = ownerId)
  }

  override fun selectSource(agentId: AgentId, source: AirAiSource) {
    controller.preferencesHost.aiSource.selectAiSource(agentId, source)
  }

  override fun acceptOffer(agentId: AgentId, offer: AirAiSignInOffer) {
    // Activation goes through the AI-source host along with the offer's id. The settings action
    // only opens a configurable page and does not use agentId.
    when (val action = offer.action) {
      AirAiSignInOffer.Action.ActivateJetBrainsAiAccess -> controller.preferencesHost.aiSource.activateJetBrainsAiAccess(
        agentId = agentId,
        offerId = offer.id,
      )
      is AirAiSignInOffer.Action.OpenSettings -> {
        showAirAiSettingsPage(project = controller.project, configurableId = action.configurableId)
      }
    }
  }

  override fun openSourceSettings(configurableId: String) {
    showAirAiSettingsPage(project = controller.project, configurableId = configurableId)
  }

  override fun recoverSource(action: AirAiSourceRecoveryAction) {
    controller.preferencesHost.aiSource.recoverJetBrainsAi(action = action)
  }

  override fun openTerminal() {
    // The source agent id is null when no agent is selected or the selected agent has no bridge;
    // the terminal is launched in either case.
    launchTerminalSessionForAgent(
      project = controller.project,
      sourceAgentId = controller.agentSelector.selectedAgent?.bridge?.agentId,
      sourceProjectPath = controller.sessionModel.resolveWorkingProjectPath(),
      workingDirectory = controller.sessionModel.resolveWorkingProjectDirectory(),
    )
  }

  override fun openAgents() {
    openAgentsPage(
      project = controller.project,
      source = "AirPromptAuthenticationCard",
    )
  }
}
