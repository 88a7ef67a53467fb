package com.intellij.air.backend.mobile.ahp

import com.intellij.air.shared.session.core.models.SessionMessage
import com.intellij.air.shared.session.core.models.SessionOpenMessage
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.models.SessionTranscriptEntry
import com.intellij.air.shared.session.core.models.SessionWorkingGroup
import com.microsoft.agenthostprotocol.generated.ActiveTurn
import com.microsoft.agenthostprotocol.generated.ErrorResponsePart
import com.microsoft.agenthostprotocol.generated.Message
import com.microsoft.agenthostprotocol.generated.MessageKind
import com.microsoft.agenthostprotocol.generated.MessageOrigin
import com.microsoft.agenthostprotocol.generated.ResponsePart
import com.microsoft.agenthostprotocol.generated.ResponsePartError
import com.microsoft.agenthostprotocol.generated.ResponsePartToolCall
import com.microsoft.agenthostprotocol.generated.ToolCallCancellationReason
import com.microsoft.agenthostprotocol.generated.ToolCallCancelledState
import com.microsoft.agenthostprotocol.generated.ToolCallStateCancelled
import com.microsoft.agenthostprotocol.generated.ToolCallStatePendingConfirmation
import com.microsoft.agenthostprotocol.generated.ToolCallStatus
import com.microsoft.agenthostprotocol.generated.Turn
import com.microsoft.agenthostprotocol.generated.TurnState

internal class AirAhpTranscriptMapping(
  private val outputReader: AirAhpOutputReader = AirAhpOutputReader.NONE,
  private val terminalUriOf: (String) -> String = AirAhpTerminals.NO_TERMINAL,
  private val links: AirAhpFileLinks? = null,
) {

  /**
   * Maps a transcript to AHP wire turns.
   *
   * [endedAs] is the state the newest turn takes when no failure, loss or stop of its own
   * decides it.
   */
  fun of(
    transcript: List<SessionTranscriptEntry>,
    latestTurnOpen: Boolean,
    endedAs: TurnState = TurnState.COMPLETE,
    workingGroups: Map<String, SessionWorkingGroup> = emptyMap(),
    recoveredFailures: Map<String, Long> = emptyMap(),
    asyncTasks: AirAhpAsyncTasks.Names = AirAhpAsyncTasks.Names.NONE,
    growing: String? = null,
    workerChatOf: (String) -> String = AirAhpSubagentChats.NO_WORKER_CHAT,
  ): Chat {
    val groups = groupIntoTurns(
      transcript, workerChatOf = workerChatOf, asyncTasks = asyncTasks, withParts = true, growing = growing,
    )
    // An empty result gives no active turn even when latestTurnOpen is true.
    if (groups.isEmpty()) return Chat(turns = emptyList(), activeTurn = null)
    // An open latest turn is left out of the completed turns and returned only as the active turn.
    val completed = if (latestTurnOpen) groups.dropLast(1) else groups
    val activeGroup = if (latestTurnOpen) groups.last() else null
    val turns = completed.mapIndexed { index, group ->
      // A completed group is the newest turn only when no active group follows it.
      val newest = activeGroup == null && index == completed.lastIndex
      val verdict = verdictOf(group, newest, endedAs, workingGroups, recoveredFailures)
      Turn(
        id = group.id,
        userMessage = group.message,
        responseParts = buildList {
          // Only completed turns are settled. The active turn below keeps its parts, so its
          // pending confirmations stay pending.
          addAll(group.parts.map(::settledPart))
          // How the turn ended is itself a part: its error, or else its stop marker.
          (verdict.errorPart?.let { ResponsePartError(it) } ?: verdict.stop?.let { stopMarkerOf(it) })?.let { add(it) }
        },
        state = verdict.state,
        startedAt = AirAhpWire.isoTimestamp(group.startedAt),
        durationMs = (group.endedAt - group.startedAt).coerceAtLeast(0L),
      )
    }
    val active = activeGroup?.let {
      ActiveTurn(
        id = it.id,
        userMessage = it.message,
        responseParts = it.parts,
        startedAt = AirAhpWire.isoTimestamp(it.startedAt),
      )
    }
    return Chat(turns, active)
  }

  /**
   * The transcript slice of the newest chat turn when the projection has an open one, or `null` when
   * there is none.
   */
  fun activeTurnEntriesOf(projection: SessionProjection): List<SessionTranscriptEntry>? {
    val entries = projection.transcript
    // An empty transcript has no slice, even when the latest chat turn has not ended.
    if (latestChatTurnEnded(projection) || entries.isEmpty()) return null
    return newestTurnEntriesOf(entries)
  }

  private fun newestTurnEntriesOf(transcript: List<SessionTranscriptEntry>): List<SessionTranscriptEntry> {
    // Without any turn-opening message this is -1, and the whole transcript is taken as one slice.
    val openAt = transcript.indexOfLast { it is SessionMessage && it.startsTurn }
    return transcript.subList(openAt.coerceAtLeast(0), transcript.size)
  }

  /**
   * The newest chat turn as an [ActiveTurn], or `null` when the projection has no open turn.
   */
  fun activeTurnOf(projection: SessionProjection): ActiveTurn? =
    activeTurnEntriesOf(projection)?.let { of(it, latestTurnOpen = true, growing = growingMessageIdOf(projection)).activeTurn }

  /**
   * The id of the message that is answering right now: the last transcript entry while it is an
   * incomplete message of an open chat turn whose stream is not interrupted, or `null` otherwise.
   */
  fun growingMessageIdOf(projection: SessionProjection): String? {
    if (latestChatTurnEnded(projection)) return null
    // Only a trailing message can be growing. Any other kind of last entry gives null.
    val entry = projection.transcript.lastOrNull() as? SessionMessage ?: return null
    if (entry.complete) return null
    // An open stream of this message that was interrupted has stopped; it is not answering.
    val interrupted = projection.openTurn?.openMessages.orEmpty()
      .any { open -> open is SessionOpenMessage.Stream && open.id == entry.id && open.interrupted }
    return if (interrupted) null else entry.id
  }

  /** A tool call still pending confirmation settles as cancelled, skipped. */
  private fun settledPart(part: ResponsePart): ResponsePart {
    if (part !is ResponsePartToolCall) return part
    val invocation = part.value.toolCall as? ToolCallStatePendingConfirmation ?: return part
    val pending = invocation.value
    val cancelled = ToolCallCancelledState(
      toolCallId = pending.toolCallId,
      toolName = pending.toolName,
      displayName = pending.displayName,
      intention = pending.intention,
      contributor = pending.contributor,
      meta = pending.meta,
      invocationMessage = pending.invocationMessage,
      toolInput = pending.toolInput,
      status = ToolCallStatus.CANCELLED,
      reason = ToolCallCancellationReason.SKIPPED,
    )
    // copy keeps every other field of the tool call part and swaps only its state.
    return ResponsePartToolCall(value = part.value.copy(toolCall = ToolCallStateCancelled(cancelled)))
  }

  /**
   * verdictOf sets at most one of stop and errorPart, so a turn gets either an error part or a
   * stop marker, never both.
   */
  private class Verdict(
    val state: TurnState,
    val stop: TurnEnd? = null,
    val errorPart: ErrorResponsePart? = null,
  )

  /**
   * The state a completed group settles into, with the part that tells how it ended: a recorded
   * failure or a loss of its finished working group is an error, a stop cancels it, and otherwise
   * the newest turn takes [endedAs] while older ones are complete.
   */
  private fun verdictOf(
    group: Group,
    newest: Boolean,
    endedAs: TurnState,
    workingGroups: Map<String, SessionWorkingGroup>,
    recoveredFailures: Map<String, Long>,
  ): Verdict {
    /**
     * Precedence is recorded failure, then loss of the finished working group, then an ERROR
     * endedAs, then a stop. Each earlier check returns before the later ones run.
     */
    group.failureOf(recoveredFailures)?.let { return Verdict(TurnState.ERROR, errorPart = errorPartOf(it)) }
    val interruptedGroup = group.finishedWorkingGroupOf(workingGroups)
    group.lossOf(interruptedGroup)?.let { return Verdict(TurnState.ERROR, errorPart = lossPartOf(it)) }
    // [endedAs] describes the newest turn only.
    if (newest && endedAs == TurnState.ERROR) {
      // With no failure or loss of its own, the error part is built from the group's reason.
      return Verdict(TurnState.ERROR, errorPart = errorPartOf(group.reason))
    }
    val stop = group.stopOf(interruptedGroup)
    return when {
      stop != null -> Verdict(TurnState.CANCELLED, stop = stop)
      // A newest turn without a stop takes endedAs as given, which may be something other than
      // COMPLETE.
      newest -> Verdict(endedAs)
      else -> Verdict(TurnState.COMPLETE)
    }
  }

  fun turnIdOf(transcript: List<SessionTranscriptEntry>, entryId: String): String {
    var turnId = LEADING_TURN_ID
    for (entry in transcript) {
      // The opener is updated before the id check, so a turn-opening message maps to its own turn.
      // Entries before any opener map to LEADING_TURN_ID.
      if (entry is SessionMessage && entry.startsTurn) turnId = entry.id
      if (entry.id == entryId) return turnId
    }
    // An entryId not in the transcript yields the newest turn's id, or LEADING_TURN_ID for an
    // empty transcript.
    return turnId
  }

  /** Id of the newest turn this transcript reconstructs, present or not. */
  fun newestTurnIdOf(transcript: List<SessionTranscriptEntry>): String? =
    groupIntoTurns(transcript).lastOrNull()?.id

  /** Entry range that reconstructs [turnId], or `null` for an unknown turn. */
  fun entriesOf(transcript: List<SessionTranscriptEntry>, turnId: String): IntRange? {
    var start = -1
    for ((index, entry) in transcript.withIndex()) {
      val opensTurn = entry is SessionMessage && entry.startsTurn
      // The range ends just before the next turn-opening message, which belongs to the following
      // turn.
      if (start >= 0 && opensTurn) return start until index
      // The first turn-opening message whose id matches starts the range. An entry at index 0 that
      // opens no turn starts the leading turn, so LEADING_TURN_ID matches only when the transcript
      // begins with entries before any turn opener. Example: [a, b(opens), c] with LEADING_TURN_ID
      // gives 0 until 1.
      if (start < 0 && if (opensTurn) entry.id == turnId else index == 0 && turnId == LEADING_TURN_ID) start = index
    }
    // A matched turn with no later opener runs to the end of the transcript.
    return if (start >= 0) start until transcript.size else null
  }

  companion object {
    private const val LEADING_TURN_ID = "turn-imported"
    private val EMPTY_AGENT_MESSAGE = Message(text = "", origin = MessageOrigin(kind = MessageKind.AGENT, null))
    private const val TOOL_NAME_FALLBACK = "tool"
    private const val TOOL_NAME_COMMAND = "execute"
    private const val ASYNC_STATUS = "async"
    private const val TOOL_NAME_EDIT = "edit"
    private const val TOOL_NAME_READ = "read"
    private const val TOOL_NAME_SUBAGENT_LIFECYCLE = "subagent-lifecycle"
    private const val TOOL_NAME_SKILL = "skill"
    private const val TOOL_NAME_AGENT_CONTROL = "agent-control"
    private const val TOOL_NAME_AGENT_WAIT = "agent-wait"
    private const val TOOL_NAME_PLAN = "plan"
    private const val SUBAGENT_KIND = "SUBAGENT"
    private const val PLAN_DISPLAY_NAME = "Plan"
    private const val WARNING_SEVERITY = "warning"
    private const val FAILURE_CATEGORY_UNKNOWN = "unknown"
    private const val FAILURE_CATEGORY_CONNECTION = "connection"
    private const val FAILURE_DETAILS_SEPARATOR = "\n\n"
    private const val FAILURE_MESSAGE_UNRECORDED = "The turn failed and the log recorded no reason"
    private const val MAX_DEVICE_FAILURE_DETAILS = 200
    private const val FAILURE_DETAILS_IN_IDE = "See the IDE for details."
  }
}
