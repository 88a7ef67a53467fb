/*
 * Debug action that drops the guest's raw connection after a pause. It is visible only in internal
 * mode while the current session is connected. Triggering it passes a five-second delay to the
 * companion function, which launches a coroutine in the connection flow service's scope on the
 * EDT, waits, then calls GuestDropConnectionInternalAction.terminateWireTransport.
 */
package com.jetbrains.thinclient.actions.connection

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.platform.split.connection.impl.ConnectionFlowService
import com.intellij.util.application
import com.jetbrains.rdclient.client.isConnected
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

/**
 * For debug purposes - drops "raw" connection after a given delay.
 */
class GuestDropConnectionWithDelayInternalAction : DumbAwareAction() {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    // Outside internal mode the action is hidden; otherwise visibility follows the session's
    // connected flag when update runs.
    e.presentation.isVisible = when {
      !application.isInternal -> false
      else -> ClientSessionsUtil.getCurrentSession(application).isConnected.value
    }
  }

  override fun actionPerformed(e: AnActionEvent) {
    dropConnectionWithDelay(DELAY_SECONDS.seconds)
  }

  companion object {
    private const val DELAY_SECONDS = 5

    @ApiStatus.Internal
    fun dropConnectionWithDelay(delay: Duration) {
      // ModalityState.any() lets the coroutine resume on the EDT even while a modal dialog is
      // open.
      ConnectionFlowService.getInstance().coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        // Suspends without blocking the EDT, so actionPerformed returns at once.
        delay(delay)
        GuestDropConnectionInternalAction.terminateWireTransport()
      }
    }

  }
}
