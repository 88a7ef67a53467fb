/*
 * Runs the supplied sweep once for each new ready registry in the status stream, and logs a failed
 * sweep so later registries are still swept.
 */
package com.intellij.air.acp

import com.intellij.air.acp.runtime.registry.AcpExternalRegistry
import com.intellij.air.acp.runtime.registry.AcpRegistryStatus
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull

private val LOG = logger<AcpAgentAutoUpdater>()

internal suspend fun observeAcpRegistryForAutoUpdate(
  statuses: Flow<AcpRegistryStatus>,
  sweep: suspend (AcpExternalRegistry) -> Unit,
  log: Logger,
) {
  statuses
    .mapNotNull { (it as? AcpRegistryStatus.Ready)?.registry }
    // One sweep per distinct ready registry; failures are logged, cancellation propagates.
    .distinctUntilChanged()
    .collect { registry ->
      try {
        sweep(registry)
      } catch (e: CancellationException) {
        // Rethrown ahead of the general catch, since cancellation is an Exception and would
        // otherwise be logged as a failure while collection kept running.
        throw e
      }
      catch (e: Exception) {
        log.warn("Automatic ACP agent update sweep failed", e)
      }
    }
}
