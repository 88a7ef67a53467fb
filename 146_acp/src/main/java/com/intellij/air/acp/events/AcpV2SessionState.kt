/*
 * Turns an ACP v2 session update into either Busy or Idle. An Idle value carries the stop reason
 * and, for error stops only, the decoded JSON-RPC error. Only state updates give a result, and
 * read returns null for every other update kind.
 */
package com.intellij.air.acp.events

import com.agentclientprotocol.model.v2.SessionUpdate
import com.agentclientprotocol.rpc.ACPJson
import com.agentclientprotocol.rpc.JsonRpcError
import com.intellij.air.shared.session.events.WorkingGroupOutcome
import com.intellij.openapi.diagnostic.logger
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal sealed interface AcpV2SessionState {
  data object Busy : AcpV2SessionState

  data class Idle(val stopReason: String?, val error: JsonRpcError?) : AcpV2SessionState {
    /**
     * A null or unrecognised stop reason, for example "max_tokens", falls through to Stopped.
     */
    val outcome: WorkingGroupOutcome
      get() = when (stopReason) {
        "cancelled" -> WorkingGroupOutcome.UserStopped
        "error" -> WorkingGroupOutcome.Failed
        "end_turn" -> WorkingGroupOutcome.Completed
        else -> WorkingGroupOutcome.Stopped
      }
  }

  companion object {
    fun read(update: SessionUpdate): AcpV2SessionState? {
      // A state update arrives either as a typed StateUpdate, which is re-encoded to JSON, or as
      // an Unknown tagged state_update, which is the form AcpV2SessionUpdateCodec.decodeUpdate
      // produces.
      val json = when (update) {
        is SessionUpdate.StateUpdate -> ACPJson.encodeToJsonElement(SessionUpdate.serializer(), update) as JsonObject
        is SessionUpdate.Unknown -> update.rawJson.takeIf { update.sessionUpdate == "state_update" } ?: return null
        else -> return null
      }
      val obj = json
      val state = obj["state"] as? JsonPrimitive
      // Any state other than "idle" is treated as Busy, including a missing or JSON null state.
      return when (state?.content) {
        "idle" -> {
          // A stop reason that is absent or not a JSON string becomes null, so outcome reports
          // Stopped.
          val stopReason = (obj["stopReason"] as? JsonPrimitive)?.takeIf { it.isString }?.content
          Idle(stopReason, if (stopReason == "error") readError(obj["error"] as? JsonObject) else null)
        }
        else -> Busy
      }
    }

    private fun readError(error: JsonObject?): JsonRpcError? {
      if (error == null) {
        return null
      }
      // Malformed error details are logged and dropped, and the Idle state is still returned with
      // a null error.
      try {
        return ACPJson.decodeFromJsonElement(JsonRpcError.serializer(), error)
      } catch (_: SerializationException) {
        logger<AcpV2SessionState>().warn("The ACP v2 foreground error has invalid details")
        return null
      }
    }
  }
}
