/*
 * Builds the prompt candidates shown for a session: a tool confirmation, an elicitation and an
 * authentication request. The authentication view model becomes an AuthenticationCandidate, which
 * is then extended with one action per AI source option and one per sign-in offer. Each action's
 * execute closure calls back into the callbacks the caller supplies.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.interaction

import com.intellij.air.frontend.llm.api.AirAiSignInOffer
import com.intellij.air.frontend.llm.api.AirAiSource
import com.intellij.air.frontend.llm.api.AirAiSourceOption
import com.intellij.air.frontend.llm.api.AirAiSourceRecoveryAction
import com.intellij.air.frontend.llm.api.stableId
import com.intellij.air.frontend.session.view.gui.model.AuthenticationActionElement
import com.intellij.air.frontend.session.view.gui.model.AuthenticationActionOutcome
import com.intellij.air.frontend.session.view.gui.ui.prompt.confirmation.airConfirmation
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AgentMessageBlockViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AuthenticationRequestViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ElicitationViewModel
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.icons.AllIcons
import org.jetbrains.annotations.ApiStatus

/**
 * The callback parameters default to no-ops, so a caller that passes sources or offers without
 * handlers gets actions that do nothing when run.
 */
@ApiStatus.Internal
fun airPromptCandidates(
  authenticationRequest: AuthenticationRequestViewModel?,
  approvalBlock: AgentMessageBlockViewModel<*>?,
  elicitation: ElicitationViewModel?,
  subagentName: String? = null,
  elicitationSubagentName: String? = null,
  aiSourceAgentId: AgentId? = null,
  authenticationAiSources: List<AirAiSourceOption> = emptyList(),
  authenticationSignInOffers: List<AirAiSignInOffer> = emptyList(),
  selectAiSource: (AgentId?, AirAiSource) -> Unit = { _, _ -> },
  acceptSignInOffer: (AgentId?, AirAiSignInOffer) -> Unit = { _, _ -> },
  openAiSourceSettings: (String) -> Unit = { },
  recoverAiSource: (AirAiSourceRecoveryAction) -> Unit = { },
): AirPromptCandidates {
  // The emptiness check runs after the AI-source actions are appended. A request with no methods
  // of its own is still kept if an agent id is set and sources or offers exist.
  val authenticationCandidate = authenticationRequest
    ?.let { model ->
      val requestState = requireNotNull(model.state.value)
      AuthenticationCandidate(
        eventId = model.eventId,
        title = requestState.title,
        methods = requestState.methods,
        stopAttempt = requestState.stopAttempt,
        subscriptionBlocked = requestState.subscriptionBlocked,
        subscriptionBlockedDetails = requestState.subscriptionBlockedDetails,
        issueLinkProject = model.chatSessionContext.issueLinkProject,
      ).withAiSources(
        agentId = aiSourceAgentId,
        sources = authenticationAiSources,
        offers = authenticationSignInOffers,
        selectAiSource = selectAiSource,
        acceptSignInOffer = acceptSignInOffer,
        openSettings = openAiSourceSettings,
        recover = recoverAiSource,
      )
    }
    ?.takeIf { it.methods.isNotEmpty() }

  return AirPromptCandidates(
    confirmation = airConfirmation(approvalBlock, subagentName),
    elicitation = elicitation,
    authentication = authenticationCandidate,
    elicitationSubagentName = elicitationSubagentName,
  )
}

/**
 * Returns a copy whose methods are the existing ones, then source actions, then offer actions; for
 * example 2 methods, 3 sources and 1 offer give 6 methods.
 */
internal fun AuthenticationCandidate.withAiSources(
  agentId: AgentId?,
  sources: List<AirAiSourceOption>,
  offers: List<AirAiSignInOffer> = emptyList(),
  selectAiSource: (AgentId?, AirAiSource) -> Unit,
  acceptSignInOffer: (AgentId?, AirAiSignInOffer) -> Unit = { _, _ -> },
  openSettings: (String) -> Unit = { },
  recover: (AirAiSourceRecoveryAction) -> Unit = { },
): AuthenticationCandidate {
  // Without an agent id, no source or offer actions are added even when both lists are non-empty.
  if (agentId == null) return this
  val sourceMethods = sources.map { source ->
    AuthenticationActionElement(
      id = "ai-source:${source.source.stableId()}",
      label = source.recoveryActionTitle ?: source.title,
      icon = source.icon,
      description = source.description,
      completionBehavior = if (source.recoveryAction == null && source.settingsConfigurableId == null) {
        // DISMISS is used only when executing simply selects the source; recovery or settings
        // flows get KEEP_OPEN.
        AuthenticationActionOutcome.DISMISS
      }
      else {
        AuthenticationActionOutcome.KEEP_OPEN
      },
      execute = {
        when (source.recoveryAction) {
          // requireNotNull cannot fail here, because this branch only matches a non-null recovery
          // action.
          AirAiSourceRecoveryAction.SIGN_IN,
          AirAiSourceRecoveryAction.RETRY,
            -> recover(requireNotNull(source.recoveryAction))
          // If no configurable id is set, this branch does nothing.
          AirAiSourceRecoveryAction.OPEN_SETTINGS -> source.settingsConfigurableId?.let(openSettings)
          // A settings id takes precedence over selecting the source. The let on openSettings
          // yields Unit, so the elvis path runs only when settingsConfigurableId is null.
          null -> source.settingsConfigurableId?.let(openSettings)
                  ?: selectAiSource(agentId, source.source)
        }
      },
    )
  }
  val offerMethods = offers.map { offer ->
    AuthenticationActionElement(
      id = "ai-source-offer:${offer.id}",
      label = offer.title,
      icon = when (offer.action) {
        // Activation offers keep their own icon and dismiss; settings offers show a generic add
        // icon and stay open.
        AirAiSignInOffer.Action.ActivateJetBrainsAiAccess -> offer.icon
        is AirAiSignInOffer.Action.OpenSettings -> AllIcons.General.Add
      },
      description = offer.description,
      completionBehavior = when (offer.action) {
        AirAiSignInOffer.Action.ActivateJetBrainsAiAccess -> AuthenticationActionOutcome.DISMISS
        is AirAiSignInOffer.Action.OpenSettings -> AuthenticationActionOutcome.KEEP_OPEN
      },
      execute = {
        acceptSignInOffer(agentId, offer)
      },
    )
  }
  return copy(methods = methods + sourceMethods + offerMethods)
}
