/*
 * Turns a selection attempt into the selected AI source state. A settled attempt returns its
 * stored state. A resolved one goes to buildSelectedSource, which publishes Connecting and then
 * maps the resolution to a state within the attempt's timeout.
 */
package com.intellij.air.frontend.llm.impl.jcp.access

import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpConnectionServiceImpl.ConnectionInputs
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpConnectionServiceImpl.SelectionAttempt
import com.intellij.air.frontend.llm.impl.support.AirLlmBundle
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration

private suspend fun AirJcpConnectionServiceImpl.awaitSelectedSource(
  attempt: SelectionAttempt,
  inputs: ConnectionInputs,
  user: AirJbaUser,
): AirJcpSelectedAiSourceState = when (attempt) {
  is SelectionAttempt.Settled -> attempt.state
  is SelectionAttempt.Resolved -> buildSelectedSource(attempt.resolution, inputs, user, attempt.timeout)
}

private suspend fun AirJcpConnectionServiceImpl.buildSelectedSource(
  resolution: AirJcpSelectionResolution,
  inputs: ConnectionInputs,
  user: AirJbaUser,
  timeout: Duration,
): AirJcpSelectedAiSourceState {
  mutableSelectedAiSourceState.emit(AirJcpSelectedAiSourceState.Connecting(resolution.selection))
  // If the timeout elapses, withTimeoutOrNull yields null, and the elvis returns a failed state
  // with the timeout message for the same selection.
  return withTimeoutOrNull(timeout) {
    when (resolution) {
      is AirJcpSelectionResolution.FreeAccessAvailable -> AirJcpSelectedAiSourceState.Disabled.FreeAccessAvailable
      is AirJcpSelectionResolution.FreeTermsRequired -> AirJcpSelectedAiSourceState.Disabled.TermsRequired
      is AirJcpSelectionResolution.SelectedAccessTermsRequired -> {
        AirJcpSelectedAiSourceState.SelectedAccessTermsRequired(resolution.selection)
      }

      is AirJcpSelectionResolution.Ready -> {
        val ready = readySource(resolution.option)
        // The ready source is published before credits load, so observers see it while
        // finishCreditsLoading runs; the value returned is the result of finishCreditsLoading.
        mutableSelectedAiSourceState.emit(ready)
        finishCreditsLoading(ready, inputs.gateway, resolution.option, user.id)
      }
    }
  } ?: failedSource(AirLlmBundle.message("jcp.connection.error.timeout"), resolution.selection)
}
