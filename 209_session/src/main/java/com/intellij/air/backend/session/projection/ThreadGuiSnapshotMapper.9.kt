/*
 * Turns session log values into GUI thread view values. Loose status, option and tool strings
 * become GUI enums, and step statuses are adjusted for backgrounded runs and for the thread's
 * terminal state. For subagents, the code finds the pending approval or elicitation to show. Both
 * subagent lookups convert a transcript entry with the child's own thread status and working
 * groups, and keep only the first message-block event. A shared Json configuration for retry
 * requests sits at the end.
 */
package com.intellij.air.backend.session.projection

import com.intellij.air.backend.session.log.models.SessionApprovalCarrier
import com.intellij.air.backend.session.log.models.SessionApprovalStatus
import com.intellij.air.backend.session.log.models.SessionElicitationRequest
import com.intellij.air.backend.session.log.models.SessionStatus
import com.intellij.air.backend.session.log.models.SessionSubagent
import com.intellij.air.backend.session.log.models.SessionTranscriptEntry
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEventId
import com.intellij.air.shared.session.view.gui.ThreadGuiChatMessageBlockEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiInputRequestOptionType
import com.intellij.air.shared.session.view.gui.ThreadGuiItemStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentApproval
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentElicitation
import com.intellij.air.shared.session.view.gui.ThreadGuiToolType
import kotlinx.serialization.json.Json
import org.jetbrains.annotations.ApiStatus

// A pending approval or a non-zero exit code wins over the textual status; unknown statuses fall back to `complete`.
private fun String?.toThreadGuiStepStatus(
  complete: Boolean,
  exitCode: Int?,
  approvalStatus: SessionApprovalStatus?,
): ThreadGuiStepStatus {
  // The approval check runs before the exit-code check, so a Requested approval with exit code 1
  // still yields IN_PROGRESS.
  if (approvalStatus == SessionApprovalStatus.Requested) return ThreadGuiStepStatus.IN_PROGRESS
  if (exitCode != null && exitCode != 0) return ThreadGuiStepStatus.FAILED
  // Matching ignores case, so "Succeeded" maps to COMPLETED; a null receiver matches nothing and
  // reaches the fallback.
  when (this?.lowercase()) {
    "requested", "in_progress", "pending", "running", "waiting" -> return ThreadGuiStepStatus.IN_PROGRESS
    "completed", "success", "succeeded", "done", "complete" -> return ThreadGuiStepStatus.COMPLETED
    "denied", "rejected" -> return ThreadGuiStepStatus.REJECTED
    "failed", "error", "failure" -> return ThreadGuiStepStatus.FAILED
    "canceled", "cancelled", "canceled_by_user", "cancelled_by_user" -> return ThreadGuiStepStatus.CANCELED
    "async" -> return ThreadGuiStepStatus.ASYNC
  }
  // For example, a null status with complete = false gives IN_PROGRESS.
  return if (complete) ThreadGuiStepStatus.COMPLETED else ThreadGuiStepStatus.IN_PROGRESS
}

/**
 * Only COMPLETED turns into ASYNC; a backgrounded command that exited 2 stays FAILED, and an
 * in-progress one stays IN_PROGRESS.
 */
private fun ThreadGuiStepStatus.asAsyncRunIfBackgrounded(backgrounded: Boolean): ThreadGuiStepStatus {
  return if (backgrounded && this == ThreadGuiStepStatus.COMPLETED) ThreadGuiStepStatus.ASYNC else this
}

@ApiStatus.Internal
fun ThreadGuiStepStatus.finalizeForThread(threadStatus: SessionStatus?): ThreadGuiStepStatus {
  // Only IN_PROGRESS steps are rewritten, and only once the thread has a terminal status; steps
  // that already settled keep what they have.
  if (this != ThreadGuiStepStatus.IN_PROGRESS || threadStatus == null || !threadStatus.isTerminal()) return this
  // Any terminal status not listed here leaves the step IN_PROGRESS.
  return when (threadStatus) {
    SessionStatus.Completed -> ThreadGuiStepStatus.COMPLETED
    SessionStatus.Failed, SessionStatus.Disconnected -> ThreadGuiStepStatus.FAILED
    SessionStatus.Cancelled -> ThreadGuiStepStatus.CANCELED
    else -> this
  }
}

/**
 * Unlike step statuses there is no complete flag: null, "pending" and any unknown string all map
 * to PENDING.
 */
private fun String?.toThreadGuiItemStatus(): ThreadGuiItemStatus {
  return when (this?.lowercase()) {
    "in_progress", "active", "running" -> ThreadGuiItemStatus.IN_PROGRESS
    "completed", "success", "succeeded", "done", "complete" -> ThreadGuiItemStatus.DONE
    "failed", "error", "failure" -> ThreadGuiItemStatus.ERROR
    "canceled", "cancelled" -> ThreadGuiItemStatus.CANCELED
    else -> ThreadGuiItemStatus.PENDING
  }
}

private fun String?.toThreadGuiOptionType(): ThreadGuiInputRequestOptionType {
  // Matching works on the normalized token, so "Allow_Always" becomes "allowalways" and maps to
  // ALWAYS_YES; null or unknown options map to OTHER.
  return when (normalizedEnumToken()) {
    "yes", "allow", "allowonce", "approve", "approveonce", "accept", "acceptonce", "signin", "authenticate" -> ThreadGuiInputRequestOptionType.YES
    "no", "deny", "reject", "denyonce", "rejectonce", "cancel", "cancelonce" -> ThreadGuiInputRequestOptionType.NO
    "alwaysyes", "allowalways", "approvealways", "alwaysapprove", "alwaysallow", "acceptalways", "alwaysaccept" -> ThreadGuiInputRequestOptionType.ALWAYS_YES
    "alwaysno", "denyalways", "alwaysdeny", "alwaysreject", "rejectalways", "alwayscancel", "cancelalways" -> ThreadGuiInputRequestOptionType.ALWAYS_NO
    else -> ThreadGuiInputRequestOptionType.OTHER
  }
}

private fun String?.toThreadGuiToolType(): ThreadGuiToolType? {
  // Unknown or null kinds yield null instead of a fallback type; "retrieve_data" normalizes to
  // "retrievedata" and maps to Fetch.
  return when (normalizedEnumToken()) {
    "read", "open", "view" -> ThreadGuiToolType.Read
    "edit", "write", "patch" -> ThreadGuiToolType.Edit
    "delete", "remove" -> ThreadGuiToolType.Delete
    "move", "rename" -> ThreadGuiToolType.Move
    "search", "grep", "find" -> ThreadGuiToolType.Search
    "fetch", "retrievedata", "retrieve" -> ThreadGuiToolType.Fetch
    "think", "thinking" -> ThreadGuiToolType.Think
    "skill" -> ThreadGuiToolType.Skill
    "run", "execute", "shell", "command", "terminal" -> ThreadGuiToolType.Run
    "switchmode", "switchingmode" -> ThreadGuiToolType.SwitchMode
    "plan" -> ThreadGuiToolType.Plan
    "mcp" -> ThreadGuiToolType.Mcp
    "subagent" -> ThreadGuiToolType.Subagent
    else -> null
  }
}

// Keeps only letters and digits and lowercases them, so "Allow-Once" and "allow_once" both become "allowonce".
private fun String?.normalizedEnumToken(): String? = this?.filter { it.isLetterOrDigit() }?.lowercase()

private fun String.toThreadGuiChatEventId(): ThreadGuiChatEventId {
  return ThreadGuiChatEventId(this)
}

private fun SessionApprovalCarrier.approvalChatEvent(child: SessionSubagent): ThreadGuiChatMessageBlockEvent? {
  // The carrier must also be a SessionTranscriptEntry, or the cast throws. The child's thread
  // status and working groups are passed, so the event reflects the subagent's state and not the
  // parent's.
  return (this as SessionTranscriptEntry).toThreadGuiChatEvents(
    null,
    child.projection.thread.status,
    child.projection.workingGroups,
  ).filterIsInstance<ThreadGuiChatMessageBlockEvent>().firstOrNull()
}

private fun SessionSubagent.toThreadGuiSubagentApproval(): ThreadGuiSubagentApproval? {
  // The lazy sequence stops at the first carrier that yields a message-block event; carriers
  // yielding none are skipped, and null means no approval to show.
  val event = projection.pendingApprovalCarriers
    .asSequence()
    .mapNotNull { it.approvalChatEvent(this) }
    .firstOrNull()
    ?: return null
  return ThreadGuiSubagentApproval(id = name, event = event)
}

// Uses the most recent elicitation request that is still pending.
private fun SessionSubagent.toThreadGuiSubagentElicitation(): ThreadGuiSubagentElicitation? {
  // asReversed walks the transcript from newest to oldest entry.
  val request = projection.transcript
    .asReversed()
    .filterIsInstance<SessionElicitationRequest>()
    .firstOrNull { it.isPending }
    ?: return null
  // If the newest pending request produces no message-block event, the result is null; older
  // pending requests are not tried.
  val event = request.toThreadGuiChatEvents(
    null,
    projection.thread.status,
    projection.workingGroups,
  ).filterIsInstance<ThreadGuiChatMessageBlockEvent>().firstOrNull() ?: return null
  return ThreadGuiSubagentElicitation(id = name, event = event)
}

/**
 * ignoreUnknownKeys lets decoding succeed when the input JSON has fields the target class lacks.
 */
private val RETRY_REQUEST_JSON: Json = Json {
  ignoreUnknownKeys = true
}
