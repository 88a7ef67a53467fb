/*
 * Lets a suspended caller ask for confirmation to continue when an origin branch differs from the
 * current branch, and lets another party answer. confirm registers a deferred under a fresh id in
 * pendingRequests, queues a request on an unbounded channel and waits until respond completes that
 * deferred. The requests flow is the delivery side, and it drops queued requests whose id is no
 * longer pending. Each id is removed exactly once, by respond or by confirm's finally block,
 * whichever comes first.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.session.AgentThreadBranchMismatchConfirmationDecision
import com.intellij.air.shared.session.AgentThreadBranchMismatchConfirmationRequest
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectIdOrNull
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.receiveAsFlow
import org.jetbrains.annotations.ApiStatus

private val LOG = Logger.getInstance(AgentThreadBranchMismatchConfirmationService::class.java)

@Service(Service.Level.APP)
@ApiStatus.Internal
class AgentThreadBranchMismatchConfirmationService {
  private val nextRequestId = AtomicLong()
  // Shared between confirm, respond and the requests filter; an id is present only while its
  // caller is still waiting.
  private val pendingRequests = ConcurrentHashMap<String, CompletableDeferred<Boolean>>()
  private val confirmationRequests = Channel<AgentThreadBranchMismatchConfirmationRequest>(Channel.UNLIMITED)

  // Requests whose caller has already stopped waiting are not delivered.
  val requests: Flow<AgentThreadBranchMismatchConfirmationRequest> =
    confirmationRequests.receiveAsFlow()
      .filter { request -> pendingRequests.containsKey(request.requestId) }

  suspend fun confirm(
    project: Project?,
    originBranch: String,
    currentBranch: String,
  ): Boolean {
    // Ids start at "1" and grow by one per call, so concurrent calls never share a key.
    val requestId = nextRequestId.incrementAndGet().toString()
    val response = CompletableDeferred<Boolean>()
    pendingRequests[requestId] = response
    try {
      confirmationRequests.send(
        AgentThreadBranchMismatchConfirmationRequest(
          requestId = requestId,
          projectId = project?.projectIdOrNull(),
          originBranch = originBranch,
          currentBranch = currentBranch,
        )
      )
      return response.await()
    }
    catch (error: CancellationException) {
      // Rethrown so coroutine cancellation propagates instead of being turned into a false answer.
      throw error
    }
    catch (error: Throwable) {
      LOG.warn("Failed to request Agent Session branch mismatch confirmation", error)
      return false
    }
    finally {
      // Removing here makes later respond calls for this id return false and hides the queued
      // request from collectors; cancel does nothing if the deferred already completed.
      pendingRequests.remove(requestId)?.cancel()
    }
  }

  // True only if this call found and completed a pending request; CONTINUE maps to true, any other
  // decision to false, and a repeated answer for one id returns false.
  fun respond(requestId: String, decision: AgentThreadBranchMismatchConfirmationDecision): Boolean =
    pendingRequests.remove(requestId)?.complete(decision == AgentThreadBranchMismatchConfirmationDecision.CONTINUE) == true
}
