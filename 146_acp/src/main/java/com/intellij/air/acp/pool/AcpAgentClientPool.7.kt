/*
 * Keeps one deferred ACP agent client per key in a concurrent map, so callers can share a client
 * that is still starting. Diagnostics read the map without waiting and report each entry as
 * building, failed or live. Eviction first removes the matching entries, then cancels builds still
 * pending and force-stops finished clients. The lateinit configurator must be set before
 * isProxyConfigurationCurrent runs, or that call throws.
 */
package com.intellij.air.acp.pool

import com.intellij.air.acp.AcpQuarantineReason
import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.shared.llm.AirLlmProxyConfigurationId
import com.intellij.openapi.components.Service
import kotlinx.coroutines.Deferred
import org.jetbrains.annotations.ApiStatus
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

@Service(Service.Level.APP)
@ApiStatus.Internal
class AcpAgentClientPool : AcpProcessTracker {
  /**
   * Each value is a Deferred, so an entry can be still building, completed, failed or cancelled,
   * and every reader must handle all four states.
   */
  private val entries = ConcurrentHashMap<AcpClientKey, Deferred<AcpAgentClient>>()
  private lateinit var llmProviderConfigurator: AcpLlmProviderConfigurator

  /**
   * Returns `true` when [expectedConfigurationId] matches the proxy configuration id computed
   * now for the key coordinates ([sourceAgentId], [agentId]).
   * Reuse is valid only when both sides have the same proxy configuration identity.
   */
  suspend fun isProxyConfigurationCurrent(
    sourceAgentId: String,
    agentId: AcpAgentId,
    expectedConfigurationId: AirLlmProxyConfigurationId,
  ): Boolean {
    val currentConfigurationId = llmProviderConfigurator.configurationId(
      sourceAgentId,
      agentId,
      "pool reuse check",
    )
    return expectedConfigurationId == currentConfigurationId
  }

  suspend fun snapshotStructured(): List<PoolClientSnapshot> {
    // getCompleted throws while a deferred is pending, so pending entries are checked first and
    // reported as "building".
    return entries.map { (key, deferred) ->
      if (!deferred.isCompleted) return@map PoolClientSnapshot(
        key,
        null,
        null,
        null,
        null,
        emptyList(),
        "building",
        null,
      )
      // A failed or cancelled deferred rethrows its error here, which becomes text such as
      // "IllegalStateException: boom", or just the class name when the message is null.
      val client = try {
        deferred.getCompleted()
      }
      catch (err: Throwable) {
        return@map PoolClientSnapshot(
          key,
          null,
          null,
          null,
          null,
          emptyList(),
          null,
          "${err.javaClass.simpleName}${err.message?.let { ": $it" } ?: ""}",
        )
      }

      // If the registry read fails, the entry shows no threads, and the rest of the snapshot is
      // still built.
      val liveThreadIds = runCatching { client.registrySnapshot() }.getOrDefault(emptyList())
      PoolClientSnapshot(
        key,
        client.stateForDiagnostics(),
        client.pid,
        client.launchContext?.workingDirectory,
        client.createdAt.elapsedNow().inWholeMilliseconds,
        liveThreadIds.map { it.toString() },
        null,
        null,
        client.steeringSupported,
      )
    }
  }

  fun getClientCount(): Int = entries.size

  suspend fun evictAll() {
    restartAll(AcpQuarantineReason.DEBUG_POOL_RESET)
  }

  internal suspend fun evictAgent(agentFullId: String) {
    evictMatching { key ->
      key.agentId.fullId == agentFullId
    }
  }

  // Removes each matching entry, cancels clients still being built and force-stops built ones.
  private suspend fun evictMatching(predicate: (AcpClientKey) -> Boolean) {
    // The filter copies the matches into a list before any removal.
    val snapshot = entries.entries
      .filter { (key, _) -> predicate(key) }

    for ((key, deferred) in snapshot) {
      // The two-argument remove leaves the map unchanged if the key now maps to a different
      // deferred.
      entries.remove(key, deferred)
      if (!deferred.isCompleted) {
        deferred.cancel(CancellationException("pool evicted for test"))
        continue
      }
      val client = runCatching { deferred.getCompleted() }.getOrNull() ?: continue
      runCatching { client.forceStopForTest() }
    }
  }

  private suspend fun restartAll(reason: AcpQuarantineReason) {
    // Passes a predicate that accepts every key.
    evictClientsMatching(reason) { true }
  }
}
