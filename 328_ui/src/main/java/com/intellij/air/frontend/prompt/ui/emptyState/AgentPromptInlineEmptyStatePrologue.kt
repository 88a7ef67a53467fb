/*
 * Builds the inline empty-state prologue by starting named loading steps concurrently in one
 * coroutine scope, then assembling five awaited results into an AgentPromptInlinePrologue. If the
 * traced steps run as children of this scope, coroutineScope returns only after the warm-up steps
 * finish too.
 */
package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.openapi.project.Project
import kotlinx.coroutines.coroutineScope

internal suspend fun prepareInlineEmptyStatePrologue(project: Project): AgentPromptInlinePrologue = coroutineScope {
  // Each step name must be listed in AirStartupActivityNames.PROLOGUE_STEPS.
  val contextResolverService = tracedAsync("contextResolver") { loadContextResolverService(project) }
  val uiStateService = tracedAsync("uiState") { loadUiStateService(project) }
  val availabilityClient = tracedAsync("launchAvailability") { launchAvailabilityClient(project) }
  val catalogUpdates = tracedAsync("catalogSnapshot") { loadCatalogUpdates() }
  val sessionsMessageResolver = tracedAsync("messageResolver") { loadSessionsMessageResolver() }

  // Warm-up steps that run alongside and are not awaited here.
  tracedLaunch("agentAuthentication") { authenticateAgent(project) }
  tracedLaunch("aiSource") { loadAiSource() }
  tracedLaunch("uiScope") { launchUiScope(project) }
  tracedLaunch("uiPreferences") { loadUiPreferences() }
  tracedLaunch("launchTargetPresentation") { launchTargetPresentation() }
  tracedLaunch("agentSettings") { loadAgentSettings() }
  tracedLaunch("agentIdSettings") { loadAgentIdSettings() }
  // Gets the uiState handle itself, not its awaited value, so this step can start before that
  // service has loaded.
  tracedLaunch("promptHistory") { loadPromptHistory(uiStateService) }
  tracedLaunch("promptLanguage") { loadPromptLanguage() }
  tracedLaunch("promptBundle") { loadPromptBundle() }

  // The order of the awaits does not matter, since all five steps were already started above.
  AgentPromptInlinePrologue(
    contextResolverService = contextResolverService.await(),
    uiStateService = uiStateService.await(),
    availabilityClient = availabilityClient.await(),
    sessionsMessageResolver = sessionsMessageResolver.await(),
    catalogUpdates = catalogUpdates.await(),
  )
}
