/*
 * Holds the immutable, accumulated state of a single tool call: its raw JSON fields, terminal
 * status, output references grouped by stream key, rendering progress, produced entry ids and
 * file-change evidence. The defaults describe a call with nothing observed yet, and copy() yields
 * each new snapshot.
 */
package com.intellij.air.shared.session.core.models

import com.intellij.air.shared.session.events.SessionOutputRef
import com.intellij.air.shared.session.events.SessionToolCallLifetime
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.jetbrains.annotations.ApiStatus

/** Accumulated facts for one tool call. */
@ApiStatus.Internal
public data class SessionToolCallFacts(
    val toolCallId: String,
    val fields: JsonObject = JsonObject(emptyMap()),
    val terminalStatus: String? = null,
    val outputRefs: Map<String, List<SessionOutputRef>> = emptyMap(),
    val lastOutputStream: String? = null,
    val blankStreams: Set<String> = emptySet(),
    val updateSeen: Boolean = false,
    val renderedRepresentations: Set<String> = emptySet(),
    val fixedRepresentation: String? = null,
    val renderedDiffs: Map<String, JsonObject> = emptyMap(),
    val producedEntryIds: Set<String> = emptySet(),
    val evidence: SessionToolFileChangeEvidence = SessionToolFileChangeEvidence(),
    val finished: Boolean = false,
) {
  /**
   * Recomputed on every read from the "toolCallLifetime" field; a missing or non-primitive value
   * passes null to fromName.
   */
  val lifetime: SessionToolCallLifetime
    get() = SessionToolCallLifetime.fromName((fields["toolCallLifetime"] as? JsonPrimitive)?.content)
}
