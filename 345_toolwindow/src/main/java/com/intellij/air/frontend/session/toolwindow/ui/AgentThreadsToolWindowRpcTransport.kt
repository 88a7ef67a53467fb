/*
 * Runs Agent Threads tool window calls against a remote model API supplied by a suspend provider,
 * as streams, fire-and-forget commands, or remote operations through an
 * AgentThreadsRemoteOperationRunner. Streams and commands run their API work inside durable.
 * Commands and operations go through launchGuarded, which launches on a coroutine scope and sorts
 * failures into cancellation, a missing remote API, and everything else. A missing API is logged
 * at debug level and treated as unavailable rather than as a crash. The propagateFailure flag
 * decides whether other errors also escape the launched coroutine.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.isMissingRemoteApi
import com.intellij.air.shared.core.operation.RemoteOperationDescriptor
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowModelApi
import fleet.rpc.client.durable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlin.coroutines.cancellation.CancellationException

internal class AgentThreadsToolWindowRpcTransport(
  private val scope: CoroutineScope,
  private val operations: AgentThreadsRemoteOperationRunner = BackendAgentThreadsRemoteOperationRunner,
  private val apiProvider: suspend () -> AgentThreadsToolWindowModelApi,
) {
  suspend fun api(): AgentThreadsToolWindowModelApi = apiProvider()

  suspend fun <Request, Progress, Result> runOperation(
    descriptor: RemoteOperationDescriptor<Request, Progress, Result>,
    request: Request,
  ): Result = operations.run(descriptor, request)

  fun <T> remoteFlow(
    streamName: String,
    flowProvider: suspend (AgentThreadsToolWindowModelApi) -> Flow<T>,
  ): Flow<T> = channelFlow {
    // The API is fetched once per collection, outside durable, whereas the command launchers call
    // apiProvider inside durable.
    val api = apiProvider()
    durable {
      flowProvider(api).collect { value ->
        send(value)
      }
    }
  }.catch { error ->
    if (error.isMissingRemoteApi()) {
      // A missing remote API ends the stream after a debug log, and cancellation is swallowed too,
      // so collectors see normal completion in both cases.
      LOG.debug("Agent Threads tool window RPC stream is unavailable: $streamName", error)
    }
    else if (error !is CancellationException) {
      throw error
    }
  }.flowOn(Dispatchers.Default)

  fun launchCommand(command: suspend (AgentThreadsToolWindowModelApi) -> Unit) {
    // Uses the class scope, no callbacks, and propagateFailure true, so every failure except
    // cancellation is rethrown from the launched job.
    launchCommand(scope, onUnavailable = {}, onFailure = {}, propagateFailure = true, command = command)
  }

  fun launchCommand(
    commandScope: CoroutineScope,
    command: suspend (AgentThreadsToolWindowModelApi) -> Unit,
  ) {
    launchCommand(commandScope, onUnavailable = {}, onFailure = {}, propagateFailure = true, command = command)
  }

  fun launchCommand(
    onUnavailable: () -> Unit,
    onFailure: (Throwable) -> Unit,
    propagateFailure: Boolean,
    beforeApi: suspend () -> Unit = {},
    command: suspend (AgentThreadsToolWindowModelApi) -> Unit,
  ) {
    launchCommand(scope, onUnavailable, onFailure, propagateFailure, beforeApi, command)
  }

  private fun launchCommand(
    commandScope: CoroutineScope,
    onUnavailable: () -> Unit,
    onFailure: (Throwable) -> Unit,
    propagateFailure: Boolean,
    beforeApi: suspend () -> Unit = {},
    command: suspend (AgentThreadsToolWindowModelApi) -> Unit,
  ) {
    launchGuarded(
      commandScope = commandScope,
      onUnavailable = onUnavailable,
      onFailure = onFailure,
      propagateFailure = propagateFailure,
      beforeApi = beforeApi,
      body = {
        durable {
          command(apiProvider())
        }
      },
    )
  }

  fun launchOperation(
    onUnavailable: () -> Unit = {},
    onFailure: (Throwable) -> Unit = {},
    propagateFailure: Boolean = true,
    beforeApi: suspend () -> Unit = {},
    operation: suspend (AgentThreadsRemoteOperationRunner) -> Unit,
  ) {
    launchGuarded(
      commandScope = scope,
      onUnavailable = onUnavailable,
      onFailure = onFailure,
      propagateFailure = propagateFailure,
      beforeApi = beforeApi,
      body = {
        operation(operations)
      },
    )
  }

  private fun launchGuarded(
    commandScope: CoroutineScope,
    onUnavailable: () -> Unit,
    onFailure: (Throwable) -> Unit,
    propagateFailure: Boolean,
    beforeApi: suspend () -> Unit,
    body: suspend () -> Unit,
  ) {
    commandScope.launch {
      try {
        // beforeApi runs inside the same try as body, so its failures are classified the same way.
        beforeApi()
        body()
      }
      catch (error: CancellationException) {
        // Rethrown untouched, so cancellation never reaches onUnavailable or onFailure.
        throw error
      }
      catch (error: Throwable) {
        if (error.isMissingRemoteApi()) {
          LOG.debug("Agent Threads tool window RPC command is unavailable", error)
          onUnavailable()
          // A missing API with propagateFailure false calls onUnavailable and stops here. With
          // propagateFailure true it falls through and is rethrown by the check below.
          if (!propagateFailure) {
            return@launch
          }
        } else {
          onFailure(error)
        }

        // Other errors are rethrown only when propagateFailure is true; otherwise onFailure is
        // their only report.
        if (propagateFailure || error.isMissingRemoteApi()) {
          throw error
        }
      }
    }
  }

  fun launchRefreshCommand(command: suspend (AgentThreadsToolWindowModelApi) -> Unit) {
    // Takes no callbacks or propagation flag, so the class scope sees only failures that are not a
    // missing remote API.
    scope.launch {
      durable {
        // A missing remote API ends the refresh quietly; other errors are left to durable
        try {
          command(apiProvider())
        }
        catch (error: Throwable) {
          if (error.isMissingRemoteApi()) {
            LOG.debug("Agent Threads tool window RPC refresh command is unavailable", error)
          }
          else {
            throw error
          }
        }
      }
    }
  }
}
