/*
 * Turns a daemon launch question into a user decision. It takes the dialog texts and the two
 * possible decisions from askDetails, shows the dialog inside RdFlowCollector.excludeUserWaitTime,
 * and maps the pressed button to a decision. Both outcomes, a chosen decision or a cancel, are
 * recorded through RdFlowCollector.ideLaunchDecision.
 */
package com.intellij.platform.daemon.connection.ssh.panels

import com.intellij.openapi.ui.Messages
import com.intellij.platform.daemon.statistics.IdeLaunchDecision
import com.intellij.platform.daemon.statistics.RdFlowCollector
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.RemDevPrepareAndLaunchIdeResponse
import java.awt.Component
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive

private suspend fun CoroutineScope.handleAsk(
  ask: RemDevPrepareAndLaunchIdeResponse.RemDevPrepareAndLaunchIdeAsk,
  requestedBuild: String,
  parentComponent: Component,
): String? {
  with(RemDevStarter) {
    val (title, message, yesText, yesDecision, noText, noDecision) = askDetails(ask)
    val dialogResult = RdFlowCollector.excludeUserWaitTime {
      askDialogResult(title = title, message = message, yesText = yesText, noText = noText, parentComponent = parentComponent)
    }
    // Only YES and NO map to a decision; any other dialog result gives null, which counts as a
    // cancel.
    val decision = when (dialogResult) {
      Messages.YES -> yesDecision
      Messages.NO -> noDecision
      else -> null
    }
    if (decision == null) {
      RdFlowCollector.ideLaunchDecision(ask.buildNumber, buildToLaunch = requestedBuild, ask.isRunning, ask.toStatisticsQuestion(),
                                        IdeLaunchDecision.CANCEL)
      // cancel only marks the receiver scope as cancelled; ensureActive then throws, so a null
      // decision never reaches the return.
      cancel(CancellationException("User decided to cancel " + ask.scenario))
      ensureActive()
    }
    else {
      RdFlowCollector.ideLaunchDecision(ask.buildNumber, buildToLaunch = requestedBuild, ask.isRunning, ask.toStatisticsQuestion(),
                                        decision.toStatisticsDecision())
    }
    return decision
  }
}
