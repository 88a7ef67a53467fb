/*
 * Pools ACP agent clients per key and tracks in-flight launches and running processes, so that an
 * artifact replacement can stop everything using a directory before its files change.
 * getOrCreateClient shares one lazily started Deferred per key: the consumer passes artifact
 * admission, awaits the lazy factory, then marks the client acquired. Cancelling the per-client
 * idle job evicts and closes the client. launch and client startup both go through
 * withArtifactAdmission, which waits while a matching replacement is registered.
 * withArtifactReplacement registers the replacement, stops matching clients, launches and
 * processes, and only then runs the replacement.
 */
package com.intellij.air.acp.pool

import com.intellij.air.acp.AcpQuarantineReason
import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpServerProcessHandler
import com.intellij.air.acp.runtime.registry.AcpAgentArtifactReplacementException
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.eel.EelDescriptor
import java.nio.file.Path
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.jetbrains.annotations.ApiStatus
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Application-level pool of ACP agent clients, keyed by [AcpClientKey].
 */
@Service(Service.Level.APP)
@ApiStatus.Internal
class AcpAgentClientPool(private val coroutineScope: CoroutineScope) : AcpProcessTracker {

  /**
   * One Deferred per key; removals use remove(key, value) so that evicting a stale deferred cannot
   * drop a newer entry for the same key.
   */
  private val entries = ConcurrentHashMap<AcpClientKey, Deferred<AcpAgentClient>>()

  /**
   * Launch jobs mapped to their targets so stopProcesses can cancel them; each entry is removed
   * when its job completes.
   */
  internal val launches = ConcurrentHashMap<Job, AcpProcessTarget>()
  internal val processes = ConcurrentHashMap<AcpServerProcessHandler, AcpProcessTarget>()

  /**
   * Guards artifactReplacements, a LinkedHashMap that is not thread-safe, so every read and write
   * of it happens under this lock.
   */
  private val artifactAccessLock = Any()
  private val artifactReplacements = LinkedHashMap<AcpArtifactReplacementTarget, CompletableDeferred<Unit>>()

  override fun launch(
    target: AcpProcessTarget,
    completeProcess: () -> Boolean,
    startProcess: () -> AcpServerProcessHandler,
  ): AcpServerProcessHandler? {
    // A separate child job of the pool scope, so this launch can be cancelled alone by
    // stopProcesses without cancelling the scope.
    val parentJob = Job(coroutineScope.coroutineContext[Job])
    val processDeferred = coroutineScope.async(parentJob) {
      withArtifactAdmission(target) {
        val process = startProcess()
        // If completeProcess returns false, the process that was just started is stopped and the
        // launch yields null.
        if (!completeProcess()) {
          process.stopServer()
          return@withArtifactAdmission null
        }
        process
      }
    }
    launches[parentJob] = target
    parentJob.invokeOnCompletion { launches.remove(parentJob) }

    // Blocks the calling thread until admission and startup finish; cancelAndJoin makes sure
    // parentJob completes, which removes it from launches.
    return runBlocking {
      try {
        processDeferred.await()
      }
      finally {
        parentJob.cancelAndJoin()
      }
    }
  }

  fun getOrCreateClient(
    key: AcpClientKey,
    parentJob: Job?,
    create: (Job) -> AcpAgentClient,
  ): Deferred<AcpAgentClient> {
    entries[key]?.let { return it }

    // Cancelling idleJob evicts and closes the client, and any other completion just closes it; it
    // is also the job the factory runs under.
    val idleJob = Job(parentJob)
    var factoryDeferred: Deferred<AcpAgentClient>? = null
    lateinit var consumerDeferred: Deferred<AcpAgentClient>
    // Lazy, so if another caller wins the putIfAbsent race this coroutine never runs and only
    // idleJob is cancelled.
    consumerDeferred = coroutineScope.async(parentJob ?: EmptyCoroutineContext, start = CoroutineStart.LAZY) {
      val startLease = try {
        val startLease = ProcessStartLease()
        withArtifactAdmission(key.processTarget()) {
          startLease.complete()
        }
        startLease
      }
      catch (exception: Throwable) {
        LOG.warn("pool: client $key cannot start", exception)
        // When admission fails, the factory is cancelled and joined before the error is rethrown,
        // so no client is created afterwards.
        val factory = factoryDeferred ?: throw exception
        factory.cancel()
        factory.join()
        throw exception
      }
      val factory = factoryDeferred ?: throw IllegalStateException("No client factory")
      // Hands the lease a deferred and waits for it, so the client is returned only after that
      // deferred is completed.
      CompletableDeferred<Unit>().also { startLease.completedDeferred = it }.await()
      // Awaiting the lazy factory starts it here on the normal path.
      val client = factory.await()
      client.acquired()
      client.addConnectionClosedListener(Disposable {
        // Evict this specific deferred; the entry may already have been replaced.
        entries.remove(key, consumerDeferred)
        LOG.info("pool: client $key terminated by transport close")
      })
      client
    }
    val existing = entries.putIfAbsent(key, consumerDeferred)
    if (existing != null) {
      idleJob.cancel()
      return existing
    }

    // Cancellation is the expected result of eviction, so only other failures are logged.
    val cancelExceptionHandler = CoroutineExceptionHandler { _, throwable ->
      if (throwable !is CancellationException) LOG.warn("pool: client $key failed", throwable)
    }
    val onCompleteExceptionHandler = CoroutineExceptionHandler { _, throwable ->
      LOG.warn("pool: client $key termination failed", throwable)
    }
    idleJob.invokeOnCompletion { throwable ->
      if (throwable !is CancellationException) {
        coroutineScope.launch(onCompleteExceptionHandler) {
          consumerDeferred.await().close()
        }
        return@invokeOnCompletion
      }

      // Evicts only this deferred, then closes the client once it exists and cancels the factory.
      entries.remove(key, consumerDeferred)
      coroutineScope.launch(cancelExceptionHandler) {
        val client = consumerDeferred.await()
        LOG.info("pool: evicting idle client $key")
        client.closeApplication()
        factoryDeferred?.cancel()
      }
    }

    factoryDeferred = coroutineScope.async(idleJob + Dispatchers.IO, start = CoroutineStart.LAZY) {
      create(idleJob)
    }
    // Starts the factory even if the consumer finishes without reaching the await that would start
    // it.
    consumerDeferred.invokeOnCompletion { factoryDeferred?.start() }
    consumerDeferred.start()
    return consumerDeferred
  }

  internal suspend fun <T> withArtifactReplacement(
    agentId: AcpAgentId,
    directory: Path,
    environment: EelDescriptor,
    replace: suspend () -> T,
  ): T {
    // Normalizing makes two spellings of the same directory map to the same target.
    val normalizedDirectory = directory.normalize()
    val target = AcpArtifactReplacementTarget(agentId, normalizedDirectory, environment)
    val completion = CompletableDeferred<Unit>()
    synchronized(artifactAccessLock) {
      val existing = artifactReplacements[target]
      // A second replacement is rejected while one for the same target is still running; a
      // completed or failed entry may be overwritten.
      if (existing != null && !existing.isCompleted) {
        throw IllegalStateException("Concurrent artifact replacement: $target")
      }
      artifactReplacements[target] = completion
    }

    var succeeded = false
    try {
      LOG.info("pool: restoring artifacts for $target")
      val stopped = stopProcesses(
        AcpQuarantineReason.AGENT_ARTIFACTS_REPLACED,
        timeout = STOPPING_PROCESS_TIMEOUT,
      ) { it.uses(target) }
      // Replacement is refused if matching users did not all stop within STOPPING_PROCESS_TIMEOUT.
      if (!stopped) {
        throw AcpAgentArtifactReplacementException("Processes using $directory did not stop; refusing to replace their artifacts")
      }
      val result = replace()
      succeeded = true
      return result
    }
    finally {
      if (succeeded) {
        synchronized(artifactAccessLock) {
          artifactReplacements.remove(target, completion)
        }
        // Completing the deferred wakes waiting admissions, which then check the map again.
        completion.complete(Unit)
      }
      else {
        // The failed replacement stays registered, so later admissions fail until a new replacement succeeds.
        completion.completeExceptionally(
          AcpAgentArtifactReplacementException("The replacement of $directory did not complete; retry the agent update before starting a process"))
      }
    }
  }

  private suspend fun <T> withArtifactAdmission(target: AcpProcessTarget, admit: () -> T): T {
    // Loops because another replacement may be registered once the awaited one completes; await
    // throws if that replacement failed.
    while (true) {
      val replacement = synchronized(artifactAccessLock) {
        // admit runs while the lock is held, so no replacement can be registered between the check
        // and the start.
        artifactReplacements.entries.firstOrNull { target.uses(it.key) }?.value ?: return admit()
      }
      replacement.await()
    }
  }

  private suspend fun stopProcesses(
    reason: AcpQuarantineReason,
    timeout: Duration,
    matches: (AcpProcessTarget) -> Boolean,
  ): Boolean {
    val stopped = withTimeoutOrNull(timeout) {
      // Snapshot taken before evictClientsMatching runs, so these deferreds can still be joined
      // afterwards.
      val stoppingClients = entries.filterKeys { matches(it.processTarget()) }.values.toList()
      evictClientsMatching(reason) { matches(it.processTarget()) }
      stoppingClients.forEach { it.join() }

      // All matching launches are cancelled first and joined afterwards, so they stop at the same
      // time rather than one by one.
      val stoppingLaunches = launches.filterValues(matches).keys.toList()
      stoppingLaunches.forEach { it.cancel() }
      stoppingLaunches.forEach { it.join() }

      val stoppingProcesses = processes.filterValues(matches).keys.toList()
      stoppingProcesses.forEach {
        if (it.isRunning) it.stopServer()
      }
      stoppingProcesses.forEach { it.termination.await() }
      true
    }
    // A timeout gives null, which is reported as false.
    return stopped ?: false
  }

  internal companion object {
    private val LOG = Logger.getInstance(AcpAgentClientPool::class.java)
    private val STOPPING_PROCESS_TIMEOUT = 10.seconds
  }
}

@ApiStatus.Internal
class AcpClientPoolListener : SessionCloseListener {
  /**
   * Calls released() on the client, the counterpart of the acquired() call in getOrCreateClient,
   * when the session's client is an AcpAgentClient.
   */
  override fun sessionClosed(session: ClientSession) {
    val client = session.client
    if (client is AcpAgentClient) client.released()
  }
}
