/*
 * Internal action that cuts the guest's wire transport to the host after a five-second wait, shown
 * only in internal mode while the current client session is connected. Performing it hands the
 * wait to the companion function, which runs it on the connection flow service's scope.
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
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

class GuestDropConnectionWithDelayInternalAction : DumbAwareAction() {
  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.BGT
  }

  override fun update(e: AnActionEvent) {
    // Both conditions must hold, and the connection flag is read as a current value rather than
    // observed.
    e.presentation.isVisible = application.isInternal && isConnected(ClientSessionsUtil.getCurrentSession(application)).value
  }

  override fun actionPerformed(e: AnActionEvent) {
    dropConnectionWithDelay(DELAY_SECONDS.toDuration(DurationUnit.SECONDS))
  }

  companion object {
    private const val DELAY_SECONDS: Int = 5

    // Terminates the wire transport once the given delay has passed.
    @ApiStatus.Internal
    fun dropConnectionWithDelay(delay: Duration) {
      // The service scope lets the wait outlive the action event, and EDT with any modality lets
      // the termination run even while a modal dialog is open.
      ConnectionFlowService.getInstance().coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        delay(delay)
        GuestDropConnectionInternalAction.terminateWireTransport()
      }
    }
  }
}
