/*
 * Lists the kinds of event a session log can record, as a serializable enum that has no fields or
 * methods of its own.
 */
package com.intellij.air.backend.session.log.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.intellij.air.backend.session.log.SessionEventType")
public enum class SessionEventType {
    /**
     * Entries are grouped by subject rather than sorted; because encoding goes by name, inserting
     * or moving an entry leaves encoded values unchanged, though ordinals shift.
     */
    ThreadCreated,
    ThreadPublished,
    ThreadUpdated,
    ThreadArchiveStateChanged,
    ThreadStarted,
    RuntimeSessionBound,
    ResultsBranchUpdated,
    ResultsBranchFetchUpdated,
    TranscriptReplaced,
    SessionSurfaceHandedOff,
    SessionForked,
    TelemetryIdAssigned,
    MessageDelta,
    MessageCompleted,
    WorkingGroupFinished,
    TurnStopped,
    SubagentStarted,
    SubagentFinished,
    AsyncTaskStarted,
    AsyncTaskProgressed,
    AsyncTaskStateChanged,
    PlanCreated,
    PlanUpdated,
    PlanRemoved,
    ToolCallStarted,
    ToolCallOutput,
    ToolCallFinished,
    ApprovalRequested,
    ApprovalResolved,
    ElicitationRequested,
    ElicitationResolved,
    FileChangeDetected,
    FileChangeProposed,
    FileChangeApplied,
    DiffReady,
    TurnFileChangesReported,
    CheckpointCreated,
    DiagnosticsUpdated,
    ContextCompacted,
    CommandStarted,
    CommandOutput,
    CommandFinished,
    FilesViewed,
    McpCallUpdated,
    McpCallObserved,
    UsageUpdated,
    PromptTurnFinished,
    AvailableCommandsUpdated,
    ModeChanged,
    ConfigOptionUpdated,
    PromptPreferenceChanged,
    FollowUpQueueMutationApplied,
    FollowUpDeliveryAttemptReserved,
    FollowUpDeliveryAttemptDispatchAuthorized,
    FollowUpDeliveryAttemptOutcomeRecorded,
    GoalUpdated,
    PromptRetryRequestUpdated,
    SessionFailureUpdated,
    SessionFailureDismissed,
    RuntimeProvisioningRequired,
    ChainedSessionRegistered,
    ChainedSessionActivated,
    ChainedSessionActivationFailed,
    ChainedSessionRetriggered,
    ThreadWaiting,
    ThreadCompleted,
    ThreadFailed,
    ThreadDisconnected,
    ThreadCancelled,
    ThreadArchived,
    ThreadUnarchived,
}
