/*
 * Builds the short English labels shown for collaboration tool calls (message, stop, list, wait),
 * skill reads and subagent lifecycle events. A collaboration header is made of up to three words
 * or phrases joined by spaces: an action verb chosen by action and running state, an object phrase
 * chosen from the control's fields, and an optional delivery word. The in-progress variant first
 * clears fields on a copy of the control so that less detail is shown while the call runs. The
 * object holds no state: only constants and pure functions.
 */
package com.intellij.air.backend.mobile.ahp

import com.intellij.air.shared.session.core.models.SessionCollaborationAction
import com.intellij.air.shared.session.core.models.SessionCollaborationControl
import com.intellij.air.shared.session.core.models.SessionMessageDelivery
import com.intellij.air.shared.session.core.models.SessionSubagentLifecycle
import com.intellij.air.shared.session.core.models.SessionSubagentLifecycleKind
import com.intellij.air.shared.session.events.SessionSubagentState

internal object AirAhpToolWording {
  const val MESSAGE_IN_PROGRESS = "Messaging"
  const val MESSAGE_DONE = "Messaged"
  const val MESSAGE_FALLBACK = "a subagent"
  const val DELIVERY_QUEUED = "queued"
  const val DELIVERY_RESUMED = "resumed"
  const val STOP_IN_PROGRESS = "Stopping"
  const val STOP_DONE = "Stopped"
  const val STOP_FALLBACK = "a task"
  const val LIST_IN_PROGRESS = "Listing agents"
  const val LIST_DONE = "Agents:"
  const val LIST_FALLBACK = "Listed agents"
  const val WAIT = "Waiting:"
  const val WAIT_FALLBACK = "background task"
  const val SKILL_IN_PROGRESS = "Reading skill"
  const val SKILL_DONE = "Read skill"
  const val LIFECYCLE_CREATED = "Created subagent"
  const val LIFECYCLE_FINISHED = "Finished subagent"
  const val LIFECYCLE_FAILED = "Failed subagent"
  const val LIFECYCLE_CANCELLED = "Cancelled subagent"
  const val LIFECYCLE_DISCONNECTED = "Disconnected subagent"

  /**
   * A blank object phrase and a null delivery are both dropped, so no doubled spaces appear. For
   * example, a finished Message with a target name of "worker" and Queued delivery yields
   * "Messaged worker queued".
   */
  fun controlHeader(control: SessionCollaborationControl, running: Boolean): String {
    return listOfNotNull(
      actionText(control, running),
      objectText(control).takeIf { it.isNotBlank() },
      deliveryText(control),
    ).joinToString(" ")
  }

  /**
   * Summary and session count are always cleared, and the subagent count is kept only for Wait. A
   * running List therefore gets an empty object phrase and reads just "Listing agents". A running
   * Message shows the target name or target, never the summary.
   */
  fun runningControlHeader(control: SessionCollaborationControl): String {
    return controlHeader(
      control.copy(
        summary = null,
        // A stop without a concrete subagent id falls back to the raw target instead of a name.
        targetName = if (control.action == SessionCollaborationAction.Stop && control.targetSubagentId == null) null else control.targetName,
        subagentCount = if (control.action == SessionCollaborationAction.Wait) control.subagentCount else null,
        sessionCount = null,
      ),
      running = true,
    )
  }

  fun skillHeader(skillName: String, running: Boolean): String {
    return "${if (running) SKILL_IN_PROGRESS else SKILL_DONE} $skillName"
  }

  /**
   * A Finished entry whose state is still Running gets the same wording as Completed. Both `when`
   * blocks are exhaustive, so any new kind or state must be handled here.
   */
  fun subagentLifecycleText(entry: SessionSubagentLifecycle): String {
    return when (entry.kind) {
      SessionSubagentLifecycleKind.Started -> LIFECYCLE_CREATED
      SessionSubagentLifecycleKind.Finished -> when (entry.state) {
        SessionSubagentState.Failed -> LIFECYCLE_FAILED
        SessionSubagentState.Cancelled -> LIFECYCLE_CANCELLED
        SessionSubagentState.Disconnected -> LIFECYCLE_DISCONNECTED
        SessionSubagentState.Completed, SessionSubagentState.Running -> LIFECYCLE_FINISHED
      }
    }
  }

  private fun actionText(control: SessionCollaborationControl, running: Boolean): String {
    return when (control.action) {
      SessionCollaborationAction.Message -> if (running) MESSAGE_IN_PROGRESS else MESSAGE_DONE
      SessionCollaborationAction.Stop -> if (running) STOP_IN_PROGRESS else STOP_DONE
      // With no subagent count, the object phrase is also empty, so the whole header is "Listed
      // agents".
      SessionCollaborationAction.List -> when {
        running -> LIST_IN_PROGRESS
        control.subagentCount == null -> LIST_FALLBACK
        else -> LIST_DONE
      }
      SessionCollaborationAction.Wait -> WAIT
    }
  }

  private fun objectText(control: SessionCollaborationControl): String {
    return when (control.action) {
      SessionCollaborationAction.Message -> control.summary ?: control.targetName ?: control.target ?: MESSAGE_FALLBACK
      SessionCollaborationAction.Stop -> control.targetName ?: control.target ?: STOP_FALLBACK
      SessionCollaborationAction.List -> {
        val subagents = control.subagentCount
        val sessions = control.sessionCount
        when {
          // With 3 subagents and 1 session this gives "3 subagents, 1 session". A session count
          // without a subagent count yields an empty phrase.
          subagents != null && sessions != null -> "${listSubagents(subagents)}, ${counted(sessions, "session", "sessions")}"
          subagents != null -> listSubagents(subagents)
          else -> ""
        }
      }
      // A summary always wins. With no target the phrase is "background task", and a single or
      // unknown count uses the target name. Otherwise the count is used: a subagent count of 4
      // gives "Waiting: 4 agents".
      SessionCollaborationAction.Wait -> control.summary ?: when {
        control.target == null -> WAIT_FALLBACK
        waitsForOneAgent(control) -> control.targetName ?: MESSAGE_FALLBACK
        else -> counted(control.subagentCount ?: 0, "agent", "agents")
      }
    }
  }

  private fun waitsForOneAgent(control: SessionCollaborationControl): Boolean {
    // A missing count is treated as one, so null, 0 and 1 all pick the single-agent wording.
    return control.action == SessionCollaborationAction.Wait && control.target != null && (control.subagentCount ?: 1) <= 1
  }

  private fun deliveryText(control: SessionCollaborationControl): String? {
    // A null delivery returns null, which the list in controlHeader drops.
    return control.delivery?.let { delivery ->
      when (delivery) {
        SessionMessageDelivery.Queued -> DELIVERY_QUEUED
        SessionMessageDelivery.Resumed -> DELIVERY_RESUMED
      }
    }
  }

  private fun listSubagents(count: Int): String {
    return counted(count, "subagent", "subagents")
  }

  private fun counted(count: Int, singular: String, plural: String): String {
    // Only exactly 1 takes the singular, so 0 reads "0 agents".
    return "$count ${if (count == 1) singular else plural}"
  }
}
