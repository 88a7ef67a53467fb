/*
 * Defines the sealed set of events a preferences component receives: session snapshots, the start
 * and end of prompt mutations, transport results, user intents, selections, rejections, plan
 * reasoning effort and prefix prompt command changes. Events that carry a CompletableDeferred
 * override discard, so a caller awaiting that deferred is resumed when discard is called.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.session.SessionPromptPreferenceTarget
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import kotlinx.coroutines.CompletableDeferred

internal sealed interface PreferencesEvent {
  /**
   * The default does nothing; of all the events, only PromptMutationStarted and Intent override
   * it.
   */
  fun discard() {}

  data object Initialize : PreferencesEvent

  data class Snapshot(val metadata: ThreadGuiSessionMetadata) : PreferencesEvent

  data class PromptMutationStarted(
    val request: ThreadGuiSendPromptRequest?,
    val applied: CompletableDeferred<Unit>,
  ) : PreferencesEvent {
    /**
     * Resumes any coroutine awaiting applied; completing an already completed deferred has no
     * effect.
     */
    override fun discard() {
      applied.complete(Unit)
    }
  }

  data object PromptMutationFinished : PreferencesEvent

  data class TransportResult(
    val target: SessionPromptPreferenceTarget,
    val generation: Long,
    val delivered: Boolean,
  ) : PreferencesEvent

  data class Intent(
    val target: SessionPromptPreferenceTarget,
    val value: String,
    val onConfirmed: () -> Unit = {},
    val deliveryResult: CompletableDeferred<Boolean>? = null,
  ) : PreferencesEvent {
    // Reports the delivery as failed by completing with false; when no deferred was supplied,
    // nothing happens.
    override fun discard() {
      deliveryResult?.complete(false)
    }
  }

  data class Select(
    val target: SessionPromptPreferenceTarget,
    val value: String,
    val currentValue: String?,
    val availableValues: Set<String>,
    val onAccepted: () -> Unit,
  ) : PreferencesEvent

  data class RejectSelection(
    val target: SessionPromptPreferenceTarget,
    val value: String?,
  ) : PreferencesEvent

  data class PlanReasoningAccepted(val effort: AgentPromptReasoningEffort?) : PreferencesEvent

  data class TogglePrefixPromptCommand(val sourceKey: String) : PreferencesEvent

  data class ClearPrefixPromptCommand(val sourceKey: String?) : PreferencesEvent
}
