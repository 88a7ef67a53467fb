/*
 * Builds session event drafts from message bodies and builds the results-branch payload. Each
 * message body is serialized by the codec that matches its subtype, and the resulting JSON becomes
 * the draft's payload.
 */
package com.intellij.air.acp.events

import com.intellij.air.shared.session.events.EventSource
import com.intellij.air.shared.session.events.SessionBindingEventCodec
import com.intellij.air.shared.session.events.SessionEventBody
import com.intellij.air.shared.session.events.SessionEventDraft
import com.intellij.air.shared.session.events.SessionMessageEventCodec
import com.intellij.air.shared.session.events.SessionRawMessageEventCodec
import com.intellij.air.shared.session.events.SessionResultsBranchUpdated
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.jetbrains.annotations.ApiStatus

internal val NO_OTHER_KEYS: JsonObject = JsonObject(emptyMap())

/**
 * Picks the codec from the body's runtime subtype. The draft's type always comes from the body, so
 * the type and payload cannot disagree.
 */
@ApiStatus.Internal
fun messageDraft(source: EventSource, body: SessionEventBody.Message): SessionEventDraft {
  val payload = when (body) {
    is SessionEventBody.Message.Transcript -> SessionMessageEventCodec.encode(body)
    is SessionEventBody.Message.Raw -> SessionRawMessageEventCodec.encode(body)
  }
  return SessionEventDraft(source, body.type, payload)
}

/**
 * A null remoteCwd returns the encoded body unchanged. Otherwise a "remoteCwd" string entry is
 * added, and map plus replaces any key of that name already in the encoding.
 */
internal fun resultsBranchPayload(body: SessionResultsBranchUpdated, remoteCwd: String?): JsonObject {
  val payload = SessionBindingEventCodec.encode(body)
  return when(remoteCwd) {
    null -> payload
    else -> JsonObject(payload + ("remoteCwd" to JsonPrimitive(remoteCwd)))
  }
}
