/*
 * Keeps an application-wide cache of ACP agent clients keyed by AcpClientKey, each stored as a
 * Deferred so a pending build and its finished client share one map slot. startBuild runs a build
 * whose result completes the entry. A failed or cancelled build removes the entry, and client
 * termination calls removeTerminalEntry. evictClientsMatching and signOut drop entries,
 * quarantining finished clients or cancelling pending builds. Application disposal cancels pending
 * builds and the pool scope.
 */
package com.intellij.air.acp.pool

import com.intellij.air.acp.AcpQuarantineReason
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.Disposer
import java.nio.file.Path
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.APP)
@ApiStatus.Internal
public class AcpAgentClientPool : AcpProcessTracker {
  /**
   * SupervisorJob without a parent, so one failing build does not cancel the others; only
   * closeAllOnDispose ends this scope.
   */
  private val poolScope = CoroutineScope(
    SupervisorJob(parent = null as Job?) + Dispatchers.IO +
    CoroutineName("AcpAgentClientPool") +
    CoroutineExceptionHandler { _, t ->
      LOG.error(t)
    },
  )

  private var buildContext: CoroutineContext = Dispatchers.IO +
    CoroutineExceptionHandler { _, t ->
      LOG.error(t)
    }

  /**
   * Values may be pending, failed, cancelled or completed with a client that is active or
   * inactive.
   */
  private val entries = ConcurrentHashMap<AcpClientKey, Deferred<AcpAgentClient>>()
  private val reconnectHistory = AcpReconnectHistory<AcpClientKey>()

  init {
    Disposer.register(ApplicationManager.getApplication(), Disposable { closeAllOnDispose() })
  }

  @ApiStatus.Internal
  public suspend fun evictClientsMatching(reason: AcpQuarantineReason, predicate: suspend (AcpClientKey) -> Boolean) {
    // Iterating a copy lets entries change while the suspending predicate runs without disturbing
    // the loop.
    for ((key, deferred) in entries.entries.toList()) {
      if (!predicate(key)) {
        continue
      }
      // The two-argument remove drops the entry only if the key still maps to this deferred, so an
      // entry put there in the meantime survives.
      entries.remove(key, deferred)
      if (!deferred.isCompleted) {
        // A pending build has no client to quarantine, so it is cancelled with the reason text
        // instead.
        deferred.cancel(CancellationException(reason.text))
        continue
      }
      // getCompleted throws for a failed or cancelled deferred; runCatching turns that into null,
      // and the entry is skipped.
      val client = runCatching { deferred.getCompleted() }.getOrNull() ?: continue
      client.quarantine(reason)
    }
  }

  public suspend fun signOut(client: AcpAgentClient, initiatorThreadId: String) {
    client.signOut(initiatorThreadId)
    val signedOut = client.key
    // Every entry whose key equals the signed-out client's key is evicted, whatever its state.
    evictClientsMatching(AcpQuarantineReason.AGENT_SIGNED_OUT) { key -> key == signedOut }
  }

  private fun closeAllOnDispose() {
    val snapshot = entries.values.toList()
    // The map is cleared before cancelling, so the removals in invokeOnCompletion find nothing
    // left to remove.
    entries.clear()
    reconnectHistory.clear()
    for (def in snapshot) {
      if (!def.isCompleted) {
        def.cancel(CancellationException("pool disposed"))
      }
    }
    poolScope.coroutineContext[Job]?.cancel(CancellationException("pool disposed"))
  }

  private fun removeTerminalEntry(key: AcpClientKey, entry: Deferred<AcpAgentClient>) {
    // compute runs atomically for the key: returning current keeps the mapping, and returning null
    // removes it.
    entries.compute(key) { k, current ->
      if (current !== entry) {
        return@compute current
      }

      if (!entry.isCompleted) {
        return@compute null
      }

      val completedClient = runCatching { entry.getCompleted() }.getOrNull()
      // A client that is still active keeps its entry.
      if (completedClient != null && completedClient.isActive) {
        return@compute current
      }

      LOG.info("pool: removed key=$k after client termination")
      null
    }
  }

  private fun isCompletedWithDead(deferred: Deferred<AcpAgentClient>): Boolean {
    if (!deferred.isCompleted) return false
    if (deferred.isCancelled) return true
    // A failed deferred makes getCompleted throw, which getOrDefault counts as dead.
    return runCatching { !deferred.getCompleted().isActive }.getOrDefault(true)
  }

  private fun newBuildEntry(): CompletableDeferred<AcpAgentClient> =
    CompletableDeferred(parent = poolScope.coroutineContext[Job])

  private fun startBuild(
    key: AcpClientKey,
    result: CompletableDeferred<AcpAgentClient>,
    lifecycleListeners: List<AcpClientLifecycleListener>,
    initialThreadId: String,
    progressHint: Path?,
  ) {
    // Adding result as the Job makes the build a child of the entry, so cancelling the entry
    // cancels the build.
    val buildScope = CoroutineScope(poolScope.coroutineContext + result)
    // The build starts lazily, so the completion handler below is registered before the build body
    // can run.
    val job = buildScope.launch(buildContext, start = CoroutineStart.LAZY) {
      try {
        // When the built client terminates, drop this pool entry so the next
        // lookup rebuilds instead of returning a dead client.
        val client = buildClient(key, lifecycleListeners, initialThreadId, progressHint) {
          removeTerminalEntry(key, result)
          LOG.info("pool: removed key=$key after client termination")
        }
        trackProcess(client)
        if (!result.complete(client)) {
          // The entry was already completed or cancelled, so nobody will own `client`.
          withContext(NonCancellable) { client.close() }
        }
      }
      catch (t: CancellationException) {
        result.cancel(t)
        throw t
      }
      catch (t: Throwable) {
        // Other failures go into the entry, not to the exception handler, so waiters receive the
        // error.
        result.completeExceptionally(t)
      }
    }
    result.invokeOnCompletion { cause ->
      if (cause != null) {
        // On failure or cancellation the entry is removed only while the key still maps to it.
        entries.remove(key, result)
        LOG.info("pool: removed key=$key after client build failure")
      }
    }
    job.start()
  }

  companion object {
    private val LOG = logger<AcpAgentClientPool>()
  }
}
