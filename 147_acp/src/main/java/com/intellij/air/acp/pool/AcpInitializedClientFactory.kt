/*
 * Builds the client identity and capabilities sent to an ACP agent during initialization, checks
 * an agent's protocol version against the supported set, and forms per-process transport ids.
 * acpClientInfo combines the capabilities with the implementation info, and takes the colocation
 * flag from the IDE product mode.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.client.ClientInfo
import com.agentclientprotocol.model.ClientCapabilities
import com.agentclientprotocol.model.ElicitationCapabilities
import com.agentclientprotocol.model.ElicitationFormCapabilities
import com.agentclientprotocol.model.ElicitationUrlCapabilities
import com.agentclientprotocol.model.FileSystemCapability
import com.agentclientprotocol.model.PlanCapabilities
import com.agentclientprotocol.model.SUPPORTED_PROTOCOL_VERSIONS
import com.intellij.air.acp.airAcpImplementation
import com.intellij.air.acp.api.AcpAgentId
import com.intellij.platform.ide.productMode.IdeProductMode
import java.util.concurrent.atomic.AtomicLong
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Shared counter that gives each process with no known pid a distinct suffix, starting at 1;
 * incrementAndGet keeps the suffixes unique across threads.
 */
private val fallbackProcessSequence = AtomicLong()

/**
 * Throws AcpProtocolVersionMismatchException for any version outside SUPPORTED_PROTOCOL_VERSIONS
 * and returns normally otherwise.
 */
internal fun checkProtocolVersion(agentId: AcpAgentId, protocolVersion: Int) {
  if (protocolVersion !in SUPPORTED_PROTOCOL_VERSIONS) {
    throw AcpProtocolVersionMismatchException(agentId, protocolVersion)
  }
}

fun acpTransportProcessId(agentId: String, pid: Long?): String {
  // A known pid is used as is; otherwise each call draws a new suffix. So agent "x" gives "x#42"
  // for pid 42, but "x#unknown-1" and then "x#unknown-2" for unknown pids.
  val processDiscriminator = pid ?: "unknown-${fallbackProcessSequence.incrementAndGet()}"
  return "$agentId#$processDiscriminator"
}

internal fun acpClientInfo(): ClientInfo = ClientInfo(
  capabilities = acpClientCapabilities(userColocated = isUserColocatedWithAgent()),
  implementation = airAcpImplementation(),
)

private fun isUserColocatedWithAgent(): Boolean = IdeProductMode.isMonolith()

/**
 * File reads, file writes and the terminal are switched off in the standard fields, while meta
 * carries the extra features as JSON flags and versioned lists.
 */
fun acpClientCapabilities(userColocated: Boolean = true): ClientCapabilities = ClientCapabilities(
  fs = FileSystemCapability(
    readTextFile = false,
    writeTextFile = false,
  ),
  terminal = false,
  plan = PlanCapabilities(),
  elicitation = ElicitationCapabilities(
    form = ElicitationFormCapabilities(),
    url = ElicitationUrlCapabilities(),
  ),
  // Client-specific extensions advertised to the agent.
  meta = buildJsonObject {
    put("user-colocated", userColocated)
    put("terminal_output", true)
    put("terminal_output_delta", true)
    put("terminal-auth", true)
    put("mermaid-rendering", true)
    put("subagent-transcript", true)
    put("permission", buildJsonObject {
      put("version", 1)
      put("features", JsonArray(listOf(JsonPrimitive("request_presentation"))))
    })
    put("jetbrains", buildJsonObject {
      put("air", buildJsonObject {
        put("version", 1)
        put("capabilities", JsonArray(listOf(
          JsonPrimitive("sessionFailure"),
          JsonPrimitive("recommendedValue"),
          JsonPrimitive("nativeSubagentSessions"),
          JsonPrimitive("asyncTasks"),
          JsonPrimitive("agentFileChangeReport"),
          JsonPrimitive("planFile"),
        )))
      })
    })
  },
)
