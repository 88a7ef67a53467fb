/*
 * Builds the banner states that the prompt shows while an agent launch target is being
 * provisioned, plus two predicates on the provisioning UI state. A provisioning presentation
 * becomes message text, a status and action buttons. An install in progress becomes a spinner
 * banner with an optional cancel action and progress. A disabled agent gets a warning banner that
 * leads to the agents settings. The Junie registry target is handled apart: when it is not
 * installed and still needs installing, its message and button text change, and unaccepted terms
 * of service add a terms link. The callbacks are only attached to actions and are never called
 * here.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.launch.AgentLaunchBundle
import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningPresentation
import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningStatus
import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningUiState
import com.intellij.air.frontend.launch.agentLaunchTargetInstallingMessage
import com.intellij.air.frontend.launch.agentLaunchTargetProvisioningBannerStatus
import com.intellij.air.frontend.launch.agentLaunchTargetProvisioningMessage
import com.intellij.air.frontend.llm.api.AirJbAiTermsOfServiceState
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.AnimatedIcon
import com.intellij.ui.EditorNotificationPanel

/**
 * Sending is blocked while a step waits for the user or an install is running; Hidden and
 * Resolving leave sending open.
 */
internal val AgentLaunchTargetProvisioningUiState.blocksSend: Boolean
  get() = this is AgentLaunchTargetProvisioningUiState.Step ||
          this is AgentLaunchTargetProvisioningUiState.Installing

/**
 * Only Step and Installing carry a target id. This when has no else branch, so adding a new state
 * subtype fails to compile until it is handled here.
 */
internal fun AgentLaunchTargetProvisioningUiState.holdsTarget(targetId: AgentLaunchTargetId): Boolean {
  return when (this) {
    is AgentLaunchTargetProvisioningUiState.Step -> this.targetId == targetId
    is AgentLaunchTargetProvisioningUiState.Installing -> this.targetId == targetId
    AgentLaunchTargetProvisioningUiState.Hidden,
    is AgentLaunchTargetProvisioningUiState.Resolving,
      -> false
  }
}

internal fun launchTargetInstallingBannerState(
  state: AgentLaunchTargetProvisioningUiState.Installing,
  onCancel: () -> Unit = {},
): AgentPromptAgentUpdateState {
  // An install that began from CONSENT_REQUIRED gets neither a cancel action nor a progress bar.
  // For example, an Installing state that began at INSTALL_REQUIRED gets Cancel plus progress with
  // the state's fraction.
  val isCancellable = state.initialStatus != AgentLaunchTargetProvisioningStatus.CONSENT_REQUIRED
  return AgentPromptAgentUpdateState(
    visible = true,
    message = agentLaunchTargetInstallingMessage(state),
    icon = AnimatedIcon.Default.INSTANCE,
    actions = if (isCancellable) {
      listOf(
        AgentPromptAgentUpdateAction(
          text = AgentLaunchBundle.message("provisioning.cancel"),
          toolTipText = AgentPromptBundle.message(
            "popup.provisioning.cancel.description",
            state.displayName,
          ),
          onAction = onCancel,
        ),
      )
    }
    else {
      emptyList()
    },
    progress = if (isCancellable) {
      // The fraction is passed through as is, so a null fraction reaches the progress model
      // unchanged.
      AgentPromptAgentUpdateProgress(fraction = state.progress?.fraction)
    }
    else {
      null
    },
  )
}

internal fun launchTargetProvisioningBannerState(
  targetId: AgentLaunchTargetId,
  presentation: AgentLaunchTargetProvisioningPresentation,
  termsOfService: AirJbAiTermsOfServiceState,
  canUseTerminal: Boolean,
  onProvision: () -> Unit = {},
  onUseTerminal: () -> Unit = {},
): AgentPromptAgentUpdateState {
  // Both flags are computed once so that the message and the button text agree; requiresJunieTerms
  // is true only when isJunieInstallationStep is also true.
  val isJunieInstallationStep = isJunieInstallationStep(targetId, presentation)
  val requiresJunieTerms = needsJunieTerms(targetId, presentation, termsOfService)
  val message = when {
    requiresJunieTerms -> {
      // The cast holds because needsJunieTerms returns true only for an Available terms state.
      val termsUrl = (termsOfService as AirJbAiTermsOfServiceState.Available).documentUrl
      AgentPromptBundle.message(
        "popup.provisioning.junie.consent.install",
        HtmlChunk.link(termsUrl, AgentPromptBundle.message("popup.provisioning.junie.terms")).toString(),
      )
    }
    // A Junie install whose terms are accepted, or are not Available, gets the plain
    // install-required message instead of the terms link.
    isJunieInstallationStep -> AgentLaunchBundle.message("provisioning.install.required", presentation.displayName)
    else -> agentLaunchTargetProvisioningMessage(presentation)
  }
  val provisionText = if (isJunieInstallationStep) {
    // A Junie install step reads "accept and install" only when the terms still need accepting,
    // whatever the presentation status is.
    AgentLaunchBundle.message(if (requiresJunieTerms) "provisioning.accept.and.install" else "provisioning.install")
  }
  else {
    // In the non-Junie case the label follows the status. INSTALL_REQUIRED reads as update when
    // the artifact is being repaired, and both failure statuses read as retry.
    when (presentation.status) {
      AgentLaunchTargetProvisioningStatus.CONSENT_REQUIRED -> AgentPromptBundle.message("popup.provisioning.consent.accept.for.chat")
      AgentLaunchTargetProvisioningStatus.CONSENT_AND_INSTALL_REQUIRED -> AgentLaunchBundle.message("provisioning.accept.and.install")
      AgentLaunchTargetProvisioningStatus.INSTALL_REQUIRED -> if (presentation.isArtifactRepair) {
        AgentLaunchBundle.message("provisioning.update")
      }
      else {
        AgentLaunchBundle.message("provisioning.install")
      }
      AgentLaunchTargetProvisioningStatus.INSTALL_FAILED -> AgentLaunchBundle.message("provisioning.retry")
      AgentLaunchTargetProvisioningStatus.REGISTRY_UNAVAILABLE -> AgentLaunchBundle.message("provisioning.retry")
    }
  }
  val status = agentLaunchTargetProvisioningBannerStatus(presentation.status)
  return AgentPromptAgentUpdateState(
    visible = true,
    message = message,
    status = status,
    actions = buildList {
      add(
        AgentPromptAgentUpdateAction(
          text = provisionText,
          toolTipText = if (presentation.status == AgentLaunchTargetProvisioningStatus.CONSENT_REQUIRED ||
                            presentation.status == AgentLaunchTargetProvisioningStatus.CONSENT_AND_INSTALL_REQUIRED) {
            null
          }
          else {
            message
          },
          onAction = onProvision,
        ),
      )
      // The terminal fallback is added only when the caller allows it, and it always comes after
      // the provision action.
      if (canUseTerminal) {
        add(
          AgentPromptAgentUpdateAction(
            text = AgentPromptBundle.message("popup.provisioning.use.terminal"),
            toolTipText = AgentPromptBundle.message(
              "popup.provisioning.use.terminal.description",
              presentation.displayName,
            ),
            onAction = onUseTerminal,
          ),
        )
      }
    },
  )
}

/**
 * This is true only for the Junie registry agent when it is not installed and its status asks for
 * installation. INSTALL_FAILED, REGISTRY_UNAVAILABLE and CONSENT_REQUIRED never qualify.
 */
private fun isJunieInstallationStep(
  targetId: AgentLaunchTargetId,
  presentation: AgentLaunchTargetProvisioningPresentation,
): Boolean {
  return acpAgentIdFromLaunchTargetId(targetId) == "acp.registry.junie" &&
         !presentation.isInstalled &&
         (presentation.status == AgentLaunchTargetProvisioningStatus.CONSENT_AND_INSTALL_REQUIRED ||
          presentation.status == AgentLaunchTargetProvisioningStatus.INSTALL_REQUIRED)
}

/**
 * Terms are required only when a Junie install step meets terms that are Available and not yet
 * accepted; any other terms state skips the consent link.
 */
private fun needsJunieTerms(
  targetId: AgentLaunchTargetId,
  presentation: AgentLaunchTargetProvisioningPresentation,
  termsOfService: AirJbAiTermsOfServiceState,
): Boolean {
  return isJunieInstallationStep(targetId, presentation) &&
         termsOfService is AirJbAiTermsOfServiceState.Available &&
         !termsOfService.isAccepted
}

/**
 * The disabled-agent banner is a fixed warning with one action that runs onOpenAgents.
 */
internal fun disabledAgentBannerState(onOpenAgents: () -> Unit = {}): AgentPromptAgentUpdateState {
  return AgentPromptAgentUpdateState(
    visible = true,
    message = AgentPromptBundle.message("popup.agent.disabled"),
    status = EditorNotificationPanel.Status.Warning,
    actions = listOf(
      AgentPromptAgentUpdateAction(
        text = AgentPromptBundle.message("popup.agent.disabled.action"),
        toolTipText = AgentPromptBundle.message("popup.agent.disabled.action.description"),
        onAction = onOpenAgents,
      ),
    ),
  )
}
