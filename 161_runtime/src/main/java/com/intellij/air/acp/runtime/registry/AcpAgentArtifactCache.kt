package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.fs.EelFileUtils
import com.intellij.platform.eel.provider.LocalEelDescriptor
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread

import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap

import kotlin.io.path.listDirectoryEntries

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

private val logger = logger<AcpAgentArtifactCache>()

/**
 * Owns the local cache of downloaded ACP agent artifacts: version-resolved installs under [AcpPaths.getAgentDir] and
 * intermediate downloads under [AcpPaths.getDownloadsDir]. Operations are serialized per agent and environment.
 */
@Service(Service.Level.APP)
class AcpAgentArtifactCache {
  private val mutexes = ConcurrentHashMap<AgentWithTargetEnv, Mutex>()

  internal suspend fun <T> withExclusiveAccess(agentId: AcpAgentId, eelDescriptor: EelDescriptor, action: suspend () -> T): T {
    val agentWithTargetEnv = AgentWithTargetEnv(agentId, eelDescriptor)
    // One mutex per agent and environment, created once and shared by all callers. Entries are
    // never removed. The coroutine Mutex is not reentrant, so calling withExclusiveAccess for the
    // same pair inside action suspends forever.
    val mutex = mutexes.computeIfAbsent(agentWithTargetEnv) { Mutex() }
    return mutex.withLock { action() }
  }

  @RequiresBackgroundThread(generateAssertion = false)
  fun hasArtifacts(agentId: AcpAgentId, eelDescriptor: EelDescriptor): Boolean {
    val paths = artifactPaths(agentId, eelDescriptor)
    // True if either directory exists, even an empty one.
    return paths.all.any { Files.exists(it) }
  }

  /**
   * Deletes the agent's artifacts (see [AcpAgentArtifactCache]) in [eelDescriptor].
   * Returns paths that remain after the deletion attempt; empty list if all artifacts were removed.
   */
  suspend fun purge(agentId: AcpAgentId, eelDescriptor: EelDescriptor): List<Path> {
    return withExclusiveAccess(agentId, eelDescriptor) {
      withContext(Dispatchers.IO) {
        val paths = artifactPaths(agentId, eelDescriptor)
        // Drop the `.installed` markers before deleting the artifacts themselves.
        invalidateInstalls(paths.agentDir)
        // Only paths that existed and are still present are reported. A path that was absent from
        // the start counts as removed.
        paths.all.filter { Files.exists(it) && !delete(it) }
      }
    }
  }

  /**
   * Frees the agent's artifacts in every available environment and the local one.
   * Returns paths that remain uncleared; empty list if everything was removed.
   */
  suspend fun purgeEverywhere(agentId: AcpAgentId): List<Path> {
    val environments = reachableEnvironments(agentId)
    return buildList {
      for (eelDescriptor in environments) {
        try {
          addAll(purge(agentId, eelDescriptor))
        }
        catch (e: Exception) {
          // Cancellation and other control-flow exceptions propagate. Any other failure is logged
          // and the loop moves on to the next environment.
          rethrowControlFlowException(e)
          logger.warn("Failed to reach ${eelDescriptor.name} while freeing the cache of $agentId", e)
        }
      }
    }
  }

  private fun reachableEnvironments(agentId: AcpAgentId): List<EelDescriptor> {
    val availableEnvironments = try {
      getAvailableEelDescriptors()
    }
    catch (e: Exception) {
      rethrowControlFlowException(e)
      // Don't fail the whole cleanup if that lookup fails — still free the local one.
      logger.warn("Cannot enumerate environments while freeing the cache of $agentId; freeing the local one", e)
      emptyList()
    }
    // Local is appended even when the lookup failed. distinct keeps it from being purged twice
    // when the lookup already listed it.
    return (availableEnvironments + LocalEelDescriptor).distinct()
  }

  /**
   * Drops the `.installed` markers under [agentDir] so the install step is re-run.
   * A failing deletion is logged and does not stop [purge] from removing the rest of the cache.
   */
  private fun invalidateInstalls(agentDir: Path) {
    if (!Files.isDirectory(agentDir)) return
    val versionDirs = try {
      agentDir.listDirectoryEntries()
    }
    catch (e: Exception) {
      rethrowControlFlowException(e)
      logger.warn("Failed to list the versions of $agentDir", e)
      // If listing fails, no markers are dropped, but purge still tries to delete the directories.
      return
    }
    for (versionDir in versionDirs) {
      val marker = versionDir.resolve(".installed")
      try {
        Files.deleteIfExists(marker)
      }
      catch (e: Exception) {
        rethrowControlFlowException(e)
        logger.warn("Failed to delete the install marker $marker", e)
      }
    }
  }

  private fun delete(path: Path): Boolean {
    try {
      EelFileUtils.deleteRecursively(path)
    }
    catch (e: Exception) {
      rethrowControlFlowException(e)
      logger.warn("Failed to delete $path", e)
    }
    // Report whether the path is actually gone, regardless of whether the delete call threw.
    return !Files.exists(path)
  }

  private fun artifactPaths(agentId: AcpAgentId, eelDescriptor: EelDescriptor): ArtifactPaths {
    val paths = service<AcpPaths>()
    val agentDir = paths.getAgentDir(agentId, eelDescriptor)
    // Downloads share one directory per environment, split into per-agent subdirectories by rawId.
    val downloadsDir = paths.getDownloadsDir(eelDescriptor).resolve(agentId.rawId)
    return ArtifactPaths(agentDir, downloadsDir)
  }

  private data class ArtifactPaths(
    val agentDir: Path,
    val downloadsDir: Path,
  ) { val all: List<Path> get() = listOf(agentDir, downloadsDir) }
}
