/*
 * Logs note attach and detach events to a usage statistics event log group. Each event carries a
 * source enum, an optional hashed agent session id and a hashed note id. Both public methods go
 * through one private extension that builds the field list, so the two events differ only in their
 * name and their source field.
 */
package com.intellij.air.backend.sessionNotes

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EnumEventField
import com.intellij.internal.statistic.eventLog.events.EventField
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventPair
import com.intellij.internal.statistic.eventLog.events.VarargEventId
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector

/**
 * Collects FUS metrics for attaching and detaching code notes to agent sessions.
 *
 * * **Group id:** `ij.air.code.notes.sessions`
 */
@Suppress("CompanionObjectInExtension")
object CodeNoteSessionsFusCollector : CounterUsagesCollector() {
  private val eventGroup: EventLogGroup = EventLogGroup("ij.air.code.notes.sessions", version = 1)
  override fun getGroup(): EventLogGroup = eventGroup

  /**
   * Both source fields use the key "source" but hold different enum types, so each event records
   * its own enum under the same key.
   */
  private val attachSourceField: EnumEventField<CodeNoteAttachSource> = EventFields.Enum<CodeNoteAttachSource>("source")
  private val detachSourceField: EnumEventField<CodeNoteDetachSource> = EventFields.Enum<CodeNoteDetachSource>("source")
  private val agentSessionIdField: EventField<String> = EventFields.ShortAnonymizedField(
    "agent_session_id",
    description = "Salted hash of the id Air generated for the agent session of the note",
  )
  private val noteIdField: EventField<String> = EventFields.ShortAnonymizedField(
    "note_id",
    description = "Salted hash of the id of the note",
  )

  /**
   * Vararg events accept any subset of their registered fields, which lets a call leave out the
   * agent session id.
   */
  private val noteAttached = eventGroup
    .registerVarargEvent(
      "note.attached",
      attachSourceField,
      agentSessionIdField,
      noteIdField,
    )
  private val noteDetached = eventGroup
    .registerVarargEvent(
      "note.detached",
      detachSourceField,
      agentSessionIdField,
      noteIdField,
    )

  /**
   * A null agentSessionId means the session has no known telemetry id. The event is still logged
   * without that field.
   */
  fun logAttached(source: CodeNoteAttachSource, agentSessionId: String?, noteId: String) {
    noteAttached.logChange(attachSourceField.with(source), agentSessionId, noteId)
  }

  fun logDetached(source: CodeNoteDetachSource, agentSessionId: String?, noteId: String) {
    noteDetached.logChange(detachSourceField.with(source), agentSessionId, noteId)
  }

  // The agent session id is only reported when it is known.
  private fun VarargEventId.logChange(
    source: EventPair<*>,
    agentSessionId: String?,
    noteId: String,
  ) {
    // For example, logAttached(TREE_ATTACH, null, "n1") logs two pairs: the source and the hashed
    // note id.
    log(buildList {
      add(source)
      if (agentSessionId != null) {
        add(agentSessionIdField.with(agentSessionId))
      }
      add(noteIdField.with(noteId))
    })
  }
}
