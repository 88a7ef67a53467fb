/*
 * Keeps a chat session panel in step with its view model and decides when a session status should
 * be shown. A coroutine on the EDT combines the view model's publication with the panel's
 * transcript items and, for each emission, syncs the transcript and fork origin and then passes
 * the status flags on to the panel.
 */
package com.intellij.air.frontend.session.view.gui.ui

import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle.message
import com.intellij.air.frontend.session.view.gui.viewmodels.ChatSessionViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiStatus
import com.intellij.openapi.application.EDT
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

/**
 * Built once when the file is first loaded, through bundle lookups: 22 localized labels for the
 * running state.
 */
private val runningStatusNames = listOf(
  message("thread.gui.status.running"),
  message("thread.gui.status.running.1"),
  message("thread.gui.status.running.2"),
  message("thread.gui.status.running.3"),
  message("thread.gui.status.running.4"),
  message("thread.gui.status.running.5"),
  message("thread.gui.status.running.6"),
  message("thread.gui.status.running.7"),
  message("thread.gui.status.running.8"),
  message("thread.gui.status.running.9"),
  message("thread.gui.status.running.10"),
  message("thread.gui.status.running.11"),
  message("thread.gui.status.running.12"),
  message("thread.gui.status.running.13"),
  message("thread.gui.status.running.14"),
  message("thread.gui.status.running.15"),
  message("thread.gui.status.running.16"),
  message("thread.gui.status.running.17"),
  message("thread.gui.status.running.18"),
  message("thread.gui.status.running.19"),
  message("thread.gui.status.running.20"),
  message("thread.gui.status.running.21"),
)

/**
 * For example, any status with awaitingUserInput true gives false, and so do WaitingForUser and
 * Disconnected.
 */
fun shouldRenderSessionStatus(
  status: ThreadGuiStatus,
  awaitingUserInput: Boolean,
): Boolean {
  return !awaitingUserInput
         && status != ThreadGuiStatus.WaitingForUser
         && status != ThreadGuiStatus.Disconnected
}

// Keeps the panel's transcript and status in sync with the view model's publication on the EDT
private fun CoroutineScope.observeChatSessionViewModel(
  vm: ChatSessionViewModel,
  panel: ChatSessionPagePanel,
) {
  launch(Dispatchers.EDT) {
    // Combine emits only once both flows have emitted. The flowOf fallback emits one empty list,
    // so publications still arrive when the panel has no transcript items.
    combine(
      vm.publication,
      panel.transcriptItems ?: flowOf(emptyList()),
    ) { publication, items -> publication to items }.collect { (publication, items) ->
      panel.syncTranscript(publication.transcript, publication.metadata.forkOrigin, items)
      // This runs after the transcript sync on every emission, so status updates follow each
      // transcript change.
      panel.onStatusChange(
        publication.metadata.status,
        publication.metadata.hasBlockingUserInput,
        publication.metadata.isReconnecting,
      )
    }
  }
}
