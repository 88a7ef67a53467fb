/*
 * Provides an internal-only action that cuts the client's wire transport and keeps it down for
 * fifteen seconds. update shows the action only in internal mode while the current client session
 * reports connected. actionPerformed passes the fixed duration to the companion function. That
 * function launches a coroutine, so the action returns at once while the outage runs in the
 * background.
 */
package com.jetbrains.thinclient.actions.connection

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.platform.split.connection.v.a
import com.intellij.platform.split.connection.v.v.E
import com.intellij.util.application
import com.jetbrains.rdclient.client.isConnected
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Internal-only action drops the client connection for a short period of time (15 seconds).
 */
class GuestDropConnectionForShortTimeInternalAction : DumbAwareAction() {
  override fun getActionUpdateThread() = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    with(e.presentation) {
      // Checked on a background thread because getActionUpdateThread returns BGT; if either
      // condition is false the action stays hidden.
      isVisible = application.isInternal &&
                  ClientSessionsUtil.getCurrentSession(application).isConnected.value
    }
  }

  override fun actionPerformed(e: AnActionEvent) {
    disableConnectionForSpecifiedDuration(DELAY_SECONDS.seconds)
  }

  companion object {
    private const val DELAY_SECONDS = 15

    fun disableConnectionForSpecifiedDuration(duration: Duration) {
      a.Z.V().V().launch {
        try {
          E.h.V(true)
          E.h.v(Duration.ZERO)
          // Drop the wire and keep the connection disabled for the given duration
          GuestDropConnectionInternalAction.terminateWireTransport()
          delay(duration)
        }
        finally {
          // A finally block runs even when the coroutine is cancelled during the delay, so the
          // earlier call with true is always followed by this call with false.
          E.h.V(false)
        }
      }
    }
  }
}
