/*
 * Turns changes to one file into a flow of Unit signals, and refreshes installed agents from an
 * external registry. The flow sends one signal when collection starts. After that it sends one
 * signal for each batch of file events that touches exactly the given path. A watch root keeps
 * that path under watch until the collector stops. syncInstalledFromRegistry acts only on agents
 * the installation state already holds.
 */
package com.intellij.air.acp.runtime.config

import com.intellij.air.acp.runtime.registry.AcpAgentInstallationState
import com.intellij.air.acp.runtime.registry.AcpExternalRegistry
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.WatchRoots
import com.intellij.openapi.vfs.toNioPathOrNull
import com.intellij.util.asDisposable
import java.nio.file.Path
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import org.jetbrains.annotations.VisibleForTesting

private val logger = logger<AcpAgentsConfigService>()

fun acpFileChanges(path: Path): Flow<Unit> = channelFlow {
  // Initial emission
  send(Unit)

  // The listener is bound to the disposable of the flow's scope, so it goes away when collection
  // ends.
  VirtualFileManager.getInstance().addAsyncFileListenerBackgroundable({ events ->
    for (event in events) {
      val eventPath = event.file?.toNioPathOrNull() ?: continue
      // Matching by path equality ignores events for sibling files, and the break makes a batch
      // with several events for the path yield a single signal.
      if (eventPath == path) {
        logger.trace { "ACP file '$path' changed, pushing event to changes flow..." }
        // The listener is not a suspend context, so trySend is used; it does not wait if the
        // channel buffer is full.
        trySend(Unit)
        break
      }
    }

    // Returning null registers no change applier, so the listener only observes.
    null
  }, asDisposable())

  val watchRequest = WatchRoots.getInstance().watch(path, true)

  logger.trace { "Awaiting for finishing channel collection..." }
  // Suspends until the collector cancels, then releases the watch root.
  awaitClose {
    watchRequest.close()
    logger.trace { "Channel collection finished" }
  }
}

@VisibleForTesting
fun syncInstalledFromRegistry(externalRegistry: AcpExternalRegistry?) {
  if (externalRegistry == null) return
  val installationState = service<AcpAgentInstallationState>()
  for (agent in externalRegistry.agents) {
    // Registry agents that are not already installed are skipped, not installed.
    if (installationState.getInstalledAgent(agent.id) != null) {
      installationState.refreshInstalledAgent(agent)
    }
  }
}
