/*
 * Maps ACP SessionInfo objects and JSON session-list change payloads to SessionListRow values. map
 * copies each SessionInfo into AcpSessionListFields and hands them to the shared row mapping,
 * which throws on the first invalid row. mapRows and mapChanges decode and map each JSON element
 * on its own, with metadata enabled, and drop elements that fail instead of failing the whole
 * list.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.SessionInfo
import com.agentclientprotocol.rpc.ACPJson
import com.intellij.diagnostic.rethrowControlFlowException

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object AcpSessionListMapper {
  fun map(sessions: List<SessionInfo>, sessionIndex: Boolean = false): List<SessionListRow> =
    mapAcpSessionListRows(sessions.map { session ->
      AcpSessionListFields(
        sessionId = session.sessionId.value,
        cwd = session.cwd,
        title = session.title,
        updatedAt = session.updatedAt,
        meta = session._meta,
      )
    }, sessionIndex)

  /**
   * A missing or non-array key gives an empty list. The removed list keeps only non-blank strings,
   * so ["a", 3, "", null] yields ["a"].
   */
  fun mapChanges(params: JsonObject): AcpSessionListChanges {
    val sessions = mapRows(params["sessions"] as? JsonArray)
    val removed = (params["removed"] as? JsonArray)
      .orEmpty()
      .mapNotNull { (it as? JsonPrimitive)?.takeIf(JsonPrimitive::isString)?.contentOrNull?.takeIf(String::isNotBlank) }
    return AcpSessionListChanges(sessions, removed)
  }

  fun mapRows(sessions: JsonArray?): List<SessionListRow> =
    sessions.orEmpty().mapNotNull { element ->
      try {
        // Mapping one element per call means an invalid entry loses only itself, and single()
        // holds because map returns one row per input.
        map(listOf(ACPJson.decodeFromJsonElement(SessionInfo.serializer(), element)), sessionIndex = true).single()
      }
      catch (error: Throwable) {
        // Control-flow exceptions such as cancellation are rethrown, and any other failure drops
        // the element.
        rethrowControlFlowException(error)
        null
      }
    }
}
