/*
 * Drives the prompt's authentication panel by combining the active authentication signal, AI
 * sources, sign-in offers, current attempts and the shown page into one resolved state, from which
 * the view state is mapped. Each user action reads the latest resolved value and forwards to the
 * actions service, so nothing runs while the panel is hidden. Attempts are tagged with this
 * instance's owner id, which decides whether the view shows itself as running and which attempts
 * close stops. Switching pages only updates the page flow; the combine then rebuilds the choices.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.llm.api.AirAgentSubscriptionBlockedText
import com.intellij.air.frontend.llm.api.AirAiSignInOffer
import com.intellij.air.frontend.llm.api.AirAiSourceOption
import com.intellij.air.frontend.llm.api.AirAiSourceRecoveryAction
import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import java.util.UUID

internal class AgentPromptAuthenticationState(
  scope: CoroutineScope,
  aiSources: StateFlow<List<AirAiSourceOption>>,
  signInOffers: StateFlow<List<AirAiSignInOffer>>,
  authenticationSignal: StateFlow<AgentPromptAuthenticationSignal?>,
  private val attempts: StateFlow<Map<AgentPromptGenerationSettingsLookupKey, AgentPromptAuthenticationAttempt>>,
  private val actions: AgentPromptAuthenticationActionsService,
) {
  /**
   * Random per instance, so attempts started by another panel for the same key are never shown as
   * running here or stopped by close.
   */
  private val ownerId: String = UUID.randomUUID().toString()
  private val page = MutableStateFlow(AgentPromptAuthenticationPage.PRIMARY)
  private val activeAuthentication = authenticationSignal.map { signal ->
    resolveActiveAuthentication(signal)
  }
  /**
   * Started eagerly so that resolved.value is current whenever select, stop or isRunning read it;
   * it stays Hidden until the first combined emission and whenever no authentication is active.
   */
  private val resolved: StateFlow<ResolvedAuthentication> = combine(
    activeAuthentication,
    aiSources,
    signInOffers,
    attempts,
    page,
  ) { authentication, sources, offers, currentAttempts, currentPage ->
    authentication?.let { resolveAuthentication(it, sources, offers, currentAttempts, currentPage) } ?: ResolvedAuthentication.Hidden
  }.stateIn(scope, SharingStarted.Eagerly, ResolvedAuthentication.Hidden)

  val viewState: StateFlow<AgentPromptAuthenticationViewState> = resolved.map { it.viewState }
    .stateIn(scope, SharingStarted.Eagerly, AgentPromptAuthenticationViewState.Hidden)

  fun select(id: String) {
    // An id missing from the current choice map, such as a row from before a recompute, falls into
    // the null branch and does nothing.
    val current = resolved.value as? ResolvedAuthentication.Visible ?: return
    when (val choice = current.choices[id]) {
      is AuthenticationChoice.Method -> actions.authenticate(current.key, choice.option.id, ownerId)
      is AuthenticationChoice.Source -> selectSource(current.agentId, choice.option)
      is AuthenticationChoice.Offer -> actions.acceptOffer(current.agentId, choice.offer)
      // Moving to OPTIONS recomputes the choices; for a blocked subscription this replaces the
      // three primary actions with the ordinary list.
      AuthenticationChoice.ChangeProvider -> page.value = AgentPromptAuthenticationPage.OPTIONS
      AuthenticationChoice.OpenAgents -> actions.openAgents()
      AuthenticationChoice.OpenTerminal -> actions.openTerminal()
      null -> Unit
    }
  }

  fun stop() {
    val current = resolved.value as? ResolvedAuthentication.Visible ?: return
    actions.stop(current.key, ownerId)
  }

  fun back() {
    page.value = AgentPromptAuthenticationPage.PRIMARY
  }

  /**
   * Counts any error-free attempt for the shown key whatever its owner, unlike the view state's
   * isRunning, which also requires this owner id.
   */
  fun isRunning(): Boolean {
    val current = resolved.value as? ResolvedAuthentication.Visible ?: return false
    return attempts.value[current.key]?.takeIf { it.error == null } != null
  }

  /**
   * Covers every key in the attempts map, not only the one on screen, but only error-free attempts
   * owned by this instance.
   */
  fun close() {
    attempts.value
      .filterValues { it.ownerId == ownerId && it.error == null }
      .keys
      .forEach { key -> actions.stop(key, ownerId) }
  }

  private fun selectSource(
    agentId: AirAiAgentId,
    option: AirAiSourceOption,
  ) {
    when (option.recoveryAction) {
      AirAiSourceRecoveryAction.SIGN_IN,
      AirAiSourceRecoveryAction.RETRY,
      -> actions.recoverSource(requireNotNull(option.recoveryAction))
      AirAiSourceRecoveryAction.OPEN_SETTINGS,
      null,
      -> {
        // The source is selected first; a settings page opens only when the option names a
        // configurable id.
        actions.selectSource(agentId, option.source)
        option.settingsConfigurableId?.let { actions.openSourceSettings(it) }
      }
    }
  }

  private fun resolveAuthentication(
    authentication: ActiveAuthentication,
    sources: List<AirAiSourceOption>,
    offers: List<AirAiSignInOffer>,
    attempts: Map<AgentPromptGenerationSettingsLookupKey, AgentPromptAuthenticationAttempt>,
    currentPage: AgentPromptAuthenticationPage,
  ): ResolvedAuthentication {
    val blocked = authentication.subscriptionBlocked
    val agentId = authentication.key.route.agentId
    val ordinaryChoices = buildList<AuthenticationChoice> {
      authentication.authenticationOptions.forEach { add(AuthenticationChoice.Method(it)) }
      sources.forEach { add(AuthenticationChoice.Source(it)) }
      offers.forEach { add(AuthenticationChoice.Offer(it)) }
      // Guarantees at least one row: with no methods, sources or offers, OpenAgents is the only
      // choice.
      if (isEmpty()) {
        add(AuthenticationChoice.OpenAgents)
      }
    }
    // A blocked subscription shows its own actions on the primary page; the options page lists the ordinary choices
    val choices = when {
      !blocked -> ordinaryChoices
      currentPage == AgentPromptAuthenticationPage.PRIMARY -> listOf(
        AuthenticationChoice.OpenTerminal,
        AuthenticationChoice.ChangeProvider,
        AuthenticationChoice.OpenAgents,
      )
      else -> ordinaryChoices
    }
    val attempt = attempts[authentication.key]
    return ResolvedAuthentication.Visible(
      key = authentication.key,
      agentId = agentId,
      choices = choices.associateBy { it.id },
      viewState = AgentPromptAuthenticationViewState(
        visible = true,
        title = if (blocked) AirAgentSubscriptionBlockedText.title() else AgentPromptBundle.message("authentication.required"),
        details = if (blocked) AirAgentSubscriptionBlockedText.details() else null,
        blockedOptionsAvailable = blocked,
        choices = choices.map { it.toRow() },
        selectedId = attempt?.takeIf { it.error == null }?.methodId,
        error = attempt?.error,
        isRunning = attempt?.ownerId == ownerId && attempt.error == null,
        showBlockedOptions = blocked && currentPage == AgentPromptAuthenticationPage.OPTIONS && attempt == null,
      ),
    )
  }
}
