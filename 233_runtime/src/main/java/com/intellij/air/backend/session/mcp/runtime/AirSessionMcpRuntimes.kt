/*
 * Shares one MCP server runtime per agent, thread and project directory among callers, and ends it
 * once no owner holds it. acquire finds or inserts an entry, awaits its lazily started creation,
 * and hands back an owner handle that is first pending and then committed or released.
 * createRuntime takes a launch-access lease, attaches a hook that cancels the runtime when access
 * is invalidated, and opens the endpoint in the entry's child scope. When the entry's job
 * completes, the entry is dropped from the map and its configs, attachment and lease are closed.
 * Entries that are no longer usable are dropped and acquisition is retried.
 */
package com.intellij.air.backend.session.mcp.runtime

import com.intellij.air.backend.session.api.AgentLaunchAccessService
import com.intellij.air.backend.session.mcp.api.AirSessionMcpOptions
import com.intellij.air.backend.session.mcp.api.AirSessionMcpRuntimeRequest
import com.intellij.air.backend.session.mcp.api.AirSessionMcpServerEndpoint
import com.intellij.platform.util.coroutines.childScope
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel

internal class AirSessionMcpRuntimes(
  private val coroutineScope: CoroutineScope,
  private val accessServiceProvider: suspend () -> AgentLaunchAccessService,
  private val openEndpoint: suspend (CoroutineScope, String, AirSessionMcpOptions) -> AirSessionMcpServerEndpoint,
) {
  /**
   * Entries are only removed with remove(key, entry), so a stale entry's cleanup never evicts a
   * newer entry stored under the same key.
   */
  private val runtimes = ConcurrentHashMap<AirSessionMcpRuntimeKey, RuntimeEntry>()

  suspend fun acquire(
    request: AirSessionMcpRuntimeRequest,
    options: AirSessionMcpOptions,
  ): AirSessionMcpRuntimeOwnerImpl? {
    val key = AirSessionMcpRuntimeKey(
      agentId = request.agentId,
      threadId = request.threadId,
      projectDirectory = request.projectDirectory,
    )
    // Retry with a fresh entry whenever the cached runtime is no longer usable.
    while (true) {
      // Concurrent callers with the same key share one entry, so the request and options of
      // whichever caller inserted it are the ones used to create the runtime.
      val entry = runtimes.computeIfAbsent(key) { RuntimeEntry(key, request, options) }
      val runtime = try {
        entry.awaitRuntime()
      }
      catch (throwable: Throwable) {
        // A failed creation must leave the map, or every later caller would await the same failed
        // deferred.
        runtimes.remove(key, entry)
        entry.cancel()
        throw throwable
      }
      if (request.explicitSessionFolderConsent) {
        // This runs on every acquisition, so a caller reusing a runtime created without consent
        // still grants it.
        accessServiceProvider().grantExplicitSessionFolderConsent(runtime.accessToken)
      }
      val owner = entry.acquireOwner(runtime)
      // Usability is checked after the owner id is registered, because the job can end or the
      // token can stop authenticating between creation and this point.
      if (owner != null && entry.isUsable(runtime)) {
        return owner
      }
      owner?.close()
      runtimes.remove(key, entry)
      entry.cancel()
    }
  }

  private suspend fun createRuntime(
    key: AirSessionMcpRuntimeKey,
    entry: RuntimeEntry,
    runtimeScope: CoroutineScope,
    runtimeJob: Job,
    request: AirSessionMcpRuntimeRequest,
    options: AirSessionMcpOptions,
  ): AirSessionMcpRuntime {
    val accessService = accessServiceProvider()
    val lease = checkNotNull(accessService.acquire(
      agentId = key.agentId,
      threadId = key.threadId,
      projectDirectory = key.projectDirectory,
      explicitSessionFolderConsent = request.explicitSessionFolderConsent,
    )) { "Cannot acquire launch access for ${key.agentId}:${key.threadId}" }
    // A null attachment means the lease was invalidated already, so the scope is cancelled and the
    // lease closed before failing.
    val attachment = accessService.attach(lease.token) { runtimeScope.cancel() }
    if (attachment == null) {
      runtimeJob.cancel()
      lease.close()
      error("Launch access was invalidated before its MCP runtime started")
    }
    val server = try {
      openEndpoint(runtimeScope, lease.token, options)
    }
    catch (throwable: Throwable) {
      runtimeJob.cancel()
      attachment.close()
      lease.close()
      throw throwable
    }
    try {
      val runtime = AirSessionMcpRuntime(
        server = server,
        accessToken = lease.token,
      )
      // This handler runs for every way the job ends: last owner released, access invalidated, or
      // parent scope cancelled.
      runtimeJob.invokeOnCompletion { cause ->
        runtimes.remove(key, entry)
        runtime.deleteGeneratedConfigs()
        attachment.close()
        lease.close()
      }
      return runtime
    }
    catch (throwable: Throwable) {
      runtimeJob.cancel()
      attachment.close()
      lease.close()
      throw throwable
    }
  }

  private inner class RuntimeEntry(
    val key: AirSessionMcpRuntimeKey,
    val request: AirSessionMcpRuntimeRequest,
    val options: AirSessionMcpOptions,
  ) {
    private val lock = Any()
    /**
     * A child of the shared scope, so cancelling that scope also ends every runtime.
     */
    val runtimeScope: CoroutineScope = coroutineScope.childScope(name = "Air session MCP runtime")
    val runtimeJob: Job = checkNotNull(runtimeScope.coroutineContext[Job])
    private val pendingOwners = LinkedHashSet<Long>()
    private val runtimeOwners = LinkedHashSet<Long>()
    private var nextOwnerId = 0L
    /**
     * Lazy start keeps computeIfAbsent's lambda cheap; creation begins on the first awaitRuntime,
     * and later awaiters get the same result or exception.
     */
    private val deferred = coroutineScope.async(start = CoroutineStart.LAZY) {
      createRuntime(key = key, entry = this@RuntimeEntry, runtimeScope = runtimeScope, runtimeJob = runtimeJob, request = request, options = options)
    }

    suspend fun awaitRuntime(): AirSessionMcpRuntime {
      deferred.start()
      return deferred.await()
    }

    /**
     * Ids start at 1 and are never reused; a null return means the runtime already ended.
     */
    fun acquireOwner(runtime: AirSessionMcpRuntime): AirSessionMcpRuntimeOwnerImpl? {
      val ownerId = synchronized(lock) {
        if (!runtimeJob.isActive) {
          return null
        }
        nextOwnerId++
        nextOwnerId.also(pendingOwners::add)
      }
      return AirSessionMcpRuntimeOwnerImpl(
        runtime = runtime,
        commit = { commitOwner(ownerId) },
        release = { releaseOwner(ownerId) },
      )
    }

    suspend fun isUsable(runtime: AirSessionMcpRuntime): Boolean = runtimeJob.isActive &&
                                                                   accessServiceProvider().authenticate(runtime.accessToken) != null

    fun cancel() {
      runtimeJob.cancel()
    }

    /**
     * Idempotent: an already committed id returns true; a pending id is committed only while the
     * job is active; a released id returns false.
     */
    private fun commitOwner(ownerId: Long): Boolean = synchronized(lock) {
      ownerId in runtimeOwners ||
      runtimeJob.isActive && pendingOwners.remove(ownerId) && runtimeOwners.add(ownerId)
    }

    /**
     * With owners 1 and 2, releasing 1 leaves 2, so nothing happens; releasing 2 empties both sets
     * and cancels the job, which runs the cleanup in createRuntime.
     */
    private fun releaseOwner(ownerId: Long): Boolean {
      val (removed, shouldCancel) = synchronized(lock) {
        val removed = pendingOwners.remove(ownerId) || runtimeOwners.remove(ownerId)
        removed to (pendingOwners.isEmpty() && runtimeOwners.isEmpty())
      }
      if (shouldCancel) {
        runtimeJob.cancel()
      }
      return removed
    }
  }
}
