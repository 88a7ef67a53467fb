/*
 * Adapts caller-supplied lambdas into the AirPromptModel that the prompt UI reads, so every
 * property is recomputed from the providers on each read and nothing is cached. Session metadata
 * and composer state resolve to one sending state. Each action method checks that state or a
 * related flag before calling its callback, so a click in the wrong state does nothing. Consumers
 * re-read properties when `changes` emits.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.models

import com.intellij.air.frontend.prompt.ui.AgentPromptComposerStateModel
import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata
import com.intellij.air.shared.prompt.hasSubmittablePromptContent
import com.intellij.air.shared.session.view.gui.ThreadGuiSteeringSupport
import com.intellij.openapi.diagnostic.debug
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

class ThreadGuiPromptModel(
  private val textProvider: () -> String,
  private val metadataProvider: () -> ThreadGuiSessionMetadata,
  private val submittingProvider: () -> Boolean,
  private val sendAction: () -> Unit,
  private val cancelAction: () -> Unit,
  private val addToQueueAction: () -> Unit = {},
  private val sendNowAction: () -> Unit = {},
  private val topQueuedMessageSendableNowProvider: () -> Boolean = { false },
  private val followUpSubmissionInProgressProvider: () -> Boolean = { false },
  private val unqueueLastMessageAvailableProvider: () -> Boolean = { false },
  private val unqueueLastMessageAction: () -> Unit = {},
  private val explicitContextItemCountProvider: () -> Int = { 0 },
  private val newSessionRecommendedTokensProvider: () -> Long? = { null },
  private val nextPromptCostUsdProvider: () -> Double? = { null },
  private val newSessionCostUsdProvider: () -> Double? = { null },
  private val sendInNewSessionAction: () -> Unit = {},
  private val composerState: AgentPromptComposerStateModel,
  sourceChanges: Flow<Unit> = emptyFlow(),
) : AirPromptModel {
  // Merges the caller's source flow, composer state updates mapped to Unit and the inherited
  // `changes`, so only the fact of a change is signalled.
  override val changes: Flow<Unit> = merge(
    sourceChanges,
    composerState.state.map { },
    super.changes,
  )

  override val text: String
    get() = textProvider()

  override val hasContentToSend: Boolean
    get() = hasSubmittablePromptContent(
      textProvider(),
      explicitContextItemCountProvider() > 0,
    )

  override val sendingState: ChatSendingState
    get() {
      val metadata = metadataProvider()
      // Order matters: an active turn wins, turning send into stop, and a pending submission
      // blocks even while titles are awaited. For example, with no active turn, not submitting and
      // one awaited title, the result is QUEUEING whatever the composer accepts.
      return when {
        metadata.promptTurnActive -> ChatSendingState.SENDING
        submittingProvider() -> ChatSendingState.BLOCKED
        metadata.waitingOnSessionTitles.isNotEmpty() -> ChatSendingState.QUEUEING
        composerState.state.value.acceptsSend -> ChatSendingState.IDLE
        else -> ChatSendingState.BLOCKED
      }
    }

  override val validationMessage: String?
    get() = composerState.state.value.blockingMessage

  override val followUpSubmissionInProgress: Boolean
    get() = followUpSubmissionInProgressProvider()

  override val canSendNow: Boolean
    get() {
      val metadata = metadataProvider()
      // Steering allowed by the metadata is enough; otherwise a running turn qualifies only if no
      // blocking user input is pending.
      return metadata.canSteer || (metadata.promptTurnActive && !metadata.hasBlockingUserInput)
    }

  override val sendsTopQueuedMessageNow: Boolean
    get() = !hasContentToSend && topQueuedMessageSendableNowProvider()

  override val canUnqueueLastMessage: Boolean
    get() = !hasContentToSend && unqueueLastMessageAvailableProvider()

  override val sendNowStopsTurn: Boolean
    get() {
      val metadata = metadataProvider()
      // With canSteer false, no takeover, NotSupported steering and an active turn with no
      // blocking input, this is true.
      return !metadata.canSteer &&
             !metadata.promptTakesOverTurn &&
             metadata.steeringSupport == ThreadGuiSteeringSupport.NotSupported &&
             canSendNow
    }

  override val hasBlockingUserInput: Boolean
    get() = metadataProvider().hasBlockingUserInput

  override val newSessionRecommendedTokens: Long?
    get() = newSessionRecommendedTokensProvider()

  override val nextPromptCostUsd: Double?
    get() = nextPromptCostUsdProvider()

  override val newSessionCostUsd: Double?
    get() = newSessionCostUsdProvider()

  override fun onSend() {
    when (sendingState) {
      ChatSendingState.SENDING -> onStop()
      ChatSendingState.IDLE -> sendAction()
      ChatSendingState.QUEUEING -> addToQueueAction()
      // BLOCKED only logs, so the click has no effect.
      ChatSendingState.BLOCKED -> {
        LOG.debug {
          "Send ignored: the composer is blocked, " +
          "submitting=${submittingProvider()}, composerState=${composerState.state.value::class.java.simpleName}"
        }
      }
    }
  }

  override fun onAddToQueue() {
    if (!hasBlockingUserInput) {
      addToQueueAction()
    }
  }

  override fun onSendNow() {
    // Either a sendable turn or a sendable queued head is enough to call the callback.
    if (canSendNow || sendsTopQueuedMessageNow) {
      sendNowAction()
    }
  }

  override fun onUnqueueLastMessage() {
    if (canUnqueueLastMessage) {
      unqueueLastMessageAction()
    }
  }

  override fun onStop() {
    if (sendingState == ChatSendingState.SENDING) {
      cancelAction()
    }
  }

  override fun onSendInNewSession() {
    // All three must hold: a recommendation exists, the model is IDLE and there is content.
    if (newSessionRecommendedTokens != null &&
        sendingState == ChatSendingState.IDLE &&
        hasContentToSend) {
      sendInNewSessionAction()
    }
  }
}
