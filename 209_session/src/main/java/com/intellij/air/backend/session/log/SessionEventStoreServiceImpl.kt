/*
 * Keeps one ProjectedSessionEventStore per normalized store root, held only by weak references so
 * that stores no longer used elsewhere can be collected, with all stores sharing one projection
 * cache. Each store gets its own child of the service scope. forPathKey and the agent-session
 * lookup both reach stores through storeForRoot while holding this instance's lock. The lookup
 * scans every subdirectory of a projects root and asks each one's store for a session bound to the
 * agent session. Purging and disposing close the affected stores and clear the shared cache.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.models.RuntimeKind
import com.intellij.openapi.Disposable
import com.intellij.openapi.util.io.NioFiles
import java.lang.ref.WeakReference
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.jetbrains.annotations.TestOnly

internal class SessionEventStoreServiceImpl(
  serviceScope: CoroutineScope,
) : SessionEventStoreService, Disposable {
  /**
   * Store scopes are children of this scope, so cancelling it in dispose also cancels every
   * store's scope.
   */
  private val coroutineScope = serviceScope.childScope()

  /**
   * Without an injected scope, the service owns a scope on Dispatchers.Default whose SupervisorJob
   * keeps one failing child from cancelling the others.
   */
  constructor() : this(CoroutineScope(SupervisorJob() + Dispatchers.Default))
  private val projectionCache = CaffeineSessionProjectionCache()
  /**
   * Keys are absolute, normalized paths. Guarded by this instance's monitor, so callers of
   * storeForRoot must hold it.
   */
  private val storesByRoot = HashMap<Path, WeakReference<ProjectedSessionEventStore>>()

  @Synchronized
  override fun forPathKey(pathKey: SessionLogPathKey): ProjectedSessionEventStore {
    return storeForRoot(root = SessionStoreLayout.storeRoot(pathKey),
                        defaultCwd = pathKey.projectPath)
  }

  @TestOnly
  @Synchronized
  internal fun forTestRoot(root: Path): ProjectedSessionEventStore {
    return storeForRoot(root = root, defaultCwd = null)
  }

  private fun storeForRoot(root: Path, defaultCwd: String?): ProjectedSessionEventStore {
    val normalized = root.toAbsolutePath().normalize()
    // Normalizing first makes "p/a/../b" and "p/b" resolve to the same store.
    val existing = storesByRoot[normalized]?.get()
    if (existing != null) {
      // A null cwd leaves an existing store's default unchanged, so lookups with no cwd do not
      // erase it.
      defaultCwd?.let(existing::updateDefaultCwd)
      return existing
    }

    val storeScope = coroutineScope.childScope()
    val created = ProjectedSessionEventStore(
      root = normalized,
      projectionCache = projectionCache,
      coroutineScope = storeScope,
      defaultCwd = defaultCwd,
    )
    storesByRoot[normalized] = WeakReference(created)
    // drop entries whose stores have been garbage collected
    storesByRoot.entries.removeIf { it.value.get() == null }
    return created
  }

  override fun findSessionBoundToAgentSession(
    projectsRoot: Path,
    runtimeKind: RuntimeKind,
    agentSessionId: String,
    launchTargetId: String?,
    organizationId: String?,
    jcpEnvironmentId: String?,
  ): SessionRef? {
    // A blank id or a missing directory returns null without creating any store.
    if (agentSessionId.isBlank() || !Files.isDirectory(projectsRoot)) return null

    Files.newDirectoryStream(projectsRoot).use { roots ->
      for (root in roots) {
        if (!Files.isDirectory(root)) continue
        // Only store lookup and creation hold the lock, so the binding queries below run unlocked.
        val store = synchronized(this) { storeForRoot(root, defaultCwd = null) }
        val sessionId = store.sessionBoundToAgentSession(
          runtimeKind = runtimeKind,
          agentSessionId = agentSessionId,
          launchTargetId = launchTargetId,
          organizationId = organizationId,
          jcpEnvironmentId = jcpEnvironmentId,
        ) ?: continue

        val pathKey = store.projection(sessionId, "agent-session-binding-path-rich-projection")
          .runtimeBinding
          ?.cwd
          ?.takeIf { it.isNotBlank() }
          ?.let(SessionLogPathKey::ofProjectDirectory)
          ?: continue
        // only accept the session if its cwd maps back to the store it was found in
        if (SessionStoreLayout.storeRoot(pathKey) != root.toAbsolutePath().normalize()) continue
        return SessionRef(pathKey, sessionId)
      }
    }
    return null
  }

  @TestOnly
  @Synchronized
  override fun purgeAllPersistedSessions(projectsRoot: Path) {
    val normalizedProjectsRoot = projectsRoot.toAbsolutePath().normalize()
    // Closes only stores under the projects root. startsWith compares whole path components, so
    // "/p" matches "/p/x" but not "/px". The shared cache is still cleared for all roots before
    // the files are deleted.
    storesByRoot.entries.removeIf { it.value.get() == null }
    for ((root, weakStore) in storesByRoot) {
      if (root.startsWith(normalizedProjectsRoot)) {
        weakStore.get()?.close()
      }
    }
    storesByRoot.keys.removeIf { it.startsWith(normalizedProjectsRoot) }
    projectionCache.invalidateAll()
    NioFiles.deleteRecursively(normalizedProjectsRoot)
  }

  @Synchronized
  override fun dispose() {
    // Stores are closed before the scope is cancelled.
    storesByRoot.values.forEach { weakStore -> weakStore.get()?.close() }
    storesByRoot.clear()
    projectionCache.invalidateAll()
    coroutineScope.cancel()
  }
}
