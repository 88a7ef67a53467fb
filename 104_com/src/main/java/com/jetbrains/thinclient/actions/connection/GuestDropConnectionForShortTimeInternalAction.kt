/*
 * Offers an internal-mode action that cuts the guest's wire transport and keeps it down for a
 * fixed time. Running it launches a coroutine in the connection flow service's scope. That
 * coroutine enables configuration overrides, sets the transport-ready timeout to zero, terminates
 * the wire transport, waits, then turns overrides off again.
 */
package com.jetbrains.thinclient.actions.connection

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.platform.split.connection.impl.ConnectionFlowService
import com.intellij.platform.split.connection.impl.config.ConnectionConfiguration
import com.intellij.util.application
import com.jetbrains.rdclient.client.isConnected
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GuestDropConnectionForShortTimeInternalAction : DumbAwareAction() {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val p = e.presentation
    // Visible only in internal mode and only while the current session reports being connected.
    p.isVisible = application.isInternal && isConnected(ClientSessionsUtil.getCurrentSession(application)).value
  }

  override fun actionPerformed(e: AnActionEvent) {
    // DELAY_SECONDS converts to a 15-second duration, so the connection stays dropped for 15
    // seconds.
    disableConnectionForSpecifiedDuration(DELAY_SECONDS.toDuration(DurationUnit.SECONDS))
  }

  companion object {
    /**
     * Disables connections for a short period of time.
     **/
    @Suppress("unused")
    fun disableConnectionForSpecifiedDuration(duration: Duration) {
      ConnectionFlowService.getInstance().coroutineScope.launch {
        try {
          // Override the transport ready timeout
          // while the connection is disabled
          ConnectionConfiguration.allowOverrideValues(true)
          ConnectionConfiguration.setTransportReadyTimeout(Duration.ZERO)

          GuestDropConnectionInternalAction.terminateWireTransport()
          // Keep wire disabled for the given duration
          delay(duration)
        }
        finally {
          // Runs even if the coroutine is cancelled during the delay; only the override switch is
          // reset, not the zero timeout value.
          ConnectionConfiguration.allowOverrideValues(false)
        }
      }
    }

    private const val DELAY_SECONDS = 15
  }
}
