/*
 * Bridges the thread GUI and the backend session model: it maps GUI references, requests and
 * preference updates to session types, and answers GUI questions against a SessionProjection.
 * Approval handling runs from resolveApprovalChoice to approvalForRequest, which searches the
 * projection's own transcript and then each subagent's, and then to planModeResetPreference. That
 * last step uses isPlan, isAllow and accepts to decide whether allowing a plan approval should
 * also reset the plan config option. The remaining functions are small predicates or
 * field-by-field conversions.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionPromptAction
import com.intellij.air.backend.session.api.SessionPromptContextItem
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.models.SessionApprovalCarrier
import com.intellij.air.backend.session.log.models.SessionApprovalOption
import com.intellij.air.backend.session.log.models.SessionConfigOption
import com.intellij.air.backend.session.log.models.SessionConfigOptionType
import com.intellij.air.backend.session.log.models.SessionPlan
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.models.SessionToolCall
import com.intellij.air.backend.session.projection.rollbackEligibleTurnFileChanges
import com.intellij.air.shared.llm.AirLlmProxyAccessState
import com.intellij.air.shared.prompt.toAgentPromptReasoningEffortOrNull
import com.intellij.air.shared.session.SessionPromptPreferenceTarget
import com.intellij.air.shared.session.SessionPromptPreferenceUpdate
import com.intellij.air.shared.session.view.gui.ThreadGuiLlmProxyAccessState
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptContextItem
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptPreferenceUpdate
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import com.intellij.ide.vfs.VirtualFileId
import com.intellij.ide.vfs.rpcId
import com.intellij.testFramework.LightVirtualFile
import java.nio.file.InvalidPathException
import java.nio.file.Path

/**
 * Matched against available command names after trimming and removing one leading slash, so
 * "/plan" and " plan " both match.
 */
private const val PLAN_COMMAND = "plan"
/**
 * Compared to a tool call's kind ignoring case.
 */
private const val PLAN_KIND = "plan"
private const val SET_CONFIG_OPTION_ACTION = "setConfigOption"
private const val STATE_PRESENTATION = "state"
/**
 * Option kinds are compared to these ignoring case, so "allow_once" also counts as allowing.
 */
private const val ALLOW_ONCE = "ALLOW_ONCE"
private const val ALLOW_ALWAYS = "ALLOW_ALWAYS"

/**
 * Wraps the content in an in-memory file named after the last path segment, and overrides getPath
 * so the file reports the caller's original path string before its rpc id is taken. An
 * InvalidPathException from Path.of yields null instead of an id.
 */
internal fun resolveHighlightFileId(path: String, content: String): VirtualFileId? =
  try {
    val nioPath = Path.of(path)
    val name = nioPath.fileName.toString()
    object : LightVirtualFile(name, content) {
      override fun getPath(): String = path
    }.also {
      // The file is marked non-writable before its id is handed out.
      it.isWritable = false
    }.rpcId()
  } catch (_: InvalidPathException) {
    // Not a valid path: no file to highlight.
    null
  }

/**
 * Gives a command only when the projection has rollback-eligible changes and their id equals
 * reportId. Any other report id gets null even when changes exist.
 */
fun rollbackCommandForReport(projection: SessionProjection, reportId: String): String? {
  val changes = projection.rollbackEligibleTurnFileChanges() ?: return null
  return changes.takeIf { it.id == reportId }?.rollbackCommand
}

/**
 * The first four flags must all hold, plus either readiness or reconnectability. For example, a
 * runtime that is not ready but can reconnect still allows input.
 */
fun isThreadGuiPromptInputAvailable(supportsNativeGuiPrompting: Boolean, canStartPromptTurn: Boolean, handlesRuntime: Boolean, runtimeReady: Boolean, runtimeReconnectable: Boolean): Boolean =
  supportsNativeGuiPrompting && canStartPromptTurn && handlesRuntime && (runtimeReady || runtimeReconnectable)

/**
 * Rejects stale GUI actions: false when there is no active failure, a prompt turn is running, the
 * failure id or revision differs, or the failure does not offer the action. After that, "login"
 * needs canAuthenticate, "retry" needs a stored retry request, "new_session" always passes, and
 * any other action string is false.
 */
fun SessionProjection.hasActiveSessionFailureAction(failureId: String, revision: Long, action: String, canAuthenticate: Boolean = false): Boolean {
  val failure = activeSessionFailure ?: return false
  if (thread.status.hasActivePromptTurn() || failure.id != failureId || failure.revision != revision || action !in failure.actions) return false
  return when (action) {
    "login" -> canAuthenticate
    "retry" -> retryPromptRequest != null
    "new_session" -> true
    else -> false
  }
}

private fun AirLlmProxyAccessState.toThreadGuiState(): ThreadGuiLlmProxyAccessState = when (this) {
  AirLlmProxyAccessState.Ready -> ThreadGuiLlmProxyAccessState.Ready
  is AirLlmProxyAccessState.Restricted -> ThreadGuiLlmProxyAccessState.Restricted(message)
  is AirLlmProxyAccessState.Recovering -> ThreadGuiLlmProxyAccessState.Recovering(message)
  is AirLlmProxyAccessState.Unavailable -> ThreadGuiLlmProxyAccessState.Unavailable(message)
}

/**
 * Cancellation counts as settled if the cancel call succeeded or the prompt has already ended. For
 * example, cancelled=false with promptStillActive=false gives true.
 */
fun cancelSucceededOrPromptFinished(cancelled: Boolean, promptStillActive: Boolean): Boolean =
  cancelled || !promptStillActive

fun threadGuiSessionRef(ref: ThreadGuiRef): SessionRef =
  SessionRef(SessionLogPathKey.ofProjectDirectory(ref.projectDirectory), ref.threadId)

/**
 * Returns null when no approval matches requestId or when optionId is not one of its options. The
 * plan reset is computed on the projection that owns the approval, which may be a subagent rather
 * than this one.
 */
fun SessionProjection.resolveApprovalChoice(requestId: String, optionId: String): ResolvedApprovalChoice? {
  val (owner, carrier, approval) = approvalForRequest(requestId) ?: return null
  val option = approval.options.firstOrNull { it.id == optionId } ?: return null
  return ResolvedApprovalChoice(
    action = SessionPromptAction.RespondApproval(requestId, option.id),
    planModeReset = owner.planModeResetPreference(carrier, option),
  )
}

/**
 * An approval matches on its approvalId, or on toolCallId when approvalId is null. The own
 * transcript wins, then the first subagent with a match; subagents of subagents are not searched.
 */
private fun SessionProjection.approvalForRequest(requestId: String): ApprovalRequest? {
  fun SessionProjection.ownApproval(): ApprovalRequest? =
    transcript.asSequence()
      .filterIsInstance<SessionApprovalCarrier>()
      .mapNotNull { carrier -> carrier.approval?.let { approval -> ApprovalRequest(this, carrier, approval) } }
      .firstOrNull { (it.approval.approvalId ?: it.approval.toolCallId) == requestId }

  ownApproval()?.let { return it }
  return subagents.values.asSequence().mapNotNull { child -> child.projection.ownApproval() }.firstOrNull()
}

/**
 * Every condition must hold: an allowed plan approval, a "plan" command whose action is
 * setConfigOption with state presentation, a non-blank trimmed configId and resetValue, and a
 * known config option that accepts the value. For example, a Boolean option with resetValue "
 * false " gives an update to "false".
 */
private fun SessionProjection.planModeResetPreference(
  carrier: SessionApprovalCarrier,
  option: SessionApprovalOption,
): SessionPromptPreferenceUpdate? {
  if (!carrier.isPlan() || !option.isAllow()) return null
  val action = availableCommands.firstOrNull { it.name.trim().removePrefix("/") == PLAN_COMMAND }?.action ?: return null
  if (action.kind != SET_CONFIG_OPTION_ACTION || action.presentation != STATE_PRESENTATION) return null
  val configId = action.configId?.trim()?.takeIf(String::isNotEmpty) ?: return null
  val resetValue = action.resetValue?.trim()?.takeIf(String::isNotEmpty) ?: return null
  val configOption = configOptions[configId] ?: return null
  if (!configOption.accepts(resetValue)) return null
  return SessionPromptPreferenceUpdate(
    target = SessionPromptPreferenceTarget.configOption(configOption.id),
    value = resetValue,
  )
}

/**
 * Any SessionPlan counts; a tool call counts only when its kind is "plan" in any case.
 */
private fun SessionApprovalCarrier.isPlan(): Boolean =
  this is SessionPlan || (this is SessionToolCall && kind.equals(PLAN_KIND, ignoreCase = true))

private fun SessionApprovalOption.isAllow(): Boolean =
  kind.equals(ALLOW_ONCE, ignoreCase = true) || kind.equals(ALLOW_ALWAYS, ignoreCase = true)

/**
 * Select needs an exact match with one of its option values. Boolean uses strict parsing, so only
 * "true" or "false" in lower case pass.
 */
private fun SessionConfigOption.accepts(value: String): Boolean = when (type) {
  SessionConfigOptionType.Select -> options.any { it.value == value }
  SessionConfigOptionType.Boolean -> value.toBooleanStrictOrNull() != null
}

internal fun ThreadGuiPromptContextItem.toSessionContextItem(): SessionPromptContextItem = SessionPromptContextItem(
  rendererId = rendererId,
  title = title,
  body = body,
  payload = payload,
  itemId = itemId,
  parentItemId = parentItemId,
  source = source,
  phase = phase,
  truncationOriginalChars = truncationOriginalChars,
  truncationIncludedChars = truncationIncludedChars,
  truncationReason = truncationReason,
  envelopeText = envelopeText,
)

/**
 * Keeps every other field of the request but drops file and image paths, and replaces the text
 * attachments with the durable context items.
 */
fun durableRetryRequest(
  request: ThreadGuiSendPromptRequest,
  durableExplicitContextItems: List<ThreadGuiPromptContextItem>,
): ThreadGuiSendPromptRequest = request.copy(
  projectFilePaths = emptyList(),
  imageFilePaths = emptyList(),
  textAttachments = durableExplicitContextItems,
)

/**
 * Refs that point at a subagent or an async task are treated as read-only.
 */
internal fun ThreadGuiRef.isReadOnlyProjection(): Boolean = subagentId != null || asyncTaskId != null

/**
 * Reasoning effort values become the parsed enum's name when parsing succeeds, otherwise the raw
 * value is kept. Other targets always pass the raw value through.
 */
internal fun ThreadGuiPromptPreferenceUpdate.toSessionUpdate(): SessionPromptPreferenceUpdate =
  SessionPromptPreferenceUpdate(
    target = target,
    value = if (target == SessionPromptPreferenceTarget.REASONING_EFFORT)
      toAgentPromptReasoningEffortOrNull(requestedValue)?.name ?: requestedValue
    else
      requestedValue,
  )
