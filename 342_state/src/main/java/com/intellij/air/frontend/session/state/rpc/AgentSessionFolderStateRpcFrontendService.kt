/*
 * Starts an application-level coroutine that collects folder-state snapshots from the remote API,
 * converts each one and replaces the whole SessionFoldersStore contents with it. If the remote API
 * is missing, the stream stops quietly with a debug log. Any other failure is rethrown.
 */
package com.intellij.air.frontend.session.state.rpc

import com.intellij.air.frontend.session.state.SessionFoldersStore
import com.intellij.air.shared.core.isMissingRemoteApi
import com.intellij.air.shared.session.AgentSessionFolderStateApi
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import fleet.rpc.client.durable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Service(Service.Level.APP)
class AgentSessionFolderStateRpcFrontendService(scope: CoroutineScope) {
  init {
    scope.launch {
      val foldersWriter = SessionFoldersStore.writer
      try {
        durable {
          AgentSessionFolderStateApi.getInstance().snapshots().collect { snapshot ->
            foldersWriter.replaceSnapshot(buildSessionFoldersSnapshot(snapshot))
          }
        }
      }
      catch (e: Throwable) {
        // This check runs first so that cancellation and other control-flow exceptions are
        // rethrown before they can be taken for a missing API.
        e.rethrowControlFlowException()
        if (e.isMissingRemoteApi()) {
          LOG.debug("Agent Session folder state RPC snapshot stream is unavailable", e)
          return@launch
        }
        throw e
      }
    }
  }
}
