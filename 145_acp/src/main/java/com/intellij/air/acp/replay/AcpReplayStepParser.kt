/*
 * Turns each recorded transport line into a replay step. It parses the JSON, works out the
 * protocol version, and rewrites incoming params through child-session routing, kept separately
 * for each process. The result then goes to the version 1 or version 2 step core. Routing and
 * version state are keyed by procId and persist across calls, so entries must arrive in transport
 * order, with each initialize request before its response.
 */
package com.intellij.air.acp.replay

import com.agentclientprotocol.rpc.RequestId
import com.intellij.air.acp.AcpChildSessionRoutingState
import com.intellij.air.acp.shared.AcpTransportDirection
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject

internal class AcpReplayStepParser(private val session: String?) {
  private val routing = HashMap<String, AcpChildSessionRoutingState>()
  private val payloads = AcpReplayPayloadDecoder(session)
  private val protocolV1Core = AcpReplayStepCore(payloads, AcpV1ReplayStepParser(payloads))
  private val protocolV2Core = AcpReplayStepCore(payloads, AcpV2ReplayStepParser(payloads))
  private val initializeRequests = HashMap<String, MutableSet<RequestId>>()
  private val selectedVersions = HashMap<String, Int>()

  fun parse(entry: AcpTransportEntry): ReplayStep? {
    // A line that is not a JSON object is skipped by returning null rather than failing the
    // replay.
    val body = runCatching { Json.parseToJsonElement(entry.line).jsonObject }.getOrNull() ?: return null
    val original = AcpReplayMessage(entry, body)
    // The version is read from the unrouted message. A replay-path or version error thrown here is
    // not caught.
    val version = selectedVersion(original)
    // Routing runs even when the version is null, so the initialize exchange is still recorded for
    // routing.
    val message = route(original)
    return when (version) {
      1 -> protocolV1Core.parse(message)
      2 -> protocolV2Core.parse(message)
      else -> null
    }
  }

  /**
   * Messages without a method, such as responses, pass through unchanged. Outgoing requests only
   * feed the routing state, while incoming ones may get rewritten params.
   */
  private fun route(original: AcpReplayMessage): AcpReplayMessage {
    val method = original.method ?: return original
    val routes = routing.getOrPut(original.entry.procId) {
      AcpChildSessionRoutingState().also { state -> session?.let(state::registerRoot) }
    }
    return when (original.entry.direction) {
      AcpTransportDirection.OUT -> {
        routes.recordRequest(method, original.params)
        original
      }
      AcpTransportDirection.IN -> {
        val routedParams = routes.routeIncoming(method, original.params)
        // Identity, not equality, signals that routing left the params alone. That lets the
        // original message be reused. A null result also keeps the original.
        if (routedParams === original.params) {
          original
        } else {
          AcpReplayMessage(
            original.entry,
            JsonObject(original.body + ("params" to (routedParams ?: return original))),
          )
        }
      }
    }
  }

  /**
   * Returns null for an initialize request and its matching response, so neither yields a step.
   */
  private fun selectedVersion(message: AcpReplayMessage): Int? {
    val entry = message.entry
    require(entry.conversionPath == null || entry.conversionPath == "DIRECT") {
      "Unsupported ACP replay path '${entry.conversionPath}'"
    }
    val id = message.id
    if (entry.direction == AcpTransportDirection.OUT && message.method == "initialize" && id != null) {
      // Ids are kept per process, so equal ids from different processes do not clash.
      initializeRequests.getOrPut(entry.procId) { HashSet() }.add(id)
      return null
    }
    if (
      entry.direction == AcpTransportDirection.IN &&
      message.isResponse && id != null && initializeRequests[entry.procId]?.remove(id) == true
    ) {
      val version = ((message.result as? JsonObject)?.get("protocolVersion") as? JsonPrimitive)?.intOrNull
      // A response without a version keeps any earlier selection, but still passes validation.
      if (version != null) selectedVersions[entry.procId] = version
      validateVersion(version)
      return null
    }
    // An explicit entry version wins, then the negotiated one, then 1. For example, with no entry
    // version and a negotiated 2, the result is 2; a value of 3 throws.
    return (entry.protocolVersion ?: selectedVersions[entry.procId] ?: 1).also(::validateVersion)
  }

  private fun validateVersion(version: Int?) {
    require(version == null || version == 1 || version == 2) {
      "Unsupported ACP replay protocol version $version"
    }
  }
}
