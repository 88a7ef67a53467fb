/*
 * Provides an internal-only action that waits five seconds and then terminates the client's wire
 * transport. It uses the same visibility rule as the short-time drop action: internal mode and a
 * connected current session. actionPerformed only forwards the fixed duration.
 * dropConnectionWithDelay does the waiting inside a launched coroutine, so the action returns at
 * once and the drop happens later. Unlike the short-time variant, nothing here is reset
 * afterwards.
 */
package com.jetbrains.thinclient.actions.connection

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.platform.split.connection.v.a
import com.intellij.util.application
import com.jetbrains.rdclient.client.isConnected
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

/**
 * Internal-only action drops the client connection after 5 seconds of being executed.
 */
internal class GuestDropConnectionWithDelayInternalAction : DumbAwareAction() {
  override fun getActionUpdateThread() = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    with(e.presentation) {
      // Runs on a background thread per BGT; the action is hidden outside internal mode or when
      // the session is disconnected.
      isVisible = application.isInternal &&
                  ClientSessionsUtil.getCurrentSession(application).isConnected.value
    }
  }

  override fun actionPerformed(e: AnActionEvent) {
    dropConnectionWithDelay(DELAY_SECONDS.seconds)
  }

  companion object {
    private const val DELAY_SECONDS = 5

    @ApiStatus.Internal
    fun dropConnectionWithDelay(delay: Duration) {
      // Uses the EDT with ModalityState.any(), so the termination still runs while a modal dialog
      // is showing.
      a.Z.V().V().launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        delay(delay)
        // here we ask to kill the transport
        GuestDropConnectionInternalAction.terminateWireTransport()
      }
    }
  }
}
