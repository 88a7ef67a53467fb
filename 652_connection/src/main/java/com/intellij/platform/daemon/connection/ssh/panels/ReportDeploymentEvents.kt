/*
 * Drains a channel of backend deployment events, passing each one, together with a single shared
 * progress logger, to report.
 */
package com.intellij.platform.daemon.connection.ssh.panels

import com.intellij.platform.util.progress.RawProgressReporter
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.BackendDeploymentEvent
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * @see watchDeploymentStatus
 */
internal suspend fun RemDevStarter.reportDeploymentEvents(statusEvents: ReceiveChannel<BackendDeploymentEvent>,
                                                          reporter: RawProgressReporter,
                                                          deploymentProgressLogger: RemDevStarter.ProgressLogger) {
  // The loop suspends between events and ends only when the sender closes the channel; a channel
  // closed with a cause rethrows that cause here.
  for (statusEvent in statusEvents) {
    report(statusEvent, reporter, deploymentProgressLogger)
  }
}
