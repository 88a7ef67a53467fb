/*
 * Checks whether thread GUI actions are currently allowed against a SessionProjection, and
 * converts GUI request types into session-level commands. Approval choices are matched by request
 * id across the session's transcript and then its subagents' transcripts. The matched option
 * becomes an IDE-origin response. Approving a plan with an allow option can also yield a
 * preference update that turns plan mode off. The other helpers map GUI requests, context items,
 * preferences and sign-in commands field by field, and are called independently with no shared
 * state.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapter
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionPromptAction
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.SessionSignInCommand
import com.intellij.air.backend.session.log.canStartSessionPromptTurn
import com.intellij.air.backend.session.log.planCommand
import com.intellij.air.backend.session.log.rollbackEligibleTurnFileChanges
import com.intellij.air.shared.prompt.SessionOriginClient
import com.intellij.air.shared.prompt.toAgentPromptReasoningEffortOrNull
import com.intellij.air.shared.session.SessionPromptPreferenceTarget
import com.intellij.air.shared.session.SessionPromptPreferenceUpdate
import com.intellij.air.shared.session.core.models.SessionApprovalCarrier
import com.intellij.air.shared.session.core.models.SessionPlan
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.models.SessionToolCall
import com.intellij.air.shared.session.events.SessionApprovalOption
import com.intellij.air.shared.session.events.SessionApprovalOptionPresentation
import com.intellij.air.shared.session.events.SessionPromptContextItem
import com.intellij.air.shared.session.events.RuntimeKind
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptContextItem
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptPreferenceUpdate
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiSignInCommand

import kotlinx.serialization.json.Json

/**
 * Unknown keys are ignored, so decoding a retry request payload drops fields the current request
 * type lacks instead of failing.
 */
internal val RETRY_REQUEST_JSON: Json = Json { ignoreUnknownKeys = true }

private const val PLAN_KIND = "plan"
private const val ALLOW_ONCE = "ALLOW_ONCE"
private const val ALLOW_ALWAYS = "ALLOW_ALWAYS"

/**
 * The rollback command is returned only when the eligible report's id equals reportId. A stale or
 * mismatched id yields null.
 */
internal fun rollbackCommandForReport(projection: SessionProjection, reportId: String): String? =
  projection.rollbackEligibleTurnFileChanges()
    ?.takeIf { report -> report.id == reportId }
    ?.rollbackCommand

/**
 * The adapter lambda runs only when the turn check passes. A null from canStartSessionPromptTurn
 * counts as false, as does a missing adapter.
 */
internal fun canSendThreadGuiPrompt(
  session: SessionRef,
  runtimeKind: RuntimeKind,
  canStartPromptTurn: Boolean,
  adapter: () -> AgentSessionRuntimeAdapter?,
): Boolean = canStartSessionPromptTurn(runtimeKind, canStartPromptTurn) == true &&
  adapter()?.acceptsPrompt(session) == true

internal fun SessionProjection.hasActiveSessionFailureAction(
  failureId: String,
  revision: Long,
  action: String,
  canAuthenticate: Boolean = false,
  canReconnect: Boolean = false,
): Boolean {
  // Comparing failure?.id with a non-null failureId proves failure is non-null, so the later
  // member accesses need no null checks.
  val failure = activeSessionFailure
  // Every condition must hold: no active prompt turn, a matching id and revision, and the action
  // listed on the failure. A click made against revision 2 while the failure is at revision 3 is
  // rejected. Actions not named in the when block always give false.
  return !hasActivePromptTurn() &&
    failure?.id == failureId &&
    failure.revision == revision &&
    action in failure.actions &&
    when (action) {
      "login" -> canAuthenticate
      "retry" -> failure.canRetryWith(retryPromptRequest, retryPromptMessageId)
      "reconnect" -> canReconnect
      "new_session" -> true
      else -> false
    }
}

/**
 * Identifies the UI session by its project directory and local session id.
 */
internal fun threadGuiSessionRef(ref: ThreadGuiRef): SessionRef =
  SessionRef(
    SessionLogPathKey.ofProjectDirectory(ref.projectDirectory),
    ref.localSessionId,
  )

/**
 * Resolves a UI approval choice to an IDE-origin prompt action plus an optional preference.
 */
internal fun SessionProjection.resolveApprovalChoice(
  requestId: String,
  optionId: String,
): ResolvedApprovalChoice? {
  // owner is the projection that holds the approval, which may be a subagent's, so the plan-mode
  // preference is derived from that projection.
  val (owner, carrier, approval) = approvalForRequest(requestId) ?: return null
  // An option id that the approval does not offer gives null, and no action is produced.
  val option = approval.options.firstOrNull { it.id == optionId } ?: return null
  return ResolvedApprovalChoice(
    SessionPromptAction.RespondApproval(requestId, option.id, SessionOriginClient.IDE),
    owner.planModeResetPreference(carrier, option),
  )
}

/** Finds the approval for [requestId] in this projection or in one of its subagents' projections. */
private fun SessionProjection.approvalForRequest(requestId: String): ApprovalRequest? {
  // Elvis binds tighter than ==, so approvalId is compared when present, else toolCallId. Carriers
  // without an approval are skipped, and the first match in transcript order wins.
  fun SessionProjection.ownApproval(): ApprovalRequest? =
    transcript.asSequence()
      .filterIsInstance<SessionApprovalCarrier>()
      .mapNotNull { carrier -> carrier.approval?.let { ApprovalRequest(this, carrier, it) } }
      .firstOrNull { (_, _, approval) -> approval.approvalId ?: approval.toolCallId == requestId }

  // The own transcript is searched first. Subagents are then searched in map iteration order,
  // stopping at the first one holding the request.
  return ownApproval()
    ?: subagents.values.asSequence()
      .mapNotNull { child -> child.projection.ownApproval() }
      .firstOrNull()
}

/**
 * Produces an update setting the plan command's option to its disabled value, only for an allowed
 * plan approval. It returns null if there is no plan command or the disabled value is missing.
 */
private fun SessionProjection.planModeResetPreference(
  carrier: SessionApprovalCarrier,
  option: SessionApprovalOption,
): SessionPromptPreferenceUpdate? {
  if (!carrier.isPlan() || !option.isAllow()) return null
  val planCommand = planCommand() ?: return null
  // A disabled value that the plan command does not accept is treated as absent.
  val targetValue = planCommand.disabledValue?.takeIf(planCommand::accepts) ?: return null
  return SessionPromptPreferenceUpdate(
    SessionPromptPreferenceTarget.configOption(planCommand.option.id),
    targetValue,
  )
}

/**
 * A SessionPlan always counts as a plan, while a tool call counts only when its kind equals "plan"
 * ignoring case.
 */
private fun SessionApprovalCarrier.isPlan(): Boolean =
  this is SessionPlan || (this is SessionToolCall && kind.equals(PLAN_KIND, ignoreCase = true))

private fun SessionApprovalOption.isAllow(): Boolean =
  when (presentation) {
    SessionApprovalOptionPresentation.Standard ->
      kind.equals(ALLOW_ONCE, ignoreCase = true) ||
        kind.equals(ALLOW_ALWAYS, ignoreCase = true)
    // Generic options never count as allowing, whatever their kind says.
    SessionApprovalOptionPresentation.Generic -> false
  }

internal fun ThreadGuiPromptContextItem.toSessionContextItem(): SessionPromptContextItem =
  SessionPromptContextItem(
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
 * Builds the retry request: closed skill aliases and prompt context attachments are cleared, and only
 * the durable explicit context items are kept.
 */
internal fun durableRetryRequest(
  request: ThreadGuiSendPromptRequest,
  durableExplicitContextItems: List<ThreadGuiPromptContextItem>,
): ThreadGuiSendPromptRequest =
  request.copy(
    closedSkillAliases = emptyList(),
    promptContextAttachments = emptyList(),
    explicitContextItems = durableExplicitContextItems,
  )

/** Subagent and async-task projections are read-only. */
internal fun ThreadGuiRef.isReadOnlyProjection(): Boolean = subagentId != null || asyncTaskId != null

internal fun ThreadGuiPromptPreferenceUpdate.toSessionUpdate(): SessionPromptPreferenceUpdate =
  SessionPromptPreferenceUpdate(
    target = target,
    requestedValue =
      if (target == SessionPromptPreferenceTarget.REASONING_EFFORT) {
        // Reasoning-effort values are normalised to the enum name; a value that cannot be parsed
        // passes through unchanged.
        requestedValue.toAgentPromptReasoningEffortOrNull()?.name ?: requestedValue
      } else {
        requestedValue
      },
  )

/**
 * Exhaustive mapping of each GUI sign-in command to its session counterpart, carrying methodId for
 * Choose and TerminalFinished.
 */
internal fun ThreadGuiSignInCommand.toSessionSignInCommand(): SessionSignInCommand =
  when (this) {
    ThreadGuiSignInCommand.Open -> SessionSignInCommand.Open
    ThreadGuiSignInCommand.Close -> SessionSignInCommand.Close
    is ThreadGuiSignInCommand.Choose -> SessionSignInCommand.Choose(methodId)
    ThreadGuiSignInCommand.Stop -> SessionSignInCommand.Stop
    is ThreadGuiSignInCommand.TerminalFinished -> SessionSignInCommand.TerminalFinished(methodId)
  }
