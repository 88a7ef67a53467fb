/*
 * Writes an agent session identity into a JSON event payload under one fixed key and reads it back
 * as a SessionAssociation. Reading a JsonObject tries the current association shape first, then
 * the legacy identity shape, and yields null when neither decodes. Reading a SessionEventPayload
 * walks the object by hand instead, accepting each identifier either as a plain string or as an
 * object holding a "value" string.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.log.models.SessionAssociation
import com.intellij.air.backend.session.log.models.SessionEventPayload
import com.intellij.air.shared.core.identity.AgentSessionIdentity

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal object SessionAssociationCodec {
  @ApiStatus.Internal
  const val SESSION_ASSOCIATION_KEY: String = "sessionIdentity"

  @ApiStatus.Internal
  fun write(builder: JsonObjectBuilder, identity: AgentSessionIdentity) {
    builder.put(
      SESSION_ASSOCIATION_KEY,
      SESSION_ASSOCIATION_JSON.encodeToJsonElement(
        SessionAssociation.serializer(),
        SessionAssociation(
          namespaceId = identity.namespaceId.value,
          sessionId = identity.sessionId.value,
        ),
      ),
    )
  }

  @ApiStatus.Internal
  fun read(payload: JsonObject): SessionAssociation? {
    // A payload without the key yields null before any decoding is tried.
    val associationElement = payload[SESSION_ASSOCIATION_KEY] ?: return null
    val current = try {
      SESSION_ASSOCIATION_JSON.decodeFromJsonElement(
        SessionAssociation.serializer(),
        associationElement,
      )
    }
    catch (_: SerializationException) {
      null
    }
    catch (_: IllegalArgumentException) {
      null
    }
    // A decode failure on the current shape falls through to the legacy attempt; only failing both
    // returns null.
    if (current != null) return current

    // Fall back to the legacy identity format.
    return try {
      val legacy = SESSION_ASSOCIATION_JSON.decodeFromJsonElement(
        LegacyAgentSessionIdentity.serializer(),
        associationElement,
      )
      SessionAssociation(
        namespaceId = legacy.namespaceId.value,
        sessionId = legacy.sessionId.value,
      )
    }
    catch (_: SerializationException) {
      null
    }
    catch (_: IllegalArgumentException) {
      null
    }
  }
  @ApiStatus.Internal
  fun read(payload: SessionEventPayload): SessionAssociation? {
    val association = payload.objectValue(SESSION_ASSOCIATION_KEY) ?: return null
    val namespaceId = association.identifier("namespaceId")
    // "agentSessionId" wins over "sessionId". If only one of the two ids is found, the result
    // carries a null for the other; only both missing gives null.
    val sessionId = association.identifier("agentSessionId") ?: association.identifier("sessionId")
    if (namespaceId == null && sessionId == null) return null
    return SessionAssociation(
      namespaceId = namespaceId,
      sessionId = sessionId,
    )
  }

  /**
   * A direct string is tried first, then a nested object's "value" string. Blank results become
   * null, so {"namespaceId": {"value": "  "}} counts as absent.
   */
  private fun SessionEventPayload.identifier(key: String): String? =
    (string(key) ?: objectValue(key)?.string("value"))?.takeIf { it.isNotBlank() }

  /**
   * ignoreUnknownKeys lets stored payloads with extra fields still decode in either shape.
   */
  private val SESSION_ASSOCIATION_JSON: Json = Json { ignoreUnknownKeys = true }
}
