/*
 * Turns the way a cloud turn ended into one statistics result, one failure reason and an optional
 * cancellation source. Both factories funnel into resolve. The interrupted factory first chooses
 * an outcome from its flags. A timeout only overrides the statistics result and leaves the failure
 * reason to the outcome. The private constructor means every instance comes from these factories.
 */
package com.intellij.air.acp.cloud

import com.agentclientprotocol.model.PromptResponse
import com.agentclientprotocol.model.StopReason
import com.intellij.air.backend.session.log.models.WorkingGroupOutcome
import com.intellij.air.backend.session.runtime.statistics.AgentLifecycleFailureReason
import com.intellij.air.backend.session.runtime.statistics.AgentTurnCancellationSource
import com.intellij.air.shared.core.statistics.AgentTelemetryResult

/**
 * Normalized turn outcome: one [result] for statistics, one [failureReason] for the taxonomy.
 */
class AirCloudTurnResult private constructor(
  val result: AgentTelemetryResult,
  val failureReason: AgentLifecycleFailureReason?,
  val response: PromptResponse?,
  val cancellationSource: AgentTurnCancellationSource?,
) {
  companion object {
    /** Turn result for a turn that finished with the given [outcome]. */
    fun finished(
      outcome: WorkingGroupOutcome,
      response: PromptResponse? = null,
      cancellationSource: AgentTurnCancellationSource? = null,
    ): AirCloudTurnResult = resolve(outcome, response, cancellationSource, timedOut = false)

    /** Turn result for a run that ended without completing. */
    fun interrupted(
      cancellationSource: AgentTurnCancellationSource?,
      disconnected: Boolean,
      timedOut: Boolean,
    ): AirCloudTurnResult {
      // The branches are checked in order, so a stop source wins over a disconnect: USER_STOP with
      // disconnected=true still yields UserStopped.
      val outcome =
        when {
          cancellationSource == AgentTurnCancellationSource.USER_STOP -> WorkingGroupOutcome.UserStopped
          cancellationSource == AgentTurnCancellationSource.RUNTIME -> WorkingGroupOutcome.Stopped
          // This is reached only when the source is null or neither USER_STOP nor RUNTIME.
          disconnected -> WorkingGroupOutcome.Disconnected
          else -> WorkingGroupOutcome.Failed
        }
      // Interrupted turns carry no response, so the refusal check below cannot match and Failed
      // maps to RUNTIME_ERROR.
      return resolve(outcome, response = null, cancellationSource, timedOut)
    }

    private fun resolve(
      outcome: WorkingGroupOutcome,
      response: PromptResponse?,
      cancellationSource: AgentTurnCancellationSource?,
      timedOut: Boolean,
    ): AirCloudTurnResult {
      val result =
        when {
          // Timeout wins over the outcome: interrupted(null, disconnected=true, timedOut=true)
          // gives TIMEOUT with failure reason DISCONNECTED.
          timedOut -> AgentTelemetryResult.TIMEOUT
          outcome == WorkingGroupOutcome.Completed -> AgentTelemetryResult.SUCCESS
          // Every other outcome, Disconnected included, counts as FAILURE.
          outcome == WorkingGroupOutcome.UserStopped || outcome == WorkingGroupOutcome.Stopped -> AgentTelemetryResult.CANCELLED
          else -> AgentTelemetryResult.FAILURE
        }
      val failureReason =
        when (outcome) {
          WorkingGroupOutcome.Completed -> null
          WorkingGroupOutcome.UserStopped, WorkingGroupOutcome.Stopped -> AgentLifecycleFailureReason.CANCELLED
          WorkingGroupOutcome.Disconnected -> AgentLifecycleFailureReason.DISCONNECTED
          else ->
            if (response?.stopReason == StopReason.REFUSAL) {
              // This applies only to a non-completed, non-stopped, non-disconnected outcome whose
              // response stopped with REFUSAL.
              AgentLifecycleFailureReason.REJECTED
            }
            else {
              AgentLifecycleFailureReason.RUNTIME_ERROR
            }
        }
      // A source is kept only for CANCELLED results. interrupted(USER_STOP, false, timedOut=true)
      // gives TIMEOUT, CANCELLED reason and a null source.
      val cancellation =
        if (result != AgentTelemetryResult.CANCELLED) {
          null
        }
        else if (outcome == WorkingGroupOutcome.UserStopped) {
          // UserStopped always reports USER_STOP, even when finished was given no source.
          AgentTurnCancellationSource.USER_STOP
        }
        else {
          // A Stopped outcome with no source falls back to OTHER.
          cancellationSource ?: AgentTurnCancellationSource.OTHER
        }
      return AirCloudTurnResult(result, failureReason, response, cancellation)
    }
  }
}
