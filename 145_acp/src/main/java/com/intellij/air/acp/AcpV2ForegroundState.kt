/*
 * Tracks a v2 session's foreground turn in two fields: a prompt slot holding at most one pending
 * prompt with the deferred its caller awaits, and the session activity read from updates. begin
 * fills the slot and record advances both fields from Busy and Idle updates, skipping subagent
 * updates. A Running prompt's deferred completes on the next Idle update, while end and reset
 * cancel it.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.v2.SessionUpdate
import com.intellij.air.acp.events.AcpV2SessionState
import com.intellij.air.acp.events.AcpV2SessionUpdateConverter
import com.intellij.air.shared.session.events.WorkingGroupOutcome
import kotlinx.coroutines.CompletableDeferred
import kotlinx.serialization.json.JsonElement

/**
 * Foreground turn ledger for v2: tracks the pending foreground prompt and the
 * session activity observed from v2 session updates.
 */
internal class AcpV2ForegroundState {
  /**
   * Waiting means no Busy update has been seen since begin, so an Idle update leaves it pending;
   * Running means Busy was seen, so the next Idle completes it.
   */
  private sealed interface Prompt {
    data object None : Prompt

    sealed interface Pending : Prompt {
      val id: TurnId
      val result: CompletableDeferred<AcpV2SessionState.Idle>
    }

    data class Waiting(
      override val id: TurnId,
      override val result: CompletableDeferred<AcpV2SessionState.Idle>,
    ) : Pending

    data class Running(
      override val id: TurnId,
      override val result: CompletableDeferred<AcpV2SessionState.Idle>,
    ) : Pending
  }

  private sealed interface Activity {
    data object Running : Activity
    /**
     * Set by end and abandonAutonomousWork; while no prompt is pending, a Busy update does not
     * move it back to Running, and only an Idle update clears it.
     */
    data object AwaitingIdle : Activity
    data class Idle(val outcome: WorkingGroupOutcome) : Activity
  }

  private val metadata = AcpV2SessionUpdateConverter()
  private var activity: Activity = Activity.Idle(WorkingGroupOutcome.Completed)
  private var prompt: Prompt = Prompt.None

  /**
   * Non-null only when the session is busy and no prompt is pending.
   */
  val autonomousWork: AcpAutonomousTurnSource.Foreground?
    get() = when (prompt) {
      is Prompt.Pending -> null
      Prompt.None -> when (activity) {
        Activity.Running -> AcpAutonomousTurnSource.Foreground
        is Activity.Idle, Activity.AwaitingIdle -> null
      }
    }

  /**
   * Reports Stopped until an Idle update supplies the real outcome.
   */
  val outcome: WorkingGroupOutcome
    get() = when (val current = activity) {
      is Activity.Idle -> current.outcome
      Activity.Running, Activity.AwaitingIdle -> WorkingGroupOutcome.Stopped
    }

  fun begin(id: TurnId): CompletableDeferred<AcpV2SessionState.Idle> {
    // A second begin before the first prompt ends or completes throws IllegalStateException.
    check(prompt == Prompt.None) { "A v2 foreground prompt is already active" }
    val result = CompletableDeferred<AcpV2SessionState.Idle>()
    // If the session is already busy, the prompt starts as Running, so the next Idle update
    // completes it.
    prompt = when (activity) {
      Activity.Running -> Prompt.Running(id, result)
      is Activity.Idle, Activity.AwaitingIdle -> Prompt.Waiting(id, result)
    }
    return result
  }

  fun record(update: SessionUpdate, carrierMeta: JsonElement? = null) {
    // Updates that carry a subagent session id change neither field.
    if (metadata.subagentSessionId(update, carrierMeta) != null) return
    when (val state = AcpV2SessionState.read(update)) {
      AcpV2SessionState.Busy -> when (val current = prompt) {
        Prompt.None -> when (activity) {
          Activity.AwaitingIdle -> Unit
          is Activity.Idle, Activity.Running -> activity = Activity.Running
        }
        is Prompt.Waiting -> {
          activity = Activity.Running
          prompt = Prompt.Running(current.id, current.result)
        }
        is Prompt.Running -> activity = Activity.Running
      }
      is AcpV2SessionState.Idle -> {
        activity = Activity.Idle(state.outcome)
        when (val current = prompt) {
          Prompt.None, is Prompt.Waiting -> Unit
          is Prompt.Running -> {
            // The slot is freed before completing, so the awaiting caller finds no prompt active
            // when it resumes.
            prompt = Prompt.None
            current.result.complete(state)
          }
        }
      }
      null -> Unit
    }
  }

  fun end(id: TurnId) {
    when (val current = prompt) {
      Prompt.None -> Unit
      is Prompt.Pending -> if (current.id == id) {
        current.result.cancel()
        prompt = Prompt.None
        // The session may still be busy, so AwaitingIdle keeps autonomousWork null until an Idle
        // update arrives.
        activity = Activity.AwaitingIdle
      }
    }
  }

  fun abandonAutonomousWork() {
    when (prompt) {
      is Prompt.Pending -> Unit
      Prompt.None -> when (activity) {
        // Only changes activity while no prompt is pending.
        Activity.Running -> activity = Activity.AwaitingIdle
        is Activity.Idle, Activity.AwaitingIdle -> Unit
      }
    }
  }

  fun reset() {
    when (val current = prompt) {
      Prompt.None -> Unit
      is Prompt.Pending -> current.result.cancel()
    }
    // Both fields return to their initial values whether or not a prompt was pending.
    prompt = Prompt.None
    activity = Activity.Idle(WorkingGroupOutcome.Completed)
  }
}
