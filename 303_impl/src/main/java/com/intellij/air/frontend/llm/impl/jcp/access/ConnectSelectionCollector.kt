/*
 * Turns a requested AI access selection into at most one emitted selection attempt. Cached access
 * options are reused; otherwise the service shows progress and a connecting source before
 * discovery runs under the connect timeout. A timeout, a sign-in requirement or a failure each
 * publishes service state, emits a Settled attempt and stops. On success the options are cached
 * and the selection is resolved against them and the terms flag. A Resolved attempt, carrying the
 * time left from the connect timeout, is emitted only if the store accepts the reconciled
 * selection.
 */
package com.intellij.air.frontend.llm.impl.jcp.access

import com.intellij.air.frontend.llm.impl.support.AirLlmBundle
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.TimeSource

private class ConnectSelectionCollector(
  private val connectionService: AirJcpConnectionServiceImpl,
  private val retainedSelection: AirJcpAiAccessSelection?,
  private val inputs: AirJcpConnectionServiceImpl.ConnectionInputs,
  private val store: AirJcpAiAccessSelectionStore,
  private val user: AirJbaUser,
) {
  suspend fun FlowCollector<AirJcpConnectionServiceImpl.SelectionAttempt>.invoke(
    selection: AirJcpAiAccessSelection?,
  ) {
    // Marked before discovery so the Resolved attempt can carry what remains of the connect
    // timeout.
    val startedAt = TimeSource.Monotonic.markNow()
    val availableOptions = (connectionService.mutableAccessOptionsState.value as? AirJcpApiState.Result)?.value
    // Progress and connecting states are published only when no cached options exist, so reusing a
    // loaded list shows no reconnect.
    if (availableOptions == null) {
      connectionService.mutableAccessOptionsState.emit(AirJcpApiState.Progressing)
      connectionService.mutableSelectedAiSourceState.emit(AirJcpSelectedAiSourceState.Connecting(selection ?: retainedSelection))
    }
    val options = withTimeoutOrNull(AirJcpConnectionServiceImpl.CONNECT_TIMEOUT) {
      discoveryResult(availableOptions, connectionService, inputs)
    }.let {
      when (it) {
        null -> {
          val message = AirLlmBundle.message("jcp.connection.error.timeout")
          emit(
            AirJcpConnectionServiceImpl.SelectionAttempt.Settled(
              connectionService.failedSource(message, selection ?: retainedSelection),
            )
          )
          return
        }

        is AirJcpConnectionServiceImpl.AccessOptionsDiscoveryResult.Success -> {
          it.options.also {
            connectionService.mutableAccessOptionsState.emit(AirJcpApiState.Result(it))
          }
        }

        is AirJcpConnectionServiceImpl.AccessOptionsDiscoveryResult.AuthRequired -> {
          // Tokens are cleared and the options are emptied, so the service reports NotLoggedIn
          // instead of keeping a stale list.
          connectionService.accessTokens().clear()
          connectionService.mutableAccessOptionsState.emit(AirJcpApiState.Result(emptyList()))
          connectionService.mutableConnectionState.emit(AirJcpConnectionState.NotLoggedIn)
          emit(AirJcpConnectionServiceImpl.SelectionAttempt.Settled(AirJcpSelectedAiSourceState.SignedOut))
          return
        }

        is AirJcpConnectionServiceImpl.AccessOptionsDiscoveryResult.Failed -> {
          val error = it.error
          connectionService.mutableAccessOptionsState.emit(AirJcpApiState.Failed(AirJcpApiState.Error(error.message)))
          emit(
            AirJcpConnectionServiceImpl.SelectionAttempt.Settled(
              connectionService.failedSource(error.message, selection ?: retainedSelection, error.cause),
            )
          )
          return
        }
      }
    }
    val resolution = resolveAirJcpSelection(
      selection = selection,
      options = options,
      termsAccepted = inputs.termsAccepted,
    )
    // The resolution is emitted only when the store accepted the reconciled selection.
    if (store.reconcileSelection(user.id, selection, resolution.selection)) {
      // Warns only when real options loaded and terms are accepted, so a selection dropped because
      // of an empty list or unaccepted terms is not reported as unavailable.
      if (selection != null && selection != resolution.selection && options.isNotEmpty() && inputs.termsAccepted) {
        logger.warn("Stored JetBrains AI access selection '${connectionService.selectionDescription(selection)}' is unavailable; clearing it")
      }
      emit(
        AirJcpConnectionServiceImpl.SelectionAttempt.Resolved(
          resolution = resolution,
          timeout = AirJcpConnectionServiceImpl.CONNECT_TIMEOUT - startedAt.elapsedNow(),
          authRequired = null,
        )
      )
    }
  }
}
