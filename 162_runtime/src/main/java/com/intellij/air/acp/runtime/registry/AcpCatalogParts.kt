/*
 * Turns loosely typed JSON parts into the catalog's model: local agent configs, the installed
 * overlay of registry distributions, and channel entries. Each reader skips a malformed element
 * instead of failing, so one bad agent or entry never discards the rest. The private localConfig,
 * strings and env helpers are shared, so changing how command, args, env or MCP fields are read
 * affects both local agents and local catalog entries.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.api.AcpCustomAgentId
import com.intellij.air.acp.api.AcpRegistryAgentId
import com.intellij.air.acp.api.AcpRemoteAgentId
import com.intellij.air.acp.runtime.config.AcpAgentConfig
import com.intellij.air.acp.runtime.config.LocalAcpAgentConfig
import com.intellij.air.acp.runtime.config.LocalCommandBasedAcpAgentConfig
import com.intellij.air.acp.runtime.config.RemoteAcpAgentConfig
import com.intellij.air.acp.runtime.config.RemoteAcpAuthType
import com.intellij.air.acp.runtime.settings.IdeaMcpMode
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.longOrNull

/**
 * Only unknown kinds are logged; all other skipped input is dropped silently.
 */
private val logger: Logger = logger<AcpCatalogState>()

fun localAgents(part: JsonElement?): Map<AcpAgentId, AcpAgentConfig>? {
  val local = part as? JsonObject ?: return null
  // A notRead status yields null, distinct from an empty map, so callers can tell an unread part
  // from one with no agents.
  if (local.stringField("status") == "notRead") return null
  val agents = LinkedHashMap<AcpAgentId, AcpAgentConfig>()
  for (agent in (local["agents"] as? JsonArray) ?: emptyList()) {
    val obj = agent as? JsonObject ?: continue
    when (obj.stringField("kind")) {
      "local" -> {
        // A missing, unparsable or non-custom id skips the agent, as does a config without command
        // or name; a repeated id replaces the earlier value but keeps its first position.
        val id = AcpAgentId.tryToParse(obj.stringField("id") ?: continue) as? AcpCustomAgentId ?: continue
        agents[id] = localConfig(obj) ?: continue
      }
      "remote" -> {
        val id = AcpAgentId.tryToParse(obj.stringField("id") ?: continue) as? AcpRemoteAgentId ?: continue
        agents[id] = remoteConfig(obj) ?: continue
      }
      else -> logger.warn("The part local has an agent of the kind ${obj.stringField("kind")}, which this IDE does not know")
    }
  }
  return agents
}

fun localError(part: JsonElement?): String? {
  val local = part as? JsonObject ?: return null
  // Only an invalid status exposes the error text; any other status gives null even when an error
  // field exists.
  return if (local.stringField("status") == "invalid") local.stringField("error") else null
}

fun catalogOverlay(part: JsonElement?): AcpCatalogOverlay {
  val overlay = part as? JsonObject ?: return AcpCatalogOverlay.NOT_READ
  // A missing status or anything but read, such as notRead or invalid, collapses to NOT_READ.
  if (overlay.stringField("status") != "read") return AcpCatalogOverlay.NOT_READ
  val distributions = LinkedHashMap<AcpRegistryAgentId, LocalDistribution>()
  for ((agentId, distribution) in (overlay["agents"] as? JsonObject) ?: emptyMap()) {
    // Keys are wrapped as registry ids without parsing; a distribution without a string command is
    // dropped.
    distributions[AcpRegistryAgentId(agentId)] = localDistribution(distribution) ?: continue
  }
  val lastRead = (overlay["lastRead"] as? JsonObject)?.let { read ->
    AcpInstalledOverlayLastRead(
      generation = (read["generation"] as? JsonPrimitive)?.longOrNull ?: 0L,
      warnings = read.strings("warnings"),
      errors = read.strings("errors"),
    )
  }
  return AcpCatalogOverlay(
    file = AcpInstalledOverlayFile.Read(AcpInstalledOverlay(distributions)),
    lastRead = lastRead,
  )
}

fun catalogEntries(part: JsonElement?): List<AcpCatalogChannelEntry> =
  (part as? JsonArray)?.mapNotNull { entry ->
    val obj = entry as? JsonObject ?: return@mapNotNull null
    val displayName = obj.stringField("displayName") ?: return@mapNotNull null
    val id = AcpAgentId.tryToParse(obj.stringField("id") ?: return@mapNotNull null)
    when (val kind = obj.stringField("kind")) {
      "local" -> AcpCatalogChannelEntry.Local(
        agentId = id as? AcpCustomAgentId ?: return@mapNotNull null,
        displayName = displayName,
        policyPending = (obj["policyPending"] as? JsonPrimitive)?.booleanOrNull ?: false,
        agent = localConfig(obj, displayName) ?: return@mapNotNull null,
      )
      "registry" -> AcpCatalogChannelEntry.Registry(
        agentId = id as? AcpRegistryAgentId ?: return@mapNotNull null,
        displayName = displayName,
        matchedFingerprint = obj.stringField("fingerprint") ?: return@mapNotNull null,
      )
      else -> {
        logger.warn("The part entries has an entry of the kind $kind, which this IDE does not know")
        null
      }
    }
  } ?: emptyList()

private fun localConfig(agent: JsonObject, name: String? = agent.stringField("name")): LocalAcpAgentConfig? {
  // Command and name are both required; if either is missing there is no config and the caller
  // skips the agent.
  val command = agent.stringField("command") ?: return null
  return LocalCommandBasedAcpAgentConfig(
    name = name ?: return null,
    description = AcpAgentStartConfig.create(command, emptyList(), agent.strings("args"), agent.env()),
    useIdeaMcp = when (agent.stringField("useIdeaMcp")) {
      "on" -> IdeaMcpMode.ON
      "off" -> IdeaMcpMode.OFF
      else -> IdeaMcpMode.ON_DEMAND
    },
    useCustomMcp = (agent["useCustomMcp"] as? JsonPrimitive)?.booleanOrNull ?: true,
    ideaMcpAllowedTools = (agent["ideaMcpAllowedTools"] as? JsonArray)?.let { agent.strings("ideaMcpAllowedTools") },
    applicationWorkspace = agent.stringField("applicationWorkspace"),
  )
}

private fun remoteConfig(agent: JsonObject): RemoteAcpAgentConfig? =
  RemoteAcpAgentConfig(
    name = agent.stringField("name") ?: return null,
    baseUrl = agent.stringField("url") ?: return null,
    agentToken = agent.stringField("token"),
    auth = if (agent.stringField("authType") == "jcp") RemoteAcpAuthType.JCP else null,
  )

private fun localDistribution(element: JsonElement): LocalDistribution? {
  val distribution = element as? JsonObject ?: return null
  return LocalDistribution(
    command = distribution.stringField("command") ?: return null,
    args = distribution.strings("args"),
    env = distribution.env(),
  )
}

/**
 * Non-string elements are dropped, so ["a", 2, null] gives ["a"]; a missing or non-array field
 * gives an empty list.
 */
private fun JsonObject.strings(name: String): List<String> =
  ((this[name] as? JsonArray) ?: emptyList()).mapNotNull { (it as? JsonPrimitive)?.takeIf { p -> p.isString }?.content }

private fun JsonObject.env(): Map<String, String> {
  val result = LinkedHashMap<String, String>()
  for ((name, value) in (this["env"] as? JsonObject) ?: emptyMap()) {
    // A variable with a non-string value is skipped rather than stringified.
    result[name] = (value as? JsonPrimitive)?.takeIf { it.isString }?.content ?: continue
  }
  return result
}
