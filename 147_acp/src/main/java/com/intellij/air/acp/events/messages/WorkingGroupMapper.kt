package com.intellij.air.acp.events.messages

import com.intellij.air.acp.AcpAgentMessagePhase
import com.intellij.air.acp.AcpAgentMessagePhaseDecoder
import com.intellij.air.acp.models.WorkingGroupMessageUpdate
import com.intellij.air.acp.models.WorkingGroupSnapshot
import com.intellij.air.acp.models.WorkingMessageClassification
import com.intellij.air.backend.session.log.models.AgentMessagePhase
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.SessionEventDraft
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.WorkingGroupOutcome
import com.intellij.openapi.diagnostic.Logger
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

// Groups Working-phase agent messages under a working group id and emits WorkingGroupFinished when a group closes.
// A group seen with Final is closed by the next Working message or by finishing the turn.
internal class WorkingGroupMapper(
  private val idPrefix: String,
  private val decoders: List<AcpAgentMessagePhaseDecoder>,
) {
  private var activeGroupId: String? = null
  private var finalSeen = false
  /**
   * This counter is never reset, so group ids are not reused within a mapper or after a restore.
   */
  private var groupCounter = 0

  // The counter is part of the snapshot so that group ids stay unique after a restore.
  fun getSnapshot(): WorkingGroupSnapshot {
    return WorkingGroupSnapshot(activeGroupId, finalSeen, groupCounter)
  }

  fun restore(snapshot: WorkingGroupSnapshot) {
    activeGroupId = snapshot.activeGroupId
    finalSeen = snapshot.finalSeen
    groupCounter = snapshot.groupCounter
  }

  fun onAgentMessage(meta: JsonElement?): WorkingGroupMessageUpdate {
    // The first decoder that returns a phase wins. When none does, the update is empty and group
    // state does not change.
    val phase = decoders.firstNotNullOfOrNull { it.decode(meta) } ?: return WorkingGroupMessageUpdate()
    return when (phase) {
      AcpAgentMessagePhase.Working -> {
        if (finalSeen && activeGroupId == null) {
          // After a completed Final phase with no open group, Working messages stay outside any group.
          if (LOG.isDebugEnabled) {
            LOG.debug("Ignoring Working group membership after explicitly completed Final phase")
          }
          return WorkingGroupMessageUpdate(
            classification = WorkingMessageClassification(phase = AgentMessagePhase.Working, workingGroupId = null),
            finishedGroupBeforeMessage = null,
          )
        }
        // If Final was seen while this group was open, that group finishes as Completed. finish
        // clears activeGroupId, so this message starts a new group.
        val completed = if (finalSeen) finish(WorkingGroupOutcome.Completed) else null
        // With prefix "s", groups are named "s-working-0", then "s-working-1", and so on.
        val group = activeGroupId ?: "$idPrefix-working-${groupCounter++}".also { activeGroupId = it }
        WorkingGroupMessageUpdate(
          classification = WorkingMessageClassification(AgentMessagePhase.Working, group),
          finishedGroupBeforeMessage = completed,
        )
      }

      AcpAgentMessagePhase.Final -> {
        // Final only marks the group for closing when a working group is open.
        val group = activeGroupId
        if (group != null) {
          finalSeen = true
        }
        WorkingGroupMessageUpdate(WorkingMessageClassification(AgentMessagePhase.Final, group))
      }
    }
  }

  // Drops the open group without emitting a finished event.
  fun discardOpenTurn() {
    // finalSeen is cleared too, so the next Working message opens a new group instead of being
    // ignored.
    activeGroupId = null
    finalSeen = false
  }

  // Finishes the active group, if any, as completed.
  fun collapse(): SessionEventDraft? = finishActiveGroup(WorkingGroupOutcome.Completed)

  fun finish(outcome: WorkingGroupOutcome): SessionEventDraft? {
    val groupId = finishActiveGroup(outcome)
    // finalSeen is cleared even when no group was open, so a later Working message can start a
    // group.
    finalSeen = false
    return groupId
  }

  private fun finishActiveGroup(outcome: WorkingGroupOutcome): SessionEventDraft? {
    val id = activeGroupId ?: return null
    activeGroupId = null
    return SessionEventDraft(
      EventSource.Runtime,
      SessionEventType.WorkingGroupFinished,
      buildJsonObject {
        put("workingGroupId", id)
        put("outcome", outcome.name)
      },
    )
  }

  companion object {
    // True when the metadata carries `codex.collapse = true`.
    fun requestsCollapse(meta: JsonElement?): Boolean {
      // Missing metadata, a non-object at either level, or a value that is not a boolean all give
      // false.
      return (((meta as? JsonObject)?.get("codex") as? JsonObject)?.get("collapse") as? JsonPrimitive)?.booleanOrNull == true
    }

    private val LOG = Logger.getInstance(WorkingGroupMapper::class.java)
  }
}
