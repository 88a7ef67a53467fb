/*
 * Turns recorded ACP transport messages, fed in transcript order, into replay steps by routing
 * each on its direction and method. Four tables hold open requests: permission and elicitation
 * requests by request key, URL-mode elicitations by process and elicitation id, and the keys of
 * outgoing authentication requests. A request message registers an entry and usually emits its
 * step, and the matching response or completion removes the entry and emits a resolution. An
 * incoming response to an authentication request expires every elicitation scoped to it, so
 * messages must be parsed in order because responses rely on state left by earlier requests.
 */
package com.intellij.air.acp.replay

import com.intellij.air.acp.AcpElicitationCompletion
import com.intellij.air.acp.approvalResolved
import com.intellij.air.acp.elicitationRequested
import com.intellij.air.acp.elicitationResolved as resolveElicitation
import com.intellij.air.acp.elicitation.AcpElicitationResult
import com.intellij.air.acp.shared.AcpTransportDirection
import com.intellij.air.shared.session.events.EventSource

internal class AcpReplayStepCore(
    private val payloads: AcpReplayPayloadDecoder,
    private val steps: AcpReplayProtocolSteps,
) {
  private val permissionRequests = HashMap<AcpReplayRequestKey, AcpReplayPermissionRequest>()
  private val elicitationRequests = HashMap<AcpReplayRequestKey, AcpReplayElicitationRequest>()
  private val urlElicitations = HashMap<UrlElicitationKey, AcpReplayElicitationRequest>()
  /**
   * Keys of outgoing auth/login or authenticate requests still awaiting their response;
   * request-scoped elicitations are accepted only while their parent key is here.
   */
  private val authenticationRequests = HashSet<AcpReplayRequestKey>()

  /**
   * Checks run in order. Outgoing responses are claimed only when their key is an open permission
   * or elicitation. Any other incoming response with a key ends an authentication if its key was
   * recorded, and otherwise goes to promptResponse. Null means the message yields no step.
   */
  fun parse(message: AcpReplayMessage): ReplayStep? {
    val key = message.requestKey
    // Authentication requests emit no step; only their key is kept.
    if (message.entry.direction == AcpTransportDirection.OUT && message.method in setOf("auth/login", "authenticate") && key != null) {
      authenticationRequests.add(key)
      return null
    }
    if (message.entry.direction == AcpTransportDirection.OUT && message.method == "session/prompt" && key != null) return steps.prompt(message, key)
    if (message.method == "session/update") return steps.update(message)
    if (message.entry.direction == AcpTransportDirection.IN && message.method == "session/request_permission" && key != null) return permissionRequest(message, key)
    if (message.entry.direction == AcpTransportDirection.IN && message.method == "elicitation/create" && key != null) return elicitationRequest(message, key)
    if (message.entry.direction == AcpTransportDirection.IN && message.method == "elicitation/complete") return elicitationCompleted(message)
    if (message.entry.direction == AcpTransportDirection.OUT && message.isResponse && key != null && key in permissionRequests) return permissionResponse(message, key)
    if (message.entry.direction == AcpTransportDirection.OUT && message.isResponse && key != null && key in elicitationRequests) return elicitationResponse(message, key)
    if (message.entry.direction == AcpTransportDirection.IN && message.isResponse && key != null) {
      return if (authenticationRequests.remove(key)) authenticationFinished(message, key) else steps.promptResponse(message, key)
    }
    return null
  }

  private fun permissionRequest(message: AcpReplayMessage, key: AcpReplayRequestKey): ReplayStep? {
    val request = steps.permissionRequest(message, key) ?: return null
    // Requests for sessions the decoder does not match are never stored, so their later outgoing
    // responses match no branch and give null.
    if (!payloads.matches(request.sessionId)) return null
    permissionRequests[key] = request
    return request.step
  }

  private fun permissionResponse(message: AcpReplayMessage, key: AcpReplayRequestKey): ReplayStep {
    // The assertion holds because parse routes here only when the key is in permissionRequests.
    val request = permissionRequests.remove(key)!!
    val pending = request.pending
    return ReplayStep.Interaction(
      EventSource.User,
      approvalResolved(pending, steps.permissionDecision(message.result)),
      pending.approval.subagentSessionId,
      message.entry,
      request.agentSessionId,
    )
  }

  private fun elicitationRequest(message: AcpReplayMessage, key: AcpReplayRequestKey): ReplayStep? {
    val request = steps.elicitationRequest(message, key) ?: return null
    // Session-scoped requests need a matching session, and request-scoped ones need their parent
    // authentication still open.
    when (val scope = request.scope) {
      is AcpReplayElicitationScope.Session -> if (!payloads.matches(scope.sessionId)) return null
      is AcpReplayElicitationScope.Request -> if (scope.parent !in authenticationRequests) return null
    }
    val pending = request.pending
    request.completion.let { completion ->
      when (completion) {
        AcpElicitationCompletion.Response -> Unit
        is AcpElicitationCompletion.Notification -> {
          val urlKey = UrlElicitationKey(key.procId, completion.elicitationId)
          // A later request reusing the same process and elicitation id is dropped, and the first
          // stays registered.
          if (urlElicitations.putIfAbsent(urlKey, request) != null) return null
        }
      }
    }
    // URL-mode requests sit in both tables: here for the user's direct response, and in
    // urlElicitations for the completion notification.
    elicitationRequests[key] = request
    return ReplayStep.Interaction(
      EventSource.Agent,
      elicitationRequested(pending),
      pending.subagentSessionId,
      message.entry,
      request.agentSessionId,
    )
  }

  private fun elicitationCompleted(message: AcpReplayMessage): ReplayStep? {
    val elicitationId = steps.completedElicitationId(message) ?: return null
    // The key uses the notification's own procId; unknown or already-finished ids give null. The
    // resolution is always Accepted with empty content.
    val request = urlElicitations.remove(UrlElicitationKey(message.entry.procId, elicitationId)) ?: return null
    return elicitationResolved(request, AcpElicitationResult.Accepted(emptyMap()), message)
  }

  private fun elicitationResponse(message: AcpReplayMessage, key: AcpReplayRequestKey): ReplayStep? {
    // Removed before the result is checked, so an accepted URL-mode request then lives only in
    // urlElicitations until its completion arrives.
    val request = elicitationRequests.remove(key)!!
    val result = steps.elicitationResult(message.result)
    request.completion.let { completion ->
      when (completion) {
        AcpElicitationCompletion.Response -> Unit
        is AcpElicitationCompletion.Notification -> {
          when (result) {
            // Accepted URL mode means only that the user started navigation. It must wait for completion.
            is AcpElicitationResult.Accepted -> return null
            AcpElicitationResult.Cancelled,
            AcpElicitationResult.Declined -> {
              val urlKey = UrlElicitationKey(key.procId, completion.elicitationId)
              // The two-argument remove deletes only if this same request is stored; if a
              // completion already removed it, nothing is emitted.
              if (!urlElicitations.remove(urlKey, request)) return null
            }
          }
        }
      }
    }
    return elicitationResolved(request, result, message)
  }

  /**
   * Removes every request-scoped elicitation whose parent is this key from both tables. For
   * example, requests "e2" and "e1" under key A, with "e1" in both tables, give
   * ElicitationsExpired(["e1", "e2"]), since the set keeps "e1" once. Null when none belong.
   */
  private fun authenticationFinished(message: AcpReplayMessage, key: AcpReplayRequestKey): ReplayStep? {
    val expired = linkedSetOf<String>()
    for (requests in listOf(elicitationRequests, urlElicitations)) {
      val iterator = requests.values.iterator()
      while (iterator.hasNext()) {
        val request = iterator.next()
        val belongsToAuthentication = when (val scope = request.scope) {
          is AcpReplayElicitationScope.Session -> false
          is AcpReplayElicitationScope.Request -> scope.parent == key
        }
        if (!belongsToAuthentication) continue
        expired += request.pending.requestId
        iterator.remove()
      }
    }
    if (expired.isEmpty()) return null
    return ReplayStep.ElicitationsExpired(expired.sorted(), message.entry)
  }

  private fun elicitationResolved(
    request: AcpReplayElicitationRequest,
    result: AcpElicitationResult,
    message: AcpReplayMessage,
  ): ReplayStep = ReplayStep.Interaction(
    EventSource.User,
    resolveElicitation(request.pending, result),
    request.pending.subagentSessionId,
    message.entry,
    request.agentSessionId,
  )

  /**
   * The process id keeps equal elicitation ids from different processes apart.
   */
  private data class UrlElicitationKey(val procId: String, val elicitationId: String)
}
