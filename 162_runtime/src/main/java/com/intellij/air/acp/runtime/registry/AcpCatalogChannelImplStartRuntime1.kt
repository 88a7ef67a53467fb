/*
 * Sends the start action once per record and completes the record's runtime with acceptance, or
 * false on failure.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger

private val LOG = logger<AcpCatalogChannelImpl>()

private suspend fun AcpCatalogChannelImpl.startRuntime(
  record: BindRecord,
) {
  try {
    // The start action is sent at most once per record.
    if (!record.startSent.compareAndSet(false, true)) {
      // A repeat call returns without completing runtime again.
      return
    }

    val channel = record.bound.channel
    val echo = requireConnection().dispatch(channel, START_RUNTIME)

    if (!echo.accepted) {
      LOG.warn("The channel ${record.bound.channel} refused the start of the runtime: ${echo.rejectionReason}")
    }

    record.runtime.complete(echo.accepted)
  }
  catch (exception: Exception) {
    // Control-flow exceptions such as cancellation propagate; others are logged.
    exception.rethrowControlFlowException()

    LOG.warn("The start of the runtime of the channel ${record.bound.channel} failed", exception)

    // Runtime then reports false, same as a refusal.
    record.runtime.complete(false)
  }
}
