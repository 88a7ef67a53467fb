/*
 * Turns a SessionProjection into the ThreadGuiMetadata that the thread GUI shows. The public
 * toThreadGuiMetadata first works out the prompt options and whether input is blocked, either by
 * this thread's own pending requests or by any subagent's approval or elicitation. It then lowers
 * canSteer to match and hands everything to a private overload, which builds the metadata field by
 * field. Helper functions add up subagent approvals and choose one child request to surface. A
 * lenient Json instance decodes the stored retry request.
 */
package com.intellij.air.backend.session.projection

import com.intellij.air.backend.session.api.SessionGoalControlAction
import com.intellij.air.backend.session.log.models.SessionCommandDescriptor
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.models.SessionSubagentState
import com.intellij.air.shared.llm.AirAgentAuthIdentity
import com.intellij.air.shared.llm.AirConfigurableLlmProviders
import com.intellij.air.shared.prompt.AgentPromptCommandCompletionEntry
import com.intellij.air.shared.prompt.AgentPromptCommandCompletionKind
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.session.view.gui.ThreadGuiContextUsage
import com.intellij.air.shared.session.view.gui.ThreadGuiForkOrigin
import com.intellij.air.shared.session.view.gui.ThreadGuiGoalControlAction
import com.intellij.air.shared.session.view.gui.ThreadGuiGoalState
import com.intellij.air.shared.session.view.gui.ThreadGuiLlmProxyAccessState
import com.intellij.air.shared.session.view.gui.ThreadGuiMetadata
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptOption
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionSettingsState
import com.intellij.air.shared.session.view.gui.ThreadGuiStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentApproval
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentElicitation
import kotlinx.serialization.json.Json
import org.jetbrains.annotations.ApiStatus

/**
 * The caller's canSteer is kept only when a prompt turn is active and input is not blocked. For
 * example, canSteer=true with one child holding a pending elicitation yields canSteer=false. The
 * same blockingUserInput value also sets userInputReadOnly, so the two always agree.
 */
@ApiStatus.Internal
fun SessionProjection.toThreadGuiMetadata(
  configurableProviders: AirConfigurableLlmProviders?,
  canSend: Boolean = false,
  canFork: Boolean = false,
  goalControlActions: Set<SessionGoalControlAction> = emptySet(),
  canSteer: Boolean = false,
  agentVersion: String? = null,
  llmProxyAccessState: ThreadGuiLlmProxyAccessState = ThreadGuiLlmProxyAccessState.Ready,
  agentAuthIdentity: AirAgentAuthIdentity? = null,
): ThreadGuiMetadata {
  val promptOptions = toThreadGuiPromptOptions()
  // Input is blocked while this thread or any of its subagents waits for an approval or elicitation.
  val blockingUserInput = hasBlockingUserInput() || subagents.values.any { child ->
    child.projection.pendingApprovals > 0 || child.projection.pendingElicitations > 0
  }
  // Both functions are named toThreadGuiMetadata. This call resolves to the private overload
  // because promptOptions and blockingUserInput are named arguments that only that overload
  // declares.
  return toThreadGuiMetadata(
    configurableProviders = configurableProviders,
    canSend = canSend,
    canFork = canFork,
    goalControlActions = goalControlActions,
    canSteer = canSteer && hasActivePromptTurn() && !blockingUserInput,
    agentVersion = agentVersion,
    llmProxyAccessState = llmProxyAccessState,
    promptOptions = promptOptions,
    agentAuthIdentity = agentAuthIdentity,
    blockingUserInput = blockingUserInput,
  )
}

/**
 * Every parameter is required here, so gating and defaults are applied only by the public entry
 * point before this runs.
 */
private fun SessionProjection.toThreadGuiMetadata(
  configurableProviders: AirConfigurableLlmProviders?,
  canSend: Boolean,
  canFork: Boolean,
  goalControlActions: Set<SessionGoalControlAction>,
  canSteer: Boolean,
  agentVersion: String?,
  llmProxyAccessState: ThreadGuiLlmProxyAccessState,
  promptOptions: List<ThreadGuiPromptOption>,
  agentAuthIdentity: AirAgentAuthIdentity?,
  blockingUserInput: Boolean,
): ThreadGuiMetadata {
  // pendingApprovals counts this thread plus all subagents, while pendingApproval and
  // pendingElicitation each surface at most one child request. A goal with status "complete"
  // yields no currentGoal. A retry request that fails to decode becomes null instead of failing
  // the whole mapping.
  return ThreadGuiMetadata(
    threadId = thread.id,
    title = thread.title,
    status = thread.status.toThreadGuiStatus(),
    configurableProviders = configurableProviders,
    llmProxyAccessState = llmProxyAccessState,
    agentAuthIdentity = agentAuthIdentity,
    summary = thread.summary,
    runtimeKind = thread.runtimeKind.name,
    runtimeId = thread.runtimeId,
    agentId = runtimeBinding?.agentId,
    launchTargetId = runtimeBinding?.launchTargetId,
    launchMode = runtimeBinding?.let { binding -> binding.launchMode ?: "DEFAULT" },
    agentVersion = agentVersion,
    cwd = runtimeBinding?.cwd,
    remoteBranch = runtimeBinding?.remoteBranch,
    resultsBranchName = runtimeBinding?.resultsBranchName,
    resultsCommitHash = runtimeBinding?.resultsCommitHash,
    resultsRepositoryUrl = runtimeBinding?.resultsRepositoryUrl,
    resultsBranchFetchState = runtimeBinding?.resultsBranchFetchState?.toThreadGuiResultsBranchFetchState(),
    updatedAt = thread.updatedAt,
    pendingApprovals = pendingApprovals + childPendingApprovalCount(),
    pendingApproval = toThreadGuiSubagentApproval(),
    pendingElicitation = toThreadGuiSubagentElicitation(),
    userInputReadOnly = blockingUserInput,
    lastSeq = lastSeq,
    canSend = canSend,
    canFork = canFork,
    canSteer = canSteer,
    hasActivePromptTurn = hasActivePromptTurn(),
    inputReadOnlyReason = readOnlyReason(canSend),
    promptOptions = promptOptions,
    promptCommands = availableCommands.map { command ->
      val cleanName = command.name.trim().removePrefix("/")
      // The slash is stripped before this check, so a leading '$' marks a skill, which keeps no
      // slash. For example, " /$review " becomes "$review" as SKILL, and "help" becomes "/help" as
      // COMMAND.
      val isSkill = cleanName.startsWith('$')
      AgentPromptCommandCompletionEntry(
        name = if (isSkill) cleanName else "/$cleanName",
        kind = if (isSkill) AgentPromptCommandCompletionKind.SKILL else AgentPromptCommandCompletionKind.COMMAND,
        sourceKey = command.toThreadGuiCommandSourceKey(),
        description = command.description.orEmpty(),
        actionPayload = command.action,
      )
    },
    contextUsage = usage?.let { usage ->
      val used = usage.totalTokens
      // Context usage is shown only when both counts are known and the window is positive. For
      // example, 1200 used of a 0 window gives null, so the GUI never receives a zero-sized
      // window.
      val total = usage.contextWindow
      if (used != null && total != null && total > 0) {
        ThreadGuiContextUsage(usedTokens = used, contextWindowTokens = total)
      }
      else null
    },
    currentGoal = goal
      ?.takeIf { it.status != "complete" }
      ?.let { goal ->
        ThreadGuiGoalState(
          objective = goal.objective,
          status = goal.status,
          timeUsedSeconds = goal.timeUsedSeconds,
          tokenBudget = goal.tokenBudget,
          availableControls = goalControlActions
            .mapTo(LinkedHashSet()) { action ->
              when (action) {
                // Results are collected into a LinkedHashSet, so controls keep the iteration order
                // of goalControlActions.
                SessionGoalControlAction.Set -> ThreadGuiGoalControlAction.Set
                SessionGoalControlAction.Pause -> ThreadGuiGoalControlAction.Pause
                SessionGoalControlAction.Resume -> ThreadGuiGoalControlAction.Resume
                SessionGoalControlAction.Clear -> ThreadGuiGoalControlAction.Clear
              }
            },
        )
      },
    retryRequest = retryPromptRequest?.let { request ->
      runCatching { RETRY_REQUEST_JSON.decodeFromJsonElement(ThreadGuiSendPromptRequest.serializer(), request) }.getOrNull()
    },
    retryPromptRequestSeq = retryPromptRequestSeq,
    forkOrigin = forkOrigin?.let { origin ->
      ThreadGuiForkOrigin(
        originThreadId = origin.sessionId,
        title = origin.title,
        messageId = origin.messageId,
        projectDirectory = origin.projectDirectory,
      )
    },
    chainPredecessorTitles = chainedSession?.predecessors?.map { predecessor ->
      predecessor.title?.takeIf { title -> title.isNotBlank() }
      ?: AgentThreadsBundle.message("toolwindow.thread.chained.session.predecessor.unknown")
    } ?: emptyList(),
    latestTurnFileChangesId = latestReportedTurnFileChangesId(),
    settingsState = when {
      // Settings count as Ready once providers are known, or when the runtime cannot prompt
      // natively and so has nothing to load. Otherwise they stay Loading until providers are
      // supplied.
      configurableProviders != null -> ThreadGuiSessionSettingsState.Ready
      !thread.runtimeKind.supportsNativeGuiPrompting() -> ThreadGuiSessionSettingsState.Ready
      else -> ThreadGuiSessionSettingsState.Loading
    },
  )
}

/**
 * This total is added to this thread's own count. For example, own 1 plus children with 2 and 0
 * gives 4 in pendingApprovals.
 */
private fun SessionProjection.childPendingApprovalCount(): Int =
  subagents.values.sumOf { child -> child.projection.pendingApprovals }

/**
 * Subagents are visited in map iteration order, and for each child the approval with the lowest
 * requestSeq is taken. The lazy sequence stops at the first child that has one, so the result is
 * not the lowest requestSeq across all children.
 */
private fun SessionProjection.toThreadGuiSubagentApproval(): ThreadGuiSubagentApproval? {
  return subagents.values.asSequence()
    .mapNotNull { child ->
      val approval = child.projection.pendingApprovalRequests.values.asSequence()
        .sortedBy { it.requestSeq }
        .firstOrNull()
        ?: return@mapNotNull null
      ThreadGuiSubagentApproval(
        subagentOrdinal = child.ordinal,
        childThreadId = child.childThreadId,
        childTitle = child.title,
        status = child.state.toThreadGuiSubagentStatus(),
        requestSeq = approval.requestSeq,
        toolCallId = approval.toolCallId,
        toolName = approval.toolName,
        capability = approval.capability,
        resources = approval.resources,
        timeoutAt = approval.timeoutAt,
      )
    }
    .firstOrNull()
}

/**
 * This uses the same selection as approvals: the first child in map order that has a pending
 * elicitation wins, taking its lowest-requestSeq request. Each surfaced item carries the child's
 * ordinal, id, title and mapped status so the GUI can attribute it.
 */
private fun SessionProjection.toThreadGuiSubagentElicitation(): ThreadGuiSubagentElicitation? {
  return subagents.values.asSequence()
    .mapNotNull { child ->
      val elicitation = child.projection.pendingElicitationRequests.values.asSequence()
        .sortedBy { it.requestSeq }
        .firstOrNull()
        ?: return@mapNotNull null
      ThreadGuiSubagentElicitation(
        subagentOrdinal = child.ordinal,
        childThreadId = child.childThreadId,
        childTitle = child.title,
        status = child.state.toThreadGuiSubagentStatus(),
        requestSeq = elicitation.requestSeq,
        mode = elicitation.mode,
        message = elicitation.message,
        canAcceptWithEmptyUrlContent = elicitation.canAcceptWithEmptyUrlContent,
        supportsUrlOpen = elicitation.supportsUrlOpen,
      )
    }
    .firstOrNull()
}

/**
 * Each subagent state maps to the GUI status of the same name; the when covers all five states
 * listed.
 */
private fun SessionSubagentState.toThreadGuiSubagentStatus(): ThreadGuiStatus {
  return when (this) {
    SessionSubagentState.Running -> ThreadGuiStatus.Running
    SessionSubagentState.Completed -> ThreadGuiStatus.Completed
    SessionSubagentState.Failed -> ThreadGuiStatus.Failed
    SessionSubagentState.Cancelled -> ThreadGuiStatus.Cancelled
    SessionSubagentState.Disconnected -> ThreadGuiStatus.Disconnected
  }
}

/**
 * The descriptor id gets an "acp:" prefix, so id "x" becomes "acp:x". promptCommands uses this key
 * as each entry's sourceKey.
 */
@ApiStatus.Internal
fun SessionCommandDescriptor.toThreadGuiCommandSourceKey(): String = "acp:$id"

/**
 * Unknown keys are ignored, so extra stored fields do not break decoding. The polymorphic subtype
 * is read from the "action" property. Any exception that escapes decoding is caught by runCatching
 * at the call site and turned into a null retryRequest.
 */
private val RETRY_REQUEST_JSON = Json {
  ignoreUnknownKeys = true
  classDiscriminator = "action"
  encodeDefaults = false
}
