package com.intellij.air.acp.runtime.registry

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.components.serviceIfCreated
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.jetbrains.annotations.TestOnly
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

@Service(Service.Level.APP)
internal class AcpNodeReleaseSelector(private val cs: CoroutineScope) {
  private val selected = CompletableDeferred<Unit>()

  // Reads the registry's Node.js release once and always marks the selection as done, even on failure.
  private val selection: Job by lazy {
    cs.launch {
      try {
        val release = try {
          awaitRegistryNodeRelease(serviceAsync<AcpRegistryManager>().registryViewFlow)
        }
        catch (e: Exception) {
          // Cancellation and other control-flow exceptions propagate instead of being logged as a
          // registry failure.
          rethrowControlFlowException(e)
          logger.warn("Failed to read the Node.js release of the ACP registry. This IDE run uses the built-in release", e)
          null
        }
        AcpRuntimeManager.RuntimeType.Npx.select(release)
      }
      finally {
        // Completed in finally so awaitSelected callers resume even when select throws or the
        // running job is cancelled.
        selected.complete(Unit)
      }
    }
  }

  suspend fun awaitSelected() {
    // Once completed, including by completeForTest, the lazy job is never created, so no registry
    // read happens.
    if (!selected.isCompleted) {
      selection.start()
    }
    selected.await()
  }

  // Waits only when the registry manager service has already been created.
  internal suspend fun awaitSelectedIfStarted() {
    // Avoids creating the registry manager just to wait; otherwise returns at once.
    if (serviceIfCreated<AcpRegistryManager>() != null) {
      awaitSelected()
    }
  }

  @TestOnly
  internal fun completeForTest() {
    selected.complete(Unit)
  }
}

private val logger: Logger = logger<AcpNodeReleaseSelector>()

/** How long registry selection waits for the first settled ACP registry status. */
private val REGISTRY_SETTLE_TIMEOUT: Duration = 5.seconds

/**
 * Waits for the first settled ACP registry status and returns its Node.js release, or `null`
 * when the status has not settled within [timeout] or it has no catalog.
 */
internal suspend fun awaitRegistryNodeRelease(
  views: Flow<AcpRegistryView>,
  timeout: Duration = REGISTRY_SETTLE_TIMEOUT,
): NodeRelease? {
  val settled = awaitSettledRegistryStatus(views.map { it.status }, timeout)
  if (settled == null) {
    logger.info("No ACP registry loaded in $timeout. This IDE run uses the built-in Node.js release")
  }
  // A settled status without a catalog also yields null, without the log above.
  return settled?.catalogOrNull?.nodeRelease()
}
