/*
 * Turns a session event envelope into a descriptor that pairs its output subject with a reference
 * to a span of stored provider output. The factory reads the id, offset, length and revision from
 * the JSON payload and returns null as soon as any of them is absent, non-numeric, negative or
 * malformed, so callers never get a partial descriptor.
 */
package com.intellij.air.backend.session.log.storage

import com.intellij.air.backend.session.log.models.SessionEventEnvelope
import com.intellij.air.backend.session.log.models.SessionOutputRef
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import org.jetbrains.annotations.ApiStatus
import java.time.Duration

@ApiStatus.Internal
data class SessionOutputDescriptor(
  val subject: OutputSubject,
  val ref: SessionOutputRef,
) {
  companion object {
    const val OUTPUT_FILE_SUFFIX: String = ".utf8"

    const val CONTENT_DELTA_FIELD: String = "contentDelta"
    const val SUBAGENT_SESSION_ID_FIELD: String = "subagentSessionId"
    const val OUTPUT_REF_FIELD: String = "outputRef"
    const val OUTPUT_OFFSET_FIELD: String = "outputOffset"
    const val OUTPUT_LENGTH_FIELD: String = "outputLength"
    const val OUTPUT_REVISION_FIELD: String = "outputRevision"
    const val OUTPUT_OPERATION_FIELD: String = "outputOperation"
    const val OUTPUT_APPEND: String = "append"
    const val OUTPUT_REPLACE: String = "replace"

    /** How long provider output artifacts are kept. */
    val OUTPUT_RETENTION: Duration = Duration.ofHours(24)
    val OUTPUT_ID_PATTERN: Regex = Regex("[0-9a-f]{40}")
    /**
     * Accepts a 40-digit lowercase hex id, optionally followed by a dash and 1 to 16 more hex
     * digits.
     */
    val OUTPUT_REFERENCE_ID_PATTERN: Regex = Regex("${OUTPUT_ID_PATTERN.pattern}(-[0-9a-f]{1,16})?")

    fun from(envelope: SessionEventEnvelope): SessionOutputDescriptor? {
      val subject = OutputSubject.from(envelope) ?: return null
      val payload = envelope.payload
      val id = (payload[OUTPUT_REF_FIELD] as? JsonPrimitive)?.contentOrNull ?: return null
      // An id that fits neither the reference pattern nor the inline index form is rejected.
      if (!OUTPUT_REFERENCE_ID_PATTERN.matches(id) && !SessionInlineOutputIndex.isInlineId(id)) return null
      val offset = (payload[OUTPUT_OFFSET_FIELD] as? JsonPrimitive)?.contentOrNull?.toLongOrNull() ?: return null
      val length = (payload[OUTPUT_LENGTH_FIELD] as? JsonPrimitive)?.contentOrNull?.toLongOrNull() ?: return null
      val revision = (payload[OUTPUT_REVISION_FIELD] as? JsonPrimitive)?.contentOrNull?.toLongOrNull() ?: return null
      // Guards the sum below, so that offset plus length cannot overflow Long.
      if (offset < 0 || length < 0 || revision < 0 || offset > Long.MAX_VALUE - length) return null
      // A blank subagent id is treated as absent.
      val subagentSessionId = (payload[SUBAGENT_SESSION_ID_FIELD] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotBlank() }
      return SessionOutputDescriptor(
        subject = subject.copy(subagentSessionId = subagentSessionId),
        ref = SessionOutputRef(id, offset + length, revision),
      )
    }
  }
}
