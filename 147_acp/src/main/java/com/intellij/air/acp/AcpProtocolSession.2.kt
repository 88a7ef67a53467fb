/*
 * Sends goal-control, goal-setting and async-task-stop requests to the agent as raw JSON requests
 * tagged with the session id, through the session's protocol client. Each method first checks that
 * the agent process behind the connection's side channel is active, and returns false without
 * sending anything if it is not. After the request it checks again, so a call reports success only
 * if the process is still running.
 */
package com.intellij.air.acp

import com.agentclientprotocol.rpc.MethodName
import com.intellij.air.backend.session.api.SessionGoalControlAction
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class AcpProtocolSession private constructor(
  private val resources: AcpProtocolSessionResources,
) {
  suspend fun controlGoal(
    action: SessionGoalControlAction,
    capabilities: AcpGoalCapabilities,
  ): Boolean {
    val owner = resources
    val session = owner.clientSession
    if (!owner.connection.sideChannel.isProcessActive) return false
    // A null method means the capabilities offer no control method for this action, so nothing is
    // sent.
    val method = capabilities.controlMethodFor(action) ?: return false
    session.client.protocol.sendRequestRaw(
      MethodName(method),
      buildJsonObject {
        put("sessionId", session.sessionId.value)
        // The enum name is lowercased, so Set is sent as "set".
        put("action", action.name.lowercase())
      },
      sessionId = session.sessionId,
    )
    // The request only counts as delivered if the agent process survived it.
    return owner.connection.sideChannel.isProcessActive
  }

  suspend fun setGoal(
    objective: String,
    capabilities: AcpGoalCapabilities,
  ): Boolean {
    val owner = resources
    val session = owner.clientSession
    if (!owner.connection.sideChannel.isProcessActive) return false
    // Uses the same method as the Set control action, with the objective added to the payload.
    val method = capabilities.controlMethodFor(SessionGoalControlAction.Set) ?: return false
    session.client.protocol.sendRequestRaw(
      MethodName(method),
      buildJsonObject {
        put("sessionId", session.sessionId.value)
        put("action", "set")
        put("objective", objective)
      },
      sessionId = session.sessionId,
    )
    return owner.connection.sideChannel.isProcessActive
  }

  suspend fun stopAsyncTask(
    stopTaskId: String,
  ): Boolean {
    val owner = resources
    val session = owner.clientSession
    if (!owner.connection.sideChannel.isProcessActive) return false
    val result = session.client.protocol.sendRequestRaw(
      MethodName("_session/async_task/stop"),
      buildJsonObject {
        put("sessionId", session.sessionId.value)
        put("asyncTaskId", stopTaskId)
      },
      sessionId = session.sessionId,
    )
    // Success needs an object result whose "stopped" field is the boolean true. A missing field, a
    // non-object result or a non-boolean primitive all count as not stopped.
    val stopped = (result as? JsonObject)?.get("stopped")?.jsonPrimitive?.booleanOrNull == true
    return stopped && owner.connection.sideChannel.isProcessActive
  }

}
