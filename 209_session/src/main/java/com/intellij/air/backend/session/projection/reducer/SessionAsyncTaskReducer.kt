/*
 * Folds async-task events into the session projection: it keeps a map of tasks keyed by trimmed id
 * and mirrors each task onto a transcript command. reduce dispatches on the event type to one of
 * three handlers. Each handler validates payload fields and returns the input state unchanged when
 * a field is missing, unknown or already terminal; otherwise it stores an updated copy of the
 * task. Each stored change then passes through withAsyncTaskCommand, which rewrites the bound
 * command via SessionTranscriptReducer.updateCommand when the task has a tool call id.
 * withBoundAsyncTaskCommand lets callers re-apply that mirroring for a tool call id already held
 * by a task.
 */
package com.intellij.air.backend.session.projection.reducer

import com.intellij.air.backend.session.log.models.SessionAsyncTask
import com.intellij.air.backend.session.log.models.SessionAsyncTaskProgress
import com.intellij.air.backend.session.log.models.SessionAsyncTaskState
import com.intellij.air.backend.session.log.models.SessionCommand
import com.intellij.air.backend.session.log.models.SessionEvent
import com.intellij.air.backend.session.log.models.SessionEventPayload
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionProjection

internal object SessionAsyncTaskReducer {
    /**
     * Only the three async-task event types are accepted; any other type throws
     * IllegalStateException through error, so callers must route only these events here.
     */
    fun reduce(
        state: SessionProjection,
        event: SessionEvent,
    ): SessionProjection {
        val payload = event.payload
        return when (event.type) {
            SessionEventType.AsyncTaskStarted ->
                withAsyncTaskStarted(state = state, payload = payload, at = event.timestamp)

            SessionEventType.AsyncTaskProgressed ->
                withAsyncTaskProgressed(state = state, payload = payload, at = event.timestamp)

            SessionEventType.AsyncTaskStateChanged ->
                withAsyncTaskStateChanged(state = state, payload = payload, at = event.timestamp)

            else -> error("Unsupported SessionAsyncTaskReducer event: ${event.type}")
        }
    }

    private fun withAsyncTaskStarted(
        state: SessionProjection,
        payload: SessionEventPayload,
        at: Long,
    ): SessionProjection {
        val id = payload.string("asyncTaskId")?.trim()?.takeIf { it.isNotEmpty() } ?: return state
        // A repeated start for a known id is ignored, so the first start wins and its name, type
        // and binding are never overwritten.
        if (id in state.asyncTasks) return state
        // Name, taskType, description and showInTranscript are all required; a missing or blank
        // one drops the whole event rather than storing a partial task.
        val name = payload.string("name")?.trim()?.takeIf { it.isNotEmpty() } ?: return state
        val taskType = payload.string("taskType")?.trim()?.takeIf { it.isNotEmpty() } ?: return state
        val description = payload.string("description")?.trim()?.takeIf { it.isNotEmpty() } ?: return state
        val showInTranscript = payload.boolean("showInTranscript") ?: return state
        val explicitToolCallId = payload.string("toolCallId")?.trim()?.takeIf { it.isNotEmpty() }
        // Without an explicit tool call, bind to the latest pending command that launched this task.
        val toolCallId =
            explicitToolCallId
                ?: state.transcript.asReversed()
                    .filterIsInstance<SessionCommand>()
                .firstOrNull { command ->
                    !command.complete && (command.command == description || command.command == name)
                }
                    ?.id
        // If the transcript holds pending commands "lint" and then "build" and the task name is
        // "build", the reversed search skips nothing matching before "build" and binds to its id.
        val task =
            SessionAsyncTask(
                id = id,
                name = name,
                type = taskType,
                description = description,
                showInTranscript = showInTranscript,
                outputFilePath = payload.string("outputFilePath")?.trim()?.takeIf { it.isNotEmpty() },
                toolCallId = toolCallId,
                stopTaskToolCallId = payload.string("stopTaskId")?.trim()?.takeIf { it.isNotEmpty() },
            )
        // transcriptChanged is set only here on start; the progress and state handlers copy the
        // state without touching that flag.
        return withAsyncTaskCommand(
            state = state.copy(asyncTasks = state.asyncTasks + (id to task), transcriptChanged = true),
            task = task,
            at = at,
        )
    }

    private fun withAsyncTaskProgressed(
        state: SessionProjection,
        payload: SessionEventPayload,
        at: Long,
    ): SessionProjection {
        // The id is trimmed the same way as on start before it is looked up.
        val id = payload.string("asyncTaskId")?.trim() ?: return state
        val existing = state.asyncTasks[id] ?: return state
        // Unknown ids and tasks already Completed, Stopped or Failed are skipped, so late progress
        // cannot revive a finished task.
        if (isTerminal(existing.state)) return state
        val outputFilePath = payload.string("outputFilePath")?.trim()?.takeIf { it.isNotEmpty() }
        val toolCallId = payload.string("toolCallId")?.trim()?.takeIf { it.isNotEmpty() }
        val description = payload.string("description")?.trim()?.takeIf { it.isNotEmpty() }
        val summary = payload.string("summary")?.trim()?.takeIf { it.isNotEmpty() }
        val lastToolName = payload.string("lastToolName")?.trim()?.takeIf { it.isNotEmpty() }
        val totalTokens = payload.long("totalTokens")
        val toolUses = payload.long("toolUses")
        val durationMs = payload.long("durationMs")
        val progress =
            SessionAsyncTaskProgress(
                updatedAt = at,
                description = description,
                summary = summary,
                lastToolName = lastToolName,
                totalTokens = totalTokens,
                toolUses = toolUses,
                durationMs = durationMs,
            )
        // updatedAt is always set, so it is left out; only a present content field counts as a
        // progress change.
        val progressChanged =
            progress.description != null ||
                progress.summary != null ||
                progress.lastToolName != null ||
                progress.totalTokens != null ||
                progress.toolUses != null ||
                progress.durationMs != null
        // With no progress field, output path or tool call id, the very same state instance is
        // returned.
        if (!progressChanged && outputFilePath == null && toolCallId == null) return state
        // outputFilePath and toolCallId only fill a null, so the first value seen is kept, while
        // summary takes the newest non-null one; progress is combined with the existing value
        // through its plus operator.
        val updated =
            existing.copy(
                outputFilePath = existing.outputFilePath ?: outputFilePath,
                toolCallId = existing.toolCallId ?: toolCallId,
                progress = if (progressChanged) existing.progress + progress else existing.progress,
                summary = progress.summary ?: existing.summary,
            )
        return withAsyncTaskCommand(
            state = state.copy(asyncTasks = state.asyncTasks + (id to updated)),
            task = updated,
            at = at,
        )
    }

    private fun withAsyncTaskStateChanged(
        state: SessionProjection,
        payload: SessionEventPayload,
        at: Long,
    ): SessionProjection {
        val id = payload.string("asyncTaskId")?.trim() ?: return state
        val existing = state.asyncTasks[id] ?: return state
        if (isTerminal(existing.state)) return state
        // The state string is matched exactly, without trimming or case folding; any other value,
        // including null, drops the event.
        val nextState =
            when (payload.string("state")) {
            "running" -> SessionAsyncTaskState.Running
            "paused" -> SessionAsyncTaskState.Paused
            "completed" -> SessionAsyncTaskState.Completed
            "stopped" -> SessionAsyncTaskState.Stopped
            "failed" -> SessionAsyncTaskState.Failed
                else -> return state
            }
        val summary = payload.string("summary")?.trim()?.takeIf { it.isNotEmpty() } ?: existing.summary
        // For example, a Running task that gets "running" with no summary matches both checks and
        // the state is returned unchanged.
        if (nextState == existing.state && summary == existing.summary) return state
        val updated = existing.copy(state = nextState, summary = summary)
        return withAsyncTaskCommand(
            state = state.copy(asyncTasks = state.asyncTasks + (id to updated)),
            task = updated,
            at = at,
        )
    }

    /**
     * The bound command is marked complete at the event time even while the task is still Running
     * or Paused, and its status comes from toCommandStatus; a task with no toolCallId leaves the
     * transcript untouched.
     */
    private fun withAsyncTaskCommand(
        state: SessionProjection,
        task: SessionAsyncTask,
        at: Long,
    ): SessionProjection {
        val commandId = task.toolCallId ?: return state
        return SessionTranscriptReducer.updateCommand(
            state = state,
            id = commandId,
            tool = commandId,
            at = at,
            groupCompletedTurnHead = false,
        ) { command ->
            command.copy(
                status = task.state.toCommandStatus(),
                complete = true,
                completedAt = at,
                asyncTaskId = task.id,
                hasAsyncTaskOutput = task.hasInspectableOutput(),
            )
        }
    }

    /**
     * Output counts as inspectable when there is a non-blank output path, any progress entry, or a
     * non-blank summary.
     */
    private fun SessionAsyncTask.hasInspectableOutput(): Boolean = !outputFilePath.isNullOrBlank() || progress.isNotEmpty() || !summary.isNullOrBlank()

    /**
     * Only Failed maps to "FAILED"; every other state, terminal or not, shows as "ASYNC".
     */
    private fun SessionAsyncTaskState.toCommandStatus(): String =
        when (this) {
            SessionAsyncTaskState.Running,
            SessionAsyncTaskState.Paused,
            SessionAsyncTaskState.Completed,
            SessionAsyncTaskState.Stopped,
            -> "ASYNC"
            SessionAsyncTaskState.Failed -> "FAILED"
        }

    /**
     * Terminal states make both the progress and state-change handlers ignore further events for
     * that task.
     */
    private fun isTerminal(state: SessionAsyncTaskState): Boolean =
        when (state) {
            SessionAsyncTaskState.Completed,
            SessionAsyncTaskState.Stopped,
            SessionAsyncTaskState.Failed,
            -> true
            SessionAsyncTaskState.Running,
            SessionAsyncTaskState.Paused,
            -> false
        }

    fun withBoundAsyncTaskCommand(
        state: SessionProjection,
        toolCallId: String,
        at: Long,
    ): SessionProjection {
        // The first task in the map's iteration order whose toolCallId matches is used; with no
        // match the state is returned unchanged.
        val task = state.asyncTasks.values.firstOrNull { it.toolCallId == toolCallId } ?: return state
        return withAsyncTaskCommand(state, task, at)
    }
}
