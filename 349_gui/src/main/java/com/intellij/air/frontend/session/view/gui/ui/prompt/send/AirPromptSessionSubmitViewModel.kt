/*
 * Turns the prompt model's state into the view state of the submit control and sends the user's
 * submit actions back to that model. The state flow recomputes whenever the prompt model reports a
 * change, or the keymap changes in a way that touches a submit-related action, and it also
 * computes once at start. Shortcut sets are read inside the derivation, which is why keymap
 * changes must trigger a recompute. Action methods re-read the submit state from the model when
 * called, so they act on the model's current state rather than the last emitted view.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.send

import com.intellij.air.frontend.prompt.composer.send.AirPromptSendHint
import com.intellij.air.frontend.prompt.composer.send.AirPromptSplitItem
import com.intellij.air.frontend.prompt.composer.send.AirPromptSubmitViewModel
import com.intellij.air.frontend.prompt.composer.send.AirPromptSubmitViewState
import com.intellij.air.frontend.prompt.ui.AirPromptShortcutManager
import com.intellij.air.frontend.session.view.gui.ui.prompt.idle.formatLargeIdleSessionPrice
import com.intellij.air.frontend.session.view.gui.ui.prompt.models.AirPromptModel
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.keymap.Keymap
import com.intellij.openapi.keymap.KeymapManagerListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import org.jetbrains.annotations.ApiStatus

/**
 * Derives the Send/Stop/queue control state from the prompt state and the current keymap.
 */
@ApiStatus.Internal
class AirPromptSessionSubmitViewModel(
  private val input: AirPromptModel,
  scope: CoroutineScope,
) : AirPromptSubmitViewModel {

  /**
   * onStart makes derive run once before any change arrives, and Eagerly starts collecting in
   * scope at construction, so Hidden is only the value until that first derive finishes.
   */
  override val state: StateFlow<AirPromptSubmitViewState> =
    merge(input.changes, submitKeyChanges())
      .onStart { emit(Unit) }
      .map { derive() }
      .stateIn(scope, SharingStarted.Eagerly, AirPromptSubmitViewState.Hidden)

  /**
   * Rebuilt from the model on every read, so two reads can differ if the model changed in between.
   */
  internal val submitState: AirPromptSessionSubmitState
    get() = AirPromptSessionSubmitState.of(input)

  /**
   * ReadyToSend with a new-session offer becomes a SendSplit, and without one it becomes an
   * enabled Send. SendBlocked keeps the Send shape but disabled, so its validation hint still
   * shows. Both running states without a draft to submit show Stop.
   */
  private fun derive(): AirPromptSubmitViewState = when (val submitState = submitState) {
    is AirPromptSessionSubmitState.SendBlocked -> AirPromptSubmitViewState.Send(
      enabled = false,
      hint = sendHint(submitState.validationMessage),
    )
    is AirPromptSessionSubmitState.ReadyToSend -> submitState.newSession?.let(::sendSplit)
                                                  ?: AirPromptSubmitViewState.Send(
                                                    enabled = true,
                                                    hint = sendHint(submitState.validationMessage),
                                                  )
    is AirPromptSessionSubmitState.ReadyToSendAwaitingFollowUp -> AirPromptSubmitViewState.Send(
      enabled = true,
      hint = sendHint(submitState.validationMessage),
    )
    is AirPromptSessionSubmitState.RunningEmptyDraft,
    is AirPromptSessionSubmitState.RunningAwaitingUser,
      -> AirPromptSubmitViewState.Stop
    is AirPromptSessionSubmitState.RunningWithDraft -> AirPromptSubmitViewState.Split(
      primary = splitItem(submitState, AirPromptSubmitSlot.PRIMARY),
      secondary = splitItem(submitState, AirPromptSubmitSlot.SECONDARY),
    )
    AirPromptSessionSubmitState.QueueOpen -> AirPromptSubmitViewState.Queue(enabled = true)
    AirPromptSessionSubmitState.QueueBlocked -> AirPromptSubmitViewState.Queue(enabled = false)
  }

  /**
   * Only ready states forward to the model, and every other state is ignored. This is unlike
   * submitPrimary, which also queues or sends now while a turn is running.
   */
  fun onSend() {
    when (submitState) {
      is AirPromptSessionSubmitState.ReadyToSend,
      is AirPromptSessionSubmitState.ReadyToSendAwaitingFollowUp,
        -> input.onSend()
      is AirPromptSessionSubmitState.SendBlocked,
      is AirPromptSessionSubmitState.Running,
      is AirPromptSessionSubmitState.Queueing,
        -> Unit
    }
  }

  fun onStop() {
    input.onStop()
  }

  fun onAddToQueue() {
    input.onAddToQueue()
  }

  fun onSendNow() {
    input.onSendNow()
  }

  /**
   * Same condition under which derive shows the SendSplit, so the new-session action is only
   * available while that choice is shown.
   */
  internal val offersNewSession: Boolean
    get() = (submitState as? AirPromptSessionSubmitState.ReadyToSend)?.newSession != null

  /**
   * Ignored unless a new-session offer exists, so a stale click after the state changes does
   * nothing.
   */
  fun onSendInNewSession() {
    if (offersNewSession) {
      input.onSendInNewSession()
    }
  }

  /**
   * In RunningWithDraft and RunningAwaitingUser the state's own primary choice decides between
   * queueing and sending now. RunningEmptyDraft and QueueBlocked do nothing, so primary submit
   * never stops a turn.
   */
  internal fun submitPrimary() {
    when (val submitState = submitState) {
      is AirPromptSessionSubmitState.ReadyToSend,
      is AirPromptSessionSubmitState.ReadyToSendAwaitingFollowUp,
        -> input.onSend()
      is AirPromptSessionSubmitState.SendBlocked,
      is AirPromptSessionSubmitState.RunningEmptyDraft,
      AirPromptSessionSubmitState.QueueBlocked,
        -> return
      is AirPromptSessionSubmitState.RunningWithDraft,
      is AirPromptSessionSubmitState.RunningAwaitingUser,
        -> submitState.primary.perform(input)
      // With the queue open, primary submit always adds to the queue.
      AirPromptSessionSubmitState.QueueOpen ->
        AirPromptActiveTurnSubmit.ADD_TO_QUEUE.perform(input)
    }
  }

  /**
   * Any Running state delegates to its secondary choice, while ReadyToSendAwaitingFollowUp has no
   * secondary action even though it shows an enabled Send.
   */
  internal fun submitSecondary() {
    when (val submitState = submitState) {
      is AirPromptSessionSubmitState.ReadyToSend -> input.onSend()
      is AirPromptSessionSubmitState.Running -> submitState.secondary.perform(input)
      is AirPromptSessionSubmitState.SendBlocked,
      is AirPromptSessionSubmitState.ReadyToSendAwaitingFollowUp,
      is AirPromptSessionSubmitState.Queueing,
        -> Unit
    }
  }

  /**
   * Shortcut sets are looked up at derive time, so the hint reflects the keymap at the last
   * recompute.
   */
  private fun sendHint(validationMessage: String?): AirPromptSendHint = AirPromptSendHint(
    status = validationMessage,
    primaryShortcuts = AirPromptShortcutManager.getShortcutSet("Air.Chat.Prompt.Send"),
    newLineShortcuts = AirPromptShortcutManager.getShortcutSet("Air.Chat.Prompt.NewLine"),
  )

  /**
   * A cost note is null when the offer has no price for that option, and otherwise it is formatted
   * by formatLargeIdleSessionPrice.
   */
  private fun sendSplit(offer: AirPromptNewSessionOffer): AirPromptSubmitViewState.SendSplit = AirPromptSubmitViewState.SendSplit(
    primary = AirPromptSplitItem.SendHere(
      enabled = true,
      shortcuts = AirPromptShortcutManager.getShortcutSet("Air.Chat.Prompt.Send"),
      costNote = offer.nextPromptCostUsd?.let(::formatLargeIdleSessionPrice),
    ),
    secondary = AirPromptSplitItem.SendInNewSession(
      enabled = true,
      shortcuts = AirPromptShortcutManager.getShortcutSet("Air.Chat.Prompt.SendInNewSession"),
      costNote = offer.newSessionCostUsd?.let(::formatLargeIdleSessionPrice),
    ),
  )

  private fun splitItem(
    state: AirPromptSessionSubmitState.RunningWithDraft,
    slot: AirPromptSubmitSlot,
  ): AirPromptSplitItem {
    // Each slot carries its own submit kind and enabled flag. The shortcuts come from the slot's
    // action id, not from the submit kind.
    val submit = state.slotSubmit(slot)
    val shortcuts = AirPromptShortcutManager.getShortcutSet(slot.actionId)
    // Only SEND_NOW items carry the caveat.
    return when (submit.submit) {
      AirPromptActiveTurnSubmit.ADD_TO_QUEUE -> AirPromptSplitItem.Queue(submit.enabled, shortcuts)
      AirPromptActiveTurnSubmit.SEND_NOW -> AirPromptSplitItem.SendNow(submit.enabled, submit.caveat, shortcuts)
    }
  }

  companion object {
    /**
     * Returns null when the context has no submit view model, or when it holds another
     * implementation of it.
     */
    fun of(dataContext: DataContext): AirPromptSessionSubmitViewModel? =
      dataContext.getData(AirPromptSubmitViewModel.DATA_KEY) as? AirPromptSessionSubmitViewModel

    /**
     * Fixed send and new-line ids plus every slot's action id; shortcut edits to any other action
     * cause no recompute.
     */
    private val SUBMIT_KEY_ACTION_IDS: Set<String> =
      setOf("Air.Chat.Prompt.Send", "Air.Chat.Prompt.NewLine", "Air.Chat.Prompt.SendInNewSession") +
        AirPromptSubmitSlot.entries.map { it.actionId }

    private fun submitKeyChanges(): Flow<Unit> = callbackFlow {
      // Connecting with the producer scope disconnects the listener when the flow's collection is
      // cancelled.
      val connection = ApplicationManager.getApplication().messageBus.connect(this)
      connection.subscribe(KeymapManagerListener.TOPIC, object : KeymapManagerListener {
        override fun activeKeymapChanged(keymap: Keymap?) {
          // Switching keymaps can change every shortcut, so it always triggers a recompute.
          trySend(Unit)
        }

        override fun shortcutsChanged(keymap: Keymap, actionIds: Collection<String>, fromSettings: Boolean) {
          if (actionIds.any(SUBMIT_KEY_ACTION_IDS::contains)) {
            trySend(Unit)
          }
        }
      })
      // Keeps the flow open until the collector cancels, and the subscription lives only that
      // long.
      awaitClose()
    }
  }
}
