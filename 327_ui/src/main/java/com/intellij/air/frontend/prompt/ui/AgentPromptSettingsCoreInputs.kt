/*
 * Gathers the project, coroutine scope, prompt sub-models, services and flags that the prompt
 * settings code works with into one holder whose properties are all read-only and fixed at
 * construction.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.core.AgentCatalogAvailabilityClient
import com.intellij.air.frontend.core.onboarding.AirOnboardingState
import com.intellij.air.frontend.llm.api.AirAiSourceService
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesLaneAppearance
import com.intellij.openapi.project.Project

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * Has no body and does no work of its own; onboarding is the only parameter with a default, so
 * callers may omit it and get null, and hostPresented is a StateFlow, so readers can observe its
 * later values.
 */
internal class AgentPromptSettingsCoreInputs(
  val project: Project,
  val scope: CoroutineScope,
  val launch: AgentPromptLaunchCore,
  val agentChoices: AgentPromptAgentChoicesModel,
  val projectSelection: AgentPromptProjectSelectionModel,
  val target: AgentPromptTargetSelectionModel,
  val agentRows: AgentPromptAgentRowsModel,
  val bindingContext: AgentPromptPreferencesBindingContext,
  val parameters: AgentPromptSessionParametersStore,
  val aiSource: AirAiSourceService,
  val availabilityClient: AgentCatalogAvailabilityClient,
  val hostPresented: StateFlow<Boolean>,
  val reportsSetupTelemetry: Boolean,
  val presentation: AgentPromptAgentUpdatePresentationPolicy,
  val chrome: AgentPromptComposerChrome,
  val laneAppearance: AirSessionPreferencesLaneAppearance,
  val chainedSessionOnly: Boolean,
  val onboarding: AirOnboardingState? = null,
  val consent: AgentPromptConsentHost,
)
