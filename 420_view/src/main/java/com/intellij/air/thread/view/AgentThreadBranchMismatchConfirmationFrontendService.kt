/*
 * Listens, for the life of the application, to a stream of branch-mismatch confirmation requests
 * and answers each one with a decision. Collection starts once, when the service is created, and
 * handles requests one at a time in the order the stream emits them. Each decision is worked out
 * on the EDT from the suppression flag and a dialog callback, then sent back under the request's
 * id. A missing remote API ends the work with only a debug log, and cancellation is always
 * rethrown.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.core.isMissingRemoteApi
import com.intellij.air.shared.session.AgentThreadBranchMismatchConfirmationApi
import com.intellij.air.shared.session.AgentThreadBranchMismatchConfirmationDecision
import com.intellij.air.shared.session.AgentThreadBranchMismatchConfirmationRequest
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.project.findProjectOrNull
import fleet.rpc.client.durable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private val LOG = logger<AgentThreadBranchMismatchConfirmationFrontendService>()

@Service(Service.Level.APP)
class AgentThreadBranchMismatchConfirmationFrontendService(scope: CoroutineScope) {
  init {
    // Runs on the injected scope, so collection stops when that scope is cancelled.
    scope.launch(Dispatchers.Default) {
      collectConfirmationRequests()
    }
  }

  private suspend fun collectConfirmationRequests() {
    try {
      durable {
        AgentThreadBranchMismatchConfirmationApi.getInstance()
          .confirmationRequests()
          .collect { request ->
            handleConfirmationRequest(request)
          }
      }
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (t: Throwable) {
      // Only a missing remote API ends collection silently; any other error propagates out of the
      // launched coroutine.
      if (isMissingRemoteApi(t)) {
        LOG.debug("Agent Session branch mismatch confirmation RPC stream is unavailable", t)
        return
      }
      throw t
    }
  }

  internal suspend fun handleConfirmationRequest(request: AgentThreadBranchMismatchConfirmationRequest) {
    val decision = try {
      withContext(Dispatchers.EDT) {
        val suppressed = isBranchMismatchDialogSuppressed()
        resolveBranchMismatchConfirmationDecision(suppressed) {
          showBranchMismatchDialog(
            project = request.projectId?.findProjectOrNull(),
            originBranch = request.originBranch,
            currentBranch = request.currentBranch,
          )
        }
      }
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (t: Throwable) {
      // Falls back to CANCEL so the request still gets a response.
      LOG.warn("Failed to show Agent Session branch mismatch confirmation", t)
      AgentThreadBranchMismatchConfirmationDecision.CANCEL
    }
    respondToConfirmationRequest(request.requestId, decision)
  }

  private suspend fun respondToConfirmationRequest(
    requestId: String,
    decision: AgentThreadBranchMismatchConfirmationDecision,
  ) {
    try {
      AgentThreadBranchMismatchConfirmationApi.getInstance()
        .respondToConfirmationRequest(requestId, decision)
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (t: Throwable) {
      // A missing response command is only logged, so the request is left unanswered without an
      // error.
      if (isMissingRemoteApi(t)) {
        LOG.debug("Agent Session branch mismatch confirmation response RPC command is unavailable", t)
        return
      }
      throw t
    }
  }
}
