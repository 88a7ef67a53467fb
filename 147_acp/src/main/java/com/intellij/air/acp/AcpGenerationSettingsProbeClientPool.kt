/*
 * Keeps one reusable probe client per process key, started on demand, with a per-key mutex so that
 * uses of the same key run one at a time. withClient finds or creates the Entry for a key and runs
 * the action under its lock. The entry starts a new process when it was invalidated or its process
 * has ended. It stops the process when the action throws or the client reports changed provider
 * state, and otherwise arms a timer that stops it after idleTimeout. Each process runs in its own
 * child scope of serviceScope.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.pool.AcpInitializedClientFactory
import com.intellij.air.acp.pool.AcpSessionUpdateGate
import com.intellij.platform.util.coroutines.childScope
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class AcpGenerationSettingsProbeClientPool(
  private val serviceScope: CoroutineScope,
  private val initializedClientFactory: () -> AcpInitializedClientFactory,
  private val requestTimeout: Duration,
  private val initializeTimeout: Duration,
  private val idleTimeout: Duration
) {
  /**
   * Only resetForTest removes entries; a stopped entry stays here and starts a new process on its
   * next use.
   */
  private val entries = ConcurrentHashMap<AcpGenerationSettingsProbeProcessKey, Entry>()

  /**
   * agentId and startConfig are taken only from the first call for a key; later calls reuse that
   * entry, and launchDir matters only when a process must be started.
   */
  suspend fun <T> withClient(
    key: AcpGenerationSettingsProbeProcessKey,
    agentId: AcpAgentId,
    startConfig: AcpAgentStartConfig,
    launchDir: Path,
    action: suspend (AcpGenerationSettingsProbeClient) -> T
  ): T = entries.computeIfAbsent(key) { Entry(it, agentId, startConfig) }.use(launchDir, action)

  /**
   * Only sets a flag, so a running process is stopped at the start of that entry's next use, not
   * now.
   */
  fun invalidate(predicate: (String) -> Boolean) {
    entries.forEach { (key, entry) ->
      if (predicate(key.agentFullId)) {
        entry.invalidate()
      }
    }
  }

  suspend fun resetForTest() {
    // Entries stop one after another, each waiting for its own lock, so this suspends while any
    // entry is in use.
    entries.values.forEach { entry -> entry.stop() }
    entries.clear()
  }

  private inner class Entry(
    private val key: AcpGenerationSettingsProbeProcessKey,
    private val agentId: AcpAgentId,
    private val startConfig: AcpAgentStartConfig
  ) {
    private val mutex = Mutex()
    private val invalidated = AtomicBoolean(false)
    private var pooledClient: AcpGenerationSettingsProbeClient? = null
    private var processScope: CoroutineScope? = null
    private var idleStop: Job? = null

    suspend fun <T> use(launchDir: Path, action: suspend (AcpGenerationSettingsProbeClient) -> T): T =
      mutex.withLock {
        // Cancelling the pending idle timer keeps it from stopping the client after this use
        // returns.
        idleStop?.cancel()
        idleStop = null
        if (invalidated.getAndSet(false)) {
          stopLocked()
        }
        // A client whose transport or process has ended is dropped by activeClient and replaced
        // here.
        val client = activeClient() ?: start(launchDir)
        try {
          try {
            action(client)
          }
          catch (t: Throwable) {
            // Any failure, including cancellation, discards the process so the next call starts
            // fresh.
            stopLocked()
            throw t
          }
        }
        finally {
          // Keep a healthy client around for reuse; drop one whose provider state was changed.
          if (pooledClient === client) {
            if (client.providerStateContaminated) {
              stopLocked()
            }
            else {
              scheduleIdleStop(client)
            }
          }
        }
      }

    private fun activeClient(): AcpGenerationSettingsProbeClient? {
      val client = pooledClient ?: return null
      // Unlike stopLocked, this cleanup does not wait for the process to terminate.
      return if (client.initializedClient.transportClosed.isCompleted ||
                 client.initializedClient.processHandler.termination.isCompleted) {
        client.identityWriter.unregister()
        pooledClient = null
        processScope?.cancel()
        processScope = null
        null
      }
      else {
        client
      }
    }

    private suspend fun start(launchDir: Path): AcpGenerationSettingsProbeClient {
      val scope = serviceScope.childScope(
        "ACP generation-settings discovery process for ${agentId.fullId}"
      )
      val sessionUpdateGate = AcpSessionUpdateGate()
      val probe = try {
        initializedClientFactory().create(
          agentId,
          startConfig,
          launchDir,
          scope,
          requestTimeout,
          initializeTimeout,
          "generation-settings discovery",
          sessionUpdateGate
        )
      } catch (t: Throwable) {
        // Cancelling the new scope ends anything already started in it; pooledClient stays unset.
        scope.cancel()
        throw t
      }

      return try {
        val identityWriter = AcpAgentIdentityState.getInstance().registerWriter(
          key,
          AcpAgentIdentityWriterKind.PROBE,
          asPromptAuthenticationOptions(probe.agentInfo.authMethods)
        )
        // Unregisters the writer when the process exits by itself; cancelling the process scope
        // also ends this watcher.
        scope.launch {
          probe.processHandler.termination.join()
          identityWriter.unregister()
        }
        val client = AcpGenerationSettingsProbeClient(probe, sessionUpdateGate, identityWriter)
        pooledClient = client
        processScope = scope
        client
      } catch (t: Throwable) {
        scope.cancel()
        throw t
      }
    }

    private fun scheduleIdleStop(client: AcpGenerationSettingsProbeClient) {
      // The timer runs in serviceScope, so cancelling the process scope does not cancel it.
      idleStop = serviceScope.launch {
        delay(idleTimeout)
        mutex.withLock {
          // A timer that fires after its client was replaced or stopped does nothing.
          if (pooledClient === client) {
            idleStop = null
            stopLocked()
          }
        }
      }
    }

    fun invalidate() {
      invalidated.set(true)
    }

    suspend fun stop() {
      mutex.withLock { stopLocked() }
    }

    private suspend fun stopLocked() {
      idleStop?.cancel()
      idleStop = null
      val probe = pooledClient?.initializedClient
      pooledClient?.identityWriter?.unregister()
      pooledClient = null
      val scope = processScope
      processScope = null
      // NonCancellable lets the cancel and the wait for termination finish even when the caller is
      // cancelled, as in the catch in use.
      withContext(NonCancellable) {
        scope?.cancel()
        probe?.processHandler?.termination?.join()
      }
    }
  }

}
