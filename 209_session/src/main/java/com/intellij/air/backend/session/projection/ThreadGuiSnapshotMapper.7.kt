/*
 * Turns session log records into the view models that the thread GUI renders. The private message
 * mapper picks one chat event type for each message role. It passes phase and working-group data
 * through the smaller mappers below. Each status function reads one SessionStatus and derives a
 * different view of it: a one-to-one GUI status, a coarser agent state, a visible label or a
 * terminal flag. None of the functions keeps state, so they can be called in any order and more
 * than once on the same input.
 */
package com.intellij.air.backend.session.projection

import com.intellij.air.backend.session.api.SessionPromptContextItem
import com.intellij.air.backend.session.log.models.AgentMessagePhase
import com.intellij.air.backend.session.log.models.MessageRole
import com.intellij.air.backend.session.log.models.SessionFollowUpMessageDeliveryState
import com.intellij.air.backend.session.log.models.SessionGoalCompletion
import com.intellij.air.backend.session.log.models.SessionGoalPrompt
import com.intellij.air.backend.session.log.models.SessionMessage
import com.intellij.air.backend.session.log.models.SessionOutputRef
import com.intellij.air.backend.session.log.models.SessionStatus
import com.intellij.air.backend.session.log.models.SessionWorkingGroup
import com.intellij.air.backend.session.log.models.WorkingGroupOutcome
import com.intellij.air.shared.session.view.gui.ThreadGuiAgentMessagePhase
import com.intellij.air.shared.session.view.gui.ThreadGuiAgentState
import com.intellij.air.shared.session.view.gui.ThreadGuiAgentThoughtBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatFailureEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatMessageBlockEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatUserPromptAttachment
import com.intellij.air.shared.session.view.gui.ThreadGuiChatUserPromptEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatUserPromptSkill
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpTranscriptDeliveryState
import com.intellij.air.shared.session.view.gui.ThreadGuiGoalCompletion
import com.intellij.air.shared.session.view.gui.ThreadGuiMarkdownBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiOutputBlockKind
import com.intellij.air.shared.session.view.gui.ThreadGuiOutputRef
import com.intellij.air.shared.session.view.gui.ThreadGuiStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiToolBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiUserPromptKind
import com.intellij.air.shared.session.view.gui.ThreadGuiWorkingGroup
import com.intellij.air.shared.session.view.gui.ThreadGuiWorkingGroupOutcome
import org.jetbrains.annotations.ApiStatus

/**
 * Builds one chat event from a message. agentId becomes authorId for user prompts and agentId for
 * block events. workingGroup and isForkable reach only agent messages, and
 * followUpUnconfirmedAttemptId reaches only user prompts. The when on role has no else branch, so
 * a new MessageRole will not compile here until it gets a mapping.
 */
private fun SessionMessage.toThreadGuiChatEvent(
  agentId: String,
  workingGroup: SessionWorkingGroup?,
  followUpUnconfirmedAttemptId: String?,
  isForkable: Boolean
): ThreadGuiChatEvent =
  when (role) {
    // User prompts copy their attachments and skills field by field, with two renames: attachment
    // url becomes actualPath and body becomes rendererBody. A prompt whose presentation is
    // SessionGoalPrompt is tagged Goal; any other prompt gets no kind.
    MessageRole.User -> ThreadGuiChatUserPromptEvent(
      id = id.toThreadGuiChatEventId(),
      text = text,
      attachments = attachments.map { attachment ->
        ThreadGuiChatUserPromptAttachment(
          name = attachment.name,
          hint = attachment.hint,
          actualPath = attachment.url,
          content = attachment.content,
          rendererId = attachment.rendererId,
          rendererBody = attachment.body,
        )
      },
      authorId = agentId,
      updatedAt = updatedAt,
      promptKind = if (presentation == SessionGoalPrompt) ThreadGuiUserPromptKind.Goal else null,
      followUpDeliveryState = when (followUpDeliveryState) {
        // A message that is not a follow-up has no delivery state, and the GUI state stays null.
        null -> null
        SessionFollowUpMessageDeliveryState.Pending -> ThreadGuiFollowUpTranscriptDeliveryState.Pending
        SessionFollowUpMessageDeliveryState.DeliveryUnknown -> ThreadGuiFollowUpTranscriptDeliveryState.DeliveryUnknown
      },
      deliveryAttemptId = followUpUnconfirmedAttemptId.takeIf {
        // The attempt id is passed on only while delivery is unknown. A Pending message, or one
        // with no follow-up state, gets a null deliveryAttemptId even when an id was supplied.
        followUpDeliveryState == SessionFollowUpMessageDeliveryState.DeliveryUnknown
      },
      skills = skills.map { skill ->
        ThreadGuiChatUserPromptSkill(
          promptText = skill.reference,
          name = skill.name,
          source = skill.source,
          description = skill.description,
        )
      },
      context = contextItems.map(SessionPromptContextItem::toThreadGuiContextItem),
      rawPromptText = rawPromptText,
    )

    // Agent text is rendered as a markdown block. Goal-completion time is attached only when
    // presentation is a SessionGoalCompletion, and a null phase or working group stays null. The
    // block keeps the raw message id, while the event gets the converted id.
    MessageRole.Agent -> ThreadGuiChatMessageBlockEvent(
      id = id.toThreadGuiChatEventId(),
      agentId = agentId,
      parentToolCallId = parentToolCallId?.toThreadGuiChatEventId(),
      block = ThreadGuiMarkdownBlock(
        id = id,
        text = text,
        completion = (presentation as? SessionGoalCompletion)?.let { completion ->
          ThreadGuiGoalCompletion(timeUsedSeconds = completion.timeUsedSeconds)
        },
        updatedAt = updatedAt,
      ),
      phase = phase?.toThreadGuiAgentMessagePhase(),
      workingGroup = workingGroup?.toThreadGuiWorkingGroup(),
      isForkable = isForkable,
    )

    // System messages become failure events that carry only the id and text. The agent, parent
    // tool call and updatedAt are dropped.
    MessageRole.System -> ThreadGuiChatFailureEvent(
      id = id.toThreadGuiChatEventId(),
      message = text,
    )

    // Runtime and tool messages differ only in their block type. Both map complete to COMPLETED
    // and otherwise to IN_PROGRESS. For example, a tool message with complete=false shows as in
    // progress.
    MessageRole.Runtime -> ThreadGuiChatMessageBlockEvent(
      id = id.toThreadGuiChatEventId(),
      agentId = agentId,
      parentToolCallId = parentToolCallId?.toThreadGuiChatEventId(),
      block = ThreadGuiAgentThoughtBlock(
        id = id,
        text = text,
        status = if (complete) ThreadGuiStepStatus.COMPLETED else ThreadGuiStepStatus.IN_PROGRESS,
      ),
    )

    MessageRole.Tool -> ThreadGuiChatMessageBlockEvent(
      id = id.toThreadGuiChatEventId(),
      agentId = agentId,
      parentToolCallId = parentToolCallId?.toThreadGuiChatEventId(),
      block = ThreadGuiToolBlock(
        id = id,
        summary = text,
        status = if (complete) ThreadGuiStepStatus.COMPLETED else ThreadGuiStepStatus.IN_PROGRESS,
      ),
    )
  }

@ApiStatus.Internal
fun AgentMessagePhase.toThreadGuiAgentMessagePhase(): ThreadGuiAgentMessagePhase =
  when (this) {
    AgentMessagePhase.Working -> ThreadGuiAgentMessagePhase.Working
    AgentMessagePhase.Final -> ThreadGuiAgentMessagePhase.Final
  }

/**
 * finishedAt is carried over as terminalAt. A group with no outcome keeps a null outcome instead
 * of getting a default.
 */
@ApiStatus.Internal
fun SessionWorkingGroup.toThreadGuiWorkingGroup(): ThreadGuiWorkingGroup =
  ThreadGuiWorkingGroup(
    id = id,
    startedAt = startedAt,
    terminalAt = finishedAt,
    outcome = outcome?.toThreadGuiWorkingGroupOutcome(),
    hasFinalMessage = hasFinalMessage,
    hasReliableDuration = hasReliableDuration,
  )

/**
 * Each working-group outcome maps to the GUI outcome of the same name, with no else branch.
 */
private fun WorkingGroupOutcome.toThreadGuiWorkingGroupOutcome(): ThreadGuiWorkingGroupOutcome =
  when (this) {
    WorkingGroupOutcome.Completed -> ThreadGuiWorkingGroupOutcome.Completed
    WorkingGroupOutcome.UserStopped -> ThreadGuiWorkingGroupOutcome.UserStopped
    WorkingGroupOutcome.Failed -> ThreadGuiWorkingGroupOutcome.Failed
    WorkingGroupOutcome.Disconnected -> ThreadGuiWorkingGroupOutcome.Disconnected
    WorkingGroupOutcome.Stopped -> ThreadGuiWorkingGroupOutcome.Stopped
  }

/**
 * Maps every status explicitly with no else branch, so a new SessionStatus must be added here
 * before this compiles.
 */
@ApiStatus.Internal
fun SessionStatus.toThreadGuiStatus(): ThreadGuiStatus = when (this) {
  SessionStatus.Draft -> ThreadGuiStatus.Draft
  SessionStatus.Preparing -> ThreadGuiStatus.Preparing
  SessionStatus.Starting -> ThreadGuiStatus.Starting
  SessionStatus.Running -> ThreadGuiStatus.Running
  SessionStatus.WaitingForUser -> ThreadGuiStatus.WaitingForUser
  SessionStatus.Paused -> ThreadGuiStatus.Paused
  SessionStatus.Stopping -> ThreadGuiStatus.Stopping
  SessionStatus.Completed -> ThreadGuiStatus.Completed
  SessionStatus.Failed -> ThreadGuiStatus.Failed
  SessionStatus.Cancelled -> ThreadGuiStatus.Cancelled
  SessionStatus.Disconnected -> ThreadGuiStatus.Disconnected
}

/**
 * Collapses the statuses into three agent states. The setup statuses map to Initializing. Running,
 * WaitingForUser and Stopping map to Thinking. The else branch sends Paused and the four terminal
 * statuses to Idle. Unlike toThreadGuiStatus, a status added later falls silently into Idle.
 */
@ApiStatus.Internal
fun SessionStatus.toThreadGuiAgentState(): ThreadGuiAgentState = when (this) {
  SessionStatus.Draft,
  SessionStatus.Preparing,
  SessionStatus.Starting -> ThreadGuiAgentState.Initializing

  SessionStatus.Running,
  SessionStatus.WaitingForUser,
  SessionStatus.Stopping -> ThreadGuiAgentState.Thinking

  else -> ThreadGuiAgentState.Idle
}

/**
 * Gives a label only for the seven non-terminal statuses. The terminal ones, for example Completed
 * or Failed, yield null.
 */
@ApiStatus.Internal
fun SessionStatus.toThreadGuiVisibleStatus(): String? = when (this) {
  SessionStatus.Draft -> "Draft"
  SessionStatus.Preparing -> "Preparing"
  SessionStatus.Starting -> "Starting"
  SessionStatus.Running -> "Running"
  SessionStatus.WaitingForUser -> "Waiting for user"
  SessionStatus.Paused -> "Paused"
  SessionStatus.Stopping -> "Stopping"
  else -> null
}

/**
 * Splits the statuses into seven live ones and four terminal ones, with no else branch. The
 * terminal set is exactly the set for which toThreadGuiVisibleStatus returns null.
 */
@ApiStatus.Internal
fun SessionStatus.isTerminal(): Boolean = when (this) {
  SessionStatus.Draft,
  SessionStatus.Preparing,
  SessionStatus.Starting,
  SessionStatus.Running,
  SessionStatus.WaitingForUser,
  SessionStatus.Paused,
  SessionStatus.Stopping,
  -> false

  SessionStatus.Completed,
  SessionStatus.Failed,
  SessionStatus.Cancelled,
  SessionStatus.Disconnected,
  -> true
}

/**
 * Links an output reference to the event that owns it. eventId goes through the same id conversion
 * as chat event ids, while the output id, byteLength and revision are copied unchanged. subagentId
 * defaults to null when the caller passes none.
 */
private fun SessionOutputRef.toThreadGuiOutputRef(
  eventId: String,
  blockKind: ThreadGuiOutputBlockKind,
  subagentId: String? = null,
): ThreadGuiOutputRef = ThreadGuiOutputRef(
  eventId = eventId.toThreadGuiChatEventId(),
  blockKind = blockKind,
  outputId = id,
  byteLength = byteLength,
  revision = revision,
  subagentId = subagentId,
)
