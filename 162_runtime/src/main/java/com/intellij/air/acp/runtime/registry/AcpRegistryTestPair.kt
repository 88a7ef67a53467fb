package com.intellij.air.acp.runtime.registry

import java.nio.file.Path
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.first
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

/**
 * Test pair: an [AcpCatalogChannel] and an [AcpRegistryManager] that will be created as a pair via [open].
 */
@ApiStatus.Internal
@TestOnly
public class AcpRegistryTestPair private constructor(
  private val job: Job,
  public val manager: AcpRegistryManager,
) : AutoCloseable {
  public companion object {
    /**
     * Creates a test registry (manager and channel in a child supervisor job of [parent]). [configuration] is
     * passed to the channel. The caller cancels the entire group — and thereby both pair members — by [close].
     */
    public fun open(
      directory: Path,
      configuration: AcpRegistryConfiguration,
      parent: CoroutineScope,
    ): AcpRegistryTestPair {
      // Parented to the caller's Job, so cancelling the caller also cancels the pair. As a
      // supervisor, a failing child coroutine does not cancel its siblings.
      val job = SupervisorJob(parent.coroutineContext[Job])
      // Keeps the parent's dispatcher and other context elements; only the Job is replaced.
      val scope = CoroutineScope(parent.coroutineContext + job)
      return AcpRegistryTestPair(
        job = job,
        manager = AcpRegistryManager(
          scope = scope,
          channel = openChannel(directory = directory, configuration = configuration, scope = scope),
          declaredCatalogMemory = AcpDeclaredCatalogMemory(),
        ),
      )
    }

    /**
     * Creates only the channel member of the pair.
     */
    internal fun openChannel(
      directory: Path,
      configuration: AcpRegistryConfiguration,
      scope: CoroutineScope,
    ): AcpCatalogChannel {
      return AcpCatalogChannelImpl(
        scope = scope,
        environment = TestPairEnvironment(directory),
        inputs = TestPairInputs(configuration),
      )
    }
  }

  /**
   * Waits for the [AcpRegistryManager] to reach a Ready catalog.
   * Fails if still not Ready after [timeout].
   */
  public suspend fun awaitReady(timeout: Duration = 2.minutes): AcpRegistryCatalog {
    // Only Ready ends the wait. Unavailable is skipped, so an unavailable registry runs out the
    // full timeout.
    val status = withTimeoutOrNull(timeout) {
      manager.registryStatusFlow.first { it is AcpRegistryStatus.Ready }
    }
    return status?.catalogOrNull
           ?: error("The registry of the test pair is not ready after $timeout: ${manager.registryStatusFlow.value}")
  }

  override fun close() {
    // Cancels without joining, so coroutines may still be finishing when close returns.
    job.cancel()
  }
}
