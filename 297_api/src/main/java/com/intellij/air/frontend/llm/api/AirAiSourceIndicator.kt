/*
 * Builds what the AI source selector shows: titles, one option per choice with detail text and
 * icon, the recovery action on offer, and an availability state. airAiSourcePresentation picks the
 * effective source from the choices, turns every choice into an option through toOption, and then
 * takes the label, detail and availability from the option that matches. The loading variant uses
 * only the source and the JCP facts and builds no options.
 */
package com.intellij.air.frontend.llm.api

import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.air.shared.llm.AirAgentAuthIdentity
import com.intellij.icons.AllIcons

import javax.swing.Icon

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
val AIR_AI_SOURCE_CHIP_ICON: Icon = AllIcons.General.User

/**
 * NotLoaded gives default-constructed facts, so callers never need to handle a missing state.
 */
@ApiStatus.Internal
fun AirJcpIndicatorState.factsOrDefault(): AirJcpIndicatorFacts {
  return when (this) {
    AirJcpIndicatorState.NotLoaded -> AirJcpIndicatorFacts()
    is AirJcpIndicatorState.Loaded -> facts
  }
}

@ApiStatus.Internal
fun airAiSourceTitle(source: AirAiSource): String =
  when (source) {
    AirAiSource.OwnConfiguration -> AirLlmApiBundle.message("ai.source.agent.login")
    AirAiSource.Jcp -> AirLlmApiBundle.message("ai.source.jetbrains")
    is AirAiSource.Byok -> AirLlmApiBundle.message("ai.source.api.key")
  }

/**
 * Detail comes from the agent display name for OwnConfiguration (blank names give none), from the
 * JCP facts for Jcp, and is null for Byok.
 */
@ApiStatus.Internal
fun airAiSourceLoadingPresentation(
  agentId: String?,
  source: AirAiSource,
  agentDisplayName: String?,
  jcp: AirJcpIndicatorFacts,
): AirAiSourcePresentation {
  val detail = when (source) {
    AirAiSource.OwnConfiguration -> agentDisplayName?.takeIf { it.isNotBlank() }?.let {
      AirLlmApiBundle.message("ai.source.agent.managed.by", it)
    }
    AirAiSource.Jcp -> jcp.detail
    is AirAiSource.Byok -> null
  }
  return AirAiSourcePresentation(
    agentId = agentId,
    selectedSource = source,
    selectedLabel = airAiSourceTitle(source),
    selectedDetail = detail,
    selectedAvailability = if (source == AirAiSource.Jcp) jcp.availability else AirAiSourceAvailability.NOT_APPLICABLE,
  )
}

@ApiStatus.Internal
fun airAiSourcePresentation(
  agentId: String?,
  source: AirAiSource,
  choices: List<AirAiSourceChoice>,
  agentDisplayName: String?,
  jcp: AirJcpIndicatorFacts,
  agentAuthIdentity: AirAgentAuthIdentity? = null,
): AirAiSourcePresentation {
  // A matching choice counts only if it is enabled, except Jcp, which is kept even when disabled
  // so it can report NO_ACCESS. Otherwise an enabled OwnConfiguration choice is used. If neither
  // exists, the source still becomes OwnConfiguration.
  val selected = choices.firstOrNull { it.source == source && (it.enabled || source == AirAiSource.Jcp) }
                 ?: choices.firstOrNull {
                   it.source == AirAiSource.OwnConfiguration && it.enabled
                 }
  val effectiveSource = selected?.source ?: AirAiSource.OwnConfiguration
  val options = choices.map { choice ->
    toOption(choice, agentDisplayName, jcp, agentAuthIdentity)
  }
  // If no option has the effective source, the label is empty and the detail is null.
  val selectedOption = options.firstOrNull { it.source == effectiveSource }
  return AirAiSourcePresentation(
    agentId = agentId,
    selectedSource = effectiveSource,
    selectedLabel = selectedOption?.title.orEmpty(),
    selectedDetail = selectedOption?.description,
    selectedAvailability = when {
      // The order matters here. A free plan is READY whatever the JCP facts say. For example, a
      // disabled paid Jcp choice while the JCP facts report READY gives NO_ACCESS.
      effectiveSource != AirAiSource.Jcp -> AirAiSourceAvailability.NOT_APPLICABLE
      selectedOption?.freePlan == true -> AirAiSourceAvailability.READY
      selectedOption?.enabled == false && jcp.availability == AirAiSourceAvailability.READY -> AirAiSourceAvailability.NO_ACCESS
      else -> jcp.availability
    },
    options = options,
    usesAgentLoginOption = agentAuthIdentity != null,
  )
}

private fun toOption(
  choice: AirAiSourceChoice,
  agentDisplayName: String?,
  jcp: AirJcpIndicatorFacts,
  agentAuthIdentity: AirAgentAuthIdentity? = null,
): AirAiSourceOption {
  // Only the agent login option (OwnConfiguration source) shows the agent's reported identity.
  val identity = agentAuthIdentity?.takeIf { choice.source == AirAiSource.OwnConfiguration }
  // A null or blank display name leaves no "managed by" text.
  val managedDetail = agentDisplayName?.takeIf { it.isNotBlank() }?.let {
    AirLlmApiBundle.message("ai.source.agent.managed.by", it)
  }
  val comment = when (choice.source) {
    // The agent's non-blank second line wins, otherwise the "managed by" text is used.
    AirAiSource.OwnConfiguration -> identity?.let { presentableSecondLine(it, managedDetail) } ?: managedDetail
    AirAiSource.Jcp -> choice.description ?: jcp.detail
    is AirAiSource.Byok -> choice.description
  }
  // Only paid Jcp options get a recovery action. The action from the JCP facts wins. Without one,
  // OPEN_SETTINGS is offered only when the choice is disabled and has a settings page.
  val recoveryAction = if (choice.source == AirAiSource.Jcp && !choice.freePlan) {
    jcp.recoveryAction ?: if (!choice.enabled && choice.settingsConfigurableId != null) AirAiSourceRecoveryAction.OPEN_SETTINGS else null
  }
  else {
    null
  }
  return AirAiSourceOption(
    source = choice.source,
    title = identity?.let { presentableLabel(it) } ?: choice.text,
    description = comment,
    icon = when (choice.source) {
      // When terms of service still need accepting, a warning icon replaces the usual one.
      AirAiSource.Jcp -> if (jcp.termsOfServiceRequired) AllIcons.General.Warning else AirSharedCoreIcons.JetBrainsGray
      AirAiSource.OwnConfiguration -> AllIcons.General.User
      is AirAiSource.Byok -> choice.icon
    }!!,
    enabled = choice.enabled,
    settingsConfigurableId = choice.settingsConfigurableId,
    recoveryAction = recoveryAction,
    recoveryTitle = recoveryAction?.title(),
    freePlan = choice.freePlan,
  )
}

/**
 * Gives the localized button text for the recovery action.
 */
private fun AirAiSourceRecoveryAction.title(): String {
  return when (this) {
    AirAiSourceRecoveryAction.OPEN_SETTINGS -> AirLlmApiBundle.message("ai.source.recovery.configure")
    AirAiSourceRecoveryAction.SIGN_IN -> AirLlmApiBundle.message("ai.source.recovery.sign.in")
    AirAiSourceRecoveryAction.RETRY -> AirLlmApiBundle.message("ai.source.recovery.retry")
  }
}

/**
 * A null label makes the option title fall back to the choice text.
 */
private fun presentableLabel(identity: AirAgentAuthIdentity): String? {
  return identity.label
}

/**
 * A blank second line counts as absent, so the fallback is shown.
 */
private fun presentableSecondLine(identity: AirAgentAuthIdentity, fallback: String?): String? {
  return identity.secondLine?.takeIf { it.isNotBlank() } ?: fallback
}
