/*
 * Keeps a registry of UI views keyed by id in one immutable snapshot inside a state flow, so each
 * change is an atomic getAndUpdate over the whole map. present creates or replaces a view, report
 * applies state updates guarded by revision, remove drops a view for its owning token, and close
 * empties the snapshot and marks it closed. Attachments of replaced or removed entries are closed
 * after the update, using the returned previous snapshot.
 */
package com.intellij.air.backend.session.ui

import com.intellij.air.backend.session.api.AgentLaunchAccess
import com.intellij.air.backend.session.api.AgentLaunchAccessAttachment
import com.intellij.air.shared.session.openui.AgentSessionUiStatus
import com.intellij.air.shared.session.openui.AgentSessionUiView
import kotlin.io.path.invariantSeparatorsPathString
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.JsonObject

internal class AgentSessionUiState {
  private val snapshot = MutableStateFlow(Snapshot())

  private data class Snapshot(
    val closed: Boolean = false,
    val entries: Map<String, Entry> = emptyMap(),
  )

  data class Entry(
    val token: String,
    val view: AgentSessionUiView,
    val attachment: AgentLaunchAccessAttachment,
  )

  /**
   * A state flow conflates values, so a slow collector may skip intermediate snapshots.
   */
  val entries: Flow<Collection<Entry>> = snapshot.map { it.entries.values }

  fun get(
    token: String,
    id: String,
  ): AgentSessionUiView = owned(snapshot.value, token, id).view

  fun entry(id: String): Entry? = snapshot.value.entries[id]

  fun hasAttachment(
    id: String,
    attachment: AgentLaunchAccessAttachment,
  ): Boolean = snapshot.value.entries[id]?.attachment === attachment

  fun present(
    access: AgentLaunchAccess,
    id: String,
    replace: Boolean,
    title: String,
    source: String,
    attachment: AgentLaunchAccessAttachment,
  ): AgentSessionUiView {
    // The update lambda may run more than once under contention; the last run sets created to the
    // stored view.
    var created: AgentSessionUiView? = null
    val previous = snapshot.getAndUpdate { current ->
      check(!current.closed) { AirSessionUiBundle.message("service.closed") }
      // With replace, the token must own the id or the update throws; without it, any entry under
      // the id is overwritten and revision restarts at 1. Replacing a view at revision 3 yields 4
      // and keeps its state.
      val existing = if (replace) owned(current, access.token, id) else null
      val agentId = access.agentId
      val threadId = access.threadId
      val projectDirectory = access.projectDirectory
        ?: throw IllegalArgumentException(AirSessionUiBundle.message("project.missing"))
      val next = AgentSessionUiView(
        id = id,
        agentId = agentId,
        threadId = threadId,
        projectDirectory = projectDirectory.invariantSeparatorsPathString,
        title = title,
        source = source,
        revision = (existing?.view?.revision ?: 0L) + 1L,
        state = existing?.view?.state ?: JsonObject(emptyMap()),
      )
      created = next
      current.copy(entries = current.entries + (id to Entry(access.token, next, attachment)))
    }
    // The entry that was stored under this id before is replaced, so its attachment is released.
    previous.entries[id]?.attachment?.close()
    return created!!
  }

  fun report(
    id: String,
    revision: Long,
    state: JsonObject,
    status: AgentSessionUiStatus,
    error: String?,
  ): Boolean {
    // Only a matching revision applies; the revision itself is not bumped.
    val previous = snapshot.getAndUpdate { current ->
      val entry = current.entries[id] ?: return@getAndUpdate current
      if (entry.view.revision != revision) return@getAndUpdate current
      current.copy(entries = current.entries + (id to entry.copy(
        view = entry.view.copy(state = state, status = status, error = error),
      )))
    }
    // True exactly when the update applied, e.g. revision 2 against a view at 3 gives false.
    return previous.entries[id]?.view?.revision == revision
  }

  fun remove(
    token: String,
    id: String,
  ) {
    val previous = snapshot.getAndUpdate { current ->
      val entry = current.entries[id] ?: return@getAndUpdate current
      if (entry.token != token) return@getAndUpdate current
      current.copy(entries = current.entries - id)
    }
    // Rechecks the token so a mismatched call closes nothing.
    previous.entries[id]?.takeIf { it.token == token }?.attachment?.close()
  }

  fun close() {
    // Later present calls fail the closed check.
    snapshot.getAndUpdate { Snapshot(closed = true) }.entries.values.forEach { it.attachment.close() }
  }

  /**
   * Throws IllegalStateException when the id is absent or owned by another token.
   */
  private fun owned(
    snapshot: Snapshot,
    token: String,
    id: String,
  ): Entry = snapshot.entries[id]?.takeIf { it.token == token }
    ?: error(AirSessionUiBundle.message("view.unavailable"))
}
