package com.intellij.air.backend.mobile.ahp

import com.microsoft.agenthostprotocol.generated.AgentInfo
import com.microsoft.agenthostprotocol.generated.ConfigPropertySchema
import com.microsoft.agenthostprotocol.generated.ConfigSchema
import com.microsoft.agenthostprotocol.generated.RootConfigState
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * The root configuration AHP hands a connecting client: a meta-only `x-air-ij` property carrying the
 * values for the new-session form.
 */
object AirAhpRootConfig {
  private const val OBJECT = "object"

  /**
   * Every property here is flagged meta; valuesOf must write these same two keys for the values to
   * match this schema.
   */
  private val SCHEMA = ConfigSchema(
    type = OBJECT,
    properties = mapOf(
      "x-air-ij" to ConfigPropertySchema(
        type = OBJECT,
        title = "New sessions",
        meta = true,
        properties = mapOf(
          "newSessionAgent" to ConfigPropertySchema(
            type = "string",
            title = "Agent for new sessions",
            meta = true,
          ),
          "newSessionRevision" to ConfigPropertySchema(
            type = "number",
            title = "New-session settings revision",
            meta = true,
          ),
        ),
      ),
    ),
  )

  fun of(newSession: AirAhpNewSession, agents: List<AgentInfo>): RootConfigState {
    // The desktop preference applies only while one of the agents still offers it — otherwise the
    // first offered agent is used (no agents leaves the value out).
    val offered = agents.map { it.provider }
    // For example, with offered agents a and b, a desktop preference of c yields a, while a
    // preference of b yields b.
    val agent = newSession.desktopAgent?.takeIf { it in offered } ?: offered.firstOrNull()
    return RootConfigState(schema = SCHEMA, values = valuesOf(agent, newSession.revision))
  }

  // The values are written through the `ijMeta` builder; the agent is left out when there is none.
  private fun valuesOf(agent: String?, revision: Long): JsonObject = ijMeta {
    if (agent != null) put("newSessionAgent", JsonPrimitive(agent))
    // The revision is written even when no agent is.
    put("newSessionRevision", JsonPrimitive(revision))
  }
}
