package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptLargeIdleSessionBanner
import com.intellij.air.frontend.prompt.api.AgentPromptNotesSuggestion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

/**
 * Observable banner state that the prompt composer renders above the input.
 */
@ApiStatus.Internal
interface AgentPromptComposerBannersViewModel {
  /**
   * Scope in which the banner view models run.
   */
  val scope: CoroutineScope

  val access: AgentPromptAccessViewModel

  /**
   * In the composer implementation, user selections reach the underlying model only for actions
   * that the visible banner offers.
   */
  val agentUpdate: AgentPromptAgentUpdateViewModel

  /**
   * Null when the composer has no runtime connection to report.
   */
  val runtimeConnection: AgentPromptRuntimeConnectionViewModel?

  /**
   * Context readiness state; null when none is present.
   */
  val contextReadiness: AgentPromptContextReadinessViewModel?

  /**
   * Launch block state; null when no launch block is present.
   */
  val launchBlocked: AgentPromptLaunchBlockedViewModel?

  /**
   * Suggestion to attach notes that are not part of the next prompt.
   */
  val unattachedNotes: AgentPromptNotesSuggestion?

  /**
   * Presentation of the notes pending for the next prompt.
   */
  val pendingNotes: AgentPromptNotesSuggestion?

  /**
   * Banner for a large idle session.
   */
  val largeIdleSession: AgentPromptLargeIdleSessionBanner?

  /**
   * Single full drafting decision from which viewState derives.
   */
  val composer: AgentPromptComposerStateModel

  /**
   * Reactive observation for the drafting surface, re-mapped from [composer].
   */
  val viewState: StateFlow<AgentPromptComposerBannersViewState>

  /**
   * Requests the [recovery] action from the UI. RUN_CONCLUDED recovery is a no-op.
   *
   * recover applies only when [recovery] matches viewState exactly.
   */
  fun recover(recovery: AgentPromptComposerRecovery)

  /**
   * Cancels composer-initiated preparation of a send.
   *
   * Cancellation applies only while composer viewState reports preparing send. Otherwise the request
   * is ignored.
   */
  fun cancelSendPreparation() {}
}
