package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpRegistryAgentId
import com.intellij.diagnostic.rethrowControlFlowException

import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonObject

import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

/**
 * A view over the agent registry JSON.
 *
 * Agents are decoded leniently and lazily, one at a time on lookup, so a malformed entry only fails
 * its own lookup.
 */
@ApiStatus.Internal
class AcpRegistryCatalog private constructor(
  private val json: JsonObject,
) {

  // Entries by id; when an id is listed more than once, the first entry wins.
  private val agentsById: Map<AcpRegistryAgentId, JsonObject> by lazy {
    val agents = json["agents"] as? JsonArray ?: return@lazy emptyMap()
    // Insertion order keeps the registry's listing order for agentIds and summaries.
    val byId = LinkedHashMap<AcpRegistryAgentId, JsonObject>()
    for (agent in agents) {
      val entry = agent as? JsonObject ?: continue
      // Entries that are not objects or lack a string id are skipped and never reach any lookup.
      val id = AcpRegistryAgentId(string(entry, "id") ?: continue)
      if (byId.putIfAbsent(id, entry) != null) {
        logger.warn("The registry lists ${id.fullId} twice, so the catalog keeps the first entry")
      }
    }
    byId
  }

  private val decoded = ConcurrentHashMap<AcpRegistryAgentId, ExternalAgent>()

  // Ids whose entries failed to decode, so one malformed entry does not take down the whole catalog.
  private val undecodable = ConcurrentHashMap.newKeySet<AcpRegistryAgentId>()

  /** The version of the registry itself. Distinct from each [ExternalAgent]'s version. */
  val version: String? get() = string(json, "version")

  val agentIds: Set<AcpRegistryAgentId> get() = agentsById.keys

  /** `null` when the registry does not list the agent, or lists it but not in a decodable shape. */
  fun findAgent(agentId: AcpAgentId): ExternalAgent? {
    // Only registry ids can be listed here; any other id kind is absent.
    val registryId = agentId as? AcpRegistryAgentId ?: return null
    val raw = agentsById[registryId] ?: return null

    decoded[registryId]?.let { return it }
    // A failed entry is not decoded again; later lookups return null at once.
    if (registryId in undecodable) return null

    return try {
      val decodedAgent = AcpJson.lenient.decodeFromJsonElement(ExternalAgent.serializer(), raw)
      // Two threads may decode the same entry at once; the first stored instance is returned to
      // both, so callers share one object.
      decoded.putIfAbsent(registryId, decodedAgent) ?: decodedAgent
    }
    catch (e: Exception) {
      // Cancellation and other control-flow exceptions propagate instead of marking the entry
      // undecodable.
      rethrowControlFlowException(e)
      // Warn once per id, not on every lookup.
      if (undecodable.add(registryId)) {
        logger.warn("The registry entry of ${registryId.fullId} cannot be decoded", e)
      }
      null
    }
  }

  /** Summaries of every agent the registry lists, decoded leniently. */
  fun summaries(): List<AcpRegistryAgentSummary> {
    return agentsById.map { (id, agent) ->
      AcpRegistryAgentSummary(
        id = id,
        name = string(agent, "name") ?: id.rawId,
        version = string(agent, "version").orEmpty(),
        description = string(agent, "description").orEmpty(),
        icon = string(agent, "icon"),
        authors = (agent["authors"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.stringOrNull() } ?: emptyList(),
        website = string(agent, "website"),
        repository = string(agent, "repository"),
        bundled = (agent["bundled"] as? JsonPrimitive)?.booleanOrNull ?: false,
      )
    }
  }

  /** The Node.js release the registry points at. */
  fun nodeRelease(): NodeRelease? {
    // A missing or non-object node entry yields null without a warning.
    val node = (json["environments"] as? JsonObject)?.get("node") as? JsonObject ?: return null
    return try {
      AcpJson.lenient.decodeFromJsonElement(NodeRelease.serializer(), node)
    }
    catch (e: Exception) {
      rethrowControlFlowException(e)
      logger.warn("The Node.js release of the registry cannot be decoded", e)
      null
    }
  }

  /**
   * Equality rests on the raw JSON only; the decode caches do not affect it.
   */
  override fun equals(other: Any?): Boolean = this === other || (other is AcpRegistryCatalog && json == other.json)

  override fun hashCode(): Int = json.hashCode()

  override fun toString(): String = "AcpRegistryCatalog(version=$version, agents=${agentIds.size})"

  companion object {
    fun of(json: JsonObject): AcpRegistryCatalog = AcpRegistryCatalog(json)

    /** For tests that assemble a catalog from a strongly typed registry instead of raw JSON. */
    @TestOnly
    fun of(registry: AcpExternalRegistry): AcpRegistryCatalog =
      AcpRegistryCatalog(AcpJson.lenient.encodeToJsonElement(AcpExternalRegistry.serializer(), registry).jsonObject)
  }
}
