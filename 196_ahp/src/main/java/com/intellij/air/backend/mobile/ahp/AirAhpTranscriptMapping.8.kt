/*
 * Models a conversation turn as a group of its opening message, response parts, failures, stop row
 * and working group ids, and works out how the turn ended and how long it took. A caller picks a
 * working group with finishedWorkingGroupOf and passes it to stopOf and lossOf, which split the
 * ending into a stop or a loss. failureOf picks the failure still worth showing, given a map of
 * recovered revisions. Session rows are sorted by type through call sites that are linked once and
 * kept in shared cells by index.
 */
package com.intellij.air.backend.mobile.ahp

import com.intellij.air.shared.session.core.models.SessionAsyncTaskLifecycle
import com.intellij.air.shared.session.core.models.SessionAuthenticationPrompt
import com.intellij.air.shared.session.core.models.SessionAutonomousTurnStart
import com.intellij.air.shared.session.core.models.SessionCommand
import com.intellij.air.shared.session.core.models.SessionContextCompaction
import com.intellij.air.shared.session.core.models.SessionElicitationRequest
import com.intellij.air.shared.session.core.models.SessionFailureState
import com.intellij.air.shared.session.core.models.SessionFileDiff
import com.intellij.air.shared.session.core.models.SessionMcpRun
import com.intellij.air.shared.session.core.models.SessionMessage
import com.intellij.air.shared.session.core.models.SessionPermissionRequest
import com.intellij.air.shared.session.core.models.SessionPlan
import com.intellij.air.shared.session.core.models.SessionSubagentLifecycle
import com.intellij.air.shared.session.core.models.SessionToolCall
import com.intellij.air.shared.session.core.models.SessionTurnCost
import com.intellij.air.shared.session.core.models.SessionTurnFileChanges
import com.intellij.air.shared.session.core.models.SessionTurnStop
import com.intellij.air.shared.session.core.models.SessionViewedFiles
import com.intellij.air.shared.session.core.models.SessionWorkingGroup
import com.intellij.air.shared.session.events.WorkingGroupOutcome
import com.microsoft.agenthostprotocol.generated.ActiveTurn
import com.microsoft.agenthostprotocol.generated.Message
import com.microsoft.agenthostprotocol.generated.ResponsePart
import com.microsoft.agenthostprotocol.generated.ResponsePartInputRequest
import com.microsoft.agenthostprotocol.generated.ResponsePartToolCall
import com.microsoft.agenthostprotocol.generated.ToolCallStatePendingConfirmation
import com.microsoft.agenthostprotocol.generated.Turn
import java.lang.invoke.CallSite
import java.lang.invoke.MethodHandles

class AirAhpTranscriptMapping {
  /**
   * Holds one failure row. Once followed is set, the failure counts again only if its row revision
   * is newer than the recovered one.
   */
  private class TurnFailure(
    val row: SessionFailureState,
    var followed: Boolean = false,
  )

  /** A turn with its starting message, its response parts and what is known about how it ended. */
  private class Group(
    val id: String,
    val startedAt: Long,
    val message: Message,
    val start: TurnStart,
    val parts: List<ResponsePart>,
    val endedAt: Long,
    val failures: List<TurnFailure>,
    val reason: SessionFailureState?,
    val stopRow: SessionTurnStop?,
    val workingGroupIds: List<String>,
    val cancelledCall: Boolean,
  ) {
    /**
     * Scans from the newest failure back. A followed failure at revision 3 is skipped when the map
     * holds 3 for its id. It is chosen when the map holds 2 or nothing, because a missing id
     * counts as 0. An empty list gives null.
     */
    fun failureOf(recoveredFailures: Map<String, Long>): SessionFailureState? =
      failures.lastOrNull { failure ->
        !failure.followed || (recoveredFailures[failure.row.id] ?: 0L) < failure.row.revision
      }?.row

    /**
     * Walks the ids newest first and returns the first group that is in the map and has a
     * finishedAt. Missing or unfinished groups are passed over.
     */
    fun finishedWorkingGroupOf(workingGroups: Map<String, SessionWorkingGroup>): SessionWorkingGroup? =
      workingGroupIds
        .asReversed()
        .firstNotNullOfOrNull { id -> workingGroups[id]?.takeIf { it.finishedAt != null } }

    /**
     * A stop row takes priority. Otherwise the working group outcome decides. Completed, failed
     * and disconnected groups are not stops here, and lossOf reports the latter two.
     */
    fun stopOf(workingGroup: SessionWorkingGroup?): TurnEnd? {
      stopRow?.let { return TurnEnd(TurnEnd.Outcome.USER_STOPPED, stopDurationOf(it)) }
      return when (workingGroup?.outcome) {
        WorkingGroupOutcome.UserStopped -> TurnEnd(TurnEnd.Outcome.USER_STOPPED, durationOf(workingGroup))
        WorkingGroupOutcome.Stopped -> TurnEnd(TurnEnd.Outcome.STOPPED, durationOf(workingGroup))
        WorkingGroupOutcome.Completed, WorkingGroupOutcome.Failed, WorkingGroupOutcome.Disconnected -> null
        // Without a working group, a recorded autonomous end is used unless it is a loss. Failing
        // that, a cancelled call still marks the turn as stopped, with no known duration.
        null -> recordedEnd()?.takeUnless { it.outcome.isLoss }
          ?: if (cancelledCall) TurnEnd(TurnEnd.Outcome.STOPPED, null) else null
      }
    }

    /**
     * Prompt turns take the duration stored on the stop row. Autonomous turns measure from the
     * group start to the row's last update, so startedAt 1000 and updatedAt 800 yield 0.
     */
    private fun stopDurationOf(row: SessionTurnStop): Long? = when (val start = start) {
      TurnStart.Prompt -> row.durationMs
      is TurnStart.Autonomous -> (row.updatedAt - startedAt).coerceAtLeast(0)
    }

    private fun recordedEnd(): TurnEnd? {
      // Only autonomous turns whose presentation records an end carry an outcome. Any other start
      // gives null.
      val ended = (start as? TurnStart.Autonomous)?.presentation as? SessionAutonomousTurnStart.Ended ?: return null
      val outcome = when (ended.outcome) {
        WorkingGroupOutcome.UserStopped -> TurnEnd.Outcome.USER_STOPPED
        WorkingGroupOutcome.Stopped -> TurnEnd.Outcome.STOPPED
        WorkingGroupOutcome.Failed -> TurnEnd.Outcome.FAILED
        WorkingGroupOutcome.Disconnected -> TurnEnd.Outcome.DISCONNECTED
        WorkingGroupOutcome.Completed -> return null
      }
      return TurnEnd(outcome, (endedAt - startedAt).coerceAtLeast(0))
    }

    /**
     * With a working group, only Failed or Disconnected count as a loss. Without one, only a
     * recorded end whose outcome is a loss counts. stopOf takes the opposite side of isLoss, so
     * the two never report the same recorded end.
     */
    fun lossOf(workingGroup: SessionWorkingGroup?): TurnEnd? =
      if (workingGroup == null) {
        recordedEnd()?.takeIf { it.outcome.isLoss }
      } else {
        val outcome = when (workingGroup.outcome) {
          WorkingGroupOutcome.Failed -> TurnEnd.Outcome.FAILED
          WorkingGroupOutcome.Disconnected -> TurnEnd.Outcome.DISCONNECTED
          else -> return null
        }
        TurnEnd(outcome, durationOf(workingGroup))
      }

    /**
     * Gives null when the group's timing is flagged unreliable or the group has not finished. For
     * example, started 1000, finished 6000 and paused 1500 gives 3500, and a pause longer than the
     * run clamps to 0.
     */
    private fun durationOf(workingGroup: SessionWorkingGroup): Long? {
      if (!workingGroup.hasReliableDuration) return null
      val finishedAt = workingGroup.finishedAt ?: return null
      return (finishedAt - workingGroup.startedAt - workingGroup.pausedDurationMillis).coerceAtLeast(0)
    }
  }

  /** Accepted turns plus the turn still in progress, if any. */
  data class Chat(
    val turns: List<Turn>,
    val activeTurn: ActiveTurn?,
  )

  /** Remaining output bytes and whether the budget has been exhausted. */
  class OutputBudget(var remainingBytes: Int) {
    /**
     * Starts false whatever remainingBytes begins at, even zero.
     */
    var exhausted: Boolean = false
  }

  // Type-switch call sites, linked on first use and cached by index.
  private fun classifyPermissionOrTool(value: Any, restart: Int): Int {
    // Reuses the call site kept in cell 2. On first use it links one over these seven row classes,
    // in this order. A LinkageError is handed to the same cell.
    val call = Linkage.cells[2] ?: try {
      Linkage.keep(2, Linkage.site(handle(), MethodHandles.lookup(), "typeSwitch", methodType(), SessionPermissionRequest::class.java, SessionToolCall::class.java, SessionCommand::class.java, SessionFileDiff::class.java, SessionViewedFiles::class.java, SessionMcpRun::class.java, SessionPlan::class.java), null)
    } catch (error: LinkageError) {
      Linkage.keep(2, null, error)
    }
    // Invokes the linked target with the value and restart index and returns its int result.
    // Anything thrown goes through Linkage.pass before it is rethrown.
    return try {
      (call.get() as CallSite).target.invokeExact(value, restart) as Int
    } catch (thrown: Throwable) {
      throw Linkage.pass(thrown)
    }
  }

  /**
   * Follows the same pattern on cell 3, with the same seven classes but with
   * SessionPermissionRequest moved to the end.
   */
  private fun classifyToolOrCommand(value: Any, restart: Int): Int {
    val call = Linkage.cells[3] ?: try {
      Linkage.keep(3, Linkage.site(handle(), MethodHandles.lookup(), "typeSwitch", methodType(), SessionToolCall::class.java, SessionCommand::class.java, SessionFileDiff::class.java, SessionViewedFiles::class.java, SessionMcpRun::class.java, SessionPlan::class.java, SessionPermissionRequest::class.java), null)
    } catch (error: LinkageError) {
      Linkage.keep(3, null, error)
    }
    return try {
      (call.get() as CallSite).target.invokeExact(value, restart) as Int
    } catch (thrown: Throwable) {
      throw Linkage.pass(thrown)
    }
  }

  /**
   * Cell 4 covers the widest set here: seventeen row classes, starting with SessionMessage.
   */
  private fun classifyMessage(value: Any, restart: Int): Int {
    val call = Linkage.cells[4] ?: try {
      Linkage.keep(4, Linkage.site(handle(), MethodHandles.lookup(), "typeSwitch", methodType(), SessionMessage::class.java, SessionToolCall::class.java, SessionCommand::class.java, SessionFileDiff::class.java, SessionMcpRun::class.java, SessionPermissionRequest::class.java, SessionViewedFiles::class.java, SessionPlan::class.java, SessionContextCompaction::class.java, SessionElicitationRequest::class.java, SessionAuthenticationPrompt::class.java, SessionFailureState::class.java, SessionSubagentLifecycle::class.java, SessionAsyncTaskLifecycle::class.java, SessionTurnFileChanges::class.java, SessionTurnStop::class.java, SessionTurnCost::class.java), null)
    } catch (error: LinkageError) {
      Linkage.keep(4, null, error)
    }
    return try {
      (call.get() as CallSite).target.invokeExact(value, restart) as Int
    } catch (thrown: Throwable) {
      throw Linkage.pass(thrown)
    }
  }

  /**
   * Cell 5 lists only SessionToolCall and SessionCommand.
   */
  private fun classifyToolCommand(value: Any, restart: Int): Int {
    val call = Linkage.cells[5] ?: try {
      Linkage.keep(5, Linkage.site(handle(), MethodHandles.lookup(), "typeSwitch", methodType(), SessionToolCall::class.java, SessionCommand::class.java), null)
    } catch (error: LinkageError) {
      Linkage.keep(5, null, error)
    }
    return try {
      (call.get() as CallSite).target.invokeExact(value, restart) as Int
    } catch (thrown: Throwable) {
      throw Linkage.pass(thrown)
    }
  }

  /**
   * A null active turn, or one with no parts, gives false. Because && binds tighter than ||, a
   * part matches either as a tool call pending confirmation or as an input request with no
   * response yet.
   */
  companion object {
    /** Whether the active turn waits on a tool confirmation or an unanswered input request. */
    fun awaitsUser(activeTurn: ActiveTurn?): Boolean =
      activeTurn?.responseParts.orEmpty().any { part ->
        part is ResponsePartToolCall && part.value.toolCall is ToolCallStatePendingConfirmation ||
          part is ResponsePartInputRequest && part.value.response == null
      }
  }
}
