/*
 * Turns a session projection into the ordered list of chat events the thread GUI renders, plus
 * helpers that map config options to prompt options and explain why input is read-only.
 * toThreadGuiChatEvents emits agent state and status first. It may then add a synthetic held
 * prompt for a chained session, followed by the events of each visible transcript entry. A
 * response-received event comes last, and only for a terminal thread. The failure state, agent id
 * and file-change report ids are computed once up front and shared by every per-entry mapping.
 */
package com.intellij.air.backend.session.projection

import com.intellij.air.backend.prompt.api.mode.AgentModeKindProvider
import com.intellij.air.backend.session.log.SessionPromptTranscriptCodec
import com.intellij.air.backend.session.log.SessionTurnFileChangesMatcher
import com.intellij.air.backend.session.log.models.MessageRole
import com.intellij.air.backend.session.log.models.SessionConfigOption
import com.intellij.air.backend.session.log.models.SessionConfigOptionKind
import com.intellij.air.backend.session.log.models.SessionConfigOptionType
import com.intellij.air.backend.session.log.models.SessionFailureState
import com.intellij.air.backend.session.log.models.SessionMessage
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.models.SessionToolCall
import com.intellij.air.backend.session.log.models.SessionTranscriptEntry
import com.intellij.air.backend.session.log.models.SessionViewedFiles
import com.intellij.air.shared.prompt.agentGenerationModelDisplayParts
import com.intellij.air.shared.session.SessionPromptPreferenceTarget
import com.intellij.air.shared.session.SessionPromptPreferenceTransportKind
import com.intellij.air.shared.session.view.gui.ThreadGuiChatAgentStateChanged
import com.intellij.air.shared.session.view.gui.ThreadGuiChatAgentStatusChanged
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEventId
import com.intellij.air.shared.session.view.gui.ThreadGuiChatResponseReceived
import com.intellij.air.shared.session.view.gui.ThreadGuiChatUserPromptAttachment
import com.intellij.air.shared.session.view.gui.ThreadGuiChatUserPromptEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatUserPromptSkill
import com.intellij.air.shared.session.view.gui.ThreadGuiInputReadOnlyReason
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptOption
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptOptionItem
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptOptionKind
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptOptionType
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import org.jetbrains.annotations.ApiStatus

/**
 * The when is exhaustive with no else branch, so a new transport kind fails compilation until it
 * is mapped here.
 */
private fun SessionPromptPreferenceTransportKind.toThreadGuiKind(): ThreadGuiPromptOptionKind =
  when (this) {
    SessionPromptPreferenceTransportKind.SessionMode -> ThreadGuiPromptOptionKind.SessionMode
    SessionPromptPreferenceTransportKind.SessionModel -> ThreadGuiPromptOptionKind.SessionModel
    SessionPromptPreferenceTransportKind.ConfigOption -> ThreadGuiPromptOptionKind.ConfigOption
  }

/**
 * agentId only affects how choices are displayed: model names and mode kinds are resolved per
 * agent, while value, group and badge are copied unchanged.
 */
private fun SessionConfigOption.toThreadGuiPromptOption(
  agentId: String?,
): ThreadGuiPromptOption =
  ThreadGuiPromptOption(
    id = id,
    target = toPromptPreferenceTarget(),
    name = name,
    description = description,
    category = category,
    kind = when (kind) {
      SessionConfigOptionKind.ConfigOption -> ThreadGuiPromptOptionKind.ConfigOption
      SessionConfigOptionKind.SessionModel -> ThreadGuiPromptOptionKind.SessionModel
    },
    type = when (type) {
      SessionConfigOptionType.Select -> ThreadGuiPromptOptionType.Select
      SessionConfigOptionType.Boolean -> ThreadGuiPromptOptionType.Boolean
    },
    currentValue = value,
    options = options.map { choice ->
      val displayParts = if (toPromptPreferenceTarget() == SessionPromptPreferenceTarget.MODEL) {
        // For model choices the raw name is split into a display name and an optional suffix, so
        // the item's name may differ from choice.name.
        agentGenerationModelDisplayParts(agentId, choice.name)
      } else {
        // Any other target keeps the original name and has no suffix.
        choice.name to null
      }
      val displayName = displayParts.first
      val displaySuffix = displayParts.second
      ThreadGuiPromptOptionItem(
        value = choice.value,
        name = displayName,
        description = choice.description,
        groupId = choice.groupId,
        groupName = choice.groupName,
        displaySuffix = displaySuffix,
        isRecommended = choice.isRecommended,
        kind = if (category == "mode") {
          // A null agent id is passed as an empty string; the mode kind is resolved only for
          // options whose category is exactly "mode".
          AgentModeKindProvider.resolveKind(agentId ?: "", choice.value, choice.name, choice.description, choice.modeKind)
        } else {
          // Options outside the mode category never carry a kind.
          null
        },
        badge = choice.badge,
      )
    },
  )

/**
 * Returns null whenever sending is allowed, otherwise the first matching branch wins. For example,
 * a runtime that supports native prompting, is still awaiting provisioning and could start a turn
 * yields AWAITING_PROVISIONING, not RUNTIME_CONNECTING. A runtime without native GUI prompting
 * always reports RUNTIME_NOT_ATTACHED, and waiting on a chained session gives no reason at all.
 */
private fun SessionProjection.readOnlyReason(canSend: Boolean): ThreadGuiInputReadOnlyReason? {
  if (canSend) return null
  return when {
    !thread.runtimeKind.supportsNativeGuiPrompting() ->
      ThreadGuiInputReadOnlyReason.RUNTIME_NOT_ATTACHED

    awaitingProvisioning != null -> ThreadGuiInputReadOnlyReason.AWAITING_PROVISIONING
    isWaitingChainedSession() -> null
    canStartPromptTurn() -> ThreadGuiInputReadOnlyReason.RUNTIME_CONNECTING
    else -> null
  }
}

@ApiStatus.Internal
fun SessionProjection.toThreadGuiChatEvents(
  canAuthenticate: Boolean = false,
  canForkAt: (String) -> Boolean = { it.isNotBlank() },
  outputSubagentId: String? = null,
): List<ThreadGuiChatEvent> = buildList {
  // Computed once so every entry sees the same filtered failure actions.
  val actionableFailure = actionableSessionFailure(canAuthenticate)
  val completedAgentId = runtimeBinding?.agentId
  val completedTurnFileChanges = rollbackEligibleTurnFileChanges()
  val completedTurnFileChangesReportId = completedTurnFileChanges?.id
  // Changes are keyed by transcript entry id. The latest report id is the last key in the map's
  // iteration order, and it is null when no changes matched.
  val turnFileChanges = SessionTurnFileChangesMatcher.match(transcript)
  val latestTurnFileChangesReportId = turnFileChanges.keys.lastOrNull()
  // State and status events always lead the list, before any prompt or transcript event.
  add(ThreadGuiChatAgentStateChanged(thread.status.toThreadGuiAgentState()))
  add(ThreadGuiChatAgentStatusChanged(thread.status.toThreadGuiVisibleStatus()))
  if (hasSyntheticChainHeldPrompt()) {
    // A held chain prompt takes precedence over the chained session's own request; if neither
    // yields a request, nothing is added.
    val heldPrompt = chainHeldPrompt?.toHeldPromptRequest()
      ?: chainedSession?.toHeldPromptRequest()
    if (heldPrompt != null) {
      add(ThreadGuiChatUserPromptEvent(
        id = ThreadGuiChatEventId("${thread.id}:chained-session-held-prompt"),
        text = heldPrompt.displayText ?: heldPrompt.prompt,
        attachments = SessionPromptTranscriptCodec.attachments(heldPrompt).map { attachment ->
          ThreadGuiChatUserPromptAttachment(
            name = attachment.name,
            hint = attachment.hint,
            url = attachment.url,
            content = attachment.content,
            rendererId = attachment.rendererId,
            body = attachment.body,
          )
        },
        agentName = completedAgentId,
        skills = heldPrompt.skills.map { skill ->
          ThreadGuiChatUserPromptSkill(
            reference = skill.reference,
            name = skill.name,
            source = skill.source,
            description = skill.description,
          )
        },
      ))
    }
  }
  // Entries keep their transcript order. An entry without matched file changes gets an empty list
  // rather than null.
  transcript.visibleThreadGuiEntries().forEach { entry ->
    addAll(toThreadGuiChatEvents(
      entry = entry,
      completedAgentId = completedAgentId,
      projectionStatus = thread.status,
      workingGroups = workingGroups,
      actionableFailure = actionableFailure,
      followUpOutbox = followUpOutbox,
      filePathsByToolCallId = filePathsByToolCallId,
      completedTurnFileChangesReportId = completedTurnFileChangesReportId,
      turnFileChanges = turnFileChanges[entry.id]?.toThreadGuiFileChanges().orEmpty(),
      latestTurnFileChangesReportId = latestTurnFileChangesReportId,
      canForkAt = canForkAt,
      outputSubagentId = outputSubagentId,
    ))
  }
  if (thread.status.isTerminal()) {
    // The step starts as IN_PROGRESS and is finalized against the terminal thread status, closing
    // the response in the GUI.
    add(ThreadGuiChatResponseReceived(ThreadGuiStepStatus.IN_PROGRESS.finalizeForThread(thread.status)))
  }
}

/**
 * True only while a chain prompt or chained session exists and no user message has reached the
 * transcript. Once a real user message is logged, the synthetic held prompt stops being emitted.
 */
@ApiStatus.Internal
fun SessionProjection.hasSyntheticChainHeldPrompt(): Boolean =
  (chainHeldPrompt != null || chainedSession != null) &&
    !hasCanonicalThreadGuiUserPrompt()

/**
 * Only SessionMessage entries with the User role count; other entry types are ignored.
 */
@ApiStatus.Internal
fun SessionProjection.hasCanonicalThreadGuiUserPrompt(): Boolean =
  transcript.any { entry -> entry is SessionMessage && entry.role == MessageRole.User }

/**
 * Null while a prompt turn is active or when there is no failure. Otherwise the actions are
 * narrowed to those currently possible: "login" needs canAuthenticate, "retry" needs a stored
 * retry request, "new_session" is always kept, and unknown actions are dropped. Example: actions
 * [login, retry, foo] with canAuthenticate false and a retry request present give [retry].
 */
@ApiStatus.Internal
fun SessionProjection.actionableSessionFailure(canAuthenticate: Boolean): SessionFailureState? =
  activeSessionFailure
    ?.takeIf { !hasActivePromptTurn() }
    ?.let { failure ->
      failure.copy(
        actions = failure.actions.filter { action ->
          when (action) {
            "login" -> canAuthenticate
            "retry" -> retryPromptRequest != null
            "new_session" -> true
            else -> false
          }
        },
      )
    }

/**
 * Filtering keeps the remaining entries in their original order.
 */
@ApiStatus.Internal
fun List<SessionTranscriptEntry>.visibleThreadGuiEntries(): List<SessionTranscriptEntry> =
  filterNot { entry ->
    // Resolved execute placeholders and async task outputs are not shown in the thread GUI.
    (entry is SessionToolCall && entry.isResolvedExecutePlaceholder()) ||
      (entry is SessionViewedFiles && entry.isAsyncTaskOutput)
  }
