package com.intellij.air.frontend.prompt.ui.onboarding

import com.intellij.air.frontend.core.statistics.AgentFrontendOnboardingAgentState
import com.intellij.air.frontend.core.statistics.AgentFrontendOnboardingPreselectionReason
import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningUiState
import com.intellij.air.frontend.launch.AgentNewSessionComposerState
import com.intellij.air.frontend.launch.AgentSessionCurrentRowSource
import com.intellij.air.frontend.launch.AgentSessionPickerState
import com.intellij.air.frontend.prompt.ui.AgentPromptAgentUpdateSnapshot
import com.intellij.air.frontend.prompt.ui.AgentPromptComposerKind
import com.intellij.air.frontend.prompt.ui.AgentPromptEffectiveLaunchState
import com.intellij.air.frontend.prompt.ui.AgentPromptLaunchReadiness
import com.intellij.air.frontend.prompt.ui.AgentPromptLaunchWait
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.isProductDefaultAgent
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key

private const val WHATS_NEW_AIR_PROMO_PROJECT_KEY_NAME = "whats.new.air.promo.project"

private fun Project.isWhatsNewAirPromoProject(): Boolean {
  // If no key with this name has been created yet, the project cannot carry the mark, so it is not
  // a promo project.
  val key = Key.findKeyByName(WHATS_NEW_AIR_PROMO_PROJECT_KEY_NAME) ?: return false
  // Compared with `true` because the key's value type is unknown here; null or any other value
  // counts as not a promo project.
  return getUserData(key) == true
}

/**
 * Entry point reported for the onboarding: the What's New promo project first, then the empty
 * editor area, then the initial composer state's own entry point, falling back to the toolbar.
 */
internal fun onboardingEntryPoint(promoProject: Boolean, kind: AgentPromptComposerKind.Card, initialComposerState: AgentNewSessionComposerState?): AgentEntryPoint = when {
  // Order matters: a promo project wins even when the composer is the empty editor area card.
  promoProject -> AgentEntryPoint.WHATS_NEW_PROJECT
  kind == AgentPromptComposerKind.EmptyEditorArea -> AgentEntryPoint.EDITOR_EMPTY_STATE
  else -> initialComposerState?.entryPoint ?: AgentEntryPoint.TOOLBAR
}

/** Whether the launch state no longer waits for the agent catalog or the provisioning verdict. */
private fun AgentPromptEffectiveLaunchState.settled(): Boolean {
  // Non-pending readiness counts as settled. Pending readiness counts as settled once the catalog
  // and verdict waits are gone, even if other waits remain.
  val pending = readiness as? AgentPromptLaunchReadiness.Pending ?: return true
  return AgentPromptLaunchWait.AGENT_CATALOG !in pending.waits && AgentPromptLaunchWait.PROVISIONING_VERDICT !in pending.waits
}

/**
 * Classifies the resolved agent's state for onboarding telemetry from the provisioning status
 * and the agent issue of the snapshot.
 */
internal fun AgentPromptAgentUpdateSnapshot.onboardingAgentState(): AgentFrontendOnboardingAgentState {
  val asksToInstall = when (val status = provisioning.status) {
    is AgentLaunchTargetProvisioningUiState.Step -> true
    is AgentLaunchTargetProvisioningUiState.Installing -> !status.isAutomaticUpdate
    AgentLaunchTargetProvisioningUiState.Hidden -> false
    is AgentLaunchTargetProvisioningUiState.Resolving -> false
  }
  return when {
    // CLI_FOUND must be checked before NOT_INSTALLED, and an install prompt outranks any agent
    // issue.
    asksToInstall && provisioning.terminalRouteSelectable -> AgentFrontendOnboardingAgentState.CLI_FOUND
    asksToInstall -> AgentFrontendOnboardingAgentState.NOT_INSTALLED
    agentIssue != null -> AgentFrontendOnboardingAgentState.AGENT_ISSUE
    else -> AgentFrontendOnboardingAgentState.READY
  }
}

/**
 * Classifies why [agentId] is the picker's offered agent, for onboarding telemetry.
 */
internal fun AgentSessionPickerState.preselectionReason(agentId: AgentId): AgentFrontendOnboardingPreselectionReason {
  // A missing current row, or one for another agent, means the agent came from how the composer
  // was opened.
  if (currentRow?.launchProfile?.agentId != agentId) return AgentFrontendOnboardingPreselectionReason.OPENED_WITH_AGENT
  return when (currentRowSource) {
    // A null source is treated like the first row.
    null, AgentSessionCurrentRowSource.FIRST_ROW ->
      if (agentId.isProductDefaultAgent()) AgentFrontendOnboardingPreselectionReason.PRODUCT_DEFAULT
      else AgentFrontendOnboardingPreselectionReason.FIRST_AVAILABLE
    AgentSessionCurrentRowSource.DEFAULT_PICK -> AgentFrontendOnboardingPreselectionReason.PRESET
    AgentSessionCurrentRowSource.STORED_PICK -> AgentFrontendOnboardingPreselectionReason.LAST_PICK
  }
}
