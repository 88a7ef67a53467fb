/*
 * Rewrites GUI thread events and session projection updates so that each file change inside a chat
 * message block is replaced by the value that the context's store returns from register. Reload
 * events and projection snapshots rewrite a whole snapshot. Incremental events and changes rewrite
 * their chat events, each subagent's chat events and nested subagent deltas. Each step builds
 * data-class copies instead of mutating its input.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.log.projection.SessionProjectionSnapshot
import com.intellij.air.backend.session.log.projection.SessionProjectionUpdate
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatMessageBlockEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatReloadEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiFileChangeBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiSnapshot
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagent
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentDelta
import com.intellij.air.shared.session.view.gui.ThreadGuiTurnFileChangeAvailability
import com.intellij.air.shared.session.view.gui.ThreadGuiTurnFileChangesBlock

/**
 * A reload rewrites its full snapshot, while an incremental event goes to the private overload;
 * because the when is an expression, a new ThreadGuiEvent subtype must be handled here before this
 * compiles.
 */
fun ThreadGuiEvent.withFullFileDiffRequests(context: FullFileDiffRegistrationContext): ThreadGuiEvent =
  when (this) {
    is ThreadGuiEvent.Reload -> copy(
      snapshot = snapshot.withFullFileDiffRequests(context),
    )
    is ThreadGuiEvent.Incremental -> withFullFileDiffRequests(context)
  }

/**
 * The snapshot's revision is carried over as is, so only the projection content differs from the
 * input.
 */
fun SessionProjectionUpdate.withFullFileDiffRequests(context: FullFileDiffRegistrationContext): SessionProjectionUpdate =
  when (this) {
    is SessionProjectionUpdate.Snapshot -> copy(
      value = SessionProjectionSnapshot(
        projection = value.projection.withFullFileDiffRequests(context),
        revision = value.revision,
      ),
    )
    is SessionProjectionUpdate.Change -> copy(
      value = value.withFullFileDiffRequests(context),
    )
  }

/**
 * Subagents keep all their fields except chat events, and deltas go through the recursive delta
 * overload.
 */
private fun ThreadGuiEvent.Incremental.withFullFileDiffRequests(context: FullFileDiffRegistrationContext): ThreadGuiEvent.Incremental =
  copy(
    chatEvents = chatEvents.map { it.withFullFileDiffRequests(context) },
    subagents = subagents.map { it.copy(chatEvents = it.chatEvents.map { event -> event.withFullFileDiffRequests(context) }) },
    subagentDeltas = subagentDeltas.map { it.withFullFileDiffRequests(context) },
  )

/**
 * Recursion follows nested subagentDeltas, so its depth matches how deeply the deltas are nested.
 */
private fun ThreadGuiSubagentDelta.withFullFileDiffRequests(context: FullFileDiffRegistrationContext): ThreadGuiSubagentDelta =
  copy(
    chatEvents = chatEvents.map { it.withFullFileDiffRequests(context) },
    subagentDeltas = subagentDeltas.map { it.withFullFileDiffRequests(context) },
  )

/**
 * A snapshot has no deltas, so only top-level and subagent chat events are rewritten.
 */
private fun ThreadGuiSnapshot.withFullFileDiffRequests(context: FullFileDiffRegistrationContext): ThreadGuiSnapshot =
  copy(
    chatEvents = chatEvents.map { it.withFullFileDiffRequests(context) },
    subagents = subagents.map { it.copy(chatEvents = it.chatEvents.map { event -> event.withFullFileDiffRequests(context) }) },
  )

/**
 * A single file change is registered under the message event's id, turn blocks pass that id down,
 * reload events recurse into their nested events, and any other event is returned as the same
 * instance.
 */
private fun ThreadGuiChatEvent.withFullFileDiffRequests(context: FullFileDiffRegistrationContext): ThreadGuiChatEvent =
  when (this) {
    is ThreadGuiChatMessageBlockEvent -> when (val currentEvent = event) {
      is ThreadGuiFileChangeBlock -> copy(
        event = currentEvent.copy(
          change = context.store.register(
            owner = context.owner,
            eventId = id,
            sessionRoot = context.sessionRoot,
            change = currentEvent.change,
          ),
        ),
      )
      is ThreadGuiTurnFileChangesBlock -> copy(
        event = currentEvent.withFullFileDiffRequests(context, id),
      )
      else -> this
    }
    is ThreadGuiChatReloadEvent -> copy(
      events = events.map { it.withFullFileDiffRequests(context) },
    )
    else -> this
  }

/**
 * The innerId is the change's list index, so the third change under event id e registers with
 * innerId "2", which keeps entries under one event id apart.
 */
private fun ThreadGuiTurnFileChangesBlock.withFullFileDiffRequests(
  context: FullFileDiffRegistrationContext,
  eventId: String,
): ThreadGuiTurnFileChangesBlock =
  copy(
    changes = changes.mapIndexed { index, change ->
      if (
        change.turnFileChangeAvailability == ThreadGuiTurnFileChangeAvailability.AVAILABLE &&
          (change.beforeText != null || change.afterText != null)
      ) {
        context.store.register(
          owner = context.owner,
          eventId = eventId,
          sessionRoot = context.sessionRoot,
          change = change,
          innerId = index.toString(),
        )
      }
      else {
        // A change that is not AVAILABLE or has neither before nor after text stays in place, so
        // the later indexes still match list positions.
        change
      }
    },
  )
