/*
 * Implements the per-thread ACP client callbacks. Permission requests and session update
 * notifications go straight to the owner ingress. Each elicitation request first passes through
 * AcpElicitationSchemaAdapter. A supported elicitation reaches the ingress in its adapted form. An
 * unsupported one is logged, reported to the ingress and answered locally with a Cancel action.
 */
package com.intellij.air.acp

import com.agentclientprotocol.common.ClientSessionOperations
import com.agentclientprotocol.model.CreateElicitationRequest
import com.agentclientprotocol.model.CreateElicitationResponse
import com.agentclientprotocol.model.ElicitationAction
import com.agentclientprotocol.model.PermissionOption
import com.agentclientprotocol.model.RequestPermissionResponse
import com.agentclientprotocol.model.SessionUpdate
import com.intellij.air.acp.elicitation.AcpElicitationAdaptResult
import com.intellij.air.acp.elicitation.AcpElicitationSchemaAdapter
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.openapi.diagnostic.Logger
import kotlinx.serialization.json.JsonElement

/**
 * threadId serves only as the log prefix here; every callback, including the
 * unsupported-elicitation report, is handed to the ingress.
 */
internal class AcpProtocolCallbacks(
  private val threadId: SessionId,
  private val ingress: AcpProtocolCallbackOwnerIngress,
) : ClientSessionOperations {
  override suspend fun requestPermissions(
    toolCall: SessionUpdate.ToolCallUpdate,
    permissions: List<PermissionOption>,
    _meta: JsonElement?,
  ): RequestPermissionResponse = ingress.requestPermissions(toolCall, permissions, _meta)

  override suspend fun notify(notification: SessionUpdate, _meta: JsonElement?) {
    ingress.notify(notification, _meta)
  }

  override suspend fun createElicitation(request: CreateElicitationRequest): CreateElicitationResponse {
    val requestId = elicitationRequestId(request)
    val subagentSessionId = nativeSubagentSessionId(request._meta)
    // Both ids are computed before adapting, so either branch of the when can pass them on,
    // including the unsupported path.
    return when (val result = AcpElicitationSchemaAdapter.adapt(requestId, request)) {
      is AcpElicitationAdaptResult.Unsupported -> unsupportedElicitation(requestId, subagentSessionId, result.reason, request)
      is AcpElicitationAdaptResult.Supported -> ingress.createElicitation(requestId, result.request, subagentSessionId)
    }
  }

  private fun unsupportedElicitation(
    requestId: String,
    subagentSessionId: String?,
    reason: String,
    request: CreateElicitationRequest,
  ): CreateElicitationResponse {
    LOG.info("[$threadId] cancelling unsupported ACP elicitation: requestId=$requestId, reason=$reason")
    ingress.unsupportedElicitation(requestId, subagentSessionId, reason, request)
    // The Cancel response is built here rather than by the ingress, so an unsupported request ends
    // as Cancel whatever the ingress does with the report.
    return CreateElicitationResponse(ElicitationAction.Cancel)
  }

  private companion object {
    private val LOG = Logger.getInstance(AcpProtocolCallbacks::class.java)
  }
}
