/*
 * Converts agent-protocol v2 permission requests into the app's approval model, and reads
 * tool-call details out of session updates. toApprovalRequest builds on toolCallUpdate and
 * toAcpPermissionOption, so a request's subject decides both its tool-call fields and its context.
 * The SessionUpdate helpers return null for anything that is not a tool-call update, so callers
 * can pass any update.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.v2.MaybeUndefined
import com.agentclientprotocol.model.v2.PermissionOption
import com.agentclientprotocol.model.v2.PermissionOptionKind
import com.agentclientprotocol.model.v2.RequestPermissionOutcome
import com.agentclientprotocol.model.v2.RequestPermissionRequest
import com.agentclientprotocol.model.v2.RequestPermissionResponse
import com.agentclientprotocol.model.v2.RequestPermissionSubject
import com.agentclientprotocol.model.v2.SessionUpdate
import com.agentclientprotocol.model.v2.ToolCallStatus
import com.intellij.air.shared.session.events.SessionPermissionContext
import com.intellij.air.shared.session.events.SessionPermissionContextCodec
import kotlinx.serialization.json.JsonElement

/**
 * Tool-call fields are filled only for a ToolCall subject. An Unknown subject instead has its raw
 * JSON decoded into the permission context, and a missing subject yields Unspecified context with
 * no tool-call data.
 */
internal fun RequestPermissionRequest.toApprovalRequest(approvalId: String): AcpApprovalRequest {
  val toolCallUpdate = toolCallUpdate()
  val toolCall = toolCallUpdate?.update
  return AcpApprovalRequest(
    pendingApprovalId = approvalId,
    toolCallId = toolCall?.toolCallId,
    subagentSessionId = com.intellij.air.acp.nativeSubagentSessionId(_meta),
    title = title,
    description = description,
    options = options.map { it.toAcpPermissionOption() },
    toolInputText = acpToolInputText(toolCall?.rawInput?.valueOrNull()),
    toolTitle = toolCall?.title?.valueOrNull(),
    context = when (val currentSubject = subject) {
      is RequestPermissionSubject.Unknown -> SessionPermissionContextCodec.decode(currentSubject.rawJson)
      is RequestPermissionSubject.ToolCall, null -> SessionPermissionContext.Unspecified
    },
  )
}

/**
 * Wraps the subject's tool call in a ToolCallUpdate so it has the same shape as streamed session
 * updates.
 */
internal fun RequestPermissionRequest.toolCallUpdate(): SessionUpdate.ToolCallUpdate? {
  return when (val currentSubject = subject) {
    is RequestPermissionSubject.ToolCall -> SessionUpdate.ToolCallUpdate(currentSubject.toolCall)
    is RequestPermissionSubject.Unknown, null -> null
  }
}

internal fun PermissionOption.toAcpPermissionOption(): AcpPermissionOption =
  AcpPermissionOption(
    optionId = optionId,
    name = name,
    kind = when (val optionKind = kind) {
      // Known kinds map one to one; an unknown kind keeps its raw string.
      PermissionOptionKind.AllowOnce -> AcpPermissionOptionKind.AllowOnce
      PermissionOptionKind.AllowAlways -> AcpPermissionOptionKind.AllowAlways
      PermissionOptionKind.RejectOnce -> AcpPermissionOptionKind.RejectOnce
      PermissionOptionKind.RejectAlways -> AcpPermissionOptionKind.RejectAlways
      is PermissionOptionKind.Unknown -> AcpPermissionOptionKind.Unknown(optionKind.value)
    },
    meta = _meta,
  )

/**
 * Builds the response carrying the Cancelled outcome.
 */
internal fun cancelledPermission(): RequestPermissionResponse =
  RequestPermissionResponse(RequestPermissionOutcome.Cancelled)

/**
 * A status that is not a MaybeUndefined.Value becomes null and counts as non-terminal. For
 * example, Unknown("cancelled") returns the id, while Unknown("stopped") returns null.
 */
internal fun SessionUpdate.terminalToolCallId(): String? {
  val update = this as? SessionUpdate.ToolCallUpdate ?: return null
  val status = (update.update.status as? MaybeUndefined.Value)?.value
  val terminal = when (status) {
    ToolCallStatus.Completed,
    ToolCallStatus.Failed,
    -> true
    ToolCallStatus.Pending,
    ToolCallStatus.InProgress,
    null,
    -> false
    // an unrecognized status counts as terminal only when it reports cancellation
    is ToolCallStatus.Unknown -> status.value == "cancelled"
  }
  return update.update.toolCallId.takeIf { terminal }
}

/**
 * Raw input is returned only when it is explicitly present; an undefined field or an update of
 * another type gives null.
 */
internal fun SessionUpdate.toolCallRawInput(): JsonElement? {
  val update = this as? SessionUpdate.ToolCallUpdate
  return (update?.update?.rawInput as? MaybeUndefined.Value)?.value
}
