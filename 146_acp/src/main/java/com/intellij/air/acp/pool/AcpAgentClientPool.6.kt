/*
 * Hands out leases on agent clients from an application-wide pool, with one shared build per
 * client key. acquireClient loops: it derives the key, then atomically reuses, replaces or creates
 * that key's Deferred entry. It retains the entry in buildState, starts the build only if it
 * created the entry, awaits the client and takes a lease. An optional budget slot gates new
 * builds: if needsBudget asks for a slot first, the loop acquires it and retries. Every pass
 * through the try releases its buildState reservation.
 */
package com.intellij.air.acp.pool

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.APP)
@ApiStatus.Internal
class AcpAgentClientPool(
  private var llmProviderConfigurator: AcpLlmProviderConfigurator,
) : AcpProcessTracker {
  /**
   * One Deferred per key, shared by concurrent callers. A completed entry whose client is inactive
   * or cannot receive sessions gets replaced on the next acquire.
   */
  private val entries = ConcurrentHashMap<AcpClientKey, Deferred<AcpAgentClient>>()
  /**
   * Pairs each retain with a release. A failed retain sends acquireClient back to a fresh lookup.
   */
  private val buildState = AcpClientBuildState()

  /**
   * Later acquisitions derive proxyConfigurationId from this configurator, so their keys may no
   * longer match existing entries.
   */
  fun setLlmProviderConfigurator(configurator: AcpLlmProviderConfigurator) {
    llmProviderConfigurator = configurator
  }

  /**
   * Binds one request to startupOperationBudget. The slot is acquired, then either moved onto a
   * build job or released.
   */
  private inner class OperationBudgetSlot(
    val source: AcpAgentId,
    val agentId: AcpAgentId,
    val acquireTimeout: Duration,
  ) {
    /**
     * Waits at most acquireTimeout. The diagnostics label a saturation failure as the startup
     * operation budget.
     */
    suspend fun acquire() {
      val diagnostics = AcpPoolSaturationDiagnostics(
        sourceAgentId = source,
        agentId = agentId,
        limitName = "startup-operation-budget",
        limitSuffix = "operation budget saturated",
        operation = "operation budget",
      )
      startupOperationBudget.acquire(acquireTimeout, diagnostics)
    }

    fun moveTo(job: Job) {
      startupOperationBudget.move(this, job)
    }

    fun release() {
      startupOperationBudget.release(this)
    }
  }

  /**
   * Loops until it returns a lease or throws. Retries happen after a slot is acquired, after a
   * failed retain, or after a leased client turns out not to be active.
   */
  private suspend fun acquireClient(request: AcpClientRequest, budgetSlot: OperationBudgetSlot? = null): AcpClientAcquisition {
    val listener = request.listener
    val threadId = listener.threadId
    while (true) {
      // Recomputed on every pass when no override is given, so a retry can produce a different
      // key.
      val proxyConfigurationId = request.proxyConfigurationIdOverride
                                 ?: llmProviderConfigurator.configurationId(
                                   sourceAgentId = request.sourceAgentId,
                                   targetAgentId = request.agentId,
                                   operation = "pool acquire",
                                 )
      val key = AcpClientKey.create(
        request.sourceAgentId,
        request.agentId,
        request.startConfig,
        request.eelDescriptor,
        proxyConfigurationId,
        request.proxySource,
        protocolOffer = request.protocolOffer,
      )
      var connectionKind = AcpConnectionKind.NEW
      var buildToStart: CompletableDeferred<AcpAgentClient>? = null
      var needsStartSlot = false
      // The flags set inside compute describe the entry this pass returned, and the code after the
      // block relies on them.
      val entry = withArtifactAdmission(key.processTarget()) {
        entries.compute(key) { _, existing ->
          if (existing == null) {
            token.get().checkActive()
            needsStartSlot = needsBudget(connectionKind, budgetSlot)
            // Returning null leaves the key absent, so the slot is acquired before any entry is
            // published.
            if (needsStartSlot) null
            else CompletableDeferred<AcpAgentClient>().also {
              buildToStart = it
            }
          }
          else if (existing.isCompleted && !existing.isCancelled) {
            val completedClient = existing.getCompleted()
            val replace = !completedClient.publicConnectionState().isActive ||
                          !completedClient.canReceiveSessions()
            if (replace) {
              token.get().checkActive()
              connectionKind = AcpConnectionKind.REPLACING_AFTER_FAILED_ACTIVE
              needsStartSlot = needsBudget(connectionKind, budgetSlot)
              // The old entry stays in the map until this caller holds a slot.
              if (needsStartSlot) existing
              else CompletableDeferred<AcpAgentClient>().also {
                buildToStart = it
              }
            }
            else {
              token.get().checkActive()
              existing
            }
          }
          else {
            token.get().checkActive()
            existing
          }
        }
      }

      // A new build needs a budget slot first; retry the lookup once it is held.
      if (needsStartSlot) {
        checkNotNull(budgetSlot).acquire()
        continue
      }
      // Never null here: when no slot was needed, compute returned either an existing or a new
      // deferred.
      val deferred = checkNotNull(entry)
      // NonCancellable keeps cancellation from interrupting retain, so the finally release below
      // matches it.
      val retained = withContext(NonCancellable) {
        buildState.retain(deferred)
      }
      if (!retained) {
        continue
      }
      try {
        val pendingBuildDeferred = buildToStart

        // Set only when this pass created the entry, so each build is started by a single caller.
        // The slot moves onto that deferred's job.
        if (pendingBuildDeferred != null) {
          budgetSlot?.moveTo(pendingBuildDeferred)
          startBuild(
            key = key,
            result = pendingBuildDeferred,
            lifecycleListeners = request.lifecycleListeners,
            initialThreadId = threadId.takeIf { listener.namesTransport },
            progressHint = request.requestCwd,
          )
        }
        else {
          // Joining a build that another caller started does not hold this caller's slot.
          if (!deferred.isCompleted) {
            budgetSlot?.release()
          }
        }

        LOG.debug("pool: acquiring client for key=$key, connectionKind=$connectionKind, threadId=$threadId")
        val lifecycleScope = startConnectionAcquireMeasurement(
          agentId = request.agentId,
          connectionKind = connectionKind,
          listeners = request.lifecycleListeners,
        )
        // Cancellation and known failures are rethrown as they are. Any other throwable is wrapped
        // as an OTHER client failure, and each branch first records its own lifecycle outcome.
        val client = try {
          deferred.await()
        }
        catch (e: CancellationException) {
          lifecycleScope.finish(AcpClientLifecycleOutcome(AcpClientLifecycleResult.CANCELLED))
          throw e
        }
        catch (e: AcpInitializeTimeoutException) {
          lifecycleScope.finish(AcpClientLifecycleOutcome(AcpClientLifecycleResult.TIMEOUT, AcpClientLifecycleFailure.INITIALIZE_FAILED))
          throw e
        }
        catch (e: AcpProtocolVersionMismatchException) {
          lifecycleScope.finish(AcpClientLifecycleOutcome(AcpClientLifecycleResult.FAILURE, AcpClientLifecycleFailure.PROTOCOL_VERSION_MISMATCH))
          throw e
        }
        catch (e: AcpClientFailureException) {
          lifecycleScope.finish(AcpClientLifecycleOutcome(AcpClientLifecycleResult.FAILURE, e.toLifecycleFailure()))
          throw e
        }
        catch (e: Throwable) {
          lifecycleScope.finish(AcpClientLifecycleOutcome(AcpClientLifecycleResult.FAILURE, AcpClientLifecycleFailure.OTHER))
          throw AcpClientFailureException(AcpClientFailure.OTHER, cause = e)
        }
        try {
          budgetSlot?.acquire()
          val handle = client.acquireLease(listener)
          lifecycleScope.finish(AcpClientLifecycleOutcome(AcpClientLifecycleResult.SUCCESS))
          LOG.debug("pool: acquired client for key=$key, connectionKind=$connectionKind, threadId=$threadId")
          return AcpClientAcquisition(handle, connectionKind)
        }
        catch (e: AcpClientNotActiveException) {
          removeTerminalEntry(key, deferred)
          lifecycleScope.finish(AcpClientLifecycleOutcome(AcpClientLifecycleResult.FAILURE, AcpClientLifecycleFailure.DISCONNECTED))
          LOG.info("client for key=$key was not Active on acquireLease, retrying: ${e.message}")
        }
        catch (e: CancellationException) {
          lifecycleScope.finish(AcpClientLifecycleOutcome(AcpClientLifecycleResult.CANCELLED))
          throw e
        }
        catch (e: Throwable) {
          lifecycleScope.finish(AcpClientLifecycleOutcome(AcpClientLifecycleResult.FAILURE, AcpClientLifecycleFailure.OTHER))
          throw e
        }
      }
      finally {
        // Drop the build reservation even when the caller is cancelled.
        withContext(NonCancellable) {
          // Scheduling an idle stop here lets a client be stopped once no caller still holds it.
          buildState.release(deferred)
          if (deferred.isCompleted && !deferred.isCancelled) {
            deferred.getCompleted().scheduleIdleStopIfUnleased()
          }
        }
      }
    }
  }

  companion object {
    private val LOG: Logger = logger<AcpAgentClientPool>()
  }
}
