/*
 * Exposes banner state for the embedded composer from a single composer state model and forwards
 * recovery and cancel requests to a recovery service. The secondary constructor assembles that
 * model from individual sources through AgentPromptComposerStateModelImpl; the primary constructor
 * takes it ready-made. `viewState` and the agent-update adapter both derive from `composer`, so
 * both follow the large-idle-session wrapping whenever that banner is given. Each request is
 * checked against the current `viewState` value before it reaches the service, so requests that no
 * longer match the shown state are dropped.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptLargeIdleSessionBanner
import com.intellij.air.frontend.prompt.api.AgentPromptNotesSuggestion
import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceActivityModel
import com.intellij.air.frontend.prompt.ui.selectors.agent.AgentPromptLaunchSelectorViewModel
import com.intellij.air.shared.core.mapState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

/**
 * Concrete adapter for the embedded composer banner presentation.
 *
 * A supplied [AgentPromptLargeIdleSessionBanner] wraps the composer decision in
 * [AgentPromptLargeIdleSessionComposerStateModelImpl]; the agent-update presentation
 * is bound to the resulting composer state.
 */
@ApiStatus.Internal
class AgentPromptComposerBannersViewModelImpl(
  override val access: AgentPromptAccessViewModel,
  agentUpdate: AgentPromptAgentUpdateViewModel,
  override val runtimeConnection: AgentPromptRuntimeConnectionViewModel?,
  override val scope: CoroutineScope,
  decision: AgentPromptComposerStateModel,
  private val recoveryService: AgentPromptComposerRecoveryService,
  override val contextReadiness: AgentPromptContextReadinessViewModel? = null,
  override val launchBlocked: AgentPromptLaunchBlockedViewModel? = null,
  override val unattachedNotes: AgentPromptNotesSuggestion? = null,
  override val pendingNotes: AgentPromptNotesSuggestion? = null,
  override val largeIdleSession: AgentPromptLargeIdleSessionBanner? = null,
) : AgentPromptComposerBannersViewModel {
  // Wraps the decision with the large idle session banner when one is supplied.
  override val composer: AgentPromptComposerStateModel =
    if (largeIdleSession != null) {
      AgentPromptLargeIdleSessionComposerStateModelImpl(decision, largeIdleSession)
    }
    else {
      decision
    }

  /**
   * Kotlin runs property initializers top-down, so this must stay below `composer`. The adapter
   * then shows the agent-update banner only when the possibly wrapped state marks it visible.
   */
  override val agentUpdate: AgentPromptAgentUpdateViewModel =
    AgentPromptComposerAgentUpdateViewModelImpl(composer, agentUpdate)
  /**
   * Emits only the banners part of each composer state.
   */
  override val viewState: StateFlow<AgentPromptComposerBannersViewState> =
    composer.state.mapState { it.banners }

  /**
   * Never passes a large idle session banner, so models built this way are not wrapped. The
   * requirements, agent update model, agent selector and workspace activity arguments are used
   * only to build the decision.
   */
  constructor(
    access: AgentPromptAccessViewModel,
    agentUpdate: AgentPromptAgentUpdateViewModel,
    runtimeConnection: AgentPromptRuntimeConnectionViewModel?,
    scope: CoroutineScope,
    contextReadiness: AgentPromptContextReadinessViewModel? = null,
    launchBlocked: AgentPromptLaunchBlockedViewModel? = null,
    requirements: AgentPromptComposerRequirementsModel = AgentPromptAvailableComposerRequirementsModelImpl(),
    recoveryService: AgentPromptComposerRecoveryService,
    unattachedNotes: AgentPromptNotesSuggestion? = null,
    pendingNotes: AgentPromptNotesSuggestion? = null,
    agentUpdateModel: AgentPromptAgentUpdateModel? = null,
    agentSelector: AgentPromptLaunchSelectorViewModel? = null,
    workspaceActivity: AgentPromptWorkspaceActivityModel? = null,
  ) : this(
    access = access,
    agentUpdate = agentUpdate,
    runtimeConnection = runtimeConnection,
    scope = scope,
    decision = AgentPromptComposerStateModelImpl(
      requirements = requirements,
      access = access,
      agentUpdate = agentUpdate,
      runtimeConnection = runtimeConnection,
      contextReadiness = contextReadiness,
      launchBlocked = launchBlocked,
      unattachedNotes = unattachedNotes,
      pendingNotes = pendingNotes,
      agentUpdateModel = agentUpdateModel,
      agentSelector = agentSelector,
      workspaceActivity = workspaceActivity,
    ),
    recoveryService = recoveryService,
    contextReadiness = contextReadiness,
    launchBlocked = launchBlocked,
    unattachedNotes = unattachedNotes,
    pendingNotes = pendingNotes,
  )

  override fun recover(recovery: AgentPromptComposerRecovery) {
    // Exact match required: if the UI offered TRUST but the state has since changed its recovery,
    // the call returns here without contacting the service.
    if (viewState.value.recovery != recovery) return
    when (recovery) {
      AgentPromptComposerRecovery.TRUST -> recoveryService.requestTrust()
      AgentPromptComposerRecovery.RUN_CONCLUDED -> {
        // No recovery seam is currently available for a concluded local session.
      }
    }
  }

  override fun cancelSendPreparation() {
    // A cancel that arrives after preparation has ended, with `preparingSend` false, is ignored.
    if (viewState.value.preparingSend) {
      recoveryService.cancelSendPreparation()
    }
  }
}
